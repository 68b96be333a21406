/*
 * Provides string presence checks and the index-letter lookup used by Sort.
 */
package com.alrirex.util;

/**
 * 字符串工具类
 */
public class StringUtil {

	/**
	 * 非 null 且非空串时为 true
	 */
	public static boolean stringNotNull(String str) {
		return str != null && str.length() > 0;
	}

	/**
	 * 取索引字母：首字符为字母时取其大写，汉字按 GB2312 拼音区段取声母字母，其余为 "#"
	 */
	public static String getFirstLetter(String str) {
		if (!stringNotNull(str)) {
			return "#";
		}
		// Leading spaces are skipped; an all-space string yields ' ', which falls through to "#".
		char c = str.trim().length() > 0 ? str.trim().charAt(0) : ' ';
		if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
			return String.valueOf(Character.toUpperCase(c));
		}
		try {
			byte[] b = String.valueOf(c).getBytes("GB2312");
			if (b.length == 2) {
				// The two GB2312 bytes form one code, high byte first.
				int code = (b[0] & 0xff) * 256 + (b[1] & 0xff);
				// GB2312 一级汉字按拼音排序，各声母的起始区位码
				int[] starts = { 0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7, 0xBFA6,
						0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4,
						0xD1B9, 0xD4D1, 0xD7FA };
				// There are 23 letters for 24 starts: the last start serves only as the upper
				// bound, and I, U and V never appear.
				String letters = "ABCDEFGHJKLMNOPQRSTWXYZ";
				if (code >= starts[0] && code < starts[starts.length - 1]) {
					// Scans from the highest start downward; the first start not above code picks
					// the letter, so a code equal to starts[1] returns "B".
					for (int i = letters.length() - 1; i >= 0; i--) {
						if (code >= starts[i]) {
							return String.valueOf(letters.charAt(i));
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "#";
	}
}
