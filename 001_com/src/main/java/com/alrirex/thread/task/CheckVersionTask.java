/*
 * Asks the server whether a newer app build exists and reports the outcome to an ILoadComplete on
 * the UI thread. doInBackground posts the installed versionCode and compares it with VersionCode
 * from the reply's message JSON. On a newer build it records versionName and VersionDescription in
 * fields and the download path and forced-update flag in DataUtil storage. onPostExecute passes
 * the result string and those two fields to the listener.
 */
package com.alrirex.thread.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.alrirex.activity.common.IResultCode;
import com.alrirex.util.DataUtil;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class CheckVersionTask extends android.os.AsyncTask<String, Integer, String> implements
        IResultCode {
    String versionPath = "";
    Context context = null;

    public CheckVersionTask(Context context,
                            ILoadComplete loadComplete) {
        this.context = context;
        this.loadComplete = loadComplete;
    }

    ILoadComplete loadComplete = null;

    private String VersionDescription = "";
    private String versionName = "";

    @Override
    protected String doInBackground(String... params) {
        try {
            // With this 600 ms sleep and the 1000 ms sleep below when the request is quick, the
            // task takes at least 1.6 seconds; a 300 ms request gives about 600 + 300 + 1000 =
            // 1900 ms.
            Thread.sleep(600);
            // 启动这个事件至少要1秒。
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            // versionName starts as the installed name, so the listener receives that name when no
            // newer build is found.
            versionName = info.versionName;

            Map<String, String> data = new HashMap<String, String>();
            long time = System.currentTimeMillis();
            data.put("refresh", "1");
            data.put("AppId", "1"); // app类型
            data.put("VersionCode", info.versionCode + ""); // 当前版本号
            String strjson = HttpUtil.doPost(context, "index/GetVersion",
                    data);

            long spentTime = System.currentTimeMillis() - time;
            // 如果附近得到信息时间小于1秒，则此任务停1秒。
            if (spentTime < 1000) {
                Thread.sleep(1000);
            }

            Map<String, String> serverData = ToolUtil.jsonToMap(strjson);
            // A missing or non-"true" success value falls through to the final "no_data", the same
            // result an up-to-date app gets.
            if (serverData != null
                    && StringUtil.stringNotNull(serverData.get("success"))
                    && serverData.get("success").equals("true")) {

                Map<String, String> mapList = ToolUtil
                        .jsonToMap(serverData.get("message"));
                if (!StringUtil.stringNotNull(mapList.get("VersionCode")))
                    return "no_data";
                try {
                    // A VersionCode that is not an integer throws here and gives "error".
                    int newVersion = Integer.parseInt(mapList.get("VersionCode"));
                    int currentVersion = info.versionCode;

                    if (newVersion > currentVersion) // 需要升级
                    {
                        versionName = mapList.get("VersionName");
                        VersionDescription = mapList.get("VersionDescription");
                        String isMustUpdate = mapList.get("IsMustUpdate");
                        String downloadPath = mapList.get("DownloadPath");
                        DataUtil.putString(context, "DownloadPath", downloadPath);
                        // Only the exact string "true" marks the update as forced; null or any
                        // other value stores "false".
                        if (isMustUpdate == null || !isMustUpdate.equals("true"))
                            DataUtil.putString(context, "isMustUpdate", "false");
                        else
                            DataUtil.putString(context, "isMustUpdate", "true");
                        return "true";
                    } else {
                        // Storing "false" here keeps a forced-update flag saved by an earlier
                        // check from lingering once no newer build exists.
                        DataUtil.putString(context, "isMustUpdate", "false");
                        return "no_data";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return "error";
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            return "error";
        }
        return "no_data";
    }

    @Override
    protected void onPostExecute(String result) {
        if (loadComplete != null)
            loadComplete.onComplete(result, versionName, VersionDescription);

    }

    public interface ILoadComplete {
        void onComplete(String result, String versionName, String VersionDescription);
    }
}
