/*
 * Stand-in for the old WeChat SDK's BaseResp (com.tencent.mm.sdk, served by no registry).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
}
