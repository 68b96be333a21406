/*
 * Shows two tabs. Tab 0 lists the member's recommended companies, fetched by LoadComplayTask from
 * "My_Business/MyRecEnters_List" as one page of up to 100000 rows. The task posts the member id in
 * the background, turns each status code into display text and appends the phone to the chairman.
 * On the UI thread it then refills dataList2, which adapter2 reads. flag2 limits the tab-0 load to
 * the first selection, made from onCreate. After that, the list reloads only when
 * CompanyAddActivity returns its success code.
 */
package com.alrirex.activity.ziyuan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class CompanyManagerActivity extends BaseActivity {
	LinearLayout content1,content2,tabContent;
	ListView listView2;
	SimpleAdapter adapter2;
	TextView txtTip2;
	/**
	 * Backing list of adapter2; it is only cleared and refilled in place, so the adapter's
	 * reference stays valid.
	 */
	List<Map<String,String>> dataList2 = new ArrayList<Map<String,String>>();
	/**
	 * True until tab 0 is first selected; later selections of tab 0 only switch the tab and do not
	 * reload.
	 */
	boolean flag2 = true;
	/**
	 * Status codes A, F, K, N and S that getRecStatus turns into display text.
	 */
	String RecStatus2_1 = "A";
	String RecStatus2_2 = "F";
	String RecStatus2_3 = "K";
	String RecStatus2_4 = "N";
	String RecStatus2_5 = "S";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ziyuan_company_manager);

		tabContent = (LinearLayout) findViewById(R.id.tabContent);
		listView2 = (ListView) findViewById(R.id.listView2);
		// Keys map to view ids by position, e.g. "Tel" fills txtTel. The getView override returns
		// the parent's view unchanged.
		adapter2 = new SimpleAdapter(this, dataList2,
				R.layout.ziyuan_company_render, new String[]{"EnterpriseName","RecStatus","Chairman","BusinessAddress","Tel"}, new int[]{R.id.txtEnterpriseName,R.id.txtRecStatus,R.id.txtChairman,R.id.txtBusinessAddress,R.id.txtTel}){
					@Override
					public View getView(int position, View convertView,
							ViewGroup parent) {
						convertView = super.getView(position, convertView, parent);
						return convertView;
					}
				};
		listView2.setAdapter(adapter2);
		content1 = (LinearLayout) findViewById(R.id.content1);
		content2 = (LinearLayout) findViewById(R.id.content2);
		txtTip2 = (TextView) findViewById(R.id.txtTip2);
		
		// Called last because setTab and the load use tabContent, content1, content2, txtTip2 and
		// listView2, which must already be found.
		selectTab0(null);
	}

	public void addCompany(View v){
		startActivityForResult(new Intent(this, CompanyAddActivity.class), 100);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked; any result equal to the success code triggers a reload.
		if(resultCode==CompanyAddActivity.RESULT_CODE_ADD_SUCCESS){
			new LoadComplayTask().execute();
		}
	}

	public void selectTab0(View view) {
		setTab(0);
		
		if(flag2){
			flag2 = false;
			txtTip2.setVisibility(View.VISIBLE);
			listView2.setVisibility(View.GONE);
			findViewById(R.id.contentNoResult2).setVisibility(View.GONE);
			new LoadComplayTask().execute();
		}
	}

	public void selectTab1(View view) {
		setTab(1);
	}

	/**
	 * Every child of tabContent is cast to TextView and reset: child 0 gets the left normal
	 * background, child 1 the right one. Only index 0 or 1 gets a selected background and shows a
	 * content panel.
	 */
	private void setTab(int index){
		TextView tv = (TextView) tabContent.getChildAt(index);
		for(int i = 0;i < tabContent.getChildCount();i++){
			TextView txtTab = (TextView) tabContent.getChildAt(i);
			txtTab.setTextColor(getResources().getColor(R.color.gray_text));
			if(i == 0)txtTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_left_normal));
			else if(i == 1)txtTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_right_normal));
		}
		tv.setTextColor(getResources().getColor(R.color.zise_text));
		content1.setVisibility(View.GONE);
		content2.setVisibility(View.GONE);
		if(index == 0){
			tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_left_selected));
			content1.setVisibility(View.VISIBLE);
		}else if(index == 1){
			tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_right_selected));
			content2.setVisibility(View.VISIBLE);
		}
	}

	class LoadComplayTask extends AsyncTask<String, Integer, List<Map<String,String>>>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			txtTip2.setVisibility(View.VISIBLE);
			txtTip2.setText("正在加载企业信息...");
			txtTip2.setTextSize(16);
			listView2.setVisibility(View.GONE);
		}

		@Override
		protected List<Map<String,String>> doInBackground(String... params) {
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("pageIndex", "1");
				map.put("pageSize", "100000");
				// getCurrentUser is called from the background thread here.
				map.put("id", getCurrentUser().get("MemberID"));

				String json = HttpUtil.doPost(CompanyManagerActivity.this, "My_Business/MyRecEnters_List", map);
				// "rows" holds a JSON string that is parsed a second time into the row list.
				Map result = ToolUtil.jsonToMap(json);
				List<Map<String,String>> dataList = ToolUtil.jsonToList((String) result.get("rows"));

				// Example: RecStatus "K" becomes "成功入驻". Chairman "X" with Phone "123" becomes
				// "X(123)"; a missing Phone gives "X(null)" through string concatenation.
				for(Map<String, String> item : dataList){
					item.put("RecStatus", getRecStatus(item.get("RecStatus")));
					item.put("Chairman", item.get("Chairman")+"("+item.get("Phone")+")");
				}
				return dataList;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		/**
		 * An empty or null status and any unknown code all fall back to the pending-review text,
		 * the same as "A".
		 */
		private String getRecStatus(String status) {
			if (!StringUtil.stringNotNull(status)) {
				return "签约待审核";
			}
			if (status.equals(RecStatus2_1)) {// 待审核
				return "签约待审核";
			} else if (status.equals(RecStatus2_2)) {// =F 签约失败
				return "签约失败";
			} else if (status.equals(RecStatus2_3)) {// =K 签约成功
				return "成功入驻";
			} else if (status.equals(RecStatus2_4)) {// =N 待签
				return "待签企业";
			} else if (status.equals(RecStatus2_5)) {// =S 申请中
				return "正在申请";
			}
			return "签约待审核";
		}

		@Override
		protected void onPostExecute(List<Map<String,String>> result) {
			// result is null when loading failed; the tip then shows an error and the list stays hidden.
			if (result == null) {
				txtTip2.setVisibility(View.VISIBLE);
				txtTip2.setText("加载企业信息失败");
				return;
			}
			// Replaced in place before notifying, so adapter2 sees the new rows through the list
			// it already holds.
			dataList2.clear();
			dataList2.addAll(result);
			listView2.setVisibility(View.VISIBLE);
			adapter2.notifyDataSetChanged();
			txtTip2.setVisibility(View.GONE);
		}
	}
}
