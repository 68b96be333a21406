/*
 * Activity base that lets the user close the screen by swiping from an edge, delegating to a
 * SwipeBackActivityHelper. The helper is created in onCreate and finished in onPostCreate, and
 * getSwipeBackLayout, findViewById and the back key all go through it, so those calls rely on
 * onCreate having run first.
 */
package com.calvobex.jmsht.pangold.base;

import android.os.Bundle;
import android.view.View;

import com.calvobex.jmsht.pangold.view.swipeback.SwipeBackActivityBase;
import com.calvobex.jmsht.pangold.view.swipeback.SwipeBackActivityHelper;
import com.calvobex.jmsht.pangold.view.swipeback.SwipeBackLayout;
import com.calvobex.jmsht.pangold.view.swipeback.Utils;

public class SwipeBackActivity extends BaseFragmentActivity implements
        SwipeBackActivityBase {
    private SwipeBackActivityHelper mHelper;
    private SwipeBackLayout mSwipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper must exist before getSwipeBackLayout below, which reads it.
        mHelper = new SwipeBackActivityHelper(this);
        mHelper.onActivityCreate();
        mSwipeBackLayout = getSwipeBackLayout();
        // 设置可滑动关闭的边缘
        mSwipeBackLayout.setEdgeTrackingEnabled(1);
        // All three callbacks are empty; the listener reacts to nothing.
        mSwipeBackLayout.addSwipeListener(new SwipeBackLayout.SwipeListener() {

            @Override
            public void onScrollStateChange(int state, float scrollPercent) {

            }

            @Override
            public void onEdgeTouch(int edgeFlag) {
            }

            @Override
            public void onScrollOverThreshold() {
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after the subclass has set its content in onCreate, which is when the helper
        // completes its setup.
        mHelper.onPostCreate();
    }

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        // mHelper is checked because findViewById can be called during super.onCreate, before the
        // helper exists; views not found in the activity are then looked up through the helper.
        if (v == null && mHelper != null) {
            return mHelper.findViewById(id);
        }

        return v;
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mHelper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        // Utils.convertActivityToTranslucent is called before the layout starts scrolling the
        // activity away.
        Utils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }

    public void finishActivity() {
        // Plain finish, with no swipe animation.
        finish();
    }

    @Override
    public void onBackPressed() {
        // The back key runs the same path as a completed swipe instead of the default finish.
        scrollToFinishActivity();
    }
}
