/*
 * Stand-in for ShareSDK's PlatformDb (served by no registry): the stored authorization, which
 * the stand-in never has.
 */
package cn.sharesdk.framework;

public class PlatformDb {
    PlatformDb() {
    }

    public String getUserId() {
        return null;
    }

    public String getUserName() {
        return null;
    }

    public String exportData() {
        return "{}";
    }
}
