/*
 * Shows one experience-store product and lets the user add it to the cart or buy it. onCreate
 * takes GoodsID, StoreID and StoreName from intent extras, or from the launch URI's query, then
 * runs DataTask. On success DataTask fills the shared data map, and initView renders it as text,
 * an HTML detail view, an image carousel and SKU lists. The buy popup's adapter callbacks update
 * skumap, and settingsku flattens it into skustr just before each cart add or purchase. Buying
 * runs CheckOnlineOrderTask, whose reply either opens a confirm screen carrying every detail field
 * or shows a dialog that leads to the user's order list.
 */
package com.alrirex.activity.user.experience;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.common.listener.AlerWebViewClient;
import com.alrirex.activity.common.listener.NewsWebViewClient;
import com.alrirex.activity.user.experience.adapter.Tiyanskuadapter;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.model.ExpBusInfo;
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.LoadGoodsImageTask;
import com.alrirex.util.LoginManager;
import com.alrirex.util.Popwindows;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.CustScrollView;
import com.alrirex.view.MyScrollLayoutTip;
import com.alrirex.view.ScrollerImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@SuppressLint("NewApi")
public class ExpGoodsInfoActivity extends BaseActivity {

	/**
	 * Bound to scrollLayout in onCreate, so it follows the carousel's current page.
	 */
	MyScrollLayoutTip tip = null;
	private Popwindows popwindows;
	String GoodsID;
	String StoreID;
	String StoreName;
	BusManager busManager;
	Map<String, String> user = null;
	ScrollerImageView scrollLayout;
	/**
	 * File names from DetailPic split on "|". They stay null until initView finds a non-empty
	 * DetailPic, and previousImage and the popup's image load both check for that.
	 */
	String[] images;
	private Tiyanskuadapter tiyanskuadapter;
	private Context context;
	@BindView(R.id.mTv_phone)
	TextView mTvPhone;
	/**
	 * Empty until PhoneNumActivity returns a number. When IsMobile is "1", an empty value blocks
	 * the dialog's cart add and the buy popup.
	 */
	private String phone = "";
	@BindView(R.id.mLn_phone)
	LinearLayout mLnPhone;

	/**
	 * Spec group names, one per "|"-separated part of Specs, index-aligned with skulistsmall and
	 * with the skumap keys.
	 */
	private List<String> skulist = new ArrayList<>();
	/**
	 * Option values of each group, taken from the comma parts that follow the group name.
	 */
	private List<List<String>> skulistsmall = new ArrayList<>();
	/**
	 * Keyed by group index as decimal text ("0", "1", ...), each value "name:option". settingsku
	 * reads keys 0 to size-1 in order, so the keys must stay contiguous.
	 */
	private Map<String, String> skumap;
	/**
	 * Comma-joined skumap values, rebuilt by settingsku before every use.
	 */
	String skustr="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.exp_goods_info);
		// Binding must come before any use of mTvPhone or mLnPhone.
		ButterKnife.bind(this);
		context=this;
		skumap=new HashMap<>();
		busManager = new BusManager(this);
		// The member map read later by showShare and checkToBuy for the name and account.
		user = LoginManager.getSysUserInfo(this);

