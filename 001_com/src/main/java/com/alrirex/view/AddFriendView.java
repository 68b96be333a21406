/*
 * Shows a friend invitation form, validates it, and posts it to the server from an AsyncTask. init
 * inflates the layout, caps input lengths and wires three clicks: a contact picker started on the
 * host activity with request code 100, the submit button and a province-city picker. The picker
 * writes mProvince and mCity, which doYaoqing checks and YaoqingTask posts by id. On success the
 * text fields are cleared and AddComplete is called; on a server error the message is shown and
 * may move focus to the ID card field.
 */
package com.alrirex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.util.SelectContactsActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.LoginManager;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.addressselector.AddressSelector;
import com.alrirex.view.addressselector.BottomDialog;
import com.alrirex.view.addressselector.OnAddressSelectedListener;
import com.alrirex.view.addressselector.model.City;
import com.alrirex.view.addressselector.model.District;
import com.alrirex.view.addressselector.model.Province;
import com.alrirex.view.addressselector.model.Street;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class AddFriendView extends LinearLayout{

	public AddFriendView(Context context) {
		super(context);
	}

	public AddFriendView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AddFriendView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Set in init and used for tips, focus, the wait indicator, the current user and as the HTTP
	 * context.
	 */
	BaseActivity baseActivity;
	DrawableEditText txtName, txtPhone, txtDesc;
	DrawableEditText txtIDCard, txtAddress;
	private String AllowRecFriendNum="";//允许添加会员数
	private String CertFriendCount="";//已认证会员数
	private String RecFriendCount="";//已推荐会员数
	
	/**
	 * onPostExecute calls this without a null check after a successful post.
	 */
	private AddComplete addComplete;
	private BottomDialog dialog;
	TextView address;
	
	/**
	 * Only mProvince and mCity are ever assigned, because the picker runs at level two; they stay
	 * null until the first pick.
	 */
	Province mProvince;
	City mCity;
	District mDistrict;
	Street mStreet;
	
	public void init(final BaseActivity baseActivity) {
		this.baseActivity = baseActivity;
		View view = LayoutInflater.from(baseActivity).inflate(R.layout.ziyuan_friends_add, null);
		this.addView(view);
		
		txtName = (DrawableEditText) findViewById(R.id.txtName);
		txtName.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
		
		txtPhone = (DrawableEditText) findViewById(R.id.txtPhone);
		txtPhone.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
		
		txtAddress = (DrawableEditText) findViewById(R.id.txtAddress);
		txtAddress.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
		
		txtIDCard = (DrawableEditText) findViewById(R.id.txtIDCard);
		txtDesc = (DrawableEditText) findViewById(R.id.txtDesc);
		address=(TextView)findViewById(R.id.regionView2);
		txtDesc.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
		
		Map<String, String> mp = LoginManager.getSysUserInfo(baseActivity);
		TextView txtFriendName = (TextView) findViewById(R.id.txtFriendName);
		txtFriendName.setText(StringUtil.stringNotNull(mp.get("MemberName"))?mp.get("MemberName"):"【信易通】");
		
		// The result goes to the host activity's onActivityResult, not to this view; setContact is
		// how name and phone get filled in.
		view.findViewById(R.id.imgSelectContact).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent tempInt = new Intent(baseActivity, SelectContactsActivity.class);
				baseActivity.startActivityForResult(tempInt, 100);
			}
		});
		
		findViewById(R.id.btnYaoqing).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doYaoqing(v);
			}
		});
		
		address.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Level.TWO limits the pick to province and city, so district and street are
				// ignored.
				BottomDialog.show(baseActivity, new OnAddressSelectedListener() {

					@Override
					public void onAddressSelected(Province province, City city,
							District district, Street street) {
						mCity = city;
						mProvince = province;
						// The label reads like "Province-City".
						address.setText(mProvince.name + "-" + mCity.name);
						BottomDialog.dismisss();
						
					}
				}, AddressSelector.Level.TWO);
				
			}
		});

	}

	/**
	 * Checks the name, then phone presence, phone format and area in that order; the first failure
	 * shows a tip and returns. ID card, address and remark are optional.
	 */
	public void doYaoqing(View v) {
		String name = txtName.getText().toString();
		String phone = txtPhone.getText().toString();
		String address = txtAddress.getText().toString();
		String idcard = txtIDCard.getText().toString();
		String desc = txtDesc.getText().toString();

		if (!StringUtil.stringNotNull(name)) {
			baseActivity.showTip("请填写好友姓名");
			baseActivity.requestFocus(txtName);
			return;
		}

		if (!StringUtil.stringNotNull(phone)) {
			baseActivity.showTip("请填写好友手机号");
			baseActivity.requestFocus(txtPhone);
			return;
		}

		if (!ToolUtil.checkMobileNumber(phone)) {
			baseActivity.showTip("手机号码格式不正确");
			baseActivity.requestFocus(txtPhone);
			return;
		}

		// The mProvince null test short-circuits before the names are read.
		if (mProvince == null || !StringUtil.stringNotNull(mProvince.name) || !StringUtil.stringNotNull(mCity.name)) {
			baseActivity.showTip("请选择所在区域");
			return;
		}

		YaoqingTask yaoqingTask = new YaoqingTask();
		baseActivity.showWaitTranslate("正在提交邀请好友请求...", yaoqingTask);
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
				dataMapper.put("FriendsName", txtName.getText().toString());
				dataMapper.put("Ident", txtIDCard.getText().toString());
				dataMapper.put("ProvinceID", String.valueOf(mProvince.id));
				dataMapper.put("CityID", String.valueOf(mCity.id));
				dataMapper.put("Address", txtAddress.getText().toString());
				dataMapper.put("Remark", txtDesc.getText().toString());
				// The raw response is turned into an ActionResult by ToolUtil.parseResult.
				String responseString = HttpUtil.doPost(baseActivity, "My_Business/MyRecFriends", dataMapper);
				return ToolUtil.parseResult(responseString);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(ActionResult result) {
			// Hidden first, so every outcome ends the wait.
			baseActivity.hideWait();
			// the request failed with an exception
			if (result == null) {
				baseActivity.showTip("邀请好友失败，请稍后重试");
				return;
			}
			// On success the five text fields are cleared, but the area label and mProvince/mCity
			// are kept.
			if (result.isSuccess()) {
				txtName.setText("");
				txtPhone.setText("");
				txtAddress.setText("");
				txtIDCard.setText("");
				txtDesc.setText("");

				baseActivity.showTip("好友邀请成功！");
				addComplete.onComplete();
			} else {
				baseActivity.showTip(result.getMessage());
				// stringNotNull guards contains against a null message; when the message holds the
				// matched substring, focus moves to txtIDCard.
				if (StringUtil.stringNotNull(result.getMessage()) && result.getMessage().contains("身份证"))
					baseActivity.requestFocus(txtIDCard);
				return;
			}
		}
	}

	public void setAddComplete(AddComplete addComplete) {
		this.addComplete = addComplete;
	}

	public interface AddComplete {
		public void onComplete();
	}

	/**
	 * Must run after init. Because TextView applies its filters in setText too, a 12-character
	 * phone is cut to 11 here.
	 */
	public void setContact(String name, String phone) {
		txtName.setText(name);
		txtPhone.setText(phone);
	}
}
