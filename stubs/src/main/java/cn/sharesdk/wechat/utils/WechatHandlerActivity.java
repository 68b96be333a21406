/*
 * Stand-in for ShareSDK's WechatHandlerActivity (served by no registry): WeChat, which would
 * start it with a result, is not installed; it closes at once.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
