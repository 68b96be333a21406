/*
 * Stores login details and user info as JSON strings through DataUtil under fixed keys, and
 * rebuilds them on read. getCurrentLoginInfo turns the stored map back into a LoginInfo. Both it
 * and isAutoLogin lean toward enabling auto login when data is missing. autoLogin first clears the
 * "loginComplete" flag. It then starts UserLoginTask only when stored info allows auto login,
 * using the remembered name and password plus the stored open id and name. isLogining stays true
 * until the task's callback runs.
 */
package com.alrirex.util;

import android.app.Activity;
import android.content.Context;

import com.alrirex.activity.common.IResultCode;
import com.alrirex.model.ActionResult;
import com.alrirex.model.LoginInfo;
import com.alrirex.thread.task.UserLoginTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 登陆管理
 */
public class LoginManager implements IResultCode {

	Activity context;

	public boolean isLogining = false;

	public LoginManager(Activity context) {
		this.context = context;
	}

	/**
	 * 获取当前登陆信息
	 */
	public static LoginInfo getCurrentLoginInfo(Context context) {

		String content  = DataUtil.getString(context, "loginInfoKey");
		Map<String, String> map = ToolUtil.jsonToMap(content);

		// A null or empty map means nothing was saved, so callers get null.
		if(map == null || map.size() == 0) {
			return null;
		}

        LoginInfo loginInfo = null;
		try {
			LoginInfo info = new LoginInfo(context);
			String isAutoLogin = map.get("isAutoLogin");

			// Only the exact string "false" disables auto login; a missing key or any other value
			// enables it.
			if (isAutoLogin != null && isAutoLogin.equals("false")){
				info.setAutoLogin(false);
			} else {
				info.setAutoLogin(true);
			}

			info.setRemeberLoginName(map.get("remeberLoginName"));
			info.setRemeberLoginPwd(map.get("remeberLoginPwd"));
			info.setLoginTime(map.get("loginTime"));
			info.setIsUpdatePwd(map.get("isUpdatePwd"));

			loginInfo = info;
		} catch (Exception e) {
			// Any failure while filling LoginInfo gives null, the same result as no stored data.
			loginInfo = null;
			e.printStackTrace();
		}

		return loginInfo;
	}

	/**
	 * 获取当前用户信息
	 */
	public static Map<String, String> getSysUserInfo(Context context) {
		try {
			String content = DataUtil.getString(context, "userInfoKey");
            return ToolUtil.jsonToMap(content);
		} catch (Exception e) {
            // Any exception while reading or parsing gives null.
            return null;
		}
	}

	/**
	 * 写入用户信息
	 */
	public void writeUserInfo(String content) {
		DataUtil.putString(context, "userInfoKey", content);
	}

	/**
	 * 写入登陆信息
	 */
	public void writeLoginInfo(LoginInfo loginInfo) {
		try {
			Map<String, String> map = new HashMap<String, String>();
			// Saved as the string "true" or "false", matching the check in getCurrentLoginInfo.
			map.put("isAutoLogin", "" + loginInfo.isAutoLogin());
			map.put("remeberLoginName", loginInfo.getRemeberLoginName());
			map.put("remeberLoginPwd", loginInfo.getRemeberLoginPwd());
			map.put("loginTime", loginInfo.getLoginTime());
			map.put("isUpdatePwd", loginInfo.getIsUpdatePwd());

			String content = ToolUtil.mapToJson(map);
			DataUtil.putString(context, "loginInfoKey", content);
		} catch (Exception e) {
			System.out.println("写入登陆信息失败！");
			e.printStackTrace();
		}
	}

	/**
	 * 检查是否自动登录
	 */
	public static boolean isAutoLogin(Context context) {
		LoginInfo loginInfo = getCurrentLoginInfo(context);
		if (loginInfo == null) {
			// With no stored info this reports true; autoLogin still returns early in that case,
			// because it needs stored credentials.
			return true;
		} else {
			return loginInfo.isAutoLogin();
		}
	}

	/**
	 * 设置登录状态是否完成
	 */
	public static void loginComplete(Context context, boolean isComplete) {
        DataUtil.putBoolean(context, "loginComplete", isComplete);
    }

	/**
	 * 检查登录状态是否完成
	 */
	public static boolean isLogingComplete(Context context) {
		// Defaults to false when the flag was never written.
		return DataUtil.getBoolean(context, "loginComplete", false);
	}

	/**
	 * 自动登录
	 */
	public void autoLogin(final UserLoginTask.OnLoginComplete onLoginComplete) {
		// The flag is cleared before any check, so it reads false after this call even when no
		// login starts; this method never sets it to true.
		loginComplete(context, false);

		LoginInfo loginInfo = getCurrentLoginInfo(context);

        loginComplete(context, false);

		if (loginInfo == null || loginInfo.isAutoLogin() == false) {
			return;
		}

		// Set only when a task is actually started; the callback clears it before forwarding the
		// result.
		isLogining = true;

		UserLoginTask userLoginTask = new UserLoginTask(context, new UserLoginTask.OnLoginComplete() {
			@Override
			public void onComplete(ActionResult result) {
				isLogining = false;
				if (onLoginComplete != null) {
					onLoginComplete.onComplete(result);
				}
			}
		});

		String loginName = loginInfo.getRemeberLoginName();
		String loginPwd = loginInfo.getRemeberLoginPwd();

		String openId = DataUtil.getString(context, "data.open.id");
		String openName = DataUtil.getString(context, "data.open.name");

		userLoginTask.setOpenId(openId);
		userLoginTask.setOpenName(openName);
		// The order is name, then password.
		userLoginTask.execute(new String[]{loginName, loginPwd});
	}
}
