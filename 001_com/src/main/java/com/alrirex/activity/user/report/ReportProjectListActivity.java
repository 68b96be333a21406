/*
 * Shows the signed-in user's experience-report projects as a list, each row showing a cycle image,
 * the goods picture and a tap target that opens the report detail. onCreate builds the adapter
 * over the shared dataList, then starts DataTask behind a wait dialog. DataTask fetches the
 * projects, derives status, amount and date text for each one off the UI thread, and hands them
 * back through loadedList. onPostExecute then appends them to dataList and refreshes the adapter.
 * The row views read keys that DataTask adds, so rows are only drawn after the task has filled the
 * list.
 */
package com.alrirex.activity.user.report;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.thread.task.AsynImageLoader;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Title: 体验报告-项目列表
 */
public class ReportProjectListActivity extends BaseActivity {
	/**
	 * Backing list of the adapter; it is written only on the UI thread in onPostExecute, never
	 * from the background thread.
	 */
	List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
	SimpleAdapter adapter;
	
	//下载图片工具类
	AsynImageLoader imageLoader = new AsynImageLoader(false, null);
	//将已下载的图片的ImageView及Bitmap加入到此集合，通过图片的url地址
	Map<String, Bitmap> listViewBitmap = new HashMap<String, Bitmap>();
	
	ListView listView;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_report_project_list);
		
		//初始化
		listView = (ListView) findViewById(R.id.listView);
		
		//ListView数据展示
		adapter = new SimpleAdapter(this, 
				dataList, 
				R.layout.user_report_project_list_render,
				new String[] { "GoodsName", "ExperDateStr", "Status", "Amount", "OrderNo"}  , 
				new int[] { R.id.txtGoodsName, R.id.txtExperDate, R.id.txtStatus, R.id.txtAmount, R.id.txtOrderNo }  ){
			// position is final because the click listener reads dataList at that index later,
			// when the row is tapped.
			public View getView(final int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				
				//单击查看体验报告
				view.findViewById(R.id.content).setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						Intent detailIntent = new Intent(ReportProjectListActivity.this, ReportDetailActivity.class);
						detailIntent.putExtra("ExperReport", dataList.get(position).get("ExperReport"));
						detailIntent.putExtra("GoodsID", dataList.get(position).get("GoodsID"));
						startActivity(detailIntent);
					}
				});
				
				//显示周期
				int num = Integer.parseInt(dataList.get(position).get("ExperNum"));
				ImageView img = (ImageView) view.findViewById(R.id.imgZhouqi);
				// Values 0 and 1 share the same drawable. Any value outside 0 to 7 leaves the
				// ImageView as it was, which on a recycled row is the previous row's image.
				if (num == 0){
					img.setImageDrawable(getResources().getDrawable(R.drawable.tiyan_01));
				} else if (num == 1){
					img.setImageDrawable(getResources().getDrawable(R.drawable.tiyan_01));
				} else if (num == 2){
					img.setImageDrawable(getResources().getDrawable(R.drawable.tiyan_02));
				} else if (num == 3){
					img.setImageDrawable(getResources().getDrawable(R.drawable.tiyan_03));
				} else if (num == 4){
					img.setImageDrawable(getResources().getDrawable(R.drawable.tiyan_04));
				} else if (num == 5){
					img.setImageDrawable(getResources().getDrawable(R.drawable.tiyan_05));
				} else if (num == 6){
					img.setImageDrawable(getResources().getDrawable(R.drawable.tiyan_06));
				} else if (num == 7){
					img.setImageDrawable(getResources().getDrawable(R.drawable.tiyan_07));
				}
				
				//显示商品图片
				ImageView imgGoodsIcon = (ImageView) view.findViewById(R.id.imgGoodsIcon);
				String picUrl = "http://admin.app.example/" + dataList.get(position).get("HomePic");
				// The tag records the URL this row asked for, set before the asynchronous load
				// starts. Fetched bitmaps are kept in listViewBitmap by that URL.
				imgGoodsIcon.setTag(picUrl);
				imageLoader.showImageAsyn(listViewBitmap, imgGoodsIcon, picUrl, R.drawable.default_image_01);
				
				return view;
			}
		};
		listView.setAdapter(adapter);
		

		//加载数据
		DataTask dataTask = new DataTask();
		// The wait dialog is shown before execute so it is already up when the task finishes and
		// hideWait runs.
		showWaitTranslate("正在加载体验报告项目信息...", dataTask);
		dataTask.execute();
	}
	
	/**
	 * Loads and enriches the project list; the String result tells onPostExecute which branch to
	 * take.
	 */
	class DataTask extends AsyncTask<String, Integer, String> {
		List<Map<String, String>> loadedList;

		protected String doInBackground(String... params) {
			try {
				//请求参数
				Map<String, String> postParams = new HashMap<String, String>();
				
				//请求并取得结果
				String json = HttpUtil.doPost(ReportProjectListActivity.this, "GoodsExperReport/GetExperReport", postParams);
				//请求结果转换
				ActionResult result = ToolUtil.parseResult(json);
				
				if(result.isSuccess()){
					//返回的消息Message转JSON格式，即多条数据
					result.setResultList(ToolUtil.jsonToList(result.getMessage()));
					
					for(Map<String, String> p : result.getResultList()){
						try{
							String experReport = p.get("ExperReport");//体验报告
							//取报告最新一条
							List<Map<String, String>> reportList = ToolUtil.jsonToList(experReport);
							// Takes the last entry as the latest report and merges its fields into
							// the project map, where they overwrite keys of the same name. An
							// empty report list throws here, and the project is kept without the
							// fields added below.
							Map<String, String> latestExper = reportList.get(reportList.size() - 1);
							p.putAll(latestExper);
							
							//判断循环内容，追加状态
							int reportExperNum = reportList.size();
							int experNum = Integer.parseInt(p.get("PeriodNum"));
							// For example, 3 reports with PeriodNum "3" gives 体验完成, and 2 of 3
							// gives 体验中.
							if (reportExperNum == experNum){
								p.put("Status", "体验完成");
							}else{
								p.put("Status", "体验中");
							}
							
							//追加体验费 总金额
							double amount = Double.parseDouble(p.get("ExperAmt")) * reportList.size();
							p.put("Amount", "已返体验金：" + amount);
							
							//转换日期格式
							String start = ToolUtil.convertTime(p.get("ExperDate"), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
							p.put("ExperDateStr", "上次体验：" + start);
						}catch(Exception e){
							//解析最新一条体验报告错误，不影响报告列表展示
							continue; 
						}
					}
					//服务端查询后Message返回元素的集合
					loadedList = result.getResultList();
					
					return "success";
				}else
					//失败时同样按成功返回，列表保持为空
					return "success";
				} catch (Exception e) {
					e.printStackTrace();
					return "error";
				}
		}

		protected void onPostExecute(String result) {
			hideWait();
			
			// A server-side failure also arrives as "success" with loadedList still null, so
			// nothing is added and the list stays as it was.
			if (result.equals("success")) {
				//显示查询结果
				if (loadedList != null) {
					dataList.addAll(loadedList);
				}
				adapter.notifyDataSetChanged();
			}else if(result.equals("error")){
				showTip("加载体验项目信息失败！");
			}else{
				showTip(result);
			}
		}
	}

}
