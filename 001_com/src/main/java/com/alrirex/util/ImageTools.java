/*
 * Checks external storage, writes bitmaps to files and deletes image files by path.
 */
package com.alrirex.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片存取工具
 */
public class ImageTools {

	/**
	 * 外部存储是否可用
	 */
	public static boolean checkSDCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 保存图片到目录 path 下的 photoName
	 */
	public static void savePhotoToSDCard(Bitmap photoBitmap, String path, String photoName) {
		// Creates the whole folder chain first; an existing folder causes no error.
		new File(path).mkdirs();
		savePhotoToSDCard(photoBitmap, new File(path, photoName));
	}

	/**
	 * 保存图片到文件，.png 存为 PNG，其余存为 JPEG
	 */
	public static void savePhotoToSDCard(Bitmap photoBitmap, File photoFile) {
		if (photoBitmap == null) {
			return;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(photoFile);
			// The extension test ignores case, so "A.PNG" is saved as PNG, and every other name,
			// including ".jpg", as JPEG.
			Bitmap.CompressFormat format = photoFile.getName().toLowerCase().endsWith(".png")
					? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
			// Quality 100 affects only JPEG; PNG compression ignores it.
			photoBitmap.compress(format, 100, out);
			out.flush();
		} catch (Exception e) {
			// Removes a partly written file so that no broken image is left behind.
			photoFile.delete();
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 删除该路径的图片
	 */
	public static void deletePhotoAtPath(String path) {
		// A null or empty path does nothing.
		if (StringUtil.stringNotNull(path)) {
			new File(path).delete();
		}
	}
}
