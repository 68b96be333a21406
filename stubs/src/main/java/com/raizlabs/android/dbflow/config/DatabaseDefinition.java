/*
 * Replacement for DBFlow's DatabaseDefinition (DBFlow is served by no registry): one SQLite
 * database, named and versioned by the @Database annotation of its class. On creation it makes
 * its tables, then, as DBFlow does, runs the SQL files assets/migrations/<name>/<version>.sql up
 * to its version (on an upgrade, those above the old version).
 */
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.annotation.Database;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class DatabaseDefinition {
    private final String name;
    private final int version;
    private final List<ModelAdapter<?>> modelAdapters = new ArrayList<>();
    private DatabaseWrapper database;

    public DatabaseDefinition(Class<?> databaseClass) {
        Database annotation = databaseClass.getAnnotation(Database.class);
        if (annotation == null) {
            throw new IllegalArgumentException(databaseClass.getName() + " has no @Database annotation");
        }
        name = annotation.name();
        version = annotation.version();
    }

    public void addModelAdapter(ModelAdapter<?> adapter, DatabaseHolder holder) {
        modelAdapters.add(adapter);
        holder.putModelAdapter(adapter);
    }

    public synchronized DatabaseWrapper getWritableDatabase() {
        if (database == null) {
            database = new DatabaseWrapper(new OpenHelper(FlowManager.getContext()).getWritableDatabase());
        }
        return database;
    }

    private class OpenHelper extends SQLiteOpenHelper {
        private final Context context;

        OpenHelper(Context context) {
            super(context, name + ".db", null, version);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            onUpgrade(db, 0, version);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            for (ModelAdapter<?> adapter : modelAdapters) {
                db.execSQL(adapter.getCreationQuery());
            }
            // Only asset SQL files run here; DBFlow also runs the Migration classes registered for
            // each version.
            for (int v = oldVersion + 1; v <= newVersion; v++) {
                executeMigration(db, "migrations/" + name + "/" + v + ".sql");
            }
        }

        private void executeMigration(SQLiteDatabase db, String file) {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open(file), "UTF-8"))) {
                StringBuilder statement = new StringBuilder();
                String line;
                while ((line = in.readLine()) != null) {
                    line = line.trim();
                    if (line.isEmpty() || line.startsWith("--")) {
                        continue;
                    }
                    statement.append(line).append('\n');
                    if (line.endsWith(";")) {
                        db.execSQL(statement.toString());
                        statement.setLength(0);
                    }
                }
            } catch (FileNotFoundException e) {
                // No migration file for this version.
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
        }
    }
}
