/*
 * Fetches the agent amount for a key and city on a background thread, formats it, and derives the
 * next level amount and a text giving how many people are still needed. doInBackground stores its
 * results in fields and returns "success" or an error text. onPostExecute turns that into an
 * ActionResult whose message is the formatted amount and passes it with desc to the listener. Num,
 * NextMoney and desc are public, so callers can read them once the task has run.
 */
package com.alrirex.activity.user.apply.cer;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.common.IResultCode;
import com.alrirex.model.ActionResult;
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.ToolUtil;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取代理金额，并计算下一等级金额和所差人数
 */
public class GetCERMoneyTask extends AsyncTask implements IResultCode {
	/**
	 * Amount formatted to two decimals; stays "0.0" when the request fails.
	 */
	String money = "0.0";
	String KeyID = "";
	public String Num = "0";
	public String NextMoney = "";
	public String desc = "";
	String cityId = "";
	OnCompleteListener completeListener;
	/**
	 * Parsed response shared between the background and UI phases; it stays null if the request
	 * threw before parsing.
	 */
	ActionResult threadResult = null;
	com.alrirex.activity.common.BaseActivity baseActivity;

	public interface OnCompleteListener {
		void onComplete(ActionResult result, String desc);
	}

	/**
	 * The activity serves as the HTTP context; the listener may be null, and then onPostExecute
	 * reports nothing.
	 */
	public GetCERMoneyTask(BaseActivity baseActivity, String KeyID, String cityId,
			OnCompleteListener listener) {
		this.completeListener = listener;
		this.baseActivity = baseActivity;
		this.KeyID = KeyID;
		this.cityId = cityId;
	}

	@Override
	public String doInBackground(String[] params) {
		try {
			Map<String, String> p = new HashMap<String, String>();
			p.put("KeyID", KeyID);
			p.put("CityID", cityId);

			threadResult = ToolUtil.parseResult(HttpUtil.doPost(baseActivity,
					"tProjectAgents/GetAgentAmount", p));
			if (threadResult.isSuccess()) {
				DecimalFormat df = new DecimalFormat("0.00");
				// Amount is read from the response map as a string and parsed, so a missing or
				// non-numeric value falls into the catch.
				Double d = Double.parseDouble((String) threadResult.getMapList().get(
						"Amount"));
				money = df.format(d);

				Num = (String) threadResult.getMapList().get("Num");
				// NextMoney is the amount plus 1000 as Double text: 1234.5 gives money "1234.50"
				// and NextMoney "2234.5". At 9678 or more it is capped at "9678.00" and desc is
				// left empty.
				NextMoney = "" + (d + 1000);

				if (d >= 9678) {
					NextMoney = "9678.00";
					desc = "";
				} else {
					desc = "还差" + Num + "位进阶为￥" + NextMoney;
				}

				return "success";
			} else {
				return threadResult.getMessage();
			}
		} catch (Exception e) {
			// Any exception, including a bad Amount, returns a fixed failure text instead of the
			// server message.
			e.printStackTrace();
			return "加载金额失败";
		}
	}

	@Override
	protected void onPostExecute(String result) {
		ActionResult r1 = new ActionResult();
		// On success the message carries the formatted amount rather than the server text; on
		// failure it carries the error text.
		if (result.equals("success")) {
			r1.setMapList(threadResult.getMapList());
			r1.setSuccess(true);
			r1.setMessage(money);
		} else {
			// the request may have failed before any result was parsed
			r1.setMapList(threadResult != null ? threadResult.getMapList() : null);
			r1.setSuccess(false);
			r1.setMessage(result);
		}

		if (completeListener != null) {
			completeListener.onComplete(r1, desc);
		}
	}
}
