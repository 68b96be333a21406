/*
 * Wraps a single evcode String and decodes a JSON array into a list of instances with Gson,
 * returning null for null or empty input.
 */
package com.calvobex.jmsht.pangold.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class ShowEvModel {

private String evcode;

public String getEvcode() {
	return evcode;
}

public void setEvcode(String evcode) {
	this.evcode = evcode;
}

public static List<ShowEvModel> getList(String str) {		
    Gson gson = new Gson();		
    Type type = new TypeToken<List<ShowEvModel>>(){}.getType();		
    List<ShowEvModel> list = gson.fromJson(str, type);		
    return list;		
    }

}
