/*
 * Replacement for DBFlow's IProperty (DBFlow is served by no registry): a table column.
 */
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {
}
