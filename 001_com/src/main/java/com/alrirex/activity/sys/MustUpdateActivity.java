/*
 * Shows a blocking update screen: the new version number and an HTML description arrive as intent
 * extras, and a download button fetches the package on a worker thread. After the download,
 * installApk compares the package's signature and package name with the installed app. On a match
 * it starts an install view intent; on a mismatch it deletes the file. Any failure on the worker
 * thread is posted to a handler, which shows a toast on the main thread. Key presses are
 * swallowed, so keys cannot dismiss the screen.
 */
package com.alrirex.activity.sys;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.alrirex.activity.MainActivity;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.common.listener.AlerWebViewClient;
import com.alrirex.activity.common.listener.NewsWebViewClient;
import com.alrirex.app.R;
import com.alrirex.util.SysConstant;
import com.alrirex.util.ToolUtil;

import java.io.File;
import java.util.Arrays;

/**
 * 强制更新
 *
 */
@SuppressLint("NewApi")
public class MustUpdateActivity extends BaseActivity {
	String versionName;
	String VersionDescription;
	String result;
	TextView txtDesc2 = null;
	/**
	 * Message code the download thread sends to the handler when any step fails.
	 */
	public static final int DOWN_ERROR = 101;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be requested before setContentView, because requesting a window feature after
		// content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sys_must_update);
		versionName = getIntent().getStringExtra("versionName");
		VersionDescription = getIntent().getStringExtra("VersionDescription");
		result = getIntent().getStringExtra("result");
		txtDesc2 = (TextView) findViewById(R.id.txtDesc2);
		webView = (WebView) findViewById(R.id.webView);
		txtDesc2.setText("最新版本号：" + versionName);
		// VersionDescription is an HTML fragment that showWebView places inside the page body.
		showWebView(webView, VersionDescription);

	}

	/**
	 * Click entry point for the download button; the View argument is not used.
	 */
	public void downLoad(View View){
		downLoadApk();
	}


	public static File getFileFromServer(String path, ProgressDialog pd)
			throws Exception {
		return MainActivity.getFileFromServer(path, pd);
	}

	/**
	 * Created together with the activity, so it is bound to the main thread's looper; the download
	 * thread uses it to get the failure toast onto the UI thread.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == DOWN_ERROR) {
				// 下载apk失败
				Toast.makeText(getApplicationContext(), "下载新版本失败", Toast.LENGTH_LONG).show();
			}
		}
	};

	protected void downLoadApk() {
		final ProgressDialog pd; // 进度条对话框
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新");
		pd.show();
		new Thread() {
			@Override
			public void run() {
				try {
					// Blocks this worker thread while the file is fetched by the shared helper,
					// which is handed the dialog.
					File file = getFileFromServer(SysConstant.SERVER_URL + "Upload/alrirex.apk", pd);
					sleep(3000);
					installApk(file);
					pd.dismiss(); // 结束掉进度条对话框
				} catch (Exception e) {
					Message msg = new Message();
					msg.what = DOWN_ERROR;
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}

		}.start();
	}

	// 安装apk
	protected void installApk(File file) {
		// Install only proceeds for a package that passes hasSameSignature; otherwise the
		// downloaded file is removed and the exception unwinds to the download thread's catch.
		if (file != null && !hasSameSignature(file)) {
			file.delete();
			throw new SecurityException("安装包签名与当前应用不一致");
		}
		Intent intent = new Intent();
		// 执行动作
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		// 执行的数据类型
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(intent);
	}

	private boolean hasSameSignature(File file) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			// An unreadable archive, one with no signatures, or one whose package name differs
			// from this app's counts as a mismatch.
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| installed.signatures == null || !getPackageName().equals(archive.packageName)) {
				return false;
			}
			// Compares the two signature arrays element by element in order, so both need the same
			// length and equal entries at each position.
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			// If this app's own package info cannot be found, the archive is treated as not
			// matching.
			return false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Returns false without calling the superclass, so the activity's default key handling,
		// such as back leaving the screen, does not run.
		return false;
	}

	/**
	 * Wraps the description in a full HTML document and loads it from a string rather than from a
	 * URL.
	 */
	@Override
	public void showWebView(WebView webView, String body) {
		String content = "";
		try {
			content = "<!Doctype html>"
					+ "<html xmlns=http://www.w3.org/1999/xhtml>"
					+ "<head>"
					+ "<meta http-equiv=Content-Type content=\"text/html;charset=utf-8\">"
					+ "<title>Android WebView</title>"
					+ "</head><body>" + body + "</body></html>"
					+ "";
			// The script sets every img to 100% width with automatic height so images fit the
			// view; it is appended after the closing html tag. If building the page throws,
			// content is left as an empty string.
			String addScript = "<script>"
					+ "var screenWidth=" + (ToolUtil.getScreentWidth(this) - 20) + ";var imgs = document.getElementsByTagName(\"img\");for(var i=0;i<imgs.length;i++){imgs[i].style.width='100%';imgs[i].style.height='auto';}"
					+ "</script>";
			content += addScript;
		} catch (Exception e) {
		}

		WebSettings setting = webView.getSettings();

		// 开启JavaScript
		setting.setJavaScriptEnabled(true);
		setting.setLoadWithOverviewMode(true);
		setting.setSupportZoom(false);
		setting.setBuiltInZoomControls(false);
		setting.setDefaultTextEncodingName("utf-8");// 设置字符集编码
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);


		setting.setAllowContentAccess(true);

		// 其他细节操作
		setting.setAllowFileAccess(true); // 设置可以访问文件
		setting.setBlockNetworkImage(false);
		setting.setLoadsImagesAutomatically(true); // 最好是有一个参数设置什么时候允许加载图片
		// The utf-8 encoding given here matches the charset declared in the page's meta tag.
		webView.loadDataWithBaseURL("about:Tabs", content, "text/html", "utf-8", null);
		webView.setWebViewClient(new NewsWebViewClient());
		webView.setWebChromeClient(new AlerWebViewClient(this));
	}

}
