/*
 * Callback base with empty hooks; AsyncHttpUtil calls onFinish after onCallBack or onError.
 */
package com.calvobex.jmsht.pangold.util;

import org.json.JSONObject;

public class JsonCallBack {
	public void onCallBack(final JSONObject response) {
		
	}
	public void onError(String errorMessage) {
	}
	public void onFinish() {
	}
}
