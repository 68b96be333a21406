/*
 * Replacement for DBFlow's SQLOperator (DBFlow is served by no registry): a WHERE condition that
 * writes itself with ? placeholders and adds its values to the arguments.
 */
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLOperator {
    void appendConditionToQuery(StringBuilder query, List<String> args);
}
