/*
 * Declares a type with no fields or methods, so its instances carry no data.
 */
package com.alrirex.activity.app.model;

public class FilterAttrValueId {

}
