/*
 * A province row holding its numeric id, province_cd value and name.
 */
package com.alrirex.view.addressselector.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Province entity
 */
public class Province extends BaseModel {
    public int id;
    public int province_cd;
    public String name;
}
