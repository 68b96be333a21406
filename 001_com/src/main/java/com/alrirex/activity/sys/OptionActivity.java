/*
 * Builds the account settings screen from the current user map. It shows the phone number, a
 * real-name verification status, and the bound WeChat, QQ and Sina accounts, which are fetched in
 * the background. Most methods are click handlers that open another screen, several with request
 * code 100, so their results come back through onActivityResult; result code 100083 refreshes the
 * bound accounts. toRenzheng later reads the status label that onCreate sets, so onCreate must run
 * first. Logging out clears the remembered password, opens the login screen and finishes with
 * result 201.
 */
package com.alrirex.activity.sys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alrirex.activity.LoginActivity;
import com.alrirex.activity.MainActivity;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.user.DeviceSettingActivity;
import com.alrirex.activity.user.PasswordUpdateActivity;
import com.alrirex.activity.user.UpdatePhoneActivity;
import com.alrirex.activity.user.UserBindCardActivity;
import com.alrirex.activity.user.UserBindQQActivity;
import com.alrirex.activity.user.UserBindSinaActivity;
import com.alrirex.activity.user.UserBindWechatActivity;
import com.alrirex.activity.user.UserRenZhengActivity2;
import com.alrirex.activity.user.Usershimingre;
import com.alrirex.activity.user.delivery.DeliveryAddressActivity;
import com.alrirex.activity.user.profit.ProfitActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.model.LoginInfo;
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.LoginManager;
import com.alrirex.util.StringUtil;
import com.alrirex.util.SysConstant;
import com.alrirex.util.ToolUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 系统设置
 * 
 */
