/*
 * Adapts Volley's two listener types to the abstract onSuccess/onError pair. VolleyRequest calls
 * loadingListener and errorListener once per request. Each call builds a new listener that
 * forwards to this instance, so a subclass only implements the two callbacks.
 */
package com.alrirex.activity.common.HttpConnect;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Volley 请求回调：子类实现 onSuccess/onError，VolleyRequest 通过 loadingListener/errorListener 取监听器
 */
public abstract class VolleyInterface {

	/**
	 * Kept for subclasses; the base class never uses it.
	 */
	public Context mContext;
	// 最近一次创建的监听器
	public static Response.Listener<String> mListener;
	public static Response.ErrorListener mErrorListener;

	public VolleyInterface(Context context, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		this.mContext = context;
	}

	public abstract void onSuccess(String result);

	public abstract void onError(VolleyError error);

	public Response.Listener<String> loadingListener() {
		mListener = new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				onSuccess(response);
			}
		};
		return mListener;
	}

	public Response.ErrorListener errorListener() {
		mErrorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				onError(error);
			}
		};
		return mErrorListener;
	}
}
