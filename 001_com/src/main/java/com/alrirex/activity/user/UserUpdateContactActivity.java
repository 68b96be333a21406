/*
 * Lets the member change contact details: the region, chosen in a bottom-sheet address selector,
 * and the detailed address. Tapping the region text opens the BottomDialog, and onAddressSelected
 * stores the four chosen IDs as ints and shows their names joined by hyphens. initUserInfo first
 * fills the fields from the stored user and tries to turn the stored IDs into names. submit
 * requires a street and an address, and then SubmitTask posts the fields, refreshes the stored
 * user after a successful save and reports the result.
 */
package com.alrirex.activity.user;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.util.AddressHelper;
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

public class UserUpdateContactActivity extends BaseActivity implements OnAddressSelectedListener {

	/**
	 * A plain TextView used as the tappable region label; it shows only names, while the IDs live
	 * in the int fields below.
	 */
	TextView regionStreetSelectView = null;

	/**
	 * 0 means that level has neither been picked nor loaded from the saved profile.
	 */
	int selectProvinceId=0;
	int selectCityId=0;
	int selectDistrictId=0;
	int selectStreetId=0;
	/**
	 * A single dialog is created per activity and reused on every tap; its listener is set again
	 * before each show.
	 */
	BottomDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_update_contact);
		regionStreetSelectView = (TextView) findViewById(R.id.regionStreetSelectView);
		dialog = new BottomDialog(UserUpdateContactActivity.this);
		regionStreetSelectView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.setOnAddressSelectedListener(UserUpdateContactActivity.this);
				dialog.show();
			}
		});
		initUserInfo();
	}


	@Override
	public void onAddressSelected(Province province, City city, District district, Street street) {
		// If any level is null, its field access throws. The catch then shows a toast and closes
		// the dialog. The IDs keep their previous values in that case.
		try{
			// Names are joined with hyphens, so province A, city B, district C and street D show
			// as A-B-C-D.
			String regionText = province.name+"-"+city.name+"-"+district.name+"-"+street.name;
			selectProvinceId=province.id;
			selectCityId=city.id;
			selectDistrictId=district.id;
			selectStreetId=street.id;
			regionStreetSelectView.setText(regionText);
			dialog.dismiss();
		}catch (Exception e){
			// A duration of 0 is Toast.LENGTH_SHORT.
			Toast.makeText(this,"信息不足，无法选择",0).show();
			dialog.dismiss();
		}
	}

	private void initUserInfo() {
		Map<String, String> user = this.getCurrentUser();
		this.setTextView(R.id.txtQQ, user.get("QQ"));
		this.setTextView(R.id.txtEmail, user.get("Email"));
		// The WeChat nickname is only displayed here; SubmitTask does not send it.
		this.setTextView(R.id.txtwechat, user.get("WeChatNickName"));
		this.setTextView(R.id.txtAddress, user.get("Address"));
		// A missing or non-numeric ID, or a failed lookup, leaves the region text as the layout
		// set it. The int IDs are seeded from the user only when the whole lookup succeeds;
		// otherwise they stay 0 until the user picks a region.
		try {
			// All four names are resolved before anything is written, so the label and the IDs
			// change together or not at all.
			String proviceName = AddressHelper.queryProvinceById(Integer.parseInt(user.get("ProvinceID"))).name;
			String cityName = AddressHelper.queryCityById(Integer.parseInt(user.get("CityID"))).name;
			String districtName = AddressHelper.queryDistrictById(Integer.parseInt(user.get("DistrictID"))).name;
			String streetName = AddressHelper.queryStreetById(Integer.parseInt(user.get("StreetID"))).name;

			regionStreetSelectView.setText(proviceName + "-" + cityName + "-" + districtName + "-" + streetName);
			// These parses cannot fail here, because the same strings were already parsed
			// successfully above.
			selectProvinceId = Integer.parseInt(user.get("ProvinceID"));
			selectCityId = Integer.parseInt(user.get("CityID"));
			selectDistrictId = Integer.parseInt(user.get("DistrictID"));
			selectStreetId = Integer.parseInt(user.get("StreetID"));
		}catch (Exception e){
		}
	}
	/**
	 * The region test comes first and moves no focus. selectStreetId stays 0 until the member
	 * picks a region or a full profile lookup sets it.
	 */
	public void submit(View v) {
		if (selectStreetId == 0) {
			showTip("请选择所在区域");
			return;
		}
		if (isNull(R.id.txtAddress)) {
			showTip("请输入详细地址");
			requestFocus(findViewById(R.id.txtAddress));
			return;
		}
		// A new task is built on each submit, because an AsyncTask instance runs only once.
		SubmitTask task = new SubmitTask();
		showWaitTranslate("正在提交资料信息...", task);
		task.execute(new String[] {});
	}

	class SubmitTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... arg0) {
			try {
				Map<String, String> params = new HashMap<String, String>();

				// QQ and Email are not edited here, so the shown values are sent back unchanged.
				params.put("QQ", ((TextView) findViewById(R.id.txtQQ)).getText().toString());
				params.put("Email", ((TextView) findViewById(R.id.txtEmail)).getText().toString());
				// Only the address is read through the EditText cast; QQ and Email above are read
				// as TextView, which EditText extends.
				params.put("Address", getText(R.id.txtAddress));
				// IDs are sent as decimal text, and a level that is still unset goes as "0".
				params.put("ProvinceID", String.valueOf(selectProvinceId));
				params.put("CityID", String.valueOf(selectCityId));
				params.put("DistrictID", String.valueOf(selectDistrictId));
				params.put("StreetID", String.valueOf(selectStreetId));
				Log.d("TAG-----","---regionStreetSelectView.selectProvinceId----"+String.valueOf(selectProvinceId));
				String json = HttpUtil.doPost(UserUpdateContactActivity.this,
						"My_Security/UpdateContactJson", params);
				ActionResult result = ToolUtil.parseResult(json);
				// On success the current user is fetched again and its message is written through
				// LoginManager, so the stored profile holds the new contact data.
				if (result.isSuccess()) {
					LoginManager manager = new LoginManager(
							UserUpdateContactActivity.this);
					json = HttpUtil.doPost(UserUpdateContactActivity.this, "index/GetCurrentUser", params);
					result = ToolUtil.parseResult(json);
					manager.writeUserInfo(result.getMessage());
					return "success";
				} else {
					return result.getMessage();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return "error";
			}
		}

		@Override
		protected void onPostExecute(String retStr) {
			hideWait();
			if (retStr.equals("success")) {
				showTip("资料保存成功！");
				// The caller receives result code 100 for a saved contact change, not RESULT_OK.
				setResult(100);
				finish();
			} else if (retStr.equals("error")) {
				showTip("资料保存失败！");
			} else {
				showTip(retStr);
			}
		}

		private String getText(int resId) {
			return ((EditText) findViewById(resId)).getText().toString();
		}
	}

	/**
	 * True when StringUtil.stringNotNull rejects the field's text, which blocks submit.
	 */
	private boolean isNull(int resId) {
		return !StringUtil.stringNotNull(((EditText) findViewById(resId))
				.getText().toString());
	}
}
