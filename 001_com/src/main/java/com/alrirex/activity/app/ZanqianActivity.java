/*
 * Shows the signed-in member's friends, recommended companies, demands and family accounts as four
 * tabs, each loaded from a server endpoint by an AsyncTask whose onPostExecute fills a list on the
 * main thread. The first three tabs share listView1, the pull-to-refresh view and the field
 * length, which decides whether an adapter is rebuilt (0) or only notified. The family tab uses
 * lv_family instead. Tab handlers reset length and the three page counters before starting a load.
 * onRefresh and onLoadMore pick the tab from whichever underline view is visible, not from
 * currentTab, so underline visibility must stay in step with the tab. Tapping a family account
 * logs in as that account, stores the returned tokens and reports the outcome through toasts
 * posted to handler.
 */
package com.alrirex.activity.app;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.calvobex.jmsht.pangold.util.AsyncLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.util.MapTestActivity;
import com.alrirex.activity.ziyuan.CompanyManagerActivity;
import com.alrirex.activity.ziyuan.FamilyAddActivity;
import com.alrirex.activity.ziyuan.FriendDetailActivity;
import com.alrirex.activity.ziyuan.SearchActivity;
import com.alrirex.activity.ziyuan.adapter.FamilyAdapter;
import com.alrirex.activity.ziyuan.demand.MyDemandInfoActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.util.DataUtil;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.LoginManager;
import com.alrirex.util.Sort;
import com.alrirex.util.StringUtil;
import com.alrirex.util.SysConstant;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.CustomGifFooter;
import com.alrirex.view.CustomGifHeader;
import com.alrirex.view.PopupAddMenu;
import com.alrirex.view.SlideBar;
import com.alrirex.view.SwipeLayout;
import com.alrirex.view.pull.PullLoadMoreView;
import com.lxj.xpopup.XPopup;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Also acts as the refresh view's listener, so pull-down and pull-up gestures arrive in onRefresh,
 * onHeaderMove and onLoadMore below.
 */
