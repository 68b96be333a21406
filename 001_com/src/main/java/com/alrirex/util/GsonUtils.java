/*
 * Turns JSON text into an object of the given class, using a new Gson instance on each call.
 */
package com.alrirex.util;

import com.google.gson.Gson;

/**
 * Gson 转换工具
 */
public class GsonUtils {

	/**
	 * JSON 文本转为指定类型的对象
	 */
	public static <T> T JsonToBean(String json, Class<T> cls) {
		return new Gson().fromJson(json, cls);
	}
}
