/*
 * Binds the signed-in account to a QQ identity. bind() runs ShareSDK QQ authorization, and its
 * listener parses the platform's exported account data into mapList, then messages the handler,
 * which starts GetUserInfoTask. That task copies the nickname and user ID into openName and
 * openId, and BindTask posts them to the server's BindQQNo action. A server success sets
 * RESULT_CODE_BIND_SUCCESS and finishes the activity; any other outcome shows a tip and leaves it
 * open. A UMeng listener that leads to the same GetUserInfoTask step is also kept, and
 * onActivityResult forwards results to UMShareAPI.
 */
package com.alrirex.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.SysConstant;
import com.alrirex.util.ToolUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UserBindQQActivity extends BaseActivity {

	/**
	 * Result code handed back to the caller after a successful bind; the Sina and WeChat bind
	 * activities use the same value.
	 */
	public static final int RESULT_CODE_BIND_SUCCESS = 100083;
	
	Button btnBind;
	String openId;//QQ平台上给用户分配的token(ID)
	String openName;//QQ登录账号名
	/**
	 * Created along with the activity, so its messages run on the thread that built the activity.
	 * The ShareSDK listener sends here to reach hideWait and the task launch from its callback;
	 * the message's what value is ignored.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			hideWait();
			new GetUserInfoTask().execute();
		}
		
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_bind_wechat);
		umShareAPI =UMShareAPI.get(this);
		btnBind=(Button) findViewById(R.id.btnBind);
		findViewById(R.id.imgWechat).setVisibility(View.GONE);
		findViewById(R.id.imgQQ).setVisibility(View.VISIBLE);
		findViewById(R.id.imgSina).setVisibility(View.GONE);
		this.setTextView(R.id.txtDesc, "绑定QQ账号，快速登录");
		this.setTextView(R.id.txtTitle, "绑定QQ");

	}

	public void bind(View v){

		platform =SHARE_MEDIA.QQ;

		Platform plat =  null;
		plat = ShareSDK.getPlatform(QQ.NAME);
		plat.SSOSetting(false);
		if (!plat.isClientValid()) {
			showTip("请先安装QQ");
		}
		// Clears any stored QQ authorization so the showUser call below authorizes again.
		if (plat.isAuthValid()) {
			plat.removeAccount(true);
		}

		plat.setPlatformActionListener(new PlatformActionListener() {

			public void onError(Platform authPlatform, int action, Throwable throwable) {
				Log.d("ShareSDK", "onError"+" ----> "+" 登录失败"+throwable.toString());
				Log.d("ShareSDK", "onError"+" ----> "+" 登录失败"+throwable.getStackTrace().toString());
				Log.d("ShareSDK", "onError"+" ----> "+" 登录失败"+throwable.getMessage());
			}

			public void onComplete(Platform authPlatform, int action, HashMap<String, Object> res) {
				Log.d("ShareSDK", "onComplete"+" ----> "+" 登录成功"+authPlatform.getDb().exportData());
				authPlatform.getDb().getUserId();
				// The platform database is exported as a JSON string and parsed into a string map;
				// a null result ends the flow here, and no bind is attempted.
				mapList=ToolUtil.jsonToMap(authPlatform.getDb().exportData());
				if(mapList==null){
					return;
				}
				handler.sendEmptyMessage(1);
			}

			public void onCancel(Platform authPlatform, int action) {
				Log.d("ShareSDK", "onCancel"+" ----> "+" 登录取消");
				SysConstant.QQLoginStatus = false;
				showTip("取消授权");
			}

		});
		plat.SSOSetting(false);
		plat.showUser(null);

	}

	SHARE_MEDIA     platform;
	private Map<String,String> mapList=null;
	private UMShareAPI umShareAPI=null;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// UMShareAPI needs activity results to report the outcome of its authorization screens to
		// a UMAuthListener.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * UMeng path: on success the returned map replaces mapList and the same GetUserInfoTask step
	 * follows. Error and cancel close the wait dialog and reset the shared static
	 * SysConstant.QQLoginStatus flag.
	 */
	private UMAuthListener umAuthListener=new UMAuthListener() {
		@Override
		public void onStart(SHARE_MEDIA share_media) {
			showWaitDialog("正在获取授权信息...");
		}

		@Override
		public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
			mapList=map;
			if (mapList==null){
				return;
			}
			new GetUserInfoTask().execute();
		}

		@Override
		public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

			Log.i("xh","onError>>>>>>"+i+throwable+platform);
			hideWaitDialog();
			SysConstant.QQLoginStatus = false;
			showTip("授权失败");
		}

		@Override
		public void onCancel(SHARE_MEDIA share_media, int i) {
			Log.i("xh","onCancel>>>>>>");
			hideWaitDialog();
			SysConstant.QQLoginStatus = false;
			showTip("取消授权");
		}
	};

	/**
	 * Succeeds only when mapList holds at least one entry. Otherwise onPostExecute shows the
	 * huoquInfo text; an empty map, for example, ends there.
	 */
	class GetUserInfoTask extends com.alrirex.thread.task.AsyncTask{

		@Override
		public String doInBackground(String... params) {
			String huoquInfo = "授权成功，获取用户信息失败";

			try {
				if(mapList!=null&&mapList.size()>0){
					return "success";
				}
			} catch (Exception e) {
				e.printStackTrace();
				SysConstant.QQLoginStatus = false;
			}
			return huoquInfo;
		}

		@Override
		protected void onPostExecute(String result) {
			hideWait();
			if (result.equals("success")) {
				// Keys come from the exported account data; a missing key leaves the field null,
				// and that null is still sent.
				openName=mapList.get("nickname");
				openId = mapList.get("userID");
				BindTask task=new BindTask();
				showWaitTranslate("绑定中，请稍后...", task);
				task.execute();
			} else {
				showTip( result);
			}
		}

	}
	
	/**
	 * Reduces the server reply to "success", the server's own message, or the fixed failure text
	 * when any exception is thrown, parsing included.
	 */
	class BindTask extends AsyncTask<Void, Integer, String> {

		@SuppressLint("NewApi")
		@Override
		protected String doInBackground(Void... params) {
			try {
				Map<String, String> vars = new HashMap<String, String>();
				vars.put("OpenID", openId);
				vars.put("QQNickName", openName);
				String result = HttpUtil.doPost(UserBindQQActivity.this,
						"My_Security/BindQQNo", vars);
				ActionResult action;
				action = ToolUtil.parseResult(result);
				if (action.isSuccess()) {
					return "success";
				} else {
					return action.getMessage();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return "绑定失败";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			hideWait();
			if (result != null && result.equals("success")) {
				showTip("绑定QQ号码成功");
				setResult(RESULT_CODE_BIND_SUCCESS);
				finish();
			} else {
				showTip(result);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
