/*
 * Hosts a web page for the signed-in member, building its address from the MemberID in
 * LoginManager's stored user info. JavaScript is enabled and an object named "android" is exposed
 * to the page. myWebViewClient turns two custom link markers into native screens and loads every
 * other link in the same view. The back key and tofinish step back through web history before
 * closing, and a 101 result from a started screen also steps the page back.
 */
package com.alrirex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.user.UserRechargeActivity;
import com.alrirex.app.R;
import com.alrirex.util.LoginManager;
import com.alrirex.view.ProgressWebView;
import com.alrirex.view.titleInterface;

import java.util.Map;

public class XinYiJinFuActivity extends BaseActivity implements titleInterface {
    private ProgressWebView webView;
    TextView titles;

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.xin_yi_jin_fu_activity);
        titles = (TextView) findViewById(R.id.title);
        Map<String, String> sysUserInfo = LoginManager.getSysUserInfo(XinYiJinFuActivity.this);
        String URL = "http://api.finance-portal.example/Finance/index/"
                + (String) sysUserInfo.get("MemberID");
        webView = (ProgressWebView) findViewById(R.id.webview);
        webView.getSettings().setDisplayZoomControls(false);// 不显示缩放控件
        webView.loadUrl(URL);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Only methods annotated with @JavascriptInterface are callable from page scripts under
        // this name.
        webView.addJavascriptInterface(new JsCallAndroidinterface(this), "android");
        webView.setWebViewClient(new myWebViewClient());
        webView.SetTitle(this);
    }


    public void tofinish(View v) {

        // An index of 1 or more means a previous page exists in the history, so the button goes
        // back instead of closing.
        if (webView.copyBackForwardList().getCurrentIndex() >= 1) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        this.webView.canGoBack();
        if ((keyCode == KeyEvent.KEYCODE_BACK) && this.webView.canGoBack()) {
            this.webView.goBack();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class myWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Always returns true, so the WebView never handles a link itself. The pay marker
            // opens UserRechargeActivity, the manage-money marker opens JumpHtmlActivity with
            // request code 100, any other non-empty URL is loaded explicitly, and an empty URL is
            // ignored.
            if (!TextUtils.isEmpty(url) && url.contains("xl://pay:8888/JumpHtml")) {
                Intent intent = new Intent();
                intent.setClass(XinYiJinFuActivity.this, UserRechargeActivity.class);
                startActivity(intent);
            } else if (!TextUtils.isEmpty(url) && url.contains("xl://managemoney:8888/JumpHtml")) {
                Intent intent = new Intent();
                intent.setClass(XinYiJinFuActivity.this, JumpHtmlActivity.class);
                startActivityForResult(intent, 100);
            } else if (!TextUtils.isEmpty(url)) {
                view.loadUrl(url);
            }
            return true;
        }


    }

    private class JsCallAndroidinterface {
        Activity mActivity;

        JsCallAndroidinterface(Activity a) {
            mActivity = a;
        }

        @JavascriptInterface
        public void toActivity() {

        }
    }

    @Override
    public void Title(String Title) {
        // Writes the given title into the header view; this activity is handed to webView.SetTitle
        // as its titleInterface.
        titles.setText(Title);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any started screen returning 101 steps the page
        // back, not just the one started with request code 100.
        if (resultCode == 101) {
            webView.goBack();
        }

    }

}
