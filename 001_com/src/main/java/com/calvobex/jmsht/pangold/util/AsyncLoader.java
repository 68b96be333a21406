package com.calvobex.jmsht.pangold.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

/**
 * Loads an image from a URL or a local file into an ImageView in the background, showing the
 * placeholder until it arrives and when it fails.
 */
public class AsyncLoader {
	private Context context;
	private int defaultImage;
	private boolean cacheOnDisk;

	public AsyncLoader(Context context) {
		this(context, 0, true);
	}

	public AsyncLoader(Context context, int defaultImage) {
		this(context, defaultImage, true);
	}

	/**
	 * cacheOnDisk false keeps the loaded images out of the disk cache.
	 */
	public AsyncLoader(Context context, int defaultImage, boolean cacheOnDisk) {
		// The application context keeps a load going after the screen that started it is gone.
		this.context = context.getApplicationContext();
		this.defaultImage = defaultImage;
		this.cacheOnDisk = cacheOnDisk;
	}

	public void displayImage(String url, ImageView imageView) {
		Glide.with(context).load(url).placeholder(defaultImage).error(defaultImage)
				.diskCacheStrategy(cacheOnDisk ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE).into(imageView);
	}

	public void displayImageWithFile(String path, ImageView imageView) {
		Glide.with(context).load(new File(path)).placeholder(defaultImage).error(defaultImage)
				.diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
	}
}
