/*
 * Logs a user in on a background thread, either with open-account details set beforehand through
 * the setters or with a login name and password passed to execute. Both paths post to
 * index/LoginV3, store the returned tokens, then post to index/GetCurrentUser and hand its parsed
 * message to LoginManager for saving. Results travel through the static SysConstant fields and
 * DataUtil preferences as well as through the returned ActionResult, which onPostExecute passes to
 * the OnLoginComplete callback. Setters must be called before execute, since doInBackground reads
 * the fields once it starts.
 */
package com.alrirex.thread.task;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.alrirex.activity.common.IBaseMethod;
import com.alrirex.activity.common.IResultCode;
import com.alrirex.model.ActionResult;
import com.alrirex.model.LoginInfo;
import com.alrirex.util.DataUtil;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.LoginManager;
import com.alrirex.util.StringUtil;
import com.alrirex.util.SysConstant;
import com.alrirex.util.ToolUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用户登录交互类
 *
 */
@SuppressLint("NewApi")
public class UserLoginTask extends AsyncTask<String, Integer, ActionResult> implements IResultCode {

	Activity activity = null;

	OnLoginComplete loginComplete = null;
	IBaseMethod baseMethod;
	private String openId;
	private String openName;

	private String openType;
	private String openPic;

	/**
	 * 昵称
	 */
	private String openNickName;

	/**
	 * 性别
	 */
	private String openSex;
	private String openToken;

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void setOpenName(String openName) {
		this.openName = openName;
	}

	public String getOpenId() {
		return openId;
	}

	public String getOpenName() {
		return openName;
	}

	public String getOpenType() {
		return openType;
	}

	public void setOpenType(String openType) {
		this.openType = openType;
	}

	public void setOpenPic(String openPic) {
		this.openPic = openPic;
	}

	public void setOpenToken(String openToken) {
		this.openToken = openToken;
	}

	public void setOpenNickName(String openNickName) {
		this.openNickName = openNickName;
	}

	public void setOpenSex(String openSex) {
		this.openSex = openSex;
	}

	/**
	 * If the activity does not implement IBaseMethod the cast fails and is ignored, leaving
	 * baseMethod null while the activity and the callback are still kept.
	 */
	public UserLoginTask(Activity _activity, OnLoginComplete complete) {
		try {
			activity = _activity;
			this.baseMethod = (IBaseMethod) activity;
		} catch (Exception e) {

		}
		this.loginComplete = complete;
	}


