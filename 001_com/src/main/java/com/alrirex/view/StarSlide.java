/*
 * A five-star rating picker: it inflates public_star_slide into an inner row, gives each child a
 * click handler, and shows the current rating by swapping child images. A click reads the child's
 * tag as the new rating, tells the listener, then redraws. setSelectIndex does the same from code
 * but redraws before notifying.
 */
package com.alrirex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alrirex.app.R;

/**
 * 星级选择
 * StarSlide
 */
@SuppressLint("NewApi") 
public class StarSlide extends LinearLayout {

	LinearLayout content;
	
	/**
	 * Number of filled stars, from 0 to 5; the default of 5 shows every star filled before any
	 * click.
	 */
	private int selectIndex = 5;
	
	private OnChangeSelectIndexListener onChangeSelectIndexListener;
	
	public StarSlide(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	public StarSlide(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public StarSlide(Context context) {
		super(context);
		initView();
	}
	
	/**
	 * 初始化视图
	 * initView
	 */
	private void initView(){
		// Each child of the inflated row must carry a tag that parses as an integer, which becomes
		// the rating.
		content = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.public_star_slide, null);
		for(int i=0;i<content.getChildCount();i++){
			content.getChildAt(i).setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					// A child tagged "3" sets the rating to 3, so the first three children are
					// filled.
					selectIndex = Integer.parseInt(v.getTag().toString());
					onChangeSelectIndexListener.change(selectIndex);
					setStar();
				}
				
			});
		}
		addView(content);
		// Draws the starting rating of 5 as soon as the row is added.
		setStar();
	}
	
	public void setSelectIndex(int selectIndex){
		this.selectIndex = selectIndex;
		setStar();
		onChangeSelectIndexListener.change(this.selectIndex);
	}
	
	/**
	 * Resets the first five children to icon_guanzhu_orange, then gives the first selectIndex of
	 * them icon_star, so a rating of 2 shows two icon_star images followed by three of the other.
	 */
	private void setStar(){
		for(int i=0;i<5;i++){
			((ImageView) content.getChildAt(i)).setImageDrawable(getResources().getDrawable(R.drawable.icon_guanzhu_orange));
		}
		for(int i=0;i<selectIndex;i++){
			((ImageView) content.getChildAt(i)).setImageDrawable(getResources().getDrawable(R.drawable.icon_star));
		}
	}
	
	public int getSelectIndex(){
		return selectIndex;
	}
	
	public void setOnChangeSelectIndexListener(OnChangeSelectIndexListener onChangeSelectIndexListener){
		this.onChangeSelectIndexListener = onChangeSelectIndexListener;
	}
	
	public interface OnChangeSelectIndexListener {
		public void change(int index);
	}
	
}
