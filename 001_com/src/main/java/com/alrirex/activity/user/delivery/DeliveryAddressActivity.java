/*
 * Shows the user's delivery addresses in a list loaded from the server, and lets them edit, delete
 * or pick a default address. DataTask posts to a search endpoint, builds a "desc" display string
 * for each address and refills dataList, which the SimpleAdapter reads directly. Each row's tap,
 * long press and edit button start SetDefaultTask, DeleteTask or the add/edit screen. Deleting,
 * and a RESULT_OK return from the add/edit screen, both rerun DataTask, while setting a default
 * only updates the IsDefault flags locally and redraws. Each task is started through
 * showWaitTranslate, and its onPostExecute calls hideWait.
 */
package com.alrirex.activity.user.delivery;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeliveryAddressActivity extends BaseActivity 
{
	ListView listView=null;
	SimpleAdapter adapter=null;
	/**
	 * This is the same list object the adapter was built with, so the tasks clear and refill it on
	 * the UI thread rather than reassigning it, then call notifyDataSetChanged.
	 */
	List<Map<String,String>> dataList=new ArrayList<Map<String, String>>();

	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    
	    setContentView(R.layout.delivery_address_list);
	    listView=(ListView)findViewById(R.id.listView);	    
	    adapter=new SimpleAdapter(this, dataList, R.layout.delivery_address_list_render, 	    		
	    		new String[]{"DeliveryName","Contact","desc"},
	    		new int[]{R.id.txtDeliveryName,R.id.txtContact,R.id.txtDesc}
	    ){
	    	// Listeners are attached on every call with the current index captured, so a recycled
	    	// convertView never keeps handlers for the row it showed before.
	    	public View getView(final int index, View convertView, ViewGroup parent) 
	    	{
	    		View view=super.getView(index, convertView, parent);
	    		
	    		view.findViewById(R.id.edit).setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						toDeliveryEdit(index);					
					}
				});
	    		
	    		view.setOnLongClickListener(new View.OnLongClickListener() {
					public boolean onLongClick(View v) {
						
						List<Map<String,String>> dialogList=new ArrayList<Map<String,String>>();
						Map<String,String> item=new HashMap<String,String>();
						item.put("key", "删除");
						dialogList.add(item);
						
						// The dialog offers a single option, so itemClick ignores which and value
						// and deletes the address of the long-pressed row.
						showSelectDialog(null, "key", dialogList, "", true, new OnSelectListener() {
							public void itemClick(int which,String value) 
							{
								Map<String,String> item=dataList.get(index);
								DeleteTask task=new DeleteTask();
								showWaitTranslate("正在删除收货地址...", task);
								task.execute(new String[]{item.get("DeliveryAddrID")});
								
							}
						});
						
						return true;
					}
				});
	    		
	    		view.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						SetDefaultTask task=new SetDefaultTask();
						showWaitTranslate("正在设置默认地址...",task);
						task.execute(new String[]{dataList.get(index).get("DeliveryAddrID")});
					}
				});
	    		
	    		// Only the exact string "1" shows the default marker, and any other value hides
	    		// it, so recycled rows are reset either way.
	    		if( dataList.get(index).get("IsDefault").equals("1") ){
	    			view.findViewById(R.id.contentDefault).setVisibility(View.VISIBLE);
	 	    	}else{
	 	    		view.findViewById(R.id.contentDefault).setVisibility(View.GONE);
	 	    	}
	    		
    			return view;
    		}
    	};
    	
    	listView.setAdapter(adapter);
    	DataTask task=new DataTask();
    	showWaitTranslate("正在加载收货地址...", task);
    	task.execute(new String[]{});
    }
    
	// 添加按钮
    public void toDeliveryAdd(View view)
	{
		Intent intent = new Intent(this, DeliveryAddressAddActivity.class);
		intent.putExtra("option", "add");
		intent.putExtra("mNewOrOldAddress", "0");
		// Edit uses the same request code 100, and onActivityResult ignores the code and reloads
		// whenever the result is RESULT_OK.
		startActivityForResult(intent, 100);
	}
    
	// 修改按钮 
	public void toDeliveryEdit(int index)
	{
		//数据传输过去
		Intent intent = new Intent(this,DeliveryAddressAddActivity.class);
		intent.putExtra("option", "edit");
		intent.putExtra("mNewOrOldAddress", "0");
		Map<String,String> item=dataList.get(index);
		// Every field of the row is copied as a string extra so the edit screen can prefill its
		// form. This includes DeliveryAddrID and the derived "desc".
		for( String key: item.keySet() ){
			intent.putExtra(key, item.get(key));
		}
		startActivityForResult(intent, 100);
	}
    
	
	protected void onActivityResult(int requestCode,int resultCode,Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		if( resultCode==RESULT_OK ){
			DataTask task=new DataTask();
	    	showWaitTranslate("正在更新收货地址...", task);
	    	task.execute(new String[]{});
		}
	}
	
	// 设置默认地址task
	class SetDefaultTask extends AsyncTask<String,Integer,String>
	{
		String addrId=null;

		protected String doInBackground(String... params) {
			// The id is kept on the task so onPostExecute can find which row to mark as default.
			addrId=params[0];
			try{
				Map<String,String> schme=new HashMap<String,String>();
				schme.put("AddrId", params[0]);
				ActionResult result=ToolUtil.parseResult(HttpUtil.doPost(DeliveryAddressActivity.this,
						"My_Security/UpdateDefaultAddress", schme));
				if( result.isSuccess() ){
					return "success";
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			// An unsuccessful result and an exception both end here as "false", so onPostExecute
			// shows the same failure tip for either.
			return "false";
		}

		protected void onPostExecute(String result) 
		{
			hideWait();
			if( result.equals("success") ){
				showTip("默认地址设置成功");
				// Every row is first cleared to "0", then matching rows are set to "1". For
				// example, with rows 5 and 9 and addrId "9", row 5 ends "0" and row 9 ends "1".
				for( int i=0; i<dataList.size(); i++ ){
					Map<String,String> item=dataList.get(i);
					item.put("IsDefault", "0");
					
					if( item.get("DeliveryAddrID").equals(addrId) ){
						item.put("IsDefault", "1");
					}
				}
				adapter.notifyDataSetChanged();
			}
			else{
				showTip("默认地址设置失败");
			}
		}
	}

	// 删除收货地址 task
	class DeleteTask extends AsyncTask<String ,Integer ,String>
	{
		@Override
		protected String doInBackground(String... params) {
			try{
				Map<String,String> schme=new HashMap<String,String>();
				schme.put("id",params[0]);
				ActionResult result=ToolUtil.parseResult(HttpUtil.doPost(DeliveryAddressActivity.this,
						"My_Security/DeliveryAddressDel", schme));
				if(result.isSuccess()){
					return "success";
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			// Failure is signalled by null here, unlike SetDefaultTask, which is why onPostExecute
			// checks for null before comparing.
			return null;
		}

		@Override
		protected void onPostExecute(String result) 
		{
			hideWait();
			if( result!=null && result.equals("success")){
				showTip("删除成功！");				
				// The list is reloaded from the server rather than removing the row locally, so it
				// matches the server's state after the delete.
				DataTask task=new DataTask();
		    	showWaitTranslate("正在更新收货地址...", task);
		    	task.execute(new String[]{});
			}else
				showTip("删除失败！");
		}
	}
	
	// 刷新列表task
	class DataTask extends AsyncTask<String, Integer, List<Map<String,String>> >
	{
		protected List<Map<String, String>> doInBackground(String... params) 
		{
			try{
				// An empty argument map is posted, so the search sends no filters.
				HashMap<String,String> args=new HashMap<String,String>();
				ActionResult result=ToolUtil.parseResult(
						HttpUtil.doPost(DeliveryAddressActivity.this,"My_Security/Search",args));
				if(result.isSuccess()){
					List<Map<String,String>> res=ToolUtil.jsonToList(result.getMessage());
					
					for( Map<String,String> item: res ){
						// The region names are joined with no separator, followed by five spaces,
						// the address content, four spaces and the postcode label.
						String _desc=item.get("ProvinceName")+item.get("CityName")+item.get("DistrictName")+item.get("StreetName")
								+ "     "+item.get("AddrConent")+"    邮编："+item.get("AddrPostCode");
						item.put("desc", _desc);
					}
					
					return res;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(List<Map<String, String>> result) 
		{
			hideWait();
			// A failed load keeps the current list and tells the user.
			// result is null when loading failed
			if( result!=null ){
				dataList.clear();
				dataList.addAll(result);
			}else{
				showTip("加载收货地址失败");
			}
			// This runs on both branches, so after a failure the unchanged list is simply redrawn.
			adapter.notifyDataSetChanged();
		}
	}
}
