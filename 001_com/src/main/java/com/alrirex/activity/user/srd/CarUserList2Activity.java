/*
 * Shows the car-user list grouped by first letter, with a header row before each run of members
 * that share a letter. DataTask posts for the member list, sorts it by MemberName, and builds one
 * flat list that mixes header maps, which hold only "key", with member maps. onPostExecute swaps
 * that list into dataList. The adapter's getView then tells the two kinds apart by the presence of
 * "key" and shows the matching section of a shared row layout. LoadAndResultView shows progress
 * while loading and the empty or failure message afterwards.
 */
package com.alrirex.activity.user.srd;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calvobex.jmsht.pangold.util.AsyncLoader;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.Sort;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.LoadAndResultView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Title: 车友列表
 */
@SuppressLint("ResourceAsColor")
public class CarUserList2Activity extends BaseActivity {
	ListView listView;
	AsyncLoader loaderHead;
	
	List<Map<String,String>> dataList = new ArrayList<Map<String, String>>();
	SimpleAdapter adapter = null;
	LoadAndResultView loadAndResultView = null;
	AsyncLoader loader = null;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_srd_car_user_list);
		
		//1- init loader
		loader = new AsyncLoader(this, R.drawable.default_image_01, false);
		// Loads member head pictures, with the male icon shown as the placeholder.
		loaderHead = new AsyncLoader(this, R.drawable.icon_sex_man, true);
		
		//2- initialize component
		listView = (ListView) findViewById(R.id.listView);
		
		adapter = new SimpleAdapter(this, dataList, R.layout.apply_sod_list_render2,
				new String[]{"MemberName","AuthorizeNo","AgentLevelName","Account","StatusDesc"},
				new int[]{R.id.txtName,R.id.txtAuthorizeNo,R.id.txtAgentLevel,R.id.txtAccount,R.id.txtStatusDesc}){
			// Both sections are hidden first because a recycled view may come from a row of the
			// other kind.
			public View getView(int position, View convertView, ViewGroup parent) {
				//将原Adapter处理完成的视图返回
				View view = super.getView(position, convertView, parent);
				//先隐藏分组和内容
				view.findViewById(R.id.contentKey).setVisibility(View.GONE);
				view.findViewById(R.id.content).setVisibility(View.GONE);
				
				Map<String, String> value = dataList.get(position);
				if(value.get("key") != null){
					//显示分组
					view.findViewById(R.id.contentKey).setVisibility(View.VISIBLE);
					setTextView(R.id.txtKey,dataList.get(position).get("key"),view); 
				}else{
					//显示内容
					view.findViewById(R.id.content).setVisibility(View.VISIBLE);
					
					//设置套餐
					setTextView(R.id.txtAgentLevel, dataList.get(position).get("PackageType") +"套餐" ,view);
					
					ImageView imgHead = (ImageView) view.findViewById(R.id.imgHead);
					loaderHead.displayImage(dataList.get(position).get("MemberPic"), imgHead);
				}
				
				//按申请状态设置颜色
				String status = value.get("ApplyStatus");
				// Header maps have no ApplyStatus, so only member rows get coloured. A status
				// other than A, N, P, S or R keeps whatever colour the recycled view had.
				if (StringUtil.stringNotNull(status)){
					if (value.get("ApplyStatus").equals("A")){
						setTextColor((TextView)view.findViewById(R.id.txtStatusDesc), R.color.green);
					}else if (value.get("ApplyStatus").equals("N") || value.get("ApplyStatus").equals("P")){
						setTextColor((TextView)view.findViewById(R.id.txtStatusDesc), R.color.red);
					}else if (value.get("ApplyStatus").equals("S") || value.get("ApplyStatus").equals("R")){
						setTextColor((TextView)view.findViewById(R.id.txtStatusDesc), R.color.gray);
					}
				}
				
				return view;
			}
			private void setTextColor(TextView view, int value){
				// Converts the colour resource id into a colour value before applying it.
				view.setTextColor(getResources().getColor(value));
			}
		};
		listView.setAdapter(adapter);
		
		//获取数据展示
		loadAndResultView = (LoadAndResultView) findViewById(R.id.loadAndResultView);
		loadAndResultView.init(this, "正在加载车友信息...", listView);
		
		DataTask dataTask = new DataTask();
		loadAndResultView.showAndStart();
		dataTask.execute();
	}
	
	/**
	 * Runs on the project's own AsyncTask type, with doInBackground taking a String array and
	 * returning the result passed to onPostExecute.
	 */
	class DataTask extends com.alrirex.thread.task.AsyncTask{
		List<Map<String, String>> loadedData;

		@Override
		public String doInBackground(String[] params) {
			try {
				Map<String, String> parms = new HashMap<String, String>();
				
				String json = HttpUtil.doPost(CarUserList2Activity.this, "tApplyagent_SRD/IndexJson", parms);
				//返回数据
				List<Map<String, String>> alldata = ToolUtil.parseResultForPage(json).getResultList();
				
				//按字母分组
				List<Map<String, String>> data = new ArrayList<Map<String, String>>();
				Sort st= new Sort(); 
				// The grouping below relies on this order, because it only compares each member's
				// letter with the previous one's. Members with the same letter that are not next
				// to each other get a second header.
				alldata = st.sort(alldata, "MemberName");
				
				//增加分组到数据源
				String key="";
				for(int i=0;i<alldata.size();i++){
					Map<String, String> p = alldata.get(i);
					// The letter is taken from the raw name, before the anonymous replacement
					// below; members without a name are grouped under "#".
					String memberName = p.get("MemberName");
					String keyCode = StringUtil.stringNotNull(memberName) ? StringUtil.getFirstLetter(memberName).substring(0, 1).toUpperCase() : "#";
					// For example, the sorted names Anna, Alex and Bob give [A header, Anna, Alex,
					// B header, Bob].
					if(!keyCode.equals(key)){
						Map<String, String> k = new HashMap<String, String>();
						k.put("key", keyCode);
						data.add(k);
						key = keyCode;
					}
					
					//空处理
					if(!StringUtil.stringNotNull(p.get("Account")))
						p.put("Account", "");
					
					if(!StringUtil.stringNotNull(p.get("MemberName")))
						p.put("MemberName", "【匿名】");
					
					data.add(p);
				}
				
				loadedData = data;
				
				// Any exception, such as a null result list, skips this return and falls through
				// to the failure text.
				return "success";
			} catch (Exception e) {
				e.printStackTrace();
			}
			// onPostExecute treats anything other than "success" as a failure and shows it.
			return "加载车友信息失败";
		}
		
		protected void onPostExecute(String result) {
			loadAndResultView.hideAndStop();
			
			if ("success".equals(result)){
				// The list is cleared before adding, so a reload replaces the old rows rather than
				// appending to them.
				dataList.clear();
				dataList.addAll(loadedData);
				if (dataList.size() > 0){
					adapter.notifyDataSetChanged();
				}else{
					loadAndResultView.showNoneResult("没有查询到车友信息");
				}
			}else{
				showTip(result);
				loadAndResultView.showNoneResult(result);
			}
		}
		
	}
}
