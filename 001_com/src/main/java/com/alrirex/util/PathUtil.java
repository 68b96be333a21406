/*
 * Builds one folder per purpose under alrirex on external storage.
 */
package com.alrirex.util;

import android.os.Environment;

import java.io.File;

/**
 * 本地图片保存目录（外部存储 alrirex 目录下），返回的路径以 "/" 结尾
 */
public class PathUtil {

	// 身份证等裁剪后的图片
	public static String getIDCardPath() {
		return getPath("idcard");
	}

	// 协议签名图片
	public static String getCerSignPicPath() {
		return getPath("sign");
	}

	// 企业签约图片
	public static String getCompanySignPath() {
		return getPath("company");
	}

	/**
	 * Creates the folder on each call, then returns it with "/" appended, so the name "sign"
	 * yields "<external>/alrirex/sign/".
	 */
	private static String getPath(String name) {
		File dir = new File(Environment.getExternalStorageDirectory(), "alrirex/" + name);
		dir.mkdirs();
		return dir.getAbsolutePath() + "/";
	}
}
