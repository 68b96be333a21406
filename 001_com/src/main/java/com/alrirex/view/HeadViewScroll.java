/*
 * Carousel header hosted by a BaseTabActivity that inflates a layout chosen by a tag and starts
 * its image carousel. init inflates the default layout for tag 1 or the economy layout for tag 3.
 * It then binds that layout's indicator to its carousel and starts automatic flipping. The
 * inflated layout is appended to any existing children.
 */
package com.alrirex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alrirex.activity.common.BaseTabActivity;
import com.alrirex.app.R;

@SuppressLint("NewApi")
public class HeadViewScroll extends LinearLayout{ 

	BaseTabActivity baseTabActivity;
    ScrollerImageView scrollLayout; 
    MyScrollLayoutTip tip = null;
    private int mIndex=0;
    public HeadViewScroll(Context context) {
		super(context);
	}  
	public HeadViewScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public HeadViewScroll(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void init(BaseTabActivity baseTabActivity,int layoutTag){
		mIndex=layoutTag;
		this.baseTabActivity=baseTabActivity;
		// Tag 1 uses the default layout and its ids; tag 3 uses the economy layout and its own
		// ids.
		if (mIndex==1) {
	        View view = LayoutInflater.from(baseTabActivity).inflate(R.layout.public_head_view_defult, null);  
	        addView(view); 

	        scrollLayout =(ScrollerImageView) findViewById(R.id.ScrollLayout); 
		    tip =(MyScrollLayoutTip)findViewById(R.id.scrollLayoutTip);
	        tip.bind(scrollLayout);
		}else if(mIndex==3){
	        View view = LayoutInflater.from(baseTabActivity).inflate(R.layout.public_head_view_economy, null);  
	        addView(view); 
	        scrollLayout =(ScrollerImageView) findViewById(R.id.ScrollLayout_economy); 
		    tip =(MyScrollLayoutTip)findViewById(R.id.scrollLayoutTip_economy);
	        tip.bind(scrollLayout);
		}

        // Flipping is enabled and started on the carousel found in whichever branch ran.
        scrollLayout.setFlipFlag(true);
        scrollLayout.startFlipping();
         
	}

}
