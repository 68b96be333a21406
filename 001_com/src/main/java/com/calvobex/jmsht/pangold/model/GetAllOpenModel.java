/*
 * Models one record of six String fields and decodes a JSON array of them through Gson in getList,
 * which writes the fields directly by exact name instead of calling the setters.
 */
package com.calvobex.jmsht.pangold.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class GetAllOpenModel {

	private String StationID;/* 交易所独立编码 */
	private String X;          /* 经度 */
	private String Y;
	private String StationName;		/* 交易所名称 */
	/**
	 * Starts with a lowercase i, unlike IsHide in HotAdvModel and MainActivityModel, so the JSON
	 * key read here must start lowercase too.
	 */
	private String isHide;			/* 用于判断是否是股交所 */
	private String Image;			/* 交易所图片 */
	
	public String getStationID() {
		return StationID;
	}
	public void setStationID(String stationID) {
		StationID = stationID;
	}
	public String getX() {
		return X;
	}
	public void setX(String x) {
		X = x;
	}
	public String getY() {
		return Y;
	}
	public void setY(String y) {
		Y = y;
	}
	public String getStationName() {
		return StationName;
	}
	public void setStationName(String stationName) {
		StationName = stationName;
	}

	public String getIsHide() {
		return isHide;
	}
	public void setIsHide(String isHide) {
		this.isHide = isHide;
	}
	public String getImage() {
		return Image;
	}
	public void setImage(String image) {
		Image = image;
	}
	
	public static List<GetAllOpenModel> getList(String str){
		Gson gson = new Gson();
		// The anonymous subclass keeps the full List<GetAllOpenModel> type at runtime; without it
		// Gson would fill the list with generic maps.
		Type type = new TypeToken<List<GetAllOpenModel>>(){}.getType();
		List<GetAllOpenModel> list = gson.fromJson(str, type);
		return list;
	}

	
	
}
