/*
 * Base activity with helpers for filling and colouring TextViews and for a one-off popup with an
 * animated image. The popup keeps its Dialog in a field so that its click handler can dismiss it
 * before opening MainActivity and then calling the caller's callback. Both text setters blank out
 * a value the StringUtil check rejects and strip the substring "null" from any other value,
 * swallowing lookup or cast errors.
 */
package com.calvobex.jmsht.pangold.base;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.calvobex.jmsht.pangold.app.MainActivity;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.util.StringUtil;
import com.alrirex.view.LoadingImageView;

/**
 * The lint suppression covers calls to newer APIs, such as the holo theme constant, which
 * showDialogHongbao reaches only after its SDK check.
 */
@SuppressLint("NewApi")
public class BaseFragmentActivity extends FragmentActivity {
    /**
     * Holds the application context, set in onCreate, not the activity itself.
     */
    Context context;
    /**
     * Set by showDialogHongbao when the popup is shown, and read by its click handler to dismiss
     * it.
     */
    Dialog dialog;

    private ProgressFragment progressFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
    }


    public void showDialogHongbao(String str, String money, final BaseActivity.onDialogClick o) {

        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.public_dialog_hongbao, null);
        setTextView(R.id.txtContent, str, view);
        setTextView(R.id.txtMoney, money, view);
        LoadingImageView view1 = (LoadingImageView) view.findViewById(R.id.gif_money);
        view1.setImageResource(R.drawable.gif_money_anim);
        // Steps the drawable's image level from 1 to 8 over 100 ms; with one repeat in RESTART
        // mode the sequence plays twice, about 200 ms in all, then stops.
        ObjectAnimator animator = ObjectAnimator.ofInt(view1,"imageLevel",  1, 8);
        animator.setRepeatCount(1);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setDuration(100L);
        animator.start();
        view.findViewById(R.id.contentDialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then opens MainActivity, then runs the optional callback, which
                // may be null.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                startActivity(new Intent(BaseFragmentActivity.this, MainActivity.class));
                if(o!= null){
                    o.onClick();
                }
            }
        });
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setInverseBackgroundForced(true);
        builder.setView(view);
        // show() both builds and displays the dialog; outside touches are then turned off so only
        // the content click closes it.
        dialog = builder.show();
        dialog.setCanceledOnTouchOutside(false);
        try {
            //dialog背景透明
            View decorView = dialog.getWindow().getDecorView();
            View contentDialog = decorView.findViewById(R.id.contentDialog);
            // Walks two levels up from the content view to the container that paints the dialog
            // frame; if the hierarchy is shaped differently, the exception is caught and the
            // default background stays.
            View contentDialogGroup = (View) contentDialog.getParent();
            View contentGroup = (View) contentDialogGroup.getParent();
            contentGroup.setBackgroundColor(getResources().getColor(R.color.transparent));
        } catch (Exception e) {
        }
    }

    public void setTextView(int id, String text) {
        try {
            if (!StringUtil.stringNotNull(text)) {
                ((TextView) findViewById(id)).setText("");
            } else {
                // replaceAll matches the plain text "null" anywhere, e.g. "12null3" becomes "123"
                // and "null" becomes empty.
                text = text.replaceAll("null", "");
                ((TextView) findViewById(id)).setText(text);
            }
        } catch (Exception e) {
            // A missing view (null) or a view that is not a TextView ends up here and is only
            // logged.
            e.printStackTrace();
        }
    }

    /**
     * 设置字体颜色
     */
    public void setTextColor(int id, int colorId) {
        // Any failure, such as an unknown id or a non-TextView, is ignored silently.
        try {
            ((TextView) findViewById(id)).setTextColor(getResources().getColor(colorId));
        } catch (Exception e) {
        }
    }

    public TextView getTextView(int id) {
        // Throws ClassCastException if the id belongs to a view that is not a TextView.
        return (TextView) findViewById(id);
    }
    public TextView getTextView(int id,View view) {
        return (TextView) view.findViewById(id);
    }

    public void setTextView(int id, String text, View view) {
        try {
            if (!StringUtil.stringNotNull(text)) {
                ((TextView) view.findViewById(id)).setText("");
            } else {
                text = text.replaceAll("null", "");
                ((TextView) view.findViewById(id)).setText(text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showLoading() {
        // Only creates the fragment; nothing here adds it to the screen.
        progressFragment = new ProgressFragment();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

    }


}
