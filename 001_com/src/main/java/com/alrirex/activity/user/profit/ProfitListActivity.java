/*
 * Lists the agent's income records in a pull-to-load list, ten rows per page, with an optional
 * filter. getData posts the page number and the current filter, converts each returned row into
 * the display fields the list adapter binds, and returns the rows. searchType and projectType hold
 * the filter state that showPop sets and getData reads. At startup DataTask fetches the
 * income-type dictionary into popDataList3, which feeds the dropdown that showPop opens for tag
 * "3". Choosing an entry there stores its code as projectType and reloads the list.
 */
package com.alrirex.activity.user.profit;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.pull.CustListView;
import com.alrirex.view.pull.PullLoadMoreView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfitListActivity extends BaseActivity {

	CustListView listView;
	List<Map<String,String>> dataList = new ArrayList<Map<String,String>>();
	SimpleAdapter adapter = null;
	PullLoadMoreView loadMoreView = null;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.user_profit_list);
		
		listView = (CustListView) findViewById(R.id.listView1);
				
		// Binds the display keys that getData adds to each row to the four text views of a row.
		adapter = new SimpleAdapter(ProfitListActivity.this,this.dataList,
				R.layout.user_profit_list_render,
				new String[] { "PayDateStr","IncomeStatus","AmountStr","IncomeTypeStr" },
				new int[] { R.id.txtPayDate , R.id.txtIncomeStatus, R.id.txtAmount, R.id.txtIncomeType}){

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				return view;
			}			
		};
		
		// The loading view shares dataList and adapter with this activity and is asked to reload
		// whenever the filter changes.
		loadMoreView = new PullLoadMoreView(this, listView, adapter, dataList);
		loadMoreView.init();
		
		new DataTask().execute();
	}
	
	class DataTask extends AsyncTask<String, Integer, String>{
		
		@Override
		protected String doInBackground(String... arg0) {
			try{				
				Map<String, String> params = new HashMap<String, String>();
				params.put("BusinTypeCd", "IncomeType");
				String result = HttpUtil.doPost(ProfitListActivity.this, "xBusinDict/GetBusinDistList", params);
				// The parsed dictionary only replaces popDataList3; both paths return null and
				// onPostExecute does nothing, so a failed request leaves the list empty.
				popDataList3 = ToolUtil.jsonToList(result);
				return null;
			}catch(Exception e){				
				return null;
			}			
		}

		@Override
		protected void onPostExecute(String result) {
		}
	}
	
	@Override
	public List<Map<String, String>> getData(int pageNO) {
		try
		{
			Map<String, String> params = new HashMap<String, String>();
			params.put("page", ""+pageNO);
			params.put("rows", "10");
			// searchType "" or "1" sends no filter, "2" asks for status N, and "3" sends the
			// income type picked from the dropdown.
			if(searchType.equals("2"))
				params.put("Status", "N");
			else if(searchType.equals("3"))
				params.put("IncomeType", projectType);
			String result = HttpUtil.doPost(this, "My_Account/GetAgentIncomeList", params);
			ActionResult ar = ToolUtil.parseResultForPage(result);
			DecimalFormat df = new DecimalFormat("0.00");
			if(ar.isSuccess()){
				// The total count is taken only from the first page's reply so the loading view
				// can tell when no pages remain.
				if(pageNO == 1)
					loadMoreView.setDataCount(ar.getTotal());
				List<Map<String, String>> rows = ar.getResultList();
				if(rows != null && rows.size()>0){
					for(Map<String, String> row : rows){
						row.put("IncomeTypeStr", row.get("Remark"));
						try{
							// An Amount of "8" becomes "￥8.00"; a value that does not parse is
							// shown raw after the currency sign.
							row.put("AmountStr", "￥"+df.format(Double.parseDouble(row.get("Amount"))));
						}
						catch(Exception e){
							row.put("AmountStr", "￥"+row.get("Amount"));
						}
						// Converts the pay date from a pattern with seconds to one without them.
						row.put("PayDateStr", ToolUtil.convertTime(row.get("PayDate"), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"));
					}
				}
				return ar.getResultList();
			}
		}catch(Exception e){e.printStackTrace();}
		// Reached when the reply is not successful or any step throws, so callers get null instead
		// of rows.
		return null;
	}
	
	String searchType = "";
	private PopupWindow popupwindow;
	SimpleAdapter popAdapter;
	ListView popListView;
	List<Map<String, String>> popDataList1 = new ArrayList<Map<String,String>>();
	List<Map<String, String>> popDataList2 = new ArrayList<Map<String,String>>();
	List<Map<String,String>> popDataList3 = new ArrayList<Map<String,String>>();
	String projectType = "";
	
	public void showPop(View v){
		// Refuses to change the filter while a page is still loading, so a reload cannot overlap a
		// running request.
		if(loadMoreView.isLoading()){
			this.showTip("操作太过频繁，请稍后...");
			return;
		}
				
		final String tag = v.getTag().toString();
		
		// Tags "1" and "2" switch the filter and reload straight away, so only tag "3" goes on to
		// the dropdown.
		if(tag.equals("1") || tag.equals("2")){
			searchType = tag;
			loadMoreView.reload();
			return;
		}
		
		// A second tap while the dropdown is open closes it without building a new one.
		if (popupwindow != null && popupwindow.isShowing()) {
			popupwindow.dismiss();
			popupwindow = null;
			return;
		}

		LayoutInflater mLayoutInflater = this.getLayoutInflater();
		View popView = mLayoutInflater.inflate(R.layout.public_pop_slide_list, null);
		popListView = (ListView) popView.findViewById(R.id.listView);
		
		if(tag.equals("1"))
			popAdapter = new SimpleAdapter(ProfitListActivity.this,this.popDataList1,
				R.layout.public_pop_slide_list_render,
				new String[] { "key" },
				new int[] { R.id.txtDesc });
		else if(tag.equals("2"))
			popAdapter = new SimpleAdapter(ProfitListActivity.this,this.popDataList2,
					R.layout.public_pop_slide_list_render,
					new String[] { "key" },
					new int[] { R.id.txtDesc });
		else if(tag.equals("3"))
			popAdapter = new SimpleAdapter(ProfitListActivity.this,this.popDataList3,
					R.layout.public_pop_slide_list_render,
					new String[] { "BusinDictName" },
					new int[] { R.id.txtDesc }){
			
				@Override
				public View getView(final int index, View convertView, ViewGroup parent) {
					View view = super.getView(index, convertView, parent);
					view.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							// index is the tapped row's position, so the code stored is the one
							// shown in that row.
							projectType = popDataList3.get(index).get("BusinDictCd");
							searchType = tag;
							popupwindow.dismiss();
							popupwindow = null;
							loadMoreView.reload();
						}					
					});
					return view;
				}			
		};
		popListView.setAdapter(popAdapter);		
		
		popupwindow = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		// Any touch on the popup's own view dismisses it; returning false lets the touch keep
		// reaching child views.
		popView.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				return false;
			}
		});

		// Anchors the dropdown directly below the view with id contentBar.
		popupwindow.showAsDropDown(this.findViewById(R.id.contentBar));
	}
}
