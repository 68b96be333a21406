/*
 * Builds a shopping home screen from three parts: a pull-to-refresh area, a horizontal strip of
 * the newest goods, and a tab bar that swaps four fragments in one container. onCreate must run
 * initView, then initData, then bindListener, because later steps use views and lists the earlier
 * ones create. initView starts a handshake task and a new-product task. The new-product task fills
 * the shared mGoodsList and installs a fresh LatestGoodsAdapter on the main thread. A shared
 * progress dialog and its AsyncTask are tracked in fields, shown through showWaitTranslate and
 * dismissed through hideWait.
 */
package com.alrirex.activity.app;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.calvobex.jmsht.pangold.comm.Constant;
import com.alrirex.activity.app.nav.FindGoodsFragment;
import com.alrirex.activity.app.nav.GoodsDisplayFragment;
import com.alrirex.activity.app.nav.GoodsHotSaleFragment;
import com.alrirex.activity.common.IResultCode;
import com.alrirex.activity.common.UiInitialization;
import com.alrirex.activity.shop.YunShopActivity;
import com.alrirex.activity.shopActivity.MGoodsDetail.GoodsDetailActivity;
import com.alrirex.activity.shopActivity.MShopClassfiyDetailActivity;
import com.alrirex.activity.shopActivity.MShopClassfiyMainActivity;
import com.alrirex.activity.shopActivity.SearchGoodsActivity;
import com.alrirex.activity.shopActivity.shopcarListActivity;
import com.alrirex.activity.user.experience.ExpDefaultActivity;
import com.alrirex.activity.user.experience.GoodsListActivity;
import com.alrirex.activity.user.report.ReportProjectListActivity;
import com.alrirex.activity.xiaofei.BillManagerActivity;
import com.alrirex.activity.xiaofei.ScoreMallActivity;
import com.alrirex.app.R;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.LoginManager;
import com.alrirex.util.SysConstant;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.CustomGifHeader;
import com.alrirex.view.HeadViewBanner;
import com.alrirex.view.SelfDialog;
import com.alrirex.view.ToolbarIndicator;
import com.zxing.ZXingActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MoneySavingActivity extends FragmentActivity implements IResultCode, UiInitialization, ToolbarIndicator.OnIndicatorClickListener
, XRefreshView.XRefreshViewListener, LatestGoodsAdapter.OnItemClickListener{

	private ToolbarIndicator mToolbarIndicator;
	
	/**
	 * Maps each tab to its position in mFragments; in the code shown, only PREFERENTIAL is used,
	 * and tab clicks use the raw index instead.
	 */
	private enum Indicator{
		PREFERENTIAL(0), SCORE_BUY(1), WEEK_NEW(2), FIND_WONDERFUL_GOODS(3);
		
		private int mValue;
		Indicator(int value){
			mValue = value;
		}
		
		public int value(){
			return mValue;
		}
	}
	
	/**
	 * Positions 0 to 3 line up with the four titles built in initData, in the same order.
	 */
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	/**
	 * The fragment that the next tab switch hides.
	 */
	private Fragment mCurrentFragment;
	private ArrayList<String> mIndicatorList;
	private TextView city;
	private LatestGoodsAdapter mLatestGoodsAdapter;
	private ArrayList<GoodsProfile> mGoodsList;
	private RecyclerView mLatestGoodsView;
	private XRefreshView mRefreshView;
	private HeadViewBanner headView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.money_saving_activity);
		// initData needs mToolbarIndicator from initView, and bindListener needs the indicators
		// initData created.
		initView();
		initData();
		bindListener();
	}

	@Override
	public void initView() {
		mRefreshView = (XRefreshView) findViewById(R.id.xrv_refresh);
		mLatestGoodsView = (RecyclerView) findViewById(R.id.rv_latest_goods);
		headView = (HeadViewBanner) findViewById(R.id.header);
		city = (TextView) findViewById(R.id.tv_address);
		mNianHuoView=(LinearLayout) findViewById(R.id.nian_huo);
		headView.init(this,2);
		mRefreshView.setPullRefreshEnable(true);
		// Only pull-down refresh is active; load-more is switched off, so onLoadMore is not driven
		// by pulling up.
		mRefreshView.setPullLoadEnable(false);
		mRefreshView.setXRefreshViewListener(this);
		mRefreshView.setCustomHeaderView(new CustomGifHeader(this));
		RecyclerViewNoBugLinearLayoutManager linearLayoutManager= new RecyclerViewNoBugLinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

		mLatestGoodsView.setLayoutManager(linearLayoutManager);

		mToolbarIndicator = (ToolbarIndicator) findViewById(R.id.ti_indicator);
		
		// Positions 1 and 3 get separate GoodsDisplayFragment instances, so each tab keeps its own
		// state.
		mFragments.add(new GoodsHotSaleFragment());
		mFragments.add(new GoodsDisplayFragment());
		mFragments.add(new FindGoodsFragment());
		mFragments.add(new GoodsDisplayFragment());
		
		// Only the first fragment is added up front; the others are added the first time their tab
		// is clicked.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(R.id.fl_toolbar_content, mFragments.get(Indicator.PREFERENTIAL.value()));
		ft.commit();
		mCurrentFragment = mFragments.get(Indicator.PREFERENTIAL.value());
		city.setText(Constant.local);
		try{
			// If Constant.local is null, contains throws, and the catch hides the view as in the
			// else branch.
			if(Constant.local.contains("徐州")){
				mNianHuoView.setVisibility(View.VISIBLE);
			}else{
				mNianHuoView.setVisibility(View.INVISIBLE);
			}
		}catch(Exception ex){
			ex.printStackTrace();
			mNianHuoView.setVisibility(View.INVISIBLE);
		}


		// Both tasks call hideWait on completion. NewProductTask's onPostExecute runs on the main
		// thread after onCreate returns, so initData has already created mGoodsList by then.
		new handTask().execute();
		NewProductTask newProductTask =new NewProductTask();
		newProductTask.execute();

	}
	public void tosaoyisao(View view){
		// Starts the scanner for a result with request code 100.
		startActivityForResult(new Intent(this, ZXingActivity.class), 100);
	}
	@Override
	public void initData() {
		if(mGoodsList == null) mGoodsList = new ArrayList<GoodsProfile>();
		
		// Creates an anonymous ArrayList subclass that adds the four tab titles in fragment order.
		mIndicatorList = new ArrayList<String>(){{ add("热卖"); add("特惠"); add("发现好货"); add("本周上新");}};
		mToolbarIndicator.createIndicator(mIndicatorList);
	}

	@Override
	public void bindListener() {
		mToolbarIndicator.setOnIndicatorClickListener(this);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onIndicatorClick(View v, int index) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// An index outside 0 to 3 throws from get before the null check is reached.
		Fragment nextFragment = mFragments.get(index);
		if(nextFragment == null) return;
		// First visit to a tab: hide the current fragment and add the new one. Later visits only
		// toggle visibility, so fragment state survives tab switches. Example: from tab 0,
		// clicking tab 2 adds FindGoodsFragment; clicking tab 0 afterwards only shows the hot-sale
		// fragment again.
		if(!nextFragment.isAdded()) {
			ft.hide(mCurrentFragment).add(R.id.fl_toolbar_content, nextFragment).commit();
		}else{
			ft.hide(mCurrentFragment).show(mFragments.get(index)).commit();
		}
		mCurrentFragment = nextFragment;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	public void toGoodsSearch(View view) {
		Intent intent = new Intent(this, SearchGoodsActivity.class);
		startActivity(intent);
	}

	public void toYunShop(View view){
		Intent intent=new Intent(this, YunShopActivity.class);
		startActivity(intent);
	}
	public void toScoreMall(View view){
		Intent intent=new Intent(this, ScoreMallActivity.class);
		startActivity(intent);
	}

	public void toBus(View view){
		Intent intent=new Intent(this, shopcarListActivity.class);
		startActivity(intent);
	}

	public void toBillManager(View view){
		Intent intent=new Intent(this, BillManagerActivity.class);
		startActivity(intent);
	}

	public void toClassfiy(View view){
		Intent intent=new Intent(this, MShopClassfiyMainActivity.class);
		startActivity(intent);
	}

	public void toNianHuo(View view){
		Intent intent=new Intent(this, GoodsListActivity.class);
		intent.putExtra("ExperClass","06");
		intent.putExtra("title","云谷小店");
		startActivity(intent);
	}

	public void toShop(View view){
		Intent intent=new Intent(this, MShopClassfiyDetailActivity.class);
		intent.putExtra("Words", "");
		startActivity(intent);
	}

	public void toExp(View view){
		Intent intent=new Intent(this, ExpDefaultActivity.class);
		startActivity(intent);
	}
	public void toExpReport(View view){
		Intent intent=new Intent(this, ReportProjectListActivity.class);
		startActivity(intent);
	}


	@Override
	public void onItemClick(GoodsProfile data) {
		Intent intent = new Intent(this, GoodsDetailActivity.class);
		// Only the product id goes to the detail screen, under the key "pid".
		intent.putExtra("pid", data.getPid());
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onBackPressed() {
		final SelfDialog selfDialog = new SelfDialog(this);
		selfDialog.setMessage("确定退出系统？");
		selfDialog.setTitle("提示");
		selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
			@Override
			public void onYesClick() {
				// Ends the whole process rather than only finishing this activity.
				System.exit(0);
			}
		});
		selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
			@Override
			public void onNoClick() {
				selfDialog.dismiss();
			}
		});

		selfDialog.show();
		// Width is set after show(), once the dialog window exists: 80% of the display width,
		// truncated, so 1080 px gives 864.
		Display display = getWindowManager().getDefaultDisplay();
		Window dialogWindow = selfDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = (int) (display.getWidth() * 0.8);
		selfDialog.getWindow().setAttributes(lp);
	}

	/**
	 * 显示加载等待界面
	 */
	ProgressDialog waitDialog = null;
	/**
	 * The task tied to waitDialog; cancelling the dialog cancels this task.
	 */
	AsyncTask waitTask = null;

	/**
	 * Reuses a dialog that is already showing. In that case the earlier task is cancelled without
	 * interruption, and the new task and message replace the old ones.
	 */
	public Dialog showWaitTranslate(final String msg, final AsyncTask task) {
		if (this.waitDialog != null && this.waitDialog.isShowing()) {
			try {
				if (this.waitTask != null && !this.waitTask.isCancelled()) {
					this.waitTask.cancel(false);
				}
			} catch (Exception e) {

			}

			this.waitTask = task;
			this.waitDialog.setMessage(msg);
		} else {
			// No dialog is showing, so a new one is built, and only this branch registers the
			// cancel listener.
			waitTask = task;
			// On API 11 and above, the constructor that takes a theme argument is used.
			if (android.os.Build.VERSION.SDK_INT >= 11)
				waitDialog = new ProgressDialog(this,
						3);
			else
				waitDialog = new ProgressDialog(this);
			waitDialog
					.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置风格为转圈圈
			waitDialog.setCancelable(true);
			waitDialog.setMessage(msg);
			waitDialog.setCanceledOnTouchOutside(false);
			waitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					System.out.println("已取消加载数据");
					if (waitTask != null) {
						// A user cancel interrupts the running task, unlike the non-interrupting
						// cancels elsewhere in this class.
						waitTask.cancel(true);
					}
				}
			});
			// Errors from show are swallowed, so the dialog is still returned to the caller.
			try {
				waitDialog.show();
			} catch (Exception e) {
			}
		}

		return this.waitDialog;
	}

	/**
	 * 隐藏等待对话框
	 */
	Handler waitHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				if (waitDialog != null && waitDialog.isShowing()) {
					waitDialog.hide();
					// Clearing the field makes the next showWaitTranslate build a fresh dialog
					// instead of reusing this one.
					waitDialog = null;
					if (waitTask != null && !waitTask.isCancelled()) {
						waitTask.cancel(false);
					}
				}
			} catch (Exception e) {
				System.out.println(e);
			}
		};
	};

	public void hideWait() {
		// Safe to call when no dialog is showing; the handler then does nothing.
		waitHandler.sendEmptyMessage(0);
	}

	Map<String, String> datas = null;

	/**
	 * Sends a handshake with the session id and the logged-in member id. The result is "error" if
	 * anything throws, the server's message when success is "true", and otherwise "success".
	 */
	class handTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... parmas) {
			String result = "success";
			try {
				// The session id is filled lazily from the device id and shared with
				// NewProductTask through SysConstant.
				if (SysConstant.sessionId == null) {
					SysConstant.sessionId = ToolUtil.getDeviceId(MoneySavingActivity.this);
				}
				String user = (String) LoginManager.getSysUserInfo(MoneySavingActivity.this).
						get("MemberID");
				// A missing MemberID turns into the text "null" in the URL through string
				// concatenation; a null user info map throws, and the catch turns that into
				// "error".
				String url = "Index/Handshake?DiySessionId=" + SysConstant.sessionId + "&userid=" + user + "&token=YOUR_HANDSHAKE_TOKEN";
				String json = HttpUtil.doGet(MoneySavingActivity.this, url);
				datas = ToolUtil.jsonToMap(json);
				if (datas.get("success").toString().equals("true")) {
					result = datas.get("message").toString();
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = "error";
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			hideWait();
			// All three outcomes set the same flag, so the handshake result does not change what
			// follows.
			if (result.equals("success")) {
				SysConstant.HAND_SUCESS = true;
			} else if (result.equals("error")) {
				SysConstant.HAND_SUCESS = true;
			} else {
				SysConstant.HAND_SUCESS = true;
			}
		}
	}
	/**
	 * Holds the raw rows from the last successful load; each load clears it first.
	 */
	private ArrayList<Map<String, String>> mNewProtectList=new ArrayList<Map<String, String>>();
	Map<String, String> data=null;
	/**
	 * Downloads the first ten new products and turns each row into a GoodsProfile for the strip.
	 */
	class NewProductTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... parmas) {
			try {
				if(SysConstant.sessionId==null){ SysConstant.sessionId= ToolUtil.getDeviceId(MoneySavingActivity.this);}
				String url = "Index/GetNewProductList?DiySessionId="+SysConstant.sessionId+"&top=10";
				String b= HttpUtil.doGet(MoneySavingActivity.this,url);
				data =ToolUtil.jsonToMap(b);
				// A response that contains any "success" key is reported as "error"; only a
				// response without that key has its "rows" value returned.
				if(data.get("success")!=null){
					return "error";
				}else{
					return data.get("rows").toString();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return "error";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			hideWait();
			if(!result.equals("error")){
				mNewProtectList.clear();
				mNewProtectList.addAll(ToolUtil.jsonToList(result));
				// mGoodsList is cleared before refilling, so repeated loads replace the strip
				// instead of adding to it.
				mGoodsList.clear();
				for(int i=0;i<mNewProtectList.size();i++) {
					// Each row must contain Pid, ShowImg, Name and ShopPrice, or toString throws
					// on the main thread; the last two constructor fields stay empty.
					mGoodsList.add(new GoodsProfile(mNewProtectList.get(i).get("Pid").toString()
							, mNewProtectList.get(i).get("ShowImg").toString()
							, mNewProtectList.get(i).get("Name").toString()
							, mNewProtectList.get(i).get("ShopPrice").toString(), "", ""));
				}
				// A new adapter is built on every successful load instead of notifying the old
				// one.
				mLatestGoodsAdapter=new LatestGoodsAdapter(MoneySavingActivity.this, mGoodsList);
				mLatestGoodsAdapter.setOnItemClickListener(MoneySavingActivity.this);
				mLatestGoodsView.setAdapter(mLatestGoodsAdapter);
			}
		}
	}
	@Override
	public void onRefresh() {
		// The refresh only sends a "main.refresh.success" broadcast one second later; it does not
		// reload this screen's data.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Intent intent=new Intent("main.refresh.success");
				sendBroadcast(intent);
			}
		};
		handler.sendEmptyMessageDelayed(0, 1000);
	}
	@Override
	public void onRefresh(boolean isSilence) {

	}
	@Override
	public void onRelease(float direction) {

	}

	@Override
	public void onHeaderMove(double headerMovePercent, int offsetY) {
		// Once the header is pulled past its full height, the refresh is stopped at once.
		if(headerMovePercent>1){
			mRefreshView.stopRefresh();
		}
	}

	@Override
	public void onLoadMore(boolean isSilence) {

	}

	private LinearLayout mNianHuoView;
	/**
	 * Layout manager for the goods strip that logs IndexOutOfBoundsException during child layout
	 * instead of letting it escape the layout pass.
	 */
	public class RecyclerViewNoBugLinearLayoutManager extends LinearLayoutManager {

		public RecyclerViewNoBugLinearLayoutManager(Context context) {
			super(context);
		}

		public RecyclerViewNoBugLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
			super(context, orientation, reverseLayout);
		}

		public RecyclerViewNoBugLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
			super(context, attrs, defStyleAttr, defStyleRes);
		}

		@Override
		public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
			try {
				super.onLayoutChildren(recycler, state);
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		}
	}
}
