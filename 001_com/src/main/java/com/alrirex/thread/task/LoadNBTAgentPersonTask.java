/*
 * Resolves an agent by the number typed in a text view, shows the agent's name and passes the
 * resolved number to a listener. doInBackground posts the number with a single NBT prefix. It
 * returns the parsed reply, or a map holding only a not-found name when the search fails.
 * onPostExecute fills and colors the name view, takes the number from AuthorizeNo, then forces the
 * default number 1000000 when the typed value equals it.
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

public class LoadNBTAgentPersonTask extends android.os.AsyncTask<String, Integer, Map<String, String>>{

	BaseActivity baseActivity = null;
	TextView txtAgentNo, txtAgentPerson;
	private OnLoadAgentPersonListener onLoadAgentPersonListener;

	public LoadNBTAgentPersonTask(BaseActivity baseActivity, TextView txtAgentNo, TextView txtAgentPerson, OnLoadAgentPersonListener onLoadAgentPersonListener){
		this.baseActivity = baseActivity;
		this.txtAgentNo = txtAgentNo;
		this.txtAgentPerson = txtAgentPerson;
		this.onLoadAgentPersonListener = onLoadAgentPersonListener;
	}

	@Override
	protected Map<String, String> doInBackground(String... params) {
		try {
			//截取AuthorizeNo
			String agentNo = txtAgentNo.getText().toString().replaceAll("NBT", "");
			Map<String, String> param = new HashMap<String, String>();
			// Every NBT is removed before one is prepended, so the texts "NBT55" and "55" both
			// send "NBT55".
			param.put("AuthorizeNo", "NBT"+agentNo);

			ActionResult result = ToolUtil.parseResult(HttpUtil.doPost(baseActivity, "tApplyagent_NBT/Search", param));
			if(result.isSuccess()){
				return ToolUtil.jsonToMap(result.getMessage());//成功则返回解析结果
			} else {//失败则赋值为找不到代理人

				// This placeholder has no AuthorizeNo, so the not-found case reports an empty
				// number.
				Map<String, String> taskMap = new HashMap<String, String>();
				taskMap.put("MemberName", "未找到代理人");
				return taskMap;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// null comes only from an exception; only the default-number check can then set a number.
		return null;
	}

	@Override
	protected void onPostExecute(Map<String, String> result) {
		String returnAgentNo = "";
		if(result!=null && result.size()>0){
			//判断获取到的代理人姓名是否为空，如果为空，则视为1000000，否则返回截取的编号
			if(!StringUtil.stringNotNull(result.get("MemberName"))) {
				// A blank or missing name falls back to the fixed default name and the default
				// number 1000000.
				txtAgentPerson.setText("信易通商贸");
				returnAgentNo = "1000000";//设置默认代理人
			} else {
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

		//如果代理人编号为1000000，则赋值代理人为信易通商贸
		if(txtAgentNo.getText().toString().replaceAll("NBT", "").equals("1000000")){
			// Runs after the lookup so it overrides it: "NBT1000000" strips to "1000000", and the
			// default name, black color and number replace the search result.
			txtAgentPerson.setText("信易通商贸");
			txtAgentPerson.setTextColor(baseActivity.getResources().getColor(R.color.black_text));
			returnAgentNo = "1000000";
		}

		// Called in every outcome; an empty string means no number was resolved.
		if(onLoadAgentPersonListener!=null)
			onLoadAgentPersonListener.onComplete(returnAgentNo);
	}

	public interface OnLoadAgentPersonListener{
		void onComplete(String agentNo);
	}

}
