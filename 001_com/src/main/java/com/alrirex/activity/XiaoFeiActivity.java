/*
 * Shows a spending menu whose handlers, each taking the clicked View, open the bill manager,
 * experience and report list screens. Back asks for confirmation and then ends the process. As a
 * MainActivity.OnRefreshListener it sends a "main.refresh.success" broadcast one second after a
 * refresh request.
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
import com.alrirex.activity.user.experience.ExpMainActivity;
import com.alrirex.activity.user.report.ReportProjectListActivity;
import com.alrirex.activity.xiaofei.BillManagerActivity;
import com.alrirex.app.R;

public class XiaoFeiActivity extends BaseActivity implements MainActivity.OnRefreshListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android throws if a window feature is requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.app_xiaofei);// 主界面
    }

    public void toBillManager(View v) {
        startActivity(new Intent(XiaoFeiActivity.this, BillManagerActivity.class));
    }

    public void toExp(View v) {
        startActivity(new Intent(XiaoFeiActivity.this, ExpMainActivity.class));
    }

    public void toExpReport(View v) {
        startActivity(new Intent(XiaoFeiActivity.this, ReportProjectListActivity.class));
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
                // Ends the whole process, not just this activity.
                System.exit(0);
            }
        });

    }

    @Override
    public boolean onRefresh() {
        // Returns true at once; the broadcast is sent later from a Handler on the calling thread's
        // looper after a 1000 ms delay.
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
