/*
 * Holds one region record (ids, names, spellings, display order, parent, layer, and province, city
 * and district ids and names) and builds it from JSON with Gson. getList fills a whole record from
 * one JSON object, while the setters fill it one field at a time. Every value is kept as a String.
 */
package com.alrirex.activity.app.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;

public class StoreRegion implements Serializable{  
    
	/**
	 * Gson's default naming uses these field names as JSON keys, so RegionId matches only a
	 * "RegionId" key with the same case. Renaming a field stops that key from being read.
	 */
	private String RegionId;
	private String Name;
	private String Spell;
	private String ShortSpell;
	/**
	 * Kept as text, so sorting on it compares strings: "10" sorts before "9" unless the caller
	 * parses it first.
	 */
	private String DisplayOrder;
	private String ParentId;
	private String Layer;
	private String ProvinceId;
	private String ProvinceName;
	private String CityId;
	private String CityName;
	private String DistrictID;
	private String DistrictName;
    
    /**
     * Parses a single JSON object, not an array, into a new StoreRegion. Gson returns null for
     * null or empty input and throws JsonSyntaxException on malformed text. Keys with no matching
     * field are ignored, and missing keys leave their fields null.
     */
    public static StoreRegion getList(String json) {  
		Gson gson = new Gson();
		
		// The TypeToken names a plain class here, so it resolves to the same type as
		// StoreRegion.class.
		Type type = new TypeToken<StoreRegion>() {
		}.getType();

		StoreRegion cfg = gson.fromJson(json, type);
		return cfg;
	}
    
	/**
	 * Gson calls this no-argument constructor while parsing, then writes the fields directly by
	 * reflection, so the setters are not run.
	 */
	public StoreRegion() {
		super();
	}

	public StoreRegion(String name2, String spell2, String shortSpell2) {
	}

	public StoreRegion(String regionId2, String name2, String spell2, String shortSpell2) {
	}

	public StoreRegion(String regionId2, String name2, String spell2,
			String shortSpell2, String displayOrder2) {
	}

	public StoreRegion(String provinceID,String provinceName, String regionId2, String name2, String spell2,
			String shortSpell2) {
	}
    
    public String getRegionId() {
		return RegionId;
	}

	public void setRegionId(String regionId) {
		RegionId = regionId;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getSpell() {
		return Spell;
	}

	public void setSpell(String spell) {
		Spell = spell;
	}

	public String getShortSpell() {
		return ShortSpell;
	}

	public void setShortSpell(String shortSpell) {
		ShortSpell = shortSpell;
	}

	public String getDisplayOrder() {
		return DisplayOrder;
	}

	public void setDisplayOrder(String displayOrder) {
		DisplayOrder = displayOrder;
	}



	public String getParentId() {
		return ParentId;
	}

	public void setParentId(String parentId) {
		ParentId = parentId;
	}

	public String getLayer() {
		return Layer;
	}

	public void setLayer(String layer) {
		Layer = layer;
	}

	public String getProvinceId() {
		return ProvinceId;
	}

	public void setProvinceId(String provinceId) {
		ProvinceId = provinceId;
	}

	public String getProvinceName() {
		return ProvinceName;
	}

	public void setProvinceName(String provinceName) {
		ProvinceName = provinceName;
	}

	public String getCityId() {
		return CityId;
	}

	public void setCityId(String cityId) {
		CityId = cityId;
	}

	public String getCityName() {
		return CityName;
	}

	public void setCityName(String cityName) {
		CityName = cityName;
	}

	public String getDistrictID() {
		return DistrictID;
	}

	public void setDistrictID(String districtID) {
		DistrictID = districtID;
	}

	public String getDistrictName() {
		return DistrictName;
	}

	public void setDistrictName(String districtName) {
		DistrictName = districtName;
	}

	
}
