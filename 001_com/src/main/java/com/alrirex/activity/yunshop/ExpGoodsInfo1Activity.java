/*
 * Shows one experience-store product's detail page, with buttons to add it to the cart, buy it,
 * mark it as a favourite, share it and preview its images. The goods, store and store-name
 * identifiers come from intent extras, or else from the launching URI's query parameters. They are
 * posted to the goods-detail endpoint, and the parsed reply fills the `data` map that `initView`
 * renders into labels, an HTML WebView and an image carousel. The cart dialog, the buy check and
 * sharing all read that same map later. Each of the three inner tasks posts GoodsID and StoreID
 * and returns either a fixed sentinel or the server's message, and its onPostExecute branches on
 * that string.
 */
package com.alrirex.activity.yunshop;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.common.listener.AlerWebViewClient;
import com.alrirex.activity.common.listener.NewsWebViewClient;
import com.alrirex.activity.user.experience.BusManager;
import com.alrirex.activity.user.experience.ExpGoodsBuyConfimActivity;
import com.alrirex.activity.user.experience.ExpMineActivity;
import com.alrirex.activity.user.experience.ImagePreviousActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.model.ExpBusInfo;
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.LoadGoodsImageTask;
import com.alrirex.util.LoginManager;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.CustScrollView;
import com.alrirex.view.MyScrollLayoutTip;
import com.alrirex.view.ScrollerImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

@SuppressLint("NewApi")
public class ExpGoodsInfo1Activity extends BaseActivity {
	
