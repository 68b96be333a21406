/*
 * Posts the key id, city id and package type to the agent-amount endpoint, formats the returned
 * amount and passes the outcome to a listener. doInBackground parses the reply into threadResult
 * and stores the formatted amount in money. It returns the literal "success", the server's
 * message, or a fixed failure text. onPostExecute branches on that string and builds a new
 * ActionResult whose message is the amount on success or the error text otherwise. The listener is
 * optional and is called only when set.
 */
package com.alrirex.activity.user.apply.srd;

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
 * 获取代理金额
 * */
public class GetSRDMoneyTask extends AsyncTask implements IResultCode{
	OnCompleteListener completeListener;
	BaseActivity baseActivity;
	String money="0.0";
	String KeyID="";
	String cityId="";
	String PackageType="A";
	public GetSRDMoneyTask(BaseActivity baseActivity,String KeyID,String PackageType,String cityId,OnCompleteListener completeListener) {
		this.completeListener=completeListener;
		this.baseActivity=baseActivity;
		this.KeyID=KeyID;
		this.cityId=cityId;
		this.PackageType=PackageType;
	}
	
	/**
	 * Written in doInBackground and read back in onPostExecute; it stays null when the request or
	 * the parsing throws.
	 */
	ActionResult threadResult=null;
	@Override
	public String doInBackground(String[] strings) {
		try {
			Map<String,String> map=new HashMap<String, String>();
			map.put("KeyID", KeyID);
			map.put("CityID", cityId);
			map.put("PackageType", PackageType);
			String result=HttpUtil.doPost(baseActivity, "tProjectAgents/GetAgentAmount", map);
			threadResult=ToolUtil.parseResult(result);
			if(threadResult.isSuccess()){
				DecimalFormat df=new  DecimalFormat("0.00");   
				// Amount must be a numeric string: "12.5" becomes "12.50" and "3" becomes "3.00".
				// A missing or non-numeric value throws and falls through to the fixed failure
				// text below.
				money=df.format(Double.parseDouble((String) threadResult.getMapList().get("Amount")));
				return "success";
			}else{
				return threadResult.getMessage();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "加载金额失败";
	}

	protected void onPostExecute(String result) {
		ActionResult actionResult=new ActionResult();
		if(result.equals("success")){
			actionResult.setMapList(threadResult.getMapList());
			actionResult.setSuccess(true);
			actionResult.setMessage(money);
		}else{
			// threadResult is still null when the request itself failed
			actionResult.setMapList(threadResult!=null ? threadResult.getMapList() : null);
			actionResult.setSuccess(false);
			actionResult.setMessage(result);
		}
		if(completeListener!=null){
			completeListener.onComplete(actionResult);
		}
	}

	public interface OnCompleteListener{
		public void onComplete(ActionResult actionResult);
	}
}
