package com.alrirex.activity;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The manifest's application class: holds the app-wide Volley queue and the flags that screens share.
 */
public class ALRIREXApplication extends Application {

	public static boolean flag = false;

	private static RequestQueue httpQueue;

	@Override
	public void onCreate() {
		super.onCreate();
		httpQueue = Volley.newRequestQueue(getApplicationContext());
	}

	public static RequestQueue getHttpQueue() {
		return httpQueue;
	}
}
