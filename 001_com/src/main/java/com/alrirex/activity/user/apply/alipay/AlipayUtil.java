/*
 * Builds an Alipay order string from a type prefix, the member and the current time, signs it with
 * the merchant RSA key, and hands it to the Alipay SDK on a worker thread. The SDK's raw result
 * reaches the caller's Handler as a message, and Result can read its status. The three public
 * entry points differ only in how the body text is formed. Each returns the merchant order number
 * before the payment finishes.
 */
package com.alrirex.activity.user.apply.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;
import com.alrirex.util.SysConstant;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 支付宝支付：生成订单信息并签名，交给支付宝SDK支付
 * 支付结果以 what=1 发给调用者的 Handler，由服务端异步通知确认
 */
public class AlipayUtil {
	public static final String PARTNER = "YOUR_ALIPAY_PARTNER_ID";		//商户PID
	public static final String SELLER = "YOUR_ALIPAY_SELLER_ID";		//商户收款账号
	public static final String RSA_PRIVATE = "YOUR_ALIPAY_RSA_PRIVATE_KEY";	//商户私钥，pkcs8格式
	private static final int SDK_PAY_FLAG = 1;

	Activity activity;
	String memberId;
	String typeCode;	//业务类型，订单号前缀

	public AlipayUtil(Activity activity, String memberId, String typeCode) {
		this.activity = activity;
		this.memberId = memberId;
		this.typeCode = typeCode;
	}

	public void pay(String subject, String body, String price, Handler handler) {
		doPay(subject, body, price, handler);
	}

	/**
	 * 充值
	 */
	public void chongzhipay(String subject, String body, String price, Handler handler) {
		// Does the same as pay; only the name differs.
		doPay(subject, body, price, handler);
	}

	/**
	 * 商城订单支付，返回商户订单号
	 */
	public String payForAlrirex(String subject, String name, String detail, String price, Handler handler) {
		// Name and detail are joined with one space to form the body.
		return doPay(subject, name + " " + detail, price, handler);
	}

	private String doPay(String subject, String body, String price, final Handler handler) {
		// The number is typeCode, then memberId, then twelve digits of time down to the second, so
		// two orders of one type for one member within the same second get the same number.
		String outTradeNo = typeCode + memberId
				+ new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault()).format(new Date());
		// Every value is wrapped in double quotes, and this exact string is what gets signed, so
		// the signature covers the text as it is sent.
		String orderInfo = "partner=\"" + PARTNER + "\""
				+ "&seller_id=\"" + SELLER + "\""
				+ "&out_trade_no=\"" + outTradeNo + "\""
				+ "&subject=\"" + subject + "\""
				+ "&body=\"" + body + "\""
				+ "&total_fee=\"" + price + "\""
				+ "&notify_url=\"" + SysConstant.SERVER_URL + "Alipay/Notify\""
				+ "&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"1\""
				+ "&_input_charset=\"utf-8\"";
		String sign = sign(orderInfo);
		// sign and sign_type are appended after signing, so they are not part of the signed text.
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";

		// 支付宝SDK的支付调用是耗时操作，不能在主线程中进行
		new Thread() {
			public void run() {
				String result = new PayTask(activity).pay(payInfo, true);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				// The Handler delivers on its own thread, so the caller can touch views when it
				// receives the result.
				handler.sendMessage(msg);
			}
		}.start();
		// Returned at once, before any payment result arrives.
		return outTradeNo;
	}

	/**
	 * RSA签名，失败时返回空串
	 */
	private String sign(String content) {
		try {
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(RSA_PRIVATE, Base64.DEFAULT));
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			// The signature is Base64 with no line breaks, then URL-encoded before it is placed in
			// the quoted field.
			return URLEncoder.encode(Base64.encodeToString(signature.sign(), Base64.NO_WRAP), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
