/*
 * Lets a member choose a recharge method and amount, starts the matching payment flow, and tells
 * the server about the recharge once the payment reports success. setType stores the chosen method
 * in payType and moves the check mark. doPay reads money from the input, except for the big
 * option, which opens a separate screen, and then dispatches on payType. Success arrives through
 * mHandler, the onPayComplete callback or onActivityResult; each starts a background task that
 * posts a memberId-derived param and Amount, and on server success the screen broadcasts a refresh
 * and finishes.
 */
package com.alrirex.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.user.apply.alipay.AlipayUtil;
import com.alrirex.activity.user.apply.alipay.Result;
import com.alrirex.activity.user.apply.wxpay.WeChartUtil;
import com.alrirex.activity.util.YiPayActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.LoginManager;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @类名称： UserRechargeActivity
 * @描述：充值页面
 * 
 */
@SuppressLint("NewApi")
public class UserRechargeActivity extends BaseActivity {
	/**
	 * payType starts as alipay, so doPay uses that method until setType picks another tag.
	 */
	String payType = "alipay";
	/**
	 * money is shared with the completion tasks, which post it as Amount, so it has to keep the
	 * paid value between doPay and the server notice.
	 */
	String money = "", memberId = "";
	AlipayUtil alipayUtil = null;
	EditText txtCustMoney = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_recharge);

		memberId = (String) LoginManager.getSysUserInfo(this).get("MemberID");
		txtCustMoney = (EditText) findViewById(R.id.txtCustMoney);

	}

	/**
	 * 设置支付
	 * 
	 * @param view
	 */
	public void setType(View view) {
		// All five marks are hidden first so that only the matched tag's mark is shown. A tag that
		// matches none leaves payType unchanged and no mark visible.
		findViewById(R.id.imgSelect1).setVisibility(View.GONE);
		findViewById(R.id.imgSelect2).setVisibility(View.GONE);
		findViewById(R.id.imgSelect3).setVisibility(View.GONE);
		findViewById(R.id.imgSelect4).setVisibility(View.GONE);
		findViewById(R.id.imgSelect5).setVisibility(View.GONE);
		String tag = view.getTag().toString();
		if (tag.equals("alipay")) {
			payType = "alipay";
			findViewById(R.id.imgSelect1).setVisibility(View.VISIBLE);
		} else if (tag.equals("wechart")) {
			payType = "wechart";
			findViewById(R.id.imgSelect2).setVisibility(View.VISIBLE);
		} else if (tag.equals("anzi")) {
			payType = "anzi";
			findViewById(R.id.imgSelect3).setVisibility(View.VISIBLE);
		} else if (tag.equals("yipay")) {
			payType = "yipay";
			findViewById(R.id.imgSelect4).setVisibility(View.VISIBLE);
		} else if (tag.equals("big")) {
			payType = "big";
			findViewById(R.id.imgSelect5).setVisibility(View.VISIBLE);
		}
	}

	// 打开大额充值页面
	public void tobigpay() {
		Intent i = new Intent(UserRechargeActivity.this,
				UserBigRechargeActivity.class);
		startActivity(i);
	}

	/*
	 * 支付方式 获取用户输入的金额
	 */
	public void doPay(View view) {

		// 大额支付 直接打开大额支付页面
		if (payType.equals("big")) {
			// The big option opens its own screen and does not read an amount here.
			tobigpay();
		} else {// 其他支付方式 其他方式重置提交内容
			// 不是金额支付金额为空
				if (txtCustMoney.getText().toString().length() <= 0) {
					showTip("请输入充值金额");
					return;
				} else {
					money = txtCustMoney.getText().toString();
				}
		}
		// 支付前提交的订单
		String body = "用户充值，充值金额" + money + "元";

		if (payType.equals("alipay")) {

			alipayUtil = new AlipayUtil(this, memberId, "C");

			// The helper reports back through mHandler, and its what=1 message carries the result
			// string.
			alipayUtil.chongzhipay("示例商城-用户充值", body, money, mHandler);

		} else if (payType.equals("wechart")) {
			showTip("微信支付暂时关闭");

		} else if (payType.equals("anzi")) {
			// 暂不可用

			showTip("功能正在开发中...");

		} else if (payType.equals("yipay")) {
			Intent i = new Intent(this, YiPayActivity.class);
			// money must parse as a number here; the outcome comes back through onActivityResult.
			i.putExtra("money", new Double(money));
			i.putExtra("title", body);
			startActivityForResult(i, 100);
		}

	}

	// 结束
	public void tofinish(View view) {
		finish();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 翼支付完成
		if (resultCode == 10000823) {
			// Result code 10000823 from the payment screen starts the confirm task behind a wait
			// dialog, which PayYiCompleteTask.onPostExecute closes with hideWait.
			PayYiCompleteTask pt = new PayYiCompleteTask();
			showWaitTranslateNew("充值成功，正在确认...", pt);
			pt.execute();
		}
	}

	/*
	 * 支付宝支付回调 不需要异步线程
	 */
	private Handler mHandler = new Handler() {
		// what 1 carries a payment result string parsed into Result, and only status 9000 starts
		// the server notice; what 2 shows a check result as a tip.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {

				String resultInfo = (String) msg.obj;
				// 同步返回需要验证的信息
				Result result = new Result(resultInfo);
				String resultStatus = result.resultStatus;

				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					showTip("支付成功，正在确认...");
					// 在此把前台给的提示去掉，改为异步执行成功才成功
					new PayCompleteTask().execute();
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，
					// 最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						showTip("支付结果确认中");

					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						showTip("支付失败");

					}
				}
				break;
			}
			case 2: {
				showTip("检查结果为：" + msg.obj);
				break;
			}
			default:
				break;
			}
		};
	};

	// 微信支付回调
	private WeChartUtil.OnPayComplete onPayComplete = new WeChartUtil.OnPayComplete() {
		// Starts the same server notice that a 9000 result starts.
		@Override
		public void onComplete(ActionResult result) {
			// 异步通知服务端充值，成功后才成功界面
			new PayCompleteTask().execute();
			showTip("支付成功，正在确认...");
		}
	};

	// 充值完成后通知充值
	class PayCompleteTask extends AsyncTask<String, Integer, String> {
		protected String doInBackground(String... params) {
			try {
				ActionResult result = null;
				Map<String, String> map = new HashMap<String, String>();
				// param is memberId times 5177 plus 6987635, e.g. memberId 1 gives 6992812. A
				// non-numeric memberId throws here, and the task returns "error".
				Long id = (long) (Long.parseLong(memberId) * 5177 + 6987635);
				map.put("param", id + "");
				map.put("Amount", money);

				result = ToolUtil.parseResult(HttpUtil.doPost(
						UserRechargeActivity.this,
						"My_Account/RechargeWeChat", map));

				if (result.isSuccess()) {
					return "success";
				}
				// The server's failure message is returned, but onPostExecute shows one fixed
				// notice for anything other than success.
				return result.getMessage();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return "error";
		}

		protected void onPostExecute(String info) {
			if (info.equals("success")) {
				showTip("您已成功充值");
				// 通知其它页面更新用户信息
				Intent ii = new Intent("action_refresh_head_view");
				sendBroadcast(ii);
				finish();
			} else {
				showTip("充值成功，但后台出现异常，请联系管理员！");
			}
		}
	}

	/**
	 * Sends the same param and Amount to My_Account/RechargeYiPay; unlike PayCompleteTask, it
	 * shows the server message, or 充值异常 after an exception, when the notice fails.
	 */
	class PayYiCompleteTask extends com.alrirex.thread.task.AsyncTask {

		@Override
		public String doInBackground(String[] params) {
			try {
				ActionResult result = null;
				Map<String, String> map = new HashMap<String, String>();
				Long id = (long) (Long.parseLong(memberId) * 5177 + 6987635);
				map.put("param", id + "");
				map.put("Amount", money);

				result = ToolUtil.parseResult(HttpUtil.doPost(
						UserRechargeActivity.this, "My_Account/RechargeYiPay",
						map));

				if (result.isSuccess()) {
					return "success";
				}
				return result.getMessage();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return "充值异常";
		}

		@Override
		protected void onPostExecute(String info) {
			hideWait();
			if (info.equals("success")) {
				showTip("您已成功充值");
				// 通知其它页面更新用户信息
				Intent ii = new Intent("action_refresh_head_view");
				sendBroadcast(ii);
				finish();
			} else {
				showTip(info);
			}
		}

	}

	/**
	 * 自定义金额按钮
	 * 
	 * @param view
	 */
	public void setMoney(View view) {
		// Clears any stored amount, then unlocks and focuses the input and shows the keyboard, so
		// the next doPay reads the typed value.
		money = "";
		// 自定义金额 金额设置为空 编辑框获取焦点
		txtCustMoney.setEnabled(true);

		txtCustMoney.setFocusable(true);
		txtCustMoney.setFocusableInTouchMode(true);
		txtCustMoney.requestFocus();
		InputMethodManager im = (InputMethodManager) txtCustMoney.getContext()
				.getSystemService(INPUT_METHOD_SERVICE);
		im.showSoftInput(txtCustMoney, 0);
	}
}
