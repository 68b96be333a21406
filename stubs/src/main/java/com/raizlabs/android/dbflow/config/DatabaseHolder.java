/*
 * Replacement for DBFlow's DatabaseHolder (DBFlow is served by no registry): what the annotation
 * processor would generate; a subclass's constructor creates its DatabaseDefinitions and their
 * tables' adapters.
 */
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.HashMap;
import java.util.Map;

public abstract class DatabaseHolder {
    final Map<Class<?>, ModelAdapter<?>> modelAdapters = new HashMap<>();

    void putModelAdapter(ModelAdapter<?> adapter) {
        modelAdapters.put(adapter.getModelClass(), adapter);
    }
}
