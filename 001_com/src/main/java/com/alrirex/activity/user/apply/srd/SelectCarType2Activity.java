/*
 * Lists the car models under one brand and returns the chosen model's id and name. onCreate reads
 * the brand id and name from the intent, binds the adapter to dataList and starts LoadDataTask,
 * which fetches the brand's series groups into busiList. When loading succeeds, the first group is
 * shown through changeBusiList, which copies that group's "carlist" JSON into dataList.
 * showBusiList opens a drop-down of all groups so the user can switch. Tapping a model row sets
 * RESULT_CODE_SELECT_SUCCESS with the id and name extras and closes the screen.
 */
package com.alrirex.activity.user.apply.srd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.PopUtil;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.LoadAndResultView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择车辆品牌型号
 * */
public class SelectCarType2Activity extends BaseActivity{
	public static final int RESULT_CODE_SELECT_SUCCESS=101011;

	ListView listView;
	
	/**
	 * Series groups from the server; each map holds at least "id", "name" and a "carlist" JSON
	 * string of models.
	 */
	List<Map<String, String>> busiList=new ArrayList<Map<String,String>>();
	/**
	 * Rows shown by the adapter; changeBusiList replaces them as a whole rather than appending.
	 */
	List<Map<String, String>> dataList=new ArrayList<Map<String,String>>();
	
	SimpleAdapter adapter=null;
	LoadAndResultView loadAndResultView=null;
	PopUtil popUtil=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.public_car_type2_select);
		listView=(ListView)findViewById(R.id.listView);
		
		//设置头部为上级的名称
		setTextView(R.id.txtTitle, getIntent().getStringExtra("parentName"));
		
		adapter=new SimpleAdapter(SelectCarType2Activity.this, dataList, R.layout.public_car_type2_select_render, new String[]{"name"}, new int[]{R.id.txtDesc})
		{
			public android.view.View getView(final int position,android.view.View convertView,ViewGroup parent) {
				final View view=super.getView(position, convertView, parent);
				
				view.findViewById(R.id.content).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// Reads the row by position at click time, so it reflects dataList as it
						// stands after any group switch.
						Map<String, String> tempMap=SelectCarType2Activity.this.dataList.get(position);
						Intent intent=new Intent();
						intent.putExtra("selectCarType2Id", tempMap.get("id"));
						intent.putExtra("selectCarType2Name", tempMap.get("name"));
						
						setResult(RESULT_CODE_SELECT_SUCCESS,intent);
						finish();
					}
				});
				
				return view;
			};
		};
		
		listView.setAdapter(adapter);
		loadAndResultView=(LoadAndResultView)findViewById(R.id.loadAndResultView);
		//初始化操作
		loadAndResultView.init(this,"正在加载车辆品牌信息...",listView);
		
		
		
		LoadDataTask loadDataTask=new LoadDataTask();
		loadAndResultView.showAndStart();
		loadDataTask.execute();
		
		//弹窗工具类
		popUtil=new PopUtil(this);
		
	}
	/**
	 * 显示上级菜单
	 * @param view
	 */
	public void showBusiList(View view){
		View popView=getLayoutInflater().inflate(R.layout.public_car_type2_select_pop, null);
		
		popView.findViewById(R.id.content3).setVisibility(View.GONE);
		
		// Removes any children content2 has from its layout, so it ends up holding one item per
		// group.
		final LinearLayout content2=(LinearLayout)popView.findViewById(R.id.content2);
		content2.removeAllViews();
		if(busiList!=null && busiList.size()>0){
			
			for (final Map<String, String> map : busiList) {
				
				final View itemView=getLayoutInflater().inflate(R.layout.public_car_type2_select_pop_item, null);
				
				setTextView(R.id.txtDesc, map.get("name"),itemView);
				itemView.findViewById(R.id.txtDesc).setTag(map.get("id"));
				itemView.findViewById(R.id.txtDesc).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Uses the map captured for this item to switch the list to its group,
						// then closes the popup.
						changeBusiList(map.get("id"),map.get("name"));
						popUtil.hide();
					}
				});
				
				content2.addView(itemView);
			}
		}
		
		popUtil.showAsDropDown(popView, findViewById(R.id.contentTitleBlue));
	}
	/**
	 * Looks up a group by id, shows its name as the title and replaces the list with its models.
	 * Every matching group is applied in turn, so with duplicate ids the last one wins. When
	 * nothing matches, or busiList is empty, only a tip is shown and the list is left unchanged.
	 */
	private void changeBusiList(String id,String name){
		boolean flag=false;
		if(busiList!=null && busiList.size()>0){
			for (Map<String, String> map : busiList) {
				if(map.get("id").equals(id)){
					flag=true;
					setTextView(R.id.txtTitle, name);
					String carList=map.get("carlist");
					
					dataList.clear();
					dataList.addAll(ToolUtil.jsonToList(carList));
					adapter.notifyDataSetChanged();
				}
			}
		}
		if(!flag)
			showTip("没有找到车辆型号信息");
	}
	
	class LoadDataTask extends AsyncTask{
		@Override
		public String doInBackground(String[] params) {
			try {
				// Cleared before the fetch so a failed load leaves no old models behind.
				dataList.clear();
				Map<String,String> map=new HashMap<String, String>();
				
				// Brand id from the calling screen, sent as parentid.
				String id=getIntent().getStringExtra("id");
				
				
				String result=HttpUtil.doGetByUrl(SelectCarType2Activity.this, 
						"http://api.jisuapi.com/car/carlist?appkey=YOUR_APP_KEY&parentid="+id, map);
				
				// The reply's "result" field holds the groups as a JSON string; if it is missing
				// or cannot be parsed, the exception makes the task return "error".
				Map bigMap=ToolUtil.jsonToMap(result);
				List<Map<String, String>> tempList=ToolUtil.jsonToList((String) bigMap.get("result"));
				busiList.addAll(tempList);
				return "success";
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "error";
		}
		
		protected void onPostExecute(String result) {
			loadAndResultView.hideAndStop();
			if(result.equals("success")){
				// Shows the first group by default, so after loading the list holds that group's
				// models.
				if(busiList.size()>0)
					changeBusiList(busiList.get(0).get("id"),busiList.get(0).get("name"));
				
				// An empty list here means either no groups came back or the first group had no
				// models.
				if(dataList.size()==0)
					loadAndResultView.showNoneResult("没有找到型号信息~");
				else
					adapter.notifyDataSetChanged();
			}else if(result.equals("error")){
				loadAndResultView.showNoneResult("加载型号信息失败！");
			}else{
				showTip(result);
			}
		}
	}
}
