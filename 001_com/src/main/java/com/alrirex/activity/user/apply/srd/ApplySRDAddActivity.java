/*
 * Shows the logged-in member's profile beside an application form, looks up an agent from an
 * invitation code as it is typed, and posts the application. onCreate reads the intent extras and
 * the cached user map, fills the profile labels, then attaches the code watcher in initView, so
 * txtAgentNo exists only after that call. Each 6- or 7-character code starts
 * LoadSRDAgentPersonTask, whose callback stores the agent number in AuthorizeNo; the watcher
 * clears it on every edit and submit requires it. submit validates the form and runs SubmitTask,
 * and onActivityResult handles the car-type picker and result codes from later screens.
 */
package com.alrirex.activity.user.apply.srd;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calvobex.jmsht.pangold.util.AsyncLoader;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.util.WebViewActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.thread.task.GetAreaNameTask;
import com.alrirex.thread.task.LoadMemberPicTask;
import com.alrirex.thread.task.LoadSRDAgentPersonTask;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.LoginManager;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SRD申请主页
 * 
 */
@SuppressLint("NewApi")
public class ApplySRDAddActivity extends BaseActivity {

	TextView txtAgentPerson;// 代理人
	EditText txtAgentNo;// 邀请码
	TextView btnSRD, btnSRD2;// SRD
	TextView txtUnderLine;// 下划线
	TextView txtBrandModel;// 品牌型号
	EditText txtLicensePlate;// 车牌
	List<Map<String, String>> carTypeList = new ArrayList<Map<String, String>>();// 车型列表
	boolean isLoaded = false;// 是否已经加载了
	Map<String, String> user = null;
	/**
	 * Taken from the intent extra and may be null; SubmitTask compares it with 未通过 to choose
	 * between the update and add endpoints.
	 */
	String applyResult = "";// 申请结果
	boolean isSodSuccess = false;
	AsyncLoader loader = null;
	GridView gridView;
	Dialog dialog;
	SimpleAdapter adapterSrd = null;// 适配器
	/**
	 * Empty until an agent lookup for the current code completes; every edit of txtAgentNo resets
	 * it to empty.
	 */
	String AuthorizeNo = "";// 代理人编码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		setContentView(R.layout.apply_srd_add);
		btnSRD = (TextView) findViewById(R.id.btnSRD);
		btnSRD2 = (TextView) findViewById(R.id.btnSRD2);
		loader = new AsyncLoader(this, R.drawable.default_add_image, false);
		this.isSodSuccess = getIntent().getBooleanExtra("isSodSuccess", false);
		this.applyResult = getIntent().getStringExtra("applyResult");
		txtUnderLine = (TextView) findViewById(R.id.txtUnderLine);
		txtUnderLine.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 字体加下划线
		txtUnderLine.getPaint().setAntiAlias(true);// 抗锯齿
		txtBrandModel = (TextView) findViewById(R.id.txtBrandModel);
		txtLicensePlate = (EditText) findViewById(R.id.txtLicensePlate);
		// user must be loaded before initUserInfo reads its keys, and initView must follow because
		// only it assigns txtAgentNo.
		user = LoginManager.getSysUserInfo(this);
		initUserInfo();// 初始化用户信息
		initView();

	}

	/**
	 * 跳转到SRD信息页
	 * 
	 * @param v
	 */
	public void toInfo(View v) {
		Intent intent = new Intent(this, SRDInfoActivity.class);
		startActivity(intent);
	}

	/**
	 * 选择SRD列表
	 * 
	 * @param v
	 */
	public void selectSRD(View v) {
		// The tag says which button opened the picker: "1" picks the prefix for the invitation
		// code, "2" picks the prefix that SubmitTask puts before the licence plate.
		final String tag = v.getTag().toString();
		View view = this.getLayoutInflater().inflate(
				R.layout.apply_srd_add_select_srd, null);
		gridView = (GridView) view.findViewById(R.id.gridView);
		final List<Map<String, String>> srdList = ToolUtil.getSRDList();
		// Only the invitation-code picker gets the extra SRD entry appended to the list.
		if (tag.equals("1")) {// 增加SRD选项
			Map<String, String> map = new HashMap<String, String>();
			map.put("name", "SRD");
			srdList.add(map);
		}

		adapterSrd = new SimpleAdapter(this, srdList,
				R.layout.public_text_base_render, new String[] { "name" },
				new int[] { R.id.txtRender }) {

			@Override
			public View getView(int position, View convertView,
					final ViewGroup parent) {
				View itemView = super
						.getView(position, convertView, parent);
				final Map<String, String> item = srdList.get(position);
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String s = item
								.get("name");
						// Choosing SRD allows 7 characters and any other prefix allows 6, which
						// matches the lengths the watcher accepts; clearing the text fires the
						// watcher, so the previous AuthorizeNo is dropped.
						if (tag.equals("1")) {
							btnSRD.setText(item.get("name"));
							if (s.equals("SRD")) {
								InputFilter[] filters = { new InputFilter.LengthFilter(
										7) };
								txtAgentNo.setFilters(filters);
								txtAgentNo.setText("");
							} else {
								InputFilter[] filters = { new InputFilter.LengthFilter(
										6) };
								txtAgentNo.setFilters(filters);
								txtAgentNo.setText("");
							}
						} else if (tag.equals("2")) {
							btnSRD2.setText(s);
						}
						// The field is nulled so a later selectSRD call stores its own dialog.
						dialog.dismiss();
						dialog = null;
					}
				});
				return itemView;
			}
		};
		gridView.setAdapter(adapterSrd);
		dialog = this.showDialog(view);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		txtAgentPerson = (TextView) findViewById(R.id.txtAgentPerson);
		txtAgentNo = (EditText) findViewById(R.id.txtAgentNo);
		// Only onTextChanged does work; the other two callbacks are required by TextWatcher.
		txtAgentNo.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				txtAgentPerson.setText("");
				ApplySRDAddActivity.this.AuthorizeNo = "";
				// Shorter or longer codes start no lookup, so AuthorizeNo stays empty and submit
				// refuses to send.
				if (StringUtil.stringNotNull(s.toString())
						&& (s.length() == 7 || s.length() == 6)) {
					final String code = s.toString();
					// The lookup key is the prefix text from btnSRD followed by the typed code,
					// for example a prefix "AB" and code "123456" give "AB123456".
					LoadSRDAgentPersonTask loadSRDAgentPersonTask = new LoadSRDAgentPersonTask(
							ApplySRDAddActivity.this, btnSRD.getText()
									.toString()
									+ txtAgentNo.getText().toString(),
							txtAgentNo, txtAgentPerson,
							new LoadSRDAgentPersonTask.OnLoadAgentPersonListener() {

								@Override
								public void onComplete(String AuthorizeNo) {
									// A slower lookup for an earlier code can finish after the
									// user has typed more; comparing with the current text
									// discards that stale answer.
									if (!code.equals(txtAgentNo.getText().toString()))
										return;
									// This callback is the only place that sets AuthorizeNo to an
									// agent, and submit checks it.
									ApplySRDAddActivity.this.AuthorizeNo = AuthorizeNo;
								}
							});
					loadSRDAgentPersonTask.execute();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * 初始化用户信息
	 */
	private void initUserInfo() {
		String MemberName = StringUtil.stringNotNull(user.get("MemberName")) ? user
				.get("MemberName") : "【匿名】";
		// Any value other than "M", including a missing one, shows the female label.
		String Sex = StringUtil.stringNotNull(user.get("Sex"))
				&& user.get("Sex").equals("M") ? "男" : "女";
		// getAge returns 0 on failure, so in that case the age part is left out of the label.
		int age = getAge(user.get("Ident"));
		if (age == 0) {
			setTextView(R.id.txtUserInfo, MemberName + "   " + Sex);
		} else {
			setTextView(R.id.txtUserInfo, MemberName + "   " + Sex + "   " + age
					+ "岁");
		}
		setTextView(
				R.id.txtPhone,
				"Tel："
						+ (StringUtil.stringNotNull(user.get("Phone")) ? user
								.get("Phone") : ""));
		setTextView(
				R.id.txtEmail,
				"Email："
						+ (StringUtil.stringNotNull(user.get("Email")) ? user
								.get("Email") : ""));
		setTextView(R.id.txtIdent,
				StringUtil.stringNotNull(user.get("Ident")) ? user.get("Ident")
						: "");
		// Uses the raw MemberName without the anonymous fallback used above.
		setTextView(R.id.txtSendExp, user.get("MemberName"));
		GetAreaNameTask getAreaNameTask = new GetAreaNameTask(ApplySRDAddActivity.this, new GetAreaNameTask.OnAreaComplete() {
			@Override
			public void onComplete(boolean result, String str) {
				setTextView(R.id.txtArea, str);
			}
		});
		// Province, city and district IDs are passed in that order and the task reports one
		// display string.
		getAreaNameTask.execute(new String[] {
				user.get("ProvinceID"), user.get("CityID"),
				user.get("DistrictID") });
		
		LoadMemberPicTask loadMemberPicTask = new LoadMemberPicTask(this,
				(ImageView) findViewById(R.id.imgMemberPic), false,
				R.drawable.head_normal_round2);
		// The member's picture file name is appended to a fixed upload base URL.
		loadMemberPicTask.execute(new String[] { "http://mall.example/Uploads/UserInfo/"
				+ user.get("MemberPic") });
	}

	/**
	 * 提交
	 * 
	 * @param v
	 */
	public void submit(View v) {
		// Checks run in form order and stop at the first failure, so only one tip is shown and no
		// task starts until all pass.
		if (isNull(txtAgentNo)) {
			requestFocus(txtAgentNo);
			showTip("请输入邀请码");
			return;
		}
		if (!StringUtil.stringNotNull(AuthorizeNo)) {
			showTip("没有找到代理人");
			requestFocus(txtAgentNo);
			return;
		}
		if (!StringUtil.stringNotNull(txtBrandModel.getText().toString())) {
			showTip("请选择车辆品牌型号");
			requestFocus(txtBrandModel);
			return;
		}
		if (!StringUtil.stringNotNull(txtLicensePlate.getText().toString())) {
			showTip("请输入车牌号码");
			requestFocus(txtLicensePlate);
			return;
		}
		CheckBox ckBox = (CheckBox) findViewById(R.id.ckBox);
		if (!ckBox.isChecked()) {
			showTip("您还没有同意相关申请协议");
			return;
		}
		SubmitTask task = new SubmitTask();
		// The task is handed to the wait dialog before execute so the dialog is tied to this
		// request.
		showWaitTranslate("正在申请，请稍后...", task);
		task.execute();
	}

	/**
	 * 选择车型
	 * 
	 * @param v
	 */
	public void selectCarType(View v) {
		Intent intent = new Intent(this, SelectCarTypeActivity.class);
		// The picker's result comes back as code 101010 in onActivityResult.
		startActivityForResult(intent, 100);
	}

	/**
	 * 文本框内容不能为空
	 * 
	 * @param txt
	 */
	private boolean isNull(EditText txt) {
		return !StringUtil.stringNotNull(txt.getText().toString());
	}

	/**
	 * 根据身份证号计算年龄
	 * 
	 * @param idnum
	 */
	private int getAge(String idnum) {
		int age = 0;
		try {
			int nowyear = Integer.parseInt(ToolUtil.getCurrentTime("yyyy"));
			// Characters 7 to 10 of the ID are read as a birth year; a year of 1990 gives the
			// current year minus 1990. A short, null or non-numeric ID throws and yields 0.
			int year = Integer.parseInt(idnum.substring(6, 10));
			age = nowyear - year;
		} catch (Exception e) {
			return 0;
		}
		return age;
	}

	class SubmitTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				Map<String, String> paramValues = new HashMap<String, String>();
				// 会员编号
				paramValues.put("MemberID", user.get("MemberID"));

				// 手机号码
				paramValues.put("Phone", user.get("Phone"));

				// 代理人编码
				paramValues.put("AgentNo", AuthorizeNo);

				// 申请状态
				paramValues.put("ApplyStatus", "N");

				// 申请级别
				paramValues.put("AgentLevel", "Ag0");

				paramValues.put("KeyID", "SRD");

				// 品牌型号
				paramValues.put("BrandModel", txtBrandModel.getText().toString());

				// 车牌号码
				paramValues.put("LicensePlate", btnSRD2.getText().toString()
						+ txtLicensePlate.getText().toString());

				// 省
				paramValues.put("ProvinceID", "0");
				// 市
				paramValues.put("CityID", "0");
				// 区
				paramValues.put("DistrictID", "0");
				// 街道
				paramValues.put("StreetID", "0");
				// 详细地址
				paramValues.put("Address", "");

				// A previous result of 未通过 sends the update endpoint; a null or any other result
				// sends the add endpoint.
				String result = HttpUtil
						.doPost(
								ApplySRDAddActivity.this,
								applyResult != null && applyResult.equals("未通过") ? "tApplyagent_SRD/UpdateJson"
										: "tApplyagent_SRD/AddJson", paramValues);
				ActionResult actionResult = ToolUtil.parseResult(result);
				if (actionResult.isSuccess()) {
					result = "success";
				} else {
					result = actionResult.getMessage();
				}
				return result;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			hideWait();
			// Null or empty results fall back to the generic failure tip; any other non-success
			// text is shown as the server wrote it.
			if (result == null || !result.equals("success")) {
				if (StringUtil.stringNotNull(result)) {
					showTip(result);
				} else {
					showTip("申请失败!");
				}
			} else {
				showTip("申请成功！");
				Intent intent = new Intent(ApplySRDAddActivity.this,
						ApplySRDPayPreActivity.class);
				// Opened with request code 100 so its result codes reach onActivityResult below.
				startActivityForResult(intent, 100);
				// 更新列表
				Intent intentApplyListRefresh = new Intent(
						"action_apply_project_list");
				// Broadcast so any open application list can reload.
				sendBroadcast(intentApplyListRefresh);
			}
		}
	}

	/**
	 * 查看产品
	 * 
	 * @param v
	 */
	public void viewProduct(View v) {
		TextView txtPro = (TextView) v;
		View contentProduct = findViewById(R.id.contentProduct);
		// Flips between shown and hidden and sets the button label to match.
		if (contentProduct.getVisibility() == View.GONE) {
			contentProduct.setVisibility(View.VISIBLE);
			txtPro.setText("∧隐藏");
		} else {
			contentProduct.setVisibility(View.GONE);
			txtPro.setText("∨查看");
		}
	}

	/**
	 * 查看产品
	 * 
	 * @param v
	 */
	public void viewProductB(View v) {
		TextView txtPro = (TextView) v;
		View contentProduct = findViewById(R.id.contentProductB);
		if (contentProduct.getVisibility() == View.GONE) {
			contentProduct.setVisibility(View.VISIBLE);
			txtPro.setText("∧隐藏");
		} else {
			contentProduct.setVisibility(View.GONE);
			txtPro.setText("∨查看");
		}
	}

	/**
	 * 查看协议
	 * 
	 * @param v
	 */
	public void viewXieYi(View v) {
		Intent intent = new Intent(this,WebViewActivity.class);
		intent.putExtra("title", "协议");
		intent.putExtra("url", "http://app.example/Agreement/Agent_SRD");
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked; 204 is passed on to this screen's caller before
		// closing, 100000 just closes, and 101010 carries the car-type picker's names.
		if (resultCode == 204) {
			this.setResult(204);
			this.finish();
		} else if (resultCode == 100000) {
			this.finish();
		} else if (resultCode == 101010) {// 选择了车型后
			// The two selected names are joined with a comma, for example "Brand,Model".
			txtBrandModel.setText(data.getStringExtra("selectCarTypeName")
					+ "," + data.getStringExtra("selectCarType2Name"));
		}

	}
}
