/*
 * Runs the app's version check and update: onCreate shows a loading panel and starts
 * CheckVersionTask, whose callback swaps in a result panel that either renders the new version's
 * description in a WebView or reports that the app is current. The download button opens a
 * progress dialog and starts a background thread that fetches the APK, checks its package name and
 * signing certificates against the installed app, and launches the system installer. Any failure
 * on that thread dismisses the dialog and posts DOWN_ERROR to the handler, which shows a toast on
 * the UI thread.
 */
package com.alrirex.activity.sys;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrirex.activity.MainActivity;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.common.listener.AlerWebViewClient;
import com.alrirex.activity.common.listener.NewsWebViewClient;
import com.alrirex.app.R;
import com.alrirex.service.UpdataAppManger;
import com.alrirex.thread.task.CheckVersionTask;
import com.alrirex.util.DataUtil;
import com.alrirex.util.StringUtil;
import com.alrirex.util.SysConstant;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.LoadingScrollView;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

@SuppressLint("NewApi")
public class CheckVersionActivity extends BaseActivity {
	ImageView loadComplete;
	LinearLayout contentLoading, contentLoadComplete, contentNewVersionDesc;
	TextView txtDesc, txtDesc2;

	private Button download;

	private UpdataAppManger updatamanger;

	public static final int DOWN_ERROR = 101;

