/*
 * A district row holding its numeric id, owning city_id and name.
 */
package com.alrirex.view.addressselector.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * District entity
 */
public class District extends BaseModel {
    public int id;
    public int city_id;
    public String name;
}
