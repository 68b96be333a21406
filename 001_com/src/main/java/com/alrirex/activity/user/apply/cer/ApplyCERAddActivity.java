/*
 * Screen where a logged-in member applies to become a CER agent. onCreate reads intent extras and
 * the stored user map, fills the profile rows, sets up the region picker and asks GetCERMoneyTask
 * for the fee. The fee result decides whether the submit button is usable, and the same callback
 * runs again each time a city is picked. Typing a seven-character authorization number starts
 * LoadCERAgentPersonTask, and its callback fills AuthorizeNo. submit checks the form, then
 * SubmitTask posts either an update or a new application and, on success, opens the agreement-edit
 * screen.
 */
package com.alrirex.activity.user.apply.cer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.thread.task.GetAreaNameTask;
import com.alrirex.thread.task.LoadCERAgentPersonTask;
import com.alrirex.thread.task.LoadMemberPicTask;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.LoginManager;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.ApplyStatusBar;
import com.alrirex.view.RegionSelectView;

import java.util.HashMap;
import java.util.Map;

/**
 * CER代理申请
 *
 */
@SuppressLint("NewApi")
public class ApplyCERAddActivity extends BaseActivity{

	RegionSelectView regionView;
	EditText txtAgentNo;
	TextView txtAgentPerson;
	/**
	 * Profile map from LoginManager, read by initUserInfo and SubmitTask. Its values are read
	 * without a null check on the map itself.
	 */
	Map<String, String> user=null;
	
	/**
	 * Taken from the intent and may be null; the value "未通过" sends the submit to the update
	 * endpoint instead of add.
	 */
	String applyResult="";
	/**
	 * When true, initView prefills the agent number from the "AgentNo" extra, and SubmitTask may
	 * choose the update endpoint.
	 */
	boolean isSodSuccess=false;
	
	/**
	 * Full authorization number, "CER" plus the looked-up person number. It is cleared whenever
	 * the input is not seven characters, and submit refuses to send while it is empty.
	 */
	String AuthorizeNo="";
	
	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature( Window.FEATURE_NO_TITLE);
		setContentView(R.layout.apply_cer_add);
		
		isSodSuccess=getIntent().getBooleanExtra("isSodSuccess", false);
		applyResult=getIntent().getStringExtra("applyResult");

		user=LoginManager.getSysUserInfo(this);
		
		String ProvinceID= getIntent().getStringExtra("ProvinceID");
		String CityID= getIntent().getStringExtra("CityID");
		getIntent().getStringExtra("DistrictID");

		regionView = ( RegionSelectView) findViewById(R.id.regionView2);
		// The picker starts from the province and city passed in the intent. The initial fee query
		// below reads whatever city this leaves in selectCityId.
		regionView.init( this, ProvinceID, CityID);
		regionView.setEditer(true);
		//选择城市后重新获取申请金额
		regionView.setOnSelectComplete(new RegionSelectView.OnSelectComplete() {
			@Override
			public void onCityComplete() {
				// On success the amount is shown with a "￥" prefix and the button turns orange and
				// clickable; otherwise it is grayed, relabelled "无法申请" and the server message is
				// shown. Unlike the first query, this callback does not update txtNum.
				new GetCERMoneyTask( ApplyCERAddActivity.this, "CER", regionView.selectCityId, new GetCERMoneyTask.OnCompleteListener() {
					@Override
					public void onComplete(ActionResult result, String CloudNumber) {
						Button btn=((Button) findViewById(R.id.btnSubmit));
						if(result.isSuccess()){
							setTextView(R.id.txtMoney, "￥"+result.getMessage());
							try{
								btn.setBackgroundDrawable( getResources().getDrawable(R.drawable.rectangcle_orange_shap));
								btn.setClickable(true);
							}catch(Exception e){
								btn.setBackgroundDrawable( getResources().getDrawable(R.drawable.rectangcle_gray_shap));
								btn.setText("无法申请");
								btn.setClickable(false);
								showTip("无法转换金额："+result.getMessage());
							}
						}else{
							btn.setBackgroundDrawable( getResources().getDrawable(R.drawable.rectangcle_gray_shap));
							btn.setText("无法申请");
							btn.setClickable(false);
							showTip(result.getMessage());
						}
					}
				}).execute();
			}
		});
		
		initUserInfo();
		initView();
		
