/*
 * Wraps an ArrayList of ExtProductAttribute under the key arrtList and parses one JSON object of
 * that shape with Gson.
 */
package com.alrirex.activity.app.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class ExtProductAttributeList {
    
    /**
     * Gson fills this list only from a member named exactly arrtList; a bare JSON array has to go
     * through ExtProductAttribute.getList instead.
     */
    private ArrayList<ExtProductAttribute> arrtList;

    public ExtProductAttributeList() {
        super();
    }

    public ExtProductAttributeList(String recordId, String pid, String attrId) {
        super();
        
    }

    public ExtProductAttributeList(String recordId, String pid, String attrId, String attrValueId) {
        super();
        
    }

    public ExtProductAttributeList(String recordId, String pid, String attrId, String attrValueId, String attrValue) {
        super();
        
    }

    public ExtProductAttributeList(String recordId, String pid, String attrId, String attrValueId, String attrValue,
            String isInput) {
        super();
        
    }

    public ArrayList<ExtProductAttribute> getArrtList() {
        return arrtList;
    }


    public void setArrtList(ArrayList<ExtProductAttribute> arrtList) {
        this.arrtList = arrtList;
    }


    /**
     * Returns null for null or empty data; when the arrtList key is absent the wrapper is still
     * built, but getArrtList returns null.
     */
    public static ExtProductAttributeList getList(String data) {
        Gson gson = new Gson();
        ExtProductAttributeList list = gson.fromJson(data, new TypeToken<ExtProductAttributeList>() {
        }.getType());
        return list;
    }
}
