package com.alrirex.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Square container: its height is measured under the same constraint as its width.
 */
public class SquareLinearLayout extends LinearLayout {

	/**
	 * 构造函数
	 * @param context context
	 */
	public SquareLinearLayout(Context context) {
		super(context);
	}
	
	/**
	 * 构造函数
	 * @param context context
	 * @param attrs AttributeSet
	 */
	public SquareLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * 构造函数
	 * @param context context
	 * @param attrs AttributeSet
	 * @param defStyle defStyle
	 */
	@TargetApi(11)
	public SquareLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@TargetApi(21)
	public SquareLinearLayout(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * 修改测量方法，高度按宽度测量
	 * OnMeasure
	 * @param widthMeasureSpec 宽度
	 * @param heightMeasureSpec 高度
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width spec is passed as the height spec, so an exact width of 300px also yields a
		// height of 300px. The real height spec is ignored.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}

}
