/*
 * Loads the default delivery address and passes the outcome to a listener as an ActionResult.
 * doInBackground posts an empty parameter map and stores the map list in the data field on
 * success. Its returned string is the marker "success", the server message, or a fixed error text.
 * onPostExecute rebuilds an ActionResult from that string and data, so it must run after
 * doInBackground.
 */
package com.alrirex.thread.task;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.common.IResultCode;
import com.alrirex.model.ActionResult;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.ToolUtil;

import java.util.HashMap;
import java.util.Map;

public class LoadDefaultDeliveryAddressTask extends AsyncTask implements IResultCode {

    private BaseActivity baseActivity;
    public OnCompleteListener completeListener;
    private Map<String, String> data;

    public LoadDefaultDeliveryAddressTask(BaseActivity context, OnCompleteListener completeListener) {
        this.baseActivity = context;
        this.completeListener = completeListener;
    }

    @Override
    public String doInBackground(String[] params) {

        String result;
        try {

            Map<String, String> param = new HashMap<String, String>();
            result = HttpUtil.doPost(baseActivity, "My_Security/GetDefaultDeliveryAddress", param);

            ActionResult r = ToolUtil.parseResult(result);
            if (r.isSuccess()) {
                data = r.getMapList();
                result = "success";
            } else
                result = r.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
            // An exception yields a fixed error text instead of null, and onPostExecute passes
            // that text to the listener as the failure message.
            result = "加载默认收货地址错误";
        }

        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        ActionResult r = new ActionResult();
        // Only the exact marker counts as success; any other string is treated as the error
        // message, and data is not attached.
        if (result.equals("success")) {
            r.setSuccess(true);
            r.setMapList(data);
        } else {
            r.setSuccess(false);
            r.setMessage(result);
        }
        // Without a listener the result is built and then dropped.
        if (completeListener != null)
            completeListener.onComplete(r);
    }

    public interface OnCompleteListener {
        void onComplete(ActionResult result);
    }

}
