/*
 * Shows the CER introduction as two full-screen images in a ViewPager backed by MyPagerAdapter,
 * with this activity as the page-change listener. The isFirstApply extra shows the apply button
 * and makes every exit except that button return result code 100000. An inner task can fetch the
 * content text from the server, keyed by KeyID.
 */
package com.alrirex.activity.user.apply.cer;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calvobex.jmsht.pangold.adpater.MyPagerAdapter;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CERInfoActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {
	private ViewPager mVpContent;
	private MyPagerAdapter adapter;
	String keyId = "CER";
	/**
	 * Page views in display order; the adapter receives this list.
	 */
	private List<View> views = new ArrayList<View>();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.apply_cer_info);
		mVpContent = (ViewPager) this.findViewById(R.id.viewpager);
		views.add(createImage(R.drawable.about_cer_01));
		views.add(createImage(R.drawable.about_cer_02));

		adapter = new MyPagerAdapter(views);
		mVpContent.setAdapter(adapter);
		mVpContent.setOnPageChangeListener(this);
		if (this.getIntent().getBooleanExtra("isFirstApply", false)) {
			this.findViewById(R.id.btnApply).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds one page that fills its parent and stretches the drawable with FIT_XY, so the image's
	 * aspect ratio is not kept.
	 */
	private ImageView createImage(int resourceId) {
		ImageView imageView = new ImageView(this);
		imageView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setImageDrawable(getResources().getDrawable(resourceId));
		return imageView;
	}

	/**
	 * With isFirstApply, closing through any view other than btnApply sets 100000; the apply
	 * button leaves the result as it is.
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
	 * Back with isFirstApply sets 100000 and finishes, and the event is still passed to the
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
	 * Posts KeyID to tProjectAgents/DetailJson and parses the response JSON into a map; any
	 * exception yields null.
	 */
	class DataTask extends AsyncTask<String, Integer, Map<String, String>> {
		@Override
		protected Map<String, String> doInBackground(String... params) {
			try {
				Map<String, String> p = new HashMap<String, String>();
				p.put("KeyID", keyId);

				return ToolUtil.jsonToMap(HttpUtil.doPost(CERInfoActivity.this,
						"tProjectAgents/DetailJson", p));
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Map<String, String> result) {
			CERInfoActivity.this.hideWait();
			// Renders only when Contents is non-empty; otherwise a tip is shown.
			if (result != null && StringUtil.stringNotNull(result.get("Contents"))) {
				CERInfoActivity.this.showWebView(webView,
						result.get("Contents"));
			} else {
				CERInfoActivity.this.showTip("未能加载体验店信息！");
			}
		}
	}

	/**
	 * Page-change callbacks are empty; paging needs no extra handling.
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
