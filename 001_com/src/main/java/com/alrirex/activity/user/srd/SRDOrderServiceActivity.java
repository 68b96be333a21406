/*
 * Lists reservation-service businesses near the user in the given city, showing distance and a
 * star rating for each, and opens the booking screen for the tapped business. getData fetches a
 * page, computes each row's distance and notes the row whose EnterpriseID matches the one passed
 * in the Intent. notifyDataSet then opens that row once, so a caller can jump straight to one
 * business.
 */
package com.alrirex.activity.user.srd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import com.calvobex.jmsht.pangold.util.AsyncLoader;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.StringUtil;
import com.alrirex.util.SysConstant;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.pull.CustListView;
import com.alrirex.view.pull.PullLoadMoreView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预约服务商家列表
 */
public class SRDOrderServiceActivity extends BaseActivity {

	// 商家集合
	List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
	// 适配器
	SimpleAdapter adapter = null;
	// 分页
	PullLoadMoreView loadMoreView = null;
	// 头像加载
	AsyncLoader loader = null;
	// 列表
	CustListView listView;
	// 需要自动进入的商家ID
	String EnterpriseID = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.srd_manager_order_service);
		// May be null when the Intent carries no EnterpriseID; StringUtil.stringNotNull guards
		// each use.
		EnterpriseID = getIntent().getStringExtra("EnterpriseID");
		loader = new AsyncLoader(this, R.drawable.default_image_01);
		listView = (CustListView) findViewById(R.id.listView1);
		adapter = new SimpleAdapter(this, dataList,
				R.layout.srd_manager_order_service_list_render, new String[] {
						"EnterpriseName", "DistrictName", "Tel",
						"DistanceStr", "BusinessAddress" }, new int[] {
						R.id.txtEnterpriseName, R.id.txtDistrictName,
						R.id.txtTel, R.id.txtDistance, R.id.txtBusinessAddress }) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				final Map<String, String> item = dataList.get(position);
				// 头像加载
				ImageView imageView = (ImageView) view
						.findViewById(R.id.imgHead);
				loader.displayImage(item.get("EnterprisePic"), imageView);
				// ServiceGrade is truncated, e.g. "3.7" gives 3 filled stars. A missing or
				// non-numeric grade, or one above the number of star views, throws; the empty
				// catch leaves the stars as far as they got.
				try {
					// 设置星级
					int ServiceGrade = new Double(item.get("ServiceGrade"))
							.intValue();
					LinearLayout container = (LinearLayout) view
							.findViewById(R.id.contentStar);
					// All stars are reset to the outline icon first, because a recycled row may
					// still show filled stars from another business.
					for (int i = 0; i < container.getChildCount(); i++) {
						ImageView childImg = (ImageView) container
								.getChildAt(i);
						childImg.setImageDrawable(getResources().getDrawable(
								R.drawable.icon_guanzhu_orange));
					}
					for (int i = 0; i < ServiceGrade; i++) {
						ImageView childImg = (ImageView) container
								.getChildAt(i);
						childImg.setImageDrawable(getResources().getDrawable(
								R.drawable.icon_xing_orange));
					}
				} catch (Exception e) {
				}
				// 点击
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						toInfo(item);
					}
				});
				return view;
			}
		};
		loadMoreView = new PullLoadMoreView(this, listView, adapter, dataList);
		loadMoreView.init();
	}

	/**
	 * 转到预约添加页面
	 */
	private void toInfo(Map<String, String> item) {
		Intent intent = new Intent(this, SRDOrderServiceAddActivity.class);
		// 设置商家信息
		for (String key : item.keySet()) {
			intent.putExtra(key, item.get(key));
		}
		intent.putExtra("CityName", getIntent().getStringExtra("CityName"));
		startActivity(intent);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public List getData(int page) {
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("page", page + "");
			// Sends the user's longitude as Map_X and latitude as Map_Y, the same axes used to
			// read each row's coordinates below.
			map.put("EnterpriseType", "E6");// 预约服务
			// 根据当前城市搜索
			map.put("CityName", getIntent().getStringExtra("CityName"));
			map.put("Map_X", SysConstant.currentLng + "");
			map.put("Map_Y", SysConstant.currentLat + "");
			map.put("EnterpriseID", this.EnterpriseID);
			String result = HttpUtil.doPost(this, "Enterprise/GetList", map);
			ActionResult action = ToolUtil.parseResultForPage(result);
			if (action.isSuccess()) {
				for (Map<String, String> item : action.getResultList()) {
					// Row Map_Y is read as latitude and Map_X as longitude; missing or unparsable
					// coordinates leave DistanceStr unset, so that row's distance stays blank.
					try {
						((Map) item).put("DistanceStr", ToolUtil
								.countDistance(""
										+ DistanceUtil.getDistance(
												new LatLng(Double
														.parseDouble(item
																.get("Map_Y")),
														Double.parseDouble(item
																.get("Map_X"))),
												new LatLng(
														SysConstant.currentLat,
														SysConstant.currentLng))));
					} catch (Exception e) {
					}
					// 找到自动进入
					if (StringUtil.stringNotNull(EnterpriseID)
							&& item.get("EnterpriseID").equals(EnterpriseID)) {
						// When several rows match, the last one seen wins; each later page can
						// also replace it while EnterpriseID is still set.
						autoMap = item;
					}
				}
				return action.getResultList();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Row chosen for automatic opening; set in getData and used in notifyDataSet.
	 */
	Map<String, String> autoMap;

	@Override
	public void notifyDataSet() {
		super.notifyDataSet();
		if (StringUtil.stringNotNull(EnterpriseID) && autoMap != null
				&& autoMap.size() > 0) {
			// Clearing EnterpriseID before navigating makes the automatic opening happen once, not
			// on every later data refresh.
			EnterpriseID = "";
			toInfo(autoMap);
		}
	}

}
