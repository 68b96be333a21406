/*
 * Shows one enterprise's details, which arrive as intent extras, and lets the user ask to sign
 * with it. The "RecStatus2" extra is a status code that is turned into a label, and code "A" greys
 * out the submit button and makes it unclickable. Applying first asks for confirmation. ApplyTask
 * then posts the enterprise phone to "My_Office/Signing", and on success returns RESULT_OK to the
 * caller and closes, which makes CompanyListActivity reload its list.
 */
package com.alrirex.activity.ziyuan.sign;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.ToolUtil;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class CompanyInfoActivity extends BaseActivity {
	String status;
	Button btnSubmit;
	String modiDate;
	String ProvinceName,CityName,DistrictName,BusinessAddress;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ziyuan_sign_company_info);
		status=getIntent().getStringExtra("RecStatus2");
		ProvinceName=getIntent().getStringExtra("ProvinceName");
		CityName=getIntent().getStringExtra("CityName");
		DistrictName=getIntent().getStringExtra("DistrictName");
		try {
			// A missing "ModiDate" throws here and is swallowed, leaving modiDate null; the
			// replace turns a "yyyy-MM-ddTHH:mm:ss" value into the space-separated form.
			modiDate=getIntent().getStringExtra("ModiDate").replaceAll("T", " ");
		} catch (Exception e) {}
		setTextView(R.id.txtEnterpriseName, getIntent().getStringExtra("EnterpriseName"));
		setTextView(R.id.txtRecStatus2, countStatus(status));
		setTextView(R.id.txtChairman, getIntent().getStringExtra("Chairman"));
		setTextView(R.id.txtEnterClassName, getIntent().getStringExtra("EnterClassName"));
		setTextView(R.id.txtTel, getIntent().getStringExtra("Tel"));
		setTextView(R.id.txtPhone, getIntent().getStringExtra("Phone"));
		setTextView(R.id.txtBusinessAddress, ProvinceName+CityName+DistrictName+getIntent().getStringExtra("BusinessAddress"));
		setTextView(R.id.txtModiDate, modiDate);
		btnSubmit=(Button)findViewById(R.id.btnSubmit);
		// Only code "A" (signed, awaiting review) disables the button; every other status leaves
		// it usable.
		if(status!=null&&status.equals("A")){
			//已申请
			btnSubmit.setBackground(getResources().getDrawable(R.drawable.btn_gray));
			btnSubmit.setText("已签约待审核");
			btnSubmit.setClickable(false);
		}
	}
	/**
	 * Maps N to pending, S to applying, A to signed awaiting review, F to signing failed and K to
	 * settled; null and unknown codes fall back to the pending label.
	 */
	private String countStatus(String status){
		if(status==null){
			return "待签企业";
		}
		if(status.equals("N")){
			return "待签企业";
		}
		else if(status.equals("S")){
			return "正在申请";			
		}
		else if(status.equals("A")){
			return "签约待审核";			
		}
		else if(status.equals("F")){
			return "签约失败";			
		}
		else if(status.equals("K")){
			return "成功入驻";			
		}
		return "待签企业";
	}
	
	public void toTel(View v){
		toTelIntent(getIntent().getStringExtra("Phone"));
	}
	/**
	 * Nothing is sent until the dialog is confirmed; the wait indicator is tied to the task before
	 * execute starts it.
	 */
	public void apply(View v){
		showDialog("确定要申请签约吗？", "确定要申请签约吗？", new onDialogClick() {
			@Override
			public void onClick() {
				ApplyTask appTask=new ApplyTask();
				showWaitTranslateNew("正在申请，请稍后...", appTask);
				appTask.execute();
			}
		});
	}
	class ApplyTask extends AsyncTask{
		@Override
		public String doInBackground(String... params) {
			try {
				Map<String, String> map=new HashMap<String, String>();
				map.put("Phone", getIntent().getStringExtra("Phone"));
				String resultStr=HttpUtil.doPost(CompanyInfoActivity.this, "My_Office/Signing", map);
				ActionResult result=ToolUtil.parseResult(resultStr);
				if(result.isSuccess()){
					return "success";
				}else{
					return result.getMessage();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "error";
		}
		@Override
		protected void onPostExecute(String result) {
			hideWait();
			if(result.equals("success")){
				showTip("申请签约成功，锁定时间24小时！");
				// RESULT_OK is what makes the calling list reload.
				setResult(RESULT_OK);
				finish();
			}else if(result.equals("error")){
				showTip("申请失败");
			}else {
				showTip(result);						
			}
		}
	}
}
