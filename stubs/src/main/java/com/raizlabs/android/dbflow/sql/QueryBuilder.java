/*
 * Replacement for DBFlow's QueryBuilder (DBFlow is served by no registry): only the quoting of
 * names in backticks.
 */
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {
    public static String quoteIfNeeded(String name) {
        if (name != null && !(name.startsWith("`") && name.endsWith("`"))) {
            return "`" + name + "`";
        }
        return name;
    }
}
