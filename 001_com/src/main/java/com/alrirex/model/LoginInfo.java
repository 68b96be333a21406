/*
 * Holds remembered login details in memory: name, password, auto-login flag, last login time and a
 * password-updated flag, plus a Context given to the constructor. Nothing here reads or writes
 * storage; each field changes only through its setter.
 */
package com.alrirex.model;

import android.content.Context;

public class LoginInfo {
    // 用户名
    private String remeberLoginName = "";
    // 密码
    private String remeberLoginPwd = "";

    // 是否自动登录
    private boolean isAutoLogin = true;
    // 上次登录的时间
    private String loginTime = "";

    /**
     * The other fields start empty, with auto-login on and isUpdatePwd set to "false".
     */
    public LoginInfo(Context context) {
        this.context = context;
    }

    Context context;
    // 是否已更新密码
    private String isUpdatePwd = "false";

    public String getRemeberLoginName() {
        return remeberLoginName;
    }

    public void setRemeberLoginName(String remeberLoginName) {
        this.remeberLoginName = remeberLoginName;
    }

    public String getRemeberLoginPwd() {
        return remeberLoginPwd;
    }

    public void setRemeberLoginPwd(String remeberLoginPwd) {
        this.remeberLoginPwd = remeberLoginPwd;
    }

    public boolean isAutoLogin() {
        return isAutoLogin;
    }

    public void setAutoLogin(boolean isAutoLogin) {
        this.isAutoLogin = isAutoLogin;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Kept as text, "false" by default, rather than as a boolean, so callers compare strings.
     */
    public String getIsUpdatePwd() {
        return isUpdatePwd;
    }

    public void setIsUpdatePwd(String isUpdatePwd) {
        this.isUpdatePwd = isUpdatePwd;
    }

}
