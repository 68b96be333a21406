/*
 * Receives WeChat payment results: the intent that opened the screen, or a later one, goes to the
 * WeChat API, which calls back onResp. A result code of 0 counts as paid, broadcasts
 * result_code_weixin_pay_success and closes the screen. Any other code only shows a failure
 * message and leaves the screen open. In both cases the shared WeChartUtil.isPaying flag is
 * cleared.
 */
package com.alrirex.app.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.user.apply.wxpay.WeChartUtil;
import com.alrirex.app.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements
		IWXAPIEventHandler {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

	private IWXAPI api;

	TextView txtResult;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pay_result);

		txtResult = (TextView) findViewById(R.id.txtResult);

		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so getIntent matches the one being handled.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		System.out.println("开始支付");
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		int errCode = resp.errCode;
		WeChartUtil.isPaying = false;
		if (errCode == 0) {
			txtResult.setText("支付成功");
			sendBroadcast(new Intent("result_code_weixin_pay_success"));
			finish();
		} else {

			txtResult.setText("支付失败！");
		}
		WeChartUtil.isPaying = false;
	}
}
