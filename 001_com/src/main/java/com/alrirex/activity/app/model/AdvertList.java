/*
 * Adds nothing to HotCategoryList and carries exactly its fields under another type name.
 */
package com.alrirex.activity.app.model;

public class AdvertList  extends HotCategoryList{

}
