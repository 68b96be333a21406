/*
 * Replacement for DBFlow's Operator (DBFlow is served by no registry): column = value.
 */
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public class Operator<T> implements SQLOperator {
    private final String column;
    private final T value;

    private Operator(String column, T value) {
        this.column = column;
        this.value = value;
    }

    public static <T> Operator<T> op(String column, T value) {
        return new Operator<>(column, value);
    }

    /**
     * Binds the value as ?; DBFlow inlines it escaped.
     */
    @Override
    public void appendConditionToQuery(StringBuilder query, List<String> args) {
        query.append(column).append("=?");
        args.add(String.valueOf(value));
    }
}
