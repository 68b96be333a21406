/*
 * Sends the user to the screen that matches their application status, and otherwise shows their
 * profile and an agent-number form. `onCreate` reads `ApplyStatus` and `project` from the intent.
 * For no status, "N", "P", "A" or "S" it starts a follow-up activity and calls `finish`, but
 * `finish` does not return, so the rest of the setup still runs. Only project "CER" has target
 * screens; for any other project the four starter methods return without starting anything. The
 * rest of the setup fills in user details from the login data, picks a title and agent-person
 * loader by project, and sets up the region selector from the IDs in the intent.
 */
package com.alrirex.activity.user.apply;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.user.apply.cer.ApplyCERAddActivity;
import com.alrirex.activity.user.apply.cer.ApplyCERDetailActivity;
import com.alrirex.activity.user.apply.cer.ApplyCERPayPreActivity;
import com.alrirex.app.R;
import com.alrirex.thread.task.GetAreaNameTask;
import com.alrirex.thread.task.LoadAZPAgentPersonTask;
import com.alrirex.thread.task.LoadCERAgentPersonTask;
import com.alrirex.thread.task.LoadMemberPicTask;
import com.alrirex.thread.task.LoadNBTAgentPersonTask;
import com.alrirex.thread.task.LoadSODAgentPersonTask;
import com.alrirex.util.LoginManager;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.RegionDisSelectView;

import java.util.Map;

public class ApplyForCodeActivity extends BaseActivity {

