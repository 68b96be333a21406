/*
 * Replacement for DBFlow's DatabaseStatement (DBFlow is served by no registry): the binding calls
 * of the generated adapters' write paths (the app writes no rows through DBFlow).
 */
package com.raizlabs.android.dbflow.structure.database;

public interface DatabaseStatement {
    void bindLong(int index, long value);

    void bindStringOrNull(int index, String value);
}
