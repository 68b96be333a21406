/*
 * Looks up an agent by the number in one text view, shows the agent's name in another and reports
 * the resolved number to a listener. doInBackground posts the number with a single CER prefix and
 * stores the parsed reply in taskMap, or a one-entry not-found map when the search fails.
 * onPostExecute reads taskMap, so it relies on doInBackground having run first. It fills and
 * colors the name view, then forces the default number 1000000 when the typed value equals it.
 */
package com.alrirex.thread.task;

import android.widget.TextView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.common.IResultCode;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;

import java.util.HashMap;
import java.util.Map;

public class LoadCERAgentPersonTask extends AsyncTask implements IResultCode {

    BaseActivity baseActivity = null;
    TextView txtAgentNo, txtAgentPerson;
    private OnLoadAgentPersonListener onLoadAgentPersonListener;

    /**
     * Written by doInBackground and read by onPostExecute; this field is the only channel for the
     * loaded data between the two phases.
     */
    Map<String, String> taskMap;//储存加载的数据

    public LoadCERAgentPersonTask(BaseActivity baseActivity, TextView txtAgentNo, TextView txtAgentPerson, OnLoadAgentPersonListener onLoadAgentPersonListener) {
        this.baseActivity = baseActivity;
        this.txtAgentNo = txtAgentNo;
        this.txtAgentPerson = txtAgentPerson;
        this.onLoadAgentPersonListener = onLoadAgentPersonListener;
    }

    @Override
    public String doInBackground(String... params) {
        try {
            //截取AuthorizeNo
            String agentNo = txtAgentNo.getText().toString().replaceAll("CER", "");
            Map<String, String> param = new HashMap<>();
            // replaceAll strips every CER before one is added back, so the texts "CER123" and
            // "123" both send "CER123".
            param.put("AuthorizeNo", "CER" + agentNo);

            ActionResult result = ToolUtil.parseResult(HttpUtil.doPost(baseActivity, "tApplyagent_CER/Search", param));
            if (result.isSuccess()) {
                taskMap = ToolUtil.jsonToMap(result.getMessage());//成功则赋值给taskMap
            } else {//失败则赋值为找不到代理人
                // A failed search still returns "success"; the placeholder name lets onPostExecute
                // show a grey not-found state instead of leaving the view unchanged.
                taskMap = new HashMap<>();
                taskMap.put("MemberName", "未找到代理人");
            }
            return "success";
        } catch (Exception e) {
            e.printStackTrace();
        }

        // null is returned only after an exception, which skips the lookup branch in onPostExecute
        // and leaves only the default-number check able to set a number.
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        String returnAgentNo = "";
        // The exact string "success" is required; otherwise returnAgentNo stays empty unless the
        // default-number check below sets it.
        if (result != null && result.equals("success") && taskMap.size() > 0) {
            //判断获取到的代理人姓名是否为空，如果为空，则视为1000000，否则返回截取的编号
            if (!StringUtil.stringNotNull(taskMap.get("MemberName"))) {
                // A blank or missing name falls back to the fixed default name and the default
                // number 1000000.
                txtAgentPerson.setText("信易资源银行中国总部");
                returnAgentNo = "1000000";//设置默认代理人
            } else {
                txtAgentPerson.setText(taskMap.get("MemberName"));
                // The placeholder gets grey text and a real name gets black; the placeholder map
                // has no AuthorizeNo, so a not-found result reports an empty number.
                if (taskMap.get("MemberName").equals("未找到代理人")) {
                    txtAgentPerson.setTextColor(baseActivity.getResources().getColor(R.color.gray_text));
                } else {
                    txtAgentPerson.setTextColor(baseActivity.getResources().getColor(R.color.black_text));
                }
                if (StringUtil.stringNotNull(taskMap.get("AuthorizeNo"))) {
                    returnAgentNo = taskMap.get("AuthorizeNo");
                }
            }
        }

        //如果代理人编号为1000000，则赋值代理人为默认代理人
        if (txtAgentNo.getText().toString().replaceAll("CER", "").equals("1000000")) {
            // Runs after the lookup branch, so it overrides it: for example, the text "CER1000000"
            // strips to "1000000", and the default name, black color and number replace any search
            // result.
            txtAgentPerson.setText("信易资源银行中国总部");
            txtAgentPerson.setTextColor(baseActivity.getResources().getColor(R.color.black_text));
            returnAgentNo = "1000000";
        }

        // The listener is called in every outcome, including failure, and receives an empty string
        // when no number was resolved.
        if (onLoadAgentPersonListener != null)
            onLoadAgentPersonListener.onComplete(returnAgentNo);
    }

    public interface OnLoadAgentPersonListener {
        void onComplete(String agentNo);
    }

}
