/*
 * Parses the raw result string from the Alipay SDK and keeps only its status.
 */
package com.alrirex.activity.user.apply.alipay;

import android.text.TextUtils;

/**
 * 支付宝支付结果，原始结果形如 resultStatus={9000};memo={...};result={...}
 * 9000 支付成功，8000 等待确认，其余为失败
 */
public class Result {
	public String resultStatus;

	public Result(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String resultParam : rawResult.split(";")) {
			if (resultParam.startsWith("resultStatus")) {
				// For example, "resultStatus={9000}" keeps the text between "={" and the last "}",
				// giving "9000"; empty input leaves resultStatus null.
				resultStatus = resultParam.substring(resultParam.indexOf("={") + 2, resultParam.lastIndexOf("}"));
			}
		}
	}
}
