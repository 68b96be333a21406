/*
 * Stand-in for Umeng social's SHARE_MEDIA (served by no registry).
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    QQ
}
