/*
 * Fetches images over the network by delegating to ToolUtil.getIntentImage.
 */
package com.alrirex.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * 网络图片读取
 */
public class PicUtil {

	/**
	 * 读取网络图片，失败返回 null
	 */
	public static Bitmap getbitmap(String imageUri) {
		// Does blocking network I/O, so on Android it must run off the main thread.
		return ToolUtil.getIntentImage(imageUri);
	}

	/**
	 * 读取网络图片为 Drawable，失败返回 null
	 */
	@SuppressWarnings("deprecation")
	public static BitmapDrawable getcontentPic(String imageUri) {
		Bitmap bitmap = getbitmap(imageUri);
		// A failed fetch passes null through instead of wrapping it.
		return bitmap == null ? null : new BitmapDrawable(bitmap);
	}
}
