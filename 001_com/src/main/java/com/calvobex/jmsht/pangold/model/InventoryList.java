/*
 * Holds a total count beside a list of Inventory rows.
 */
package com.calvobex.jmsht.pangold.model;

import java.util.ArrayList;
import java.util.List;

public class InventoryList {

	/**
	 * Kept apart from rows: nothing ties it to rows.size(), so total 40 with 10 rows is accepted.
	 */
	private int total;
	private List<Inventory> rows = new ArrayList<Inventory>();

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<Inventory> getRows() {
		return rows;
	}

	public void setRows(List<Inventory> rows) {
		this.rows = rows;
	}

	@Override
	public String toString() {
		return "InventoryList [total=" + total + ", rows=" + rows + "]";
	}
	
	
}
