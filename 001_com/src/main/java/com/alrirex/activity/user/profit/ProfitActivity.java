/*
 * Loads the agent's income totals when the screen opens and shows them as yuan amounts with two
 * decimals. onCreate shows a waiting dialog tied to DataTask and starts it; the task posts to the
 * income endpoint off the main thread, stores the parsed JSON in data, and returns a status
 * string. onPostExecute hides the dialog and either fills three text views from data or shows a
 * tip, and toProfitList opens the detailed income list.
 */
package com.alrirex.activity.user.profit;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.ToolUtil;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class ProfitActivity extends BaseActivity {
	
	/**
	 * Written by the background task and read only in onPostExecute, which runs after
	 * doInBackground has finished.
	 */
	Map<String,String> data = null;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.user_profit);
		
		DataTask task = new DataTask();
		this.showWaitTranslate("正在加载收益金额...", task);
		task.execute();
	}
	
	public void toProfitList(View view){
		this.startActivity(new Intent(this, ProfitListActivity.class));
	}
	
	class DataTask extends AsyncTask<String, Integer, String>{
		DecimalFormat df = new DecimalFormat("0.00");
		@Override
		protected String doInBackground(String... arg0) {
			try{
				Map<String, String> params = new HashMap<String, String>();
				String result = HttpUtil.doPost(ProfitActivity.this, "My_Account/GetAgentIncome", params);
				data = ToolUtil.jsonToMap(result);
				if(data.get("success").toString().equals("true")  )
					return "success";
				else
					return "加载收益金额失败";
			}catch(Exception e){
				e.printStackTrace();
				return "error";
			}			
		}

		@Override
		protected void onPostExecute(String result) {
			ProfitActivity.this.hideWait();
			if(result.equals("success")){
				setTextView(R.id.txtTodayAmount, "￥"+toFormatPrice(data.get("TodayAmount")));
				setTextView(R.id.txtOpenAmount, "￥"+toFormatPrice(data.get("OpenAmount")));
				setTextView(R.id.txtTotal, "￥"+toFormatPrice(data.get("Total")));
			}
			else if(result.equals("error"))
				ProfitActivity.this.showTip("加载收益金额异常");
			else{
				ProfitActivity.this.showTip(result);
			}
		}
		/**
		 * Formats a numeric string to two decimals, so "12.5" becomes "12.50"; input that does not
		 * parse is returned as it came.
		 */
		private String toFormatPrice(String amount)
		{
			try
			{
				Double price = Double.parseDouble(amount);
				amount = df.format(price);
			}
			catch(Exception e) { }
			return amount;
		}
	}
}