@SuppressLint("NewApi")
public class ZanqianActivity extends BaseActivity implements
		XRefreshView.XRefreshViewListener {
	/**
	 * The popup is anchored at the iv_add1 view whatever view was clicked. The public (View)
	 * signature is the one Android's layout onClick attribute requires.
	 */
	public void showPop(View view) {
		new XPopup.Builder(this).atView(this.findViewById(R.id.iv_add1))
				.asCustom(new PopupAddMenu(this)).show();
	}

	private ImageView iv_add;

	AsyncLoader loader;

	SlideBar slideBar;
	XRefreshView mXRefreshView;
	TextView float_letter;
	View lineView1, lineView2, lineView3, lineView4;
	ListView listView1;
	CustomGifFooter CustomGifFooter;
	LinearLayout content1, content2;
	TextView txtTip1;
	SimpleAdapter adapter1;
	SimpleAdapter adapter2;
	/**
	 * Backing list of adapter1: friend rows mixed with single-entry header rows holding only
	 * "key", the first letter of the group that follows.
	 */
	List<Map<String, String>> dataList1 = new ArrayList<Map<String, String>>();
	List<Map<String, String>> familyList = new ArrayList<Map<String, String>>();//亲情号列表
	private FamilyAdapter familyAdapter;//亲情号适配器
	/**
	 * Shared by the demand, company and friend tabs. 0 means the next result must build a new
	 * adapter; otherwise it stores a size from the last load so later pages only notify the
	 * adapter.
	 */
	private int length=0;
	public void toCompanyManager(View view){
		startActivity(new Intent(this, CompanyManagerActivity.class));
	}
	HashSet<Integer> mRemovedSet = new HashSet<Integer>();
	/**
	 * Swipe rows currently open, kept by mSwipeListener and emptied by closeAllLayout so at most
	 * one row stays open.
	 */
	HashSet<SwipeLayout> mUnClosedLayoutsSet = new HashSet<SwipeLayout>();
	ListView lv_family;
	/**
	 * Company rows accumulated across pages; cleared when the tab is entered or refreshed.
	 */
	List<Map<String, String>> dataList2 = new ArrayList<Map<String, String>>();
	private View mFooter;

	/**
	 * Demand rows accumulated across pages; the demand adapter reads this list directly, so it is
	 * cleared rather than replaced.
	 */
	List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
	SimpleAdapter adapter = null;
	PullLoadMoreView loadMoreView = null;
	/**
	 * Request parameters reused by every DataTask; "page" is overwritten on each call.
	 */
	Map<String, String> params = new HashMap<String, String>();
	/**
	 * Page counters for demands, friends and companies. Each task increments its counter before
	 * the request and decrements it when an exception is caught, so the value is the last page
	 * actually fetched.
	 */
	private int pageIndex = 0;
	private int FpageIndex = 0;
	private int CpageIndex = 0;
	/**
	 * Raw friend rows from every fetched page, before sorting and header insertion;
	 * LoadMyRecFriendsTask re-sorts the whole list on every load.
	 */
	List<Map<String, String>> dataList1_child = new ArrayList<Map<String, String>>();
	/**
	 * 0 friends, 1 companies, 2 demands, 3 family accounts; it starts at 0 because onCreate loads
	 * friends.
	 */
	private int currentTab = 0;
	/**
	 * Reused by every company fetch: cleared, refilled and returned, then copied into dataList2 by
	 * onPostExecute.
	 */
	List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	/**
	 * Server RecStatus codes that getRecStatus turns into display labels.
	 */
	String RecStatus2_1 = "A";
	String RecStatus2_2 = "F";
	String RecStatus2_3 = "K";
	String RecStatus2_4 = "N";
	String RecStatus2_5 = "S";

	/**
	 * Closes every open swipe row when the clicked view is content_delete; any other id does
	 * nothing.
	 */
	View.OnClickListener mFuncBarClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Integer tag = (Integer) view.getTag();
			if (view.getId() == R.id.content_delete) {
				closeAllLayout();
				System.out.print("备注===========");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_zanqian);
		iv_add = (ImageView) findViewById(R.id.iv_add);
		loader = new AsyncLoader(ZanqianActivity.this,
				R.drawable.user_head_normal, true);
		slideBar = (SlideBar) findViewById(R.id.slideBars);
		mXRefreshView = (XRefreshView) findViewById(R.id.refresh_view);
		float_letter = (TextView) findViewById(R.id.float_letter);
		lineView1 = (View) findViewById(R.id.view_friend1);
		lineView2 = (View) findViewById(R.id.view_friend2);
		lineView3 = (View) findViewById(R.id.view_friend3);
		lineView4 = (View) findViewById(R.id.view_friend4);
		listView1 = (ListView) findViewById(R.id.listView1);
		lv_family = (ListView) findViewById(R.id.rv_family);//亲情号
		mXRefreshView.setPullRefreshEnable(true);
		mXRefreshView.setPullLoadEnable(true);
		mXRefreshView.setXRefreshViewListener(this);
		mXRefreshView.setCustomHeaderView(new CustomGifHeader(this));
		CustomGifFooter = new CustomGifFooter(this);// 动画页脚
		mXRefreshView.setCustomFooterView(CustomGifFooter);
		// With auto load off, the next page is requested only by an explicit pull-up, which
		// reaches onLoadMore.
		mXRefreshView.setAutoLoadMore(false);// 关掉自动加载更多

		// On older Android versions a footer must be added before setAdapter, which happens only
		// later, once the first load finishes.
		mFooter = LayoutInflater.from(this).inflate(R.layout.list_footer, null);
		listView1.addFooterView(mFooter);
		content1 = (LinearLayout) findViewById(R.id.content1);
		content2 = (LinearLayout) findViewById(R.id.content2);
		txtTip1 = (TextView) findViewById(R.id.txtTip1);

		//亲情号
		familyAdapter = new FamilyAdapter(this, familyList);
		lv_family.setAdapter(familyAdapter);
		lv_family.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Acts only while the family tab is active, since lv_family is shown only then.
				if (3 == currentTab) {
					String FriendAccount = "";
					// The last row is the synthetic "add account" entry appended by
					// LoadMyFamilyTask; it is matched by its label, not by position.
					if (AddAccountConstant.equals(familyList.get(position).get("FriendMemberName"))) {
						// 添加亲情号
						Intent intent = new Intent(ZanqianActivity.this, FamilyAddActivity.class);
						startActivity(intent);
					} else {
						FriendAccount = familyList.get(position).get("FriendAccount");

						// Only the tapped account keeps isSelect "1"; all others are reset to "0"
						// so the adapter highlights one row.
						for (int j = 0; j < familyList.size(); j++) {
							familyList.get(j).put("isSelect", "0");
						}
						familyList.get(position).put("isSelect", "1");
						familyAdapter.notifyDataSetChanged();

						// 登陆亲情号
						LoginMyFamilyTask loginTask = new LoginMyFamilyTask();
						showWaitTranslate("正在登陆亲情号...", loginTask);
						loginTask.execute(FriendAccount);
					}
				}
			}
		});


		// currentTab starts at 0, so the first screen is the friends tab and its list is loaded
		// here.
		LoadMyRecFriendsTask task = new LoadMyRecFriendsTask();
		showWaitTranslate("正在加载好友信息...", task);
		task.execute();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Re-fetching on every resume means returning from the add-account screen reloads the
		// family list. No wait dialog is shown for this reload.
		if(currentTab == 3){
			slideBar.setVisibility(View.GONE);
			lineView1.setVisibility(View.INVISIBLE);
			lineView2.setVisibility(View.INVISIBLE);
			lineView3.setVisibility(View.INVISIBLE);
			lineView4.setVisibility(View.VISIBLE);
			content2.setVisibility(View.VISIBLE);
			content1.setVisibility(View.GONE);
			FpageIndex=0;
			CpageIndex=0;
			pageIndex=0;

			//当前选中的tab是 亲情号
			LoadMyFamilyTask task = new LoadMyFamilyTask();
			task.execute();
		}

	}

	/**
	 * 用来关闭屏幕上所有的已经打开的滑动删除条目
	 */
	public void closeAllLayout() {
		// Returns early on an empty set. Otherwise each open row is closed and the set is emptied,
		// so stale layouts are not closed twice.
		if (mUnClosedLayoutsSet.size() == 0) {
			return;
		}
		for (final SwipeLayout s : mUnClosedLayoutsSet) {
			s.close(true, false);
		}
		mUnClosedLayoutsSet.clear();
	}

	public void toMyXuqiu(View view) {
		// Re-tapping the active tab does nothing. Switching resets length and the counters, so
		// DataTask requests page 1 and builds a fresh adapter.
		if (2 != currentTab) {
			slideBar.setVisibility(View.GONE);
			currentTab = 2;
			length=0;
			mXRefreshView.setPullLoadEnable(true);
			lineView1.setVisibility(View.INVISIBLE);
			lineView2.setVisibility(View.INVISIBLE);
			lineView3.setVisibility(View.VISIBLE);//需求蓝线
			lineView4.setVisibility(View.INVISIBLE);
			content1.setVisibility(View.VISIBLE);
			content2.setVisibility(View.GONE);
			FpageIndex=0;
			CpageIndex=0;
			pageIndex=0;
			
			DataTask task = new DataTask();
			showWaitTranslate("正在加载...", task);
			task.execute();
			// Clearing after execute() still comes before onPostExecute, which runs later on this
			// main thread and appends to dataList.
			dataList.clear();
		}
	}
	/**
	 * 亲情号
	 * @param view
	 */
	public void toMyQinQing(View view){
		// The family tab leaves length and the pull-load flag untouched because its list is not
		// driven by the refresh view's load-more.
		if (3 != currentTab) {
			currentTab=3;
			slideBar.setVisibility(View.GONE);
			lineView1.setVisibility(View.INVISIBLE);
			lineView2.setVisibility(View.INVISIBLE);
			lineView3.setVisibility(View.INVISIBLE);
			lineView4.setVisibility(View.VISIBLE);//亲情号蓝线
			content2.setVisibility(View.VISIBLE);
			content1.setVisibility(View.GONE);
			FpageIndex=0;
			CpageIndex=0;
			pageIndex=0;
			LoadMyFamilyTask task = new LoadMyFamilyTask();
			showWaitTranslate("正在加载亲情列表...", task);
			task.execute();
		}

	}

	public void toMap(View v) {
		Intent intent = new Intent(ZanqianActivity.this, MapTestActivity.class);
		startActivity(intent);
	}

	public void toSearch(View v) {
		
		Intent intent =new Intent(ZanqianActivity.this , SearchActivity.class);
		this.startActivity(intent);
	}

	/**
	 * 打开"我的企业"tab绑定的方法
	 * @param v
	 */
	public void toCompany(View v) {
		// Entering the company tab resets length so the first company page replaces listView1's
		// adapter with adapter2.
		if (1 != currentTab) {
			slideBar.setVisibility(View.GONE);
			currentTab = 1;
			mXRefreshView.setPullLoadEnable(true);
			length=0;
			lineView1.setVisibility(View.INVISIBLE);
			lineView2.setVisibility(View.VISIBLE);
			lineView3.setVisibility(View.INVISIBLE);
			lineView4.setVisibility(View.INVISIBLE);
			content1.setVisibility(View.VISIBLE);
			content2.setVisibility(View.GONE);
			FpageIndex = 0;
			pageIndex=0;
			CpageIndex=0;
			LoadComplayTask task = new LoadComplayTask();
			showWaitTranslate("正在加载企业信息...", task);
			task.execute();
			dataList2.clear();
		}
	}

	/**
	 * 打开"我的好友"tab绑定的方法
	 * @param v
	 */
	public void toMyFrient(View v) {
		// Entering the friend tab resets FpageIndex so the next fetch is page 1 again.
		if (0 != currentTab) {
			currentTab = 0;
			mXRefreshView.setPullLoadEnable(true);
			length=0;
			lineView1.setVisibility(View.VISIBLE);
			lineView2.setVisibility(View.INVISIBLE);
			lineView3.setVisibility(View.INVISIBLE);
			lineView4.setVisibility(View.INVISIBLE);
			content1.setVisibility(View.VISIBLE);
			content2.setVisibility(View.GONE);
			pageIndex = 0;
			CpageIndex = 0;
			FpageIndex = 0;
			LoadMyRecFriendsTask task = new LoadMyRecFriendsTask();
			showWaitTranslate("正在加载好友列表...", task);
			task.execute();
			dataList1_child.clear();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// Confirming ends the whole process with System.exit(0) rather than just finishing this
		// activity.
		showDialog("确定退出系统？", "确定退出系统？", new onDialogClick() {
			@Override
			public void onClick() {
				System.exit(0);
			}
		});
	}


	/**
	 * Fetches one page of the member's demands, 10 rows per page, and appends it to dataList.
	 */
	final class DataTask extends AsyncTask<Void, Void, List> {

		@Override
		protected List doInBackground(Void... args) {
			try {
				// The counter moves before the request, so the first call after a reset asks for
				// page 1.
				pageIndex++;
				params.put("page", String.valueOf(pageIndex));
				params.put("row", "10");
				ActionResult result = ToolUtil.parseResultForPage(HttpUtil
						.doPost(ZanqianActivity.this,
								"My_Business/GetDemandList", params));
				DecimalFormat df = new DecimalFormat("0.00");
				if (result.isSuccess()) {
					List<Map<String, String>> dataList = result.getResultList();
					if (dataList != null && dataList.size() > 0) {
						for (Map<String, String> map : dataList) {
							map.put("PriceRangeStr", map.get("PriceRange"));
							// EnterClassName is split on '|' and its second segment kept, for
							// example "12|Food" gives "Food". A value without '|' throws, which
							// the catch turns into a null result and a rolled-back page.
							map.put("EnterClassName", map.get("EnterClassName").toString().split("\\|")[1]);
						}
					}
					return result.getResultList();
				}
				// An unsuccessful result returns null, which onPostExecute reports as a load
				// failure.
				return null;
			} catch (Exception e) {
				e.printStackTrace();
				pageIndex--;
				return null;
			}
		}

		@Override
		protected void onPostExecute(List result) {
			hideWait();
			mXRefreshView.stopLoadMore();
			mXRefreshView.setMoveFootWhenDisablePullLoadMore(true);
			if (result != null) {
				dataList.addAll(result);
				// The adapter is created only for the first page after a tab switch or refresh.
				// Later pages reuse it and just call notifyDataSetChanged.
				if (length==0) {

					// Remark is bound twice, to txtDesc and to txtRemark.
					adapter = new SimpleAdapter(
							ZanqianActivity.this,
							dataList,
							R.layout.ziyuan_demand_list_render,
							new String[] { "EnterClassName","Remark", "DemandName", "PriceRangeStr", "Remark"},
							new int[] { R.id.txtFenlei, R.id.txtDesc,  R.id.txtDemandName, R.id.txtPriceRange, R.id.txtRemark }) {
						@Override
						public View getView(final int position,
								View convertView, ViewGroup parent) {
							View view = super
									.getView(position, convertView, parent);
							
							// A tap copies every field of the row into intent extras, so
							// MyDemandInfoActivity receives the same keys the server returned.
							view.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(
											ZanqianActivity.this,
											MyDemandInfoActivity.class);
									Map<String, String> map = dataList
											.get(position);
									Set<String> keys = map.keySet();
									for (String key : keys) {
										intent.putExtra(key, map.get(key));
									}
									startActivity(intent);
								}
							});
							return view;
						}
					};

					// 自定义样式
					ViewGroup.LayoutParams lp = listView1.getLayoutParams();
					LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(lp);
			        // setMargins takes pixels, not dp.
			        params.setMargins(50, 20, 50, 0);//4个参数按顺序分别是左上右下
			        listView1.setLayoutParams(params);
					listView1.setVisibility(View.VISIBLE);
					listView1.setAdapter(adapter);
				}
				Log.d("TAG---", "3333需求   "+result.size());
				// An empty page ends paging: load-more is switched off and the list scrolls to the
				// end, showing the footer. Example: 10 rows give length 10, 3 more give length 13
				// and paging stays on, then 0 rows switch it off.
				if (result.size()==0) {
					length=0;
					mXRefreshView.setPullLoadEnable(false);
					listView1.setSelection(dataList.size());
					mFooter.setVisibility(View.VISIBLE);
				}else {
					length=dataList.size();
					adapter.notifyDataSetChanged();
					mFooter.setVisibility(View.GONE);
				}
			} else {
				showTip("加载失败");
			}
		}
	}
	
	/**
	 * 登陆亲情号
	 */
	final class LoginMyFamilyTask extends AsyncTask<String, Integer, ActionResult> {

		@Override
		protected void onPreExecute() {
			// Empties the friend rows before switching accounts, so the old account's friends are
			// no longer listed.
			dataList1.clear();
			if (adapter1 != null) {
				adapter1.notifyDataSetChanged();
			}
		}

		@Override
		protected ActionResult doInBackground(String... params) {

			ActionResult actionResult = new ActionResult();
			try {
				LoginManager loginManager = new LoginManager(ZanqianActivity.this);
				Map<String, String> maps = new HashMap<String, String>();
				maps.put("loginType", "AC");
				maps.put("loginName", params[0]);
				maps.put("DiySessionId", SysConstant.sessionId);
				actionResult = ToolUtil.parseResult(HttpUtil.doPost(ZanqianActivity.this,
						"My_FamilyName/FamLoginV3", maps));
				if (actionResult.isSuccess()) {
					// On success the message is a JSON object whose isUpdate, refreshToken and
					// accessToken are stored; a missing key throws JSONException and ends up in
					// the catch.
					JSONObject jsonObject = new JSONObject(actionResult.getMessage());
			        SysConstant.isUpdatePwd = jsonObject.get("isUpdate").toString();//是否需要更改密码
					DataUtil.putString(ZanqianActivity.this, "refreshToken", jsonObject.get("refreshToken").toString());
					DataUtil.putString(ZanqianActivity.this, "accessToken", jsonObject.get("accessToken").toString());
					// The second request sends no parameters; it depends on the tokens just saved.
					maps.clear();
					actionResult = ToolUtil.parseResult(HttpUtil.doPost(ZanqianActivity.this, "index/GetCurrentUser", maps));
					if (actionResult.isSuccess()) {
						loginManager.writeUserInfo(actionResult.getMessage());
						// Stored open id and name are blanked after switching accounts.
						DataUtil.putString(ZanqianActivity.this, "data.open.id", "");
						DataUtil.putString(ZanqianActivity.this, "data.open.name", "");

						hideWait();
						// Toasts must run on the main thread, so the result is posted to handler
						// instead of shown from this background thread.
						handler.sendEmptyMessage(1);//登陆成功
					}

				}else {//如果没有成功
					// In this branch isSuccess is already false, so only the message decides: a
					// non-empty server message is shown as is (what 3), otherwise the generic
					// failure text (what 2).
					if (!actionResult.isSuccess() && StringUtil.stringNotNull(actionResult.getMessage())) {
						Message msg = new Message();
						msg.what=3;
						msg.obj = actionResult.getMessage();
						handler.sendMessage(msg);
						hideWait();
					}else {
						handler.sendEmptyMessage(2);//登录失败
						actionResult.setMessage("亲情号登录失败");
						hideWait();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// If GetCurrentUser fails, or an exception is caught, no handler message is sent and
			// only onPostExecute closes the wait indicator.
			return actionResult;
		}

		protected void onPostExecute(ActionResult result) {
			hideWait();

		}
	}
	/**
	 * Label of the synthetic last row in familyList; the click handler compares FriendMemberName
	 * against this value to tell it from real accounts.
	 */
	private String AddAccountConstant = "添加账号";//显示默认的添加账号
	/**
	 * 加载亲情号列表
	 */
	final class LoadMyFamilyTask extends AsyncTask<String, Integer, List<Map<String, String>>> {
		@Override
		protected List<Map<String, String>> doInBackground(String... params) {
			try {
				Map<String, String> maps = new HashMap<String, String>();
				maps.put("pageIndex", "1");
				maps.put("pageSize", "10");
				maps.put("id", getCurrentUser().get("MemberID"));//登陆用户id
				Map<String, String> map = ToolUtil.jsonToMap(HttpUtil.doPost(ZanqianActivity.this,
						"My_FamilyName/GetFamFriends", maps));

				List<Map<String, String>> dataList = ToolUtil.jsonToList(map.get("rows"));

				return dataList;
			} catch (Exception e) {
				e.printStackTrace();
			}

			return new ArrayList<Map<String, String>>();
		}

		@Override
		protected void onPostExecute(List<Map<String, String>> result) {
			hideWait();
			// Both branches end with the add-account row appended, so familyList always holds at
			// least that one entry after a load.
			familyList.clear();
			if (result!=null && result.size()>0) {
				familyList.addAll(result);
				//添加亲情号
				Map<String, String> familyAccount = new HashMap<String, String>();
				familyAccount.put("FriendMemberName", AddAccountConstant);//好友名称
				familyList.add(familyAccount);
				familyAdapter.notifyDataSetChanged();
			}else {
				Map<String, String> familyAccount = new HashMap<String, String>();
				familyAccount.put("FriendMemberName", AddAccountConstant);
				familyList.add(familyAccount);
				familyAdapter.notifyDataSetChanged();
			}

		}

	}

	// 收到广播后重新加载好友列表
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// FpageIndex and dataList1_child are not reset here, so this fetch asks for the next
			// page and merges it into the rows already held.
			new LoadMyRecFriendsTask().execute();
		}
	};
	
	/**
	 * 加载我的好友
	 */
	final class LoadMyRecFriendsTask extends
			AsyncTask<String, Integer, List<Map<String, String>>> {
		List<String> letters = new ArrayList<String>();

		@Override
		protected List<Map<String, String>> doInBackground(String... params) {
			try {
				letters.clear();
				letters.add("#");
				Map<String, String> maps = new HashMap<String, String>();
				FpageIndex++;
				maps.put("pageIndex", String.valueOf(FpageIndex));
				// A page size of 1000 usually returns every friend in one request.
				maps.put("pageSize", "1000");
				maps.put("id", getCurrentUser().get("MemberID"));
				Map<String, String> map = ToolUtil.jsonToMap(HttpUtil.doPost(
						ZanqianActivity.this, "My_Business/GetFriends", maps));
				List<Map<String, String>> dataList = ToolUtil.jsonToList(map
						.get("rows"));
				List<Map<String, String>> returnList = new ArrayList<Map<String, String>>();
				dataList1_child.addAll(dataList);
				// The whole accumulated list is sorted again, so rows from a later page land in
				// their alphabetical group rather than at the end.
				List<Map<String, String>> sortList = new Sort().sort(dataList1_child,
						"FriendMemberName");
				String lastLetter = "";
				for (Map<String, String> item : sortList) {
					if (item.get("FriendMemberName").startsWith("李四")) {
						System.out.println("");
					}
					// An empty value from getFirstLetter makes substring throw; the catch then
					// returns null and rolls FpageIndex back.
					String fl = StringUtil.getFirstLetter(item
							.get("FriendMemberName")).substring(0, 1)
							.toUpperCase();
					// 首字母变化时插入一行分组标题
					if (!fl.equals(lastLetter)) {
						Map<String, String> keyRow = new HashMap<String, String>();
						keyRow.put("key", fl);
						returnList.add(keyRow);
						letters.add(fl);
						lastLetter = fl;
					}
					// Rows without a nickname get the placeholder text so the nickname view is
					// never blank.
					if (!StringUtil.stringNotNull(item.get("FriendNickName"))) {
						item.put("FriendNickName", "【昵称】");
					}
					// Keeps the name under a second key, which is passed to the detail screen with
					// the other extras.
					item.put("FriendMemberNameOld", item.get("FriendMemberName"));
					returnList.add(item);
				}
				return returnList;
			} catch (Exception e) {
				e.printStackTrace();
				FpageIndex--;
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<Map<String, String>> result) {
			hideWait();
			mXRefreshView.stopLoadMore();
			mXRefreshView.setMoveFootWhenDisablePullLoadMore(true);
			if (result == null) {
				showTip("加载失败");
				return;
			}
			// The result already contains every accumulated row, so dataList1 is replaced instead
			// of appended to.
			dataList1.clear();
			if (result != null && result.size() > 0) {
				CustomGifFooter.setVisibility(View.VISIBLE);
				dataList1.addAll(result); 
				try {
					if (length==0) {
						adapter1 = new SimpleAdapter(
								ZanqianActivity.this, dataList1,
								R.layout.ziyuan_friends_render, new String[] {
										"FriendMemberName", "FriendNickName",
										"FriendAccount", "AgentLevel", "FriendPhone" }, new int[] {
										R.id.txtTrueName, R.id.txtNickName, R.id.txtCardNo,
										R.id.txtAgentLevel, R.id.txtPhone
								}) {
							@Override
							public View getView(final int position, View convertView,
												ViewGroup parent) {
								// 重写来回收swipeLayout
								SwipeLayout swipLayout = (SwipeLayout) super
										.getView(position, convertView, parent);
								swipLayout.close(false, false);
								swipLayout.setSwipeListener(mSwipeListener);// 滚动监听
								// Every optional part is hidden first and re-shown per row;
								// otherwise a recycled view would keep the visibility of the row
								// it showed before.
								swipLayout.findViewById(R.id.contentKey).setVisibility(View.GONE);// 首字母item key显示
								swipLayout.findViewById(R.id.content).setVisibility(View.GONE);// friend显示item
								swipLayout.findViewById(R.id.imgRenzheng).setVisibility(View.GONE);
								swipLayout.findViewById(R.id.tvRenzheng).setVisibility(View.GONE);// 认证
								swipLayout.findViewById(R.id.imgMemberLevel00).setVisibility(View.GONE);
								swipLayout.findViewById(R.id.imgMemberLevel01).setVisibility(View.GONE);
								swipLayout.findViewById(R.id.imgMemberLevel02).setVisibility(View.GONE);
								swipLayout.findViewById(R.id.imgMemberLevel03).setVisibility(View.GONE);
								swipLayout.findViewById(R.id.imgMemberLevel04).setVisibility(View.GONE);
								swipLayout.findViewById(R.id.imgMemberLevel05).setVisibility(View.GONE);
								swipLayout.findViewById(R.id.imgMemberLevel06).setVisibility(View.GONE);
								swipLayout.findViewById(R.id.txtPhone).setVisibility(View.GONE);

								// Header rows carry only "key"; they show the letter and hide the
								// delete action so they cannot be swiped into a delete.
								if (dataList1.get(position).get("key") != null) {
									// 此项为首字母key
									swipLayout.findViewById(R.id.contentKey).setVisibility(
											View.VISIBLE);
									swipLayout.findViewById(R.id.content_delete).setVisibility(
											View.GONE);
									setTextView(R.id.txtKey,
											dataList1.get(position).get("key"), swipLayout);
								} else {
									swipLayout.findViewById(R.id.content_delete).setVisibility(
											View.VISIBLE);
									swipLayout.findViewById(R.id.content).setVisibility(
											View.VISIBLE);
									swipLayout.findViewById(R.id.content).setOnClickListener(
											new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													Intent intent = new Intent(
															ZanqianActivity.this,
															FriendDetailActivity.class);
													Map<String, String> map = dataList1
															.get(position);
													Set<String> keys = map.keySet();
													for (String key : keys) {
														intent.putExtra(key, map.get(key));
													}
													startActivity(intent);
												}
											});

									final ImageView imgMemberPic = (ImageView) swipLayout.findViewById(R.id.imgMemberPic);
									if (dataList1.get(position).get("FriendMemberPic") != null
											&& dataList1.get(position)
											.get("FriendMemberPic").length() > 0) {
										// The avatar URL is a fixed upload path plus
										// FriendMemberPic. Glide decodes it as a centre-cropped
										// bitmap that setResource wraps in a circular drawable.
										String urlStr = "http://mall.example/Uploads/UserInfo/" +
												dataList1.get(position).get("FriendMemberPic");
										Glide.with(ZanqianActivity.this)
												.load(urlStr)
												.asBitmap()
												.centerCrop()
												.into(new BitmapImageViewTarget(imgMemberPic) {
													@Override
													protected void setResource(Bitmap res) {
														RoundedBitmapDrawable circularBitmapDrawable =
																RoundedBitmapDrawableFactory.create(getResources(), res);
														circularBitmapDrawable.setCircular(true);
														imgMemberPic.setImageDrawable(circularBitmapDrawable);
													}
												});
									} else {
										// Without a picture the default head resource goes through
										// the same circular path, so every avatar has the same
										// shape.
										int resImgResourceId = R.drawable.user_head_normal;
										// 调用R.drawable,返回的是整型
										Glide.with(ZanqianActivity.this)
												.load(resImgResourceId)
												.asBitmap()
												.centerCrop()
												.into(new BitmapImageViewTarget(imgMemberPic) {
													@Override
													protected void setResource(Bitmap res) {
														RoundedBitmapDrawable circularBitmapDrawable =
																RoundedBitmapDrawableFactory.create(getResources(), res);
														circularBitmapDrawable.setCircular(true);
														imgMemberPic.setImageDrawable(circularBitmapDrawable);
													}
												});
									}

									// 认证
									if (IsVerification(dataList1.get(position).get(
											"IsVerification"), 0)) {
										swipLayout.findViewById(R.id.tvRenzheng).setVisibility(
												View.VISIBLE);
									}
									// 星级
									String FriendMemberLevel = dataList1.get(position).get(
											"FriendMemberLevel");
									// A missing level counts as "00". Values outside "00" to "06"
									// show no star image, because each image was hidden above.
									if (!StringUtil.stringNotNull(FriendMemberLevel)) {
										FriendMemberLevel = "00";
									}
									if (FriendMemberLevel.equals("00")) {
										swipLayout.findViewById(R.id.imgMemberLevel00)
												.setVisibility(View.VISIBLE);
									} else if (FriendMemberLevel.equals("01")) {
										swipLayout.findViewById(R.id.imgMemberLevel01)
												.setVisibility(View.VISIBLE);
									} else if (FriendMemberLevel.equals("02")) {
										swipLayout.findViewById(R.id.imgMemberLevel02)
												.setVisibility(View.VISIBLE);
									} else if (FriendMemberLevel.equals("03")) {
										swipLayout.findViewById(R.id.imgMemberLevel03)
												.setVisibility(View.VISIBLE);
									} else if (FriendMemberLevel.equals("04")) {
										swipLayout.findViewById(R.id.imgMemberLevel04)
												.setVisibility(View.VISIBLE);
									} else if (FriendMemberLevel.equals("05")) {
										swipLayout.findViewById(R.id.imgMemberLevel05)
												.setVisibility(View.VISIBLE);
									} else if (FriendMemberLevel.equals("06")) {
										swipLayout.findViewById(R.id.imgMemberLevel06)
												.setVisibility(View.VISIBLE);
									}
									// 电话号码
									String phone = dataList1.get(position).get("FriendPhone");
									// The number itself is bound by SimpleAdapter through
									// FriendPhone; here only its view is shown when the value is
									// non-empty.
									if (StringUtil.stringNotNull(phone)) {
										swipLayout.findViewById(R.id.txtPhone).setVisibility(
												View.VISIBLE);
									}
								}
								return swipLayout;
							}

							// Splits obj on '|' and returns true only when segment index equals
							// "1". A null obj or an index past the last segment returns false.
							private boolean IsVerification(String obj, int index) {
								if (obj != null) {
									try {
										String[] resStr = obj.split("\\|");
										if (resStr[index].equals("1")) {
											return true;
										}
									} catch (Exception e) {
										return false;
									}
								}
								return false;
							}
						};
						listView1.setAdapter(adapter1);
					}
				} catch (Exception e) {
					
				}
				Log.d("TAG---", "3333"+result.size());
				// result counts header rows too, so a page adding fewer than 10 rows ends paging.
				// Example: 25 rows give length 25; the next page brings 29 rows, 29 - 25 = 4 < 10,
				// so load-more is switched off.
				if (result.size()-length<10) {
					mXRefreshView.setPullLoadEnable(false);
					if (adapter1 != null) {
						adapter1.notifyDataSetChanged();
					}
					listView1.setSelection(dataList1.size());
					mFooter.setVisibility(View.VISIBLE);
					Log.d("TAG---", "3333王五"+(result.size()-length));
				}else {
					mFooter.setVisibility(View.GONE);
					length=result.size();
					// A full page keeps paging on and records the current total as the baseline
					// for the next comparison.
					adapter1.notifyDataSetChanged();
				}
				
				
				slideBar.setVisibility(View.VISIBLE);
				listView1.setVisibility(View.VISIBLE);
				txtTip1.setVisibility(View.GONE);
				// The listener is set again on each load. It shows the floating letter while
				// dragging, hides it 100 ms after any other action except down, and jumps to the
				// first header row whose key matches.
				slideBar
						.setOnTouchLetterChangeListenner(new SlideBar.OnTouchLetterChangeListenner() {
							@Override
							public void onTouchLetterChange(MotionEvent event,
									String letter) {
								float_letter.setText(letter);
								switch (event.getAction()) {
								case MotionEvent.ACTION_DOWN:
									break;
								case MotionEvent.ACTION_MOVE:
									float_letter.setVisibility(View.VISIBLE);
									break;
								default:
									float_letter.postDelayed(new Runnable() {
										@Override
										public void run() {
											float_letter
													.setVisibility(View.GONE);
										}
									}, 100);
									break;
								}

								try {
									for (int i = 0; i < dataList1.size(); i++) {
										// "#" has no header row, so touching it moves nothing.
										String key = dataList1.get(i).get("key");
										if (key != null) {
											if (key.equals(letter)) {
												listView1.setSelection(i);
												break;
											}
										}
									}
								} catch (Exception e) {
								}

							}
						});
				// SlideBar takes an array, so the letters gathered in doInBackground are copied
				// over in order.
				String[] letters2 = new String[letters.size()];
				for (int i = 0; i < letters.size(); i++) {
					letters2[i] = letters.get(i);
				}
				slideBar.setDataSource(letters2);
			} else {
				if (adapter1 != null) {
					adapter1.notifyDataSetChanged();
				}
				findViewById(R.id.contentNoResult1).setVisibility(View.VISIBLE);
				txtTip1.setVisibility(View.GONE);
				listView1.setVisibility(View.GONE);
				CustomGifFooter.setVisibility(View.GONE);
			}

		}

	}

	/**
	 * Opening a row first closes every other open row, so at most one row is swiped open at a
	 * time. onClose removes the row so the set only holds open rows.
	 */
	SwipeLayout.SwipeListener mSwipeListener = new SwipeLayout.SwipeListener() {
		@Override
		public void onStartOpen(SwipeLayout layout) {
			closeAllLayout();// 关闭目前已经打开的item
			mUnClosedLayoutsSet.add(layout);// 本次打开新的item
		}

		@Override
		public void onStartClose(SwipeLayout layout) {

		}

		@Override
		public void onOpen(SwipeLayout layout) {
			mUnClosedLayoutsSet.add(layout);
		}

		@Override
		public void onClose(SwipeLayout layout) {
			mUnClosedLayoutsSet.remove(layout);
		}
	};

	/**
	 * Loads one page of recommended companies, 10 rows per page, and appends it to dataList2
	 * through adapter2.
	 */
	final class LoadComplayTask extends
			AsyncTask<String, Integer, List<Map<String, String>>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows the loading text in place of the list until onPostExecute decides what to
			// show.
			txtTip1.setVisibility(View.VISIBLE);
			txtTip1.setText("正在加载企业信息...");
			txtTip1.setTextSize(16);
			listView1.setVisibility(View.GONE);
		}

		@Override
		protected List<Map<String, String>> doInBackground(String... params) {
			try {
				Map<String, String> maps = new HashMap<String, String>();
				CpageIndex++;
				maps.put("page", ""+CpageIndex);
				maps.put("pageSize", "10");
				maps.put("id", getCurrentUser().get("MemberID"));
				Map<String, String> map = ToolUtil.jsonToMap(HttpUtil.doPost(ZanqianActivity.this, "My_Business/MyRecEnters_List", maps));
				list.clear();
				list.addAll(ToolUtil.jsonToList(map.get("rows")));
				for (Map<String, String> row : list) {
					row.put("RecStatus", getRecStatus(row.get("RecStatus")));
					// Chairman becomes name plus phone, for example "A" and "123" give "A(123)"; a
					// missing Phone shows as "null".
					row.put("Chairman", (row.get("Chairman") + "(" + row.get("Phone") + ")"));
				}
				return list;
			} catch (Exception e) {
				e.printStackTrace();
				CpageIndex--;
			}
			return null;
		}

		/**
		 * Maps a status code to a label. Empty and unknown codes get the same label as code "A".
		 */
		private String getRecStatus(String RecStatus) {
			if (!StringUtil.stringNotNull(RecStatus)) {
				return "签约待审核";
			}
			if (RecStatus.equals(RecStatus2_1)) {
				return "签约待审核";
			} else if (RecStatus.equals(RecStatus2_2)) {
				return "签约失败";
			} else if (RecStatus.equals(RecStatus2_4)) {
				return "待签企业";
			} else if (RecStatus.equals(RecStatus2_3)) {
				return "成功入驻";
			} else if (RecStatus.equals(RecStatus2_5)) {
				return "正在申请";
			} else {
				return "签约待审核";
			}

		}

		@Override
		protected void onPostExecute(List<Map<String, String>> result) {
			hideWait();
			mXRefreshView.stopLoadMore();
			mXRefreshView.setMoveFootWhenDisablePullLoadMore(true);
			slideBar.setVisibility(View.GONE);
			if (result == null) {
				txtTip1.setText("加载失败");
				// On failure the earlier pages stay visible if there are any; otherwise only the
				// failure text shows.
				if (!dataList2.isEmpty()) {
					listView1.setVisibility(View.VISIBLE);
				}
				return;
			}
			dataList2.addAll(result);
			if (length==0) {
				adapter2 = new SimpleAdapter(ZanqianActivity.this,
						dataList2, R.layout.ziyuan_company_render,
						new String[] { "EnterpriseName", "RecStatus",
								"Chairman", "BusinessAddress", "Tel" },
						new int[] { R.id.txtEnterpriseName,
								R.id.txtRecStatus, R.id.txtChairman,
								R.id.txtBusinessAddress, R.id.txtTel }) {
					@Override
					public View getView(final int position,
							View convertView, ViewGroup parent) {
						View view = super
								.getView(position, convertView, parent);
						return view;
					}

				};
				// Same pixel margins as the demand list, since both share listView1.
				ViewGroup.LayoutParams lp = listView1.getLayoutParams();
				LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(lp);
		        params.setMargins(50, 20, 50, 0);//4个参数按顺序分别是左上右下
		        listView1.setLayoutParams(params);
				listView1.setAdapter(adapter2);

			}
			// Load-more continues while each page is full (10 rows, the requested pageSize).
			// Example: 10 then 10 keeps it on; a page of 4 switches it off and resets length to 0.
			if (result.size()>=10) {
				length=result.size();
				mFooter.setVisibility(View.GONE);
			}else {
				mXRefreshView.setPullLoadEnable(false);
				length=0;
				listView1.setSelection(dataList2.size());
				mFooter.setVisibility(View.VISIBLE);
				Log.d("TAG---", "3333企业   "+result.size());
			}
			// Shown in both branches because onPreExecute hid the list.
			listView1.setVisibility(View.VISIBLE);
			adapter2.notifyDataSetChanged();
			txtTip1.setVisibility(View.GONE);
		}
	}
	@Override
	public void onRelease(float direction) {
		// Logs the release direction only; loading is triggered by onRefresh and onLoadMore.
		Log.d("LXX----", "direction--" + direction);
	}

	@Override
	public void onHeaderMove(double headerMovePercent, int offsetY) {
		// Once the header is dragged past its full height, the refresh is stopped at once and
		// load-more is enabled again.
		if(headerMovePercent>1.0){
		    mXRefreshView.stopRefresh();
		    mXRefreshView.setPullLoadEnable(true);
		}
	}
	
	//下拉刷新
	@Override
	public void onRefresh() {
		// Bound to the main looper, so the broadcast goes out about 1000 ms later on the main
		// thread, separate from the reload below.
		Handler mHandler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				Intent intent = new Intent("main.refresh.success");// 设置一个唯一标识
				ZanqianActivity.this.sendBroadcast(intent);// 发送广播
			}
		};
		mHandler.sendEmptyMessageDelayed(0,1000);//1000ms

		// 加载最新的数据
		if (lineView3.getVisibility()==View.VISIBLE) {
			length = 0;
			pageIndex=0;
			dataList.clear();
			DataTask task = new DataTask();
			task.execute();
		}else if (lineView2.getVisibility()==View.VISIBLE) {
			length = 0;
			CpageIndex=0;
			dataList2.clear();
			new LoadComplayTask().execute();
		}else if (lineView1.getVisibility()==View.VISIBLE) {
			length = 0;
			FpageIndex=0;
			dataList1_child.clear();
			new LoadMyRecFriendsTask().execute();
		}
	}

	@Override
	public void onRefresh(boolean isPullDown) {
	}

	//加载更多
	@Override
	public void onLoadMore(boolean isSilence) {

		// Counters and length are left as they are, so each task requests the following page and
		// only notifies the existing adapter.
		if (lineView3.getVisibility()==View.VISIBLE) {
			new DataTask().execute();
		}else if (lineView2.getVisibility()==View.VISIBLE) {
			new LoadComplayTask().execute();
		}else if (lineView1.getVisibility()==View.VISIBLE) {
			new LoadMyRecFriendsTask().execute();
		}
	}
	
	/**
	 * Created while the activity is built on the main thread, so messages sent from
	 * LoginMyFamilyTask's background thread are handled there: 1 success, 2 generic failure, 3
	 * server message in msg.obj.
	 */
	Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Toast.makeText(getApplicationContext(), "亲情号登陆成功", Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "亲情号登录失败", Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(getApplicationContext(), msg.obj+"", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
	
}
