/*
 * Shows the saved experience reports for one goods item, one report at a time. The report list
 * arrives as JSON in the ExperReport extra, and index selects the report shown. Navigation methods
 * change index and then start DataTask, which fetches that report's answers into wentiList and
 * renders them into contentResult. setTextTip and setIndex keep the previous/next labels and the
 * highlighted nav tab in step with index. When the last report is shown, the next button opens
 * AddReportActivity instead.
 */
package com.alrirex.activity.user.report;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
 * 体验报告详细信息
 * 
 */
@SuppressLint("NewApi")
public class ReportDetailActivity extends BaseActivity {

	String ExperReport;
	LinearLayout contentResult;

	/**
	 * Position in reportList of the report on screen. It starts at the last report and is -1 when
	 * the list is empty; DataTask answers any out-of-range value with the empty view.
	 */
	int index = 0;
	
	/**
	 * Answers of the report on screen, cleared and refilled by DataTask on each successful load.
	 */
	List<Map<String,String>> wentiList = new ArrayList<Map<String,String>>();
	List<Map<String,String>> reportList = new ArrayList<Map<String,String>>();
	
	AsynImageLoader imageLoader = new AsynImageLoader(false, null);
	/**
	 * Bitmap map passed to every showImageAsyn call.
	 */
	Map<String,Bitmap> listViewBitmap = new HashMap<String,Bitmap>();

	/**
	 * TextView children of contentNav in layout order; setIndex highlights navs.get(index), so
	 * index must stay below their count when it runs.
	 */
	List<TextView> navs = new ArrayList<TextView>(); 
	