	ScrollerImageView scrollLayout;
	MyScrollLayoutTip tip = null;
	BusManager busManager;
	/**
	 * Logged-in user's fields, read for "Account" and "MemberName" when sharing and checking
	 * purchase rights.
	 */
	Map<String, String> user = null;
	/**
	 * Identifiers posted with every request here; GoodsID also builds the image preview paths.
	 */
	String GoodsID,StoreID,StoreName;
	/**
	 * Goods detail fields, empty until DataTask swaps in the parsed JSON map, so any read before
	 * then yields null.
	 */
	Map<String,String> data = new HashMap<String, String>();
	/**
	 * Image file names split from DetailPic; stays null when no detail pictures were loaded, which
	 * previousImage checks before building URLs.
	 */
	String[] images;
	/**
	 * Set by changeTab: 0 shows the info panel, any other value shows the description panel.
	 */
	int tabIndex = 0;
	/**
	 * Quantity picked in the cart dialog; addToBus and doBuy both reset it to 1 first.
	 */
	int buyCount = 1;
	/**
	 * Upper bound for buyCount; keeps its value when the detail's LimitNum is missing or not an
	 * integer.
	 */
	int limitNum = 1;//限购1件
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.exp_goods_info1);
		busManager = new BusManager(this);
		user = LoginManager.getSysUserInfo(this);
		scrollLayout = (ScrollerImageView) findViewById(R.id.ScrollLayout);
		tip = (MyScrollLayoutTip)findViewById(R.id.scrollLayoutTip);//图片轮播，白色球
		tip.bind(scrollLayout);
		scrollLayout.setFlipFlag(true);
		scrollLayout.startFlipping();
		
		GoodsID = getIntent().getStringExtra("GoodsID");
		StoreID = getIntent().getStringExtra("StoreID");
		StoreName = getIntent().getStringExtra("StoreName");
		Uri uri = this.getIntent().getData();
		
		// Extras take priority and query parameters only fill in missing ones, e.g. a link
		// carrying ?GoodsID=12 supplies GoodsID when no extra was passed.
		if(!StringUtil.stringNotNull(GoodsID) && uri!=null){
			GoodsID = uri.getQueryParameter("GoodsID");
		}
		if(!StringUtil.stringNotNull(StoreID) && uri != null){
			StoreID = uri.getQueryParameter("StoreID");
		}
		if(!StringUtil.stringNotNull(StoreName) && uri != null){
			StoreName = uri.getQueryParameter("StoreName");
		}
		
		DataTask task = new DataTask();
		// The wait overlay is tied to the task before it starts, and each onPostExecute hides it
		// again.
		this.showWaitTranslateNew("正在加载商品信息...",task);
		task.execute();
		
		final CustScrollView scrollerView = (CustScrollView)findViewById(R.id.scrollerView);
		scrollerView.setScrollViewListener(new CustScrollView.ScrollViewListener() {
			@Override
			public void onScrollChanged(CustScrollView scrollView, int x, int y,int oldx, int oldy) {
				// Shows the floating tab copy once the inline tab row's top reaches 50 px or less
				// on screen, e.g. y=30 shows it and y=200 hides it.
				View contentTab1 = findViewById(R.id.contentTab1);
				int[] location = new int[2];     
		        contentTab1.getLocationOnScreen(location);
		        int locY = location[1];
		        if(locY<=50){
		        	findViewById(R.id.contentTip).setVisibility(View.VISIBLE);
		        }else{
		        	findViewById(R.id.contentTip).setVisibility(View.GONE);
		        }
			}
		});
		
		// Cart count comes from the local BusManager at creation; afterwards only a successful add
		// refreshes these views.
		int count = busManager.getList().size();
		this.setTextView(R.id.txtBusCount, ""+count);
		if(count>0){
			this.setTextView(R.id.txtBusTip, "购物车共"+count+"件商品");
			this.findViewById(R.id.txtBusCount).setVisibility(View.VISIBLE);
		}else{
			this.setTextView(R.id.txtBusTip, "购物车是空的");
			this.findViewById(R.id.txtBusCount).setVisibility(View.GONE);
		}
		
	}

	/**
	 * Called only after DataTask has filled `data`, so every field read here comes from the server
	 * reply.
	 */
	private void initView(){
		try {
			// Any parse failure is swallowed, leaving limitNum at its previous value (1 on first
			// load).
			limitNum = Integer.parseInt(data.get("LimitNum"));
		} catch (Exception e) {}
		this.setTextView(R.id.txtGoodsName, data.get("GoodsName"));
		this.setTextView(R.id.txtCuVipPrice, "￥"+data.get("CuVipPrice"));
		this.setTextView(R.id.txtEarnCredits, data.get("EarnCredits"));
		this.setTextView(R.id.txtExperAmt, "￥"+data.get("ExperAmt"));
		this.setTextView(R.id.txtPackageList, data.get("PackageList"));
		this.setTextView(R.id.txtInventory, data.get("Inventory"));
		this.setTextView(R.id.txtSpecifications, data.get("Specifications"));
		
		// The crossed-out old price comes from the launching intent, not from the detail reply.
		this.setTextView(R.id.txtOldPrice, this.getIntent().getStringExtra("CuSalePrice"));
		
		WebView wv = (WebView) this.findViewById(R.id.webView);
		this.showWebView(wv, data.get("GoodsDetail"));
		String detailPic = data.get("DetailPic");
		TextView txtOldPrice = (TextView) findViewById(R.id.txtOldPrice);
		txtOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线
		if(StringUtil.stringNotNull(detailPic)){
			// Splits on a literal pipe, so "a.jpg|b.jpg" yields two carousel entries, each with an
			// index-numbered placeholder description.
			images = detailPic.split("\\|");
			List<Map<String, String>> list = new ArrayList<Map<String,String>>();
			for (int i = 0; i < images.length; i++) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("ImageUrl", images[i]);
				map.put("Desc", "测试图片"+i);
				list.add(map);
			}
			new LoadGoodsImageTask(ExpGoodsInfo1Activity.this, scrollLayout,tip,GoodsID,list).execute();
		}
		
	}
	
	public void toBus(View view){
		this.startActivity(new Intent(this,ExpBus1Activity.class));
	}
	 
	/**
	 * Turns each stored file name into a full URL under the goods' x1 folder, e.g. GoodsID 12 and
	 * a.jpg end in /12/x1/a.jpg, and opens the preview screen with them.
	 */
	public void previousImage(View view){
		if(images == null){
			return;
		}
		String[] urls = new String[images.length];
		for (int i = 0; i < images.length; i++) {
			urls[i] = "http://admin.shop.example/Uploads/GoodsImg/"+GoodsID+"/x1/"+images[i];
		}
		Intent intent = new Intent(this,ImagePreviousActivity.class);
		intent.putExtra("urls", urls);
		this.startActivity(intent);
	}
	
	public void AddFavorites(View view){
		AddFavoritesTask task = new AddFavoritesTask();
		this.showWaitTranslateNew("正在收藏，请稍后...",task);
		task.execute();
	}
	
	/**
	 * Builds the invitation share from the user's MemberName, the loaded goods name and the
	 * Account used as invite code; the image is the SmallListPic extra.
	 */
	public void showShare(View view){
		OnekeyShare share = new OnekeyShare();
		//关闭sso授权
		share.disableSSOWhenAuthorize();
		String user_memberName = user.get("MemberName");
		String goodsName = data.get("GoodsName");
		String memberId = user.get("Account");
		String title = user_memberName+"邀请你一起体验"+goodsName+"下载安装信易智慧生活APP，填写邀请码"+memberId+"，还有68元体验金等着你！如有疑问，随时Call我！";
		share.setTitle("智慧生活");
		share.setTitleUrl("http://app.shop.example/index/downloadapp");
		share.setText("分享机会、快乐、财富，下载并安装\"智慧生活\"，我的邀请码:"+user.get("Account")+","+"http://app.shop.example/index/downloadapp");
		share.setTitle(title);
		share.setText("填写我的邀请码:（"+user.get("Account")+"）注册，如有疑问，随时联系我");
		share.setImageUrl(this.getIntent().getStringExtra("SmallListPic"));
		share.setUrl("http://app.shop.example/index/downloadapp");
		share.setSite(getString(mlxy.utils.R.string.app_name));
		share.setSiteUrl("http://app.shop.example/index/downloadapp");
		share.show(this);
	}
	
	
	/**
	 * The clicked view's tag must parse as an integer, and the same tag selects the matching tab
	 * in both tab rows so they stay in step.
	 */
	public void changeTab(View view){
		tabIndex = Integer.parseInt(view.getTag().toString());
		// tabIndex is assigned before change runs because change picks the visible panel from it.
		change((LinearLayout)findViewById(R.id.contentTab1), view.getTag());
		change((LinearLayout)findViewById(R.id.contentTab2), view.getTag());
	}
	/**
	 * Hides both panels and resets every RelativeLayout tab to grey text with child 1 hidden, then
	 * highlights the tab carrying the tag. The layout must contain such a tab or rLayout is null.
	 */
	private void change(LinearLayout layout,Object tag){
		findViewById(R.id.contentInfo).setVisibility(View.GONE);
		findViewById(R.id.contentDesc).setVisibility(View.GONE);
		RelativeLayout rLayout = (RelativeLayout) layout.findViewWithTag(tag);
		for(int i=0;i<layout.getChildCount();i++){
			if(layout.getChildAt(i) instanceof RelativeLayout){
				RelativeLayout tab = (RelativeLayout) layout.getChildAt(i);
				tab.getChildAt(1).setVisibility(View.GONE);
				((TextView)tab.getChildAt(0)).setTextColor(getResources().getColor(R.color.gray_text));
			}
		}
		rLayout.getChildAt(1).setVisibility(View.VISIBLE);
		((TextView)rLayout.getChildAt(0)).setTextColor(getResources().getColor(R.color.green));
		if(tabIndex==0){
			findViewById(R.id.contentInfo).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.contentDesc).setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Returns false with a tip when the account starts with either prefix; expects Account to be
	 * present in the user map.
	 */
	private boolean checkToBuy(){
		String memberId = user.get("Account");
		if(memberId.startsWith("516") || memberId.startsWith("632")){
			showTip("您暂时无法购买");
			return false;
		}
		return true;
	}
	
	/**
	 * Opens the quantity dialog; plus and minus keep buyCount between 1 and limitNum, and
	 * confirming stores an ExpBusInfo in the local cart.
	 */
	public void addToBus(View view){
		this.buyCount = 1;
		LayoutInflater inflater = LayoutInflater.from(this);
		View dialogView = inflater.inflate(R.layout.exp_goods_buy_dialog1, null);
		this.setTextView(R.id.txtTitle, "加入到购物车", dialogView);
		final Dialog dialog = this.showDialog(dialogView);
		final TextView txtValue = (TextView) dialog.findViewById(R.id.txtValue);
		View btnAdd = dialog.findViewById(R.id.btnAdd);
		btnAdd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Increments first and rolls back when over the limit: with limitNum 2, 1→2 is
				// kept, while 2→3 drops back to 2 with a tip.
				buyCount++;
				if(buyCount>limitNum){
					buyCount--;
					showTip("体验期商品限制购买"+limitNum+"件");
				}
				txtValue.setText(""+buyCount);
			}
		});
		View btnJian = dialog.findViewById(R.id.btnJian);
		btnJian.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				buyCount--;
				// Floors the quantity at 1; minus pressed at 1 leaves it at 1.
				if(buyCount==0){
					buyCount=1;
				}
				txtValue.setText(""+buyCount);
			}
		});
		View btnOk = dialog.findViewById(R.id.btnOk);
		btnOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				ExpBusInfo info = new ExpBusInfo();
				info.setBuyCount(""+buyCount);
				info.setGoodsId(GoodsID);
				info.setStoreId(StoreID);
				info.setStoreName(StoreName);
				info.setPrice(data.get("CuVipPrice"));
				info.setGoodsName(data.get("GoodsName"));
				// Each confirmed add gets a fresh random id, so repeated adds of the same goods
				// create distinct entries.
				info.setId(UUID.randomUUID().toString());
				info.setImageUrl(getIntent().getStringExtra("SmallListPic"));
				info.setLimitNum(limitNum + "");
				ActionResult ar = busManager.addBusInfo(info);
				if(ar.isSuccess()){
					// Counters are reread from busManager after a successful add rather than
					// incremented locally.
					setTextView(R.id.txtBusTip, "购物车共"+busManager.getCount()+"件商品");
					setTextView(R.id.txtBusCount, ""+busManager.getCount());
					findViewById(R.id.txtBusCount).setVisibility(View.VISIBLE);
					showTip("加入到购物车成功");
				}else{
					showTip(ar.getMessage());
				}
				
			}
		});
		View btnCancel = dialog.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * Starts with a quantity of 1 and asks the server whether this goods may be ordered before
	 * opening the confirm screen.
	 */
	public void doBuy(View view){
		this.buyCount = 1;
		CheckOnlineOrderTask task = new CheckOnlineOrderTask();
		this.showWaitTranslateNew("正在验证购买信息，请稍后...",task);
		task.execute();
	}
	
	/**
	 * Wraps the detail HTML fragment in a full UTF-8 page and appends a script that sizes images,
	 * then loads it with JavaScript enabled so the script runs.
	 */
	@Override
	public void showWebView(WebView wv, String data) {
		try {
			data = "<!Doctype html>" +
		   			"<html xmlns=http://www.w3.org/1999/xhtml>"+
		   			"<head>" +
		   			"<meta http-equiv=Content-Type content=\"text/html;charset=utf-8\">" +
		   			"<title>Android WebView</title>" +
		   			"</head>" +
		   			"<body>" +data+"</body></html>";
			String myData = data;
			String scriptStr = "<script>"
					+ "var screenWidth="+(ToolUtil.getScreentWidth(this)-20)+";"
					+ "var imgs = document.getElementsByTagName(\"img\");for(var i=0;i<imgs.length;i++){"
					+ "var wid=parseInt(imgs[i].getAttribute('width'));"
					+ "if(isNaN(wid)){imgs[i].style.width='100%';imgs[i].style.height='auto';}"
					+ "}</script>";
			data = myData+scriptStr;
		} catch (Exception e) {}
		WebSettings ws = wv.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setLoadWithOverviewMode(true);
		ws.setSupportZoom(true);
		ws.setBuiltInZoomControls(true);
		ws.setDefaultTextEncodingName("utf-8");
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		ws.setAllowContentAccess(false);
		ws.setAllowFileAccess(false);
		ws.setBlockNetworkImage(false);
		ws.setLoadsImagesAutomatically(true);
		// The base URL makes relative image paths in the fragment resolve against that host.
		wv.loadDataWithBaseURL("http://admin.shop.example/", data, "text/html", "utf-8", null);
		wv.setWebViewClient(new NewsWebViewClient());
		wv.setWebChromeClient(new AlerWebViewClient(this));
	}
	
	/**
	 * Maps the reply to "true" (may buy), "false" (server returned an order reference, kept in
	 * OrderID), the server's failure message, or a fixed failure text when anything throws.
	 */
	class CheckOnlineOrderTask extends AsyncTask{
		String OrderID = null;
		@Override
		public String doInBackground(String... params) {
			try {
				Map<String,String> post = new HashMap<String, String>();
				post.put("GoodsID", GoodsID);
				post.put("StoreID", StoreID);
				ActionResult ar = ToolUtil.parseResult(HttpUtil.doPost(ExpGoodsInfo1Activity.this, "OnlineOrder/CheckOnlineOrder", post));
				if(ar.isSuccess()){
					// A null message would throw here and end up as the fixed failure text.
					if(ar.getMessage().equals("true")){
						return "true";
					}
					OrderID = ar.getMessage();
					return "false";
				}
				return ar.getMessage();
			} catch (Exception e) {
				e.printStackTrace();
				return "验证失败";
			}
		}
		@Override
		protected void onPostExecute(String result) {
			hideWait();
			if(result.equals("true")){
				Intent intent = new Intent(ExpGoodsInfo1Activity.this,ExpGoodsBuyConfimActivity.class);
				intent.putExtra("buyCount", ""+buyCount);
				intent.putExtra("StoreID", StoreID);
				intent.putExtra("GoodsID", GoodsID);
				intent.putExtra("GoodsExplain", getIntent().getStringExtra("GoodsExplain"));
				intent.putExtra("smallListPic", getIntent().getStringExtra("SmallListPic"));
				try {
					// Copies every detail field as an extra on top of the named ones; a detail key
					// with the same name overwrites the earlier extra.
					Set<String> keys = data.keySet();
					for(String k:keys){
						intent.putExtra(k, data.get(k));
					}
				} catch (Exception e) {}
				startActivity(intent);
			}else if(result.equals("false")){
				LayoutInflater inflater = getLayoutInflater();
				View dialogView = inflater.inflate(R.layout.exp_goods_info_dialog_pay1, null);
				final Dialog dialog = showDialog(dialogView);
				View btnPay = dialogView.findViewById(R.id.btnPay);
				btnPay.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						Intent intent = new Intent(ExpGoodsInfo1Activity.this,ExpMineActivity.class);
						// A non-empty OrderID opens the orders screen on tab 2, otherwise on tab
						// 1.
						if(StringUtil.stringNotNull(OrderID)){
							intent.putExtra("tabIndex", 2);
						}else{
							intent.putExtra("tabIndex", 1);
						}
						startActivity(intent);
					}
				});
				View btnCancel = dialogView.findViewById(R.id.btnCancel);
				btnCancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				// Only an existing order adds the per-period limit line to the dialog.
				if(StringUtil.stringNotNull(OrderID)){
					setTextView(R.id.txtDesc, "此商品七日内限购一件", dialogView);
				}
			}else{
				showTip(result);
			}
		}
	}
	
	/**
	 * Returns "success" or "error" as sentinels and otherwise the server's message, which is shown
	 * as is.
	 */
	class AddFavoritesTask extends AsyncTask{
		@Override
		public String doInBackground(String... params) {
			try {
				Map<String,String> post = new HashMap<String, String>();
				post.put("GoodsID", GoodsID);
				post.put("StoreID", StoreID);
				ActionResult ar = ToolUtil.parseResult(HttpUtil.doPost(ExpGoodsInfo1Activity.this, "ExpBar/AddFavorites", post));
				if(ar.isSuccess()){
					return "success";
				}
				return ar.getMessage();
			} catch (Exception e) {
				e.printStackTrace();
				return "error";
			}
		}
		
		@Override
		protected void onPostExecute(String result) {
			hideWait();
			if(result.equals("success")){
				ImageView imgAddFav = (ImageView) findViewById(R.id.imgAddFav);
				// On success the star icon switches to its filled orange drawable.
				imgAddFav.setImageDrawable(getResources().getDrawable(R.drawable.icon_xing_orange));
				showTip("已收藏");
			}else if(result.equals("error")){
				showTip("收藏商品失败！");
			}else{
				showTip(result);
			}
		}
	}
	
	/**
	 * Loads the goods detail; on success it replaces `data` with the parsed map before
	 * onPostExecute calls initView.
	 */
	class DataTask extends AsyncTask{

		@Override
		public String doInBackground(String... params) {		
			try {
				Map<String,String> post = new HashMap<String, String>();
				post.put("StoreID", StoreID);
				post.put("GoodsID", GoodsID);
				ActionResult ar = ToolUtil.parseResult(HttpUtil.doPost(ExpGoodsInfo1Activity.this, "ExpBar/GetGoodsDetail", post));
				if(ar.isSuccess()){
					data = ToolUtil.jsonToMap(ar.getMessage());
					return "success";
				}
				return ar.getMessage();
			} catch (Exception e) {
				e.printStackTrace();
				return "error";
			}
		}
		
		@Override
		protected void onPostExecute(String result) {
			hideWait();
			if(result.equals("success")){
				initView();
			}else if(result.equals("error")){
				showTip("加载商品信息失败！");
			}else{
				showTip(result);
			}
		}
	}

}
