/*
 * Replacement for DBFlow's SQLite query entry (DBFlow is served by no registry).
 */
package com.raizlabs.android.dbflow.sql.language;

public class SQLite {
    public static Select select() {
        return new Select(false);
    }

    public static Select selectCountOf() {
        return new Select(true);
    }
}
