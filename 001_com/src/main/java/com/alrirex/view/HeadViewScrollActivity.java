/*
 * Carousel header for a BaseAcomActivity host that always inflates the default layout, binds its
 * indicator to the carousel and starts automatic flipping. The layout tag is stored but does not
 * change which layout is used.
 */
package com.alrirex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alrirex.activity.common.listener.BaseAcomActivity;
import com.alrirex.app.R;

@SuppressLint("NewApi")
public class HeadViewScrollActivity extends LinearLayout{ 

	BaseAcomActivity baseTabActivity;
    ScrollerImageView scrollLayout; 
    MyScrollLayoutTip tip = null;
    private int mIndex=0;
    public HeadViewScrollActivity(Context context) {
		super(context);
	}  
	public HeadViewScrollActivity(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public HeadViewScrollActivity(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void init(BaseAcomActivity baseTabActivity,int layoutTag){
		// The tag is only kept in mIndex; nothing in this class reads it.
		mIndex=layoutTag;
		this.baseTabActivity=baseTabActivity;
 	    // Each init call appends another copy of the layout, because no views are removed first.
 	    View view = LayoutInflater.from(baseTabActivity).inflate(R.layout.public_head_view_defult, null);  
        addView(view); 
        scrollLayout =(ScrollerImageView) findViewById(R.id.ScrollLayout); 
	    tip =(MyScrollLayoutTip)findViewById(R.id.scrollLayoutTip);
        tip.bind(scrollLayout);

        scrollLayout.setFlipFlag(true);
        scrollLayout.startFlipping();
         
	}

}
