/*
 * Captures a handwritten signature and returns it as a saved PNG file path. The DrawSignView gets
 * the paint, the shared bitmap list and a Handler. The Handler rebuilds a strip of thumbnails from
 * that list whenever it gets a message. clear empties the list, and doSign saves the view's bitmap
 * and finishes with the file path.
 */
package com.alrirex.activity.user.apply;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.util.ImageTools;
import com.alrirex.util.PathUtil;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.DrawSignView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DrawSignActivity extends BaseActivity {
	/**
	 * Result code 0x74 (116) tells the caller that a signature file path is in the "signPath"
	 * extra.
	 */
	public static final int RESULT_CODE_SIGN_SUCCESS = 0x74;

	
	
	DrawSignView signView;
		private Paint   mPaint;
		
		LinearLayout content;
		
		/**
		 * This list is shared with the DrawSignView, and the handler draws its contents as
		 * thumbnails.
		 */
		private List<Bitmap> mBitmaps = new ArrayList<Bitmap>();
		
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The message contents are ignored; every message rebuilds all thumbnails from
				// mBitmaps as 80dp squares with 7dp padding.
				content.removeAllViews();
				for(Bitmap bitmap : mBitmaps) {
					ImageView imageView = new ImageView(DrawSignActivity.this);
					int size = ToolUtil.dip2px(DrawSignActivity.this, 80);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					imageView.setLayoutParams(lp);
					imageView.setImageBitmap(bitmap);
					int padding = ToolUtil.dip2px(DrawSignActivity.this, 7);
					imageView.setPadding(padding, padding, padding, padding);
					content.addView(imageView);
				}
			}
		};
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		setContentView(R.layout.user_apply_draw_sign);
		 signView = (DrawSignView)findViewById(R.id.drawSignView);
		
		mPaint      = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setColor(Color.BLACK); 
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		// A round, 15-pixel black stroke.
		mPaint.setStrokeWidth(15); 
		signView.setPaint(mPaint);
		signView.setBitmapMap(mBitmaps);
		signView.setWriteHandler(handler);
		content = (LinearLayout)this.findViewById(R.id.content);
	}

	
	public void clear(View view) {
		// The bitmaps are recycled before the list is cleared, and the handler then redraws an
		// empty strip, so no recycled bitmap is shown.
		for(Bitmap bitmap : mBitmaps) {
			bitmap.recycle();
		}
		mBitmaps.clear();
		handler.sendEmptyMessage(0);
	}
	
	String path = "";
			
	public void doSign(View view) {
		Bitmap bitmap = this.signView.getSignBitmap();
		// With no signature bitmap, the activity stays open and sets no result.
		if(bitmap == null) {
			return;
		}
		// The file is named with the current time in milliseconds, so each save gets its own name.
		path = PathUtil.getCerSignPicPath() + System.currentTimeMillis() + ".png";
		ImageTools.savePhotoToSDCard(bitmap,new File(path));
		Intent data = new Intent();
		data.putExtra("signPath", path);
		this.setResult(RESULT_CODE_SIGN_SUCCESS, data);
		this.finish();
	}
}
