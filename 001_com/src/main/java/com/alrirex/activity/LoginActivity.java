/*
 * Runs the app's login and sign-up screen as a three-page pager: index 0 is the password login
 * form, index 1 holds phone, name, invite code and area, and index 2 holds the SMS code submit and
 * the two password fields. A password login goes through UserLoginTask. A WX or QQ login goes
 * through a ShareSDK platform callback, which fills mapList and posts to handler, and handler then
 * runs GetUserInfoTask to call the server. Weibo goes through authorize and then openLogin.
 * Sign-up fills AuthorizeNo from the invite-code lookup, starts an SMS countdown, stores the
 * chosen area ids, and only posts RegisterTask when validateForm passes. Every successful login
 * path reads SysConstant.isUpdatePwd to pick between MainActivity and ResetPwdActivity.
 */
package com.alrirex.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.sys.FindPwd1Activity;
import com.alrirex.activity.user.UserRegisterOpenActivity;
import com.alrirex.activity.ziyuan.ResetPwdActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.model.DensityUtils;
import com.alrirex.model.LoginInfo;
import com.alrirex.thread.CheckNetWorkThread;
import com.alrirex.thread.task.LoadRegisterAgentPersonTask;
import com.alrirex.thread.task.UserLoginTask;
import com.alrirex.util.DataUtil;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.LoginManager;
import com.alrirex.util.StringUtil;
import com.alrirex.util.SysConstant;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.DrawableEditText;
import com.alrirex.view.addressselector.AddressSelector;
import com.alrirex.view.addressselector.BottomDialog;
import com.alrirex.view.addressselector.OnAddressSelectedListener;
import com.alrirex.view.addressselector.model.City;
import com.alrirex.view.addressselector.model.District;
import com.alrirex.view.addressselector.model.Province;
import com.alrirex.view.addressselector.model.Street;
import com.alrirex.view.banner.FixedSpeedScroller;
import com.alrirex.view.banner.loginViewPager;
import com.lljjcoder.citypickerview.widget.CityPicker;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every button on all three pages sends its click to onClick, which switches on the view id. The
 * pager reports scroll positions and selections back here.
 */
public class LoginActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener {

    /**
     * doLogin reads these two fields; they sit on page 0.
     */
    DrawableEditText txtLoginName;
    DrawableEditText txtLoginPwd;
    private Button login;
    private ImageView toOpenLogin_ms;
    private ImageView toOpenLogin_wx;//微信
    private ImageView toOpenLogin_qq;//qq
    private LinearLayout toRegister;
    private LinearLayout toRegister1;
    private LinearLayout toRegister2;
    private LinearLayout toRegister3;
    private TextView tvMimaSame;//两次密码不一致提示
    private TextView toFindPwd;//找回密码
    /**
     * This custom pager exposes getSpeed and setSpeed, which onPageSelected uses to skip pages
     * after a fast swipe.
     */
    private loginViewPager mViewPager;
    private RelativeLayout mAreaLayout;
    private Button mNxetBtn, btnCode;

    private RelativeLayout mViewPagerContainer;
    /**
     * The order in which onCreate adds views fixes the page indices (0 login, 1 register details,
     * 2 code and password) that every setCurrentItem call in onClick depends on.
     */
    private List<View> viewList = new ArrayList<View>();
    private FixedSpeedScroller scroller;
    /**
     * chooseArea stores numeric ids in these as strings, while selectAddress stores trimmed names.
     * validateForm rejects the form if either is empty.
     */
    private String proviceStr, cityStr;
    /**
     * Holds the last position passed to onPageScrolled. onPageSelected uses it as the base for its
     * skip jumps.
     */
    private int mPosition;
    ViewpagerAdapter adpters;
    private TextView txtVProvince, txtVCity;
    private DrawableEditText txtVRegisterPhone;
    private DrawableEditText txtVRegisterName;
    private DrawableEditText txtVRegisterPwd;
    private DrawableEditText txtVRegisterPwd2, txtVYaoqingCode;
    private DrawableEditText txtVRegisterCode;
    private TextView txtAgentPerson;
    /**
     * Each edit of the invite code clears this, and only LoadAgentPersonListener sets it again.
     * RegisterTask sends it as "Source", and validateForm checks it first.
     */
    private String AuthorizeNo = "";//邀请人查询返回的授权码
    private Button doRegister;
    private TextView txtArea;
    /**
     * authorize and toOpenLogin set these. openLogin and RegisterTask read them, so they stay null
     * when no third-party login happened.
     */
    String openId;
    String openType = "";
    String openName;
    private UMShareAPI umShareAPI;
    /**
     * toOpenLogin sets this only for WX and QQ. GetUserInfoTask maps WEIXIN to "WX" and any other
     * value, null included, to "QQ".
     */
    SHARE_MEDIA platform;
    /**
     * Holds the third-party profile: the WX and QQ callbacks fill it from exported SDK data, or
     * umAuthListener fills it. GetUserInfoTask reads keys from it on the next step.
     */
    private Map<String, String> mapList;
    /**
     * These are the message codes handler switches on. Wechatha and QQha both end in
     * GetUserInfoTask; they differ only in which platform sent them.
     */
    int CODE_OK = 0;
    int CODE_ERROR = 1;
    int CODE_CANCEL = 2;
    int Wechatha=3 ;
    int QQha=4;
    /**
     * Only the WX callback fills this. Both registration intents pass it along.
     */
    String UnionID = "";