	Map<String, String> user = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_for_code);
		
		
		ApplyStatus = this.getIntent().getStringExtra("ApplyStatus");
		project = this.getIntent().getStringExtra("project");
		// A null or empty status opens the add screen, "N" opens the pay screen, "P" and "S" open
		// the detail screen, and "A" opens the agreement screen. "E" and any other value stay on
		// this screen.
		if(!StringUtil.stringNotNull(ApplyStatus))//还没有申请
		{
			this.startApplyAddActivity();
			finish();
		}
		else if(ApplyStatus.equals("N"))
		{
			this.startApplyPayActivity();
			finish();
		}else if(ApplyStatus.equals("P"))
		{
			//跳转
			this.startApplyDetailActivity();
			this.finish();
		}else if(ApplyStatus.equals("A"))
		{
			//已审核，还没签协议
			this.startApplySignActivity();
			finish();
		}else if(ApplyStatus.equals("S"))
		{
			this.startApplyDetailActivity();
			finish();
		}else if(ApplyStatus.equals("E"))
		{
		}
		
		user = LoginManager.getSysUserInfo(this);
		this.initUserInfo();
		this.initView();
		
		String provinceID = this.getIntent().getStringExtra("ProvinceID");
		String cityID = this.getIntent().getStringExtra("CityID");
		String countyID = this.getIntent().getStringExtra("DisID");
		regionView 	= (RegionDisSelectView)this.findViewById(R.id.regionView2);
		regionView.init(this,provinceID,cityID,countyID);
		// `flag` is true when any one of the three region IDs is null or empty, and is passed to
		// `setEditer`.
		boolean flag = !StringUtil.stringNotNull(provinceID) || !StringUtil.stringNotNull(cityID) || !StringUtil.stringNotNull(countyID);
		regionView.setEditer(flag);
		
	}
	String project;
	/**
	 * All four starters work the same way. Each extra is copied with `getString`, so any extra
	 * that is not a String arrives as null. The original `ApplyStatusDesc` is then added under the
	 * key "applyResult".
	 */
	private void startApplySignActivity()
	{
		Intent intent = null;
		Bundle bundle = this.getIntent().getExtras();
		if (project.equals("CER"))
			intent = new Intent(this, com.alrirex.activity.user.apply.cer.XieYiActivity.class);
		if (intent == null)
			return;
		for (String key : bundle.keySet()) {
			intent.putExtra(key, bundle.getString(key));
		}
		intent.putExtra("applyResult", this.getIntent().getStringExtra("ApplyStatusDesc"));
		startActivity(intent);
	}
	private void startApplyDetailActivity()
	{
		Intent intent = null;
		Bundle bundle = this.getIntent().getExtras();
		if (project.equals("CER"))
			intent = new Intent(this, ApplyCERDetailActivity.class);
		if (intent == null)
			return;
		for (String key : bundle.keySet()) {
			intent.putExtra(key, bundle.getString(key));
		}
		intent.putExtra("applyResult", this.getIntent().getStringExtra("ApplyStatusDesc"));
		startActivity(intent);
	}
	private void startApplyPayActivity() {
		Intent intent = null;
		Bundle bundle = this.getIntent().getExtras();
		if (project.equals("CER"))
			intent = new Intent(this, ApplyCERPayPreActivity.class);
		if (intent == null)
			return;
		for (String key : bundle.keySet()) {
			intent.putExtra(key, bundle.getString(key));
		}
		intent.putExtra("applyResult", this.getIntent().getStringExtra("ApplyStatusDesc"));
		startActivity(intent);
	}
	private void startApplyAddActivity()
	{
		Intent intent = null;
		Bundle bundle = this.getIntent().getExtras();
		if (project.equals("CER"))
			intent = new Intent(this, ApplyCERAddActivity.class);
		if (intent == null)
			return;
		for (String key : bundle.keySet()) {
			intent.putExtra(key, bundle.getString(key));
		}
		intent.putExtra("applyResult", this.getIntent().getStringExtra("ApplyStatusDesc"));
		startActivity(intent);
	}
	/**
	 * Holds the raw status code from the intent, which `onCreate` uses to choose the screen.
	 */
	String ApplyStatus;
	/**
	 * 初始化用户信息
	 */
	private void initUserInfo()
	{
		// Defaults apply when a field is missing: the name shows as anonymous, and sex shows as
		// female unless `Sex` is exactly "M".
		String uname = "【匿名】";
		if (StringUtil.stringNotNull(user.get("MemberName")))
			uname = user.get("MemberName");
		String sex = "女";
		if (StringUtil.stringNotNull(user.get("Sex")))
			if (user.get("Sex").equals("M"))
				sex = "男";
		int age = this.getAge(user.get("Ident"));
		// `getAge` returns 0 when the ID cannot be read, so in that case the age part of the text
		// is left out.
		if (age == 0)
			setTextView(R.id.txtUserInfo, uname + "   " + sex);
		else
			setTextView(R.id.txtUserInfo, uname + "   " + sex + "   " + age+ "岁");
		// A missing phone or email shows its label followed by nothing.
		setTextView(R.id.txtPhone,"Tel："+ (StringUtil.stringNotNull(user.get("Phone"))?user.get("Phone"):""));
		setTextView(R.id.txtEmail,"Email："+ (StringUtil.stringNotNull(user.get("Email"))?user.get("Email"):""));
		setTextView(R.id.txtIdent, StringUtil.stringNotNull(user.get("Ident"))?user.get("Ident"):"");

		setTextView(R.id.txtSendExp,user.get("MemberName")); // 收货人

		// Looks up the area name from the province, city and district IDs. The callback appends
		// the stored address, or nothing if it is empty.
		GetAreaNameTask getAreaNameTask = new GetAreaNameTask(this,
				new GetAreaNameTask.OnAreaComplete() {
					@Override
					public void onComplete(boolean bool, String area) {
						setTextView(
								R.id.txtArea,
								area
										+ (StringUtil.stringNotNull(user
												.get("Address")) ? user
												.get("Address") : ""));
					}
				});
		getAreaNameTask.execute(new String[] { user.get("ProvinceID"),
				user.get("CityID"), user.get("DistrictID") });
		ImageView img = (ImageView) this.findViewById(R.id.imgMemberPic);
		LoadMemberPicTask loadPicTask = new LoadMemberPicTask(this, img, false,
				R.drawable.head_normal_round2);
		// The picture path is built from the `MemberPic` file name. If that name is missing, the
		// path ends in "null".
		String path = "http://images.example/Uploads/UserInfo/" + user.get("MemberPic");
		loadPicTask.execute(new String[] { path });
	}
	
	EditText txtAgentNo;
	TextView txtAgentPerson;
	/**
	 * Pre-fills the agent number from the `AgentNo` extra. The loader for each project sets
	 * `AuthorizeNo` to the project code followed by the returned value; for example, "CER" and
	 * "12" give "CER12". For an unknown project the title is not set and `AuthorizeNo` stays "".
	 */
	private void initView()
	{
		txtAgentNo = (EditText)this.findViewById(R.id.txtAgentNo);
		String _txtAgentNo = this.getIntent().getStringExtra("AgentNo");
		txtAgentNo.setText(_txtAgentNo);
		txtAgentPerson = (TextView)this.findViewById(R.id.txtAgentPerson);
		if(project.equals("SOD"))
		{
			setTextView(R.id.txtTitle, this.getString(R.string.apply_sod_title));
			//加载编号代表人
			LoadSODAgentPersonTask loadApgentPersonTask = new LoadSODAgentPersonTask(this,txtAgentNo,txtAgentPerson,new LoadSODAgentPersonTask.OnLoadAgentPersonListener() {
				
				@Override
				public void onComplete(String agentPerson) {
					AuthorizeNo = "SOD"+agentPerson;
				}
			});
			loadApgentPersonTask.execute();
		}else if(project.equals("NBT"))
		{
			setTextView(R.id.txtTitle, this.getString(R.string.apply_nbt_title));
			LoadNBTAgentPersonTask loadApgentPersonTask = new LoadNBTAgentPersonTask(this,txtAgentNo,txtAgentPerson,new LoadNBTAgentPersonTask.OnLoadAgentPersonListener() {
				
				@Override
				public void onComplete(String agentPerson) {
					AuthorizeNo = "NBT"+agentPerson;
				}
			});
			loadApgentPersonTask.execute();
		}else if(project.equals("AZP"))
		{
			setTextView(R.id.txtTitle, this.getString(R.string.apply_azp_title));
			LoadAZPAgentPersonTask loadApgentPersonTask = new LoadAZPAgentPersonTask(this,txtAgentNo,txtAgentPerson,new LoadAZPAgentPersonTask.OnLoadAgentPersonListener() {
				
				@Override
				public void onComplete(String agentPerson) {
					AuthorizeNo = "AZP"+agentPerson;
				}
			});
			loadApgentPersonTask.execute();
		}else if(project.equals("CER"))
		{
			setTextView(R.id.txtTitle, this.getString(R.string.apply_cer_title));
			//加载编号代表人
			LoadCERAgentPersonTask loadApgentPersonTask = new LoadCERAgentPersonTask(this,txtAgentNo,txtAgentPerson,new LoadCERAgentPersonTask.OnLoadAgentPersonListener() {
				
				@Override
				public void onComplete(String agentPerson) {
					AuthorizeNo = "CER"+agentPerson;
				}
			});
			loadApgentPersonTask.execute();
		}
	}
	
	/**
	 * 任务授权码
	 */
	String AuthorizeNo = "";
	/**
	 * 获取用户真实年龄
	 * 
	 * @param ident
	 * @return
	 */
	private int getAge(String ident) {
		// Computes the age as the current four-digit year minus the number at characters 6 to 9 of
		// the ID, ignoring month and day. A null ID, a short ID or non-digits there throw, and 0
		// is returned. A later year in the ID gives a negative age.
		int age = 0;
		try {
			int year = Integer.parseInt(ToolUtil.getCurrentTime("yyyy"));
			int rYear = Integer.parseInt(ident.substring(6, 10));
			age = year - rYear;
			return age;
		} catch (Exception ex) {
			return 0;
		}
	}
	/**
	 * Assigned in `onCreate` from `regionView2` and set up with the region IDs from the intent.
	 */
	RegionDisSelectView regionView;
}
