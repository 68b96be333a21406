/*
 * A street row holding its numeric id, owning district_id and name.
 */
package com.alrirex.view.addressselector.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Street entity
 */
public class Street extends BaseModel {
    public int id;
    public int district_id;
    public String name;
}