@SuppressLint("ResourceAsColor")
public class OptionActivity extends BaseActivity {
	/**
	 * The current user's fields, assigned only in onCreate, so later clicks see the values from
	 * when the screen was created.
	 */
	Map<String, String> user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sys_option);
		user = getCurrentUser();
		if (!StringUtil.stringNotNull(user.get("CardNo"))) {
			findViewById(R.id.contentCardBind).setVisibility(View.VISIBLE);

		} else {
			findViewById(R.id.contentCardBind).setVisibility(View.VISIBLE);
		}
		setTextView(R.id.txtPhone, user.get("Phone"));
		// The order of the checks matters. When the user is not verified, a stored IdentPic
		// changes the label to in-review, and a Remark then overrides that to failed, shown in
		// red. For example, IsVerification "0|1" with both IdentPic and Remark set ends as 认证失败.
		if (IsVerification(user, 0)) {
			setTextView(R.id.txtRenzheng, "已认证");

		} else {
			setTextView(R.id.txtRenzheng, "未认证");
			findViewById(R.id.imgCircleRed).setVisibility(View.VISIBLE);
			if (StringUtil.stringNotNull(user.get("IdentPic"))) {
				setTextView(R.id.txtRenzheng, "认证中");
			}
			if (StringUtil.stringNotNull(user.get("Remark"))) {
				setTextView(R.id.txtRenzheng, "认证失败");
				setTextColor(R.id.txtRenzheng, R.color.red);
			}
		}
		// Loads the bound account names off the main thread; the text views are filled in
		// onPostExecute.
		new GetBindWeChatTask().execute();
	}

	/**
	 * IsVerification is a '|'-separated flag list, and the part at index must be exactly "1". For
	 * "1|0", index 0 gives true and index 1 gives false. A missing field, an index past the end,
	 * or any other exception yields false.
	 */
	private boolean IsVerification(Map<String, String> user2, int index) {
		try {
			String IsVerification = user2.get("IsVerification");
			if (IsVerification != null) {
				String[] parts = IsVerification.split("\\|");
				if (parts[index].equals("1")) {
					return true;
				}
			}
		} catch (Exception e) {
		}

		return false;
	}

	/**
	 * 绑定微信
	 * 
	 * @param view
	 */
	public void toBindWeChat(View view) {
		Intent intent = new Intent(OptionActivity.this,
				UserBindWechatActivity.class);
		// Request code 100 routes the result to onActivityResult, which acts only on result code
		// 100083.
		this.startActivityForResult(intent, 100);
	}

	/**
	 * 返回首页
	 * 
	 * @param view
	 */
	public void toBack(View view) {
		Intent intent = new Intent(OptionActivity.this, MainActivity.class);
		this.startActivityForResult(intent, 100);
	}

	/**
	 * 绑定QQ
	 * 
	 * @param view
	 */
	public void toBindQQ(View view) {
		Intent intent = new Intent(OptionActivity.this, UserBindQQActivity.class);
		this.startActivityForResult(intent, 100);

	}

	/**
	 * 绑定新浪微博
	 * 
	 * @param view
	 */
	public void toBindSina(View view) {
		Intent intent = new Intent(OptionActivity.this,
				UserBindSinaActivity.class);
		this.startActivityForResult(intent, 100);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On result code 100083 from any child screen, the three bound account names are fetched
		// again; the request code is not checked.
		if (resultCode == 100083) {
			new GetBindWeChatTask().execute();
		}
	}

	/**
	 * 实名认证
	 * 
	 * @param view
	 */
	public void toRenzheng(View view) {
		// Verified users, and users who have a stored IdentPic, go to UserRenZhengActivity2 with
		// the current label text and Remark. Everyone else opens Usershimingre with no extras and
		// without waiting for a result.
		if (IsVerification(user, 0)) {
			Intent intent = new Intent(OptionActivity.this,
					UserRenZhengActivity2.class);
			intent.putExtra("status", getTextView(R.id.txtRenzheng).getText()
					.toString());
			intent.putExtra("Remark", user.get("Remark"));
			this.startActivityForResult(intent, 100);
		} else {
			if (StringUtil.stringNotNull(user.get("IdentPic"))) {
				Intent intent = new Intent(OptionActivity.this,
						UserRenZhengActivity2.class);
				intent.putExtra("status", getTextView(R.id.txtRenzheng)
						.getText().toString());
				intent.putExtra("Remark", user.get("Remark"));
				this.startActivityForResult(intent, 100);
			} else {
				Intent intent = new Intent(OptionActivity.this,
						Usershimingre.class);
				this.startActivity(intent);
			}
		}
	}

	/**
	 * 我的收益
	 * 
	 * @param view
	 */
	public void toShouYi(View view) {
		Intent intent = new Intent(OptionActivity.this, ProfitActivity.class);
		this.startActivity(intent);
	}

	/**
	 * 银行卡绑定
	 * 
	 * @param view
	 */
	public void bindCard(View view) {
		Intent intent = new Intent(OptionActivity.this,
				UserBindCardActivity.class);
		this.startActivity(intent);

	}

	/**
	 * 更换手机
	 * 
	 * @param view
	 */
	public void updatePhone(View view) {
		Intent intent = new Intent(OptionActivity.this,
				UpdatePhoneActivity.class);
		this.startActivity(intent);
	}

	/**
	 * 安全设置
	 * 
	 * @param view
	 */
	public void toSafeSetting(View view) {
		Intent intent = new Intent(this, SafeSettingActivity.class);
		this.startActivity(intent);
	}

	/**
	 * 分享APP
	 * 
	 * @param view
	 */
	public void doShare(View view) {
		// Every link field points at the same download page, and show() opens the share UI with
		// these values.
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// 标题
		oks.setTitle("购物、广告、投资、服务。智慧生活，集无限智慧，享品质生活！");
		oks.setTitleUrl("http://app.vendor.example/index/downloadapp");
		// 分享文本
		oks.setText("购物、广告、投资、服务。智慧生活，集无限智慧，享品质生活！下载地址：http://app.vendor.example/index/downloadapp");
		oks.setImageUrl("http://app.vendor.example/images/agent/ic_launcher.png");
		oks.setUrl("http://app.vendor.example/index/downloadapp");
		// 分享此内容的网站名称
		oks.setSite(getString(mlxy.utils.R.string.app_name));
		// 分享此内容的网站地址
		oks.setSiteUrl("http://app.vendor.example/index/downloadapp");
		// 启动分享GUI
		oks.show(this);

	}

	/**
	 * 配送地址
	 * 
	 * @param view
	 */
	public void toDeliveryAddress(View view) {
		Intent intent = new Intent(OptionActivity.this,
				DeliveryAddressActivity.class);
		this.startActivity(intent);
	}

	/**
	 * 系统设置
	 * 
	 * @param view
	 */
	public void toSystemSetting(View view) {
		Intent intent = new Intent(OptionActivity.this, SettingActivity.class);
		startActivityForResult(intent, 100);
	}

	/**
	 * 更多信息
	 * 
	 * @param view
	 */
	public void toMore(View view) {
		// Opens the same screen as toSystemSetting, but without a request code.
		Intent intent = new Intent(OptionActivity.this, SettingActivity.class);
		startActivity(intent);

	}

	/**
	 * 修改登录密码
	 * 
	 * @param view
	 */
	public void toUpdatePwd(View view) {
		Intent intent = new Intent(OptionActivity.this,
				PasswordUpdateActivity.class);
		// The same screen serves both password kinds; the updateType extra is "login" here and
		// "ele" in toUpdateElePwd.
		intent.putExtra("updateType", "login");
		startActivityForResult(intent, 100);
	}

	/**
	 * 修改交易密码
	 * 
	 * @param view
	 */
	public void toUpdateElePwd(View view) {
		Intent intent = new Intent(OptionActivity.this,
				PasswordUpdateActivity.class);
		intent.putExtra("updateType", "ele");
		startActivityForResult(intent, 100);
	}
	public void toUpdateShebei(View view) {
		Intent intent = new Intent(OptionActivity.this,
				DeviceSettingActivity.class);

		startActivity(intent);
	}
	

	/**
	 * 退出登录
	 * 
	 * @param view
	 */
	public void toLoginOut(View view) {
		showDialog("确定要退出当前账号吗？", "确定要退出当前账号吗？",
				new BaseActivity.onDialogClick() {

					@Override
					public void onClick() {
						// Clears the in-memory login flag, then blanks the remembered password in
						// the saved login info and writes it back; if no login info is saved,
						// nothing is written.
						SysConstant.isLogin = false;
						LoginManager loginManager = new LoginManager(
								OptionActivity.this);
						LoginInfo loginInfo = LoginManager
								.getCurrentLoginInfo(OptionActivity.this);
						if (loginInfo != null) {
							loginInfo.setRemeberLoginPwd("");
							loginManager.writeLoginInfo(loginInfo);
						}
						Intent intent = new Intent(OptionActivity.this,
								LoginActivity.class);
						startActivity(intent);
						// Result 201 is set before finish so the screen that started this one
						// receives it.
						setResult(201);
						finish();
					}
				});
	}

	/**
	 * 获取绑定的微信号、新浪微博号和QQ号
	 * 
	 */
	class GetBindWeChatTask extends AsyncTask {
		/**
		 * These stay null when the server answers with the plain success message instead of an
		 * account name, and setTextView then receives null.
		 */
		String weChatNo;
		String qqNo;
		String sinaNo;

		@Override
		public String doInBackground(String... arg0) {

			try {
				// One empty parameter map is reused for all three posts.
				Map<String, String> map = new HashMap<String, String>();
				String jsonString = HttpUtil.doPost(OptionActivity.this,
						"My_Security/GetWeChatNo", map);
				ActionResult result = ToolUtil.parseResult(jsonString);
				if (result.isSuccess()) {
					// A successful response whose message is only "操作成功" is treated as no bound
					// account; any other message is taken as the account name.
					if (!result.getMessage().equals("操作成功")) {
						weChatNo = result.getMessage();

					}
				}
				jsonString = HttpUtil.doPost(OptionActivity.this,
						"My_Security/GetSinaNo", map);
				result = ToolUtil.parseResult(jsonString);
				if (result.isSuccess()) {
					if (!result.getMessage().equals("操作成功")) {
						sinaNo = result.getMessage();

					}
				}

				jsonString = HttpUtil.doPost(OptionActivity.this,
						"My_Security/GetQQNo", map);
				result = ToolUtil.parseResult(jsonString);
				if (result.isSuccess()) {
					if (!result.getMessage().equals("操作成功")) {
						qqNo = result.getMessage();

					}
				}
				// Reached only if all three requests complete and parse; an exception in any of
				// them discards the partial results and returns the failure text.
				return "success";
			} catch (Exception e) {
				e.printStackTrace();
				return "获取绑定的微信号失败";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			// The labels are updated only when all three lookups got through without an exception.
			if (result.equals("success")) {
				setTextView(R.id.txtWeChat, weChatNo);
				setTextView(R.id.txtQQ, qqNo);
				setTextView(R.id.txtSina, sinaNo);
			}
		}
	}
}
