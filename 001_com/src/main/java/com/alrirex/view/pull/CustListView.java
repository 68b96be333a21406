/*
 * ListView that tells the pull-to-refresh container when it may be pulled: down at the top, and up
 * at the bottom only if enabled through setCanPullUp.
 */
package com.alrirex.view.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 自定义的ListView, 因为原生的ListView没有实现Pullable接口
 *
 */
public class CustListView extends ListView implements Pullable {
    /**
     * 是否能上拉
     */
    boolean canPullUp = false;

    public CustListView(Context context) {
        super(context);
    }

    public CustListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canPullDown() {
        // Pull-down is allowed on an empty list, or when the first item is shown and its top edge
        // is not scrolled above the list's top.
        if (getCount() == 0) {
            // 没有item的时候也可以下拉刷新
            return true;
        } else if (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= 0) {
            // 滑到ListView的顶部了
            return true;
        } else
            return false;
    }

    @Override
    public boolean canPullUp() {
        // canPullUp starts false, so pull-up stays off until a caller enables it.
        if(canPullUp == false)return canPullUp;

        // Otherwise the last item must be on screen with its bottom at or above the list's
        // measured height, meaning it is fully visible.
        if (getCount() == 0) {
            // 没有item的时候也可以上拉加载
            return true;
        } else if (getLastVisiblePosition() == (getCount() - 1)) {
            // 滑到底部了
            if (getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()) != null
                    && getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()).getBottom() <= getMeasuredHeight())
                return true;
        }
        return false;
    }


    public void setCanPullUp(boolean canPullUp) {
        this.canPullUp = canPullUp;
    }
}
