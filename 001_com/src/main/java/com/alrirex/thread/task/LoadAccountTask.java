/*
 * Fetches the account figures with two posts and hands the merged map to the listener.
 * doInBackground builds its result from the first reply and then adds three keys from the second
 * reply. onPostExecute either calls the listener with that map or shows a failure tip on the
 * activity.
 */
package com.alrirex.thread.task;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.model.ActionResult;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.ToolUtil;

import java.util.HashMap;
import java.util.Map;

public class LoadAccountTask extends android.os.AsyncTask<String, Integer, Map<String, String>> {
    BaseActivity context;
    private OnLoadAccountListener loadAccountListener;

    public LoadAccountTask(BaseActivity context,
                           OnLoadAccountListener loadAccountListener) {
        this.context = context;
        this.loadAccountListener = loadAccountListener;
    }

    @Override
    protected Map<String, String> doInBackground(String... params) {
        try {
            HashMap<String, String> param = new HashMap<>();
            // The map parsed from this first reply is the one that gets returned; the second
            // request only adds keys to it.
            Map<String, String> result = ToolUtil.jsonToMap(HttpUtil.doPost(context, "App_Home/GetAccount", param));

            // The inner try keeps a failure in the second request from discarding the figures
            // already loaded, so the first map is still returned.
            try {
                ActionResult resultCase = context.getResult(HttpUtil.doPost(context, "App_Home/getOtherAccount", param));
                if(resultCase.isSuccess()) {
                    Map<String, String> resultCaseMap = ToolUtil.jsonToMap(resultCase.getMessage());
                    if(resultCaseMap !=null && resultCaseMap.size()>0){
                        // These three keys overwrite any entries with the same names from the
                        // first reply.
                        result.put("jifen", resultCaseMap.get("jifen"));
                        result.put("taojinquan", resultCaseMap.get("taojinquan"));
                        result.put("taojine", resultCaseMap.get("taojine"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Map<String, String> result) {
        // An empty map counts as failure just like null, so the listener is never called with an
        // empty result.
        if (result != null && result.size() > 0) {
            if (loadAccountListener != null)
                loadAccountListener.onComplete(result);
        } else
            context.showTip("加载账户金额失败");
    }

    public interface OnLoadAccountListener {
        void onComplete(Map<String, String> result);
    }
}
