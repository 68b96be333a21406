/*
 * Names the DBFlow database as "address" at schema version 1, referenced by the annotation.
 */
package com.alrirex.view.addressselector.global;

/**
 * Database settings
 */
@com.raizlabs.android.dbflow.annotation.Database(name = Database.NAME, version = Database.VERSION)
public class Database {
    public static final String NAME = "address";
    public static final int VERSION = 1;
}