	public boolean pingIpAddress(String ip) throws IOException {

		int result=1;

		try {
			// Sends one echo request with a 100-second deadline; the exit code is 0 only when a
			// reply arrived, so any other code or a caught exception yields false.
			Process p = Runtime.getRuntime().exec("/system/bin/ping -c 1 -w 100 " + ip);

			result = p.waitFor();

		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch (InterruptedException e) {
			e.printStackTrace();
			return false;
		}

		return (result == 0);

	}


	@Override
	protected ActionResult doInBackground(String... params) {
		try {
			LoginManager manager = new LoginManager(activity);

			ActionResult result = new ActionResult();

				Map<String,String> condition=new HashMap<>();

			// A non-empty openId selects the open-account path; otherwise params must hold the
			// login name at index 0 and the password at index 1, and fewer entries throw into the
			// catch below.
			if(StringUtil.stringNotNull(openId)){
				//微信登陆
				condition.put("OpenID",openId);
				condition.put("loginType",openType);
				condition.put("WeChatNo",openNickName);
				SysConstant.sessionId = ToolUtil.getDeviceId(activity);
				String doPost = HttpUtil.doPost(activity,"index/LoginV3",condition);
				result = ToolUtil.parseResult(doPost);
				Log.d("login", "doInBackground: "+result);
				if (result.isSuccess()) {
					// On success the message is a JSON object; a missing isUpdate, refreshToken or
					// accessToken key makes get throw, which the outer catch turns into a failed
					// result.
					JSONObject jsonObject=new JSONObject(result.getMessage());
					SysConstant.isUpdatePwd = jsonObject.get("isUpdate").toString();
					DataUtil.putString(activity,"refreshToken",jsonObject.get("refreshToken").toString());
					DataUtil.putString(activity,"accessToken",jsonObject.get("accessToken").toString());
					// Cleared so the GetCurrentUser post carries no parameters; result is then
					// replaced by that call's outcome, which is what the caller receives.
					condition.clear();
					String result1 =HttpUtil.doPost(activity,"index/GetCurrentUser",condition);
					result=ToolUtil.parseResult(result1);
					if(result.isSuccess()){
						//写入用户信息
						manager.writeUserInfo(result.getMessage());
						SysConstant.isLogin = true;
					}
					//登录数据写入磁盘
					DataUtil.putString(activity,"data.open.id",openId);
					DataUtil.putString(activity,"data.open.name",openName);
					//登录数据写入内存
					SysConstant.isLogin = true;
				}
			}else{
				//用户密码登陆
				condition.put("loginType","AC");
				condition.put("loginName",params[0]);
				condition.put("loginPwd",params[1]);
				SysConstant.sessionId = ToolUtil.getDeviceId(activity);
				String doPost = HttpUtil.doPost(activity,"index/LoginV3",condition);
				result = ToolUtil.parseResult(doPost);
				if (result.isSuccess()) {
					JSONObject jsonObject=new JSONObject(result.getMessage());
					SysConstant.isUpdatePwd = jsonObject.get("isUpdate").toString();
					DataUtil.putString(activity,"refreshToken",jsonObject.get("refreshToken").toString());
					DataUtil.putString(activity,"accessToken",jsonObject.get("accessToken").toString());

					condition.clear();
					String result1 =HttpUtil.doPost(activity,"index/GetCurrentUser",condition);
					Log.d("TAG-----sds---",result1);
					ActionResult result2=ToolUtil.parseResult(result1);

					//写入用户信息
					if(result2.isSuccess())
						manager.writeUserInfo(result2.getMessage());

					// Only a successful user fetch clears the saved open-account id and name and
					// sets the logged-in flag.
					if(result2.isSuccess()){
						//清除第三方登录信息
						DataUtil.putString(activity,"data.open.id","");
						DataUtil.putString(activity,"data.open.name","");
						//登录数据写入内存
						SysConstant.isLogin = true;
						LoginInfo loginInfo = LoginManager.getCurrentLoginInfo(activity);
						if (loginInfo == null)
							loginInfo = new LoginInfo(activity);
						// The name and password are remembered only when the stored LoginInfo has
						// auto-login on; a fresh LoginInfo is used when none is saved.
						if (loginInfo.isAutoLogin() ) {
							loginInfo.setRemeberLoginName(params[0]);
							loginInfo.setRemeberLoginPwd(params[1]);
							loginInfo.setIsUpdatePwd(SysConstant.isUpdatePwd);
							loginInfo.setLoginTime(ToolUtil.getCurrentTime("M月d日 H时m分"));

							manager.writeLoginInfo(loginInfo);//写入登录信息
						}
					}
					// The returned result is the GetCurrentUser outcome, not the LoginV3 one.
					result=result2;

				}else if(!result.isSuccess()&&!StringUtil.stringNotNull(result.getMessage())){
					result.setMessage("登录失败");
				}
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			ActionResult result = new ActionResult();
			result.setSuccess(false);
			result.setMessage("登录失败！");
			return result;
		}
	}

	@Override
	protected void onPostExecute(ActionResult result) {
		// Runs on the UI thread after doInBackground; the callback is optional and receives the
		// result whether or not login succeeded.
		super.onPostExecute(result);
		if (loginComplete != null)
			loginComplete.onComplete(result);
	}

	public interface OnLoginComplete {
		void onComplete(ActionResult result);
	}

}
