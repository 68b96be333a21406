/*
 * Shows a resources menu whose handlers, each taking the clicked View, open the friend manager,
 * company manager, demand list and map screens. Back asks for confirmation and then ends the
 * process. As a MainActivity.OnRefreshListener it answers a refresh request at once with true and
 * sends a "main.refresh.success" broadcast one second later.
 */
package com.alrirex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.util.MapTestActivity;
import com.alrirex.activity.ziyuan.CompanyManagerActivity;
import com.alrirex.activity.ziyuan.FriendManagerActivity;
import com.alrirex.activity.ziyuan.demand.MyDemandListActivity;
import com.alrirex.app.R;

public class ZiYuanActivity extends BaseActivity implements MainActivity.OnRefreshListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.app_ziyuan);// 主界面
    }


    public void toFriendManager(View v) {
        startActivity(new Intent(ZiYuanActivity.this, FriendManagerActivity.class));
    }

    public void toCompanyManager(View v) {
        startActivity(new Intent(ZiYuanActivity.this, CompanyManagerActivity.class));
    }

    public void toMyXuqiu(View v) {
        startActivity(new Intent(ZiYuanActivity.this, MyDemandListActivity.class));
    }

    public void toMap(View v){
        startActivity(new Intent(ZiYuanActivity.this, MapTestActivity.class));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    // 回退键
    @Override
    public void onBackPressed() {
        showDialog("确定退出系统？", "确定退出系统？", new BaseActivity.onDialogClick() {

            @Override
            public void onClick() {
                // System.exit terminates the whole app process, not only this screen.
                System.exit(0);
            }
        });

    }

    @Override
    public boolean onRefresh() {
        // The Handler uses the calling thread's looper; with the 1000 ms delay, listeners receive
        // the broadcast after onRefresh has already returned.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Intent intent = new Intent("main.refresh.success");
                sendBroadcast(intent);
            }
        }.sendEmptyMessageDelayed(0, 1000);
        return true;
    }


}
