/*
 * Shows the system settings menu, where each button opens another screen. The help, version,
 * privacy and license pages share one web view activity that takes url and title extras. When a
 * child returns result code 202, this screen passes 202 on to its own caller and closes.
 */
package com.alrirex.activity.sys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;

/**
 * 系统设置
 *
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.system_setting);
    }


    /**
     * 我的二维码
     *
     * @param view
     */
    public void toMyCode(View view) {
        Intent intent = new Intent(SettingActivity.this, MyCodeActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the version check screen; nothing is returned to this activity.
     */
    public void doCheckVersion(View view) {
        Intent intent = new Intent(this, CheckVersionActivity.class);
        startActivity(intent);
    }

    public void toSafeSetting(View view) {
        Intent intent = new Intent(this, SafeSettingActivity.class);
        startActivity(intent);
    }

    /**
     * 系统帮助
     *
     * @param view
     */
    public void toSystemHelp(View view) {
        // This method, toAbout, toYinsi and toXuke differ only in the url and title extras they
        // pass to HelpSystemActivity.
        Intent intent = new Intent(this, HelpSystemActivity.class);
        intent.putExtra("url", "http://app.vendor.example/index/help");
        intent.putExtra("title", "系统帮助");
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code is ignored; 202 is set before finishing so the caller sees it too.
        if (resultCode == 202) {
            setResult(202);
            finish();
        }
    }

    public void toFeed(View view) {
        Intent intent = new Intent(this, FeedBackActivity.class);
        startActivity(intent);
    }

    public void toAbout(View view) {
        Intent intent = new Intent(this, HelpSystemActivity.class);
        intent.putExtra("url", "http://app.vendor.example/index/VersionUpdate");
        intent.putExtra("title", "版本介绍");
        startActivity(intent);
    }

    public void toYinsi(View view) {
        Intent intent = new Intent(this, HelpSystemActivity.class);
        intent.putExtra("url", "http://app.vendor.example/index/Privacy");
        intent.putExtra("title", "隐私声明");
        startActivity(intent);
    }

    public void toXuke(View view) {
        Intent intent = new Intent(this, HelpSystemActivity.class);
        intent.putExtra("url", "http://app.vendor.example/Android/licensetouse.html");
        intent.putExtra("title", "软件许可使用协议");
        startActivity(intent);
    }

}
