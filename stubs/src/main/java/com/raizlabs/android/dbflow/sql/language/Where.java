/*
 * Replacement for DBFlow's Where (DBFlow is served by no registry): runs the query on the table's
 * database, with the condition values bound as arguments, and loads rows through the table's
 * ModelAdapter. Runs on the calling thread.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Offers only queryList, querySingle and hasData; DBFlow's Where also has orderBy, limit and
 * groupBy.
 */
public class Where<T> {
    private final From<T> from;
    private final SQLOperator[] conditions;

    Where(From<T> from, SQLOperator[] conditions) {
        this.from = from;
        this.conditions = conditions;
    }

    public List<T> queryList() {
        return load(-1);
    }

    public T querySingle() {
        List<T> list = load(1);
        return list.isEmpty() ? null : list.get(0);
    }

    public boolean hasData(DatabaseWrapper database) {
        try (FlowCursor cursor = query(database, -1)) {
            return cursor.moveToFirst() && (!from.select.count || cursor.getLong(0) > 0);
        }
    }

    private List<T> load(int limit) {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(from.table);
        List<T> list = new ArrayList<>();
        try (FlowCursor cursor = query(adapter.getDatabaseDefinition().getWritableDatabase(), limit)) {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add(model);
            }
        }
        return list;
    }

    private FlowCursor query(DatabaseWrapper database, int limit) {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(from.table);
        StringBuilder sql = new StringBuilder(from.select.count ? "SELECT COUNT(*)" : "SELECT *");
        sql.append(" FROM ").append(adapter.getTableName());
        List<String> args = new ArrayList<>();
        for (int i = 0; i < conditions.length; i++) {
            sql.append(i == 0 ? " WHERE " : " AND ");
            conditions[i].appendConditionToQuery(sql, args);
        }
        if (limit > 0) {
            sql.append(" LIMIT ").append(limit);
        }
        return database.rawQuery(sql.toString(), args.toArray(new String[0]));
    }
}