    /**
     * This handler is created as a field while the activity is being built, so its messages run on
     * the UI thread. That lets the SDK callbacks start tasks and show tips safely from it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The wait is dismissed before any branch runs. A code with no branch, such as the -1
            // that authorize sends, therefore just closes the dialog.
            hideWait();
            if (msg.what == CODE_OK) {//授权登录成功
                openLogin();
            } else if (msg.what == CODE_CANCEL) {
                showTip("授权取消");
            } else if (msg.what == CODE_ERROR) {
                showTip("授权失败");
            }else if(msg.what == Wechatha){
                new GetUserInfoTask().execute();

            }else if(msg.what==QQha){
                new GetUserInfoTask().execute();
            }
        }
    };
    /**
     * Routes UMShareAPI auth results: a completed auth stores the data and starts GetUserInfoTask,
     * while errors and cancels clear QQLoginStatus and show a tip.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {//授权开始的回调
            showWaitDialog("正在获取授权信息...");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            mapList = data;
            // A null result map stops here, so GetUserInfoTask never runs with missing data.
            if (mapList == null)
                return;
            //登入成功
            new GetUserInfoTask().execute();//获取用户信息
        }

        @Override
        public void onError(SHARE_MEDIA platform, int actin, Throwable i) {
            Log.i("xh", "onError>>>>>>" + actin + i + LoginActivity.this.platform);
            //授权失败
            hideWaitDialog();
            SysConstant.QQLoginStatus = false;
            showTip("授权失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int actin) {
            Log.i("xh", "onCancel>>>>>>");
            hideWaitDialog();
            SysConstant.QQLoginStatus = false;
            showTip("取消授权");
        }
    };

    /**
     * The message's what field carries the seconds left. GetCodeTask's countdown thread posts
     * values from 60 down to 1, one per second.
     */
    Handler textHandler = new Handler() {
        //验证码倒计时
        @Override
        public void handleMessage(Message msg) {
            // A value of 1 ends the countdown: the label resets and the button can be pressed
            // again. For example, 60 shows "60秒后可重发" and 1 shows "重新发送".
            if (msg.what <= 1) {
                btnCode.setText("重新发送");
                btnCode.setClickable(true);
            } else {
                btnCode.setText(msg.what + "秒后可重发");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, or the window rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login_home_page);
        umShareAPI = UMShareAPI.get(this);
        mViewPager = (loginViewPager) findViewById(R.id.viewpager);
        mViewPagerContainer = (RelativeLayout) findViewById(R.id.viewPagerContainer);

        // All three pages are inflated with no parent because the adapter attaches them to the
        // pager itself.
        LayoutInflater li = LayoutInflater.from(this);
        View views0 = li.inflate(R.layout.login, null);
        View views1 = li.inflate(R.layout.user_register, null);
        View views2 = li.inflate(R.layout.login_signup_code, null);
        //登录界面
        txtLoginName = (DrawableEditText) views0.findViewById(R.id.txtLoginName);
        txtLoginPwd = (DrawableEditText) views0.findViewById(R.id.txtLoginPwd);
        login = (Button) views0.findViewById(R.id.login);
        toOpenLogin_wx = (ImageView) views0.findViewById(R.id.toOpenLogin_wx);
        toOpenLogin_qq = (ImageView) views0.findViewById(R.id.toOpenLogin_qq);
        toOpenLogin_ms = (ImageView) views0.findViewById(R.id.toOpenLogin_ms);
        toRegister = (LinearLayout) views0.findViewById(R.id.toRegister);
        //注册界面
        toRegister1 = (LinearLayout) views1.findViewById(R.id.toRegister1);
        //验证码界面
        toRegister2 = (LinearLayout) views2.findViewById(R.id.toRegister2);
        toRegister3 = (LinearLayout) views2.findViewById(R.id.toRegister3);

        toFindPwd = (TextView) views0.findViewById(R.id.toFindPwd);


        //登录页面 设置监听事件
        login.setOnClickListener(this);

        toOpenLogin_wx.setOnClickListener(this);
        toOpenLogin_qq.setOnClickListener(this);
        toOpenLogin_ms.setOnClickListener(this);
        toRegister.setOnClickListener(this);
        //注册界面设置监听事件
        toRegister1.setOnClickListener(this);
        //验证码界面设置监听事件
        toRegister2.setOnClickListener(this);
        toRegister3.setOnClickListener(this);

        toFindPwd.setOnClickListener(this);

        txtVRegisterPhone = (DrawableEditText) views1.findViewById(R.id.txtVRegisterPhone);//注册的手机

        txtVRegisterName = (DrawableEditText) views1.findViewById(R.id.txtVRegisterName);//姓名
        // The name field is capped at 10 characters.
        txtVRegisterName.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        txtVRegisterCode = (DrawableEditText) views1.findViewById(R.id.txtVRegisterCode);//验证码
        txtVYaoqingCode = (DrawableEditText) views1.findViewById(R.id.txtVYaoqingCode);//邀请码
        txtAgentPerson = (TextView) views1.findViewById(R.id.txtAgentPerson);//邀请人
        txtArea = (TextView) views1.findViewById(R.id.signup_area);//显示所选地区
        mAreaLayout = (RelativeLayout) views1.findViewById(R.id.area_layout);//选择地区
        mNxetBtn = (Button) views1.findViewById(R.id.next);//下一步按钮
        btnCode = (Button) views1.findViewById(R.id.btnCode);//获取验证码


        doRegister = (Button) views2.findViewById(R.id.doRegister);//提交注册
        txtVRegisterPwd = (DrawableEditText) views2.findViewById(R.id.txtVRegisterPwd);//密码
        txtVRegisterPwd2 = (DrawableEditText) views2.findViewById(R.id.txtVRegisterPwd2);//确认密码
        tvMimaSame=(TextView)views2.findViewById(R.id.mimasame);//两次密码不一致提示


        //验证码界面设置监听事件
        btnCode.setOnClickListener(this);
        doRegister.setOnClickListener(this);
        //注册界面注册监听事件
        mAreaLayout.setOnClickListener(this);
        mNxetBtn.setOnClickListener(this);
        // Runs on every edit of the invite code and decides whether to look up the inviting
        // person.
        txtVYaoqingCode.getEditText().addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Clearing first means a code that was verified and then edited can no longer pass
                // validateForm until a new lookup answers.
                AuthorizeNo = "";
                // Only 10- or 11-character codes trigger a lookup. Typing an 11-character code
                // starts one lookup at 10 characters and another at 11, and each keystroke clears
                // AuthorizeNo again.
                if (StringUtil.stringNotNull(s.toString()) && (s.length() == 10 || s.length() == 11)) {
                    // 邀请码长度合适时查询邀请人
                    new LoadRegisterAgentPersonTask(LoginActivity.this, txtVYaoqingCode.getEditText(),
                            txtAgentPerson, new LoadAgentPersonListener()).execute();
                } else {
                    // Any other length hides the inviter row that LoadAgentPersonListener shows.
                    findViewById(R.id.contentYaoqingren).setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The pages must be added in this order, and before initViewPager, because the adapter
        // wraps this same list.
        viewList.add(views0);//把每个布局添加到集合里面
        viewList.add(views1);
        viewList.add(views2);
        initViewPager();
        new CheckNetWorkThread(LoginActivity.this).start();//验证网络是否可用
        // 已有第三方登录记录时停留在登录页，否则对自动登录用户直接登录进入
        String data = DataUtil.getString(this, "data.open.id");
        if (StringUtil.stringNotNull(data)) {
            return;
        }
        LoginInfo loginInfo = LoginManager.getCurrentLoginInfo(this);
        // Auto-login needs all of these: a saved LoginInfo, the auto flag, and a non-empty name,
        // password and isUpdatePwd value.
        if (loginInfo != null && loginInfo.isAutoLogin() && StringUtil.stringNotNull(loginInfo.getRemeberLoginName())
                && StringUtil.stringNotNull(loginInfo.getRemeberLoginPwd()) && StringUtil.stringNotNull(loginInfo.getIsUpdatePwd())) {
            Intent intent;
            //已修改过密码时进入主页，否则先重置密码
            if (loginInfo.getIsUpdatePwd().equalsIgnoreCase("true")) {
                intent = new Intent(LoginActivity.this, MainActivity.class);
            } else {
                intent = new Intent(LoginActivity.this, ResetPwdActivity.class);
                intent.putExtra("type", "1");
            }
            startActivity(intent);
            // Finishing removes the login screen from the back stack.
            finish();
        }
    }

    /**
     * 使用第三方开通登录
     *
     * @param view
     */
    public void toOpenLogin(View view, String type) {
        // The view's tag, not the type argument, decides the platform. The tag must read "WX",
        // "QQ" or "MS", and a missing tag throws here.
        openType = view.getTag().toString();

        if (openType.equals("WX")) {//微信登录
            platform = SHARE_MEDIA.WEIXIN;
            Platform plat = ShareSDK.getPlatform(Wechat.NAME);
            // This is called with false before the listener is set up and again before showUser.
            plat.SSOSetting(false);
            if (!plat.isClientValid())//判断设备是否安装微信客户端
            {
                showTip("请先安装微信");
            }
            if (plat.isAuthValid()) {//判断是否授权

                // Any stored authorization is removed, so each tap runs a fresh authorization and
                // a fresh profile fetch.
                plat.removeAccount(true);//移除授权状态和授权信息

            }

            // The WX callback turns the exported platform data into mapList and hands off to
            // handler.
            plat.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                    String userId = platform.getDb().getUserId(); // 获取用户账号
                    String s = platform.getDb().exportData();
                    // ToolUtil converts the exported JSON into the String map that GetUserInfoTask
                    // reads for nickname, userID, token and unionid.
                    mapList = ToolUtil.jsonToMap(s);

                    Log.d("ShareSDK", "onComplete ---->  登录成功");
                    UnionID = mapList.get("unionid");
                    if (mapList == null)
                        return;
                    // Posting to handler moves the server login onto the UI-thread handler, which
                    // starts GetUserInfoTask.
                    handler.sendEmptyMessage(Wechatha);
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    // Errors and cancels are only logged; no handler message is sent.
                    Log.d("ShareSDK", "onError ---->  登录失败" +throwable.toString());
                    Log.d("ShareSDK", "onError ---->  登录失败" +throwable.getStackTrace().toString());
                    Log.d("ShareSDK", "onError ---->  登录失败" +throwable.getMessage());

                }

                @Override
                public void onCancel(Platform platform, int i) {
                    Log.d("ShareSDK", "onCancel ---->  登录取消");
                }
            });
            plat.SSOSetting(false);  //设置false表示使用SSO授权方式
            // showUser starts authorization and a profile request. Results arrive in the listener
            // set above.
            plat.showUser(null);//执行登录，登录后在回调里面获取用户资料

        } else if (openType.equals("QQ")) {
            //qq登录
            platform = SHARE_MEDIA.QQ;
            // The QQ path mirrors WX except that it does not read a unionid into UnionID.
            Platform plat = ShareSDK.getPlatform(QQ.NAME);
            plat.SSOSetting(false);  //设置false表示使用SSO授权方式
            if (!plat.isClientValid())//判断设备是否安装QQ客户端
            {
                showTip("请先安装QQ");

            }
            if (plat.isAuthValid()) {//判断是否授权

                plat.removeAccount(true);//移除授权状态和授权信息

            }

            plat.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                    Log.d("ShareSDK", "onComplete ---->  登录成功");
                    String userId = platform.getDb().getUserId(); // 获取用户账号
                    String s = platform.getDb().exportData();
                    mapList = ToolUtil.jsonToMap(s);
                    if (mapList == null)
                        return;
                    // The QQha code reaches the same GetUserInfoTask as WX; the platform field
                    // tells the two apart.
                    handler.sendEmptyMessage(QQha);
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    Log.d("ShareSDK", "onError ---->  登录失败" +throwable.toString());
                    Log.d("ShareSDK", "onError ---->  登录失败" +throwable.getStackTrace().toString());
                    Log.d("ShareSDK", "onError ---->  登录失败" +throwable.getMessage());

                }

