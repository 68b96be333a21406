/*
 * A ScrollView that reports every scroll position change to one optional listener, passing itself
 * along with the new and old offsets.
 */
package com.alrirex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CustScrollView extends ScrollView
{
	private ScrollViewListener scrollViewListener = null;

	public CustScrollView(Context context, AttributeSet attrs,
			int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	public CustScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CustScrollView(Context context)
	{
		super(context);
	}

	public void setScrollViewListener(
	        ScrollViewListener scrollViewListener)
	{
		this.scrollViewListener = scrollViewListener;
	}
	 
	/**
	 * The base handling runs first; with no listener set, the event is simply not forwarded.
	 */
	@Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy)
    {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) 
        {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    /**
     * Receives the view plus the new and old scroll x and y in pixels.
     */
    public interface ScrollViewListener
    {
        void onScrollChanged(CustScrollView scrollView, int x, int y, int oldx, int oldy);
    }

}
