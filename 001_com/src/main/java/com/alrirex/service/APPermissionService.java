/*
 * Static checks read permission flags from a code string, and each grants only when its chosen
 * element is "1". isShopManager tests the first character. The others test elements 2 and 3 of
 * sName.split(""), and all return false for null.
 */
package com.alrirex.service;

/**
 * app权限服务
 */
public class APPermissionService {

	/**
	 * 是否可以查看[库存]
	 */
	public static boolean isShopManager(String sName) {
		if (sName != null && sName.startsWith("1")) {
			return true;
		}
		return false;
	}

	/**
	 * 是否可以扫码签约
	 */
	public static boolean isQianyue(String sName) {
		if (sName != null) {
			// Splitting on "" yields one-character elements.
			String[] sneNames = sName.split("");
			// A string too short for index 2 returns false.
			return sneNames.length > 2 && sneNames[2].equals("1");
		}
		return false;
	}
	/**
	 * 是否可以申请维修
	 */
	public static boolean isSRD(String sName) {
		if (sName != null) {
			String[] sneNames = sName.split("");
			return sneNames.length > 3 && sneNames[3].equals("1");
		}
		return false;
	}
}
