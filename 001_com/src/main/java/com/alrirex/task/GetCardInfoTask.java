/*
 * Fetches card information from the server on a background thread and hands it to a listener on
 * the thread that created the task. doInBackground posts an empty parameter map, parses the reply
 * and, on success, copies the returned map into data and returns the marker "success".
 * onPostExecute compares the result with that marker to choose between passing data to the
 * listener and passing null while showing the returned text as a tip.
 */
package com.alrirex.task;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.common.IResultCode;
import com.alrirex.model.ActionResult;
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.ToolUtil;

import java.util.HashMap;
import java.util.Map;

public class GetCardInfoTask extends AsyncTask implements IResultCode {
    BaseActivity baseActivity;
    OnCompleteListener onCompleteListener;
    Map<String, String> data = new HashMap<String, String>();

    public GetCardInfoTask(BaseActivity baseActivity, OnCompleteListener onCompleteListener) {
        this.baseActivity = baseActivity;
        this.onCompleteListener = onCompleteListener;
    }

    @Override
    public String doInBackground(String[] params) {
        try {
            Map<String, String> maps = new HashMap<String, String>();
            String result = HttpUtil.doPost(baseActivity, "Card/GetCardInfo", maps);
            ActionResult actionResult = ToolUtil.parseResult(result);
            if (actionResult.isSuccess()) {
                data.clear();
                data.putAll(actionResult.getMapList());

                return "success";
            } else {
                return actionResult.getMessage();
            }


        } catch (Exception ex) {
            // Any exception, including a failed post or parse, becomes this fixed message, which
            // onPostExecute shows as a tip because it is not "success".
            return "获取卡信息失败";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (result.equals("success")) {
            onCompleteListener.onComplete(true, data);
        } else {
            onCompleteListener.onComplete(false, null);
            baseActivity.showTip(result);
        }
    }

    public interface OnCompleteListener {
        void onComplete(boolean success, Map<String, String> data);
    }
}
