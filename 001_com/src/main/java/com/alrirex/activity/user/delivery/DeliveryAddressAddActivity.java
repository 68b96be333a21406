/*
 * Android screen for creating or editing a delivery address. Intent extras prefill the form and
 * the region, the region is picked in a bottom dialog, and a map or text picker fills the detailed
 * address and coordinates. submit validates the form and then takes one of three paths. When
 * mNewOrOldAddress is "0", SubmitTask posts the form. Otherwise a GET request goes to
 * AddShipAddress or EditShipAddress, depending on addFlag. Every path reads the shared form fields
 * and the selected Province/City/District/Street objects, and on success it calls
 * setResult(RESULT_OK) and finishes.
 */
package com.alrirex.activity.user.delivery;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.common.HttpConnect.VolleyInterface;
import com.alrirex.activity.common.HttpConnect.VolleyRequest;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.util.AddressHelper;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.StringUtil;
import com.alrirex.util.SysConstant;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.Loading_view;
import com.alrirex.view.addressselector.BottomDialog;
import com.alrirex.view.addressselector.OnAddressSelectedListener;
import com.alrirex.view.addressselector.model.City;
import com.alrirex.view.addressselector.model.District;
import com.alrirex.view.addressselector.model.Province;
import com.alrirex.view.addressselector.model.Street;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 添加收货地址
 */
