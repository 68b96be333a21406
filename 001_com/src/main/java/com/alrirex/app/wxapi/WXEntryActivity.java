/*
 * Entry activity that inherits all its behaviour from ShareSDK's WechatHandlerActivity.
 */
package com.alrirex.app.wxapi;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {
    public WXEntryActivity() {
    }
}
