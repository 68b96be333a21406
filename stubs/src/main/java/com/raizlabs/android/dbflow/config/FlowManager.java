/*
 * Replacement for DBFlow's FlowManager (DBFlow is served by no registry): keeps the application
 * context and the model adapters that the registered database holders bring.
 */
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.HashMap;
import java.util.Map;

public final class FlowManager {
    private static Context context;
    private static final Map<Class<?>, ModelAdapter<?>> modelAdapters = new HashMap<>();

    private FlowManager() {
    }

    /** Called once from Application.onCreate, before any query. */
    public static void init(Context context) {
        FlowManager.context = context.getApplicationContext();
    }

    /** Registers the tables of a database holder (the app's stand-in for DBFlow's generated one). */
    public static synchronized void initModule(Class<? extends DatabaseHolder> holderClass) {
        try {
            modelAdapters.putAll(holderClass.newInstance().modelAdapters);
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("Cannot create database holder " + holderClass.getName(), e);
        }
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("FlowManager was not initialized: call FlowManager.init(context) first");
        }
        return context;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        ModelAdapter<T> adapter = (ModelAdapter<T>) modelAdapters.get(table);
        if (adapter == null) {
            throw new IllegalArgumentException("Model " + table.getName() + " is not registered with a database");
        }
        return adapter;
    }
}
