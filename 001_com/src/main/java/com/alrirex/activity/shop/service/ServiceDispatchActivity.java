/*
 * Runs the screen where a seller dispatches one online order. It draws the goods rows from the
 * intent extras and loads the courier list and the consignee details in two background tasks. It
 * then posts the chosen courier and tracking number. The courier task fills wuliuList, which the
 * selection dialog in selectWuliu shows. The dialog writes ExpressType, which submit checks and
 * SubmitTask sends. A successful submit returns RESULT_OK and finishes the screen.
 */
package com.alrirex.activity.shop.service;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.thread.task.AsynImageLoader;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceDispatchActivity extends BaseActivity{
	
	EditText txtNo;
	
	/**
	 * Courier entries from the server. This one instance is cleared and refilled rather than
	 * replaced, so an adapter already built over it sees the new rows.
	 */
	List<Map<String, String>> wuliuList = new ArrayList<Map<String,String>>();
	/**
	 * Stays null until selectWuliu opens the dialog. LoadWuliuCompanyTask refreshes it only when
	 * it has been set.
	 */
	SimpleAdapter wuliuAdapter = null;
	
	AsynImageLoader imageLoader = new AsynImageLoader(false,null);			//异步加载图片
	Map<String, Bitmap> listViewBitmap = new HashMap<String, Bitmap>();		//加载成功的图片  用于图片缓存

	/**
	 * DataTask replaces this map on its background thread and reads it back in onPostExecute.
	 */
	Map<String,String> data = new HashMap<String, String>();

	/**
	 * Holds the BusinDictCd of the chosen courier. It stays empty until the user picks one, and
	 * submit refuses to send while it is empty.
	 */
	String ExpressType = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.user_service_dispatch);
		
		txtNo = (EditText)findViewById(R.id.txtNo);
		
		//加载物流信息
		LoadWuliuCompanyTask loadWuliuCompanyTask = new LoadWuliuCompanyTask();
		// The wait message is tied to this task, and the task's onPostExecute hides it. DataTask
		// below gets no wait message and calls no hideWait.
		showWaitTranslate("正在加载物流信息...", loadWuliuCompanyTask);
		loadWuliuCompanyTask.execute();

		initView();

		new DataTask().execute();
	}
	
	//初始化数据
	private void initView(){
		//价格和名称
		setTextView(R.id.txtTotalPrice, getIntent().getStringExtra("VipPriceTotalStr"));
		setTextView(R.id.txtGoodsName, getIntent().getStringExtra("GoodsName"));
		setTextView(R.id.txtGoodsName, getIntent().getStringExtra("GoodsName"));
		//物品列表
		ViewGroup contentGoods = (ViewGroup)findViewById(R.id.contentGoods);
		// GoodsList arrives as a JSON string. The existing children of contentGoods are cleared
		// only when the parsed list has entries. With a null or empty list the layout's own
		// content stays.
		List<Map<String, String>> goodList = ToolUtil.jsonToList(getIntent().getStringExtra("GoodsList"));
		if (goodList != null && goodList.size() > 0) {
			contentGoods.removeAllViews();
			for (Map<String, String> map : goodList) {
				View view = LayoutInflater.from(ServiceDispatchActivity.this).inflate(R.layout.user_service_dispatch_list_render_goods_item, null);
				TextView txtGoodsName = (TextView) view.findViewById(R.id.txtGoodsName);
				txtGoodsName.setText(map.get("GoodsName"));
				TextView txtCount = (TextView) view.findViewById(R.id.txtCount);
				txtCount.setText("×" + map.get("Num"));	//商品数量
				ImageView imgGoodsIcon = (ImageView)view.findViewById(R.id.imgGoodsIcon);
				// The row image address is the fixed base followed by the item's ListPic path.
				String imgUrl = "http://admin.shop.example/"+map.get("ListPic");					//图片路径
				imgGoodsIcon.setTag(imgUrl);
				imageLoader.showImageAsyn(listViewBitmap, imgGoodsIcon, imgUrl, R.drawable.default_image_01);
				contentGoods.addView(view);
			}
		}
	}
	
	//选择物流公司
	public void selectWuliu(View v){
		wuliuAdapter = showSelectDialog("请选择物流公司", "BusinDictName", wuliuList, null,true, new OnSelectListener() {
			@Override
			public void itemClick(int position, String selectItem) {
				// position indexes wuliuList. The dialog shows BusinDictName, and the code kept
				// for submission is BusinDictCd.
				ExpressType = wuliuList.get(position).get("BusinDictCd");
				setTextView(R.id.txtExpressType, selectItem);
			}
		});
	}
	
	//配送订单
	public void submit(View v){
		if (!StringUtil.stringNotNull(ExpressType)) {
			showTip("请选择物流公司");
			return;
		}
		// A tracking number is required for every courier except the one whose code is "no".
		if (!StringUtil.stringNotNull(txtNo.getText().toString()) && !"no".equals(ExpressType)) {
			showTip("请输入物流单号");
			requestFocus(findViewById(R.id.txtNo));
			return;
		}
		SubmitTask submitTask = new SubmitTask();
		showWaitTranslate("正在提交配送信息，请稍后...", submitTask);
		submitTask.execute();
	}
	
    //加载收货人信息
    class DataTask extends AsyncTask<String,Integer,String>{
		@Override
		protected String doInBackground(String... params) {
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("OrderID", getIntent().getStringExtra("OnlineOrderID"));
				// The order id comes from the OnlineOrderID extra that the list screen copies from
				// its row.
				ActionResult result = ToolUtil.parseResult(HttpUtil.doPost(ServiceDispatchActivity.this, "OnlineOrder/GetOnlineOrderDetail", map));
				if (result.isSuccess()) {
					data = result.getMapList();
					return "success";
				}else {
					return result.getMessage();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The "error" sentinel is returned only after an exception. Any other non-success
			// string is the server message, which is shown as is.
			return "error";
		}

		@Override
		protected void onPostExecute(String result) {
			if (result.equals("success")) {
				
				setTextView(R.id.txtConsignee, "收货人："
						+ data.get("Consignee") + "("
						+ data.get("Phone") + ")");
				
				setTextView(R.id.txtAddress, data.get("Address"));
				
			} else if (result.equals("error")) {
				showTip("加载订单信息失败！");
			} else {
				showTip(result);
			}
		}
    }
	
	//配送订单
    class SubmitTask extends AsyncTask<String,Integer,String>{
		@Override
		protected String doInBackground(String... params) {
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("OrderID", getIntent().getStringExtra("OnlineOrderID"));
				map.put("ExpressType", ExpressType);
				// The tracking number is read from the EditText inside doInBackground, so it is
				// whatever the field holds when the task runs.
				map.put("ExpressNo", txtNo.getText().toString());
				ActionResult result = ToolUtil.parseResult(HttpUtil.doPost(ServiceDispatchActivity.this, "OnlineOrder/OnlineOrderConfirm", map));
				if (result.isSuccess()) {
					return "success";
				}else {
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
			if (result.equals("success")) {
				showTip("配送成功！");
				// RESULT_OK makes the list screen reload, so the dispatched order shows its new
				// status. The empty Intent is for BaseActivity.onActivityResult, which reads the
				// data of a RESULT_OK under request code 100.
				setResult(RESULT_OK, new android.content.Intent());
				finish();
			} else if (result.equals("error")) {
				showTip("系统异常，操作失败");
			} else {
				showTip(result);
			}
		}
    }
    
	//加载物流公司
    class LoadWuliuCompanyTask extends AsyncTask<String,Integer,List<Map<String,String>>>{

		@Override
		protected List<Map<String, String>> doInBackground(String... params) {
			try {
				Map<String,String> map = new HashMap<String, String>();
				// Asks the dictionary service for the entries of the "ExpressType" business type.
				map.put("BusinTypeCd", "ExpressType");
				String result = HttpUtil.doPost(ServiceDispatchActivity.this, "xBusinDict/GetBusinDistList", map);
				return ToolUtil.jsonToList(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// On any failure the task returns null. onPostExecute then leaves wuliuList unchanged,
			// which can leave the dialog empty.
			return null;
		}
		@Override
		protected void onPostExecute(List<Map<String, String>> list) {
			hideWait();
			if (list != null && list.size()>0) {
				wuliuList.clear();
				wuliuList.addAll(list);
				if (wuliuAdapter != null) {
					wuliuAdapter.notifyDataSetChanged();
				}
			}
		}
    }
}