public class DeliveryAddressAddActivity extends BaseActivity implements
		OnAddressSelectedListener {

	EditText txtDeliveryName, txtContact, txtAddrPostCode, txtAddrConent;
	TextView regionView;
	/**
	 * Both pickers share this request code, so onActivityResult handles their results the same
	 * way.
	 */
	int REQUEST_SET_LOCATION = 100;
	int REQUEST_PAY_TASK = 101;
	/**
	 * initData overwrites these defaults with getStringExtra results, which are null for missing
	 * extras; the submit paths replace a null DeliveryAddrID with "0".
	 */
	String DeliveryAddrID = "0", DeliveryName = "", AddrConent = "",
			Contact = "", AddrPostCode = "", isDefault = "0";
	String ProvinceID = "", CityID = "", DistrictID = "", StreetID;
	int selectProvinceId = 0, selectCityId = 0, selectDistrictId = 0,
			selectStreetId = 0;
	Map<String, String> user;
	boolean addFlag = true;
	BottomDialog dialog;
	Province province;
	City city;
	District district;
	Street street;
	/**
	 * lat is read from and sent as Map_X, and lng as Map_Y, so the pair round-trips with the same
	 * keys.
	 */
	private String lng = "0";
	private String lat = "0";
	private String alias = "";
	private String mNewOrOldAddress = "0";

	/**
	 * Copies the prefill extras into the fields. It must run after mNewOrOldAddress is read from
	 * the bundle.
	 */
	private void initData() {
		this.DeliveryAddrID = getIntent().getStringExtra("DeliveryAddrID");
		this.DeliveryName = getIntent().getStringExtra("DeliveryName");
		this.AddrConent = getIntent().getStringExtra("AddrConent");
		this.Contact = getIntent().getStringExtra("Contact");
		this.AddrPostCode = getIntent().getStringExtra("AddrPostCode");
		this.ProvinceID = getIntent().getStringExtra("ProvinceID");
		this.CityID = getIntent().getStringExtra("CityID");
		this.DistrictID = getIntent().getStringExtra("DistrictID");
		this.StreetID = getIntent().getStringExtra("StreetID");
		this.lat = getIntent().getStringExtra("Map_X");
		this.lng = getIntent().getStringExtra("Map_Y");
		// Alias and isDefault are only taken from the intent for the "1" flow, which is the only
		// flow that sends them.
		if (mNewOrOldAddress.equalsIgnoreCase("1")) {
			this.alias = getIntent().getStringExtra("Alias");
			this.isDefault = getIntent().getStringExtra("isDefault");
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.delivery_address_add);
		// Read before initData because initData branches on this value; without the bundle it
		// stays "0".
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mNewOrOldAddress = bundle.getString("mNewOrOldAddress", "0");
		}
		user = this.getCurrentUser();

		initData();
		txtDeliveryName = (EditText) super.findViewById(R.id.txtDeliveryName);
		txtContact = (EditText) super.findViewById(R.id.txtContact);
		txtAddrPostCode = (EditText) super
				.findViewById(R.id.txtAddrPostCode);
		txtAddrConent = (EditText) super.findViewById(R.id.txtAddrConent);
		regionView = (TextView) super.findViewById(R.id.regionDisSelect);
		dialog = new BottomDialog(this);

		// When either the province or city id is present, all four ids are parsed and looked up
		// through AddressHelper.
		if (StringUtil.stringNotNull(ProvinceID)
				|| StringUtil.stringNotNull(CityID)) {
			province = AddressHelper.queryProvinceById(Integer
					.parseInt(ProvinceID));
			city = AddressHelper.queryCityById(Integer.parseInt(CityID));
			district = AddressHelper
					.queryDistrictById(Integer.parseInt(DistrictID));
			street = (AddressHelper.queryStreetById(Integer
					.parseInt(StreetID)));
			// If any lookup returned null, the exception is swallowed and the region label keeps
			// its layout text.
			try {
				regionView.setText(province.name + "-" + city.name + "-"
						+ district.name + "-" + street.name);
			} catch (Exception e) {
			}
		}

		regionView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener is re-attached on every click before the dialog is shown.
				dialog.setOnAddressSelectedListener(DeliveryAddressAddActivity.this);
				dialog.show();
			}
		});
		// "add" opens a blank form, "addForApply" also prefills the name and phone from the
		// current user, and any other value means edit mode.
		String flag = getIntent().getStringExtra("option");
		if (flag.equals("add")) {
			addFlag = true;
		} else if (flag.equals("addForApply")) {
			addFlag = true;
			this.initUserPhone();
		} else {
			addFlag = false;
		}
		if (addFlag) {
			((TextView) this.findViewById(R.id.txtTitle))
					.setText("添加收货地址");
		} else {
			((TextView) this.findViewById(R.id.txtTitle))
					.setText("修改收货地址");
			// In edit mode the four text boxes take the values that initData read from the intent.
			initEditData();
		}
		// Sets the region label only when all four region objects were found.
		if (province != null && city != null && district != null
				&& street != null) {
			regionView.setText(province.name + "-" + city.name + "-"
					+ district.name + "-" + street.name);
		}
	}

	/**
	 * Copies MemberName and Phone from the current-user map into the form, skipping empty values.
	 */
	public void initUserPhone() {
		if (StringUtil.stringNotNull(user.get("MemberName"))) {
			this.txtDeliveryName.setText(user.get("MemberName"));
		}
		if (StringUtil.stringNotNull(user.get("Phone"))) {
			this.txtContact.setText(user.get("Phone"));
		}
	}

	/**
	 * URL-encodes a query value as UTF-8, for example "a b&c" becomes "a+b%26c". If the charset is
	 * rejected, the raw value is returned.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * Fills only the text boxes; the region label is set in onCreate.
	 */
	private void initEditData() {
		txtDeliveryName.setText(DeliveryName);
		txtContact.setText(Contact);
		txtAddrConent.setText(AddrConent);
		txtAddrPostCode.setText(AddrPostCode);
	}

	/**
	 * 地图选择收货地址
	 * 
	 * @param v
	 */
	public void selectWorkAddr(View v) {

		// Sends the current coordinates and the region names to the map picker. Before a region is
		// chosen, city is null, so the exception is swallowed and nothing opens.
		try {
			Intent i = new Intent(DeliveryAddressAddActivity.this,
					SetLocationActivity.class);
			i.putExtra("lat", lat);
			i.putExtra("lng", lng);
			i.putExtra("city", city.name);
			i.putExtra("province", province.name);
			startActivityForResult(i, REQUEST_SET_LOCATION);
		} catch (Exception e) {
		}

	}

	/**
	 * 手动输入收货地址
	 * 
	 * @param v
	 */
	public void selectWorkAddrForText(View v) {

		// Same guard as selectWorkAddr: the text picker only opens once a province and city are
		// set.
		try {
			Intent i = new Intent(DeliveryAddressAddActivity.this,
					SelectAddressActivity.class);
			i.putExtra("city", city.name);
			i.putExtra("province", province.name);
			startActivityForResult(i, REQUEST_SET_LOCATION);
		} catch (Exception e) {
		}

	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// resultCode 1000 reopens the map picker without any extras. Any other result with data
		// replaces lat, lng and the detailed address with the returned "lat", "lng" and "desc".
		if (requestCode == REQUEST_SET_LOCATION) {
			if (resultCode == 1000) {
				startActivityForResult(new Intent(
						DeliveryAddressAddActivity.this,
						SetLocationActivity.class), REQUEST_SET_LOCATION);
			} else {
				if (intent != null) {
					String lat = intent.getStringExtra("lat");
					String lng = intent.getStringExtra("lng");
					this.lat = lat;
					this.lng = lng;
					txtAddrConent.setText(intent.getStringExtra("desc"));
				}

			}
		}
	}

	/**
	 * 保存收货地址
	 * 
	 * @param v
	 */
	public void submit(View v) {
		// Form text is copied into the fields first because every submit path reads the fields,
		// not the views.
		DeliveryName = txtDeliveryName.getText().toString();
		Contact = txtContact.getText().toString();
		AddrPostCode = txtAddrPostCode.getText().toString();
		AddrConent = txtAddrConent.getText().toString();
		// Checks run in order, and the first failure shows a tip and stops. Only province is
		// checked for the region; city, district and street are used later without a check.
		if (!StringUtil.stringNotNull(DeliveryName)) {
			this.showTip("收货人不能为空！");
			this.requestFocus(txtDeliveryName);
			return;
		} else if (!StringUtil.stringNotNull(Contact)) {
			this.showTip("手机号码不能为空！");
			this.requestFocus(txtContact);
			return;
		} else if (!ToolUtil.checkMobileNumber(Contact)) {
			this.showTip("手机号码格式不正确");
			this.requestFocus(txtContact);
			return;
		} else if (!StringUtil.stringNotNull(AddrPostCode)) {
			this.showTip("邮政编码不能为空！");
			this.requestFocus(txtAddrPostCode);
			return;
		} else if (province == null || province.name.equalsIgnoreCase("")) {
			this.showTip("请选择所在地区");
			return;
		} else if (!StringUtil.stringNotNull(AddrConent)) {
			this.showTip("详细地址不能为空");
			return;
		}
		// "0" posts through SubmitTask; otherwise addFlag chooses between the add and edit GET
		// endpoints.
		if (mNewOrOldAddress.equalsIgnoreCase("0")) {
			new SubmitTask().execute();
		} else {
			if (addFlag) {
				this.AddDeliveryAddress();
			} else {
				this.EditDeliveryAddress();
			}
		}
	}

	/**
	 * Posts the form on a background thread. It returns "success", the server message, or null on
	 * an exception, and onPostExecute turns that into a tip or a result.
	 */
	class SubmitTask extends AsyncTask<String, Integer, String> {
		/**
		 * On success, the server's message is kept as the saved address id and returned to the
		 * caller.
		 */
		String deliveryAddressId;

		@Override
		protected void onPreExecute() {
			showWaitTranslate("正在提交，请稍后...", this);
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				Map<String, String> params1 = new HashMap<String, String>();
				// A missing id is sent as "0".
				params1.put("id", DeliveryAddrID == null ? "0" : DeliveryAddrID);
				params1.put("DeliveryName", DeliveryName);
				params1.put("ProvinceID", String.valueOf(province.id));
				params1.put("CityID", String.valueOf(city.id));
				params1.put("DistrictID", String.valueOf(district.id));
				params1.put("StreetID", String.valueOf(street.id));
				params1.put("AddrConent", AddrConent);
				params1.put("Contact", Contact);
				params1.put("AddrPostCode", AddrPostCode);
				// Only lat is tested. When it is non-empty, lng is sent as is; otherwise both are
				// sent as "0".
				if (StringUtil.stringNotNull(lat)) {
					params1.put("Map_X", lat);
					params1.put("Map_Y", lng);
				} else {
					params1.put("Map_X", "0");
					params1.put("Map_Y", "0");
				}

				String result = HttpUtil.doPost(
						DeliveryAddressAddActivity.this,
						"My_Security/DeliveryAddress", params1);
				// The "success" sentinel is how onPostExecute tells a saved address apart from a
				// server error message.
				ActionResult ret = ToolUtil.parseResult(result);
				if (ret.isSuccess()) {
					deliveryAddressId = ret.getMessage();
					return "success";
				} else {
					return ret.getMessage();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}

		}

		/**
		 * A null result means an exception occurred, so a generic failure tip is shown.
		 */
		protected void onPostExecute(String result) {
			hideWait();
			if (result != null && result.equals("success")) {
				showTip("收货地址保存成功！");
				Intent i = new Intent();
				i.putExtra("DeliveryAddrID", deliveryAddressId);
				i.putExtra("DeliveryName", DeliveryName);
				i.putExtra("Contact", Contact);
				// The summary joins the province, city and district names, the detailed address
				// and the post code, but not the street name.
				i.putExtra("desc", province.name + city.name + district.name
						+ "     " + AddrConent + "    邮编：" + AddrPostCode);
				DeliveryAddressAddActivity.this.setResult(RESULT_OK, i);
				DeliveryAddressAddActivity.this.finish();
			} else if (result != null) {
				showTip(result);
			} else {
				showTip("保存失败！");
			}
		}
	}

	/**
	 * Stores the chosen region and updates the label. If an argument is null, the exception is
	 * caught and the dialog still closes. For example, with street null, the three earlier select
	 * ids are set but the region objects stay unchanged.
	 */
	@Override
	public void onAddressSelected(Province province, City city,
			District district, Street street) {

		try {
			selectProvinceId = province.id;
			selectCityId = city.id;
			selectDistrictId = district.id;
			selectStreetId = street.id;
			this.province = province;
			this.city = city;
			this.district = district;
			this.street = street;
			regionView.setText(province.name + "-" + city.name + "-"
					+ district.name + "-" + street.name);
			dialog.dismiss();
		} catch (Exception e) {
			dialog.dismiss();
		}

	}

	/**
	 * 收货地址修改
	 * 
	 */
	private void EditDeliveryAddress() {
		// The session id is filled from the device id when it is unset. Null id, coordinates,
		// isDefault and alias fall back to "0", "0", "0" and "" so that no "null" text goes into
		// the query.
		final Loading_view loading = new Loading_view(this);
		loading.show();
		if (SysConstant.sessionId == null) {
			SysConstant.sessionId = ToolUtil
					.getDeviceId(DeliveryAddressAddActivity.this);
		}
		if (this.DeliveryAddrID == null) {
			this.DeliveryAddrID = "0";
		}
		if (lat == null) {
			lat = "0";
		}
		if (lng == null) {
			lng = "0";
		}
		if (isDefault == null) {
			isDefault = "0";
		}
		if (alias == null) {
			alias = "";
		}
		// Text values are URL-encoded; the ids, session id, coordinates and isDefault are appended
		// raw.
		VolleyRequest.requestGet(
				this,
				SysConstant.SERVER_MALL_URL + "User/EditShipAddress?" + "DiySessionId=" + SysConstant.sessionId
						+ "&saId=" + this.DeliveryAddrID + "&provinceid="
						+ String.valueOf(province.id) + "&cityid="
						+ String.valueOf(city.id) + "&districtID="
						+ String.valueOf(district.id) + "&streetID="
						+ String.valueOf(street.id) + "&Alias=" + encodeParam(alias) + "&consignee=" + encodeParam(DeliveryName)
						+ "&mobile=" + encodeParam(Contact) + "&phone=&zipcode="
						+ encodeParam(this.AddrPostCode) + "&address=" + encodeParam(AddrConent)
						+ "&map_x=" + lat + "&map_y=" + lng + "&isDefault=" + isDefault, "EditShipAddress",
				new VolleyInterface(DeliveryAddressAddActivity.this,
						VolleyInterface.mListener,
						VolleyInterface.mErrorListener) {
					@Override
					public void onSuccess(String result) {
						loading.dismiss();
						// The "success" field is read as text, so only a case-insensitive "true"
						// counts as saved. Otherwise the server's "message" is shown.
						if (JSON.parseObject(result).get("success").toString()
								.equalsIgnoreCase("true")) {
							showTip("收货地址保存成功！");
							// Unlike SubmitTask, this path returns an empty result intent.
							Intent i = new Intent();

							DeliveryAddressAddActivity.this.setResult(
									RESULT_OK, i);
							DeliveryAddressAddActivity.this.finish();
						} else {
							showTip(JSON.parseObject(result).get("message").toString());
						}
					}

					@Override
					public void onError(VolleyError error) {
						loading.dismiss();
						// Network failures close the loading view and show the Volley error
						// message.
						showTip(error.getMessage());
					}

				});
		
	}

	/**
	 * 添加收货地址
	 * 
	 */
	private void AddDeliveryAddress() {
		// Same defaults and response handling as EditDeliveryAddress, but sent to AddShipAddress
		// with the same "EditShipAddress" tag.
		final Loading_view loading = new Loading_view(this);
		loading.show();
		if (SysConstant.sessionId == null) {
			SysConstant.sessionId = ToolUtil
					.getDeviceId(DeliveryAddressAddActivity.this);
		}
		if (this.DeliveryAddrID == null) {
			this.DeliveryAddrID = "0";
		}
		if (lat == null) {
			lat = "0";
		}
		if (lng == null) {
			lng = "0";
		}
		if (isDefault == null) {
			isDefault = "0";
		}
		if (alias == null) {
			alias = "";
		}
		// Sends the current DeliveryAddrID as saId, which is "0" when the intent gave none.
		VolleyRequest.requestGet(
				this,
				SysConstant.SERVER_MALL_URL + "User/AddShipAddress?"
						+ "DiySessionId=" + SysConstant.sessionId + "&saId="
						+ this.DeliveryAddrID + "&provinceid="
						+ String.valueOf(province.id) + "&cityid="
						+ String.valueOf(city.id) + "&districtID="
						+ String.valueOf(district.id) + "&streetID="
						+ String.valueOf(street.id) + "&Alias=" + encodeParam(alias) + "&consignee=" + encodeParam(DeliveryName)
						+ "&mobile=" + encodeParam(Contact) + "&phone=&zipcode="
						+ encodeParam(this.AddrPostCode) + "&address=" + encodeParam(AddrConent)
						+ "&map_x=" + lat + "&map_y=" + lng + "&isDefault=" + isDefault, "EditShipAddress",
				new VolleyInterface(DeliveryAddressAddActivity.this,
						VolleyInterface.mListener,
						VolleyInterface.mErrorListener) {
					@Override
					public void onSuccess(String result) {
						// The loading view is dismissed before the response is parsed.
						loading.dismiss();
						if (JSON.parseObject(result).get("success").toString()
								.equalsIgnoreCase("true")) {
							showTip("收货地址保存成功！");
							Intent i = new Intent();

							DeliveryAddressAddActivity.this.setResult(
									RESULT_OK, i);
							DeliveryAddressAddActivity.this.finish();
						} else {
							showTip(JSON.parseObject(result).get("message").toString());
						}
					}

					@Override
					public void onError(VolleyError error) {
						loading.dismiss();
						// The tip text comes from VolleyError.getMessage().
						showTip(error.getMessage());
					}

				});
	}

}
