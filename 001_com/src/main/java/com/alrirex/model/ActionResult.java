/*
 * Holds one parsed server reply: the success flag, the raw message text, the object fields or row
 * list that ToolUtil's parsers unpack from it, and a page total.
 */
package com.alrirex.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务器返回结果：{"success", "message"}，分页时另有 {"total", "rows"}。
 * message 为 JSON 对象时其字段在 mapList 中，为 JSON 数组或分页 rows 时在 resultList 中。
 */
public class ActionResult {
	// 是否成功
	private boolean success = false;
	// 返回信息
	private String message;
	// message 为对象时的字段
	private Map<String, String> mapList = new HashMap<String, String>();
	// message 为数组、或分页的 rows
	private List<Map<String, String>> resultList = new ArrayList<Map<String, String>>();
	// 分页总数
	private int total = 0;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Both collections start empty, so callers can read them without a null check unless a setter
	 * stores null.
	 */
	public Map<String, String> getMapList() {
		return mapList;
	}

	public void setMapList(Map<String, String> mapList) {
		this.mapList = mapList;
	}

	public List<Map<String, String>> getResultList() {
		return resultList;
	}

	public void setResultList(List<Map<String, String>> resultList) {
		this.resultList = resultList;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	@Override
	public String toString() {
		// Leaves out mapList and resultList, so a logged result shows only the flag, the message
		// and the total.
		return "ActionResult [success=" + success + ", message=" + message + ", total=" + total + "]";
	}
}
