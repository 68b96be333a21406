/*
 * Loads the agent's shop remark from the server into the description box, and fills in the
 * signed-in member's name, sex, phone, area and picture. Saving posts the edited remark back and
 * closes the screen on success. DataTask writes the shared data map in the background, and
 * initView reads it only after a success result. Both tasks report back through one string:
 * "success", "error" after an exception, or the server's own message, which is shown as a tip.
 */
package com.alrirex.activity.shop.other;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.thread.task.GetAreaNameTask;
import com.alrirex.thread.task.LoadMemberPicTask;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 代理商店铺设置
 *
 */
public class ShopSettingActivity extends BaseActivity{
	EditText txtDesc;
	/**
	 * Server record of the shop; it stays null until DataTask succeeds, so initView must not run
	 * earlier.
	 */
	Map<String, String> data;
	Map<String, String> user;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_setting);
		txtDesc=(EditText) findViewById(R.id.txtDesc); 
		
		DataTask task=new DataTask();
		showWaitTranslateNew("正在加载店铺信息...", task);
		task.execute();
		
		user=this.getCurrentUser();
		String userInfo;
		// An empty or missing name shows the anonymous label instead, followed by three spaces
		// before the sex.
		if(StringUtil.stringNotNull(user.get("MemberName")))
			userInfo=user.get("MemberName")+"   ";
		else userInfo="【匿名】   ";
		// Any value other than "M", including a missing one, is shown as female.
		if(StringUtil.stringNotNull(user.get("Sex")) && user.get("Sex").equals("M"))
			userInfo+="男";
		else userInfo+="女";
		setTextView(R.id.txtUserInfo, userInfo);
		if(StringUtil.stringNotNull(user.get("Phone")))
			setTextView(R.id.txtPhone, "Tel："+user.get("Phone"));
		else setTextView(R.id.txtPhone, "Tel：");
		// The area name for the three region IDs arrives asynchronously; the street address, when
		// present, is appended directly after it with no separator.
		new GetAreaNameTask(this, new GetAreaNameTask.OnAreaComplete() {
			
			@Override
			public void onComplete(boolean result, String message) {
				if(StringUtil.stringNotNull(user.get("Address")))
					setTextView(R.id.txtArea, message+user.get("Address"));
				else setTextView(R.id.txtArea, message);
			}
		}).execute(user.get("ProvinceID"),user.get("CityID"),user.get("DistrictID"));
		// The picture URL is the uploads path with the member's picture file name appended.
		new LoadMemberPicTask(this, (ImageView)findViewById(R.id.imgMemberPic), false, R.drawable.head_normal_round2)
				.execute("http://mall.shop.example/Uploads/UserInfo/"+user.get("MemberPic"));	
	}
	
	private void initView() {
		setTextView(R.id.txtDesc, data.get("Remark"));
	}
	
	public void submit(View v){
		SubmitTask task=new SubmitTask();
		showWaitTranslateNew("正在保存店铺设置...", task);
		task.execute();
	}
	
	/** 提交店铺设置 */
	class SubmitTask extends AsyncTask{
		@Override
		public String doInBackground(String... params) {
			try {
				Map<String, String> map=new HashMap<String, String>();
				// Only the remark is sent; the member details on screen are display-only.
				map.put("Remark", txtDesc.getText().toString());
				String response=HttpUtil.doPost(ShopSettingActivity.this, "tProjectAgents/UpdateAgentModel", map);
				ActionResult result=ToolUtil.parseResult(response);
				if(result.isSuccess())return "success";
				else return result.getMessage();
			} catch (Exception e) {
				e.printStackTrace();
				return "error";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			hideWait();
			// On success the screen closes; "error" marks an exception in the background step, and
			// any other string is the server's message, shown as is.
			if(result.equals("success")){
				showTip("店铺信息设置成功");
				finish();
			} 
			else if(result.equals("error")) showTip("修改店铺信息失败！");
			else showTip(result);
		}
	}
	
	/** 加载店铺信息 */
	class DataTask extends AsyncTask{
		@Override
		public String doInBackground(String... params) {
			try {
				Map<String, String> map=new HashMap<String, String>();
				String response=HttpUtil.doPost(ShopSettingActivity.this, "tProjectAgents/GetAgentModel", map);
				ActionResult result=ToolUtil.parseResult(response);
				if(result.isSuccess()){
					// getMapList supplies the record that initView reads the Remark key from.
					data=result.getMapList();
					return "success";
				}
				else return result.getMessage();
			} catch (Exception e) {
				e.printStackTrace();
				return "error";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			hideWait();
			if(result.equals("success")) {
				initView();
			}
			else if(result.equals("error")) showTip("加载店铺信息失败！");
			else showTip(result);
		}
	}
	
	
	
	
}
