/*
 * Shows the card application info page and, on submit, opens the confirm screen with the same
 * cardType extra it was started with. It registers a receiver for the "action.finish.intent"
 * broadcast in onCreate and removes it in onDestroy, so any sender of that action closes this page
 * while it exists.
 */
package com.alrirex.activity.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;

public class ApplyCardInfoActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_card_info);
        //收到结束广播时关闭本页面
        IntentFilter intentFilter=new IntentFilter("action.finish.intent");
        registerReceiver(receiver,intentFilter);
    }
    /**
     * Passes cardType through unchanged; if this page was started without it, the extra sent on is
     * null.
     */
    public void submit(View view){
        Intent intent = new Intent(this, ApplyCardConfirmActivity.class);
        intent.putExtra("cardType",getIntent().getStringExtra("cardType"));
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in onCreate; unregistering a receiver that was
        // never registered throws.
        unregisterReceiver(receiver);
        super.onDestroy();
    }
    BroadcastReceiver receiver= new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };
}
