/*
 * Replacement for DBFlow's Select (DBFlow is served by no registry): SELECT * or SELECT COUNT(*).
 */
package com.raizlabs.android.dbflow.sql.language;

public class Select {
    final boolean count;

    Select(boolean count) {
        this.count = count;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(this, table);
    }
}
