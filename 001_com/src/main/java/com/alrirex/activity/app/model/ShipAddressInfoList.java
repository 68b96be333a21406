/*
 * Pairs a list of shipping addresses with a count. The count is kept as separate text and never
 * derived from the list, so setting only one of them leaves the other unchanged.
 */
package com.alrirex.activity.app.model;

import java.io.Serializable;
import java.util.List;

public class ShipAddressInfoList implements Serializable {
	private String ShipAddressCount;
	private List<ShipAddressInfo> ShipAddressList;
	
	public List<ShipAddressInfo> getShipAddressList() {
		return ShipAddressList;
	}

	public void setShipAddressList(List<ShipAddressInfo> shipAddressList) {
		ShipAddressList = shipAddressList;
	}

	public String getShipAddressCount() {
		return ShipAddressCount;
	}

	public void setShipAddressCount(String shipAddressCount) {
		ShipAddressCount = shipAddressCount;
	}

}
