/*
 * Builds a row of equally sized tab indicators from a list of labels and keeps at most one of them
 * highlighted. createIndicator inflates one child per label, tags it with its list position and
 * highlights the first child. A click reaches onClick, which moves the highlight through
 * setIndicator and then reports the view and its position to the registered listener. The only
 * state these steps share is the last highlighted view, which setIndicator un-highlights before
 * highlighting the new one. A listener must be set before the first click, because onClick calls
 * it without a null check.
 */
package com.alrirex.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrirex.app.R;

import java.util.List;

public class ToolbarIndicator extends LinearLayout implements View.OnClickListener{

	
	private List<String> mIndicator;      //指示器说明的各个文字
	private View mLastClickedIndicatorView;   //上次点击的指示器视图
	private OnIndicatorClickListener mIndicatorClickListener;

	public ToolbarIndicator(Context context) {
		super(context);
	}
	public ToolbarIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public ToolbarIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ToolbarIndicator(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}
	/**
	 * A null list adds nothing. A second call appends more views without removing the earlier
	 * ones, restarts the tags at 0 and moves the highlight to its own first view.
	 */
	public void createIndicator(List<String> indicator) {
		mIndicator = indicator;
		if(mIndicator == null)
			return;
		int index = 0;
		for(String str : mIndicator) {
			View indicatorView = LayoutInflater.from(getContext()).inflate(R.layout.indicator_layout, null);
			TextView tv_indicator = (TextView) indicatorView.findViewById(R.id.tv_indicator);
			tv_indicator.setText(str);
			indicatorView.setOnClickListener(this);
			/*
			 * 设置tag，用来标示点击的是哪一个view
			 */
			indicatorView.setTag(index);
			// Width 0 with weight 1 makes every indicator take an equal share, so three labels
			// each get one third of the available space.
			LinearLayout.LayoutParams indicaotrParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			indicaotrParams.width = 0;      //指示器宽度为0
			indicaotrParams.weight = 1;		//指定指示器在父布局中平分权值
			indicatorView.setLayoutParams(indicaotrParams);
			addView(indicatorView);
			
			/*
			 * 初始化指示器为选中状态
			 */
			if(index == 0) {
				setIndicator(indicatorView);
			}
			index++;
		}
	
	}
	
	/**
	 * 设置指示器点击回调
	 */
	public void setOnIndicatorClickListener(OnIndicatorClickListener listener) {
		mIndicatorClickListener = listener;
	}
	public interface OnIndicatorClickListener{
		abstract void onIndicatorClick(View view, int postion);
	}
	@Override
	public void onClick(View view) {
		// The tag is the Integer index set in createIndicator, so it equals the label's position
		// in the list.
		int tag = (Integer) view.getTag();
		setIndicator(view);  //设置为选中状态
		// The highlight moves before the callback runs, so the listener already sees the new
		// selection.
		mIndicatorClickListener.onIndicatorClick(view, tag);
	}
	
	/**
	 * Puts the previous view back to a white line and font4 text, then colours the given view with
	 * header. Clicking the view that is already highlighted resets it and then highlights it
	 * again.
	 */
	private void setIndicator(View indicatorView) {
		if(mLastClickedIndicatorView != null) {//若之前点击过，则把之前的view为非选中状态
		
			TextView tv_indicator = (TextView) mLastClickedIndicatorView.findViewById(R.id.tv_indicator);
			View tv_indicator_line = mLastClickedIndicatorView.findViewById(R.id.tv_indicator_line);
			tv_indicator_line.setBackgroundColor(getResources().getColor(R.color.white));
			tv_indicator.setTextColor(getResources().getColor(R.color.font4));
		}
		
		TextView tv_indicator = (TextView) indicatorView.findViewById(R.id.tv_indicator);
		View tv_indicator_line = indicatorView.findViewById(R.id.tv_indicator_line);
		tv_indicator_line.setBackgroundColor(getResources().getColor(R.color.header));
		tv_indicator.setTextColor(getResources().getColor(R.color.header));
		
		mLastClickedIndicatorView = indicatorView;
	}

}
