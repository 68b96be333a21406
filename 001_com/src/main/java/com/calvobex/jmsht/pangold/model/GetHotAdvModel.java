/*
 * Decodes a JSON array into a list of instances through Gson; with no fields declared, each
 * element yields an object carrying no data.
 */
package com.calvobex.jmsht.pangold.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class GetHotAdvModel {

	public static List<GetHotAdvModel> getList(String str) {
		Gson gson = new Gson();
		Type type = new TypeToken<List<GetHotAdvModel>>(){}.getType();
		List<GetHotAdvModel> list = gson.fromJson(str, type);
		return list;
	}

	
}
