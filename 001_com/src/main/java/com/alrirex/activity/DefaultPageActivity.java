/*
 * Drives the app's home screen. On creation it fetches a floating tip, a two-item broadcast list
 * with links and the current user record, restores any unread pushed message from local storage,
 * and checks the login state. When neither a stored open id nor auto login applies, it sends the
 * user to the login screen. Pull-to-refresh and a successful auto login both call volley(), whose
 * JSON reply drives the four step icons through initUI. Fields such as url1, url2, floatString,
 * msgId and UnionID are written by network callbacks or the receiver and read later by click
 * handlers, so those handlers act on whichever replies have already arrived.
 */
package com.alrirex.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.andview.refreshview.XRefreshView;
import com.alrirex.activity.account.AccountCardBaoActivity;
import com.alrirex.activity.account.ShareActivity;
import com.alrirex.activity.app.model.ProductPayBean;
import com.alrirex.activity.common.HttpConnect.VolleyInterface;
import com.alrirex.activity.common.HttpConnect.VolleyRequest;
import com.alrirex.activity.common.listener.BaseAcomActivity;
import com.alrirex.activity.jinfu.HetongWebActivity;
import com.alrirex.activity.message.MsgSysNewListActivity;
import com.alrirex.activity.message.MsgSendFriendActivity;
import com.alrirex.activity.user.PaymentLifeActivity;
import com.alrirex.activity.user.PaymentPhoneActivity;
import com.alrirex.activity.user.UserBindWechatActivity;
import com.alrirex.activity.user.UserBusinessManagerActivity;
import com.alrirex.activity.user.UserCashActivity;
import com.alrirex.activity.user.UserRechargeActivity;
import com.alrirex.activity.user.UserRenZhengActivity2;
import com.alrirex.activity.user.UserServiceManagerActivity;
import com.alrirex.activity.user.UserShopManagerActivity;
import com.alrirex.activity.user.UserSignActivity;
import com.alrirex.activity.user.UserTransferActivity;
import com.alrirex.activity.user.Usershimingre;
import com.alrirex.activity.user.apply.srd.SRDInfoActivity;
import com.alrirex.activity.user.experience.UserPayActivity;
import com.alrirex.activity.user.srd.SRDDefaultPage;
import com.alrirex.activity.user.srd.SRDOrderServiceActivity;
import com.alrirex.activity.xiaofei.ScoreMallDetailActivity;
import com.alrirex.activity.ziyuan.sign.CompanyListActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.model.LoginInfo;
import com.alrirex.service.APPermissionService;
import com.alrirex.thread.task.UserLoginTask;
import com.alrirex.util.DataUtil;
import com.alrirex.util.GsonUtils;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.LoginManager;
import com.alrirex.util.StringUtil;
import com.alrirex.util.SysConstant;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.CustomGifHeader;
import com.alrirex.view.DragFloatActionButton;
import com.alrirex.view.HeadViewScrollActivity;
import com.zxing.ZXingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home page activity; most public methods take a View and open another screen, while the inner
 * tasks run server calls off the main thread and report back in onPostExecute.
 */
