/*
 * Starts the system camera with a new file under the ID-card folder as its output, and returns
 * that file's path once the photo is saved. The path is kept in saved instance state. If the
 * activity is recreated while the camera runs, onCreate restores the path instead of starting a
 * second capture, so onActivityResult can still check the file.
 */
package com.alrirex.activity.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.util.PathUtil;

import java.io.File;

/**
 * 调用系统相机拍照，照片存到 PathUtil.getIDCardPath() 下；成功时以 RESULT_OK 返回 "image_path"
 */
public class UseCameraActivity extends BaseActivity {

	private static final int TAKE_PICTURE = 1;
	private String imagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			imagePath = savedInstanceState.getString("image_path");
			return;
		}
		// The millisecond timestamp names the file; PathUtil ends the folder with "/", so the
		// parts join directly.
		imagePath = PathUtil.getIDCardPath() + System.currentTimeMillis() + ".jpg";
		Uri uri = FileProvider.getUriForFile(this, "com.alrirex.app.fileprovider", new File(imagePath));
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		// Lets the camera app write to the file through the content URI.
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		try {
			startActivityForResult(intent, TAKE_PICTURE);
		} catch (Exception e) {
			showTip("无法打开相机");
			finish();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("image_path", imagePath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Success needs the request code, RESULT_OK and the file present on disk; in every other
		// case the caller gets RESULT_CANCELED.
		if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK && new File(imagePath).exists()) {
			Intent result = new Intent();
			result.putExtra("image_path", imagePath);
			setResult(RESULT_OK, result);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
