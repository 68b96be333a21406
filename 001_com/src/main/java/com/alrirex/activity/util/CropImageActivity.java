/*
 * Loads the image given by the "uri" extra into a cropper view and lets the user rotate it left or
 * right in 90-degree steps. Cropping shows a wait dialog for a fixed pause, then cuts out the
 * selection and saves it as a timestamp-named JPEG under the ID card path. The full path goes back
 * to the caller in a "path" extra with result code CROP_SUCCESS, and the screen closes.
 */
package com.alrirex.activity.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.util.ImageTools;
import com.alrirex.util.PathUtil;
import com.alrirex.util.ToolUtil;
import com.edmodo.cropper.CropImageView;

public class CropImageActivity extends BaseActivity {

	CropImageView cropImageView;
	
	int cropHeight = 0;
	int cropWidth = 0;
	
	public static final int CROP_SUCCESS = 115;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_crop_image);
		
		Uri uri =  (Uri)getIntent().getParcelableExtra("uri");
		cropImageView = (CropImageView) findViewById(R.id.CropImageView);
		cropImageView.setBaseActivity(this);
		
		try {
			
			if(uri != null){
				Bitmap bitmap = ToolUtil.getBitmapFromUri(CropImageActivity.this, uri, 1000);
				cropImageView.setImageBitmap(bitmap);
			}else{
				showTip("没有找到图片");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			showTip("加载图片失败");
		}
	}
	
	//左旋转
	public void toLeft(View v){
		cropImageView.rotateImage(-90);
	}
	
	//右旋转
	public void toRight(View v){
		cropImageView.rotateImage(90);
	}
	
	
	//截取图形
	public void crop(View v){
		System.gc();
		CropWaitTask task = new CropWaitTask();
		showWaitTranslateNew("正在截取图片...", task);
		task.execute();
	}
	
	class CropWaitTask extends AsyncTask{
		@Override
		public String doInBackground(String... params) {
			
			try {
				// The background work is only a fixed three-second pause. The actual crop and save
				// run afterwards on the UI thread in onPostExecute.
				Thread.sleep(3000);	
			} catch (Exception e) {
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			hideWait();
			
			try {
				Bitmap bitmap = cropImageView.getCroppedImage();
				if (bitmap == null) {
					showTip("截取图片失败");
					return;
				}
				String filename = System.currentTimeMillis()+ ".jpg";
				// idCardPath is built from the same directory and file name passed to
				// savePhotoToSDCard, so the "path" sent back names the file just written.
				String idCardPath = PathUtil.getIDCardPath() + filename;
				
				ImageTools.savePhotoToSDCard(bitmap, PathUtil.getIDCardPath(), filename);
				
				
				Intent intent = new Intent();                  
				intent.putExtra("path",idCardPath);   
				setResult(CROP_SUCCESS, intent);  
				bitmap.recycle();
				
				finish(); 
			} catch (Exception e) {
				e.printStackTrace();
				showTip("截取图片失败");
			}
		}
	}
}
