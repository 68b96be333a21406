/*
 * Lets the user rate a reservation with three star sliders and a required text description, then
 * posts the scores, the text and the intent's RessrvSvcID to Add_Evaluate. Each slider's listener
 * mirrors its selected index into its score label as "N分". submit checks the description, then
 * runs SubmitTask under a wait dialog. On success the activity sets RESULT_CODE_PING_SUCCESS and
 * finishes; otherwise it shows the server message or a generic failure text.
 */
package com.alrirex.activity.user.srd;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.StarSlide;

import java.util.HashMap;
import java.util.Map;

public class OrderPingActivity extends BaseActivity{

	/**
	 * Result code the calling activity receives when the evaluation is accepted; this class sets
	 * no other result.
	 */
	public final static int RESULT_CODE_PING_SUCCESS = 100061;
	
	EditText txtDesc;
	
	StarSlide starSlide1;
	StarSlide starSlide2;
	StarSlide starSlide3;
	
	TextView txtScore1;
	TextView txtScore2;
	TextView txtScore3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.srd_order_ping);

		txtDesc = (EditText) findViewById(R.id.txtDesc);
		
		starSlide1 = (StarSlide) findViewById(R.id.starSlide1);
		starSlide2 = (StarSlide) findViewById(R.id.starSlide2);
		starSlide3 = (StarSlide) findViewById(R.id.starSlide3);
		txtScore1 = (TextView) findViewById(R.id.txtScore1);
		txtScore2 = (TextView) findViewById(R.id.txtScore2);
		txtScore3 = (TextView) findViewById(R.id.txtScore3);
		
		//设置监听事件
		starSlide1.setOnChangeSelectIndexListener(new StarSlide.OnChangeSelectIndexListener() {
			@Override
			public void change(int selectIndex) {
				txtScore1.setText(selectIndex + "分");
			}
		});
		starSlide2.setOnChangeSelectIndexListener(new StarSlide.OnChangeSelectIndexListener() {
			@Override
			public void change(int selectIndex) {
				txtScore2.setText(selectIndex + "分");
			}
		});
		starSlide3.setOnChangeSelectIndexListener(new StarSlide.OnChangeSelectIndexListener() {
			@Override
			public void change(int selectIndex) {
				txtScore3.setText(selectIndex + "分");
			}
		});
	}
	
	public void submit(View v){		
		// An empty description stops here with a tip, so no request is sent.
		if(!StringUtil.stringNotNull(txtDesc.getText().toString())){
			showTip("请输入评价描述");
			return;
		}
		
		SubmitTask task = new SubmitTask();
		showWaitTranslateNew("正在提交评价...", task);
		task.execute();
	}
	
	class SubmitTask extends AsyncTask{

		@Override
		public String doInBackground(String... params) {
			try{
				Map<String,String> postData = new HashMap<String,String>();
				// Slider order fixes the meaning: slider 1 is attitude, 2 is efficiency and 3 is
				// overall. A selected index of 4 is sent as the string "4".
				postData.put("AttitudeScore", starSlide1.getSelectIndex() + "");
				postData.put("EfficiencyScore", starSlide2.getSelectIndex() + "");
				postData.put("OverallScore", starSlide3.getSelectIndex() + "");
				postData.put("Description", txtDesc.getText().toString());
				postData.put("RessrvSvcID", getIntent().getStringExtra("RessrvSvcID"));
				
				String result = HttpUtil.doPost(OrderPingActivity.this, "My_ReservationService/Add_Evaluate", postData);
				
				ActionResult aResult = ToolUtil.parseResult(result);
				if(aResult.isSuccess()){
					return "success";
				}
				else{
					return aResult.getMessage();
				}
			}catch(Exception e){
				e.printStackTrace();
				return "提交失败";
			}
		}
		@Override
		protected void onPostExecute(String result) {
			hideWait();
			if(result.equals("success")){
				showTip("提交评论成功");
				// setResult comes before finish so that the code is delivered to the caller.
				setResult(RESULT_CODE_PING_SUCCESS);
				finish();
			}
			else{
				showTip(result);
			}
		}
	}
}
