/*
 * Shows a web page whose title and address come from the launching Intent, and lets the page
 * trigger native actions. onCreate starts loading, and each onResume reapplies the WebView
 * settings and installs its clients. Links starting with tel:, app:back and app:finish are handled
 * natively. The hardware back key and the page's own app:back both step back through web history
 * before the screen closes. A wait dialog follows the load progress.
 */
package com.alrirex.activity.jinfu;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;

public class HetongWebActivity extends BaseActivity {

    @BindView(R.id.mIvguangchangback)
    ImageView mIvguangchangback;
    @BindView(R.id.mTvguangchangtitle)
    TextView mTvguangchangtitle;
    @BindView(R.id.Web_web)
    WebView mWvwebWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hetong_web);
        ButterKnife.bind(this);
        mTvguangchangtitle.setText(getIntent().getStringExtra("title"));
        // Loading starts before onResume installs the clients below; the url extra is used as
        // given.
        mWvwebWeb.loadUrl(getIntent().getStringExtra("url"));
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onResume() {
        super.onResume();
        // WebView加载web资源
        mWvwebWeb.getSettings().setJavaScriptEnabled(true);


        // Wide viewport plus overview mode lays the page out at its declared width and zooms out
        // to fit the screen; DOM storage is turned on so pages can use web storage.
        mWvwebWeb.getSettings().setUseWideViewPort(true);
        mWvwebWeb.getSettings().setLoadWithOverviewMode(true);
        mWvwebWeb.setHapticFeedbackEnabled(false);//关闭振动
        WebSettings webSettings = mWvwebWeb.getSettings();
        webSettings.setDomStorageEnabled(true);


        mWvwebWeb.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        mWvwebWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (Build.VERSION.SDK_INT < 26) {
                    view.loadUrl(url);
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        // Each progress report below 100 asks for the wait dialog and 100 hides it, so the dialog
        // follows every page load, including in-page navigations.
        mWvwebWeb.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    hideWait();
                } else {
                    showWaitDialog("加载中...");
                }


            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

            }
        });
        // Decides how each navigation is handled: returning true consumes the link, and false lets
        // the WebView load it itself.
        mWvwebWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("网址打印", url);
                // tel: links open the dialer with the number filled in rather than placing the
                // call, which needs no call permission.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse(url));
                    startActivity(intent);

                    return true;
                } else if (url.startsWith("app:back")) {
                    if (mWvwebWeb.canGoBack()) {
                        mWvwebWeb.goBack();//网页返回
                        return true;
                    } else {
                        finish();//程序返回
                        mWvwebWeb.clearHistory();//清除网页访问记录
                        return true;
                    }

                } else if (url.startsWith("app:finish")) {
                    finish();//程序返回
                    return true;
                }
                return false;
            }
        });
        // resumeTimers restarts JavaScript timers for every WebView in the process, and onResume
        // resumes this view's own processing.
        mWvwebWeb.resumeTimers();
        mWvwebWeb.onResume();
    }

    @OnClick(R.id.mIvguangchangback)
    public void onViewClicked() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first walks back through web history; only when no history is left does the
        // default handling close the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWvwebWeb.canGoBack()) {
            //点击返回按钮时如果WebView可以返回时，就返回上一页
            mWvwebWeb.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
