/*
 * Binds the signed-in account to a WeChat identity. bind() runs ShareSDK WeChat authorization, and
 * the listener parses the platform's exported account data into mapList, then messages the
 * handler, which starts GetUserInfoTask on the activity's thread. That task copies nickname,
 * openid and unionid into fields and starts BindTask, which posts all three to BindWeChatNo. A
 * server success sets RESULT_CODE_BIND_SUCCESS and finishes the activity. A UMeng listener that
 * reaches the same GetUserInfoTask step is also kept, and onActivityResult forwards results to
 * UMShareAPI.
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
import cn.sharesdk.wechat.friends.Wechat;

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

public class UserBindWechatActivity extends BaseActivity {

	public static final int RESULT_CODE_BIND_SUCCESS = 100083;
	
	Button btnBind;
	String openId;//微信平台上给用户分配的openid
	String UnionID;//微信平台上给用户分配的unionid
	String openName;//微信昵称
	/**
	 * Bound to the thread that created the activity. It moves work from the ShareSDK callback to
	 * hideWait and the task launch, and ignores the message's what value.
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
		showTip("进入微信");
		umShareAPI =UMShareAPI.get(this);
		btnBind=(Button) findViewById(R.id.btnBind);

	}

	public void bind(View v){

		//微信
		platform =SHARE_MEDIA.WEIXIN;

		Platform plat =  null;
		plat = ShareSDK.getPlatform(Wechat.NAME);
		plat.SSOSetting(false);
		if (!plat.isClientValid()) {
			showTip("请先安装微信");
		}
		// Removes any stored WeChat authorization so that showUser below authorizes again.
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
				// The exported account JSON becomes a string map; a null result ends the flow
				// without a bind.
				mapList=ToolUtil.jsonToMap(authPlatform.getDb().exportData());
				if(mapList==null){
					return;
				}
				handler.sendEmptyMessage(1);
			}

			public void onCancel(Platform authPlatform, int action) {
				Log.d("ShareSDK", "onCancel"+" ----> "+" 登录取消");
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
		// UMShareAPI needs activity results to report its authorization outcomes to a
		// UMAuthListener.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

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
			// Resets the shared static SysConstant.QQLoginStatus flag, as the QQ screen does.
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
	 * Succeeds only when mapList has at least one entry. Otherwise onPostExecute shows the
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
				Log.d("DDDDDDDDDDzz", "onPostExecute: " +mapList);
				openName=mapList.get("nickname");
				// A missing key leaves its field null, and the null value is still put into the
				// request.
				openId = mapList.get("openid");
				UnionID = mapList.get("unionid");
				BindTask task=new BindTask();
				showWaitTranslate("绑定中，请稍后...", task);
				task.execute();
			} else {
				showTip( result);
			}
		}

	}

	class BindTask extends AsyncTask<Void, Integer, String> {

		@SuppressLint("NewApi")
		@Override
		protected String doInBackground(Void... params) {
			// The reply becomes "success", the server's message, or the fixed failure text when
			// any exception is thrown.
			try {
				Map<String, String> vars = new HashMap<String, String>();
				vars.put("OpenID", openId);
				vars.put("WeChatNickName", openName);

				vars.put("UnionID", UnionID);
				String result = HttpUtil.doPost(UserBindWechatActivity.this,
						"My_Security/BindWeChatNo", vars);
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
			// The null check covers a rejected reply whose message is null.
			if (result != null && result.equals("success")) {
				showTip("绑定微信号成功");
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
