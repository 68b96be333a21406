/*
 * Serves as a TabActivity base with shared UI helpers for subclasses: a confirm dialog, a version
 * dialog whose notes render as HTML in a WebView, a toast-based showTip whose display time grows
 * with message length, lookup of the stored current user, and status-bar styling. The version
 * dialog keeps its AlertDialog in the dialog field so its own buttons can close it, and hands its
 * HTML to showWebView. Both status-bar methods work on the first child of the content frame; the
 * API19 variant also sizes a tint view with getStatusBarHeight.
 */
package com.alrirex.activity.common;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrirex.activity.common.listener.AlerWebViewClient;
import com.alrirex.activity.common.listener.NewsWebViewClient;
import com.alrirex.app.R;
import com.alrirex.util.DataUtil;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;
import com.mic.etoast2.Toast;

import java.util.Map;

/**
 * 基类
 */
@SuppressLint("NewApi")
public class BaseTabActivity extends TabActivity implements IBaseMethod{
	/**
	 * One toast reused across showTip calls so each new message replaces the text instead of
	 * stacking another toast.
	 */
	Toast toast = null;
    /**
     * Set by showDialogVersion when the dialog is shown; the button handlers read it later to
     * dismiss that dialog.
     */
    Dialog dialog;
	/**
	 * 一般情况下，子类改写该方法即可
	 * @param title
	 * @param msg
	 * @param listener
	 */
	public void showDialog(String title, String msg, final BaseActivity.onDialogClick listener) {
		AlertDialog.Builder builder;
		// The two-argument Builder with a theme exists only from Honeycomb on; older systems fall
		// back to the default theme.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
		} else {
			builder = new AlertDialog.Builder(this);
		}
		builder.setInverseBackgroundForced(true);
		builder.setTitle(title);
		TextView txt = new TextView(this);
		txt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		txt.setText(msg);
		builder.setView(txt);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					listener.onClick();
				}
			}
		});
		// A null listener means the cancel button only closes the dialog.
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	/**
	 * 最新版处理
	 */
	public void showDialogVersion(String msg,String txtUrl, final BaseActivity.onDialogClick listener) {
        View view = getLayoutInflater().inflate(R.layout.public_dialog_new_version, null);
        TextView txtVersionName = (TextView)view.findViewById(R.id.txtVersionName);
        txtVersionName.setText(msg);
        WebView webView = (WebView)view.findViewById(R.id.webView);
        showWebView(webView,txtUrl);
        // The left button closes the dialog, then runs the caller's listener; the right button
        // only closes it.
        view.findViewById(R.id.btnLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                if (listener != null) {
					listener.onClick();
				}
            }
        });
        view.findViewById(R.id.btnRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setInverseBackgroundForced(true);
        builder.setView(view);
        // Assigned after the handlers are attached; that works because they read the field only
        // when a button is pressed.
        dialog = builder.show();
        try {
            // Walks two parents up from contentDialog in the decor view and clears that
            // background; any failure here is swallowed and the default background stays.
            View viewParent = (View)dialog.getWindow().getDecorView().findViewById(R.id.contentDialog).getParent().getParent();
            viewParent.setBackgroundColor(getResources().getColor(R.color.transparent));
        } catch (Exception e) {

        }
	}

	public void showWebView(WebView webView, String txtUrl) {
        try {
            // The argument is treated as body HTML and wrapped in a full UTF-8 page; if building
            // it throws, the raw string is loaded instead.
            String htmlDetail = "<!Doctype html><html xmlns=http://www.w3.org/1999/xhtml><head><meta http-equiv=Content-Type content=\"text/html;charset=utf-8\"><title>Android WebView</title></head><body>" + txtUrl + "</body></html>";
            // The appended script sets every img to 100% width and auto height so images fit the
            // WebView; it needs the JavaScript setting below.
            String fix = "<script>var screenWidth=" + (ToolUtil.getScreentWidth(this) - 20) + ";var imgs = document.getElementsByTagName(\"img\");for(var i=0;i<imgs.length;i++){imgs[i].style.width='100%';imgs[i].style.height='auto';}</script>";
            txtUrl = htmlDetail + fix;
        } catch (Exception e) {
        }
        WebSettings webSettings = webView.getSettings();
        // 设置与Js交互的权限
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadsImagesAutomatically(true);
        // Loads the string as HTML with the base URL about:Tabs; LOAD_NO_CACHE above makes each
        // load skip the cache.
        webView.loadDataWithBaseURL("about:Tabs", txtUrl, "text/html", "utf-8", null);
        webView.setWebViewClient(new NewsWebViewClient());
        webView.setWebChromeClient(new AlerWebViewClient(this));
    }

	@Override
	public void showTip(String msg) {
		// Turns the three <br> spellings into line breaks when the message passes
		// StringUtil.stringNotNull and contains "br".
		if(StringUtil.stringNotNull(msg) && msg.contains("br")){
			msg = msg.replaceAll("<br>", "\r\n");
			msg = msg.replaceAll("<br/>", "\r\n");
			msg = msg.replaceAll("<br />", "\r\n");
		}
		if(msg == null){
			return;
		}
		// Display time in milliseconds by length: 35 chars give 4000, 25 give 3000, 15 give 2500,
		// 11 give 1500, 9 give 1000.
		int duration = 1000;
		if(msg.length() >= 30){
			duration = 4000;
		}else if(msg.length() >= 20){
			duration = 3000;
		}else if(msg.length() >= 13){
			duration = 2500;
		}else if(msg.length() >= 10){
			duration = 1500;
		}
		// The duration is passed only when the toast is first made; later calls reuse it and
		// replace just the text.
		if(toast == null){
			toast = Toast.makeText(this, msg, duration);
		}else{
			toast.setText(msg);
		}
		toast.show();
	}
	
    public Map<String, String> getCurrentUser() {
        // Reads the string saved under "userInfoKey" and converts that JSON into a map via
        // ToolUtil.
        String info = DataUtil.getString(this, "userInfoKey");
        return ToolUtil.jsonToMap(info);
    }

    /**
     * Does nothing here; subclasses can override it.
     */
    @Override
	public void hideWait() {
		
	}
	 /**
     * 在5.0以上设置状态栏
     */
    public void setStatusBarUpperAPI21(){
        // 5.0以上修改状态栏
        Window window = this.getWindow();

        //取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        //设置系统顶栏显示
        ViewGroup mContentView = (ViewGroup) this.findViewById(Window.ID_ANDROID_CONTENT);
        // The first child of the content frame is the activity's root layout; fitsSystemWindows
        // makes it inset its content for the system bars.
        View mChildView = mContentView.getChildAt(0);
        if (mChildView != null) {
            ViewCompat.setFitsSystemWindows(mChildView, true);

        }
    }

    /**
     * Makes the status bar translucent, then either recolors an existing tint view or inserts one
     * at the top of the content frame.
     */
    public void setStatusBarUpperAPI19(){
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        ViewGroup contentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);

        int statusBarHeight = getStatusBarHeight();
        int color = getResources().getColor(R.color.colorPrimary);

        View statusBarTintView = contentView.getChildAt(0);
        if (statusBarTintView != null && statusBarTintView.getLayoutParams() != null
                && statusBarTintView.getLayoutParams().height == statusBarHeight) {
            //只更改颜色即可
            statusBarTintView.setBackgroundColor(color);
        } else {
            //为ContentView增加一个view
            if (statusBarTintView != null) {
                // The old root gets fitsSystemWindows so its content is inset below the
                // translucent bar.
                ViewCompat.setFitsSystemWindows(statusBarTintView, true);
            }

            statusBarTintView = new View(this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
            statusBarTintView.setBackgroundColor(color);
            // Inserted at index 0 so a later call finds it as the first child, matches its height
            // and only recolors it.
            contentView.addView(statusBarTintView, 0, params);
        }
    }

    /**
     * Reads the framework dimen "status_bar_height" in pixels, for example 24dp at density 3 gives
     * 72; returns 0 when that resource is not found.
     */
    public int getStatusBarHeight() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = getResources().getDimensionPixelSize(resourceId);
        }
        return height;
    }
}
