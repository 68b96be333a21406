/*
 * Stand-in for Umeng push's UMessage (served by no registry): a push message, whose "body"
 * holds its title, text and custom content.
 */
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UMessage {
    public String title;
    public String text;
    public String custom;

    public UMessage(JSONObject message) throws JSONException {
        JSONObject body = message.getJSONObject("body");
        title = body.optString("title");
        text = body.optString("text");
        custom = body.optString("custom");
    }
}