	/**
	 * Set by setTextTip while the last report is shown; it makes nextIndex open the add screen
	 * instead of moving.
	 */
	boolean isToAdd = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_report_detail);
		
		LinearLayout ln = (LinearLayout) findViewById(R.id.contentNav);
		// Only TextView children are collected, so other views in the nav bar do not shift the
		// positions.
		for(int i=0;i<ln.getChildCount();i++){
			if(ln.getChildAt(i) instanceof TextView){
				navs.add((TextView)ln.getChildAt(i));
			}
		}
		
		contentResult = (LinearLayout) findViewById(R.id.contentResult);

		ExperReport = getIntent().getStringExtra("ExperReport");
		
		reportList = ToolUtil.jsonToList(ExperReport);
		index = reportList.size()-1;
		
		DataTask task = new DataTask();

		showWaitTranslate("正在加载体验报告信息...", task);
		task.execute();

		setTextTip();
	}
	
	public void toAdd(View view){
		Intent intent = new Intent(this, AddReportActivity.class);
		intent.putExtra("GoodsID", getIntent().getStringExtra("GoodsID") );
		startActivity(intent);
	}

	/**
	 * "Previous" turns grey at the first report, and "next" becomes the add prompt at the last
	 * one. With an empty list index is -1, which equals size-1, so next opens the add screen and
	 * no time is shown.
	 */
	private void setTextTip() {
		if( index == 0 ){
			setTextView(R.id.txtPre, "上一次");
			setTextColor(R.id.txtPre, getResources().getColor(R.color.gray_text));
		}else{
			setTextView(R.id.txtPre, "上一次");
			setTextColor(R.id.txtPre, getResources().getColor(R.color.black_text));
		}
		
		if( index == (reportList.size()-1) ){
			isToAdd = true;
			setTextView(R.id.txtNext, "去体验");
		}else{
			isToAdd = false;
			setTextView(R.id.txtNext, "下一次");
		}
		
		if( index >= 0 && index < reportList.size() )
			setTextView(R.id.txtReportTime2, "体验时间：" + ToolUtil.convertTime(reportList.get(index).get("ExperDate"), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"));
	}
	
	/**
	 * At the first report the index is put back to 0 and nothing reloads. index changes before the
	 * task starts because doInBackground reads it.
	 */
	public void preIndex(View view){
		index--;
		if( index < 0 ){
			index = 0;
		}else{
			DataTask task = new DataTask();
			showWaitTranslate("正在加载体验报告信息...", task);
			task.execute();
			
			setTextTip();
			setIndex();
		}
	}
	
	/**
	 * When the last report is shown this opens AddReportActivity with the same GoodsID; otherwise
	 * it steps forward, clamping at the end without reloading.
	 */
	public void nextIndex(View view){
		if( isToAdd ){
			Intent intent = new Intent(this, AddReportActivity.class);
			intent.putExtra("GoodsID", getIntent().getStringExtra("GoodsID") );
			startActivity(intent);
		}else{
			index++;
			if( index > (reportList.size()-1) ){
				index = reportList.size()-1;
			}else{
				DataTask task = new DataTask();
				showWaitTranslate("正在加载体验报告信息...", task);
				task.execute();
				
				setTextTip();
				setIndex();
			}
		}
	}
	
	private void setIndex() {
		for(int i=0;i<navs.size();i++){
			navs.get(i).setBackgroundColor(getResources().getColor(R.color.white));
		}
		navs.get(index).setBackground(getResources().getDrawable(R.drawable.nav_bg_orange));
	}
	
	/**
	 * Jumps to the report whose position is stored in the clicked nav view's tag.
	 */
	public void load(View view){
		index = Integer.parseInt(view.getTag().toString());
		
		DataTask task = new DataTask();
		showWaitTranslate("正在加载体验报告信息...", task);
		task.execute();
		
		setIndex();
		setTextTip();
	}
	
	class DataTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... arg0) {
			try {
				// An index outside the list shows the empty view instead of querying the server.
				if( index < 0 || index >= reportList.size() ){
					return "no_data";
				}else{
					Map<String,String> request = new HashMap<String,String>();
					request.put("ExperReportNo", reportList.get(index).get("ExperReportNo") );
					
					ActionResult ret = ToolUtil
							.parseResult(HttpUtil.doPost(ReportDetailActivity.this,
									"GoodsExperReport/GetModel",
									request));
					if (ret.isSuccess()) {
						// The answer list comes back as a JSON string in the message field and is
						// parsed here.
						ret.setResultList(ToolUtil
								.jsonToList(ret.getMessage()));
						wentiList.clear();
						wentiList.addAll(ret.getResultList());
						return "success";
					} else {
						return ret.getMessage();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				return "error";
			}
		}
	
		@Override
		protected void onPostExecute(String result) {
			hideWait();
			
			// Visibility is reset on every result, so an earlier empty view does not stay up after
			// a successful load; error results keep the previous answers on screen.
			findViewById(R.id.scrollerView).setVisibility(View.VISIBLE);
			findViewById(R.id.txtNoData).setVisibility(View.GONE);

			if (result.equals("success")) {
				contentResult.removeAllViews();
				
				for(int i=0;i<wentiList.size();i++){
					Map<String,String> questionItem = wentiList.get(i);
					if( questionItem != null ){
						View itemLayout;
						
						if( questionItem.get("QuestionType").equals("PIC") ){
							itemLayout = getLayoutInflater().inflate(R.layout.user_report_detail_image, null);
							
							ImageView imgDesc = (ImageView) itemLayout.findViewById(R.id.imgDesc);
							String url = "http://mall.shop.example/Uploads/ExperReportPath/" + questionItem.get("ExperResult");
							// The URL is also stored as the view's tag before the asynchronous
							// load starts, with the default image passed as the placeholder.
							imgDesc.setTag(url);
							imageLoader.showImageAsyn(listViewBitmap, imgDesc, url, R.drawable.default_image_01);
						}else{
							itemLayout = getLayoutInflater().inflate(R.layout.user_report_detail_text, null);
							setTextView(R.id.txtDesc, questionItem.get("ExperResult"), itemLayout);
						}
						
						setTextView(R.id.txtTitle, questionItem.get("ExperQuestion"), itemLayout);
						setTextView(R.id.txtNo, (i+1)+".", itemLayout);
						
						contentResult.addView(itemLayout);
					}
				}
			} else if(result.equals("no_data")){
				contentResult.removeAllViews();
				
				findViewById(R.id.scrollerView).setVisibility(View.GONE);
				findViewById(R.id.txtNoData).setVisibility(View.VISIBLE);
			} else if(result.equals("error")){
				showTip("加载体验报告详情信息失败！");
			} else {
				showTip(result);
			}
		}
	}
}
