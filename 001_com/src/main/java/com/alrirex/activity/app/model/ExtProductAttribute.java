/*
 * Holds one product attribute row as strings: record and product ids, the attribute id and name, a
 * value id and value, an input value with an IsInput flag, and an attribute group id and name.
 * getList parses a JSON array of such rows with Gson, matching JSON member names to these field
 * names exactly. Getters and setters copy values with no checks, so any field may be null.
 */
package com.alrirex.activity.app.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

public class ExtProductAttribute implements Serializable {
    private String RecordId;

    private String Pid;

    private String AttrId;

    private String AttrName;

    /**
     * AttrValueId, AttrValue, InputValue and IsInput are four separate strings as received;
     * nothing here ties them together, so callers decide how they relate.
     */
    private String AttrValueId;

    private String AttrValue;

    private String InputValue;

    private String IsInput;

    /**
     * AttrGroupId and AttrGroupName let callers group rows that share a group; both stay null when
     * the JSON omits them.
     */
    private String AttrGroupId;

    private String AttrGroupName;

    public ExtProductAttribute() {
        super();
    }

    public ExtProductAttribute(String recordId, String pid, String attrId) {
        super();
    }

    public ExtProductAttribute(String recordId, String pid, String attrId, String attrValueId) {
        super();
    }

    public ExtProductAttribute(String recordId, String pid, String attrId, String attrValueId, String attrValue) {
        super();
    }

    public ExtProductAttribute(String recordId, String pid, String attrId, String attrValueId, String attrValue,
            String isInput) {
        super();
    }

    public String getAttrValue() {
        return AttrValue;
    }

    public void setAttrValue(String attrValue) {
        this.AttrValue = attrValue;
    }

    public String getIsInput() {
        return IsInput;
    }

    public void setIsInput(String isInput) {
        this.IsInput = isInput;
    }

    public String getAttrName() {
        return AttrName;
    }

    public void setAttrName(String attrName) {
        this.AttrName = attrName;
    }

    public String getAttrGroupId() {
        return AttrGroupId;
    }

    public void setAttrGroupId(String attrGroupId) {
        this.AttrGroupId = attrGroupId;
    }

    public String getAttrGroupName() {
        return AttrGroupName;
    }

    public void setAttrGroupName(String attrGroupName) {
        this.AttrGroupName = attrGroupName;
    }

    public String getRecordId() {
        return RecordId;
    }

    public void setRecordId(String recordId) {
        this.RecordId = recordId;
    }

    public String getPid() {
        return Pid;
    }

    public void setPid(String pid) {
        this.Pid = pid;
    }

    public String getAttrId() {
        return AttrId;
    }

    public void setAttrId(String attrId) {
        this.AttrId = attrId;
    }

    public String getAttrValueId() {
        return AttrValueId;
    }

    public void setAttrValueId(String attrValueId) {
        this.AttrValueId = attrValueId;
    }

    public String getInputValue() {
        return InputValue;
    }

    public void setInputValue(String inputValue) {
        this.InputValue = inputValue;
    }

    /**
     * Needs a JSON array; a single object throws JsonSyntaxException, and null or empty data
     * returns null. For example [{"AttrId":"5","AttrValue":"red"}] gives one row with AttrId "5",
     * AttrValue "red" and the other eight fields null.
     */
    public static List<ExtProductAttribute> getList(String data) {
        Gson gson = new Gson();
        List<ExtProductAttribute> list = gson.fromJson(data, new TypeToken<List<ExtProductAttribute>>() {
        }.getType());
        return list;
    }
}
