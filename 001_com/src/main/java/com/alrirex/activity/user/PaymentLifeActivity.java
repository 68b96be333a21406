/*
 * Shows a screen whose city text is filled from Constant.local; its only action, wait, answers
 * every click with a tip that the feature is still in development.
 */
package com.alrirex.activity.user;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.calvobex.jmsht.pangold.comm.Constant;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;

public class PaymentLifeActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_lift_layout);
        setTextView(R.id.city, Constant.local);
    }
    public void wait(View view){
        showTip("功能正在开发...");
    }
}