		scrollLayout = (ScrollerImageView) findViewById(R.id.ScrollLayout);
		tip = (MyScrollLayoutTip) findViewById(R.id.scrollLayoutTip);
		tip.bind(scrollLayout);
		scrollLayout.setFlipFlag(true);
		scrollLayout.startFlipping();
		GoodsID = getIntent().getStringExtra("GoodsID");
		StoreID = getIntent().getStringExtra("StoreID");
		StoreName = getIntent().getStringExtra("StoreName");
		Uri data = getIntent().getData();
		// Intent extras win; query parameters of a data URI only fill values that are still empty,
		// so both launch paths give the same ids.
		if (!StringUtil.stringNotNull(GoodsID) && data != null) {
			GoodsID = data.getQueryParameter("GoodsID");
		}
		if (!StringUtil.stringNotNull(StoreID) && data != null) {
			StoreID = data.getQueryParameter("StoreID");
		}
		if (!StringUtil.stringNotNull(StoreName) && data != null) {
			StoreName = data.getQueryParameter("StoreName");
		}
		// The wait dialog is tied to this task. initView runs only after DataTask reports success,
		// so until then data stays the initial empty map.
		DataTask task = new DataTask();
		showWaitTranslateNew("正在加载商品信息...", task);
		task.execute();
		CustScrollView scrollerView = (CustScrollView) findViewById(R.id.scrollerView);
		scrollerView
				.setScrollViewListener(new CustScrollView.ScrollViewListener() {

					@Override
					public void onScrollChanged(CustScrollView scrollView, int x, int y, int oldx,
							int oldy) {
						View contentTab1 = findViewById(R.id.contentTab1);
						int[] location = new int[2];
						contentTab1.getLocationOnScreen(location);
						// The pinned copy of the tab row appears once contentTab1's on-screen top
						// reaches 50 pixels or less, and hides again when it scrolls back down.
						if (location[1] <= 50) {
							findViewById(R.id.contentTip).setVisibility(
									View.VISIBLE);
						} else {
							findViewById(R.id.contentTip).setVisibility(
									View.GONE);
						}
					}
				});
		// The cart badge starts from the local cart list. For example, 3 entries show "3" and a
		// count tip, while 0 hides the badge.
		int cc = busManager.getList().size();
		setTextView(R.id.txtBusCount, cc + "");
		if (cc > 0) {

			setTextView(R.id.txtBusTip, "购物车共" + cc + "件商品");
			findViewById(R.id.txtBusCount).setVisibility(View.VISIBLE);
		} else {
			setTextView(R.id.txtBusTip, "购物车是空的");
			findViewById(R.id.txtBusCount).setVisibility(View.GONE);
		}
	}

	// 商品信息
	Map<String, String> data = new HashMap<String, String>();
	/**
	 * Default share link, replaced in initView when the server sends a non-empty ShareUrl.
	 */
	String ShareUrl = "http://app.shop-portal.example/index/downloadapp";
	/**
	 * 0 shows contentInfo; any other tab index shows contentDesc.
	 */
	int tabIndex = 0;

	private void initView() {
		// If LimitNum is missing or not a number, the exception is swallowed and limitNum keeps
		// its previous value (1 at start).
		try {
			limitNum = Integer.parseInt(data.get("LimitNum"));
		} catch (Exception e) {
		}
		// IsMobile "1" shows the phone picker row, and that same value later makes a chosen phone
		// mandatory.
		if (data.get("IsMobile").equals("1")) {
			mLnPhone.setVisibility(View.VISIBLE);
		} else {
			mLnPhone.setVisibility(View.GONE);
		}
		setTextView(R.id.txtGoodsName, data.get("GoodsName"));
		setTextView(R.id.txtCuVipPrice, "￥" + data.get("CuVipPrice"));
		setTextView(R.id.txtEarnCredits, data.get("EarnCredits"));
		setTextView(R.id.txtExperAmt, "￥" + data.get("ExperAmt"));
		setTextView(R.id.txtPackageList, data.get("PackageList"));
		setTextView(R.id.txtInventory, data.get("Inventory"));
		setTextView(R.id.txtSpecifications, data.get("Specifications"));
		setTextView(R.id.txtOldPrice, getIntent().getStringExtra("CuSalePrice"));
		WebView webView = (WebView) findViewById(R.id.webView);
		showWebView(webView, data.get("GoodsDetail"));
		String detailPic = data.get("DetailPic");
		TextView txtOldPrice = (TextView) findViewById(R.id.txtOldPrice);
		// Draws the original price struck through next to the member price.
		txtOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
   ///解析SKU数据
		if (!data.get("Specs").equals("")) {
			// Example: Specs "Color,Red,Blue|Size,S,M" gives skulist [Color, Size], skulistsmall
			// [[Red, Blue], [S, M]] and skumap {0: "Color:Red", 1: "Size:S"}.
			String s[]=data.get("Specs").split("\\|");
			for (int i = 0; i < s.length; i++) {
				List<String> list=new ArrayList<>();
				String[] split = s[i].split(",");
				for (int j = 1; j <split.length ; j++) {
					list.add(split[j]);
				}
				skulistsmall.add(list);
				skulist.add(split[0]);
			}

			for (int i = 0; i < skulist.size(); i++) {

				// Preselects each group's first option as its default, which needs every group to
				// list at least one option after its name.
				skumap.put(i+"",skulist.get(i)+":"+skulistsmall.get(i).get(0));
			}

			Log.d("initView", "initView: "+skulist);
			Log.d("initView", "initView: "+skulistsmall);
			Log.d("initView+skumap", "initView:skumap "+skumap);
		}

		if (StringUtil.stringNotNull(detailPic)) {
			images = detailPic.split("\\|");
			List<Map<String, String>> imgDatas = new ArrayList<Map<String, String>>();
			// A single picture is entered three times; otherwise each picture is entered once, in
			// order.
			if (images.length == 1) {
				for (int i = 0; i < 3; i++) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("ImageUrl", images[0]);
					map.put("Desc", "测试图片" + i);
					imgDatas.add(map);
				}
			} else {
				for (int i = 0; i < images.length; i++) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("ImageUrl", images[i]);
					map.put("Desc", "测试图片" + i);

					imgDatas.add(map);
				}
			}
			// The loader gets the carousel, its indicator, the goods id and the picture list, and
			// fills the carousel from them.
			LoadGoodsImageTask task = new LoadGoodsImageTask(this, scrollLayout,
					tip, GoodsID, imgDatas);
			task.execute();
		}
		if (data.get("ShareUrl") != null && data.get("ShareUrl").length() > 0) {
			ShareUrl = data.get("ShareUrl");
		}

	}

	public void toCall(View v) {
		// ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
		Intent intent = new Intent(Intent.ACTION_DIAL);
		Uri data = Uri.parse("tel:" + "4000000000");
		intent.setData(data);
		startActivity(intent);
	}

	public void toBus(View v) {
		startActivity(new Intent(this, ExpBusActivity.class));
	}

	public void previousImage(View v) {
		// With no pictures loaded there is nothing to preview.
		if (images == null) {
			return;
		}
		String[] json = new String[images.length];
		for (int i = 0; i < images.length; i++) {

			// Turns each stored file name into a full-size URL under the goods id's "x1" folder.
			json[i] = "http://admin.shop-portal.example/Uploads/GoodsImg/"+GoodsID+"/x1/" + images[i];
		}
		Intent intent = new Intent(this, ImagePreviousActivity.class);
		intent.putExtra("urls", json);
		startActivity(intent);
	}

	public void AddFavorites(View v) {
		AddFavoritesTask task = new AddFavoritesTask();
		showWaitTranslateNew("正在收藏，请稍后...", task);
		task.execute();
	}

	public void showShare(View v) {
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		String title = user.get("MemberName") + "邀请你一起体验"
				+ data.get("GoodsName") + "下载安装信易智慧生活APP，填写邀请码"
				+ user.get("Account") + "，还有68元体验金等着你！如有疑问，随时Call我！";
		// The later setTitle and setText calls replace these values, so the shared title is the
		// one naming the member, the product and the account used as the invitation code.
		oks.setTitle("信易智慧生活");
		oks.setTitleUrl(ShareUrl); // 标题的超链接
		oks.setText("分享机会、快乐、财富，下载并安装\"信易智慧生活\"，我的邀请码:"
				+ user.get("Account") + ",http://app.shop-portal.example/index/downloadapp");

		oks.setTitle(title);
		oks.setText("填写我的邀请码:（" + user.get("Account") + "）注册，如有疑问，随时联系我");
		oks.setImageUrl(getIntent().getStringExtra("SmallListPic"));
		oks.setUrl(ShareUrl);
		oks.setSite(getString(mlxy.utils.R.string.app_name));
		oks.setSiteUrl(ShareUrl);
		// 启动分享GUI
		oks.show(this);
	}

	public void changeTab(View v) {
		// The clicked view's tag is the tab index as text ("0" or "1"). It is stored before change
		// runs because change reads it to choose which content to show.
		tabIndex = Integer.parseInt(v.getTag().toString());
		LinearLayout contentTab1 = (LinearLayout) findViewById(R.id.contentTab1);
		// Both the in-page tab row and its pinned copy are updated so they always show the same
		// selection.
		change(contentTab1, v.getTag());
		LinearLayout contentTab2 = (LinearLayout) findViewById(R.id.contentTab2);
		change(contentTab2, v.getTag());
	}

	private void change(LinearLayout contentTab, Object tag) {
		findViewById(R.id.contentInfo).setVisibility(View.GONE);
		findViewById(R.id.contentDesc).setVisibility(View.GONE);
		// findViewWithTag matches by equals, so the row must contain a child whose tag equals the
		// clicked one, or b is null.
		RelativeLayout b = (RelativeLayout) contentTab.findViewWithTag(tag);
		// Each RelativeLayout child holds its title TextView at index 0 and its indicator at index
		// 1. All are reset before the chosen one is highlighted.
		for (int i = 0; i < contentTab.getChildCount(); i++) {
			if (contentTab.getChildAt(i) instanceof RelativeLayout) {
				RelativeLayout item = (RelativeLayout) contentTab.getChildAt(i);
				item.getChildAt(1).setVisibility(View.GONE);
				TextView title = (TextView) item.getChildAt(0);
				title.setTextColor(getResources().getColor(R.color.c333333));
			}
		}
		b.getChildAt(1).setVisibility(View.VISIBLE);
		TextView txt = (TextView) b.getChildAt(0);
		txt.setTextColor(getResources().getColor(R.color.cFF2741));
		if (tabIndex == 0) {
			findViewById(R.id.contentInfo).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.contentDesc).setVisibility(View.VISIBLE);
		}
	}

	private boolean checkToBuy() {
		String account = user.get("Account");
		// Accounts starting with either prefix are refused with a tip instead of proceeding.
		if (account.startsWith("516") || account.startsWith("632")) {
			showTip("您暂时无法购买");
			return false;
		}
		return true;
	}

	/**
	 * Quantity shared by the buy dialog and the popup. It is reset to 1 whenever either opens and
	 * kept between 1 and limitNum.
	 */
	int buyCount = 1;
	int limitNum = 1;

	public void addToBus(View v) {
		buyCount = 1;
		View buyDialogView = LayoutInflater.from(this).inflate(
				R.layout.exp_goods_buy_dialog, null);
		setTextView(R.id.txtTitle, "加入到购物车", buyDialogView);
		final Dialog dialog = showDialog(buyDialogView);
		final TextView txtValue = (TextView) dialog.findViewById(R.id.txtValue);
		dialog.findViewById(R.id.btnAdd).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						buyCount++;
						// Example: with limitNum 2 and count 2, a tap makes 3, which exceeds the
						// limit, so the count goes back to 2 and the limit tip shows.
						if (buyCount > limitNum) {
							buyCount--;
							showTip("体验期商品限制购买" + limitNum + "件");
						}
						txtValue.setText(buyCount + "");
					}
				});
		dialog.findViewById(R.id.btnJian).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						buyCount--;
						// The count never drops below 1.
						if (buyCount==0){
							buyCount=1;
						}
						txtValue.setText(buyCount + "");
					}
				});
		dialog.findViewById(R.id.btnOk).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
                      // skustr is refreshed first so the cart entry carries the current selection.
                      // If a phone is required but none is chosen, the dialog stays open.
                      settingsku();
						if ("1".equals(data.get("IsMobile")) && phone.equals("")){
								showTip("请选择手机号");
						}else {
							dialog.dismiss();

							ExpBusInfo info = new ExpBusInfo();
							info.setBuyCount(buyCount + "");
							info.setGoodsId(GoodsID);
							info.setStoreId(StoreID);
							info.setStoreName(StoreName);
							info.setPrice(data.get("CuVipPrice"));
							info.setGoodsName((String) data.get("GoodsName"));
							// Every cart entry gets a fresh random id.
							info.setId(UUID.randomUUID().toString());
							info.setImageUrl(getIntent().getStringExtra("SmallListPic"));
							info.setPhone(phone);
							info.setSku(skustr);
							info.setLimitNum(limitNum + "");
							ActionResult addBusInfo = busManager.addBusInfo(info);
							// On success the tip and badge are redrawn from busManager's count;
							// otherwise the message from addBusInfo is shown.
							if (addBusInfo.isSuccess()) {
								setTextView(R.id.txtBusTip,
										"购物车共" + busManager.getCount() + "件商品");
								setTextView(R.id.txtBusCount, busManager.getCount()
										+ "");
								findViewById(R.id.txtBusCount).setVisibility(
										View.VISIBLE);
								showTip(phone);
								showTip("加入到购物车成功");
							} else {
								showTip(addBusInfo.getMessage());
							}
						}

					}
				});
		dialog.findViewById(R.id.btnCancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
	}
	//选择手机号

	public void toPhone(View view) {
		Intent intent=new Intent(this,PhoneNumActivity.class);
		// Request code 1 pairs with the check in onActivityResult.
		startActivityForResult(intent,1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 100 for request 1 is accepted; the "phone" extra is stored and shown in
		// the phone row.
		if (resultCode==100&&requestCode==1){
			phone = data.getStringExtra("phone");
			mTvPhone.setText(phone);
		};
	}

	//点击立即购买
	public void doBuy(View v) {
		showpop();
	}

	private void showpop() {

		// The popup opens only when no phone is needed or one has already been chosen, so its cart
		// button skips that check.
		if ("1".equals(data.get("IsMobile")) && phone.equals("")){
			showTip("请先选择手机号");
		}else {
			popwindows = new Popwindows(2, this, scrollLayout);
			buyCount = 1;
			popwindows.price.setText("¥"+data.get("CuVipPrice"));
			popwindows.kucun.setText("库存："+data.get("Inventory"));

			//设置sku值
			tiyanskuadapter = new Tiyanskuadapter(context, skulist, skulistsmall);
			popwindows.skugrid.setAdapter(tiyanskuadapter);
            tiyanskuadapter.Clicl(new Tiyanskuadapter.Huidiao() {
				@Override
				public void sucess(int i, String s) {
					skumap.put(i+"", s);
					Log.d("initView+skumap", "initView:skumap "+skumap);
				}
			});
			//添加数量
			popwindows.jia.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					buyCount++;
					if (buyCount > limitNum) {
						buyCount--;
						showTip("体验期商品限制购买" + limitNum + "件");
					}
					popwindows.number.setText(buyCount + "");
				}
			});
			//减少数量
			popwindows.jian.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					buyCount--;
					if (buyCount==0){
						buyCount=1;
					}
					popwindows.number.setText(buyCount + "");
				}
			});
			//关闭弹出框
			popwindows.close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popwindows.dismiss();
				}
			});
			// Loads the first picture's full-size URL into the popup, or null when the product has
			// no pictures.
			Glide.with(ExpGoodsInfoActivity.this)
					.load(images == null ? null : "http://admin.shop-portal.example/Uploads/GoodsImg/"+GoodsID+"/x1/" + images[0])

					.into(popwindows.shopimg);
			//点击立即购买
			popwindows.buy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The popup closes at once; what happens next depends on
					// CheckOnlineOrderTask's reply.
					CheckOnlineOrderTask task = new CheckOnlineOrderTask();
					showWaitTranslateNew("正在验证购买信息，请稍后...", task);
					task.execute();
					popwindows.dismiss();
				}
			});

			//点击加入购物车
			popwindows.car.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same cart entry as the dialog's confirm button, built after refreshing
					// skustr.
					settingsku();
					popwindows.dismiss();
							ExpBusInfo info = new ExpBusInfo();
							info.setBuyCount(buyCount + "");
							info.setGoodsId(GoodsID);
							info.setStoreId(StoreID);
							info.setStoreName(StoreName);
							info.setPrice(data.get("CuVipPrice"));
							info.setGoodsName((String) data.get("GoodsName"));
							info.setId(UUID.randomUUID().toString());
							info.setImageUrl(getIntent().getStringExtra("SmallListPic"));
							info.setPhone(phone);
							info.setSku(skustr);
							info.setLimitNum(limitNum + "");
							Log.d("bussku", "onClick: "+skustr);
							ActionResult addBusInfo = busManager.addBusInfo(info);
							if (addBusInfo.isSuccess()) {
								setTextView(R.id.txtBusTip,
										"购物车共" + busManager.getCount() + "件商品");
								setTextView(R.id.txtBusCount, busManager.getCount()
										+ "");
								findViewById(R.id.txtBusCount).setVisibility(
										View.VISIBLE);
								showTip("加入到购物车成功");
							} else {
								showTip(addBusInfo.getMessage());
							}
					}

			});
		}

	}

	// 显示图文详情
	@Override
	public void showWebView(WebView view, String url) {
		try {
			// Wraps the server's HTML fragment in a minimal page that declares UTF-8.
			url = "<!Doctype html>"
					+ "<html xmlns=http://www.w3.org/1999/xhtml>"
					+ "<head>" + "<meta http-equiv=Content-Type "
					+ "content=\"text/html;charset=utf-8\">"
					+ "<title>Android WebView</title>" + "</head><body>" + url
					+ "</body></html>";
			int width = ToolUtil.getScreentWidth(this) - 20;
			// The script gets the screen width minus 20 as screenWidth. It gives every img without
			// a numeric width attribute a width of 100% and an auto height so it fits the view.
			String lastFix = "<script>var screenWidth=" + width + ";var imgs = document"
					+ ".getElementsByTagName(\"img\");for(var i=0;i<imgs.length;i++){var "
					+ "wid=parseInt(imgs[i].getAttribute('width'));if(isNaN(wid)){imgs[i]."
					+ "style.width='100%';imgs[i].style.height='auto';}}</script>";
			url += lastFix;
		} catch (Exception e) {
		}
		WebSettings webSettings = view.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		// 不使用缓存
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 设置可以访问文件
		webSettings.setAllowContentAccess(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setBlockNetworkImage(false);
		webSettings.setLoadsImagesAutomatically(true);

		// The server root is the base URL, so relative image and link paths in the fragment
		// resolve against it.
		view.loadDataWithBaseURL("http://admin.shop-portal.example/", url, "text/html",
				"utf-8", null);
		view.setWebViewClient(new NewsWebViewClient());
		view.setWebChromeClient(new AlerWebViewClient(this));
	}

	/**
	 * Posts StoreID and GoodsID for the product detail. It returns "success", the server's failure
	 * message or "error", and onPostExecute maps these to initView or a tip.
	 */
	class DataTask extends AsyncTask {

		@Override
		public String doInBackground(String... params) {
			try {
				Map<String, String> param = new HashMap<>();
				param.put("StoreID", StoreID);
				param.put("GoodsID", GoodsID);
				ActionResult result = ToolUtil.parseResult(HttpUtil.doPost(ExpGoodsInfoActivity.this,
						"ExpBar/GetGoodsDetail", param));
				if (result.isSuccess()) {
					// data is replaced here on the background thread and read on the UI thread
					// only after onPostExecute calls initView.
					data = ToolUtil.jsonToMap(result.getMessage());
					return "success";
				} else {
					return result.getMessage();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return "error";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			hideWait();
			if (result.equals("success")) {
				initView();
			} else if (result.equals("error")) {
				showTip("加载商品信息失败！");
			} else {
				showTip(result);
			}
		}
	}

	/**
	 * Posts the goods and store ids to the favorites endpoint; on success the star icon switches
	 * to its filled variant.
	 */
	class AddFavoritesTask extends AsyncTask {

		@Override
		public String doInBackground(String... params) {
			try {
				Map<String, String> param = new HashMap<>();
				param.put("GoodsID", GoodsID);
				param.put("StoreID", StoreID);
				ActionResult result = ToolUtil.parseResult(HttpUtil
						.doPost(ExpGoodsInfoActivity.this,
								"ExpBar/AddFavorites", param));
				if (result.isSuccess()) {
					return "success";
				} else {
					return result.getMessage();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return "error";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			hideWait();
			if (result.equals("success")) {
				ImageView img = (ImageView) findViewById(R.id.imgAddFav);
				img.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_xing_orange));
				showTip("已收藏");
			} else if (result.equals("error")) {
				showTip("收藏商品失败！");
			} else {
				showTip(result);
			}
		}
	}

	/**
	 * The server's reply decides the purchase path. The message "true" allows buying, while any
	 * other successful message is kept as OrderID and reported as "false". Exceptions become a
	 * failure tip.
	 */
	class CheckOnlineOrderTask extends AsyncTask {
		String OrderID = null;

		@Override
		public String doInBackground(String... params) {
			try {
				Map<String, String> param = new HashMap<>();
				param.put("GoodsID", GoodsID);
				param.put("StoreID", StoreID);
				ActionResult result = ToolUtil.parseResult(HttpUtil
						.doPost(ExpGoodsInfoActivity.this,
								"OnlineOrder/CheckOnlineOrder", param));
				if (result.isSuccess()) {
					if (result.getMessage().equals("true")) {
						return "true";
					} else {
						OrderID = result.getMessage();
						return "false";
					}
				} else {
					return result.getMessage();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return "验证失败";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			hideWait();
			if (result.equals("true")) {
      		    //设置sku
				settingsku();
				Intent intent = new Intent(ExpGoodsInfoActivity.this,
						ExpGoodsBuyConfimActivity.class);
				intent.putExtra("buyCount", buyCount + "");
				intent.putExtra("StoreID", StoreID);
				intent.putExtra("GoodsID", GoodsID);
				intent.putExtra("Phone", phone);
				intent.putExtra("Sku", skustr);
				intent.putExtra("GoodsExplain",
						getIntent().getStringExtra("GoodsExplain"));
				intent.putExtra("smallListPic",
						getIntent().getStringExtra("SmallListPic"));
				intent.putExtra("shopname", data.get("GoodsName"));
				Log.d("sku", "onPostExecute:sku "+skustr);
				try {
					// Every detail field is passed as an extra under its own key. Because these
					// are added last, a field whose key matches an earlier extra replaces it.
					for (String key : data.keySet()) {
						intent.putExtra(key, data.get(key));
					}
				} catch (Exception e) {
				}
				startActivity(intent);
			} else if (result.equals("false")) {
				// The dialog's pay button opens the user's orders: tab 2 when a non-empty OrderID
				// came back, otherwise tab 1.
				View payDialogView = getLayoutInflater().inflate(
						R.layout.exp_goods_info_dialog_pay, null);
				final Dialog dialog = showDialog(payDialogView);
				payDialogView.findViewById(R.id.btnPay).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
								Intent intent = new Intent(
										ExpGoodsInfoActivity.this,
										ExpMineActivity.class);
								if (StringUtil.stringNotNull(OrderID)) {
									intent.putExtra("tabIndex", 2);
								} else {
									intent.putExtra("tabIndex", 1);
								}
								startActivity(intent);
							}
						});
				payDialogView.findViewById(R.id.btnCancel).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
				// The description text is changed only when an order id was returned.
				if (StringUtil.stringNotNull(OrderID)) {
					setTextView(R.id.txtDesc, "此商品七日内限购一件", payDialogView);
				}
			} else {
				showTip(result);
			}
		}
	}

	/**
	 * Joins skumap values in key order with commas. Example: {0: "Color:Red", 1: "Size:M"} gives
	 * "Color:Red,Size:M", and an empty map gives "".
	 */
	private void settingsku() {
		skustr="";
		for (int i = 0; i < skumap.size();i++) {
			if (i==skumap.size()-1){
				skustr = skustr +skumap.get(i+"");
			}else {
				skustr = skustr +skumap.get(i+"")+",";
			}

		}
	}
}
