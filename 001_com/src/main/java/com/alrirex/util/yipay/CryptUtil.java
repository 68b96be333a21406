/*
 * Computes MD5 digests and renders bytes as uppercase hexadecimal. The String overload encodes its
 * input, digests it, then hex-encodes the 16-byte result into 32 characters.
 */
package com.alrirex.util.yipay;

import java.security.MessageDigest;

public  class CryptUtil {
	private static final String[] hexDigits = { "0", "1", "2", "3", "4", "5","6", "7", "8", "9", "A", "B", "C", "D", "E", "F" };
	

	public static String byteArrayToHexString(byte[] b) {
		StringBuffer resultSb = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			resultSb.append(byteToHexString(b[i]));
		}
		return resultSb.toString();
	}

	private static String byteToHexString(byte b) {
		int n = b;
		// Bytes are signed, so negative values are shifted into 0..255 first, e.g. -1 becomes 255
		// and gives F and F.
		if (n < 0)
			n = 256 + n;
		int d1 = n / 16;
		int d2 = n % 16;
		return hexDigits[d1] + hexDigits[d2];
	}

	// MD5加密
	public  static byte[] md5Digest(byte[] src) throws Exception {
		MessageDigest alg = MessageDigest.getInstance("MD5");
		return alg.digest(src);
	}

	// MD5加密，返回大写十六进制字符串
	public  static String md5Digest(String src) throws Exception {
		// getBytes() uses the platform default charset, so non-ASCII input can hash differently
		// across platforms.
		return byteArrayToHexString(md5Digest(src.getBytes()));
	}
}
