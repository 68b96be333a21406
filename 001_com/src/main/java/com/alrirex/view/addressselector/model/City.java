/*
 * A city row holding its numeric id, owning province_id and name.
 */
package com.alrirex.view.addressselector.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * City entity
 */
public class City extends BaseModel {
    public int id;
    public int province_id;
    public String name;
}
