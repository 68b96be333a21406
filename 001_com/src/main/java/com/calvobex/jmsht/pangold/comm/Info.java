/*
 * Serializable row holder backed either by a keyed map or by an indexed string array, depending on
 * the constructor used.
 */
package com.calvobex.jmsht.pangold.comm;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Info implements Serializable {
	private static final long serialVersionUID = -3232370846081501026L;
	private Map<String, Object> map = new HashMap<String, Object>();
	private String[] infos;

	public Info(Map<String, Object> map) {
		// Replaces the default empty map, leaving infos null, so the index-based methods throw
		// NullPointerException.
		this.map = map;
	}

	public Info(String[] infos) {
		// Keeps the default empty map, so getItem(String) returns null for any key.
		this.infos = infos;
	}

	public void setItem(String key, Object v) {
		map.put(key, v);
	}

	public Object getItem(String key) {
		return map.get(key);
	}

	public void setItem(int position, String info) {
		infos[position] = info;
	}

	public String getItem(int position) {
		return infos[position];
	}

	public int getCount() {
		return infos.length;
	}

	public String[] getDate() {
		// Returns the stored array itself, so changes made through it show up in this object.
		return infos;
	}

}