                @Override
                public void onCancel(Platform platform, int i) {
                    Log.d("ShareSDK", "onCancel ---->  登录取消");
                }
            });
            plat.SSOSetting(false);  //设置false表示使用SSO授权方式
            plat.showUser(null);//执行登录，登录后在回调里面获取用户资料

        } else if (openType.equals("MS")) {//微博登录
            // This local variable shadows the platform field, so the field keeps whatever value it
            // had before for this path.
            Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);

            if (platform == null) {
                showTip("获取平台失败");
                return;
            }
            authorize(platform);

        }
    }

    private void authorize(Platform plat) {
        // When the client is present, the stored account id and name are reused without a new
        // authorization.
        if (plat.isClientValid()) {

            String userId = plat.getDb().getUserId();
            openId = userId;
            openName = plat.getDb().getUserName();
            // A stored id logs in straight away through openLogin. A null id only shows a tip.
            if (userId != null) {
                // 使用已存在的授权进行登录
                showTip("您已授权，登录中...");
                openLogin();
            } else {
                showTip("请重新启动APP重试");
            }
            return;
        }
        // Each outcome is turned into a handler code, so the UI reacts on the handler's thread.
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform errorPlat, int action, Throwable throwable) {
                handler.sendEmptyMessage(CODE_ERROR);
            }

            @Override
            public void onComplete(Platform plat, int action,
                                   HashMap<String, Object> res) {
                // Only the user-info action counts as success. Any other action sends -1, which
                // handler only answers by hiding the wait.
                if (action == Platform.ACTION_USER_INFOR) {
                    // 成功授权，使用此账号登录
                    openId = plat.getDb().getUserId();
                    openName = plat.getDb().getUserName();
                    handler.sendEmptyMessage(CODE_OK);
                } else {
                    handler.sendEmptyMessage(-1);
                }
            }

            @Override
            public void onCancel(Platform cancelPlat, int action) {
                handler.sendEmptyMessage(CODE_CANCEL);
            }
        });
        // This path asks for SSO with true, unlike the false used for WX and QQ.
        plat.SSOSetting(true);
        plat.showUser(null);
        // The wait dialog opens after showUser. handler's hideWait closes it when a result message
        // arrives.
        showWaitTranslate("正在获取授权信息...", null);
    }

    // 使用开放授权登录 openId
    private void openLogin() {
        // Logs in with the open identity from authorize, using the openId and openName fields as
        // they are at call time.
        UserLoginTask loginTask = new UserLoginTask(this,
                new UserLoginTask.OnLoginComplete() {
                    @Override
                    public void onComplete(ActionResult result) {
                        hideWait();
                        // A failed open login is treated as an unbound account, and the dialog
                        // offers registration.
                        if (result.isSuccess()) {
                            showTip("登陆成功！");
                            Intent intent;
                            // Same routing as doLogin: the shared isUpdatePwd flag decides between
                            // the main and reset screens.
                            if (SysConstant.isUpdatePwd.equalsIgnoreCase("true")) {
                                intent = new Intent(LoginActivity.this, MainActivity.class);
                            } else {
                                intent = new Intent(LoginActivity.this, ResetPwdActivity.class);
                                intent.putExtra("type", "1");
                            }

                            startActivity(intent);
                            finish();
                        } else {
                            // 未绑定账号，提示注册
                            showDialogByText("提示", "此微信号暂未绑定任何账号信息，" +
                                    "您可以选择【注册新账号】或使用【账号密码登录】", "注册新账号", "账号密码登录",
                                    new onDialogClick() {

                                        @Override
                                        public void onClick() {
                                            // The register choice passes the open identity and
                                            // UnionID on. Request code 100 brings the result back
                                            // through onActivityResult.
                                            Intent intent = new Intent(LoginActivity.this,
                                                    UserRegisterOpenActivity.class);
                                            intent.putExtra("openId", openId);
                                            intent.putExtra("registerName", openName);
                                            intent.putExtra("openType", openType);
                                            intent.putExtra("UnionID", UnionID);
                                            startActivityForResult(intent, 100);

                                        }

                                    }
                            );
                        }
                    }
                });
        // The setters must run before execute so the task sees the identity.
        loginTask.setOpenId(openId);
        loginTask.setOpenName(openName);
        loginTask.setOpenType(openType);
        showWaitTranslate("正在登陆，请稍后...", loginTask);
        loginTask.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are always passed to UMShareAPI first so its auth flow can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Only this exact result code retries openLogin, using the openId still held in the
        // fields.
        if (resultCode == 1000238) {
            hideWait();
            openLogin();
        }
    }

    public void toFindPwd(View view) {
        startActivity(new Intent(this, FindPwd1Activity.class));
    }

    /**
     * 点击登录按钮
     */
    public void doLogin(View view) {
        // Empty checks run in order, name first. The first empty field gets focus and stops the
        // login.
        if (!StringUtil.stringNotNull(txtLoginName.getText().toString())) {

            showTip("登录名不能为空！");
            requestFocus(txtLoginName);
            return;
        }
        if (!StringUtil.stringNotNull(txtLoginPwd.getText().toString())) {

            showTip("登陆密码不能为空！");
            requestFocus(txtLoginPwd);
            return;
        }

        // The callback routes by the shared isUpdatePwd flag on success and shows the server
        // message on failure.
        UserLoginTask loginTask = new UserLoginTask(this,
                new UserLoginTask.OnLoginComplete() {


                    @Override
                    public void onComplete(ActionResult result) {
                        hideWait();
                        if (result.isSuccess()) {
                            showTip("登陆成功！");
                            Intent intent;
                            if (SysConstant.isUpdatePwd.equalsIgnoreCase("true")) {
                                intent = new Intent(LoginActivity.this, MainActivity.class);
                            } else {
                                intent = new Intent(LoginActivity.this, ResetPwdActivity.class);
                                intent.putExtra("type", "1");
                            }

                            startActivity(intent);
                            finish();
                        } else {
                            showTip(result.getMessage());
                        }

                    }
                });
        showWaitTranslate("正在登陆，请稍后...", loginTask);
        // The name and password are passed to the task as its two execute parameters.
        loginTask.execute(txtLoginName.getText().toString(),
                txtLoginPwd.getText().toString());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Tracks the left-most visible page while dragging, for use by onPageSelected.
        mPosition = position;

    }

    @Override
    public void onPageSelected(int position) {
        Log.d("TAG 速度----", "" + mViewPager.getSpeed());
        // Speeds beyond ±1800 count as a fast swipe. Anything between just keeps the normal page
        // selection.
        if (mViewPager.getSpeed() < -1800) {//快速的向右移动
            // A fast swipe jumps two past the scroll position. From position 1 the target is 3,
            // which ViewPager clamps to the last page, 2.
            mViewPager.setCurrentItem(mPosition + 2);
            // The speed is reset so the next selection does not trigger another jump.
            mViewPager.setSpeed(0);

        } else if (mViewPager.getSpeed() > 1800) {//快速的向左移动
            // The guard stops a jump to -1 when already on the first page.
            if (mPosition > 0) {
                mViewPager.setCurrentItem(mPosition - 1);
                mViewPager.setSpeed(0);

            }
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            /*登录的按钮事件*/
            //跳转到注册界面
            case R.id.toRegister:
            {
                // Any failure of the reflective write is printed and ignored. The notify and
                // setCurrentItem calls below still move the pager to page 1.
                try {
                    Field mcurItem = mViewPager.getClass().getField("mCurItem");
                    mcurItem.setAccessible(true);
                    mcurItem.setInt(mViewPager, 1);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                adpters.notifyDataSetChanged();
                mViewPager.setCurrentItem(1);
                break;
            }
            //第三方登录
            case R.id.toOpenLogin_wx:
                // The string argument has no effect on the result; toOpenLogin reads the view's
                // tag.
                toOpenLogin(v, "WX");
                break;
            case R.id.toOpenLogin_qq:
                toOpenLogin(v, "QQ");
                break;
            case R.id.toOpenLogin_ms:
                toOpenLogin(v, "MS");
                break;
            //登录按钮
            case R.id.login:
                doLogin(v);
                break;
            //找回密码
            case R.id.toFindPwd:
                toFindPwd(v);
                break;


            /*注册页面事件*/
            case R.id.toRegister1:
            {
                // Goes back from the details page to the login page.
                try {
                    Field mcurItem = mViewPager.getClass().getField("mCurItem");
                    mcurItem.setAccessible(true);
                    mcurItem.setInt(mViewPager, 0);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                adpters.notifyDataSetChanged();
                mViewPager.setCurrentItem(0);
                break;
            }

            /*验证码 密码界面*/
            //跳转到注册界面
            case R.id.toRegister2:
            {
                // Goes from the code page back to the details page.
                try {
                    Field mcurItem = mViewPager.getClass().getField("mCurItem");
                    mcurItem.setAccessible(true);
                    mcurItem.setInt(mViewPager, 1);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                adpters.notifyDataSetChanged();
                mViewPager.setCurrentItem(1);
                break;
            }

            case R.id.toRegister3:
            {
                // Goes from the code page straight to the login page.
                try {
                    Field mcurItem = mViewPager.getClass().getField("mCurItem");
                    mcurItem.setAccessible(true);
                    mcurItem.setInt(mViewPager, 0);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                adpters.notifyDataSetChanged();
                mViewPager.setCurrentItem(0);
                break;
            }
            //跳转到验证码界面---》点击确定按钮
            case R.id.next:
                // Moves to page 2 with no checks. All field validation waits until doRegister.
                try {
                    Field mcurItem = mViewPager.getClass().getField("mCurItem");
                    mcurItem.setAccessible(true);
                    mcurItem.setInt(mViewPager, 2);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                adpters.notifyDataSetChanged();
                mViewPager.setCurrentItem(2);
                break;
            case R.id.doRegister:
                doRegister(v);
                break;
            case R.id.btnCode:
                getCode(v);
                break;
            case R.id.area_layout:
                //  点击后界面显示地址
                chooseArea(v);
                break;

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    // 更改ViewPager的滑动速度
    private void setViewPagerSpeed(int duration) {
        // Swaps ViewPager's private scroller for a FixedSpeedScroller so page changes animate over
        // the given number of milliseconds. If reflection fails, the default scroller stays in
        // place.
        try {
            Field mScroller;
            // The field is looked up on ViewPager.class because it is declared there, not on the
            // loginViewPager subclass.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            Interpolator sInterpolator = new AccelerateInterpolator();
            scroller = new FixedSpeedScroller(LoginActivity.this,
                    sInterpolator);
            mScroller.set(mViewPager, scroller);
            // The duration is set after the scroller is installed. The pager reads it on each
            // scroll, so initViewPager's 250 applies to every page change.
            scroller.setmDuration(duration);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void initViewPager() {
        // The pager is five sixths of the window wide and as tall as the window. For a
        // 1080-pixel-wide window that gives 900 pixels, leaving room to see the neighbouring
        // pages.
        RelativeLayout.LayoutParams mViewPagerParams = new RelativeLayout.LayoutParams(
                DensityUtils.getWindowWidth(this) * 5 / 6,
                DensityUtils.getWindowHeight(this)
        );
        // 设置子组件是否具有和父组件一样的剪切区域
        mViewPager.setClipChildren(false);
        // Turning off clipping on both the pager and its container lets the scaled side pages draw
        // outside the pager's bounds.
        mViewPagerContainer.setClipChildren(false);
        mViewPager.setLayoutParams(mViewPagerParams);

        adpters = new ViewpagerAdapter(viewList);
        mViewPager.setAdapter(adpters);
        adpters.notifyDataSetChanged();
        // The true flag reverses the drawing order while ZoomOutPageTransformer scales the pages.
        mViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        // A limit of 2 keeps all three pages attached, so text typed on any page survives page
        // changes.
        mViewPager.setOffscreenPageLimit(2);//可以想象成预加载的概念
        // The negative margin of 20 dp makes neighbouring pages overlap the current one.
        mViewPager.setPageMargin(-DensityUtils.dip2px(20));
        setViewPagerSpeed(250);//设置滑动的速度
        mViewPagerContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches on the container outside the narrower pager are forwarded to it, so
                // swiping the visible side pages still scrolls.
                return mViewPager.dispatchTouchEvent(event);
            }
        });
    }

    /**
     * Serves the three pre-inflated views. Each position always returns the same View instance.
     */
    class ViewpagerAdapter extends PagerAdapter {
        private List<View> viewList;//view数组的view集合

        public ViewpagerAdapter(List<View> viewLists) {
            this.viewList = viewLists;

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {//添加当前页卡
            // The same view object is added back each time, so field contents persist even after
            // destroyItem has detached it.
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public int getCount() {//页卡的数量
            return viewList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {//移除一个页卡
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {//判断View是否与对象对应
            // Pages are the View objects themselves, so identity is the match test.
            return view == object;
        }
    }

    /**
     * Shrinks and fades pages as they move away from the centre.
     */
    class ZoomOutPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.7f;
        private static final float MIN_ALPHA = 0.5f;

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();
            int pageHeight = view.getHeight();
            // Pages entirely to the left get the minimum scale and alpha.
            if (position < -1) { // [-Infinity,-1)
                view.setAlpha(MIN_ALPHA);
                view.setScaleX(MIN_SCALE);
                view.setScaleY(MIN_SCALE);
            } else if (position <= 1) {
                // The scale falls linearly from 1 at the centre and is floored at 0.7. At position
                // -0.2 it is 0.8; at -0.5 it hits the 0.7 floor.
                float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                // The translation pulls side pages toward the centre. At -0.5 the scale set here
                // is 1 + 0.3 × -0.5 = 0.85, which overrides scaleFactor for the view's scale.
                if (position < 0) {
                    view.setTranslationX(horzMargin - vertMargin / 2);
                    float scaleX = 1 + 0.3f * position;
                    view.setScaleX(scaleX);
                    view.setScaleY(scaleX);
                } else {
                    view.setTranslationX(-horzMargin + vertMargin / 2);
                    float scaleX = 1 - 0.3f * position;
                    view.setScaleX(scaleX);
                    view.setScaleY(scaleX);
                }
                // Alpha maps scaleFactor from the range 0.7–1 onto 0.5–1. At -0.2 that is 0.5 +
                // (0.1 / 0.3) × 0.5, about 0.67.
                view.setAlpha(MIN_ALPHA +
                        (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));

            } else { // (1,+Infinity]
                view.setScaleX(MIN_SCALE);
                view.setScaleY(MIN_SCALE);
                view.setAlpha(MIN_ALPHA);
            }
        }
    }


    /*
        提交注册信息
    */
    @SuppressLint("NewApi")
    class RegisterTask extends AsyncTask<String, Integer, String> {

        /**
         * RegisterTask posts the registration form and returns "success", the server's message, or
         * "error" if an exception occurred.
         */
        @Override
        protected void onPreExecute() {
            showWaitTranslate("正在注册用户信息...", this);
        }

        @Override
        protected String doInBackground(String... params) {
            ActionResult result;
            try {

                // The field values are read when the background work runs, so edits made after the
                // tap but before this point are included.
                Map<String, String> map = new HashMap<>();
                map.put("Phone", txtVRegisterPhone.getText().toString());
                map.put("MemberName", txtVRegisterName.getText().toString());
                // The ids come from chooseArea. validateForm has already ensured both are
                // non-empty.
                map.put("CityID", cityStr);
                map.put("ProvinceID", proviceStr);
                map.put("Source", AuthorizeNo);
                map.put("ValidateCode", txtVRegisterCode.getText().toString());
                map.put("LoginPwd", txtVRegisterPwd.getText().toString());
                map.put("LoginPwd2", txtVRegisterPwd2.getText().toString());
                // These hold the open identity only if a third-party login ran in this activity;
                // otherwise they are null.
                map.put("OpenID", openId);
                map.put("WeChatNickName", openName);

                String jsonStr = HttpUtil.doPost(LoginActivity.this, "Index/Regist",
                        map);

                result = ToolUtil.parseResult(jsonStr);
                // On failure the server's message is returned so onPostExecute can show it.
                if (result.isSuccess()) {
                    return "success";
                } else {
                    return result.getMessage();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "error";
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            // Only success returns to the login page. Every other outcome leaves the user on the
            // code page with a tip.
            if (result.equals("success")) {
                //注册成功之后转到登录页面，失败的话留在验证码界面
                showTip("注册成功，您现在可以使用此手机号登录");
                try {
                    Field mcurItem = mViewPager.getClass().getField("mCurItem");
                    mcurItem.setAccessible(true);
                    mcurItem.setInt(mViewPager, 0);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                adpters.notifyDataSetChanged();
                mViewPager.setCurrentItem(0);

            } else if (result.equals("error")) {
                showTip("注册失败");
            } else if (StringUtil.stringNotNull(result)) {
                showTip(result);
            } else {
                showTip("注册失败");
            }
        }
    }

    /**
     * 提交注册信息
     *
     * @param view
     */
    public void doRegister(View view) {

        // Submits only after every check in validateForm passes.
        if (validateForm()) {
            RegisterTask registerTask = new RegisterTask();
            registerTask.execute();
        }
    }

    /**
     * The checks run in a fixed order and stop at the first failure with a tip, so only one
     * problem is reported at a time.
     */
    private boolean validateForm() {
        String mTel = txtVRegisterPhone.getText().toString();//注册的手机号码
        String reName = txtVRegisterName.getText().toString();
        String reMi = txtVRegisterPwd.getText().toString();//注册的密码
        String reMi2 = txtVRegisterPwd2.getText().toString();//确认密码
        String mCode = txtVRegisterCode.getText().toString();//验证码
        // The invite code is checked first; it counts as valid only once a lookup has filled
        // AuthorizeNo.
        if (!StringUtil.stringNotNull(AuthorizeNo)) {
            showTip("邀请码不正确");
            requestFocus(txtVYaoqingCode);
            return false;
        }

        if (!StringUtil.stringNotNull(mTel)) {
            showTip("请输入注册手机号码");
            requestFocus(txtVRegisterPhone);
            return false;
        }
        if (!StringUtil.stringNotNull(reName)) {
            showTip("请输入用户姓名");
            requestFocus(txtVRegisterName);
            return false;
        }
        // The area is checked without moving focus, since it is picked in a dialog.
        if (!StringUtil.stringNotNull(proviceStr) || !StringUtil.stringNotNull(cityStr)) {
            showTip("请选择所在区域");
            return false;
        }
        if (!StringUtil.stringNotNull(reMi)) {
            showTip("请输入登录密码");
            requestFocus(txtVRegisterPwd);
            return false;
        }
        if (!StringUtil.stringNotNull(reMi2)) {
            showTip("请输入确认密码");
            requestFocus(txtVRegisterPwd2);
            return false;
        }
        // On a mismatch the inline warning below the confirm field is shown as well as the tip.
        if (!reMi.equals(reMi2)) {
            showTip("两次输入的密码不一致");
            tvMimaSame.setVisibility(View.VISIBLE);
            requestFocus(txtVRegisterPwd2);
            return false;
        }

        if (!StringUtil.stringNotNull(mCode)) {
            showTip("请输入验证码");
            requestFocus(txtVRegisterCode);
            return false;
        }
        return true;

    }

    /**
     * Asks the server to send an SMS code to the typed phone and starts the resend countdown on
     * success.
     */
    class GetCodeTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            ActionResult result;
            try {
                Map<String, String> map = new HashMap<>();
                map.put("phone", txtVRegisterPhone.getText().toString());
                // The "Status" value is fixed and sent as-is with the phone number.
                map.put("Status", "2");
                String jsonStr = HttpUtil.doPost(LoginActivity.this, "Mobile/SendValidateCode",
                        map);
                result = ToolUtil.parseResult(jsonStr);
                if (result.isSuccess())
                    return "success";
                else
                    return result.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "error";
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            if (result.equals("success")) {
                showTip("已发送短信，请注意查收");
                // The button is locked until textHandler receives the final tick.
                btnCode.setClickable(false);

                // 60秒倒计时后允许重发
                new Thread() {
                    // The counter starts at 60, so the lock lasts about 60 seconds.
                    int count = 60;

                    @Override
                    public void run() {
                        while (count > 0) {
                            try {
                                // An interrupted sleep is ignored and the countdown goes on.
                                Thread.sleep(1000);
                            } catch (Exception e) {
                            }
                            // The post-decrement sends the value before lowering it: 60 first, 1
                            // last, then count reaches 0 and the loop ends.
                            textHandler.sendEmptyMessage(count--);
                        }

                    }
                }.start();
            } else if (result.equals("error")) {
                showTip("发送失败");
            } else {
                showTip(result);
            }
        }
    }

    /**
     * 获取手机验证码
     *
     * @param view
     */
    public void getCode(View view) {
        // The format check happens before any network call. A bad number gets focus and no request
        // is sent.
        if (ToolUtil.checkMobileNumber(txtVRegisterPhone.getText().toString())) {
            GetCodeTask getCodeTask = new GetCodeTask();
            // The wait is shown with the task and closed in GetCodeTask.onPostExecute.
            showWaitTranslate("正在发送短信，请稍后...", getCodeTask);
            getCodeTask.execute();
        } else {
            showTip("手机号码格式不正确");
            requestFocus(txtVRegisterPhone);
        }
    }

    /**
     * Receives the lookup result for the invite code.
     */
    class LoadAgentPersonListener implements LoadRegisterAgentPersonTask.OnLoadAgentPersonListener {
        @Override
        public void onComplete(String result) {
            findViewById(R.id.contentYaoqingren).setVisibility(View.VISIBLE);
            // This stores the value RegisterTask sends as Source.
            AuthorizeNo = result;
        }
    }

    /**
     * 选择地区
     *
     * @param v
     */
    public void chooseArea(View v) {
        // Opens a two-level province and city picker.
        BottomDialog.show(this, new OnAddressSelectedListener() {//选择地理位置信息
            @Override
            public void onAddressSelected(Province province, City city, District county, Street street) {
                // The numeric ids are turned into strings for the form; only the names are shown
                // to the user.
                cityStr = city.id + "";
                proviceStr = province.id + "";
                String str = province.name + "-" + city.name;
                txtArea.setText(str);
                // The dialog is closed explicitly once a choice is made.
                BottomDialog.dismisss();
            }
        }, AddressSelector.Level.TWO);//滑动选择省市

    }


    /**
     * 选择省份
     */
    private void selectAddress() {
        // Builds a city picker with preset style and default place. Unlike chooseArea, its result
        // stores names, not ids.
        final CityPicker cityPicker = new CityPicker.Builder(this)
                .textSize(14)
                .titleBackgroundColor("#FFFFFF")
                .confirTextColor("#696969")
                .cancelTextColor("#696969")
                .province("江苏省")
                .city("徐州市")
                .district("铜山区")
                .textColor(Color.parseColor("#000000"))
                .provinceCyclic(true)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(7)
                .itemPadding(10)
                .onlyShowProvinceAndCity(false)
                .build();
        cityPicker.show();
        //监听方法，获取选择结果
        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(String... citySelected) {
                // The picker returns the province, city, district and postal code at indices 0 to
                // 3. Only the first two are kept.
                String province = citySelected[0];
                String city = citySelected[1];
                //区县
                String district = citySelected[2];
                //邮编
                String code = citySelected[3];
                //省份
                proviceStr = province.trim();
                //城市
                cityStr = city.trim();
                txtArea.setText(province.trim() + "-" + city.trim());

            }
        });

    }


    /**
     * 获取第三方用户信息并登录
     */
    class GetUserInfoTask extends com.alrirex.thread.task.AsyncTask {
        /**
         * Runs the server login for a WX or QQ identity held in mapList. It then either finishes
         * into the app or opens third-party registration.
         */
        @Override
        public String doInBackground(String[] params) {
            showWaitDialog("正在登陆...");
            try {
                // An empty or null profile gives up and returns a message for onPostExecute to
                // show.
                if (mapList != null && mapList.size() > 0) {
                    String nickname = mapList.get("nickname");
                    String gender = mapList.get("gender");
                    String icon = mapList.get("icon");
                    String userID = mapList.get("userID");
                    String loginType="";
                    if (platform == SHARE_MEDIA.WEIXIN)
                        loginType = "WX";
                    else
                        loginType = "QQ";
                    String token = mapList.get("token");
                    String unionid = mapList.get("unionid");
                    LoginManager loginManager = new LoginManager(LoginActivity.this);
                    ActionResult result = new ActionResult();

                    Map<String, String> map = new HashMap<>();
                    // The request sends the SDK's userID as OpenID, the nickname as WeChatNo, and
                    // the unionid.
                    map.put("OpenID", userID);
                    map.put("loginType", loginType);
                    map.put("WeChatNo", nickname);
                    map.put("unionid", unionid);
                    // The session id is set from the device id before the first request.
                    SysConstant.sessionId = ToolUtil.getDeviceId(LoginActivity.this);
                    String jsonStr = HttpUtil.doPost(LoginActivity.this, "index/LoginV3",
                            map);
                    result = ToolUtil.parseResult(jsonStr);
                    Log.d("login", "doInBackground: "+result);
                    if (result.isSuccess()) {
                        // The isUpdate flag and both tokens from a successful login are saved
                        // before the user info is fetched.
                        SysConstant.isUpdatePwd = ((String) result.getMapList().get("isUpdate")).toString();
                        Log.d("ppppppppppppppppp", "onPostExecute: PPPPPPPPPP"+result.getMapList().get("isUpdate"));
                        DataUtil.putString(LoginActivity.this,  "refreshToken",
                                (String) result.getMapList().get("refreshToken"));
                        DataUtil.putString(LoginActivity.this,  "accessToken",
                                (String) result.getMapList().get("accessToken"));
                        // The map is cleared, so GetCurrentUser is posted with no parameters.
                        map.clear();
                        String info = HttpUtil.doPost(LoginActivity.this, "index/GetCurrentUser",
                                map);

                        result = ToolUtil.parseResult(info);

                        if (result.isSuccess()) {
                            hideWait();
                            // Saves the user info the server returned and marks the session as
                            // logged in, keeping the platform in use.
                            loginManager.writeUserInfo(result.getMessage());
                            SysConstant.isLogin = true;
                            SysConstant.PLATFORM = platform;
                            showTip("登陆成功!");
                            Intent intent;
                            // Same main-or-reset routing as the other login paths.
                            if (SysConstant.isUpdatePwd.equalsIgnoreCase("true")) {
                                intent = new Intent(LoginActivity.this, MainActivity.class);
                            } else {
                                intent = new Intent(LoginActivity.this, ResetPwdActivity.class);
                                intent.putExtra("type", "1");
                            }

                            startActivity(intent);
                            finish();
                        } else {
                            // When login worked but the user fetch failed, the user is sent to
                            // third-party registration. Request code 100 brings the result back to
                            // onActivityResult.
                            hideWait();
                            showTip(result.toString());
                            showTip("请先填写注册信息");
                            Intent intent = new Intent(LoginActivity.this,
                                    UserRegisterOpenActivity.class);
                            intent.putExtra("openId", userID);
                            intent.putExtra("registerName", nickname);
                            intent.putExtra("openType", loginType);
                            intent.putExtra("UnionID", UnionID);
                            startActivityForResult(intent, 100);
                            // Returning early here skips saving the open id.
                            return "success";
                        }
                        // The open id is saved only after a full success. onCreate later finds it
                        // and skips auto-login. The login type, not the nickname, is stored under
                        // the name key.
                        DataUtil.putString(LoginActivity.this, "data.open.id", userID);
                        DataUtil.putString(LoginActivity.this, "data.open.name", loginType);

                        SysConstant.isLogin = true;

                    } else {
                        // A failed server login also sends the user to registration with the same
                        // extras.
                        hideWait();
                        showTip(result.toString());
                        showTip("请先填写注册信息");
                        Intent intent = new Intent(LoginActivity.this,
                                UserRegisterOpenActivity.class);
                        intent.putExtra("openId", userID);
                        intent.putExtra("registerName", nickname);
                        intent.putExtra("openType", loginType);
                        intent.putExtra("UnionID", UnionID);
                        startActivityForResult(intent, 100);
                    }
                } else
                    return "授权成功，获取用户信息失败";

                // "success" here means onPostExecute shows no extra tip.
                return "success";
            } catch (Exception e) {
                e.printStackTrace();
                // An exception clears QQLoginStatus and is reported as a failed profile fetch.
                SysConstant.QQLoginStatus = false;
                return "授权成功，获取用户信息失败";
            }

        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            // Any result other than "success" is shown as a tip.
            if (!result.equals("success")) {
                showTip(result);
            }

        }
    }

}
