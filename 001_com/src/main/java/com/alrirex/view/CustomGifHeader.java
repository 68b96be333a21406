/*
 * Pull-to-refresh header that shows an animated windmill picture and a hint line, and switches its
 * visuals as the refresh view reports state changes. initView inflates the layout, loads the
 * animation into the first image view with Glide and hides the second view. While refreshing, the
 * first view is hidden and the second, a GifView, is shown and unpaused. On finish or a return to
 * normal the swap is reversed and the GifView is paused again.
 */
package com.alrirex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.callback.IHeaderCallBack;
import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.alrirex.app.R;

public class CustomGifHeader extends LinearLayout implements IHeaderCallBack {
	
	private GifView gifView2;
	private ImageView gifView1;
	private TextView mHintTextView;

	public CustomGifHeader(Context context) {
		super(context);
		initView(context);
	}

	public CustomGifHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(
				R.layout.refrsh_header_loadinglayout, this);
		gifView1 = (ImageView) this.findViewById(R.id.gif1);
		mHintTextView = (TextView) findViewById(R.id.gif_header_hint);
		gifView2 =  (GifView) this.findViewById(R.id.gif2);
		gifView2.setVisibility(View.GONE);



		// DiskCacheStrategy.SOURCE keeps the undecoded resource data on disk; both listener
		// callbacks return false, so Glide still puts the result into gifView1 itself.
		Glide.with(context).load(R.drawable.windmill_gif_pic).diskCacheStrategy(DiskCacheStrategy.SOURCE).listener(new RequestListener<Integer, GlideDrawable>() {
			@Override
			public boolean onException(Exception e, Integer integer, Target<GlideDrawable> target, boolean isFirstResource) {
				return false;
			}

			@Override
			public boolean onResourceReady(GlideDrawable resource, Integer i, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
				GifDrawable gifDrawable = (GifDrawable) resource;
				GifDecoder decoder = gifDrawable.getDecoder();

				for (int f = 0; f < gifDrawable.getFrameCount(); f++) {
					final int duration = decoder.getDelay(f);
				}
				return false;
			}
		}).into(gifView1);
	}

	@Override
	public void hide() {
		setVisibility(View.GONE);
	}

	@Override
	public void show() {
		setVisibility(View.VISIBLE);
	}

	/**
	 * Shown after a refresh cycle; sets a fixed literal hint rather than a string resource.
	 */
	@Override
	public void onStateNormal() {
		mHintTextView.setText("刷新完成");
		gifView1.setVisibility(View.VISIBLE);
		gifView2.setVisibility(View.GONE);
		gifView2.setPaused(true);
	}

	@Override
	public void onStateReady() {
		mHintTextView
				.setText(R.string.xrefreshview_header_hint_ready);
	}

	@Override
	public void onStateRefreshing() {
		mHintTextView
				.setText(R.string.xrefreshview_header_hint_refreshing);
		gifView1.setVisibility(View.GONE);
		gifView2.setVisibility(View.VISIBLE);
		gifView2.setPaused(false);


	}

	@Override
	public void onStateFinish(boolean success) {
		mHintTextView
				.setText(success ? R.string.xrefreshview_header_hint_loaded
						: R.string.xrefreshview_header_hint_loaded_fail);
		gifView1.setVisibility(View.VISIBLE);
		gifView2.setVisibility(View.GONE);
		gifView2.setPaused(true);
	}

	/**
	 * Drag progress is ignored, so the header does not change while being pulled.
	 */
	@Override
	public void onHeaderMove(double offset, int offsetY, int deltaY) {
	}

	/**
	 * Measured height, which is zero until the header has been measured.
	 */
	@Override
	public int getHeaderHeight() {
		return getMeasuredHeight();
	}

	/**
	 * The last refresh time is not shown.
	 */
	@Override
	public void setRefreshTime(long time) {
	}
}
