/*
 * Starts a WeChat payment. pay makes an order number, registers a receiver for the success
 * broadcast, and runs PrepayTask, which asks the server for a prepay order and sends the pay
 * request to WeChat. The receiver and the paying flag are static, so only one payment waits at a
 * time, and a new pay drops the previous receiver. The receiver unregisters itself on the first
 * success broadcast and then reports success to OnPayComplete.
 */
package com.alrirex.activity.user.apply.wxpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.widget.Toast;

import com.alrirex.model.ActionResult;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.SysConstant;
import com.alrirex.util.ToolUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 微信支付：服务端向微信下单并签名，客户端调起微信支付
 * 支付成功后 WXPayEntryActivity 发出广播 result_code_weixin_pay_success，再通知 OnPayComplete
 */
public class WeChartUtil {
	public static boolean isPaying = false;	//微信支付进行中，WXPayEntryActivity收到结果时清除
	/**
	 * unregisterPayReceiver removes a receiver only if it is the one stored here, so a stale task
	 * never removes a newer payment's receiver.
	 */
	private static BroadcastReceiver payReceiver;	//当前等待支付成功广播的接收器

	Context context;
	String memberId;
	String typeCode;	//业务类型，订单号前缀
	IWXAPI api;

	public WeChartUtil(Context context, String memberId, String typeCode) {
		this.context = context;
		this.memberId = memberId;
		this.typeCode = typeCode;
		api = WXAPIFactory.createWXAPI(context, SysConstant.APP_ID);
		api.registerApp(SysConstant.APP_ID);
	}

	/**
	 * 发起支付，返回商户订单号；未安装微信时返回空串
	 */
	public String pay(String title, double money, final OnPayComplete onPayComplete) {
		if (!api.isWXAppInstalled()) {
			Toast.makeText(context, "未安装微信，请选择其他支付方式", Toast.LENGTH_SHORT).show();
			return "";
		}
		String outTradeNo = typeCode + memberId
				+ new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault()).format(new Date());
		// The application context lets the receiver outlive the calling screen, and the same
		// context is used to unregister it.
		final Context appContext = context.getApplicationContext();
		// Any receiver left by an earlier payment is dropped before a new one is set.
		unregisterPayReceiver(appContext, payReceiver);
		if (onPayComplete != null) {
			payReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context c, Intent intent) {
					unregisterPayReceiver(appContext, this);
					ActionResult result = new ActionResult();
					result.setSuccess(true);
					// Only the success broadcast leads here; no failure result is reported through
					// this callback.
					onPayComplete.onComplete(result);
				}
			};
			appContext.registerReceiver(payReceiver, new IntentFilter("result_code_weixin_pay_success"));
		}
		// The amount is converted to whole fen, for example 12.34 gives 1234.
		new PrepayTask().execute(outTradeNo, title, String.valueOf(Math.round(money * 100)));
		return outTradeNo;
	}

	/**
	 * 向服务端取预支付单（prepayid, noncestr, timestamp, sign），然后调起微信
	 */
	class PrepayTask extends AsyncTask<String, Integer, ActionResult> {
		/**
		 * The receiver is captured when the task is created, right after pay sets payReceiver, so
		 * cleanup targets this payment's receiver even if another pay starts later.
		 */
		BroadcastReceiver receiver = payReceiver;

		@Override
		protected ActionResult doInBackground(String... params) {
			Map<String, String> param = new HashMap<String, String>();
			param.put("OutTradeNo", params[0]);
			param.put("Body", params[1]);
			param.put("TotalFee", params[2]);	//单位：分
			return ToolUtil.parseResult(HttpUtil.doPost(context, "My_Account/WeChatPrepay", param));
		}

		@Override
		protected void onPostExecute(ActionResult result) {
			if (!result.isSuccess()) {
				Toast.makeText(context, "微信下单失败：" + result.getMessage(), Toast.LENGTH_SHORT).show();
				unregisterPayReceiver(context.getApplicationContext(), receiver);
				return;
			}
			// The reply message is a JSON object whose prepayid, noncestr, timestamp and sign
			// fields fill the request.
			Map<String, String> order = ToolUtil.jsonToMap(result.getMessage());
			PayReq req = new PayReq();
			req.appId = SysConstant.APP_ID;
			req.partnerId = SysConstant.PARTNER_ID;
			req.prepayId = order.get("prepayid");
			req.packageValue = "Sign=WXPay";
			req.nonceStr = order.get("noncestr");
			req.timeStamp = order.get("timestamp");
			req.sign = order.get("sign");
			// When sendReq returns false, the receiver is removed right away below.
			isPaying = api.sendReq(req);
			if (!isPaying) {
				unregisterPayReceiver(context.getApplicationContext(), receiver);
			}
		}
	}

	private static void unregisterPayReceiver(Context appContext, BroadcastReceiver receiver) {
		if (receiver != null && receiver == payReceiver) {
			appContext.unregisterReceiver(receiver);
			payReceiver = null;
		}
	}

	public interface OnPayComplete {
		void onComplete(ActionResult result);
	}
}
