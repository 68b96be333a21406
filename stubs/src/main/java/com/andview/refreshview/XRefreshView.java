/*
 * Replacement for XRefreshView (served by no registry): a vertical container around one content
 * view (a list or scroll view). Pulling down while the content is at its top shows the custom
 * header and, released past the header's height, starts a refresh (listener onRefresh); pulling up
 * while the content is at its bottom loads more (listener onLoadMore) when load-more is enabled.
 * stopRefresh and stopLoadMore end those states.
 */
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.andview.refreshview.callback.IHeaderCallBack;

public class XRefreshView extends LinearLayout {

    public interface XRefreshViewListener {
        void onRefresh();

        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);

        void onRelease(float direction);

        void onHeaderMove(double headerMovePercent, int offsetY);
    }

    private XRefreshViewListener listener;
    private View header;
    private IHeaderCallBack headerCallBack;
    private View footer;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private boolean autoLoadMore = true;
    private boolean silenceLoadMore;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean pulling;
    private float lastY;
    private int offsetY;
    private int pullUp;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    /** The header view must implement IHeaderCallBack. */
    public void setCustomHeaderView(View header) {
        if (this.header != null) {
            removeView(this.header);
        }
        this.header = header;
        headerCallBack = (IHeaderCallBack) header;
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        headerCallBack.hide();
    }

    /** Shown at the end of the content while load-more is enabled. */
    public void setCustomFooterView(View footer) {
        if (this.footer != null) {
            removeView(this.footer);
        }
        this.footer = footer;
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        footer.setVisibility(pullLoadEnable ? VISIBLE : GONE);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        if (footer != null) {
            footer.setVisibility(enable ? VISIBLE : GONE);
        }
    }

    /** When on, reaching the bottom of the content loads more without pulling past the footer. */
    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    /** When on, reaching the bottom of the content loads more silently (onLoadMore(true)). */
    public void setSilenceLoadMore(boolean silenceLoadMore) {
        this.silenceLoadMore = silenceLoadMore;
    }

    /** The content does not follow the finger in this replacement, so there is nothing to move. */
    public void setMoveFootWhenDisablePullLoadMore(boolean move) {
    }

    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            if (headerCallBack != null) {
                headerCallBack.onStateFinish(true);
                headerCallBack.setRefreshTime(System.currentTimeMillis());
                headerCallBack.hide();
            }
        }
    }

    public void stopLoadMore() {
        loadingMore = false;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    private int headerHeight() {
        int height = headerCallBack != null ? headerCallBack.getHeaderHeight() : 0;
        return height > 0 ? height : (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View content = content();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                offsetY = 0;
                pullUp = 0;
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                int deltaY = (int) (event.getY() - lastY);
                lastY = event.getY();
                boolean atTop = content == null || !content.canScrollVertically(-1);
                boolean atBottom = content == null || !content.canScrollVertically(1);
                // With no custom header, pull-to-refresh never starts, because headerCallBack
                // stays null. The library adds a default header when none is set, and this
                // replacement does not.
                if (pullRefreshEnable && !refreshing && headerCallBack != null && atTop && (deltaY > 0 || offsetY > 0)) {
                    if (!pulling) {
                        pulling = true;
                        MotionEvent cancel = MotionEvent.obtain(event);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                        headerCallBack.show();
                        headerCallBack.onStateNormal();
                    }
                    int before = offsetY;
                    offsetY = Math.max(0, offsetY + deltaY / 2);
                    double percent = offsetY / (double) headerHeight();
                    if (before < headerHeight() && offsetY >= headerHeight()) {
                        headerCallBack.onStateReady();
                    } else if (before >= headerHeight() && offsetY < headerHeight()) {
                        headerCallBack.onStateNormal();
                    }
                    headerCallBack.onHeaderMove(percent, offsetY, deltaY);
                    if (listener != null) {
                        listener.onHeaderMove(percent, offsetY);
                    }
                    return true;
                }
                if (deltaY < 0 && atBottom) {
                    pullUp -= deltaY;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    if (listener != null) {
                        listener.onRelease(1f);
                    }
                    if (offsetY >= headerHeight() && event.getActionMasked() == MotionEvent.ACTION_UP) {
                        refreshing = true;
                        headerCallBack.onStateRefreshing();
                        if (listener != null) {
                            listener.onRefresh();
                            listener.onRefresh(true);
                        }
                    } else {
                        headerCallBack.hide();
                    }
                    offsetY = 0;
                    return true;
                }
                // Load-more is decided only when the finger lifts after an upward drag made while
                // the content was at its bottom. Scrolling or flinging to the bottom without such
                // a drag loads nothing, even with auto load-more on. The library instead loads as
                // the end of the content scrolls into view.
                if (pullUp > 0 && pullLoadEnable && !loadingMore && listener != null
                        && event.getActionMasked() == MotionEvent.ACTION_UP
                        && (silenceLoadMore || autoLoadMore || pullUp >= headerHeight())) {
                    loadingMore = true;
                    listener.onRelease(-1f);
                    listener.onLoadMore(silenceLoadMore);
                }
                pullUp = 0;
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
