/*
 * Shows the goods of one class. onCreate reads ClassID from the launching intent, and
 * getCommodityList fetches the list on a background thread. That thread posts to the
 * ExpBar/GetClassGoodsList service, cleans the response text and hands it to a Handler. The
 * Handler's handleMessage parses the text and either fills the ListView through
 * CommodityListAdapter or shows the empty hint. Tapping a row opens ExpGoodsInfoActivity for the
 * commodity at that index.
 */
package com.alrirex.activity.user.experience;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvobex.jmsht.pangold.adpater.CommodityListAdapter;
import com.calvobex.jmsht.pangold.model.Commodity;
import com.calvobex.jmsht.pangold.model.CommodityList;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.util.HttpUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CommodityListActivity extends BaseActivity {
	private CommodityListAdapter myAdapter;
	String classID;
	private ListView listview;
	TextView zanwu;
	/**
	 * Set only after a successful response, and the click listener reads its message list by row
	 * position.
	 */
	private CommodityList commodityList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.exp_goods_type_list);

		listview = (ListView) findViewById(R.id.listView);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long arg3) {
				Intent startGoodsInfo = new Intent(CommodityListActivity.this,
						ExpGoodsInfoActivity.class);
				// Row position is used directly as the index into the parsed message list, so
				// adapter rows must keep the same order.
				startGoodsInfo.putExtra("GoodsID", ((Commodity) commodityList.getMessage()
						.get(position)).getGoodsID());
				startGoodsInfo.putExtra("StoreID", ((Commodity) commodityList.getMessage()
						.get(position)).getStoreID());
				startActivity(startGoodsInfo);

			}

		});
		zanwu = (TextView) findViewById(R.id.tishi);

		Bundle bunlde = this.getIntent().getExtras();
		classID = bunlde.getString("ClassID");
		getCommodityList(classID);
		System.out.println("classId" + classID);

	}

	private void getCommodityList(final String classId) {

		// Created on the thread that calls getCommodityList (onCreate, the UI thread), so
		// handleMessage runs there and may touch views.
		final Handler mhandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				System.out.println("msg" + msg.obj);

				String date = (String) msg.obj;

				Gson gson = new Gson();

				try {
					JSONObject data = new JSONObject((String) msg.obj);

					// If success is false or missing, the empty hint shows and no adapter is set.
					// A body that is not JSON also shows the empty hint.
					if (data.optBoolean("success")) {

						// The whole cleaned body, not just one field of it, is mapped onto
						// CommodityList.
						commodityList = gson.fromJson(date,
								CommodityList.class);

						System.out.println("commodityList++++"
								+ commodityList);

						myAdapter = new CommodityListAdapter(
								CommodityListActivity.this, commodityList);
						listview.setAdapter(myAdapter);

					} else {
						zanwu.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {

					e.printStackTrace();
					zanwu.setVisibility(View.VISIBLE);
				}

			}
		};

		Thread thread = new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				String serviceName = "ExpBar/GetClassGoodsList";

				String date = HttpUtil.doPost(CommodityListActivity.this,
						serviceName, getCommodity(classId));

				// unwrap JSON arrays that the service returns as escaped strings
				date = date.replace("\\", "");
				date = date.replace("\"[", "[");
				date = date.replace("]\"", "]");

				System.out.println("date" + date);

				msg.obj = date;
				mhandler.sendMessage(msg);
			}
		};
		thread.start();

	}

	public static HashMap<String, String> getCommodity(String classId) {
		HashMap<String, String> hm = new HashMap<String, String>();
		// Prefixing with "" turns a null classId into the text "null" instead of a null map value.
		hm.put("ClassID", "" + classId);
		return hm;
	}
}