		// The first fee query for the starting city. Besides the amount, it also writes
		// CloudNumber into txtNum.
		new GetCERMoneyTask( ApplyCERAddActivity.this, "CER", regionView.selectCityId, new GetCERMoneyTask.OnCompleteListener() {
			@Override
			public void onComplete(ActionResult result, String CloudNumber) {
				Button btn=((Button) findViewById(R.id.btnSubmit));
				if(result.isSuccess()){
					setTextView(R.id.txtMoney, "￥"+result.getMessage());
					try{
						btn.setBackgroundDrawable( getResources().getDrawable(R.drawable.rectangcle_orange_shap));
						btn.setClickable(true);
					}catch(Exception e){
						btn.setBackgroundDrawable( getResources().getDrawable(R.drawable.rectangcle_gray_shap));
						btn.setText("无法申请");
						btn.setClickable(false);
						showTip("无法转换金额："+result.getMessage());
					}
					setTextView(R.id.txtNum, CloudNumber);
				}else{
					btn.setBackgroundDrawable( getResources().getDrawable(R.drawable.rectangcle_gray_shap));
					btn.setText("无法申请");
					btn.setClickable(false);
					showTip(result.getMessage());
				}
			}
		}).execute();
		
	}
	/**
	 * Takes a View so it can serve as a click handler; it opens CERInfo2Activity.
	 */
	public void toInfo(View v){
		Intent it = new Intent(this,CERInfo2Activity.class);
		startActivity(it);
	}
	private void initView(){
		
		txtAgentPerson=(TextView) findViewById(R.id.txtAgentPerson);
		
		txtAgentNo=(EditText) findViewById(R.id.txtAgentNo);
		if(isSodSuccess){
			// Drops the first three characters of the "AgentNo" extra, so "CER1234567" shows as
			// "1234567"; SubmitTask adds "CER" back. The extra must be present and at least three
			// characters long. The text watcher is attached only afterwards, so this setText
			// starts no lookup, which is why one is started here explicitly.
			txtAgentNo.setText( getIntent().getStringExtra("AgentNo").substring(3,getIntent().getStringExtra("AgentNo").length()));
			//显示代理人姓名
			new LoadCERAgentPersonTask( this,txtAgentNo, txtAgentPerson, new LoadCERAgentPersonTask.OnLoadAgentPersonListener() {
				@Override
				public void onComplete( String personNo) {
					AuthorizeNo="CER"+personNo;;
				}
			}).execute();
			
		}

		txtAgentNo.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The lookup runs only at exactly seven characters. Any other length clears
				// AuthorizeNo, so a partial edit cannot keep an older match.
				if(s!=null && s.length()==7){
					//显示代理人姓名
					new LoadCERAgentPersonTask( ApplyCERAddActivity.this,txtAgentNo, txtAgentPerson, new LoadCERAgentPersonTask.OnLoadAgentPersonListener() {
						@Override
						public void onComplete(String personNo) {
							AuthorizeNo="CER"+personNo;;
						}
					}).execute();
				}else{
					AuthorizeNo="";
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});

		// The product section starts hidden; viewProduct toggles it.
		findViewById(R.id.contentProduct).setVisibility(View.GONE);
		
		ApplyStatusBar statusBar=new ApplyStatusBar(this);
		statusBar.init();
		( (LinearLayout) findViewById(R.id.contentPage)).addView( statusBar.getView(), 0);
		
		statusBar.setStatus(getIntent().getStringExtra("ApplyStatus"));
	}

	
	private void initUserInfo(){
		
		new LoginManager( this);
		
		String userName="【匿名】";
		if(StringUtil.stringNotNull(user.get("MemberName"))){
			userName=user.get("MemberName");
		}
		
		// Sex defaults to "女" and becomes "男" only when the stored value is exactly "M".
		String sex="女";
		if(StringUtil.stringNotNull(user.get("Sex")) && user.get("Sex") .equals("M")){
			sex="男";
		}
		
		int age=getAge(user.get("Ident"));
		// An age of 0 means getAge could not work one out, so the age is left off instead of
		// showing "0岁".
		if(age==0){
			setTextView(R.id.txtUserInfo,  userName+"   "+sex);	
		}else{
			setTextView(R.id.txtUserInfo,  userName+"   "+sex+"   "+age+"岁");
		}
		
		setTextView(R.id.txtPhone, "Tel："+(StringUtil.stringNotNull(user.get("Phone"))?user.get("Phone"):""));
		setTextView(R.id.txtEmail, "Email："+(StringUtil.stringNotNull(user.get("Email"))?user.get("Email"):""));
		setTextView(R.id.txtIdent, StringUtil.stringNotNull(user.get("Ident"))?user.get("Ident"):"");
		setTextView(R.id.txtSendExp,  user.get("MemberName"));
		
		GetAreaNameTask.OnAreaComplete listener=new GetAreaNameTask.OnAreaComplete() {
			@Override
			public void onComplete(boolean isSuccess, String Name) {
				// The area name from the task is followed directly by the stored street address,
				// or by nothing when it is empty.
				setTextView(R.id.txtArea, Name+ ( StringUtil.stringNotNull(user.get("Address"))?user.get("Address"):""));
			}
		};
		new GetAreaNameTask(this, listener).execute(user.get("ProvinceID"),user.get("CityID"),user.get("DistrictID"));

		new LoadMemberPicTask(this, (ImageView) findViewById(R.id.imgMemberPic),false,R.drawable.head_normal_round2).execute("http://mall.example/Uploads/UserInfo/"+user.get("MemberPic"));
	}
	
	//提交
	public void submit( View view){

		// Checks run in this order: input not empty, exactly seven characters, agent found, then a
		// city that is neither empty nor "0". The first failure shows a tip and stops.
		if(isNull(txtAgentNo)){
			requestFocus(txtAgentNo);
			showTip("请输入.授权号");
			return;
		}else{
			if(txtAgentNo.getText().toString().length()!=7){
				requestFocus(txtAgentNo);
				showTip("授权号错误");
				return;
			}
		}
		
		if(!StringUtil.stringNotNull(AuthorizeNo)){
			showTip("没有找到代理人");
			requestFocus(txtAgentNo);
			return;
		}
		
		if(!StringUtil.stringNotNull(regionView.selectCityId)  || regionView.selectCityId.equals("0")){
			showTip("请选择经营地址");
			return;
		}
		
		SubmitTask task=new SubmitTask();
		// The wait dialog is shown before the task starts, and onPostExecute hides it.
		showWaitTranslate("正在申请，请稍后...", task);
		task.execute();
	}
	private boolean isNull( EditText textView) {
		if(StringUtil.stringNotNull(textView.getText().toString())){
			return false;
		}
		return true;
	}
	
	/**
	 * Reads characters 6 to 9 of the ident as the birth year and subtracts it from the current
	 * year. Month and day are ignored, so the result can be one year more than the real age. A
	 * null ident, one shorter than ten characters or a non-numeric year returns 0.
	 */
	private int getAge(String ident){
		try{
			int this_year=Integer.parseInt(ToolUtil.getCurrentTime("yyyy"));
			int birth_year=Integer.parseInt(ident.substring(6,10));
			return this_year-birth_year;
		}catch(Exception e){
			return 0;
		}
	}
	
	//展开/收起产品内容
	public void viewProduct( View view){
		TextView txt=(TextView) view;
		View vw = findViewById(R.id.contentProduct);
		if( vw.getVisibility()== View.GONE){
			vw.setVisibility( View.VISIBLE);
			txt.setBackgroundResource(R.drawable.peisongshang);
		}else{
			vw.setVisibility( View.GONE);
			txt.setBackgroundResource(R.drawable.peisongxia);
		}
	}
	
	public void viewXieYi(View view){
		Intent it = new Intent(this,com.alrirex.activity.user.apply.XieYiActivity.class);
		it.putExtra("xieyiUrl", "file:///android_asset/xieyi_cer.html");
		startActivity(it);
	}
	
	
	/**
	 * Returns "success", the server's message on a refused request, or null when anything throws.
	 */
	class SubmitTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			
			try{
				Map<String,String> map=new HashMap<String,String>();
				map.put("MemberID", user.get("MemberID"));
				map.put("Phone", user.get("Phone"));
				// The "CER" prefix is added to the seven typed characters, matching the form
				// AuthorizeNo is stored in.
				map.put("AgentNo", "CER"+txtAgentNo.getText().toString());
				map.put("ProvinceID", regionView.selectProvinceId);
				map.put("CityID", regionView.selectCityId);
				map.put("ApplyStatus", "N");
				map.put("AgentLevel", "Ag0");
				map.put("KeyID","CER");
				
				ActionResult result;
				// An application marked "未通过" is updated. An application with applyResult set,
				// isSodSuccess true and ApplyStatus "N" is also updated. Every other case is added
				// as new. If ApplyStatus is missing on the second check, the exception makes the
				// task return null.
				if(applyResult!=null && applyResult.equals("未通过")){
					result=ToolUtil.parseResult( HttpUtil.doPost(ApplyCERAddActivity.this, "tApplyagent_CER/UpdateJson", map));
				}else if(applyResult!=null && isSodSuccess && getIntent().getStringExtra("ApplyStatus").equals("N")){
					result=ToolUtil.parseResult( HttpUtil.doPost(ApplyCERAddActivity.this, "tApplyagent_CER/UpdateJson", map));
				}else{
					result=ToolUtil.parseResult( HttpUtil.doPost(ApplyCERAddActivity.this, "tApplyagent_CER/AddJson", map));
				}
		    	
				if( result.isSuccess()){
					return "success";
				}else{
					return result.getMessage();
				}
			} catch (Exception e) {e.printStackTrace();return null;}
		}
		
		/**
		 * On success, the "action_apply_project_list" broadcast goes out first, then the
		 * agreement-edit screen opens with the chosen region and this screen closes. A null or
		 * empty result shows "申请失败!"; any other text is shown as the server's message.
		 */
		protected void onPostExecute(String result) {
			hideWait();
			if( result!= null && result.equals("success")){
				
				Intent it =new Intent("action_apply_project_list");
				sendBroadcast(it);
				
				Intent it2 =new Intent(ApplyCERAddActivity.this,XieYiXiugaiActivity.class);
				it2.putExtra("ProvinceID",regionView.selectProvinceId);
				it2.putExtra("CityID",regionView.selectCityId);
				startActivity(it2);
				finish();
			}else if(!StringUtil.stringNotNull(result)){
				showTip("申请失败!");
			}else{
				showTip(result);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 204 is passed back to the caller before closing, 100000 closes this screen
		// without a result, and any other code is ignored.
		if(resultCode==204){
			setResult(204);
			finish();
		}else if(resultCode== 100000){
			finish();
		}
	}
}
