/*
 * Looks up the agent whose number is typed in txtAgentNo, shows the agent's name in txtAgentPerson
 * and reports the resulting agent number to a listener. onPreExecute reads the text on the UI
 * thread, so doInBackground never touches the view. doInBackground queries the server with the
 * number prefixed by "AZP", and onPostExecute picks the name, colour and number to show.
 */
package com.alrirex.thread.task;

import android.widget.TextView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;

import java.util.HashMap;
import java.util.Map;

public class LoadAZPAgentPersonTask extends android.os.AsyncTask<String, Integer, Map<String, String>> {
    BaseActivity baseActivity = null;
    TextView txtAgentNo;
    TextView txtAgentPerson;
    private OnLoadAgentPersonListener onLoadAgentPersonListener;
    private String agentNoText = "";

    public LoadAZPAgentPersonTask(BaseActivity baseActivity,
                                  TextView txtAgentNo,
                                  TextView txtAgentPerson
            , OnLoadAgentPersonListener onLoadAgentPersonListener) {
        this.baseActivity = baseActivity;
        this.txtAgentNo = txtAgentNo;
        this.txtAgentPerson = txtAgentPerson;
        this.onLoadAgentPersonListener = onLoadAgentPersonListener;
    }

    @Override
    protected void onPreExecute() {
        agentNoText = txtAgentNo.getText().toString();
    }

    @Override
    protected Map<String, String> doInBackground(String... params) {

        try {
            // Removing every "AZP" and adding one back makes "123" and "AZP123" both go out as
            // "AZP123".
            String agentNo = agentNoText.replaceAll("AZP", "");
            Map<String, String> data = new HashMap<String, String>();
            data.put("AuthorizeNo", "AZP" + agentNo);
            String strJson = HttpUtil.doPost(baseActivity, "tApplyagent_AZP/Search", data);
            ActionResult actionResult = ToolUtil.parseResult(strJson);
            if (actionResult.isSuccess()) {
                return ToolUtil.jsonToMap(actionResult.getMessage());
            } else {
                // A failed search still returns a one-entry map with the placeholder name, which
                // onPostExecute shows in gray; only an exception returns null.
                Map<String, String> data1 = new HashMap<>();
                data1.put("MemberName", "未找到代理人");
                return data1;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Map<String, String> data) {
        String agentNo = "";

        // A null or empty map leaves agentNo empty and the name unchanged, unless the override
        // below applies.
        if (data != null && data.size() > 0) {
            // A reply without MemberName falls back to a fixed label and agent number 1000000.
            if (!StringUtil.stringNotNull(data.get("MemberName"))) {
                txtAgentPerson.setText("示例平台总部");
                agentNo = "1000000";
            } else {
                txtAgentPerson.setText(data.get("MemberName"));
                if (data.get("MemberName").equals("未找到代理人"))
                    txtAgentPerson.setTextColor(baseActivity.getResources().getColor(R.color.gray_text));
                else
                    txtAgentPerson.setTextColor(baseActivity.getResources().getColor(R.color.black_text));
                if (StringUtil.stringNotNull(data.get("AuthorizeNo"))) {
                    agentNo = data.get("AuthorizeNo");
                }
            }
        }

        // A typed number of 1000000, with or without the prefix, shows the fixed label in black
        // and reports 1000000, whatever the server returned.
        if (txtAgentNo.getText().toString().replaceAll("AZP", "").equals("1000000")) {
            txtAgentPerson.setText("示例平台总部");
            txtAgentPerson.setTextColor(baseActivity.getResources().getColor(R.color.black_text));
            agentNo = "1000000";
        }

        if (onLoadAgentPersonListener != null)
            onLoadAgentPersonListener.onComplete(agentNo);
    }

    public interface OnLoadAgentPersonListener {
        void onComplete(String agentNo);
    }
}
