/*
 * Shows a full-screen popup below an anchor view and works as a toggle: calling showAsDropDown
 * while it is showing closes it instead. Tapping the popup content closes it. The activity's back
 * handler closes an open popup or, when none is open, finishes the activity.
 */
package com.alrirex.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.alrirex.activity.common.BaseActivity;

/**
 * 弹框的工具类，用于显示弹框 和 隐藏弹框
 */
public class PopUtil {

    View popView;
    private PopupWindow popupwindow;
    BaseActivity baseActivity;
    public PopUtil(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }
    public void showAsDropDown(final View view,View anchor) {
        this.popView=view;
        // popView is updated even when this call only closes the open popup.
        if (popupwindow != null && popupwindow.isShowing()) {
            popupwindow.dismiss();
            popupwindow = null;
        } else {
            popupwindow = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupwindow != null && popupwindow.isShowing()) {
                        popupwindow.dismiss();
                        popupwindow = null;
                    }
                }
            });
            // Makes the content clickable so taps reach the close listener set above.
            view.setClickable(true);
            popupwindow.showAsDropDown(anchor);

            // The back listener stays in place after the popup closes, so later back presses
            // finish the activity.
            baseActivity.setBackListener(new BaseActivity.OnBackListener() {
                @Override
                public void back() {
                    if(popupwindow != null && popupwindow.isShowing()){
                        hide();
                    }else{
                        baseActivity.finish();
                    }
                }
            });
        }
    }
    /**
     * When no popup exists, the exception from the null field is swallowed, so calling hide twice
     * does no harm.
     */
    public void hide(){
        try{
            popupwindow.dismiss();
            popupwindow=null;
        }catch(Exception e){

        }
    }
}