@SuppressLint("NewApi")
public class DefaultPageActivity extends BaseAcomActivity implements
		View.OnClickListener, XRefreshView.XRefreshViewListener {
	/**
	 * Pull-down container; only pull-down is enabled, and a pull calls onRefresh, which reloads
	 * the step states.
	 */
	private XRefreshView mDefultRefresh;
	/**
	 * Each step image has a matching *Row image; initUI shows the row image only for state "3",
	 * the one state where the step image is also clickable.
	 */
	private ImageView mSignInRow;
	private ImageView mSignIn;
	private ImageView name_trueRow;
	private ImageView name_true;
	private ImageView upgrade_vipRow;
	private ImageView upgrade_vip;
	private ImageView shareRow;
	private ImageView share;
	/**
	 * Volley queue used only by volley(); it is created in onCreate before init() can reach
	 * volley() through the auto-login callback.
	 */
	RequestQueue mRequestQueue;
	private TextView guangbo1titleView;
	private TextView guangbo2titleView;
	private LinearLayout layout;
	private DragFloatActionButton floatview;
	LinearLayout contentButton3;
	LoginManager loginManager = null;
	LoginInfo loginInfo = null;
	private ArrayList<Integer> bannerlist;
	/**
	 * Unread-message state, mirrored in DataUtil under the same key names so onCreate can show the
	 * tip bar again after a restart.
	 */
	boolean isShowMsg = false;
	String msgContent = "";
	String UnionID = "";
	String msgId = "";
	/**
	 * Written by SaoMiaoPayTask on its background thread and read in its onPostExecute, which only
	 * passes the raw JSON on.
	 */
	private ProductPayBean productPayBean;
	private String productPayJson;

	/**
	 * 接收消息
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			isShowMsg = true;
			msgContent = intent.getStringExtra("msg");
			msgId = intent.getStringExtra("msgId");

			DataUtil.putBoolean(DefaultPageActivity.this, "isShowMsg",
					isShowMsg);
			DataUtil.putString(DefaultPageActivity.this, "msgContent",
					msgContent);
			DataUtil.putString(DefaultPageActivity.this, "msgId", msgId);

			findViewById(R.id.contentTip).setVisibility(View.VISIBLE);

			((TextView) findViewById(R.id.txtMsgTip)).setText(msgContent);
		}
	};
	/**
	 * Text for the floating button's dialog; it stays empty until getTips gets a successful reply.
	 */
	private String floatString="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before any content is set, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_default_page);
		getTips();
		// The queue must exist before volley() runs; init() below can trigger volley() through the
		// auto-login callback.
		mRequestQueue=Volley.newRequestQueue(this);
		mDefultRefresh = (XRefreshView) findViewById(R.id.defult_refresh);
		mSignIn=(ImageView)findViewById(R.id.sign_in);
		name_true=(ImageView)findViewById(R.id.name_true);
		upgrade_vip=(ImageView)findViewById(R.id.upgrade_vip);
		share=(ImageView)findViewById(R.id.share);
		
		mSignInRow=(ImageView)findViewById(R.id.sign_in_row);
		name_trueRow=(ImageView)findViewById(R.id.name_true_row);
		upgrade_vipRow=(ImageView)findViewById(R.id.upgrade_vip_row);
		shareRow=(ImageView)findViewById(R.id.share_row);
		guangbo1titleView=(TextView)findViewById(R.id.guangbo1title);
		guangbo2titleView=(TextView)findViewById(R.id.guangbo2title);
		layout=(LinearLayout)findViewById(R.id.layout);
		floatview=(DragFloatActionButton) findViewById(R.id.floatview);
		floatview.setOnClickListener(this);
		// 设置是否可以下拉刷新
		mDefultRefresh.setPullRefreshEnable(true);
		// 设置是否可以上拉刷新
		mDefultRefresh.setPullLoadEnable(false);
		// 设置刷新监听
		mDefultRefresh.setXRefreshViewListener(this);
		// Replaces the default pull header with the library's custom GIF header view.
		mDefultRefresh.setCustomHeaderView(new CustomGifHeader(
				DefaultPageActivity.this));
		loginManager = new LoginManager(this);
		loginInfo = loginManager.getCurrentLoginInfo(this);
		// Falls back to a fresh LoginInfo so later calls on loginInfo never see null; init()
		// repeats the same fallback.
		if (loginInfo == null)
			loginInfo = new LoginInfo(this);

		contentButton3 = (LinearLayout) findViewById(R.id.contentButton3);

		HeadViewScrollActivity headView = (HeadViewScrollActivity) findViewById(R.id.headView);
		headView.init(this, 1);
		// Cached user record; toAiche reloads it, so this copy is only a starting value.
		userInfo = loginManager.getSysUserInfo(this);
		

		// The package is set explicitly because Android rejects implicit intents for starting
		// services from API 21 on.
		Intent intent = new Intent("com.service.alrirex.notification");
		intent.setPackage(getPackageName());
		startService(intent);

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.action.message.recv");
		// From API 33 the flagged overload is used, so the receiver accepts only broadcasts from
		// this app.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}

		// Restores a message that arrived earlier but was never opened; the default false keeps
		// the bar hidden on a first start.
		isShowMsg = DataUtil.getBoolean(this, "isShowMsg", false);
		if (isShowMsg) {
			msgContent = DataUtil.getString(DefaultPageActivity.this,
					"msgContent");
			msgId = DataUtil.getString(DefaultPageActivity.this, "msgId");

			((TextView) findViewById(R.id.txtMsgTip)).setText(msgContent);
			findViewById(R.id.contentTip).setVisibility(View.VISIBLE);
		}
		// init() decides whether the user stays logged in or is sent to LoginActivity; getURL and
		// RefreshTask then load data in the background.
		init();
		getURL();
		new RefreshTask().execute();
	}

	/**
	 * Clears the persisted flag before leaving, so the bar stays hidden on the next onCreate;
	 * msgId may still be empty if no message was received.
	 */
	public void toMsgInfo(View v) {
		DataUtil.putBoolean(DefaultPageActivity.this, "isShowMsg", false);
		Intent intent = new Intent(DefaultPageActivity.this,
				MsgSendFriendActivity.class);
		intent.putExtra("msgId", msgId);
		startActivity(intent);

		isShowMsg = false;

		findViewById(R.id.contentTip).setVisibility(View.GONE);
	}
	
	/**
	 * Opens the scanner with request code 100; onActivityResult branches on the result code, not
	 * on this request code.
	 */
	public void DoRichScan(View v) {
		Intent intent = new Intent(DefaultPageActivity.this, ZXingActivity.class);
		startActivityForResult(intent, 100);
	}

	public void toCheckIn(View view) {
		Intent intent = new Intent(this, UserSignActivity.class);
		startActivity(intent);
	}

	/**
	 * The wait dialog shown here is closed in GetUnionID.onPostExecute on every outcome.
	 */
	public void toZhiYuan(View view) {
		showWaitDialog("正在加载...");
		new GetUnionID().execute();

	}

	public void toFacePay(View view) {
		Intent intent = new Intent(this, mFacePayActivity.class);
		startActivity(intent);
	}

	/**
	 * Reloads the user record first; if it is null, nothing happens. Otherwise
	 * APPermissionService.isSRD on the APPermission value picks SRDDefaultPage or, for a result,
	 * SRDInfoActivity.
	 */
	public void toAiche(View v) {
		userInfo = loginManager.getSysUserInfo(this);
		if (userInfo != null) {
			if(APPermissionService.isSRD(userInfo.get("APPermission"))) {
				Intent intent = new Intent(DefaultPageActivity.this,
						SRDDefaultPage.class);
				startActivity(intent);
			}else{
				Intent intent = new Intent(DefaultPageActivity.this,
						SRDInfoActivity.class);
				startActivityForResult(intent, 100);
			}
		}
	}

	/**
	 * Both checks read segment 0 of IsVerification. For example, "1|0" sets status to 已认证 and
	 * opens UserRenZhengActivity2 with status, Remark and renzhengIndex "1", while "0|1" opens
	 * Usershimingre.
	 */
	public void toRenzheng(View v) {
		Map<String, String> userInfo = getCurrentUser();
		String status = "未认证";
		if (IsVerification(userInfo, 0)) {
			status = "已认证";
		}
		if (IsVerification(userInfo, 0)) {
			Intent intent = new Intent(DefaultPageActivity.this,
					UserRenZhengActivity2.class);
			intent.putExtra("status", status);
			intent.putExtra("Remark", userInfo.get("Remark"));
			intent.putExtra("renzhengIndex", 1 + "");
			startActivityForResult(intent, 100);
		}else{
			Intent intent = new Intent(DefaultPageActivity.this,
					Usershimingre.class);
			startActivity(intent);
		}
	}
	/**
	 * 判断 IsVerification 状态值（以 | 分隔）的第 index 位是否为 1
	 */
	private boolean IsVerification(Map<String, String> userInfo, int index) {
		try {

			String iv = userInfo.get("IsVerification");
			if (iv != null) {
				String[] iva = iv.split("\\|");
				if (iva[index].equals("1")) {
					return true;
				}
			}

		} catch (Exception e) {

		}
		return false;
	}
	public void toPaymentLife(View v) {
		Intent intent = new Intent(this, PaymentLifeActivity.class);
		startActivity(intent);
	}

	public void toPaymentPhnoe(View v) {
		Intent intent = new Intent(this, PaymentPhoneActivity.class);
		startActivity(intent);
	}

	/**
	 * Only two result codes are handled. 10000000 carries the scanned text in the "result" extra,
	 * and 100033 switches tabs on the parent activity; any other code is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 10000000) {
			Bundle bundle = data.getExtras();
			String result = bundle.getString("result");
			// A leading "C" marks an enterprise code; for example, "C123" opens
			// SRDOrderServiceActivity with EnterpriseID "123" and an empty CityName.
			if(result.startsWith("C")){
				Intent intent1 = new Intent(DefaultPageActivity.this, SRDOrderServiceActivity.class);
				intent1.putExtra("EnterpriseID", result.substring(1));
				intent1.putExtra("CityName", "");
				startActivity(intent1);
				return;
			}
			// Texts over 100 characters go to the payment lookup; shorter ones go to the
			// decrypt-code lookup. Both show a wait dialog that their onPostExecute closes.
			if(result.length()>100){
				SaoMiaoPayTask task = new SaoMiaoPayTask(result);
				showWaitTranslateNew("正在获取二维码信息...", task);
				task.execute();
			}else{
				SaoMiaoCodeTask task = new SaoMiaoCodeTask(result);
				showWaitTranslateNew("正在获取二维码信息...", task);
				task.execute();
			}
		}else if(resultCode == 100033) {
			// The flag is saved as the string "true". The cast needs this activity to be hosted
			// inside MainActivity as a child activity.
			DataUtil.putString(this, "data.key.srd.to.apply", "true");
			((MainActivity)getParent()).setTab2();
			
		}
	}

	@Override
	public void onRefresh() {
		// A pull-down reloads the four step states through volley(), which shows its own wait
		// dialog.
		volley();
	}

	@Override
	public void onHeaderMove(double headerMovePercent, int offsetY) {
		// When the header is dragged past its full height (percent above 1), the pull animation is
		// stopped at once.
		if (headerMovePercent > 1) {
			mDefultRefresh.stopRefresh();
		}
	}

	/**
	 * Required by XRefreshViewListener; release, load-more and the boolean refresh callbacks need
	 * no action here.
	 */
	@Override
	public void onRelease(float direction) {

	}

	@Override
	public void onLoadMore(boolean isSilence) {

	}

	@Override
	public void onRefresh(boolean isPullDown) {

	}

	public void toQianyue(View view){
		Intent intent=new Intent(this,CompanyListActivity.class);
		startActivity(intent);
	}
	
	public void toTaojin(View v) {
		Intent intent = new Intent(this, com.calvobex.jmsht.pangold.app.MainActivity.class);
		startActivity(intent);
	}

	public void toShopManager(View v) {
		Intent intent = new Intent(this, UserShopManagerActivity.class);
		startActivity(intent);
	}

	public void toServiceManager(View v) {
		Intent intent = new Intent(this, UserServiceManagerActivity.class);
		startActivity(intent);
	}

	public void toZhuanZhang(View v) {
		Intent intent = new Intent(this, UserTransferActivity.class);
		startActivity(intent);
	}

	public void toTixian(View v) {
		Intent intent = new Intent(this, UserCashActivity.class);
		intent.putExtra("type", "1");
		startActivity(intent);
	}

	public void toKabao(View v) {
		Intent intent = new Intent(this, AccountCardBaoActivity.class);
		startActivity(intent);
		// Clears the global card-bag red-dot flag once the screen has been opened.
		SysConstant.kabaoRed = false;
	}

	public void mWaitDevolper(View v) {
		showTip("功能正在开发...");
	}

	public void toShare(View v) {
		// Broadcasts action_refresh_mine before opening the share screen.
		sendBroadcast(new Intent("action_refresh_mine"));
		Intent intent = new Intent(this, ShareActivity.class);
		startActivity(intent);
	}

	/**
	 * Asks the package manager for the bank app's launch intent; a null intent means the app is
	 * not installed, so a fixed web address opens in the browser instead.
	 */
	public void toBankAPP(View view) {
		try {
			PackageManager packageManager = getPackageManager();
			Intent intent = new Intent();
			intent = packageManager.getLaunchIntentForPackage("com.ce.bank.app");
			if (intent == null) {
				Uri uri = Uri.parse("http://bank.example/bank/");
				intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			} else {
				// Passes the remembered login name and password as extras. If the info is null,
				// the resulting exception is caught and the browser fallback runs.
				LoginInfo info = LoginManager.getCurrentLoginInfo(this);
				intent.putExtra("loginName", info.getRemeberLoginName());
				intent.putExtra("loginPwd", info.getRemeberLoginPwd());
				startActivity(intent);
			}
		} catch (Exception e) {
			Uri uri = Uri.parse("http://bank.example/bank/");
			Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent1);
		}
	}

	/**
	 * Links from getURL's reply; while they are still empty, tohuiyuan and toyunying do nothing.
	 */
	private String url1 = "", url2 = "";

	public void tohuiyuan(View v) {
		if (!url1.equalsIgnoreCase("")) {
			Uri uri = Uri.parse(url1);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}

	public void toyunying(View v) {

		if (!url2.equalsIgnoreCase("")) {
			Uri uri = Uri.parse(url2);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}

	private void getURL() {
		// The session id is shared through SysConstant and falls back to the device id the first
		// time any request here needs it.
		if (SysConstant.sessionId == null)
			SysConstant.sessionId = ToolUtil
					.getDeviceId(DefaultPageActivity.this);
		String url = SysConstant.SERVER_URL + "App_Home/GetLiveTVList"
				+ "?DiySessionId=" + SysConstant.sessionId;
		Log.d("TAG-----", url);
		VolleyRequest.requestGet(DefaultPageActivity.this, url,
				"GetNoGoodsOrder", new VolleyInterface(this,
						VolleyInterface.mListener, VolleyInterface.mErrorListener) {
					@Override
					public void onSuccess(String response) {
						Log.d("TAG-----", response);
						// The reply's message is itself JSON; its title1 and title2 fill the two
						// broadcast lines, and url1 and url2 back the two buttons.
						ActionResult ar = ToolUtil.parseResult(response);
						if (ar.isSuccess()) {
							Map<String, String> map = ToolUtil.jsonToMap(ar.getMessage());
							guangbo1titleView.setText(map.get("title1"));
							guangbo2titleView.setText(map.get("title2"));
							url1 = map.get("url1");
							url2 = map.get("url2");
						} else
							showTip(ar.getMessage());
					}

					@Override
					public void onError(VolleyError error) {
						showTip(error.getMessage());
					}
				});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the global login flag when this screen is destroyed.
		SysConstant.isLogin = false;
	}
	public void toPay(View v) {
		Intent intent = new Intent(this,UserRechargeActivity.class);
		startActivity(intent);
	}


	public void toMsgList(View view) {

		Intent intent = new Intent(this, MsgSysNewListActivity.class);
		startActivity(intent);
	}
	public void toBusinessManager(View view) {
		
		Intent intent = new Intent(this, UserBusinessManagerActivity.class);
		startActivity(intent);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onBackPressed() {
		
		// Only a confirmed dialog ends the app, and it ends the whole process through System.exit
		// rather than finishing this activity.
		showDialog("确定退出系统？", "确定退出系统？", new onDialogClick() {
			
			@Override
			public void onClick() {
				
				System.exit(0);
			}
		});
	}

	/**
	 * The wait dialog opened here is closed in both the success and the error listener.
	 */
	private void volley(){
		showWaitDialog("加载中...");
		if (SysConstant.sessionId == null)
			SysConstant.sessionId = ToolUtil.getDeviceId(this);
		String url=SysConstant.SERVER_URL+"App_Home/GetHomeState?"+"DiySessionId="
				+ SysConstant.sessionId;
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					// hideWait runs first inside the try, so the dialog closes even when parsing
					// the reply fails.
					hideWait();
					// success is compared as text, so both a JSON true and the string "true" pass.
					// message holds a nested JSON string, for example "{\"step1\":\"3\",...}",
					// which is parsed again before initUI.
					if(response.get("success").toString().equalsIgnoreCase("true")){
						JSONObject obj=new JSONObject(response.get("message").toString());
						initUI(obj);
					}else{
						showTip(response.get("message").toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				hideWait();
				showTip(error.getMessage());
				Log.e("TAG", error.getMessage(), error);
			}
		});
		mRequestQueue.add(jsonObjectRequest);
	}
	/**
	 * Each stepN value chooses a state: "1" shows the first image and "2" the second, both
	 * disabled and with the row hidden; "3" shows the second image, clickable and with the row
	 * visible. Any other value leaves that step unchanged.
	 */
	private void initUI(JSONObject obj){
		try {
			// A missing key throws and the catch below swallows it, skipping the remaining steps;
			// for example, with no step2, step1 is applied and steps 2 to 4 keep their earlier
			// look.
			String step1=obj.get("step1").toString();
			if(step1.equals("1")){
				mSignIn.setBackgroundResource(R.drawable.sign_in1);
				mSignIn.setClickable(false);
				mSignInRow.setVisibility(View.INVISIBLE);
			}else if(step1.equals("2")){
				mSignIn.setBackgroundResource(R.drawable.sign_in2);
				mSignIn.setClickable(false);
				mSignInRow.setVisibility(View.INVISIBLE);
			}else if(step1.equals("3")){
				mSignIn.setBackgroundResource(R.drawable.sign_in2);
				mSignIn.setClickable(true);
				mSignInRow.setVisibility(View.VISIBLE);
			}
			String step2=obj.get("step2").toString();
			if(step2.equals("1")){
				name_true.setBackgroundResource(R.drawable.name_true1);
				name_true.setClickable(false);
				name_trueRow.setVisibility(View.INVISIBLE);
			}else if(step2.equals("2")){
				name_true.setBackgroundResource(R.drawable.name_true2);
				name_true.setClickable(false);
				name_trueRow.setVisibility(View.INVISIBLE);
			}else if(step2.equals("3")){
				name_true.setBackgroundResource(R.drawable.name_true2);
				name_true.setClickable(true);
				name_trueRow.setVisibility(View.VISIBLE);
			}
			String step3=obj.get("step3").toString();
			if(step3.equals("1")){
				upgrade_vip.setBackgroundResource(R.drawable.upgrad_vip1);
				upgrade_vip.setClickable(false);
				upgrade_vipRow.setVisibility(View.INVISIBLE);
			}else if(step3.equals("2")){
				upgrade_vip.setBackgroundResource(R.drawable.upgrad_vip2);
				upgrade_vip.setClickable(false);
				upgrade_vipRow.setVisibility(View.INVISIBLE);
			}else if(step3.equals("3")){
				upgrade_vip.setBackgroundResource(R.drawable.upgrad_vip2);
				upgrade_vip.setClickable(true);
				upgrade_vipRow.setVisibility(View.VISIBLE);
			}
			String step4=obj.get("step4").toString();
			if(step4.equals("1")){
			share.setBackgroundResource(R.drawable.share1);
				share.setClickable(false);
				shareRow.setVisibility(View.INVISIBLE);
			}else if(step4.equals("2")){
				share.setBackgroundResource(R.drawable.share2);
				share.setClickable(false);
				shareRow.setVisibility(View.INVISIBLE);
			}else if(step4.equals("3")){
				share.setBackgroundResource(R.drawable.share2);
				share.setClickable(true);
				shareRow.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {

		}

	}
	
	/**
	 * Copies every entry of dic as a string extra, then adds code; because code is put last, a
	 * "code" key in dic is overwritten.
	 */
	public void toUserPay(Map<String, String> dic, String code) {
		Intent intent = new Intent(this, UserPayActivity.class);

		for (String key : dic.keySet()) {
			intent.putExtra(key, dic.get(key));
		}
		intent.putExtra("code", code);
		startActivityForResult(intent, 100);
	}
	public void toScoreMallDetail(View v) {
		getCurrentUser();
		Intent intent = new Intent(this, ScoreMallDetailActivity.class);
		startActivity(intent);
	}

	/**
	 * Clears the login flag, then reloads login info. A stored open id marks the user logged in
	 * with no request. Otherwise, because the flag was just cleared, the auto-login branch is
	 * always evaluated.
	 */
	public void init() {
		SysConstant.isLogin = false;
		loginManager = new LoginManager(DefaultPageActivity.this);
		loginInfo = loginManager
				.getCurrentLoginInfo(DefaultPageActivity.this);

		if (loginInfo == null)
			loginInfo = new LoginInfo(
					DefaultPageActivity.this);
		String wxOpenId = DataUtil.getString(
				DefaultPageActivity.this, "data.open.id");
		if (StringUtil.stringNotNull(wxOpenId)) {
			System.out.println("使用微信快速登录");
			SysConstant.isLogin = true;

		} else if (!SysConstant.isLogin) {
			if (loginInfo != null
					&& loginInfo.isAutoLogin()
					&& StringUtil.stringNotNull(loginInfo
							.getRemeberLoginName())
					&& StringUtil.stringNotNull(loginInfo
							.getRemeberLoginPwd())) {

				// Auto login needs the auto-login setting plus a remembered name and password. On
				// success it reloads the step states; on failure it clears the saved password,
				// opens LoginActivity and finishes this screen.
				loginManager
						.autoLogin(new UserLoginTask.OnLoginComplete() {

							@Override
							public void onComplete(ActionResult ar) {
								if (ar.isSuccess()) {
									volley();
								} else {
									loginInfo
											.setRemeberLoginPwd("");
									loginManager
											.writeLoginInfo(loginInfo);

									Intent intent = new Intent();
									intent.setClass(
											DefaultPageActivity.this,
											LoginActivity.class);
									startActivity(intent);
									finish();
								}
							}
						});
			} else {
				// Without auto-login data, the saved password is cleared and written back before
				// redirecting, so no stale password remains stored.
				loginInfo.setRemeberLoginPwd("");
				loginManager.writeLoginInfo(loginInfo);

				Intent intent = new Intent();
				intent.setClass(DefaultPageActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
		}
	}

	/**
	 * Returns "success" after storing UnionID, "error" on an exception, and otherwise the server's
	 * message. onPostExecute treats any other text as a need to bind an account first.
	 */
	class GetUnionID extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... arg0) {

			try {
				Map<String, String> param = new HashMap<String, String>();
				String url = "My_Security/GetUnionID";
				String result = HttpUtil.doPost(DefaultPageActivity.this, url,
						param);
				ActionResult ar = ToolUtil.parseResult(result);
				if (ar.isSuccess()) {
					UnionID = ar.getMessage();
					return "success";
				}
				return ar.getMessage();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "error";
		}

		@Override
		protected void onPostExecute(String result) {
			hideWait();
			if (result.equals("success")) {
				Intent intent = new Intent(DefaultPageActivity.this,
						HetongWebActivity.class);
				intent.putExtra("title", "志愿服务");
				// UnionID is appended as the unionid query parameter of the page opened in
				// HetongWebActivity.
				intent.putExtra("url",  "http://volunteer.cvsc.org.cn/pages/index1/index?unionid="+UnionID);
				Log.d("ddddddddz", "onPostExecute: http://volunteer.cvsc.org.cn/pages/index1/index?unionid="+UnionID);
				startActivity(intent);
			} else if (result.equals("error")) {
				showTip("请重试");

			}else{
				Intent intent = new Intent(DefaultPageActivity.this, UserBindWechatActivity.class);
				startActivityForResult(intent, 100);
			}
		}
	}

	/**
	 * User record from getSysUserInfo, set in onCreate and refreshed in toAiche.
	 */
	Map<String, String> userInfo;

	/**
	 * 显示悬浮按钮
	 */
	private void createView() {
		floatview.setVisibility(View.VISIBLE);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * On a reply whose success is "true", the message becomes floatString and the button is shown;
	 * any other reply hides it. Errors are ignored, leaving the button as the layout defines it.
	 */
	private void getTips() {
		if (SysConstant.sessionId==null)
			SysConstant.sessionId=ToolUtil.getDeviceId(this);
		String address = SysConstant.SERVER_URL
				+ "App_Home/GetTips"
				+ "?DiySessionId=" + SysConstant.sessionId;

		VolleyRequest.requestGet(this, address, "",
				new VolleyInterface(this, VolleyInterface.mListener,
						VolleyInterface.mErrorListener) {
					@Override
					public void onSuccess(String result) {
						Map<String, String> map = ToolUtil.jsonToMap(result);
						if (result != null
								&& StringUtil.stringNotNull(map
										.get("success"))
								&& map.get("success").equals("true")) {
							floatString = map.get("message");
							createView();
						} else {
							floatview.setVisibility(View.GONE);
						}
					}

					@Override
					public void onError(VolleyError error) {
						
					}
				});
	}
	/**
	 * Posts the scanned text as Str to Global/GetDecryptCode. On success the reply's map replaces
	 * data.
	 */
	class SaoMiaoCodeTask extends com.alrirex.thread.task.AsyncTask {
		String code = "";
		Map<String, String> data = new HashMap<String, String>();

		public SaoMiaoCodeTask(String urlstring) {
			code = urlstring;
		}

		@Override
		public String doInBackground(String[] params) {
			try {
				Map<String, String> par = new HashMap<String, String>();
				par.put("Str", code);
				String url = "Global/GetDecryptCode";
				String result = HttpUtil.doPost(DefaultPageActivity.this, url,
						par);
				ActionResult ar = ToolUtil.parseResult(result);
				if (ar.isSuccess()) {
					// Cleared first so no entries from an earlier result carry over into the
					// extras.
					data.clear();
					data.putAll(ar.getMapList());
					return "success";
				}
				return ar.getMessage();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "加载详情失败";
		}

		@Override
		protected void onPostExecute(String result) {

			hideWait();
			if (result.equals("success")) {
				// Only codes starting with P or M open the payment screen; any other successful
				// code does nothing.
				if (code.startsWith("P") || code.startsWith("M")) {
					toUserPay(data, code);
				}
			} else {
				showTip(result);
			}
		}
	}

	/**
	 * Posts {"content": scanned text} and parses the reply into ProductPayBean. Only code 200
	 * counts as success, and PayActivity then receives the raw JSON, not the bean.
	 */
	class SaoMiaoPayTask extends com.alrirex.thread.task.AsyncTask {
		String content = "";

		public SaoMiaoPayTask(String content) {
			this.content = content;
		}

		@Override
		public String doInBackground(String[] params) {
			try {
				JSONObject jsonObject=new JSONObject();
				jsonObject.put("content", content);
				productPayJson = HttpUtil.doPostjava(DefaultPageActivity.this,
						"/api/product/pay/info", jsonObject);
				hideWaitDialog();
				productPayBean = GsonUtils.JsonToBean(productPayJson,
						ProductPayBean.class);
				if (productPayBean.getCode()==200) {
					return "success";
				}
				// A null bean throws here, and the catch turns that into the fixed failure text.
				return productPayBean.getMsg();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "加载失败";
		}

		@Override
		protected void onPostExecute(String result) {
			hideWait();
			if (result.equals("success")) {
				Intent intent = new Intent(DefaultPageActivity.this, PayActivity.class);
				intent.putExtra("productPayJson", productPayJson);
				startActivity(intent);
			} else {
				showTip(result);
			}
		}
	}
	/**
	 * Fetches the current user and stores it through LoginManager only on success.
	 * main.refresh.success is broadcast either way, since doInBackground always returns null.
	 */
	class RefreshTask extends com.alrirex.thread.task.AsyncTask {

		@Override
		public String doInBackground(String[] params) {
			try {
				Map<String, String> param = new HashMap<String, String>();
				String url = "index/GetCurrentUser";
				String result = HttpUtil.doPost(DefaultPageActivity.this, url, param);
				ActionResult ar = ToolUtil.parseResult(result);
				LoginManager lm = new LoginManager(DefaultPageActivity.this);
				if (ar.isSuccess())
					lm.writeUserInfo(ar.getMessage());
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			
			Intent i = new Intent("main.refresh.success");
			sendBroadcast(i);
		}
	}
	/**
	 * Order count from DataTask; the badge shows only when it is above zero, for example a reply
	 * of "3" shows "+3".
	 */
	int serviceCount = 0;
	class DataTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... arg0) {

			try {
				Map<String, String> param = new HashMap<String, String>();
				String url = "OnlineOrder/GetOrderNum";
				String result = HttpUtil.doPost(DefaultPageActivity.this, url,
						param);
				ActionResult ar = ToolUtil.parseResult(result);
				if (ar.isSuccess()) {
					// A non-numeric message throws NumberFormatException, which is caught and
					// reported as "error".
					serviceCount = Integer.parseInt(ar.getMessage());
					return "success";
				}
				return ar.getMessage();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "error";
		}

		@Override
		protected void onPostExecute(String result) {

			if (result.equals("success")) {
				if (serviceCount > 0) {
					findViewById(R.id.txtServiceCount).setVisibility(View.VISIBLE);
					setTextView(R.id.txtServiceCount, "+" + serviceCount);
				}
			} else if (result.equals("error")) {
				showTip("初始化基础数据失败！");

			} else {

				showTip(result);
			}

		}
	}

	/**
	 * Tapping the floating button shows floatString in a dialog and then hides the button. getTips
	 * runs only in onCreate, so the tip appears once per activity instance.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.floatview:
				showDialogTips(floatString);
				floatview.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}
}
