/*
 * Sends province, city and district ids to the server in the background and hands the raw JSON
 * reply to OnAreaComplete on the UI thread.
 */
package com.alrirex.thread.task;

import android.content.Context;

import com.alrirex.util.HttpUtil;
import com.alrirex.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class GetAreaNameTask extends android.os.AsyncTask<String, Integer, String> {
    private Context context = null;
    OnAreaComplete areaComplete;

    public GetAreaNameTask(Context context, OnAreaComplete areaComplete) {
        this.context = context;
        this.areaComplete = areaComplete;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            Map<String, String> data = new HashMap<String, String>();

            // The caller must pass at least three params in the order province, city, district;
            // fewer throw an index error that is returned as "error".
            data.put("ProvinceID", params[0]);
            data.put("CityID", params[1]);
            data.put("DisID", params[2]);
            String strjson = HttpUtil.doPost(context,
                    "index/GetAreaName", data);
            return strjson;
        } catch (Exception ex) {
            ex.printStackTrace();
            return "error";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // An empty reply or one starting with "error" counts as failure, and the listener gets a
        // fixed message in place of the reply.
        if (!StringUtil.stringNotNull(result) || result.startsWith("error")) {
            if (areaComplete != null)
                areaComplete.onComplete(false, "获取区域失败");
            return;
        }

        if (areaComplete != null) {
            areaComplete.onComplete(true, result);
        }
    }

    public interface OnAreaComplete {
        void onComplete(boolean success, String userid);
    }
}
