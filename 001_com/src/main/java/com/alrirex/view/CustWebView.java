/*
 * A WebView that forwards each scroll change of its page to a single optional listener, after the
 * WebView's own handling.
 */
package com.alrirex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CustWebView extends WebView
{
	private ScrollViewListener scrollViewListener = null;

	public CustWebView(Context context, AttributeSet attrs,
			int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	public CustWebView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CustWebView(Context context)
	{
		super(context);
	}

	/**
	 * Setting a new listener replaces the old one; passing null stops forwarding.
	 */
	public void setScrollViewListener(
			ScrollViewListener scrollViewListener)
	{
		this.scrollViewListener = scrollViewListener;
	}
	 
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
     * Separate from the interface in CustScrollView, since this one hands over a CustWebView.
     */
    public interface ScrollViewListener
    {
        void onScrollChanged(CustWebView scrollView, int x, int y, int oldx, int oldy);
    }

}
