/*
 * Declares a Serializable type with no fields, so each Gift instance carries no data.
 */
package com.alrirex.activity.app.model;

import java.io.Serializable;

public class Gift implements Serializable {

}
