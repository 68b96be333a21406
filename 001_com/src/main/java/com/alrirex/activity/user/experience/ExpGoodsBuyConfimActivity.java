/*
 * Confirms the purchase of a goods item and takes payment for it. On creation it reads the order
 * and goods details from the launching intent and starts a background thread. That thread fetches
 * the member's default delivery address, then the nearest service point for that address, and then
 * creates the order on the server unless an order id was passed in. A handler on the UI thread
 * shows each step's progress and renders the result, and only on success does it build the payment
 * manager. Paying first registers the chosen service point and address against the order, then
 * hands off to the payment manager, whose callbacks either pay from the account with a password or
 * confirm an external payment; success broadcasts refresh intents and closes the screen.
 */
package com.alrirex.activity.user.experience;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.user.apply.SelectDeliveryAddressActivity;
import com.alrirex.activity.user.apply.alipay.AlipayUtil;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.thread.task.AsynImageLoader;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.LoginManager;
import com.alrirex.util.PayManager;
import com.alrirex.util.StringUtil;
import com.alrirex.util.SysConstant;
import com.alrirex.util.ToolUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class ExpGoodsBuyConfimActivity extends BaseActivity {

	/**
	 * Filled from intent extras in onCreate, so any missing extra becomes null in place of its
	 * default. OrderNo, OnlineOrderID and total are replaced by the server's values when
	 * DataThread creates the order.
	 */
	String GoodsID, StoreID, buyCount = "", defaultAddressId = "", phone = "", Specs = "", shopname = "体验馆商品", total = "", memberId = "", OrderNo = "", OnlineOrderID = "";
	/**
	 * recvMap is the selected delivery address and serviceMap the selected service point. Both are
	 * written by DataThread, onActivityResult and LoadServicePointTask, and doPay refuses to
	 * continue without them.
	 */
	Map<String, String> recvMap, serviceMap;
	Map<String, String> user;
	PayManager payManager;
	AsynImageLoader imageLoader = new AsynImageLoader(false, null);
	Map<String, Bitmap> listViewBitmap = new HashMap<String, Bitmap>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.exp_goods_buy_confirm);
		OnlineOrderID = getIntent().getStringExtra("OnlineOrderID");
		OrderNo = getIntent().getStringExtra("OrderNo");
		total = getIntent().getStringExtra("total");
		GoodsID = getIntent().getStringExtra("GoodsID");
		StoreID = getIntent().getStringExtra("StoreID");
		phone = getIntent().getStringExtra("Phone");
		Specs = getIntent().getStringExtra("Sku");
		buyCount = getIntent().getStringExtra("buyCount");
		// Kept as a string here but parsed as a long in PayForZhanghuTask.
		memberId = (String) LoginManager.getSysUserInfo(this).get("MemberID");
		try {
			shopname = getIntent().getStringExtra("shopname");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Started only after every intent field has been read, because the thread uses them to
		// build its requests.
		new DataThread().start();
	}

	/**
	 * Called only from the handler's success branch, so payManager stays null until an order id
	 * exists. BeforePayment and UpdateStatus both depend on it.
	 */
	private void initData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("OnlineOrderID", OnlineOrderID);
		map.put("StoreID", StoreID);
		map.put("StoreID", StoreID);
		payManager = new PayManager(this, map, findViewById(R.id.contentPayType), new PayManager.TaskExecuteListener() {
			@Override
			public void onUpdateStatus() {
				// Runs after an external payment reports success; UpdateStatus tells the server
				// before the screen closes.
				new UpdateStatus().execute();
				showTip("支付成功，正在跳转...");
			}

			@Override
			public void onPayForZhanghu(String payPwd) {
				// The wait dialog is bound to the task so it can be tied to that request; the
				// password becomes params[0] of the task.
				PayForZhanghuTask payForZhanghuTask = new PayForZhanghuTask();
				showWaitTranslate("正在支付，请稍后...", payForZhanghuTask);
				payForZhanghuTask.execute(payPwd);
			}
		});
	}

	/**
	 * The item's "IsVerification" value is a list of flags separated by "|", and the result is
	 * true only when segment i equals "1". For example, with "0|1", i = 1 gives true and i = 0
	 * gives false. A missing key gives false, and an index past the end throws inside the try and
	 * also gives false.
	 */
	private boolean IsVerification(Map<String, String> item, int i) {

		try {
			String IsVerification = item.get("IsVerification");
			if (IsVerification != null) {
				String[] IsVerificationS = IsVerification.split("\\|");
				if (IsVerificationS[i].equals("1"))
					return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	/**
	 * Sent unchanged as the ReturnValue field of the UpdateStatus request.
	 */
	String ReturnValue = "";

	/**
	 * With an address, shows its name, contact and desc text and takes its DeliveryAddrID.
	 * Otherwise it shows the first child of addressResultData instead of the second and clears
	 * defaultAddressId, so doPay will ask for an address.
	 */
	private void initAddress() {
		LinearLayout addressResultData = (LinearLayout) findViewById(R.id.contentDeliveryAddress);
		if (recvMap != null && recvMap.size() > 0) {
			addressResultData.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.txtDeliveryName)).setText(recvMap.get("DeliveryName") + "(" + recvMap.get("Contact") + ")");
			((TextView) findViewById(R.id.txtDesc)).setText(recvMap.get("desc"));
			defaultAddressId = recvMap.get("DeliveryAddrID");
			LinearLayout addressResultData1 = (LinearLayout) findViewById(R.id.addressResultData);
			addressResultData1.getChildAt(0).setVisibility(View.GONE);
			addressResultData1.getChildAt(1).setVisibility(View.VISIBLE);
		} else {
			LinearLayout addressResultData1 = (LinearLayout) findViewById(R.id.addressResultData);
			addressResultData1.getChildAt(0).setVisibility(View.VISIBLE);
			addressResultData1.getChildAt(1).setVisibility(View.GONE);
			defaultAddressId = "";
		}
	}

	/**
	 * Switches between the "no result" and "result" panels; the address line joins the province,
	 * city, district, street and business address values with no separators.
	 */
	private void initServicePoint() {
		if (serviceMap != null && serviceMap.size() > 0) {
			findViewById(R.id.contentServicePointNoResult).setVisibility(View.GONE);
			findViewById(R.id.contentServicePointResult).setVisibility(View.VISIBLE);
			setTextView(R.id.txt_title, serviceMap.get("StoreName"));
			setTextView(R.id.txtPointerAddress, "网点地址：" + serviceMap.get("ProvinceName") + serviceMap.get("CityName") + serviceMap.get("DistrictName") + serviceMap.get("StreetName") + serviceMap.get("BusinessAddress"));
			setTextView(R.id.txtPointerPhone, "联系方式：" + serviceMap.get("Phone"));
		} else {
			findViewById(R.id.contentServicePointNoResult).setVisibility(View.VISIBLE);
			findViewById(R.id.contentServicePointResult).setVisibility(View.GONE);
		}
	}

	/**
	 * Request code 100 is not checked on return; onActivityResult treats any RESULT_OK with data
	 * as a new delivery address.
	 */
	public void updateAddress(View view) {
		Intent intent_saleAddress = new Intent(this, SelectDeliveryAddressActivity.class);
		intent_saleAddress.putExtra("red", true);
		startActivityForResult(intent_saleAddress, 100);
	}

	/**
	 * Service points are looked up by the address's region IDs and the coordinates in SysConstant,
	 * so an address must be chosen first. onActivityResult treats resultCode 10002 as a returned
	 * service point.
	 */
	public void updateServicePointer(View view) {
		if (recvMap == null) {
			showTip("请选择配送地址");
			return;
		}
		Intent intent_saleAddress = new Intent(this, SelectServicePointActivity.class);
		intent_saleAddress.putExtra("GoodsID", GoodsID);
		intent_saleAddress.putExtra("defaultAddressId", defaultAddressId);
		intent_saleAddress.putExtra("ProvinceID", recvMap.get("ProvinceID"));
		intent_saleAddress.putExtra("CityID", recvMap.get("CityID"));
		intent_saleAddress.putExtra("DistrictID", recvMap.get("DistrictID"));
		intent_saleAddress.putExtra("StreetID", recvMap.get("StreetID"));
		intent_saleAddress.putExtra("Map_X", SysConstant.lng);
		intent_saleAddress.putExtra("Map_Y", SysConstant.lat);
		startActivityForResult(intent_saleAddress, 100);
	}

	/**
	 * Shows progress while loading and renders the order state or the error.
	 */
	Handler waitHandler = new Handler() {
		// what 1, 2 and 3 are the progress steps of DataThread, -1 means the order is ready and -2
		// means failure, with the message text in obj.
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				showWaitTranslate("正在获取默认收货地址...", null);
			} else if (msg.what == 2) {
				showWaitTranslate("正在获取最近的服务网点...", null);
			} else if (msg.what == 3) {
				showWaitTranslate("正在生成订单信息...", null);
			} else if (msg.what == -1) {
				hideWait();
				findViewById(R.id.contentDeliveryAddress).setVisibility(View.VISIBLE);
				findViewById(R.id.contentServicePoint).setVisibility(View.VISIBLE);
				findViewById(R.id.contentPayType).setVisibility(View.VISIBLE);

				// Address and service point views are filled before initData, so the payment
				// section is built only once the order details are shown.
				initAddress();
				initServicePoint();
				setTextView(R.id.txtTotalPrice, "合计：" + total + "元");
				setTextView(R.id.txtOrderNo, "订单号：" + OrderNo);
				// The phone number is read again from the intent rather than from the phone field.
				if (StringUtil.stringNotNull(getIntent().getStringExtra("Phone"))) {
					setTextView(R.id.txtOrderPhone, "手机号：" + getIntent().getStringExtra("Phone"));
					findViewById(R.id.txtOrderPhone).setVisibility(View.VISIBLE);
				} else
					findViewById(R.id.txtOrderPhone).setVisibility(View.GONE);
				initData();
			} else if (msg.what == -2) {
				hideWait();
				// DataThread sends an empty string after an exception, which falls through to the
				// generic failure text.
				if (StringUtil.stringNotNull(msg.obj.toString())) {
					showTip(msg.obj.toString());
					setTextView(R.id.txtErrorMessage, msg.obj.toString());
				} else {
					setTextView(R.id.txtErrorMessage, "生成订单失败！");
				}
				setTextView(R.id.txtOrderNo, "未能生成订单");
				findViewById(R.id.txtErrorMessage).setVisibility(View.VISIBLE);
				findViewById(R.id.contentDeliveryAddress).setVisibility(View.GONE);
				findViewById(R.id.contentServicePoint).setVisibility(View.GONE);
				// Hiding the submit area keeps doPay from being reached when no order exists.
				findViewById(R.id.contentSubmit).setVisibility(View.GONE);
			}
		}
	};

	/**
	 * Makes the three requests one after another off the UI thread. It writes recvMap, serviceMap
	 * and the order fields before sending -1, so the handler reads finished values.
	 */
	class DataThread extends Thread {
		@Override
		public void run() {
			try {
				Map<String, String> params = new HashMap<String, String>();
				waitHandler.sendEmptyMessage(1);
				// The address search is sent with an empty parameter map.
				ActionResult actionResult = ToolUtil.parseResult(HttpUtil.doPost(ExpGoodsBuyConfimActivity.this, "My_Security/Search", params));
				if (actionResult.isSuccess()) {
					List<Map<String, String>> listMaps = ToolUtil.jsonToList(actionResult.getMessage());
					for (Map<String, String> item : listMaps) {
						// Takes the first address flagged IsDefault "1" and adds a "desc" entry.
						// That entry is built from the province, city, district, address text and
						// postcode, and the address views show it.
						if (item.get("IsDefault").equals("1")) {
							StringBuffer buffer = new StringBuffer();
							buffer.append(item.get("ProvinceName")).append(item.get("CityName")).append(item.get("DistrictName")).append("     ").append(item.get("AddrConent")).append("    邮编：").append(item.get("AddrPostCode"));
							item.put("desc", buffer.toString());
							recvMap = item;
							defaultAddressId = recvMap.get("DeliveryAddrID");
							break;
						}
					}
				}
				// The nearest service point is looked up only when a default address was found.
				// "Top" is "1" and only the first result is kept.
				if (recvMap != null && recvMap.size() > 0) {
					waitHandler.sendEmptyMessage(2);
					// The same params map is reused, so the later order creation request also
					// carries these address and location keys.
					params.put("GoodsID", GoodsID);
					params.put("DeliveryAddrID", defaultAddressId);
					params.put("ProvinceID", recvMap.get("ProvinceID"));
					params.put("CityID", recvMap.get("CityID"));
					params.put("DistrictID", recvMap.get("DistrictID"));
					params.put("StreetID", recvMap.get("StreetID"));
					params.put("Top", "1");
					params.put("Map_X", SysConstant.lng);
					params.put("Map_Y", SysConstant.lat);
					ActionResult actionResult2 = ToolUtil.parseResultForPage(HttpUtil.doPost(ExpGoodsBuyConfimActivity.this, "OnlineOrder/GetTheNearestModel", params));
					if (actionResult2.isSuccess()) {
						if (actionResult2.getResultList() != null && actionResult2.getResultList().size() > 0) {
							serviceMap = actionResult2.getResultList().get(0);
						}
					}
				}
				// When an order id came in with the intent, no order is created and the screen
				// goes straight to the ready state.
				if (StringUtil.stringNotNull(OnlineOrderID)) {
					waitHandler.sendEmptyMessage(-1);
				} else {
					waitHandler.sendEmptyMessage(3);
					params.put("StoreID", StoreID);
					params.put("GoodsID", GoodsID);
					params.put("Specs", Specs);
					params.put("update", "0");
					params.put("num", buyCount + "");
					params.put("Attribute", phone);
					ActionResult actionResult3 = ToolUtil.parseResult(HttpUtil.doPost(ExpGoodsBuyConfimActivity.this, "OnlineOrder/AppAddOrders", params));
					if (actionResult3.isSuccess()) {
						//删除购物车信息
						new BusManager(ExpGoodsBuyConfimActivity.this).removeBusInfoByGoodsIDList(GoodsID);
						// The server's order number, id and total replace the intent values that
						// the handler and payment use.
						OrderNo=actionResult3.getMapList().get("OrderNo");
						OnlineOrderID=actionResult3.getMapList().get("OnlineOrderID");
						total=actionResult3.getMapList().get("Total");
						waitHandler.sendEmptyMessage(-1);
					} else {
						Message msg = waitHandler.obtainMessage();
						msg.what = -2;
						msg.obj = actionResult3.getMessage();
						waitHandler.sendMessage(msg);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception in the three requests ends in the failure state with an empty
				// message.
				waitHandler.obtainMessage(-2, "").sendToTarget();
			}
		}
	}

	/**
	 * Reloads the nearest service point after the user picks another address, with the same
	 * parameters DataThread uses.
	 */
	class LoadServicePointTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				Map<String, String> params2 = new HashMap<String, String>();
				params2.put("GoodsID", GoodsID);
				params2.put("DeliveryAddrID", defaultAddressId);
				params2.put("ProvinceID", recvMap.get("ProvinceID"));
				params2.put("CityID", recvMap.get("CityID"));
				params2.put("DistrictID", recvMap.get("DistrictID"));
				params2.put("StreetID", recvMap.get("StreetID"));
				params2.put("Top", "1");
				params2.put("Map_X", SysConstant.lng);
				params2.put("Map_Y", SysConstant.lat);
				ActionResult actionResult = ToolUtil.parseResultForPage(HttpUtil.doPost(ExpGoodsBuyConfimActivity.this, "OnlineOrder/GetTheNearestModel", params2));
				if (actionResult.isSuccess()) {
					if (actionResult.getResultList() != null && actionResult.getResultList().size() > 0) {
						serviceMap = actionResult.getResultList().get(0);
					}
					// Returns success even when the list is empty, in which case the previous
					// serviceMap stays in place.
					return "success";
				} else {
					return actionResult.getMessage();
				}

			} catch (Exception e) {
				return "error";
			}
		}

		protected void onPostExecute(String result) {
			if (result.equals("success")) {
				initServicePoint();
			} else {
				showTip("未能加载配送服务网点信息！");
			}
		}
	}

	/**
	 * Checks an address id and a service point with a StoreID before any request; the wait dialog
	 * is hidden in BeforePayment's onPostExecute.
	 */
	public void doPay(View view) {
		if (!StringUtil.stringNotNull(defaultAddressId)) {
			showTip("请选择配送地址");
			return;
		}
		if (serviceMap == null || serviceMap.size() == 0 || !StringUtil.stringNotNull(serviceMap.get("StoreID"))) {
			showTip("请选择服务网点");
			return;
		}
		showWaitDialog("加载中...");// 显示进度条
		new BeforePayment().execute();
	}

	/**
	 * Sends the service point's StoreID as AgentID, with the address and order id, before money
	 * changes hands. Only on success does the payment manager start.
	 */
	class BeforePayment extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				Map<String, String> params2 = new HashMap<String, String>();
				params2.put("AgentID", serviceMap.get("StoreID"));
				params2.put("DeliveryID", defaultAddressId);
				params2.put("OrderID", OnlineOrderID);

				ActionResult actionResult = ToolUtil.parseResult(HttpUtil.doPost(ExpGoodsBuyConfimActivity.this, "OnlineOrder/BeforePayment", params2));
				if (actionResult.isSuccess()) {
					return "success";
				} else {
					return actionResult.getMessage();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return "error";
			}
		};

		@Override
		protected void onPostExecute(String result) {
			hideWait();
			if (result.equals("success")) {
				// total must hold a decimal number here, since it is parsed with
				// Double.parseDouble on the UI thread.
				payManager.pay(OrderNo, shopname, "体验馆商品", Double.parseDouble(total), "E");
			} else {
				showTip(result);
			}
		};
	}

	/**
	 * Pays the order from the member's account. params[0] is the payment password passed in by the
	 * PayManager callback.
	 */
	class PayForZhanghuTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			try {
				Map<String, String> params2 = new HashMap<String, String>();
				// Sends the member id as memberId × 5177 + 6987635, computed as a long before
				// being turned into a string. For example, member id "10" gives 51770 + 6987635 =
				// 7039405.
				params2.put("param", Long.parseLong(memberId) * 5177L + 6987635L + "");
				params2.put("AgentID", serviceMap.get("StoreID"));
				params2.put("DeliveryID", defaultAddressId);
				params2.put("PayPassword", params[0]);
				params2.put("OrderID", OnlineOrderID);

				ActionResult actionResult = ToolUtil.parseResult(HttpUtil.doPost(ExpGoodsBuyConfimActivity.this, "OnlineOrder/AccountPayment", params2));
				if (actionResult.isSuccess()) {
					return "success";
				} else {
					return actionResult.getMessage();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// An exception yields a fixed failure text, which onPostExecute shows as the tip.
				return "订单支付失败！";
			}
		};

		@Override
		protected void onPostExecute(String result) {
			hideWait();
			if (result.equals("success")) {
				showTip("订单支付已成功！");
				successOrder();
			} else {
				// On failure the account payment entry is reset before the tip is shown, and the
				// screen stays open.
				payManager.resetZhanghu();
				showTip(result);
			}
		};
	}

	AlipayUtil alipayUtil = null;

	/**
	 * Confirms a finished external payment with the server. The pay type names "alipay", "wechart"
	 * and "yipay" map to AP, WX and YI, and any other type sends no PayType.
	 */
	class UpdateStatus extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {

			try {
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("AgentID", serviceMap.get("StoreID"));
				params1.put("DeliveryID", defaultAddressId);
				params1.put("OrderID", OnlineOrderID);
				if (payManager.getPayType().equals("alipay")) {
					params1.put("PayType", "AP");
				} else if (payManager.getPayType().equals("wechart")) {
					params1.put("PayType", "WX");
				} else if (payManager.getPayType().equals("yipay")) {
					params1.put("PayType", "YI");
				}
				params1.put("ReturnValue", ReturnValue);
				ActionResult actionResult2 = ToolUtil.parseResult(HttpUtil.doPost(ExpGoodsBuyConfimActivity.this, "OnlineOrder/AliPayment", params1));
				if (actionResult2.isSuccess()) {
					return "success";
				} else {
					return actionResult2.getMessage();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return "error";
			}
		};

		@Override
		protected void onPostExecute(String result) {

			if (result.equals("success")) {
				showTip("订单支付已成功！");
				successOrder();
			} else {
				// Shown when the payment went through but the server confirmation did not; the
				// screen stays open.
				showTip("支付成功，但后台出现异常，请联系管理员！");
			}
		};
	}

	/**
	 * Branches on resultCode only. RESULT_OK is a returned delivery address, 10002 a returned
	 * service point, and 10000823 is passed on to the payment manager.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (data != null) {
				((TextView) findViewById(R.id.txtDeliveryName)).setText(data.getStringExtra("DeliveryName") + "(" + data.getStringExtra("Contact") + ")");
				((TextView) findViewById(R.id.txtDesc)).setText(data.getStringExtra("desc"));

				// Each extra is copied into recvMap, which is created if no default address was
				// found, so updateServicePointer and the payment requests see the new region.
				defaultAddressId = data.getStringExtra("DeliveryAddrID");
				if (recvMap == null) {
					recvMap = new HashMap<String, String>();
				}
				recvMap.put("CityID", data.getStringExtra("CityID"));
				recvMap.put("ProvinceID", data.getStringExtra("ProvinceID"));
				recvMap.put("AddrConent", data.getStringExtra("AddrConent"));
				recvMap.put("CityName", data.getStringExtra("CityName"));
				recvMap.put("StreetID", data.getStringExtra("StreetID"));
				recvMap.put("StreetName", data.getStringExtra("StreetName"));
				recvMap.put("ModiID", data.getStringExtra("ModiID"));
				recvMap.put("MemberID", data.getStringExtra("MemberID"));
				recvMap.put("DistrictID", data.getStringExtra("DistrictID"));
				recvMap.put("DeliveryName", data.getStringExtra("DeliveryName"));
				recvMap.put("Contact", data.getStringExtra("Contact"));
				recvMap.put("AddrPostCode", data.getStringExtra("AddrPostCode"));
				recvMap.put("DeliveryAddrID", data.getStringExtra("DeliveryAddrID"));
				recvMap.put("DistrictName", data.getStringExtra("DistrictName"));
				recvMap.put("ProvinceName", data.getStringExtra("ProvinceName"));

				LinearLayout addressResultData = (LinearLayout) findViewById(R.id.addressResultData);
				addressResultData.getChildAt(0).setVisibility(View.GONE);
				addressResultData.getChildAt(1).setVisibility(View.VISIBLE);

				// A new address can change the nearest service point, so it is looked up again.
				new LoadServicePointTask().execute();
			}
		} else if (resultCode == 10002) {// 服务网点
			if (data != null) {
				if (serviceMap == null) {
					serviceMap = new HashMap<String, String>();
				}
				// Every field is overwritten from the returned extras; StoreID is what doPay and
				// the payment tasks send as AgentID.
				serviceMap.put("CityID", data.getStringExtra("CityID"));
				serviceMap.put("AuthorizeNo", data.getStringExtra("AuthorizeNo"));
				serviceMap.put("Phone", data.getStringExtra("Phone"));
				serviceMap.put("ProvinceID", data.getStringExtra("ProvinceID"));
				serviceMap.put("CityName", data.getStringExtra("CityName"));
				serviceMap.put("DistrictID", data.getStringExtra("DistrictID"));
				serviceMap.put("MemberID", data.getStringExtra("MemberID"));
				serviceMap.put("StreetName", data.getStringExtra("StreetName"));
				serviceMap.put("ReviewComments", data.getStringExtra("ReviewComments"));
				serviceMap.put("StreetID", data.getStringExtra("StreetID"));
				serviceMap.put("AgentLevel", data.getStringExtra("AgentLevel"));
				serviceMap.put("DistrictName", data.getStringExtra("DistrictName"));
				serviceMap.put("ProvinceName", data.getStringExtra("ProvinceName"));
				serviceMap.put("BusinessAddress", data.getStringExtra("BusinessAddress"));
				serviceMap.put("MemberName", data.getStringExtra("MemberName"));
				serviceMap.put("StoreID", data.getStringExtra("StoreID"));
				serviceMap.put("StoreName", data.getStringExtra("StoreName"));
				initServicePoint();
			}
		} else if (resultCode == 10000823) {
			// Passed to the payment manager's payYi with no other handling here.
			payManager.payYi();
		}
	}

	/**
	 * Called after either payment path succeeds. It sends four broadcasts so other screens can
	 * refresh, then closes this one.
	 */
	private void successOrder() {
		sendBroadcast(new Intent("action_refresh_head_view"));
		sendBroadcast(new Intent("action_refresh_mine"));
		sendBroadcast(new Intent("pay_success_order_info"));
		sendBroadcast(new Intent("pay_success_order"));
		finish();
	}
}
