/*
 * Stand-in for ShareSDK's SinaWeibo platform (served by no registry).
 */
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";
}
