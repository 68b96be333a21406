package com.alrirex.view.addressselector.global;

import com.alrirex.view.addressselector.model.City_Table;
import com.alrirex.view.addressselector.model.District_Table;
import com.alrirex.view.addressselector.model.Province_Table;
import com.alrirex.view.addressselector.model.Street_Table;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;

/**
 * Registers the "address" database (Province, City, District, Street) with DBFlow, as its
 * annotation processor would from Database: FlowManager.initModule(AddressDatabaseHolder.class).
 * The rows come from assets/migrations/address/1.sql when the database is created.
 */
public final class AddressDatabaseHolder extends DatabaseHolder {
    public AddressDatabaseHolder() {
        DatabaseDefinition address = new DatabaseDefinition(Database.class);
        address.addModelAdapter(new Province_Table(address), this);
        address.addModelAdapter(new City_Table(address), this);
        address.addModelAdapter(new District_Table(address), this);
        address.addModelAdapter(new Street_Table(address), this);
    }
}
