/*
 * Shows the CER introduction from a bundled HTML asset in a CustWebView and toggles a scroll-hint
 * icon by how close the view is to the bottom. Started with isFirstApply true, it shows an apply
 * button and returns result code 100000 when the user leaves any other way, so the caller can tell
 * a decline from an apply. An inner task can fetch the page contents from the server and render
 * them in the same web view.
 */
package com.alrirex.activity.user.apply.cer;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.CustWebView;

import java.util.HashMap;
import java.util.Map;

public class CERInfo2Activity extends BaseActivity implements
		ViewPager.OnPageChangeListener {
	CustWebView webView;
	/**
	 * Sent as KeyID by DataTask to select the content to fetch.
	 */
	String keyId = "CER";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.apply_cer_info2);

		webView = (CustWebView) findViewById(R.id.webView);
		webView.loadUrl("file:///android_asset/html/cer_info/info.html");
		webView.setScrollViewListener(new CustWebView.ScrollViewListener() {
			@Override
			public void onScrollChanged(CustWebView scrollView, int x, int y,
					int oldx, int oldy) {
				// The rendered height in pixels is the content height times the scale; the visible
				// bottom is the view height plus the scroll offset.
				float webViewContentHeight = webView.getContentHeight()
						* webView.getScale();// webview的高度
				float webViewCurrentHeight = webView.getHeight()
						+ webView.getScrollY();// 当前webview的高度
				System.out.println("webViewContentHeight="
						+ webViewContentHeight);
				System.out.println("webViewCurrentHeight="
						+ webViewCurrentHeight);

				// Within 40 px of the end the icon hides. Content 2000, view 800 and scroll 1170
				// leave 30, so it hides; scrolling back up shows it again.
				if ((webViewContentHeight - webViewCurrentHeight) <= 40) {
					System.out.println("WebView滑动到了底端");
					CERInfo2Activity.this.findViewById(R.id.imgIcon)
							.setVisibility(View.GONE);
				} else {
					CERInfo2Activity.this.findViewById(R.id.imgIcon)
							.setVisibility(View.VISIBLE);
				}
			}
		});

		if (this.getIntent().getBooleanExtra("isFirstApply", false)) {
			this.findViewById(R.id.btnApply).setVisibility(View.VISIBLE);
		}

	}

	/**
	 * With isFirstApply, any view other than btnApply sets 100000 before closing; the apply button
	 * leaves the result untouched.
	 */
	@Override
	public void finish(View v) {
		if (this.getIntent().getBooleanExtra("isFirstApply", false)) {
			if (v.getId() != R.id.btnApply) {
				this.setResult(100000);
			}
		}
		super.finish(v);
	}

	/**
	 * Back with isFirstApply sets 100000 and finishes, and the key event still goes on to the
	 * superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& this.getIntent().getBooleanExtra("isFirstApply", false)) {
			this.setResult(100000);
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Posts KeyID to tProjectAgents/DetailJson and parses the response JSON into a map; an
	 * exception gives null.
	 */
	class DataTask extends AsyncTask<String, Integer, Map<String, String>> {
		@Override
		protected Map<String, String> doInBackground(String... params) {
			try {
				Map<String, String> p = new HashMap<String, String>();
				p.put("KeyID", CERInfo2Activity.this.keyId);

				return ToolUtil.jsonToMap(HttpUtil.doPost(
						CERInfo2Activity.this, "tProjectAgents/DetailJson", p));
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Map<String, String> result) {
			CERInfo2Activity.this.hideWait();
			// Contents must be present and non-empty to render; otherwise a tip is shown.
			if (result != null && StringUtil.stringNotNull(result.get("Contents"))) {
				CERInfo2Activity.this.showWebView(webView,
						result.get("Contents"));
			} else {
				CERInfo2Activity.this.showTip("未能加载体验店信息！");
			}
		}
	}

	/**
	 * Page-change callbacks do nothing here.
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {

	}
}
