/*
 * Wraps an ArrayList of UserBrowseHistory entries behind one getter and setter, and does nothing
 * else with the list.
 */
package com.alrirex.activity.app.model;

import java.util.ArrayList;

public class UserBrowseHistoryList {  
    
	/**
	 * Stays null until setArrtList is called. The getter returns the stored list itself, not a
	 * copy.
	 */
	private ArrayList<UserBrowseHistory> arrtList;
    
	public UserBrowseHistoryList() {
		super();
	}

	public UserBrowseHistoryList(String pid2, String pSN2, String cateId2) {
	}

	public UserBrowseHistoryList(String pid2, String pSN2, String cateId2,
			String brandId2) {
	}

	public UserBrowseHistoryList(String pid2, String pSN2, String cateId2,
			String brandId2, String storeId2) {
	}

	public UserBrowseHistoryList(String pid2, String pSN2, String cateId2,
			String brandId2, String storeId2, String storeCid2) {
	}

	public ArrayList<UserBrowseHistory> getArrtList() {
		return arrtList;
	}

	public void setArrtList(ArrayList<UserBrowseHistory> arrtList) {
		this.arrtList = arrtList;
	}
	
}
