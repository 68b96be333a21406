/*
 * Shows a company recommendation form, and after validating it posts the form to the server in the
 * background. init inflates the layout, caps input lengths and wires the submit button and the
 * area picker. The picker writes the province, city, district and street into fields that both
 * doYaoqing and YaoqingTask read. A successful post clears the text fields and calls the
 * AddComplete callback. init must run before anything else, and setAddComplete must be called
 * before a post can succeed.
 */
package com.alrirex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.LoginManager;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.addressselector.BottomDialog;
import com.alrirex.view.addressselector.OnAddressSelectedListener;
import com.alrirex.view.addressselector.model.City;
import com.alrirex.view.addressselector.model.District;
import com.alrirex.view.addressselector.model.Province;
import com.alrirex.view.addressselector.model.Street;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class AddCompanyView extends LinearLayout{
	
	/**
	 * None of the constructors builds the form, so init must be called after construction before
	 * any field is used.
	 */
	public AddCompanyView(Context context) {
		super(context);
	}

	public AddCompanyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AddCompanyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Set in init and used for tips, focus, the wait indicator, the current user and as the HTTP
	 * context.
	 */
	BaseActivity baseActivity;
	
	/**
	 * These are looked up in init and read twice, once by doYaoqing to validate and again by
	 * YaoqingTask to build the request.
	 */
	DrawableEditText txtEnterpriseName,txtBusinessLicenceNo,txtPhone;
	DrawableEditText txtTel;
	DrawableEditText txtBusinessAddress;
	DrawableEditText txtChairman;
	
	/**
	 * One dialog is created in init and reused for every area pick.
	 */
	private BottomDialog dialog;
	TextView  tvAdress;
	
	/**
	 * onPostExecute calls this without a null check after a successful post.
	 */
	private AddComplete addComplete;
	
	/**
	 * These hold the last area picked and stay null until the first pick; the street is only shown
	 * in the label and never posted.
	 */
	Province mProvince;
    City mCity;
    District mDistrict;
    Street mStreet;

	public void init(final BaseActivity baseActivity) {
		this.baseActivity = baseActivity;
		
		// With a null parent, the layout_ attributes on the inflated root are not applied;
		// findViewById below works only once the view has been added here.
		View view = LayoutInflater.from(baseActivity).inflate(R.layout.ziyuan_company_add, null);
		this.addView(view);
		
		dialog = new BottomDialog(baseActivity);
		
		txtEnterpriseName = (DrawableEditText) findViewById(R.id.txtEnterpriseName);
		// A LengthFilter rejects text beyond the cap, so an 11th character is dropped here.
		txtEnterpriseName.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
		
		txtBusinessLicenceNo = (DrawableEditText) findViewById(R.id.txtBusinessLicenceNo);
		txtBusinessLicenceNo.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
		
		tvAdress=(TextView)findViewById(R.id.chose_area);
		
		txtPhone = (DrawableEditText) findViewById(R.id.txtPhone);
		// This only caps the length; doYaoqing still checks the format with checkMobileNumber.
		txtPhone.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
		
		txtTel = (DrawableEditText) findViewById(R.id.txtTel);
		txtTel.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
		
		txtBusinessAddress = (DrawableEditText) findViewById(R.id.txtBusinessAddress);
		txtBusinessAddress.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
		
		txtChairman = (DrawableEditText) findViewById(R.id.txtIDCard);
		txtChairman = (DrawableEditText) findViewById(R.id.txtChairman);
		txtChairman.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
		
		Map<String, String> mp = LoginManager.getSysUserInfo(baseActivity);
		TextView txtFriendName = (TextView) findViewById(R.id.txtFriendName);
		// Shows the logged-in member name, or a fixed default label when MemberName is empty.
		txtFriendName.setText(StringUtil.stringNotNull(mp.get("MemberName"))?mp.get("MemberName"):"【信易通】");
		
		findViewById(R.id.btnYaoqing).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doYaoqing(v);
			}
		});
		
		//选择区域
		tvAdress.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
						// The listener is replaced on every click before show, so the current one
						// always writes into this view.
						dialog.setOnAddressSelectedListener(new OnAddressSelectedListener() {

							@Override
							public void onAddressSelected(Province mProvince,
									City mCity, District mDistrict,
									Street mStreet) {
								// All four fields are assigned before the label is built, so if
								// building the label throws, the selection is still kept and the
								// catch still closes the dialog.
								try {
				                    AddCompanyView.this.mProvince=mProvince;
				                    AddCompanyView.this.mCity=mCity;
				                    AddCompanyView.this.mDistrict=mDistrict;
				                    AddCompanyView.this.mStreet=mStreet;
				                    tvAdress.setText(AddCompanyView.this.mProvince.name+"-"+AddCompanyView.this.mCity.name+"-"+AddCompanyView.this.mDistrict.name+"-"+AddCompanyView.this.mStreet.name);
				                    dialog.dismiss();
				                } catch (Exception e) {
				                    dialog.dismiss();
				                }
								
							}
						});
						dialog.show();
				
			}
		});
	}

	/**
	 * Checks the enterprise name, then mobile presence, mobile format, contact and area in that
	 * order; the first failure shows a tip, focuses the field if there is one and returns. Licence
	 * number, landline and address are optional.
	 */
	public void doYaoqing(View v)
	{
		String EnterpriseName = txtEnterpriseName.getText().toString();
		String BusinessLicenceNo = txtBusinessLicenceNo.getText().toString();
		String Phone = txtPhone.getText().toString();
		String Tel = txtTel.getText().toString();
		String BusinessAddress = txtBusinessAddress.getText().toString();
		String Chairman = txtChairman.getText().toString();
		
		if(!StringUtil.stringNotNull(EnterpriseName))
		{
			baseActivity.showTip("请填写好友姓名");
			baseActivity.requestFocus(txtEnterpriseName);
			return;
		}
		
		if(!StringUtil.stringNotNull(Phone))
		{
			baseActivity.showTip("请填写移动电话");
			baseActivity.requestFocus(txtPhone);
			return;
		}
		if(!ToolUtil.checkMobileNumber(Phone))
		{
			baseActivity.showTip("移动电话格式不正确");
			baseActivity.requestFocus(txtPhone);
			return;
		}
		
		if(!StringUtil.stringNotNull(Chairman))
		{
			baseActivity.showTip("请填写联系人");
			baseActivity.requestFocus(txtChairman);
			return;
		}
		
		// The mProvince null test short-circuits before any name is read.
		if(mProvince == null || !StringUtil.stringNotNull(mProvince.name) || !StringUtil.stringNotNull(mCity.name)
				|| !StringUtil.stringNotNull(mDistrict.name))
		{
			baseActivity.showTip("请选择所在区域");
			return;
		}
		
		YaoqingTask yaoqingTask = new YaoqingTask();
		// The wait indicator is shown before execute starts the task; onPostExecute hides it.
		baseActivity.showWaitTranslate("正在推荐企业...", yaoqingTask);
		yaoqingTask.execute();
	}

	/**
	 * Any exception while building or sending the request returns null, which onPostExecute
	 * reports as a generic failure.
	 */
	class YaoqingTask extends AsyncTask<String, Integer, ActionResult> {
		@Override
		protected ActionResult doInBackground(String... params) {
			try {
				Map<String, String> dataMapper = new HashMap<String, String>();
				dataMapper.put("ParentID", baseActivity.getCurrentUser().get("MemberID"));
				
				dataMapper.put("Phone", txtPhone.getText().toString());
				
				dataMapper.put("Tel", txtTel.getText().toString());
				
				dataMapper.put("EnterpriseName", txtEnterpriseName.getText().toString());
				dataMapper.put("BusinessLicenceNo", txtBusinessLicenceNo.getText().toString());
				dataMapper.put("Chairman", txtChairman.getText().toString());
				dataMapper.put("ProvinceID", String.valueOf(mProvince.id));
				dataMapper.put("CityID", String.valueOf(mCity.id));
				dataMapper.put("DistrictID", String.valueOf(mDistrict.id));
				dataMapper.put("BusinessAddress", txtBusinessAddress.getText().toString());
				
				// The raw response is turned into an ActionResult by ToolUtil.parseResult.
				String responseString = HttpUtil.doPost(baseActivity, "My_Business/MyRecEnters", dataMapper);
				return ToolUtil.parseResult(responseString);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		
		@Override
		protected void onPostExecute(ActionResult result) {
			// Hidden first, so every outcome below ends the wait.
			baseActivity.hideWait();
			// the request failed with an exception
			if (result == null) {
				baseActivity.showTip("企业推荐失败，请稍后重试");
				return;
			}
			// On success only the six text fields are cleared; the area label and the chosen area
			// fields remain for the next submit.
			if (result.isSuccess()) {
				txtEnterpriseName.setText("");
				txtBusinessLicenceNo.setText("");
				txtPhone.setText("");
				txtTel.setText("");
				txtBusinessAddress.setText("");
				txtChairman.setText("");
				
				baseActivity.showTip("企业推荐成功！");
				addComplete.onComplete();
			} else {
				// The server message is shown as it is, and the inputs are kept so the user can
				// correct them.
				baseActivity.showTip(result.getMessage());
				return;
			}
		}
	}

	public void setAddComplete(AddComplete addComplete) {
		this.addComplete = addComplete;
	}
	
	/**
	 * Fires once per successful post.
	 */
	public interface AddComplete {
		public void onComplete();
	}

}
