/*
 * Pairs a success flag with a list of Commodity items, each set on its own.
 */
package com.calvobex.jmsht.pangold.model;

import java.util.ArrayList;
import java.util.List;

public class CommodityList {
	private boolean success;
	/**
	 * Starts as an empty list, so getMessage returns null only after setMessage(null).
	 */
	private List<Commodity> message = new ArrayList<Commodity>();
	public boolean isSuccess() {
		return success;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	public List<Commodity> getMessage() {
		return message;
	}
	public void setMessage(List<Commodity> message) {
		this.message = message;
	}
	@Override
	public String toString() {
		return "CommodityList [success=" + success + ", message=" + message
				+ "]";
	}
	
	
}
