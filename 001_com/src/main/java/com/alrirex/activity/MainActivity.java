/*
 * Hosts five bottom tabs, each a separate activity inside a TabHost, and drives custom tab buttons
 * that swap icons, text colours and title-bar widgets when tapped. On creation it also starts
 * location updates, asks for storage permissions and posts the installed version code to the
 * server. The server's reply can start a forced download or offer an optional one through a
 * dialog. Downloads run on a background thread that streams the package to external storage while
 * updating a progress dialog, and install only when the archive's package name and signature set
 * match this app; failures go through a main-thread Handler that shows a toast. Location fixes
 * arrive through the application's callback, are stored in shared static fields and
 * reverse-geocoded to a city name.
 */
package com.alrirex.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.calvobex.jmsht.pangold.comm.Constant;
import com.azhon.appupdate.manager.DownloadManager;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.alrirex.activity.app.ZanqianActivity;
import com.alrirex.activity.app.Zhuanqian2Activity;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.common.BaseTabActivity;
import com.alrirex.activity.common.IResultCode;
import com.alrirex.activity.sys.HelpSystemActivity;
import com.alrirex.activity.user.UserSignActivity;
import com.alrirex.activity.user.experience.ExpDefaultActivity;
import com.alrirex.activity.util.MapTestActivity;
import com.alrirex.activity.ziyuan.AddPreActivity;
import com.alrirex.app.R;
import com.alrirex.model.LocationInfo;
import com.alrirex.model.LoginInfo;
import com.alrirex.service.UpdataAppManger;
import com.alrirex.util.DataUtil;
import com.alrirex.util.LoginManager;
import com.alrirex.util.SysConstant;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.pull.PullToRefreshLayout;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zxing.ZXingActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class MainActivity extends BaseTabActivity implements IResultCode,
		PullToRefreshLayout.OnRefreshListener, ALRIREXApplication.LocationCallBack {

	public static final String REFRESH_SUCCESS = "main.refresh.success";
	/**
	 * Message code sent by the download thread's failure path; the handler matches it to show the
	 * failure toast.
	 */
	public static final int DOWN_ERROR = 101;

	/**
	 * Assigned to the current instance in onCreate.
	 */
	public static MainActivity mainActivity;
	TabHost tabHost;
	TabWidget tabWidget;

	private LinearLayout tabButton1;
	private LinearLayout tabButton2;
	private LinearLayout tabButton3;
	private LinearLayout tabButton4;
	private LinearLayout tabButton5;
	/**
	 * Index of the selected tab, written by setTabSelect; the initial 4 is replaced at once,
	 * because onCreate selects index 0.
	 */
	private int currIndex = 4;
	/**
	 * Read from the package manager in init and compared with the server's VersionCode; stays 0 if
	 * the lookup fails.
	 */
	private int versionCode = 0;
	private int REQUESTPERMISSION = 1100;
	private String floatString = "";

	/**************************************************************/

	// 百度地图位置
	private String lat;
	private String lng;
	/**************************************************************/

	/**************************************************************/
	private UpdataAppManger updatamanger;

	@Override
	protected void onCreate(Bundle icicle) {
		// Window features must be requested before any content view is set, so this comes before
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(icicle);

		setContentView(R.layout.main);
		// The red badge on the fifth tab follows the shared flag; tapping that tab clears both the
		// flag and the badge.
		if (SysConstant.guanqianRed)
			this.findViewById(R.id.guanqian_red).setVisibility(View.VISIBLE);

		mainActivity = this;
		tabHost = getTabHost();
		tabWidget = getTabWidget();
		tabWidget.setStripEnabled(false); // 禁用底部主线去掉，不然选中的背景不好看。

		// 新建一个Activity
		Intent intent_newTime = new Intent();
		intent_newTime.setClass(this, DefaultPageActivity.class);
		// Tabs are added in a fixed order, and setTabSelect switches tabs by position, so indices
		// 0 to 4 mean these five tabs in this order; reordering them also means changing
		// setTabSelect and OnTabChangeListener.
		intent_newTime.setPackage(this.getPackageName());
		// 建造一个TabSpec，setIndicator指定Tab的标签，然后setContent(intent)即要关联的Intent
		tabHost.addTab(tabHost.newTabSpec("app_default").setIndicator("新时空")
				.setContent(intent_newTime));

		Intent intent_rich = new Intent();
		intent_rich.setClass(this, Zhuanqian2Activity.class);
		intent_rich.setPackage(this.getPackageName());
		tabHost.addTab(tabHost.newTabSpec("app_xiaofei").setIndicator("赚钱")
				.setContent(intent_rich));// 设置第二个tabHost选项卡并指定要关联的activity

		Intent intent_resources = new Intent();
		intent_resources.setClass(this, ExpDefaultActivity.class);
		intent_resources.setPackage(this.getPackageName());
		tabHost.addTab(tabHost.newTabSpec("app_ziyuan").setIndicator("省钱")
				.setContent(intent_resources));

		Intent intent_five = new Intent();
		intent_five.setClass(this, ZanqianActivity.class);
		intent_five.setPackage(this.getPackageName());
		tabHost.addTab(tabHost.newTabSpec("app_five").setIndicator("攒钱")
				.setContent(intent_five));

		Intent intent_setting = new Intent();
		intent_setting.setClass(this, MineActivity.class);
		intent_setting.setPackage(this.getPackageName());
		tabHost.addTab(tabHost.newTabSpec("app_setting").setIndicator("我")
				.setContent(intent_setting));

		tabButton1 = (LinearLayout) findViewById(R.id.tabButton1);
		tabButton2 = (LinearLayout) findViewById(R.id.tabButton2);
		tabButton3 = (LinearLayout) findViewById(R.id.tabButton3);
		tabButton4 = (LinearLayout) findViewById(R.id.tabButton4);
		tabButton5 = (LinearLayout) findViewById(R.id.tabButton5);

		// Each listener routes the tap by the view's id to setTabSelect with the matching index.
		tabButton1.setOnClickListener(new OnTabChangeListener());
		tabButton2.setOnClickListener(new OnTabChangeListener());
		tabButton3.setOnClickListener(new OnTabChangeListener());
		tabButton4.setOnClickListener(new OnTabChangeListener());
		tabButton5.setOnClickListener(new OnTabChangeListener());

		// Selecting index 0 here also sets up the title bar for the first tab, since setTabSelect
		// adjusts the title widgets as well as the tab.
		setTabSelect(tabButton1, 0);// 第一次打开选中底部tab项，只需要设置一次，0为选中第0项

		// Starts the version check; the server call is asynchronous, so onCreate carries on
		// straight away.
		init();

		/**************************************************************/

		// 百度地图位置
		ALRIREXApplication app = (ALRIREXApplication) getApplication();
		// Registers this activity to receive location fixes in onComplete; onDestroy stops the
		// client and clears the callback again.
		app.setLocationCallBack(this);
		LocationClient mLocationClient = app.mLocationClient;
		// Options are applied before start, so the first fix already uses them.
		InitLocation(mLocationClient);
		mLocationClient.start();
		/**************************************************************/

		/*******************************************************************************************/
		// Android6.0动态设置权限，读写
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			// Read and write are requested together in one request, with request code 999.
			ActivityCompat.requestPermissions(this,
					new String[] { Manifest.permission.READ_EXTERNAL_STORAGE,
							Manifest.permission.WRITE_EXTERNAL_STORAGE }, 999);
		} else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			// Reached only when read access is granted but write is not, so only write is
			// requested, with the same request code.
			ActivityCompat.requestPermissions(this,
					new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 999);
		}
	}

	/************************************** 自定义apk下载 **********************************************/

	protected void downLoadApk(final String path) {
		// The dialog cannot be dismissed by the user; it is closed on success or failure.
		final ProgressDialog pd = new ProgressDialog(this);
		// Horizontal style, so the setMax and setProgress calls in getFileFromServer show
		// downloaded bytes against the total.
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新");
		pd.setCanceledOnTouchOutside(false);
		pd.setCancelable(false);
		pd.show();
		// Network and file work run off the main thread; the dialog is dismissed from this thread
		// on both outcomes.
		new Thread() {
			@Override
			public void run() {
				try {
					File file = null;
					// A null or empty path falls back to the default package location under the
					// server base URL.
					if (path != null && path.length() > 0) {
						file = getFileFromServer(path, pd);
					} else {
						file = getFileFromServer(SysConstant.SERVER_URL
								+ "Upload/alrirex.apk", pd);
					}
					// Waits a fixed 3000 ms after the download finishes, before checking the
					// archive.
					sleep(3000);
					// A null file means external storage was not mounted. A wrong package or
					// signature is handled the same way: the thrown exception ends in the failure
					// toast below.
					if (file == null || !isSignedLikeThisApp(file)) {
						throw new IOException("下载的安装包无效");
					}
					// Launches the system installer activity; the dialog is closed only after the
					// launch call returns.
					installApk(file);
					pd.dismiss(); // 结束掉进度条对话框
				} catch (Exception e) {
					// Any exception, including the one thrown above for an invalid package,
					// dismisses the dialog and posts DOWN_ERROR so the toast is shown on the main
					// thread.
					pd.dismiss();
					Message msg = new Message();
					msg.what = DOWN_ERROR;
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();
	}

	// 校验安装包的包名和签名与当前应用一致
	private boolean isSignedLikeThisApp(File file) {
		PackageManager pm = getPackageManager();
		// Reads package info straight from the downloaded archive without installing it, asking
		// for its signatures.
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(),
				PackageManager.GET_SIGNATURES);
		// Rejects the archive when it cannot be parsed, names a different package, or carries no
		// signatures.
		if (archive == null || !getPackageName().equals(archive.packageName)
				|| archive.signatures == null || archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo current = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (current.signatures == null || current.signatures.length == 0) {
				return false;
			}
			// Compares as sets, so order and duplicates don't matter. If both hold one identical
			// signature the result is true; if the archive holds that signature plus another, the
			// sets differ and the result is false.
			return new HashSet<Signature>(Arrays.asList(current.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			// If this app's own package cannot be looked up, the archive is rejected.
			return false;
		}
	}

	// 安装apk
	protected void installApk(File file) {
		Intent intent = new Intent();
		// 执行动作
		Uri uri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			uri = FileProvider.getUriForFile(MainActivity.this,
					"com.alrirex.app.fileprovider", file);
			// ACTION_INSTALL_PACKAGE plus the read grant lets the installer open the content URI
			// without storage permission.
			intent.setAction(Intent.ACTION_INSTALL_PACKAGE);
			/** 添加这一句表示对目标应用临时授权该Uri所代表的文件 */
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			// Older versions accept a plain file URI; NEW_TASK is set only on this branch.
			uri = Uri.fromFile(file);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
		}
		// 执行的数据类型
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		// Any exception from starting the installer propagates back to downLoadApk's catch block.
		startActivity(intent);
	}

	/**
	 * Streams the URL into a fixed file at the root of external storage and returns it,
	 * overwriting any earlier download. It returns null when external storage is not mounted, and
	 * it reports progress into pd in bytes.
	 */
	public static File getFileFromServer(String path, ProgressDialog pd)
			throws Exception {
		// 如果相等的话表示当前的sdcard挂载在手机上并且是可用的
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			try {
				// Only the connect timeout is set, to 5000 ms. The progress maximum set next comes
				// from Content-Length, which is -1 when the server does not send it.
				conn.setConnectTimeout(5000);
				// 获取到文件的大小
				pd.setMax(conn.getContentLength());
				// The same file name is used on every call, so opening the output stream truncates
				// the previous download.
				File file = new File(Environment.getExternalStorageDirectory(),
						"alrirex.apk");
				// Try-with-resources closes both streams, whether the copy ends normally or with
				// an exception.
				try (InputStream is = conn.getInputStream();
						FileOutputStream fos = new FileOutputStream(file)) {
					BufferedInputStream bis = new BufferedInputStream(is);
					byte[] buffer = new byte[1024];
					int len;
					int total = 0;
					// read returns -1 at end of stream. For a 2500-byte body with this 1024-byte
					// buffer, the reads give 1024, 1024 and 452, so total ends at 2500.
					while ((len = bis.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
						total += len;
						// 获取当前下载量
						pd.setProgress(total);

					}
					return file;
				}
			} finally {
				// Runs on the normal return and when an exception is thrown, so the connection is
				// always released.
				conn.disconnect();
			}
		} else {
			// downLoadApk treats this null as a failed download.
			return null;
		}
	}

	/**
	 * Created while the activity is being constructed on the main thread, so it is bound to the
	 * main looper; messages posted from the download thread are handled here.
	 */
	Handler handler = new Handler() {
		@SuppressLint("WrongConstant")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == DOWN_ERROR) {
				// 下载apk失败
				Toast.makeText(getApplicationContext(), "下载新版本失败",
						Toast.LENGTH_LONG).show();
			}
		}
	};

	/*******************************************************************************************/
	private void init() {
		// 获取当前版本号
		PackageInfo packageInfo = null;
		// A failed lookup leaves packageInfo null and versionCode at 0.
		try {
			PackageManager packageManager = getPackageManager();
			packageInfo = packageManager
					.getPackageInfo(getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Fills the shared session id from the device id only when nothing has set it yet.
		if (SysConstant.sessionId == null) {
			SysConstant.sessionId = ToolUtil.getDeviceId(this);
		}
		// 根据/index/GetVersion接口，查询线上版本，和当前版本比较，显示是否更新弹框
		String url = SysConstant.SERVER_URL + "index/GetVersion";
		// Request body: a refresh flag, an app id of 1, the installed version code and the session
		// id.
		Map<String, String> param = new HashMap<String, String>();
		param.put("refresh", "1");
		param.put("AppId", "1");
		param.put("VersionCode", packageInfo.versionCode + "");
		param.put("DiySessionId", SysConstant.sessionId);
		// Volley posts the map as a JSON body and delivers both callbacks on the main thread.
		JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, url,
				new JSONObject(param), new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.d("TAG----", response.toString());
						JSONObject messageJSONObject;
						try {
							// The "message" field holds a JSON string, which is parsed a second
							// time to reach the version fields.
							messageJSONObject = new JSONObject(response
									.getString("message"));
							final int vCode = Integer.parseInt(messageJSONObject.getString("VersionCode"));
							String isMustUpdate = messageJSONObject.getString("IsMustUpdate");
							final String DownloadPath = messageJSONObject
									.getString("DownloadPath");
							// A forced update saves the flag and starts the download at once, with
							// no dialog and no version comparison.
							if (isMustUpdate != null && isMustUpdate.equals("true")) {
								DataUtil.putString(MainActivity.this, "isMustUpdate", "true");
								downLoadApk(DownloadPath);
							} else {
								DataUtil.putString(MainActivity.this, "isMustUpdate", "false");
								// The optional dialog appears only when the installed code is
								// lower. With 5 installed and 6 on the server it is shown; with 5
								// on the server nothing happens.
								if (versionCode < vCode)
									// 当前版本号小于最大版本号
									showDialogVersion(
											"新版本   "
													+ messageJSONObject
															.getString("VersionName"),
											messageJSONObject
													.getString("VersionDescription"),
											new BaseActivity.onDialogClick() {

												@Override
												public void onClick() {
													Log.d("onClick",
															"onClick: 11111111111111111");
													// Confirming the dialog uses the same download and
													// signature check as a forced update.
													downLoadApk(DownloadPath);
												}
											});
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					// Network and server errors are ignored, so the version check simply does not
					// happen.
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		// Queued on the application's shared request queue.
		ALRIREXApplication.getHttpQueue().add(req);
	}

	/**
	 * 安卓8.0及以上判断是否允许安装未知来源
	 */
	@RequiresApi(api = Build.VERSION_CODES.O)
	private boolean isHasInstallPermissionWithO(Context context) {
		// A null context is reported as not allowed.
		if (context == null) {
			return false;
		}
		// True when the user has let this app install unknown packages.
		return context.getPackageManager().canRequestPackageInstalls();
	}

	/**
	 * 安卓8.0及以上开启安装未知来源应用权限界面
	 * 
	 * @param context
	 */
	@RequiresApi(api = Build.VERSION_CODES.O)
	private void startInstallPermissionSettingActivity(Context context) {
		if (context == null) {
			return;
		}
		int TO_REQUEST_INSTALL_PACKAGES = 999;
		// Opens the system screen for unknown app sources; the result comes back through
		// onActivityResult with request code 999.
		Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES
				);
		((Activity) context).startActivityForResult(intent,
				TO_REQUEST_INSTALL_PACKAGES);
	}

	/**
	 * 检查版本更新
	 */

	private void checkAndUpdate() {
		// Below API 23 storage permission is granted at install time, so the download starts at
		// once.
		if (Build.VERSION.SDK_INT < 23) {
			updateApp();
		}else {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				updateApp();
			} else {
				// Without write access, permission is requested with code 1, and the download is
				// not started here.
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
			}
		}
	}
	/**
	 * 调用下载apk
	 */
	private void updateApp() {
		// Passes a fixed URL and file name to the download manager, with an alrirex folder on
		// external storage as the target.
		String apkUrl = SysConstant.SERVER_URL + "Upload/alrirex.apk";
		String apkName = "alrirex.apk";
		DownloadManager mManager = DownloadManager.getInstance(this);
		mManager.setApkName(apkName)
				.setApkUrl(apkUrl)
				.setDownloadPath(Environment.getExternalStorageDirectory() + "/alrirex")
				.setSmallIcon(R.drawable.ic_launcher)
				.download();
	}

	private void InitLocation(LocationClient mLocationClient) {
		LocationClientOption option = new LocationClientOption();
		// Battery-saving mode, coordinates in the bd09ll system, with address details so each fix
		// can carry a city.
		option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);// 设置定位模式
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		mLocationClient.setLocOption(option);
	}

	/**
	 * Public with a View parameter, the signature layout onClick handlers need; scan results
	 * return with request code 100.
	 */
	public void DoRichScan(View v) {
		Intent zxing = new Intent(this, ZXingActivity.class);
		startActivityForResult(zxing, 100);
	}

	public void toCheckIn(View v) {
		Intent zxing = new Intent(this, UserSignActivity.class);
		startActivity(zxing);
	}

	public void toTest(View v) {
		Intent zxing = new Intent(this, MapTestActivity.class);
		startActivity(zxing);
	}

	public void toApplyHelp(View v) {
		Intent intent = new Intent(this, HelpSystemActivity.class);
		// Passes a fixed article page address and title as extras for the help screen to load.
		intent.putExtra("url", "http://portal.example/index/Article");
		intent.putExtra("title", "就业指导");
		startActivity(intent);
	}

	public void toAddFriend(View v) {
		Intent zxing = new Intent(this, AddPreActivity.class);
		startActivity(zxing);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only on resultCode, whatever the request code. 201 opens login, passes 201 on to
		// this activity's caller and finishes.
		if (resultCode == 201) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			setResult(201);
			finish();
		} else if (resultCode == 202) {
			// 202 also opens login and finishes, but leaves the result unset.
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		ALRIREXApplication app = (ALRIREXApplication) getApplication();
		// Stops the shared location client and clears the callback, so fixes are no longer
		// delivered to this finished activity.
		app.mLocationClient.stop();
		app.setLocationCallBack(null);
		super.onDestroy();
	}

	/**
	 * Resets all five buttons to unselected, marks v as selected, sets up the title-bar widgets
	 * for index, then switches the tab host and records currIndex. v must be the button for the
	 * same index; in each button, child 0 is the icon and child 1 the label.
	 */
	private void setTabSelect(View v, int index) {
		resetTab(tabButton1, R.drawable.tab_icon_1);
		resetTab(tabButton2, R.drawable.tab_icon_2);
		resetTab(tabButton3, R.drawable.tab_icon_3);
		resetTab(tabButton4, R.drawable.tab_icon_4);
		resetTab(tabButton5, R.drawable.tab_icon_5);
		LinearLayout tab_temp = (LinearLayout) v; // 变成选中状态的tab图标
		TextView text = (TextView) tab_temp.getChildAt(1);
		text.setTextColor(getResources().getColor(R.color.blue_bg));
		// 标题栏，先隐藏右侧的设置和添加按钮
		TextView chatTitle = (TextView) findViewById(R.id.txtTitle);
		this.findViewById(R.id.contentSetting).setVisibility(View.GONE);
		this.findViewById(R.id.contentAddFriend).setVisibility(View.GONE);
		// Default pressed icon for index 0; every other branch overwrites it.
		int iconId = R.drawable.tab_icon_1_pressed;
		// The title layout is hidden in every branch. Index 3 leaves chatTitle's visibility and
		// text as the previous tab left them.
		if (index == 0) {
			chatTitle.setVisibility(View.GONE);
			this.findViewById(R.id.title_layout).setVisibility(View.GONE);
			this.findViewById(R.id.mRichScan).setVisibility(View.GONE);
			this.findViewById(R.id.contentSetting).setVisibility(View.GONE);
			this.findViewById(R.id.contentSysSetting).setVisibility(View.GONE);
			chatTitle.setText("智慧生活");

			this.findViewById(R.id.upgrad_vip_account).setVisibility(View.GONE);
			findViewById(R.id.txtTitle).setVisibility(View.GONE);
			this.findViewById(R.id.title_layout).setBackgroundResource(R.color.transparent);
		} else if (index == 1) {
			this.findViewById(R.id.title_layout).setVisibility(View.GONE);
			chatTitle.setVisibility(View.VISIBLE);
			this.findViewById(R.id.contentSetting).setVisibility(View.GONE);
			this.findViewById(R.id.txtTitle).setVisibility(View.GONE);
			this.findViewById(R.id.contentSysSetting).setVisibility(View.GONE);
			this.findViewById(R.id.mRichScan).setVisibility(View.GONE);
			iconId = R.drawable.tab_icon_2_pressed;
			chatTitle.setText("赚钱");
			this.findViewById(R.id.upgrad_vip_account).setVisibility(View.GONE);
		} else if (index == 2) {
			this.findViewById(R.id.txtTitle).setVisibility(View.VISIBLE);
			this.findViewById(R.id.title_layout).setVisibility(View.GONE);
			this.findViewById(R.id.contentSetting).setVisibility(View.GONE);
			this.findViewById(R.id.contentSysSetting).setVisibility(View.GONE);
			this.findViewById(R.id.mRichScan).setVisibility(View.GONE);
			iconId = R.drawable.tab_icon_3_pressed;
			chatTitle.setVisibility(View.GONE);
		} else if (index == 3) {
			this.findViewById(R.id.title_layout).setVisibility(View.GONE);
			iconId = R.drawable.tab_icon_4_pressed;
			this.findViewById(R.id.contentSysSetting).setVisibility(View.GONE);

			this.findViewById(R.id.upgrad_vip_account).setVisibility(View.GONE);
			this.findViewById(R.id.mRichScan).setVisibility(View.GONE);
		} else if (index == 4) {
			this.findViewById(R.id.txtTitle).setVisibility(View.GONE);
			chatTitle.setVisibility(View.VISIBLE);
			this.findViewById(R.id.title_layout).setVisibility(View.GONE);

			this.findViewById(R.id.contentSysSetting).setVisibility(View.GONE);
			this.findViewById(R.id.contentSetting).setVisibility(View.GONE);
			this.findViewById(R.id.mRichScan).setVisibility(View.GONE);
			iconId = R.drawable.tab_icon_5_pressed;
			chatTitle.setText("管钱");

			this.findViewById(R.id.upgrad_vip_account).setVisibility(View.GONE);
		}

		ImageView img = (ImageView) tab_temp.getChildAt(0);// 获取到tab上面的图标
		// 赋值显示选中状态的图标
		img.setImageDrawable(getResources().getDrawable(iconId));
		// Switches by position, so index must match the order the tabs were added in onCreate.
		tabHost.setCurrentTab(index); // 切换Tab
		currIndex = index;
	}

	/**
	 * Puts one button back to its unselected icon and grey label and clears its background with an
	 * empty drawable.
	 */
	private void resetTab(View v, int iconId) {
		LinearLayout tab_temp0 = (LinearLayout) v;
		// tab_temp0为未选中状态的icon
		ImageView img = (ImageView) tab_temp0.getChildAt(0);
		img.setImageDrawable(getResources().getDrawable(iconId));
		// 文本变为未选中状态的颜色
		TextView text = (TextView) tab_temp0.getChildAt(1);
		text.setTextColor(getResources().getColor(R.color.gray_text));
		// 背景
		tab_temp0.setBackground(new BitmapDrawable());
	}

	/**
	 * Empty bodies that satisfy the pull-to-refresh listener interface; neither action does
	 * anything here.
	 */
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

	}

	/**
	 * Nested callback type with one boolean refresh method; the activity itself implements the
	 * pull layout's listener instead.
	 */
	public interface OnRefreshListener {
		public boolean onRefresh();
	}

	/**
	 * Maps the tapped button's id to its tab index; an unknown id does nothing. The fifth button
	 * also clears the red badge flag and hides the badge before switching.
	 */
	class OnTabChangeListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.tabButton1) {
				setTabSelect(v, 0);
			} else if (v.getId() == R.id.tabButton2) {
				setTabSelect(v, 1);
			} else if (v.getId() == R.id.tabButton3) {
				setTabSelect(v, 2);
			} else if (v.getId() == R.id.tabButton4) {
				setTabSelect(v, 3);
			} else if (v.getId() == R.id.tabButton5) {
				SysConstant.guanqianRed = false;
				findViewById(R.id.guanqian_red).setVisibility(View.GONE);
				setTabSelect(v, 4);
			}
		}

	}

	/**
	 * Lets callers holding this activity switch to index 1, with the same UI updates as a tap.
	 */
	public void setTab2() {
		setTabSelect(tabButton2, 1);
	}

	/******************************************************************************************************************************************/

	// 百度地图定位成功返回的数据
	// 通过经纬度确认城市名字
	@Override
	public void onComplete(LocationInfo info) {
		// The raw strings are stored before the null check, so a fix without coordinates
		// overwrites earlier values with null.
		SysConstant.lat = info.getLat();
		SysConstant.lng = info.getLng();
		Constant.local = info.getCity();
		Log.e("latlng", "onComplete: lat" + SysConstant.lat + " SysConstant.lng"
				+ SysConstant.lng);
		if (info.getLat() == null || info.getLng() == null) {
			return;
		}
		// Geocoder looks up the address synchronously, on the thread that delivers this callback.
		Geocoder geocoder = new Geocoder(this);
		try {
			double latitude = Double.parseDouble(info.getLat());//得到纬度
			double longitude = Double.parseDouble(info.getLng());//得到经度
			// Asks for at most one address.
			List<Address> addressesList = geocoder.getFromLocation(latitude,longitude,
					1);
			Log.e("local", "onComplete: " + addressesList);	
			// A null list skips the loop; otherwise each address's locality, possibly null,
			// replaces the city taken from the fix.
			for (int i = 0; addressesList != null && i < addressesList.size(); i++) {
				Address address = addressesList.get(i);
				Constant.local=address.getLocality();
			}
		} catch (IOException e) {
			e.printStackTrace();

			Log.e("catch", Log.getStackTraceString(e));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/******************************************************************************************************************************************/

	public void Restart() {
		// Logs out: clears the login flag, blanks the remembered password in the stored login
		// info, then opens login and finishes with result 201.
		SysConstant.isLogin = false;
		SHARE_MEDIA plat = SysConstant.PLATFORM;
		plat = SHARE_MEDIA.WEIXIN;
		LoginManager lm = new LoginManager(this);
		LoginInfo current = LoginManager.getCurrentLoginInfo(this);
		if (current != null) {
			current.setRemeberLoginPwd("");
			lm.writeLoginInfo(current);
		}
		Intent intent = new Intent(this, LoginActivity.class);
		// NEW_TASK with CLEAR_TASK removes every existing activity in the task, so login becomes
		// the only screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		this.startActivity(intent);
		setResult(201);
		this.finish();
	}

	/************************************************
	 * 获取apk程序信息[图标、名称、包名、版本号等]
	 *
	 * @param context
	 * @param apkPath
	 *            apk文件path
	 ***********************************************/
	public static Drawable GetApkInfo(Context context, String apkPath) {
		// Reads an uninstalled archive's info and logs its package name, version name and version
		// code. Returns the icon, or null when the archive can't be parsed or loading the icon
		// runs out of memory.
		PackageManager pm = context.getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(apkPath,
				PackageManager.GET_ACTIVITIES);
		if (info != null) {
			ApplicationInfo appInfo = info.applicationInfo;
			String appName = appInfo.packageName; // 得到包名
			String version = info.versionName; // 得到版本信息
			String versioncode = info.versionCode + "";
			Log.i("huwq", "getApkIcon: " + appName + "-------" + version
					+ "-------" + versioncode);
			try {
				Drawable icon1 = appInfo.loadIcon(pm);
				return icon1;
			} catch (OutOfMemoryError e) {
				Log.i("huwq", "GetApkInfo: " + e);
			}

		}

		return null;
	}
}
