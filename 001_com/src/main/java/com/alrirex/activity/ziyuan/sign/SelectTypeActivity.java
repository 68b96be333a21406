/*
 * Loads the industry categories from the server in the background, then builds one row per
 * top-level class with an icon and a list of its child classes. Each row and child text view
 * carries a comma-joined tag. setType splits the tag of the view it receives and returns the IDs
 * and names to the caller under RESULT_CODE_SELECT_SUCCESS.
 */
package com.alrirex.activity.ziyuan.sign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.LoadAndResultView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectTypeActivity extends BaseActivity{
	
	/**
	 * Callers test for this result code instead of RESULT_OK, and CompanySignActivity checks it
	 * before it checks RESULT_OK.
	 */
	public static final int RESULT_CODE_SELECT_SUCCESS=100075;
	
	LinearLayout content;
	/**
	 * Filled once in doInBackground and read on the main thread only after onPostExecute calls
	 * notifyDataList.
	 */
	List<Map<String,String>> dataList=new ArrayList<Map<String,String>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ziyuan_sign_company_select_type);
		
		content=(LinearLayout)findViewById(R.id.content);
		loadAndResultView=(LoadAndResultView)findViewById(R.id.loadAndResultView);
		loadAndResultView.init(this, "正在加载任务信息...",content);
		
		LoadTypeDataTask task=new LoadTypeDataTask();
		loadAndResultView.showAndStart();
		task.execute();
	}
	
	LoadAndResultView loadAndResultView=null;
	/**
	 * 加载行业分类数据
	 *
	 */
	class LoadTypeDataTask extends AsyncTask{
		@Override
		public String doInBackground(String... arg0) {
			try {
				HashMap<String,String> map=new HashMap<String, String>();
				ActionResult result=ToolUtil.parseResult(HttpUtil.doPost(SelectTypeActivity.this,"My_Office/GetEnterClass", map));
				if (result.isSuccess()) {
					// A failed result leaves the list empty and returns the server message, which
					// is then shown as a tip.
					dataList.addAll(result.getResultList());
					return "success";
				}else {
					return result.getMessage();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return "error";
			}
		}
		@Override
		protected void onPostExecute(String result) {
			loadAndResultView.hideAndStop();
			if(result.equals("success")){
				// An empty but successful load shows the no-result view instead of building rows.
				if (dataList.size()>0) {
					notifyDataList();
				}else {
					loadAndResultView.showNoneResult("没有查询到行业分类");
				}
			}else if(result.equals("error"))
				showTip("加载行业分类信息失败");
			else
				showTip(result);
		};
	}
	
	public void notifyDataList() {
		if (content!=null) {
			content.removeAllViews();
			for (int i = 0; i < dataList.size(); i++) {
				Map<String, String> map=dataList.get(i);
				View item=this.getLayoutInflater().inflate(R.layout.ziyuan_sign_company_type_list_render, null);
				// Only the part after '|' in ClassName is shown, but the tags keep the full name,
				// which CompanySignActivity splits again.
				setTextView(R.id.txtTypeFirst, map.get("ClassName").split("\\|")[1],item);
				// The parent tag has two fields and each child tag has four; setType tells them
				// apart by field count, so IDs and names must not contain commas for the fields to
				// line up.
				item.findViewById(R.id.contentType).setTag(map.get("ClassID")+","+map.get("ClassName"));
				int icon=getIcon(map.get("ClassID"));
				if(icon!=0)((ImageView)item.findViewById(R.id.imgHead)).setImageDrawable(getResources().getDrawable(icon));
				LinearLayout lineBreakLayout=(LinearLayout)item.findViewById(R.id.lineBreakLayout);
				
				// ChildList arrives as a JSON string and is parsed into one map per child class.
				List<Map<String, String>> childList=ToolUtil.jsonToList(map.get("ChildList"));
				lineBreakLayout.removeAllViews();
				
				for (Map<String, String> map2 : childList) {
					TextView text = (TextView) getLayoutInflater().inflate(R.layout.ziyuan_sign_company_type_list_text_render, null);
			        text.setText(map2.get("C_ClassName"));
			        text.setTag(map.get("ClassID")+","+map2.get("C_ClassID")+","+map.get("ClassName")+","+map2.get("C_ClassName"));
			        lineBreakLayout.addView(text);
				}
				content.addView(item);
			}
		}
	}
	
	/**
	 * With a two-field parent tag, no child extras are returned, so CompanySignActivity sets
	 * ChildEnterClassID to null and apply asks for a category again.
	 */
	public void setType(View view) {
		String [] tags=view.getTag().toString().split(",");
		Intent intent=new Intent();
		if(tags.length==2){
			intent.putExtra("EnterClassID", tags[0]);
			intent.putExtra("EnterClassName", tags[1]);
		}else{
			intent.putExtra("EnterClassID", tags[0]);
			intent.putExtra("ChildEnterClassID", tags[1]);
			intent.putExtra("EnterClassName", tags[2]);
			intent.putExtra("ChildEnterClassName", tags[3]);
		}
		setResult(RESULT_CODE_SELECT_SUCCESS,intent);
		finish();
	}
	
	/**
	 * Maps class IDs "1" to "12" to drawables; null or any other ID returns 0, and the caller then
	 * leaves the layout's default image in place.
	 */
	private int getIcon(String classId){
		if (classId!=null) {
			if (classId.equals("1")) {
				return R.drawable.exp_icon_shishangfang;
			} else if (classId.equals("2")) {
				return R.drawable.exp_icon_meishijie;
			} else if (classId.equals("3")) {
				return R.drawable.exp_icon_wenxinju;
			} else if (classId.equals("4")) {
				return R.drawable.exp_icon_mingchexing;
			} else if (classId.equals("5")) {
				return R.drawable.exp_icon_jingpinlang;
			} else if (classId.equals("6")) {
				return R.drawable.exp_icon_kangleguan;
			} else if (classId.equals("7")) {
				return R.drawable.exp_icon_chuangyeyuan;
			} else if (classId.equals("8")) {
				return R.drawable.exp_icon_yangshengyuan;
			} else if (classId.equals("9")) {
				return R.drawable.exp_icon_caifugong;
			} else if (classId.equals("10")) {
				return R.drawable.exp_icon_youyouzai;
			} else if (classId.equals("11")) {
				return R.drawable.exp_icon_bianminting;
			} else if (classId.equals("12")) {
				return R.drawable.exp_icon_huinongguan;
			}
		}
		return 0;
	}
}
