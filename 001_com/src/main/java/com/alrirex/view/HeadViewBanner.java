/*
 * Banner header that inflates one of three layouts chosen by a tag and starts that layout's image
 * carousel. init picks the layout for tag 1, 2 or 3, finds the carousel and its indicator by that
 * layout's ids, binds the indicator to the carousel and turns on automatic flipping. Each init
 * call adds another copy of the layout, because no views are removed first.
 */
package com.alrirex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alrirex.app.R;

@SuppressLint("NewApi")
public class HeadViewBanner extends LinearLayout{ 

	/**
	 * Host activity, used only as the context for the inflater.
	 */
	FragmentActivity baseTabActivity;
    ScrollerImageView scrollLayout; 
    MyScrollLayoutTip tip = null;
    /**
     * Layout tag from the most recent init call.
     */
    private int mIndex=0;
    public HeadViewBanner(Context context) {
		super(context);
	}  
	public HeadViewBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public HeadViewBanner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void init(FragmentActivity baseTabActivity,int layoutTag){
		mIndex=layoutTag;
		this.baseTabActivity=baseTabActivity;
		// Tag 1 selects the default layout, 2 the mall layout and 3 the economy layout; each
		// layout has its own ids for the carousel and indicator, so they are looked up inside each
		// branch.
		if (mIndex==1) {
	        View view = LayoutInflater.from(baseTabActivity).inflate(R.layout.public_head_view_defult, null);  
	        addView(view); 

	        scrollLayout =(ScrollerImageView) findViewById(R.id.ScrollLayout); 
		    tip =(MyScrollLayoutTip)findViewById(R.id.scrollLayoutTip);
	        tip.bind(scrollLayout);
		}else if(mIndex==2){
	        View view = LayoutInflater.from(baseTabActivity).inflate(R.layout.public_head_view_mall, null);  
	        addView(view); 
	        scrollLayout =(ScrollerImageView) findViewById(R.id.ScrollLayout_mall); 
		    tip =(MyScrollLayoutTip)findViewById(R.id.scrollLayoutTip_mall);
	        tip.bind(scrollLayout);
		}else if(mIndex==3){
	        View view = LayoutInflater.from(baseTabActivity).inflate(R.layout.public_head_view_economy, null);  
	        addView(view); 
	        scrollLayout =(ScrollerImageView) findViewById(R.id.ScrollLayout_economy); 
		    tip =(MyScrollLayoutTip)findViewById(R.id.scrollLayoutTip_economy);
	        tip.bind(scrollLayout);
		}

        // Flipping is enabled and started after the branch, on whichever carousel that branch
        // found.
        scrollLayout.setFlipFlag(true);
        scrollLayout.startFlipping();
         
	}

}
