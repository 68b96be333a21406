/*
 * Replacement for DBFlow's BaseModel (DBFlow is served by no registry): the base class of table
 * models; the app only reads its models.
 */
package com.raizlabs.android.dbflow.structure;

public class BaseModel {
}
