/*
 * Lists enterprises for signing, fetched ten per page from "My_Office/EnterSigning" with the
 * filters kept in the shared params map, and reloads through PullLoadMoreView whenever a filter
 * changes. Rows with status "S" show a 24-hour countdown. Their clock views are gathered in
 * clocks, a background thread posts one message per clock each second, and the handler recomputes
 * the time left from each view's tag. Tapping a row opens CompanyInfoActivity, or
 * CompanySignActivity for "S" rows, passing every row field as an extra; a RESULT_OK return
 * reloads the list. LoadStatusDataTask fetches the status filter options once.
 */
package com.alrirex.activity.ziyuan.sign;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.PopUtil;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.pull.CustListView;
import com.alrirex.view.pull.PullLoadMoreView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompanyListActivity extends BaseActivity {
	CustListView listView;
	SimpleAdapter statusAdapter;
	ListView statusListView;
	PopUtil popUtil;
	TypeListView typeListView;
	
	List<Map<String, String>> dataList=new ArrayList<Map<String,String>>();
	SimpleAdapter adapter=null;
	PullLoadMoreView loadMoreView=null;
	/**
	 * TextViews that were bound to an "S" row at least once; a message's what value is an index
	 * into this list.
	 */
	List<TextView> clocks=new ArrayList<TextView>();
	/**
	 * Query sent with every page request, so a filter stays in force across reloads until it is
	 * overwritten.
	 */
	Map<String, String> params=new HashMap<String, String>();
	/**
	 * Volatile so the ticker thread sees the flag that onDestroy sets.
	 */
	private volatile boolean destroyed=false;
    Handler handler=new Handler(){
        public void handleMessage(Message msg) {
			try {
	            // The tag holds the start time set in getView; a view without a tag throws, and
	            // the exception is swallowed.
	            TextView textView=clocks.get(msg.what);
				String startTime=textView.getTag().toString();
				String nowTime=ToolUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss");
	            textView.setText("剩余签约时间："+countMills(startTime, nowTime));
			} catch (Exception e) {}
        }
    };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ziyuan_sign_company_list);
		listView=(CustListView)findViewById(R.id.listView1);
		adapter=new SimpleAdapter(this, dataList, R.layout.ziyuan_sign_company_list_render, new String[]{"EnterpriseName", "ChairmanStr", "RecStatus2Str"}, new int[]{R.id.txtEnterpriseName, R.id.txtChairman, R.id.txtRecStatus2}){
			public View getView(final int index, View convertView, ViewGroup parent) {
				View view=super.getView(index, convertView, parent);
				ImageView imgHead=(ImageView)view.findViewById(R.id.imgHead);
				TextView txtClock=(TextView)view.findViewById(R.id.txtClock);
				Map<String, String> item=dataList.get(index);
				view.findViewById(R.id.contentClock).setVisibility(View.GONE);
				// The contains check keeps a recycled view from being added twice, so each
				// distinct view gets one message per tick.
				if(!clocks.contains(txtClock)&&item.get("RecStatus2")!=null&&item.get("RecStatus2").equals("S")){
					clocks.add(txtClock);
				}
				if(item.get("RecStatus2")!=null&&item.get("RecStatus2").equals("S")){
					// The tag is the start of the 24-hour window, in the form countMills parses.
					txtClock.setTag(item.get("ModiDate").replaceAll("T", " "));
					view.findViewById(R.id.contentClock).setVisibility(View.VISIBLE);
				}else {					
					view.findViewById(R.id.contentClock).setVisibility(View.GONE);
				}
				view.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						Intent intent=new Intent(CompanyListActivity.this, CompanyInfoActivity.class);					
						Map<String, String> item=dataList.get(index);
						for(String key:item.keySet()){
							intent.putExtra(key, item.get(key));							
						}
						// The same extras go to CompanySignActivity for rows still being applied
						// for.
						if(item.get("RecStatus2")!=null&&item.get("RecStatus2").equals("S")){
							intent.setClass(CompanyListActivity.this, CompanySignActivity.class);							
						}
						// Request code 100 is not checked in onActivityResult; only the result
						// code matters there.
						startActivityForResult(intent, 100);
					}
				});
				return view;
			}
		};
		loadMoreView=new PullLoadMoreView(this, listView, adapter, dataList);
		loadMoreView.init();
		// refreshes every countdown clock once a second
		new Thread(){
            public void run() {
                // Each second it sends one message per tracked clock, until the screen closes.
                while (!isFinishing()&&!destroyed) {
                    try {
                        Thread.sleep(1000);
                        // clocks.size() is read on every tick, so clocks added after the thread
                        // starts also get updates.
                        for (int i = 0; i < clocks.size(); i++) {
                            handler.sendEmptyMessage(i);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }.start();
		popUtil=new PopUtil(this);
		new LoadStatusDataTask().execute();
		typeListView=new TypeListView(this);
	}
	
	// time left until 24 hours after startTime, counted from nowTime
	private String countMills(String startTime,String nowTime){
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date begin = sdf.parse(startTime);
			// The deadline is 24 hours after the start time.
			begin.setHours(begin.getHours()+24);
			Date end=sdf.parse(nowTime);
            long mills=begin.getTime()-end.getTime();
			
			// Example: a start 30 min 15 s before now leaves 84,585,000 ms, giving day 0, hour 23,
			// min 29, s 45, shown as "23小时29分45秒".
			long day = mills / (24 * 60 * 60 * 1000);
			long hour = (mills / (60 * 60 * 1000) - day * 24);
			long min = ((mills / (60 * 1000)) - day * 24 * 60 - hour * 60);
			long s = (mills / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
			// Past the deadline, mills is negative and every part truncates to zero or below, so
			// the clock shows zero instead of negative values.
			if(hour<=0&&min<=0&&s<=0){
				return "0小时0分0秒";				
			}
			return hour+"小时"+min+"分"+s+"秒";
		} catch (Exception e) {}
		// "0" is returned only when a time fails to parse.
		return "0";
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK){
			loadMoreView.reload();
		}
	}
	@Override
	protected void onDestroy() {
		// Stops the ticker loop and drops queued tick messages.
		destroyed=true;
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	public void showPop(View v){
		View popView=getLayoutInflater().inflate(R.layout.public_pop_slide_list, null);
		statusListView=(ListView)popView.findViewById(R.id.listView);
		// Built fresh on each tap over statusDataList; if LoadStatusDataTask finishes while the
		// popup is open, its notifyDataSetChanged fills the list in.
		statusAdapter=new SimpleAdapter(this, statusDataList, R.layout.public_pop_slide_list_render, new String[]{"BusinDictName"}, new int[]{R.id.txtDesc}){
			public View getView(final int index, View convertView, ViewGroup parent) {
				View view=super.getView(index, convertView, parent);
				view.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						setTextView(R.id.txtTitle, statusDataList.get(index).get("BusinDictName"));	
						// The picked BusinDictCd becomes the "status" filter for the reload.
						params.put("status", statusDataList.get(index).get("BusinDictCd"));
						popUtil.hide();
						loadMoreView.reload();
					}
				});
				return view;
			}
		};
		statusListView.setAdapter(statusAdapter);
		popUtil.showAsDropDown(popView, findViewById(R.id.contentBar));
	}
	public void showTypePop(View v){
		typeListView.init();
		popUtil.showAsDropDown(typeListView.getView(), findViewById(R.id.contentBar));
	}
	public void search(View v){
		params.put("search", getTextView(R.id.txtSearch).getText().toString());
		loadMoreView.reload();
	}
	public void setType(View v){
		// The enterprise class comes from the clicked view's tag.
		params.put("EnterpriseClass", v.getTag().toString());
		loadMoreView.reload();
		popUtil.hide();
	}
	@Override
	public List<Map<String, String>> getData(int page) {
		try {
			params.put("page", page+"");
			params.put("row", "10");
			String resultStr=HttpUtil.doPost(CompanyListActivity.this, "My_Office/EnterSigning", params);
			ActionResult result=ToolUtil.parseResultForPage(resultStr);
			DecimalFormat df=new DecimalFormat("0.00");
			if(result.isSuccess()){
				if(page==1){
					loadMoreView.setDataCount(result.getTotal());								
				}
				List<Map<String, String>> resultList=result.getResultList();
				if(resultList!=null&&resultList.size()>0){
					for (Map<String, String> map : resultList) {
						// These derived keys are the ones the adapter binds, besides
						// EnterpriseName.
						map.put("ChairmanStr", "联系人："+map.get("Chairman")+"("+map.get("Phone")+")");
						map.put("RecStatus2Str", countStatus(map.get("RecStatus2")));
					}
				}
				return result.getResultList();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	private String countStatus(String status){
		if(status==null){
			return "待签企业";
		}
		if(status.equals("N")){
			return "待签企业";
		}
		else if(status.equals("S")){
			return "正在申请";			
		}
		else if(status.equals("A")){
			return "签约待审核";			
		}
		else if(status.equals("F")){
			return "签约失败";			
		}
		else if(status.equals("K")){
			return "成功入驻";			
		}
		return "待签企业";
	}
	/**
	 * Status filter options, filled once from the server.
	 */
	List<Map<String, String>> statusDataList=new ArrayList<Map<String,String>>();
	class LoadStatusDataTask extends AsyncTask{
		List<Map<String, String>> rows;
		@Override
		public String doInBackground(String... params) {
			try {
				Map<String, String> map=new HashMap<String, String>();
				String resultStr=HttpUtil.doPost(CompanyListActivity.this, "My_Office/GetRecStatus", map);
				ActionResult result=ToolUtil.parseResult(resultStr);
				if(result.isSuccess()){
					rows = result.getResultList();
					return "success";
				}else{
					return result.getMessage();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "error";
		}
		@Override
		protected void onPostExecute(String result) {
			if(result.equals("success")){
				// addAll appends; the task runs once, from onCreate, so the options are not
				// doubled.
				statusDataList.addAll(rows);
				if(statusAdapter!=null){
					statusAdapter.notifyDataSetChanged();
				}
			}else if(result.equals("error")){
				showTip("加载状态信息失败");
			}else {
				showTip(result);						
			}
		}
	}
}
