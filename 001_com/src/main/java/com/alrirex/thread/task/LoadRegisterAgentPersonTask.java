/*
 * Resolves an agent from the number in a text view, shows the name and reports the number to a
 * listener. doInBackground sends the text with no prefix handling and returns the parsed reply, or
 * a map holding only a not-found name when the search fails. onPostExecute updates the name view
 * only for a non-blank name. It has no default-number fallback.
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

public class LoadRegisterAgentPersonTask extends android.os.AsyncTask<String, Integer, Map<String, String>>{

	BaseActivity baseActivity = null;
	TextView txtAgentNo, txtAgentPerson;
	private OnLoadAgentPersonListener onLoadAgentPersonListener;

	public LoadRegisterAgentPersonTask(BaseActivity context, TextView txtAgentNo, TextView txtAgentPerson, OnLoadAgentPersonListener onLoadAgentPersonListener){
		this.baseActivity = context;
		this.txtAgentNo = txtAgentNo;
		this.txtAgentPerson = txtAgentPerson;
		this.onLoadAgentPersonListener = onLoadAgentPersonListener;
	}

	@Override
	protected Map<String, String> doInBackground(String... params) {
		try {
			// The text is sent exactly as typed; no prefix is stripped or added.
			String agentNo = txtAgentNo.getText().toString();
			Map<String, String> param = new HashMap<String, String>();
			param.put("AuthorizeNo", agentNo);

			ActionResult result = ToolUtil.parseResult(HttpUtil.doPost(baseActivity, "Index/Search", param));
			if(result.isSuccess()){
				return ToolUtil.jsonToMap(result.getMessage());//成功则返回解析结果
			} else {//失败则赋值为找不到代理人

				// The placeholder has a name but no AuthorizeNo, so it is shown in grey and
				// reports an empty number.
				Map<String, String> taskMap = new HashMap<String, String>();
				taskMap.put("MemberName", "未找到代理人");
				return taskMap;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// null comes only from an exception, which leaves the name view untouched and reports an
		// empty number.
		return null;
	}

	@Override
	protected void onPostExecute(Map<String, String> result) {
		String returnAgentNo = "";
		if(result!=null && result.size()>0){
			//代理人姓名不为空时显示姓名，并返回代理人编号
			if(StringUtil.stringNotNull(result.get("MemberName"))){
				txtAgentPerson.setText(result.get("MemberName"));
				// Grey marks the placeholder and black marks a real name.
				if(result.get("MemberName").equals("未找到代理人")){
					txtAgentPerson.setTextColor(baseActivity.getResources().getColor(R.color.gray_text));
				} else{
					txtAgentPerson.setTextColor(baseActivity.getResources().getColor(R.color.black_text));
				}

				if(StringUtil.stringNotNull(result.get("AuthorizeNo")))
					returnAgentNo = result.get("AuthorizeNo");
			}
		}

		// The listener is called every time. It gets an empty string after an exception, an empty
		// map, a blank name or a blank AuthorizeNo.
		if(onLoadAgentPersonListener!=null)
			onLoadAgentPersonListener.onComplete(returnAgentNo);
	}

	public interface OnLoadAgentPersonListener{
		void onComplete(String agentNo);
	}

}
