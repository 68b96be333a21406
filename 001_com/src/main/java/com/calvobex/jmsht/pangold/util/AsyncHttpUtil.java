/*
 * Wraps one shared AsyncHttpClient to send form-encoded POSTs, optionally with image files, and
 * passes each JSON reply through MyJsonHttpResponseHandler to a JsonCallBack. A reply whose
 * success field reads true goes to onCallBack. A false flag, an unparsable reply or a failed
 * request goes to onError, and onFinish runs last in each case. sendLog uses the same path with an
 * empty callback.
 */
package com.calvobex.jmsht.pangold.util;

import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AsyncHttpUtil {
	private AsyncHttpClient httpClient;

	public static AsyncHttpUtil getInstance() {
		return AsyncHttpUtilHolder.instance;
	}

	private AsyncHttpUtil() {
		httpClient = new AsyncHttpClient();
	}

    public void post(String url, Map<String, Object> args, final JsonCallBack jsonCallBack) {
        post(url, "", args, jsonCallBack);
    }

    /**
     * Resolves to the three-argument overload, so no form fields and no post_param are sent.
     */
    public void post(String url, final JsonCallBack jsonCallBack) {
        post(url, null ,jsonCallBack);
    }

	public void post(String url, String post_param, Map<String, Object> args, final JsonCallBack jsonCallBack) {

        RequestParams params = new RequestParams();
        // An empty or null post_param adds no field.
        if (!TextUtils.isEmpty(post_param)) {
            params.put("post_param", post_param);
        }

        if (args != null) {
            for (Map.Entry<String, Object> ent : args.entrySet()) {
                params.put(ent.getKey(), ent.getValue());
            }
        }

        httpClient.post(url, params, new MyJsonHttpResponseHandler(jsonCallBack));
	}

	/**
	 * list must not be null; each path becomes a file part named by its index, as image0, image1
	 * and so on.
	 */
	public void post(String url, HashMap<String, Object> args, ArrayList<String> list, final JsonCallBack jsonCallBack) {

		RequestParams params = new RequestParams();
		if (args != null) {
			for (Map.Entry<String, Object> ent : args.entrySet()) {
				params.put(ent.getKey(), ent.getValue());
			}
		}
		for(int i = 0; i < list.size(); i ++){
			try {
				params.put("image" + i, new File(list.get(i)));
			} catch (FileNotFoundException e) {
				// A missing file is skipped but the index still advances, so with a missing second
				// path the parts are image0 and image2.
				e.printStackTrace();
			}
		}

		httpClient.post(url, params, new MyJsonHttpResponseHandler(jsonCallBack));
	}

	class MyJsonHttpResponseHandler extends JsonHttpResponseHandler {

		JsonCallBack callBack;

		MyJsonHttpResponseHandler(JsonCallBack callBack) {
			this.callBack = callBack;
		}

		// Json数据
		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			super.onSuccess(statusCode, headers, response);

			try {
				String success = response.getString("success");
				Log.d("test", "response---" + response);
				// getString turns a boolean true into the text "true"; a missing success field
				// throws and is reported through onError with the exception message.
				if ("true".equals(success.toString())) {
					callBack.onCallBack(response);
				} else {
					callBack.onError(response.getString("message"));
				}
			} catch (JSONException e) {
				callBack.onError(e.getMessage());
			} finally {
				// Runs after onCallBack or onError on every path.
				callBack.onFinish();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			super.onFailure(statusCode, headers, responseString, throwable);
            // A failure body that is not JSON is passed on as the error text as it is.
            callBack.onError(responseString);
            callBack.onFinish();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);
            // A missing error body is reported with a fixed connection-timeout message; otherwise
            // the whole JSON body becomes the error text.
            if(errorResponse == null || "".equals(errorResponse.toString())){
                callBack.onError("连接超时");
            }else{
                callBack.onError(errorResponse.toString());
            }
            callBack.onFinish();
		}

		@Override
		public void onRetry(int retryNo) {
            super.onRetry(retryNo);
		}
	}

    private static String url_log = "v3/log/log.do";

    /**
     * Posts content as the post_param field to the relative log path and ignores the reply.
     */
    public static void sendLog(String content) {
        HashMap<String, Object> data = new HashMap<String, Object>();

        data.put("post_param", content);

        getInstance().post(url_log, data, new JsonCallBack() {

        });
    }

	/**
	 * The instance is built when getInstance first loads this class, and class initialization
	 * makes that happen once.
	 */
	private static class AsyncHttpUtilHolder {
		public static AsyncHttpUtil instance = new AsyncHttpUtil();
	}
}
