/*
 * Shows the credit info layout and calls ButterKnife.bind, though the class declares no bound
 * fields or handlers and loads no data.
 */
package com.alrirex.activity.account;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;

public class CreditInfoActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.credit_info);
        ButterKnife.bind(this);
    }

}
