/*
 * Shows the signed-in member's level and the membership packages that can be bought, on a paged
 * card view with an HTML description area below it. onCreate starts two tasks: RefreshTask reloads
 * the current user and sets the level badge and title background, and DataTask fetches the package
 * list into dataList. When DataTask finishes, init builds the card pages in viewList and
 * initViewPager wires them to the pager and the WebView. The ACTION_UPDATE_SCORE broadcast clears
 * dataList and reruns both tasks. CouponCode always holds the package that doExchange passes on to
 * PayPwdActivity.
 */
package com.alrirex.activity.xiaofei;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.common.listener.AlerWebViewClient;
import com.alrirex.activity.common.listener.NewsWebViewClient;
import com.alrirex.activity.ziyuan.PayPwdActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.model.DensityUtils;
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.LoginManager;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.banner.loginViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class ScoreMallDetailActivity extends BaseActivity {
	WebView webView;

	int[] imagesInt;
	/**
	 * Package rows from My_Mini/GetList, each a map with keys such as Explanation, CouponCode,
	 * SalesCredits and Title; DataTask appends to it, the receiver clears it, and init and the
	 * page listener read it by index.
	 */
	List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
	Map<String, String> user;
	LinearLayout content;
	ImageView imgLevel;
	/**
	 * Coupon code of the package now shown; it stays null until a list has loaded, and doExchange
	 * forwards it as is.
	 */
	private String CouponCode;
	private TextView txtScoreTitle;

	private loginViewPager viewpager;
	private RelativeLayout viewPagerContainer;
	private MyAdapter adpters;
	/**
	 * Card pages for the pager; MyAdapter keeps this same list object, so init's clear and add
	 * calls change what the adapter shows.
	 */
	ArrayList<View> viewList=new ArrayList<View>();
	private Button shengji;
	private int mPosition;
	
	/**
	 * The user map read here may be stale, because RefreshTask replaces the user field later when
	 * its own request completes.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiaofei_score_mall_detail);
		user = this.getCurrentUser();
		webView = (WebView) findViewById(R.id.webView);
		
		imgLevel=(ImageView) findViewById(R.id.imgLevel);
		content = (LinearLayout) findViewById(R.id.content);
		txtScoreTitle = (TextView) findViewById(R.id.txtScoreTitle);
		viewpager=(loginViewPager) findViewById(R.id.viewpager);
		viewPagerContainer=(RelativeLayout) findViewById(R.id.viewPagerContainer);
		shengji = (Button) findViewById(R.id.mBtxiaofei_shengji);
		// Both requests start together, so init, which runs after DataTask, reads whichever user
		// map is in the field at that moment.
		new RefreshTask().execute();
		DataTask task = new DataTask();
		this.showWaitTranslateNew("正在加载会员级别列表...", task);
		task.execute();
		
		
		// Concatenating with an empty string turns a missing MemberName into the text "null"
		// rather than throwing.
		this.setTextView(R.id.txtCurrentCode, "" + user.get("MemberName"));
		
		
		//註冊廣播接收器  
		IntentFilter filter=new IntentFilter(ACTION_UPDATE_SCORE);  
		// The receiver is registered for the activity's lifetime; onDestroy unregisters it.
		registerReceiver(receiver,filter);
	}
	
	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate so the receiver does not outlive the activity.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * Any broadcast with ACTION_UPDATE_SCORE reloads both the user level and the package list.
	 */
	BroadcastReceiver receiver=new BroadcastReceiver() {  
		  
	    @Override  
	    public void onReceive(Context context, Intent intent) {  
	       //更新UI操作  
	    	dataList.clear();
	    	// dataList is cleared first because DataTask appends with addAll; without the clear, a
	    	// refresh would list every package twice.
	    	RefreshTask refreashTask = new RefreshTask();
			refreashTask.execute();
			DataTask task = new DataTask();
			showWaitTranslateNew("正在加载会员级别列表...", task);
			task.execute();
	    }  
	};  
	
	/**
	 * Precondition: dataList is non-empty, since this method reads dataList.get(0) at once; the
	 * only caller, init, is reached only when the list has rows.
	 */
	private void initViewPager(){
        //子视图的宽高各为窗口宽高的5/6
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(DensityUtils. getWindowWidth(this)*5/6,
        		DensityUtils.getWindowHeight(this)*5/6);
        //开启ClipChildren属性
        viewpager.setClipChildren(false);
        // With clipping off on both the pager and its container, neighbouring pages can draw
        // outside the pager's 5/6-size bounds and show at the sides.
        viewPagerContainer.setClipChildren(false);
        //设置viewpager的宽高
        viewpager.setLayoutParams(params);
        
        //为viewpager设置适配器
		adpters = new MyAdapter(viewList);
		// The adapter wraps viewList directly, and notifyDataSetChanged makes the pager pick up
		// the pages init just added.
		viewpager.setAdapter(adpters);
		adpters.notifyDataSetChanged();
        //设置动画
        viewpager.setPageTransformer(true, new ZoomOutPageTransformer());
        //设置容器的touch事件
        viewPagerContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touches on the container's side margins are forwarded, so a swipe on a visible
                // neighbouring page still moves the pager.
                return viewpager.dispatchTouchEvent(motionEvent);
            }
        });
        // Keeps up to two pages on each side attached, so the side previews stay drawn; a negative
        // page margin then pulls them toward the centre page.
        viewpager.setOffscreenPageLimit(2);
        //设置中间页与两边页面间的间隙
        viewpager.setPageMargin(-DensityUtils. dip2px(20));
        viewpager.setCurrentItem(0);
        // The description is shown for the first row at once, because onPageSelected does not fire
        // for the initial item.
        showWebView(webView,dataList.get(0).get("Explanation"));
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// The page position is used directly as an index into dataList, and the selected
				// row's coupon becomes the one doExchange sends.
				showWebView(webView,dataList.get(position).get("Explanation"));
				CouponCode=dataList.get(position).get("CouponCode");
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@SuppressLint("LongLogTag") @Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
	
	/**
	 * Fetches the package list; doInBackground returns "success", the server's message on a failed
	 * result, or a fixed failure text if any exception is thrown.
	 */
	class DataTask extends AsyncTask {

		@Override
		public String doInBackground(String[] params) {
			try {
				Map<String, String> parameters = new HashMap<String, String>();
				String result = HttpUtil.doPost(ScoreMallDetailActivity.this,
						"My_Mini/GetList", parameters);
				ActionResult ar = ToolUtil.parseResultForPage(result);
				// On success the rows are appended, not replaced, so callers clear dataList before
				// starting this task again.
				if (ar.isSuccess()) {
					dataList.addAll(ar.getResultList());
				
					return "success";
				} else {
					return ar.getMessage();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "获取会员级别列表信息失败";
		}

		@Override
		protected void onPostExecute(String result) {
			// Closes the wait dialog opened when the task was started, whatever the outcome.
			hideWait();
			if (result.equals("success")) {
				// Collects each row's SalesCredits value in list order; init only shows scores[0].
				String[] scores=new String[dataList.size()];
				
				
				for (int i = 0; i < dataList.size(); i++) {
					Map<String, String> data = dataList.get(i);
					//取EP积分
					scores[i]=dataList.get(i).get("SalesCredits").toString();
				}
				// An empty but successful list makes no pages and leaves CouponCode unchanged.
				if(dataList.size()>0){
					init(dataList,scores);
					
					CouponCode = dataList.get(0).get("CouponCode");
				}
			} else {
				showTip(result);
			}

		}

	}
	/**
	 * Builds one card page chosen by the user's MemberLevel: for "00" to "05" it inflates the
	 * matching vipNN layout, and for "06" it reuses the level-5 layout and its ep5 field; the
	 * first row's score is shown with an "EP" suffix.
	 */
	private void init(List<Map<String, String>> listItems,String[] scores){
		String userLevel=user.get("MemberLevel");
		// A MemberLevel outside "00" to "06" matches no branch, so viewList is neither cleared nor
		// refilled before initViewPager runs.
		if(userLevel.equalsIgnoreCase("00")){
			
			viewList.clear();
			final View view01 = LayoutInflater.from(this).inflate(R.layout.vip01_layout, null);
			TextView ep=(TextView) view01.findViewById(R.id.ep1);
			ep.setText(scores[0]+"EP");
			viewList.add(view01);
			
		}else if(userLevel.equalsIgnoreCase("01")){
			 
				viewList.clear();
				final View view01 = LayoutInflater.from(this).inflate(R.layout.vip1_layout, null);
				TextView ep=(TextView) view01.findViewById(R.id.ep1);
				ep.setText(scores[0]+"EP");
				viewList.add(view01);
			
		}else if(userLevel.equalsIgnoreCase("02")){
			 
			viewList.clear();
			final View view02 = LayoutInflater.from(this).inflate(R.layout.vip2_layout, null);
			TextView ep=(TextView) view02.findViewById(R.id.ep2);
			ep.setText(scores[0]+"EP");
			viewList.add(view02);
		}else if(userLevel.equalsIgnoreCase("03")){
			 
			viewList.clear();
			final View view03 = LayoutInflater.from(this).inflate(R.layout.vip3_layout, null);
			TextView ep=(TextView) view03.findViewById(R.id.ep3);
			ep.setText(scores[0]+"EP");
			viewList.add(view03);
		}else if(userLevel.equalsIgnoreCase("04")){
			 
			viewList.clear();
			final View view04 = LayoutInflater.from(this).inflate(R.layout.vip4_layout, null);
			TextView ep=(TextView) view04.findViewById(R.id.ep4);
			ep.setText(scores[0]+"EP");
			viewList.add(view04);
		}else if(userLevel.equalsIgnoreCase("05")){
			 
			viewList.clear();
			final View view05 = LayoutInflater.from(this).inflate(R.layout.vip5_layout, null);
			TextView ep=(TextView) view05.findViewById(R.id.ep5);
			ep.setText(scores[0]+"EP");
			viewList.add(view05);
		}else if(userLevel.equalsIgnoreCase("06")){
			 
			viewList.clear();
			final View view06 = LayoutInflater.from(this).inflate(R.layout.vip5_layout, null);
			TextView ep=(TextView) view06.findViewById(R.id.ep5);
			ep.setText(scores[0]+"EP");
			viewList.add(view06);
		}
		// Runs after every branch, so the pager is rebuilt on each load and on each refresh
		// broadcast.
		initViewPager();
	}
	/**
	 * Shrinks and fades pages as they move away from the centre; outside [-1,1] a page is held at
	 * scale 0.7 and alpha 0.5.
	 */
	class ZoomOutPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.7f;
        private static final float MIN_ALPHA = 0.5f;

        @Override
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
		public void transformPage(View page, float position) {
            int pageWidth = page.getWidth();
            int pageHeight = page.getHeight();

            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                page.setAlpha(MIN_ALPHA);
                page.setScaleX(MIN_SCALE);
                page.setScaleY(MIN_SCALE);

            } else if (position <= 1) { // [-1,1]
                // Modify the default slide transition to shrink the page as well

                float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                // Margins are half the size lost by scaling: for a 300x400 page at position 0.2,
                // scaleFactor is 0.8, so horzMargin is 30 and vertMargin is 40.
                float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                float horzMargin = pageWidth * (1 - scaleFactor) / 2;



                // The applied scale is linear in position, separate from scaleFactor: at position
                // 0.2 the scale is 1-0.06=0.94, and the page moves by -30+40/2=-10 px in X.
                if (position < 0) {
                    page.setTranslationX(horzMargin - vertMargin / 2);
                    float scale=(1+0.3f*position);
                    page.setScaleX(scale);
                    page.setScaleY(scale);
                } else {
                    page.setTranslationX(-horzMargin + vertMargin / 2);
                    float scale=(1-0.3f*position);
                    page.setScaleX(scale);
                    page.setScaleY(scale);
                }
               
                // Alpha rises linearly from 0.5 at scaleFactor 0.7 to 1 at scaleFactor 1; at
                // position 0.2, 0.5+(0.1/0.3)*0.5≈0.67, and from |position|≥0.3 on it is 0.5.
                page.setAlpha(MIN_ALPHA +
                        (scaleFactor - MIN_SCALE) /
                                (1 - MIN_SCALE) * (1 - MIN_ALPHA));
            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                page.setScaleX(MIN_SCALE);
                page.setScaleY(MIN_SCALE);
                page.setAlpha(MIN_ALPHA);
            }
        }
    }
	/**
	 * Opens the payment password screen with the current CouponCode, which is null if no list has
	 * loaded yet.
	 */
	public void doExchange(View v) {

		Intent intent = new Intent(this, PayPwdActivity.class);
		intent.putExtra("CouponCode", CouponCode);
		startActivity(intent);

	}

	/**
	 * Makes one tappable level label for a package row; the label text comes from characters 4 and
	 * 5 of its CouponCode.
	 */
	private View createText(Map<String, String> listItem) {

		View missle = getLayoutInflater().inflate(
				R.layout.xiaofei_score_mall_detail_text, null);
		TextView txtMissle = (TextView) missle.findViewById(R.id.txtVip);
		try{
			// For a code such as "ABCD03XY", substring(4, 6) gives "03", so the label reads " VIP2
			// "; any other pair leaves the layout's own text.
			String str = listItem.get("CouponCode").substring(4, 6);
			if (str.equals("02")) {
				txtMissle.setText(" VIP1 ");
			} else if (str.equals("03")) {
				txtMissle.setText(" VIP2 ");
			} else if (str.equals("04")) {
				txtMissle.setText(" VIP3 ");
			} else if (str.equals("05")) {
				txtMissle.setText(" VIP4 ");
			} else if (str.equals("06")) {
				txtMissle.setText(" VIP5 ");
			}
			// The row is stored as the tag only if the code parsing above did not throw; a null or
			// short CouponCode leaves the tag unset and the exception is ignored.
			txtMissle.setTag(listItem);
		}catch(Exception ee){

		}
		txtMissle.setClickable(true);
		txtMissle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// v is the txtVip view itself, and findViewById on a view returns that view when
				// its own id matches.
				Map<String, String> data = (Map<String, String>) v.getTag();
				TextView txtVip=(TextView) v.findViewById(R.id.txtVip);
				showVip(txtVip, data);
			}
		});
		return missle;
	}

	/**
	 * Marks one label as selected: it sets the title background from the row's Title, highlights
	 * the label, shows the row's Explanation and makes its coupon current.
	 */
	private void showVip(TextView txtMissle, Map<String, String> listItem) {
		if (listItem.get("Title").equalsIgnoreCase("一星会员套餐")) {
			txtScoreTitle.setBackgroundResource(R.drawable.vip1_c);
		} else if (listItem.get("Title").equalsIgnoreCase("二星会员套餐")) {
			txtScoreTitle.setBackgroundResource(R.drawable.vip2_c);
		}else if (listItem.get("Title").equalsIgnoreCase("三星会员套餐")) {
			txtScoreTitle.setBackgroundResource(R.drawable.vip3_c);
		}else if (listItem.get("Title").equalsIgnoreCase("四星会员套餐")) {
			txtScoreTitle.setBackgroundResource(R.drawable.vip4_c);
		}else if (listItem.get("Title").equalsIgnoreCase("五星会员套餐")) {
			txtScoreTitle.setBackgroundResource(R.drawable.vip5_c);
		}

		// Every label is reset to the normal style before the tapped one is highlighted; doing it
		// the other way round would wipe the new highlight.
		resetContent();
		txtMissle.setBackground(this.getResources().getDrawable(
				R.drawable.btn_gray_border_pressed));
		txtMissle.setTextColor(this.getResources().getColor(R.color.white));
		showWebView(webView, listItem.get("Explanation"));
		CouponCode = listItem.get("CouponCode");
		// Same code-to-level mapping as createText: "02" to "06" pick the vip1 to vip5 badge.
		String str = CouponCode.substring(4, 6);
		if (str.equals("02")) {
			imgLevel.setImageDrawable(this.getResources().getDrawable(R.drawable.vip1));
		} else if (str.equals("03")) {
			imgLevel.setImageDrawable(this.getResources().getDrawable(R.drawable.vip2));
		} else if (str.equals("04")) {
			imgLevel.setImageDrawable(this.getResources().getDrawable(R.drawable.vip3));
		} else if (str.equals("05")) {
			imgLevel.setImageDrawable(this.getResources().getDrawable(R.drawable.vip4));
		} else if (str.equals("06")) {
			imgLevel.setImageDrawable(this.getResources().getDrawable(R.drawable.vip5));
		}
	}

	/**
	 * Expects each child of content to contain a txtVip TextView, as the layout built by
	 * createText does.
	 */
	private void resetContent() {
		for (int i = 0; i < content.getChildCount(); i++) {
			View child = content.getChildAt(i);
			TextView txtMissle = (TextView) child.findViewById(R.id.txtVip);
			txtMissle.setBackground(this.getResources().getDrawable(
					R.drawable.btn_gray_border_normal));
			txtMissle.setTextColor(this.getResources()
					.getColor(R.color.gray_text));
		}
	}

	/**
	 * Refreshes the stored user from index/GetCurrentUser; failures are only printed, so
	 * onPostExecute then shows the previously stored user.
	 */
	class RefreshTask extends AsyncTask {

		@Override
		public String doInBackground(String[] params) {
			try {
				Map<String, String> parameters = new HashMap<String, String>();
				String result = HttpUtil.doPost(ScoreMallDetailActivity.this,
						"index/GetCurrentUser", parameters);
				ActionResult ar = ToolUtil.parseResult(result);
				LoginManager loginManager = new LoginManager(
						ScoreMallDetailActivity.this);
				// On success the server's message is stored as the user info, and onPostExecute reads it back
				// through getCurrentUser.
				if (ar.isSuccess()) loginManager.writeUserInfo(ar.getMessage());

			} catch (Exception e) {
				e.printStackTrace();
			}
			// The result is always null, and onPostExecute does not read it.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Reloads the user from storage so that init and later reads see the refreshed
			// MemberLevel.
			user = getCurrentUser();
			String level = user.get("MemberLevel");
			if (level.equalsIgnoreCase("00")) {
				imgLevel.setImageDrawable(getResources().getDrawable(
						R.drawable.vip_00));
                txtScoreTitle.setBackgroundResource(R.drawable.vip00_c);
			} else if (level.equalsIgnoreCase("01")) {
				imgLevel.setImageDrawable(getResources().getDrawable(
						R.drawable.vip_01));
                txtScoreTitle.setBackgroundResource(R.drawable.vip01_c);
			} else if (level.equalsIgnoreCase("02")) {
				imgLevel.setImageDrawable(getResources().getDrawable(
						R.drawable.vip1));
                txtScoreTitle.setBackgroundResource(R.drawable.vip1_c);
			} else if (level.equalsIgnoreCase("03")) {
				imgLevel.setImageDrawable(getResources().getDrawable(
						R.drawable.vip2));
                txtScoreTitle.setBackgroundResource(R.drawable.vip2_c);
			} else if (level.equalsIgnoreCase("04")) {
				imgLevel.setImageDrawable(getResources().getDrawable(
						R.drawable.vip3));
                txtScoreTitle.setBackgroundResource(R.drawable.vip3_c);
			} else if (level.equalsIgnoreCase("05")) {
				imgLevel.setImageDrawable(getResources().getDrawable(
						R.drawable.vip4));
                txtScoreTitle.setBackgroundResource(R.drawable.vip4_c);
			} else if (level.equalsIgnoreCase("06")) {
				imgLevel.setImageDrawable(getResources().getDrawable(
						R.drawable.vip5));
                txtScoreTitle.setBackgroundResource(R.drawable.vip5_c);
                // Level "06" is the highest level mapped here, so the upgrade button is hidden;
                // the button is never shown again on a later refresh.
                shengji.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Wraps the HTML fragment in a full UTF-8 document and loads it; a null body is concatenated
	 * as the text "null".
	 */
	@Override
	public void showWebView(WebView webView, String body) {
		try {
			body = "<!Doctype html><html xmlns=http://www.w3.org/1999/xhtml>"
					+ "<head><meta http-equiv=Content-Type content=\"text/html;charset=utf-8\">"
					+ "<title>Android WebView</title></head>" + "<body>" + body
					+ "</body></html>";

			// 缩放到屏幕宽度
			int screenWidth = ToolUtil.getScreentWidth(this) - 20;
			// The script sets every img to 100% width with auto height so that images fit the
			// view; it runs only because JavaScript is enabled below.
			String jsStr = "<script>var screenWidth="
					+ screenWidth
					+ ";var imgs = document.getElementsByTagName(\"img\");for(var i=0;i<imgs.length;i++){imgs[i].style.width='100%';imgs[i].style.height='auto';}</script>";
			body = body + jsStr;

		} catch (Exception e) {

		}

		WebSettings ws = webView.getSettings();
		// Scripts are needed for the image-sizing script appended above.
		ws.setJavaScriptEnabled(true);
		ws.setLoadWithOverviewMode(true);
		// 不支持缩放
		ws.setSupportZoom(false);
		// 禁用放大缩小按钮
		ws.setBuiltInZoomControls(false);
		ws.setDefaultTextEncodingName("utf-8");
		// 设置页面不显示缓存
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		ws.setAllowContentAccess(true);
		ws.setAllowFileAccess(true);
		ws.setBlockNetworkImage(false);
		ws.setLoadsImagesAutomatically(true);

		// The markup is loaded as data with a fixed base URL, and the view clients are set right
		// after each load.
		webView.loadDataWithBaseURL("about:Tabs", body, "text/html", "utf-8",
				null);
		webView.setWebViewClient(new NewsWebViewClient());
		webView.setWebChromeClient(new AlerWebViewClient(ScoreMallDetailActivity.this));
	}
	/**
	 * Broadcast action that makes this screen reload the user level and the package list.
	 */
	public static final String ACTION_UPDATE_SCORE = "action.update.scores";
	/**
	 * Pages are views held in a list; each view is its own key object, so isViewFromObject is a
	 * plain identity check.
	 */
	class MyAdapter extends PagerAdapter {
		List<View> listView;
		
		public MyAdapter(List<View> listView) {
			// The list is kept by reference, so later changes to it show up after
			// notifyDataSetChanged.
			this.listView = listView;
	
		}
	
		@Override
		public int getCount() {
			return listView.size(); 
		}
	
		@Override 
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes by position, so the list must not change between instantiate and destroy or
			// another view would be removed.
			container.removeView(listView.get(position));
		}
	
		@Override 
		public Object instantiateItem(ViewGroup container, int position) {
			// The view is attached to the pager and returned as the key that isViewFromObject
			// later compares against.
			container.addView(listView.get(position));
			return listView.get(position);
		}
	
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	
	}
}
