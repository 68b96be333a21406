/*
 * ViewPager that records where and when a touch goes down and, on lift, stores the horizontal
 * finger speed in px/s, then passes every event on to the normal ViewPager handling.
 */
package com.alrirex.view.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class loginViewPager extends ViewPager {
    /** 手指滑动的速度 */
    private float mSpeed;

    /** 按下时的毫秒数 */
    private long downTime;

    /** 按下时的坐标 */
    private float LastX;

    public loginViewPager(Context context) {
        super(context);
    }

    public loginViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                LastX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                x = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                // 求速度，单位px/s
                mSpeed = (x - LastX) * 1000 / (System.currentTimeMillis() - downTime);
                break;
        }

        return super.dispatchTouchEvent(event);
    }

    public float getSpeed() {
        return mSpeed;
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
    }
}
