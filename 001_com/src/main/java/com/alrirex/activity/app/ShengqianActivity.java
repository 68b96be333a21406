/*
 * Shows a shortcut screen whose public View-taking methods each start one activity with no extras.
 * These methods match the signature Android needs for layout onClick handlers. Back press opens
 * the base class's confirmation dialog, and confirming ends the whole process. As a refresh
 * listener, onRefresh sends a "main.refresh.success" broadcast after one second and reports true
 * at once.
 */
package com.alrirex.activity.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.alrirex.activity.MainActivity;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.shop.YunShopActivity;
import com.alrirex.activity.shopActivity.MShopClassfiyMainActivity;
import com.alrirex.activity.user.experience.ExpBusActivity;
import com.alrirex.activity.user.experience.ExpDefaultActivity;
import com.alrirex.activity.user.report.ReportProjectListActivity;
import com.alrirex.activity.xiaofei.ScoreMallActivity;
import com.alrirex.app.R;

public class ShengqianActivity extends BaseActivity implements MainActivity.OnRefreshListener{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_shengqian);
    }



    public void toYunShop(View view){
        Intent intent=new Intent(this, YunShopActivity.class);
        startActivity(intent);
    }
    public void toScoreMall(View view){
        Intent intent=new Intent(this, ScoreMallActivity.class);
        startActivity(intent);
    }

    /**
     * Opens ExpBusActivity here, while the method with the same name in MoneySavingActivity opens
     * shopcarListActivity.
     */
    public void toBus(View view){

        Intent intent=new Intent(this, ExpBusActivity.class);
        startActivity(intent);

    }

    /**
     * Despite its name, this starts MShopClassfiyMainActivity.
     */
    public void toBillManager(View view){
        Intent intent=new Intent(this, MShopClassfiyMainActivity.class);
        startActivity(intent);
    }

    public void toExp(View view){

        Intent intent=new Intent(this, ExpDefaultActivity.class);
        startActivity(intent);

    }
    public void toExpReport(View view){
        Intent intent=new Intent(this, ReportProjectListActivity.class);
        startActivity(intent);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {

        // The same text is passed as both title and message; the callback runs only when the
        // dialog's confirm action fires.
        showDialog("确定退出系统？", "确定退出系统？", new onDialogClick() {
            @Override
            public void onClick() {
                // Exits the process instead of finishing the activity, so any other open screens
                // end with it.
                System.exit(0);
            }

        });
    }

    @Override
    public boolean onRefresh() {
        // The handler is created on the calling thread's looper, so the delayed broadcast is sent
        // on that thread.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Intent intent=new Intent("main.refresh.success");
                sendBroadcast(intent);
            }
        };
        handler.sendEmptyMessageDelayed(0, 1000);
        // Returns true right away, before the delayed broadcast has been sent.
        return true;
    }
}
