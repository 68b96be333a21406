/*
 * Shows an introduction as five full-screen swipeable images and returns a result code that
 * depends on how the screen is left. The apply handler returns RESULT_CODE_APPLY. When the
 * launching intent carries isFirstApply as true, leaving by the back key, or by finish from any
 * view other than the apply button, returns 100000 instead.
 */
package com.alrirex.activity.user.apply.srd;

import android.annotation.SuppressLint;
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

import java.util.ArrayList;
import java.util.List;

/**
 * SRD基本信息
 * */
@SuppressLint("NewApi")
public class SRDInfoActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	/**
	 * Returned by apply so the caller can tell an apply choice from other ways of leaving.
	 */
	public static final int RESULT_CODE_APPLY=100033;
	private ViewPager mVpContent;
	private MyPagerAdapter adapter;
	private List<View> views = new ArrayList<View>();
	String keyId="SOD";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.apply_srd_info);
		mVpContent = (ViewPager) this.findViewById(R.id.viewpager);
		views.add(createImage(R.drawable.about_srd_01));
		views.add(createImage(R.drawable.about_srd_02));
		views.add(createImage(R.drawable.about_srd_03));
		views.add(createImage(R.drawable.about_srd_04));
		views.add(createImage(R.drawable.about_srd_05));
		adapter = new MyPagerAdapter(views);
		mVpContent.setAdapter(adapter);
		mVpContent.setOnPageChangeListener(this);
	}

	/** 创建一个ImageView */
	private ImageView createImage(int res) {
		// Each image gets its own new ImageView with FILL_PARENT in both directions, so every page
		// covers the whole pager.
		ImageView image = new ImageView(this);
		image.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		/* 将图片显示的类型设置为FitXY,即延伸至全屏 */
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		image.setImageDrawable(getResources().getDrawable(res));

		return image;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		
	}
	/**
	 * Bound from the layout as a click handler; the result is set before finish so it is in place
	 * when the activity closes.
	 */
	public void apply(View view){
		setResult(RESULT_CODE_APPLY);
		finish();
	}
	
	@Override
	public void finish(View view) {
		//如果是初次申请修改提示时，返回 指示申请
		if(getIntent().getBooleanExtra("isFirstApply", false) && view.getId()!=R.id.btnApply)
			setResult(100000);
		// Runs in every case, after any result has been set; the btnApply check keeps a tap on the
		// apply button from replacing its result with 100000.
		super.finish(view);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// Only first-apply launches change the back key; other launches fall straight through
			// to the default handling.
			if(getIntent().getBooleanExtra("isFirstApply", false) ){
				setResult(100000);
				finish();
			}
		}
		// Still reached after finish() on the first-apply path, so the default back handling runs
		// as well.
		return super.onKeyDown(keyCode, event);
	}
}
