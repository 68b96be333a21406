/*
 * Lists car brands under letter headings and, once a model has been chosen for a brand, returns
 * both. LoadDataTask fetches the brands, inserts a header row wherever the first letter changes
 * and fills dataList; the adapter draws both header rows and brand rows from that one list.
 * Tapping a brand remembers it and opens SelectCarType2Activity. When that screen returns a model,
 * onActivityResult merges brand and model into one result and closes. The SlideBar jumps the list
 * to the header of the touched letter.
 */
package com.alrirex.activity.user.apply.srd;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.LoadAndResultView;
import com.alrirex.view.SlideBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择汽车品牌
 * */
public class SelectCarTypeActivity extends BaseActivity{
	public static final int RESULT_CODE_SELECT_SUCCESS=101010;
	
	SlideBar slideBar;
	TextView float_letter;
	ListView listView;
	
	/**
	 * Mixed list: header rows hold only "key" with the letter, while brand rows hold the server
	 * fields such as "id" and "name" and have no "key".
	 */
	List<Map<String, String>> dataList=new ArrayList<Map<String,String>>();
	
	SimpleAdapter adapter=null;
	LoadAndResultView loadAndResultView=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.public_car_type_select);
		slideBar=(SlideBar)findViewById(R.id.slideBar);
		float_letter=(TextView)findViewById(R.id.float_letter);
		listView=(ListView)findViewById(R.id.listView);
		
		adapter=new SimpleAdapter(this, dataList, R.layout.public_car_type_select_render, new String[]{"name"}, new int[]{R.id.txtDesc})
		{
			public android.view.View getView(final int position,android.view.View convertView, android.view.ViewGroup parent) {
				android.view.View view=super.getView(position, convertView, parent);
				
				// Both sections are hidden first because a recycled view may keep the visibility
				// set for a row of the other kind; the if/else then shows exactly one of them.
				view.findViewById(R.id.contentKey).setVisibility(View.GONE);
				view.findViewById(R.id.content).setVisibility(View.GONE);
				
				if(dataList.get(position).get("key")!=null){
					view.findViewById(R.id.contentKey).setVisibility(View.VISIBLE);
					setTextView(R.id.txtKey, dataList.get(position).get("key"),view);
				}else{
					view.findViewById(R.id.content).setVisibility(View.VISIBLE);
					view.findViewById(R.id.content).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							Map<String, String> tempMap=SelectCarTypeActivity.this.dataList.get(position);
							
							Intent intent=new Intent(SelectCarTypeActivity.this,SelectCarType2Activity.class);
							intent.putExtra("id", tempMap.get("id"));
							intent.putExtra("parentName", tempMap.get("name"));
							
							// Kept in fields because the model screen's result carries only the
							// model, while onActivityResult also needs the brand.
							selectCarTypeId=tempMap.get("id");
							selectCarTypeName=tempMap.get("name");
							SelectCarTypeActivity.this.startActivityForResult(intent, 100);
						}
					});
				}
				
				return view;
			};
		};
		
		listView.setAdapter(adapter);
		loadAndResultView=(LoadAndResultView)findViewById(R.id.loadAndResultView);
		//初始化操作
		loadAndResultView.init(this,"正在加载车辆品牌信息...",findViewById(R.id.content));
		
		
		LoadDataTask loadDataTask=new LoadDataTask();
		
		loadAndResultView.showAndStart();
		loadDataTask.execute();
		
		// The letter bubble shows while dragging and hides 100 ms after release or any other
		// action; after that the list scrolls.
		slideBar.setOnTouchLetterChangeListenner(new SlideBar.OnTouchLetterChangeListenner() {
			@Override
			public void onTouchLetterChange(MotionEvent event, String s) {
				float_letter.setText(s);
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						break;
					case MotionEvent.ACTION_MOVE:
						float_letter.setVisibility(View.VISIBLE);
						break;
					case MotionEvent.ACTION_UP:
					default:
						float_letter.postDelayed(new Runnable() {
							@Override
							public void run() {
								float_letter.setVisibility(View.GONE);
							}
						}, 100);
						break;
				}
				try {
					// Scrolls to the first header whose letter matches; a letter with no brands
					// moves nothing, and any exception is ignored.
					for (int i = 0; i < dataList.size(); i++) {
						String letter = dataList.get(i).get("key");
						if (letter != null &&
								letter.equals(s)) {
							listView.setSelection(i);
							break;
						}
					}
				} catch (Exception e) {
				}
            }
		});
	}
	
	//选择的id
	String selectCarTypeId;
	//选择的名称
	String selectCarTypeName;
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code, such as the model screen being left without a choice, keeps this
		// screen open.
		if(resultCode==SelectCarType2Activity.RESULT_CODE_SELECT_SUCCESS){
			if(data!=null){
				// Joins the brand chosen here with the model extras from the child, so the caller
				// gets all four values in one intent.
				Intent intent=new Intent();
				intent.putExtra("selectCarTypeId", selectCarTypeId);
				intent.putExtra("selectCarTypeName", selectCarTypeName);
				
				intent.putExtra("selectCarType2Name", data.getStringExtra("selectCarType2Name"));
				intent.putExtra("selectCarType2Id", data.getStringExtra("selectCarType2Id"));
				setResult(RESULT_CODE_SELECT_SUCCESS,intent);
				finish();
			}
		}
	}
	
	class LoadDataTask extends AsyncTask{
		@Override
		public String doInBackground(String[] params) {
			try {
				dataList.clear();
				Map<String,String> map=new HashMap<String, String>();
				
				String result=HttpUtil.doGetByUrl(SelectCarTypeActivity.this, "http://api.jisuapi.com/car/brand?appkey=YOUR_APP_KEY", map);
				Map bigMap=ToolUtil.jsonToMap(result);
				List<Map<String, String>> tempList=ToolUtil.jsonToList((String) bigMap.get("result"));
				
				List<Map<String, String>> list=new ArrayList<Map<String,String>>();
				// Letter of the previous brand; it starts empty so the first brand always gets a
				// header.
				String shouzimu = "";
				for (Map<String, String> tempMap : tempList) {
					// Takes the uppercased first character of the letter StringUtil derives from
					// the brand name; an empty derived string makes substring throw, which fails
					// the whole load as "error".
					String tempShouzimu=StringUtil.getFirstLetter(tempMap.get("name")).substring(0, 1).toUpperCase();
					// Headers appear only when the letter differs from the previous brand's. Input
					// ordered A, A, B gives header A, two brands, header B, one brand; an order of
					// A, B, A would give a second A header.
					if(!tempShouzimu.equals(shouzimu)){
						Map<String, String> shouzimuMap=new HashMap<String, String>();
						shouzimuMap.put("key", tempShouzimu);
						list.add(shouzimuMap);
						shouzimu=tempShouzimu;
					}
					list.add(tempMap);
				}
				// Built in a local list and added in one step, so dataList gains rows only after
				// the whole reply has been processed.
				dataList.addAll(list);
				return "success";
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "error";
		}
		
		protected void onPostExecute(String result) {
			loadAndResultView.hideAndStop();
			if(result.equals("success")){
				
				if(dataList.size()==0)
					loadAndResultView.showNoneResult("没有找到品牌信息~");
				else
					adapter.notifyDataSetChanged();
			}else if(result.equals("error")){
				loadAndResultView.showNoneResult("加载区域信息失败！");
			}else{
				showTip(result);
			}
		}
	}
}
