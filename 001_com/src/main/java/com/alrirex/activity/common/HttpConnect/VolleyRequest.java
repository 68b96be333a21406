/*
 * Each call builds one StringRequest, wires both VolleyInterface listeners to it, tags it and adds
 * it to the application's shared queue. Volley delivers the callbacks on the main thread.
 */
package com.alrirex.activity.common.HttpConnect;

import android.content.Context;

import com.alrirex.activity.ALRIREXApplication;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/**
 * 通过应用的 Volley 队列发送 GET/POST 请求，结果交给 VolleyInterface
 */
public class VolleyRequest {

	public static void requestGet(Context context, String url, String tag, VolleyInterface vif) {
		StringRequest request = new StringRequest(Request.Method.GET, url, vif.loadingListener(),
				vif.errorListener());
		// The tag lets a caller cancel every request of a screen with the queue's cancelAll(tag).
		request.setTag(tag);
		ALRIREXApplication.getHttpQueue().add(request);
	}

	public static void requestPost(Context context, String url, String tag, final Map<String, String> params,
			VolleyInterface vif) {
		StringRequest request = new StringRequest(Request.Method.POST, url, vif.loadingListener(),
				vif.errorListener()) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley reads this map when it builds the form-encoded body, so changes to it
				// made before the request runs still reach the server.
				return params;
			}
		};
		request.setTag(tag);
		ALRIREXApplication.getHttpQueue().add(request);
	}
}
