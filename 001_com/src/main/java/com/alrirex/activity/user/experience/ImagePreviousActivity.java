/*
 * Shows a swipeable preview of the image URLs passed in the "urls" extra, one pager page per URL.
 * Each page is an inflated image view handed to the loader created with
 * R.drawable.default_image_01, and MyScrollLayoutTip is bound to the pager once the adapter is
 * set.
 */
package com.alrirex.activity.user.experience;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.calvobex.jmsht.pangold.adpater.MyPagerAdapter;
import com.calvobex.jmsht.pangold.util.AsyncLoader;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.view.MyScrollLayoutTip;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviousActivity extends BaseActivity {

	ViewPager viewPager;
	MyPagerAdapter adapter;
	AsyncLoader loader;
	List<View> views = new ArrayList<View>();
	MyScrollLayoutTip tip = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exp_goods_image_previous);

		viewPager = (ViewPager) findViewById(R.id.viewPager);

		// Required extra: the loop reads its length, so it must be present; an empty array gives a
		// pager with no pages.
		String[] imageUrls = getIntent().getStringArrayExtra("urls");

		loader = new AsyncLoader(this, R.drawable.default_image_01);

		for (int i = 0; i < imageUrls.length; i++) {
			View v = getLayoutInflater().inflate(R.layout.public_image_view,
					null);
			ImageView img = (ImageView) v.findViewById(R.id.imageView);
			// FIT_CENTER keeps the whole image visible at its own aspect ratio.
			img.setScaleType(ImageView.ScaleType.FIT_CENTER);
			loader.displayImage(imageUrls[i], img);
			views.add(v);
		}

		adapter = new MyPagerAdapter(views);

		viewPager.setAdapter(adapter);

		tip = (MyScrollLayoutTip) findViewById(R.id.scrollLayoutTip);
		tip.bindViewPager(viewPager);

	}

}
