/*
 * Shows the user's card bag in a two-tab list. Every load fetches the whole card list from
 * Card/GetCardBag on a background task and splits it into cards of type 08 and all other types.
 * Only the group for the selected tab is shown. The tab handlers, the refresh handler and the
 * return from the apply screen all follow the same order: record the tab in index, hide the list,
 * start LoadDataListTask behind a wait dialog, then refill dataList1 and show the list when the
 * task finishes. Each row switches between an owned and a not-owned layout.
 */
package com.alrirex.activity.account;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountCardBaoActivity extends BaseActivity {
	LinearLayout content1;
	LinearLayout content2;
	SimpleAdapter adapter1;
	/**
	 * Backing list of adapter1. onPostExecute clears and refills it in place, so the adapter keeps
	 * the same list reference.
	 */
	List<Map<String, String>> dataList1 = new ArrayList<Map<String, String>>();

	/**
	 * Split from the last successful load: dataList_shi holds cards with CardType 08 and
	 * dataList_shu holds every other type.
	 */
	List<Map<String, String>> dataList_shi = new ArrayList<Map<String, String>>();
	List<Map<String, String>> dataList_shu = new ArrayList<Map<String, String>>();

	ListView listView1;

	Map<String, String> user;
	LinearLayout tabContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.account_card_bao);

		user = this.getCurrentUser();
		tabContent = (LinearLayout) this.findViewById(R.id.tabContent);

		this.listView1 = (ListView) this.findViewById(R.id.listView1);
		// The from and to arrays are empty, so SimpleAdapter binds nothing itself and getView
		// below fills the row.
		adapter1 = new SimpleAdapter(this, dataList1,
				R.layout.account_cardbao_list, new String[] { "" }, new int[] {
						}) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);

				RelativeLayout  available = (RelativeLayout) view
						 .findViewById(R.id.available);
				RelativeLayout  rlNotUsed = (RelativeLayout) view
						 .findViewById(R.id.rlNotUsed);
				
				final Map<String, String> item = dataList1.get(position);
				
				// Rows are recycled by the list, so both branches set the visibility of the
				// available and rlNotUsed layouts again for every row.
				if(item.get("IsHave").equals("true")){
					available.setVisibility(View.VISIBLE);
					view.findViewById(R.id.rlNotUsed).setVisibility(View.GONE);
					
					view.findViewById(R.id.llNotUsed).setVisibility(View.GONE);
					view.findViewById(R.id.llNotUsed1).setVisibility(View.GONE);
					// Types 01, 02, 03 and 05 share one background, and 06, 07 and 08 each have
					// their own. Any other type keeps the background the layout or the recycled
					// view already had.
					if(item.get("CardType").equals("01")||item.get("CardType").equals("02")||item.get("CardType").equals("03")||item.get("CardType").equals("05")){
						available.setBackgroundResource(R.drawable.kapic123);
					}else if(item.get("CardType").equals("06")){
						available.setBackgroundResource(R.drawable.kapic6);
					}else if(item.get("CardType").equals("07")){
						available.setBackgroundResource(R.drawable.kapic7);
					}else if(item.get("CardType").equals("08")){
						available.setBackgroundResource(R.drawable.kapic58);
					}
					
					String cardNo = item.get("CardNo");
					// Groups the number in blocks of four, e.g. 1234567890123456 becomes 1234 5678
					// 9012 3456. Only the first 16 characters are shown, and a non-empty number
					// shorter than 16 makes substring throw.
					if(StringUtil.stringNotNull(cardNo)){
						setTextView(R.id.cardNo,cardNo.substring(0, 4)+" "+cardNo.substring(4, 8)+" "+cardNo.substring(8, 12)+" "+cardNo.substring(12, 16),view);
					}
					
				}else{
					// A not-owned card of type 08 shows the llNotUsed panel, while types 01, 02,
					// 03, 05, 06 and 07 show llNotUsed1 instead.
					available.setVisibility(View.GONE);
					rlNotUsed.setVisibility(View.VISIBLE);
					
					if(item.get("CardType").equals("01")||item.get("CardType").equals("02")||item.get("CardType").equals("03")||item.get("CardType").equals("05")){
						rlNotUsed.setBackgroundResource(R.drawable.kapic123);
						view.findViewById(R.id.llNotUsed1).setVisibility(View.VISIBLE);
						view.findViewById(R.id.llNotUsed).setVisibility(View.GONE);
					}else if(item.get("CardType").equals("06")){
						rlNotUsed.setBackgroundResource(R.drawable.kapic6);
						view.findViewById(R.id.llNotUsed1).setVisibility(View.VISIBLE);
						view.findViewById(R.id.llNotUsed).setVisibility(View.GONE);
					}else if(item.get("CardType").equals("07")){
						rlNotUsed.setBackgroundResource(R.drawable.kapic7);
						view.findViewById(R.id.llNotUsed1).setVisibility(View.VISIBLE);
						view.findViewById(R.id.llNotUsed).setVisibility(View.GONE);
					}else if(item.get("CardType").equals("08")){
						rlNotUsed.setBackgroundResource(R.drawable.kapic58);
						view.findViewById(R.id.llNotUsed).setVisibility(View.VISIBLE);
						view.findViewById(R.id.llNotUsed1).setVisibility(View.GONE);
					}
				}
				
				
				
				// Only types 05 and 08 react to a tap. The final item captured here ties each
				// listener to the data of its own position.
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if(item.get("IsHave").equals("true")){
							if(item.get("CardType").equals("08")||item.get("CardType").equals("05")){							
								// For an owned card, action_refresh_mine is broadcast before
								// ShareActivity opens.
								Intent intent = new Intent("action_refresh_mine");
								sendBroadcast(intent);
								intent = new Intent(AccountCardBaoActivity.this, ShareActivity.class);
								startActivity(intent);
							}
						}else{
							if(item.get("CardType").equals("08")||item.get("CardType").equals("05")){	
								// For a card not owned, ApplyCardInfoActivity opens with the card
								// type. Request code 123654 makes onActivityResult reload the bag
								// when that screen returns, whatever its result code.
								Intent intent = new Intent(AccountCardBaoActivity.this, ApplyCardInfoActivity.class);
								intent.putExtra("cardType",  item.get("CardType"));
								startActivityForResult(intent,123654);
							}
						}
					}
				});
				
				return view;
			}
		};
		listView1.setAdapter(adapter1);

	
		content1 = (LinearLayout) this.findViewById(R.id.content1);
		content2 = (LinearLayout) this.findViewById(R.id.content2);

		this.selectTab0(null);
	}

	/**
	 * Selected tab, 0 or 1. onPostExecute reads it when the task finishes, so the group shown
	 * follows the tab selected at that moment, not the tab selected when the task started.
	 */
	private int index = 0;

	/**
	 * Handler for the first tab; onCreate also calls it for the first load. It fetches the whole
	 * bag, not only one group.
	 */
	public void selectTab0(View sender) {
		index = 0;
		this.setTab(0);
		this.listView1.setVisibility(View.GONE);
		LoadDataListTask task = new LoadDataListTask();
		this.showWaitTranslate("正在加载实物卡信息...", task);
		task.execute();
	
	}
	
	/**
	 * Same steps as selectTab0, so a refresh always returns to the first tab.
	 */
	public void toRefresh(View sender){
		index = 0;
		this.setTab(0);
		this.listView1.setVisibility(View.GONE);
		LoadDataListTask task = new LoadDataListTask();
		this.showWaitTranslate("正在加载实物卡信息...", task);
		task.execute();
	}


	/**
	 * Second tab: refetches the whole bag and shows the cards whose type is not 08.
	 */
	public void selectTab1(View sender) {
		index = 1;
		this.setTab(1);

		this.listView1.setVisibility(View.GONE);
		LoadDataListTask task = new LoadDataListTask();
		this.showWaitTranslate("正在加载数字卡信息...", task);
		task.execute();
	}

	/**
	 * Sets every child of tabContent to gray text and gives children 0 and 1 their normal left and
	 * right backgrounds, then colors and highlights the child at index. Every child must be a
	 * TextView, or the cast throws.
	 */
	private void setTab(int index) {
		TextView txtTab = (TextView) tabContent.getChildAt(index);
		for (int i = 0; i < tabContent.getChildCount(); i++) {
			TextView child = (TextView) tabContent.getChildAt(i);
			child.setTextColor(getResources().getColor(R.color.gray_text));
			if (i == 0) {
				child.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.tab_left_normal));
			} else if (i == 1) {
				child.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.tab_right_normal));
			}
		}
		// 设置选中的Tab
		txtTab.setTextColor(getResources().getColor(R.color.zise_text));
		content1.setVisibility(View.GONE);
		content2.setVisibility(View.GONE);
		if (index == 0) {
			txtTab.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tab_left_selected));
			content1.setVisibility(View.VISIBLE);
		} else if (index == 1) {
			txtTab.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tab_right_selected));
			content1.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reload after ApplyCardInfoActivity returns. index is left unchanged, so the current
		// tab's group is shown again.
		if(requestCode==123654){
			this.listView1.setVisibility(View.GONE);
			LoadDataListTask task = new LoadDataListTask();
			this.showWaitTranslate("正在加载实物卡信息...", task);
			task.execute();
		}

	}

	/**
	 * Fetches the bag off the UI thread into its own shiList and shuList. Those lists are copied
	 * into the activity's lists only in onPostExecute, which runs on the UI thread.
	 */
	class LoadDataListTask extends AsyncTask<String, Integer, String> {
		private List<Map<String, String>> shiList = new ArrayList<Map<String, String>>();
		private List<Map<String, String>> shuList = new ArrayList<Map<String, String>>();

		@Override
		protected String doInBackground(String... params) {

			String result = "success";
			try {
				Map<String, String> args = new HashMap<String, String>();

				String url = "Card/GetCardBag";
				ActionResult ar = ToolUtil.parseResultForPage(HttpUtil.doPost(
						AccountCardBaoActivity.this, url, args));
				if (ar.isSuccess()) {
					for(int i = 0; i < ar.getResultList().size(); i ++){
						
						// Cards of type 08 go to shiList and all others to shuList. For example,
						// types 05, 08 and 06 give shiList [08] and shuList [05, 06].
						if(ar.getResultList().get(i).get("CardType").equals("08")){
							shiList.add(ar.getResultList().get(i));
						}else{
							shuList.add(ar.getResultList().get(i));
						}
					}
				} else {
					// A failed result returns the server message, which onPostExecute shows as a
					// tip. An exception yields "error", which shows a fixed failure tip.
					return ar.getMessage();
				}
			} catch (Exception ex) {
				result = "error";
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {

			hideWait();
			if (result.equals("success")) {
				// Clearing before addAll keeps repeated loads from piling up duplicate rows.
				dataList1.clear();
				dataList_shi.clear();
				dataList_shu.clear();
				dataList_shi.addAll(shiList);
				dataList_shu.addAll(shuList);
				if(index == 0){
					dataList1.addAll(dataList_shi);
				}else{
					dataList1.addAll(dataList_shu);
				}
				adapter1.notifyDataSetChanged();
				findViewById(R.id.listView1).setVisibility(View.VISIBLE);
			} else if (result.equals("error")) {
				showTip("加载实物卡信息失败！");
			} else {
				showTip(result);
			}
		}
	}

}
