/*
 * Base holder that builds its root view once in the constructor through initView and redraws it
 * through refreshUI each time setData is called.
 */
package com.alrirex.view.banner;

import android.content.Context;
import android.view.View;

public abstract class BaseHolder<T> {
    protected Context mContext;
    protected T mData;
    protected View mRootView;

    public BaseHolder(Context context){
        //初始化View,完成View必要的控件查找
        mContext = context;
        // initView runs inside the superclass constructor, before any subclass field initializers
        // have run.
        mRootView = initView();
        mRootView.setTag(this);

    }

    //初始化控件.
    protected abstract View initView();

    //获取root view
    public View getRootView(){
        return mRootView;
    }

    //给holder对象设置数据
    public void setData(T data){
        mData = data;
        //刷新ui
        refreshUI(data);
    }

    //刷新UI
    protected abstract void refreshUI(T data);
}