	/**
	 * Built during activity construction on the main thread, so messages sent from the download
	 * thread are handled on the UI thread; only DOWN_ERROR is acted on, and the literal 1 is
	 * Toast.LENGTH_LONG, which is why the lint warning is suppressed.
	 */
	Handler handler = new Handler() {
		@SuppressLint("WrongConstant")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == DOWN_ERROR) {
				Toast.makeText(getApplicationContext(), "下载新版本失败", 1).show();
			}
		}
	};

	/**
	 * loadingView wraps the loading view so the animation can be started in toLoading and stopped
	 * in toLoadComplete.
	 */
	View loading = null;
	LoadingScrollView loadingView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.check_version);

		// webView is not declared in this class, so it is the inherited field that showWebView
		// renders into.
		webView = (WebView) findViewById(R.id.webView);
		txtDesc = (TextView) findViewById(R.id.txtDesc);
		txtDesc2 = (TextView) findViewById(R.id.txtDesc2);
		loadComplete = (ImageView) findViewById(R.id.loadComplete);
		loading = findViewById(R.id.loading);
		loadingView = new LoadingScrollView(CheckVersionActivity.this, loading);

		contentLoading = (LinearLayout) findViewById(R.id.contentLoading);
		contentLoadComplete = (LinearLayout) findViewById(R.id.contentLoadComplete);
		contentNewVersionDesc = (LinearLayout) findViewById(R.id.contentNewVersionDesc);
		download = (Button) findViewById(R.id.download);
		updatamanger = new UpdataAppManger(this);
		// Must come after every panel and loadingView are looked up, since toLoading dereferences
		// them all.
		toLoading();

		CheckVersionTask task = new CheckVersionTask(CheckVersionActivity.this,
				new CheckVersionTask.ILoadComplete() {
					@Override
					public void onComplete(String flag, String newVersion,
							String desc) {
						// Only the exact string "true" means a newer version exists; any other
						// value takes the no-update branch, and flag must not be null.
						if (flag.equals("true")) {
							toLoadComplete(true, newVersion, desc);
						} else {
							toLoadComplete(false, newVersion, desc);
						}
					}
				});
		task.execute();

		download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				download(v);
			}
		});

	}

	private void toLoading() {
		contentLoadComplete.setVisibility(LinearLayout.GONE);
		contentLoading.setVisibility(LinearLayout.VISIBLE);
		contentNewVersionDesc.setVisibility(LinearLayout.GONE);
		loadingView.showAndStart();
	}

	/**
	 * Both branches hide the loading panel and stop the animation; only the new-version branch
	 * shows the description panel, which otherwise stays hidden as toLoading left it.
	 */
	public void toLoadComplete(boolean hasNew, String newVersion, String desc) {
		contentLoadComplete.setVisibility(LinearLayout.VISIBLE);
		contentLoading.setVisibility(LinearLayout.GONE);
		loadingView.hideAndStop();

		if (hasNew) {
			txtDesc.setText("检测到新版本！");
			txtDesc2.setText("最新版本号：" + newVersion);
			contentNewVersionDesc.setVisibility(LinearLayout.VISIBLE);
			showWebView(webView, desc);
		} else {
			txtDesc.setText("当前已经是最新版本");
			try {
				txtDesc2.setText("最新版本号：" + newVersion);
			} catch (Exception ex) {
				txtDesc2.setText("最新版本号：未知");
			}
		}
	}

	public void download(View view) {
        downLoadApk();
	}

	private void updateApp() {
		String appName = "智慧生活";
		updatamanger.downloadAPK("http://downloads.example/Upload/alrirex.apk", appName);
	}

	/**
	 * Wraps the fragment in a full UTF-8 HTML page and appends a script that forces every img to
	 * width 100% and auto height, so images fit the view; for example "<p>Fixes</p>" becomes the
	 * page head, then <body><p>Fixes</p></body></html>, then the script.
	 */
	@Override
	public void showWebView(WebView webView, String strContent) {
		try {
			strContent = "<!Doctype html><html xmlns=http://www.w3.org/1999/xhtml><head><meta http-equiv=Content-Type content=\"text/html;charset=utf-8\"><title>Android WebView</title></head><body>"
					+ strContent + "</body></html>";
			String jsAutoWidth = "<script>var screenWidth="
					+ (ToolUtil.getScreentWidth(this) - 20)
					+ ";var imgs = document.getElementsByTagName(\"img\");for(var i=0;i<imgs.length;i++){imgs[i].style.width='100%';imgs[i].style.height='auto';}</script>";
			strContent += jsAutoWidth;

		} catch (Exception ex) {

		}
		WebSettings settings = webView.getSettings();

		// JavaScript must be on or the appended image-resizing script will not run.
		settings.setJavaScriptEnabled(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
		settings.setDefaultTextEncodingName("utf-8");

		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setAllowContentAccess(true);
		settings.setAllowFileAccess(true);
		settings.setBlockNetworkImage(false);
		settings.setLoadsImagesAutomatically(true);

		webView.loadDataWithBaseURL("about:Tabs", strContent, "text/html",
				"utf-8", null);
		webView.setWebViewClient(new NewsWebViewClient());
		webView.setWebChromeClient(new AlerWebViewClient(this));
	}

    /**
     * Delegates to MainActivity's static downloader, handing it the dialog so the download can
     * report into it.
     */
    public static File getFileFromServer(String path, ProgressDialog pd) throws Exception {
		return MainActivity.getFileFromServer(path, pd);
	}

	/**
	 * Runs on the UI thread only to show a dialog that the user cannot dismiss; the network work
	 * happens on the new thread.
	 */
	protected void downLoadApk() {
		final ProgressDialog pd;    //进度条对话框 
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新");
		pd.setCanceledOnTouchOutside(false);
		pd.setCancelable(false);
		pd.show();
		new Thread() {
			@Override
			public void run() {
				try {
					// A non-empty stored "DownloadPath" overrides the default address, which is
					// SERVER_URL followed by "Upload/alrirex.apk".
					File file = StringUtil.stringNotNull(DataUtil.getString(CheckVersionActivity.this, "DownloadPath")) ? getFileFromServer(DataUtil.getString(CheckVersionActivity.this, "DownloadPath"), pd) : getFileFromServer(SysConstant.SERVER_URL + "Upload/alrirex.apk", pd);
					sleep(3000);
					installApk(file);
					pd.dismiss(); //结束掉进度条对话框 
				} catch (Exception e) {
					pd.dismiss();
					Message msg = new Message();
					msg.what = DOWN_ERROR;
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();
	}

	 //安装apk 
	 protected void installApk(File file) {
		 // Verification runs before any install intent is built; a mismatched or unreadable file
		 // is deleted and the exception propagates to the caller's catch block.
		 if (!matchesInstalledApp(file)) {
			 if (file != null) {
				 file.delete();
			 }
			 throw new SecurityException("Downloaded package does not match this application");
		 }
		 Intent intent = new Intent();
		 Uri uri;
		 //执行动作 
		 if (Build.VERSION.SDK_INT >= 24) {
			 //参数3 共享的文件 
			 uri = FileProvider.getUriForFile(this, "com.alrirex.app.fileprovider", file);
			 intent.setAction(Intent.ACTION_INSTALL_PACKAGE);
			 //赋予临时的权限 
			 intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		 } else {
			 // Older versions accept a plain file URI; NEW_TASK is set and the installer is opened
			 // through ACTION_VIEW.
			 uri = Uri.fromFile(file);
			 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			 intent.setAction(Intent.ACTION_VIEW);
		 }
		 //执行数据 
		 intent.setDataAndType(uri, "application/vnd.android.package-archive");
		 //开启安装界面 
		 startActivity(intent);
	 }

	 /**
	  * Returns true only when the file is a regular file that parses as a package with this app's
	  * package name and at least one signature, and its set of signatures equals the installed
	  * app's set. Sets ignore order and duplicates, so installed {A, B} matches archive {B, A},
	  * but {A} does not match {A, B}. A missing installed package also yields false.
	  */
	 private boolean matchesInstalledApp(File file) {
		 if (file == null || !file.isFile()) {
			 return false;
		 }
		 try {
			 PackageManager pm = getPackageManager();
			 PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
			 if (archive == null || !getPackageName().equals(archive.packageName)
					 || archive.signatures == null || archive.signatures.length == 0) {
				 return false;
			 }
			 PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			 if (installed.signatures == null) {
				 return false;
			 }
			 return new HashSet<Signature>(Arrays.asList(installed.signatures))
					 .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		 } catch (PackageManager.NameNotFoundException e) {
			 return false;
		 }
	 }
}
