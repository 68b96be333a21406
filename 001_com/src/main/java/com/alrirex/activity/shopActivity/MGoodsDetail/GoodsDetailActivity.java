/*
 * Shows one product's detail page. onCreate reads the product id from the launching intent and
 * binds the fixed views. Each onResume refreshes the cart badge through a Volley GET, and when
 * SysConstant.HAND_SUCESS is set it also runs GoodsDetailTask to fetch the product model. The
 * task's JSON goes through setData, which fills mProductTotalInfo, and only after a successful
 * parse does onPostExecute call initView and fill the labels. initView builds the image banner and
 * the history and related-product lists, and links IdeaScrollView to the RadioGroup tabs:
 * scrolling fades the header in and selects a tab, and tapping a tab scrolls to its section.
 */
package com.alrirex.activity.shopActivity.MGoodsDetail;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.calvobex.jmsht.pangold.util.AsyncLoader;
import com.alrirex.activity.app.GoodsProfile;
import com.alrirex.activity.app.LatestGoodsAdapter;
import com.alrirex.activity.app.model.BrandInfo;
import com.alrirex.activity.app.model.CategoryInfo;
import com.alrirex.activity.app.model.ExtProductAttribute;
import com.alrirex.activity.app.model.ProductConsultType;
import com.alrirex.activity.app.model.ProductImage;
import com.alrirex.activity.app.model.ProductInfo;
import com.alrirex.activity.app.model.ProductSKU;
import com.alrirex.activity.app.model.ProductTotalInfo;
import com.alrirex.activity.app.model.RelateProduct;
import com.alrirex.activity.app.model.StoreInfo;
import com.alrirex.activity.app.model.StoreKeeperInfo;
import com.alrirex.activity.app.model.StoreRankInfo;
import com.alrirex.activity.app.model.StoreRegion;
import com.alrirex.activity.app.model.UserBrowseHistory;
import com.alrirex.activity.app.nav.GoodsListAdapter;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.common.HttpConnect.VolleyInterface;
import com.alrirex.activity.common.HttpConnect.VolleyRequest;
import com.alrirex.activity.shopActivity.GoodsEvaluateActivity;
import com.alrirex.activity.shopActivity.ShoppingCart;
import com.alrirex.activity.shopActivity.shopcarListActivity;
import com.alrirex.app.R;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.SysConstant;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.FullyGridLayoutManager;
import com.alrirex.view.IdeaScrollView;
import com.alrirex.view.IdeaViewPager;
import com.alrirex.view.Loading_view;
import com.alrirex.view.banner.HomeAutoSwitchPicHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements both adapters' item-click interfaces, so taps in the browse-history row and in the
 * related-products grid are handled here.
 */
public class GoodsDetailActivity extends BaseActivity implements LatestGoodsAdapter.OnItemClickListener,
        GoodsListAdapter.OnItemClickListener {
    private TextView MarketPrice;
    private TextView ShopPrice;
    private TextView name;
    private TextView SaleCount;
    private TextView StoreRegions;
    private TextView Point;
    private TextView storeNameView;
    private WebView webview_goods;
    private LinearLayout PromotionMsg_layout;
    private TextView PromotionMsg;
    private ImageView storeHeaderView;
    private TextView DePointView;
    private TextView DePointFenView;
    private TextView SePointView;
    private TextView SePointFenView;
    private TextView ShPointView;
    private TextView ShPointFenView;
    private RecyclerView mHistoryListView;
    private RecyclerView mSellerListView;
    private LatestGoodsAdapter mHistoryAdapter;
    private GoodsListAdapter mSellerAdapter;
    private List<GoodsProfile> mHistoryGoodsList;
    private List<GoodsProfile> mSellerGoodsList;
    private TextView IsHot;
    private TextView IsNew;
    private TextView IsBest;
    /**
     * Null until setData parses a response, and set back to null when a parse fails. initView and
     * onPostExecute use it without checks, so they run only after a successful parse. doShare and
     * toAddShop return early while it is null.
     */
    public ProductTotalInfo mProductTotalInfo;
    /**
     * Rebuilt from scratch on every getData call and handed to the banner holder.
     */
    private List<String> mData;
    private HomeAutoSwitchPicHolder mAutoSwitchPicHolder;
    private FrameLayout auto_play_pic_container;
    private LinearLayout header;
    private LinearLayout headerParent;
    private IdeaScrollView ideaScrollView;
    private RadioGroup radioGroup;
    private IdeaViewPager viewPager;
    private ImageView icon;
    private View layer;

    /**
     * Last alpha fraction applied to the tab text colours. setRadioButtonTextColor compares new
     * values against it, and radioGroupListener reuses it so that a newly checked tab gets the
     * current fade level.
     */
    private float currentPercentage = 0f;
    private TextView mShopCartIndicatoView;
    /**
     * Response map written by GoodsDetailTask on its worker thread; it is only read there, to look
     * for a "success" key.
     */
    Map<String, String> data = null;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_goods_detail);
        // With no extras, mPid keeps its initial empty string, and that empty value is then sent
        // as the pid query parameter.
        if (getIntent().getExtras() != null) {
            mPid = getIntent().getExtras().getString("pid");
        }
        // No product data is loaded here. onResume starts the fetch, so the views bound in initUI
        // already exist when onPostExecute fills them.
        initUI();
    }

    /**
     * 初始化控件
     */

    private void initUI() {
        // Binds the views that onPostExecute fills later. The banner, scroll view and tabs are
        // bound in initView instead, once product data exists.
        storeNameView = (TextView) findViewById(R.id.store_name);
        ShopPrice = (TextView) findViewById(R.id.price);
        MarketPrice = (TextView) findViewById(R.id.old_price);
        name = (TextView) findViewById(R.id.goods_title);
        SaleCount = (TextView) findViewById(R.id.SaleCount);
        StoreRegions = (TextView) findViewById(R.id.StoreRegion);
        IsNew = (TextView) findViewById(R.id.IsNew);
        IsBest = (TextView) findViewById(R.id.IsBest);
        IsHot = (TextView) findViewById(R.id.IsHot);
        DePointView = (TextView) findViewById(R.id.DePoint);
        SePointView = (TextView) findViewById(R.id.SePoint);
        ShPointView = (TextView) findViewById(R.id.ShPoint);
        DePointFenView = (TextView) findViewById(R.id.DePoint_fen);
        SePointFenView = (TextView) findViewById(R.id.SePoint_fen);
        ShPointFenView = (TextView) findViewById(R.id.ShPoint_fen);
        PromotionMsg = (TextView) findViewById(R.id.PromotionMsg);
        storeHeaderView = (ImageView) findViewById(R.id.pinpai_header);
        Point = (TextView) findViewById(R.id.Point);
        PromotionMsg_layout = (LinearLayout) findViewById(R.id.PromotionMsg_layout);
        mHistoryListView = (RecyclerView) findViewById(R.id.rv_history);
        mSellerListView = (RecyclerView) findViewById(R.id.rv_seller_recommend);
        webview_goods = (WebView) findViewById(R.id.webview_goods);

        LinearLayoutManager mHistoryLayoutManager = new LinearLayoutManager(this);
        // Horizontal orientation turns the browse history into a single sideways row.
        mHistoryLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mHistoryListView.setLayoutManager(mHistoryLayoutManager);
        // Two-column grid for related products. It is marked fixed-size and set not to take part
        // in nested scrolling, so drags go to the enclosing scroll view.
        FullyGridLayoutManager mSellerLayoutManager = new FullyGridLayoutManager(this, 2) {
        };
        mSellerListView.setLayoutManager(mSellerLayoutManager);
        mSellerListView.setHasFixedSize(true);
        mSellerListView.setNestedScrollingEnabled(false);
        mShopCartIndicatoView = (TextView) findViewById(R.id.tv_indicator_shopcart);
        // Loader reused in onPostExecute for the store logo, with R.drawable.shop_defult as its
        // default drawable.
        loader = new AsyncLoader(this, R.drawable.shop_defult, true);

    }


    /**
     * Recolours the tabs only when the alpha has moved at least 0.1 from the last applied value,
     * which limits repaints during continuous scrolling. Example: with currentPercentage at 0.3, a
     * call with 0.35 does nothing, while 0.42 recolours every tab and stores 0.42.
     */
    public void setRadioButtonTextColor(float percentage) {
        if (Math.abs(percentage - currentPercentage) >= 0.1f) {
            for (int i = 0; i < radioGroup.getChildCount(); i++) {
                RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
                int color = radioButton.isChecked() ? getRadioCheckedAlphaColor(percentage) : getRadioAlphaColor(percentage);
                radioButton.setTextColor(color);
            }
            currentPercentage = percentage;
        }
    }


    public int getMeasureHeight(View view) {
        // UNSPECIFIED width and height let the view report its natural height whatever its parent
        // allows. Calling measure overwrites the view's stored measured size.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }


    /**
     * Turns a fraction into white with that opacity. The product is truncated, so 0.5 gives alpha
     * 127 and 1 gives 255. No clamping is done here.
     */
    public int getAlphaColor(float alpfa) {
        return Color.argb((int) (255 * alpfa), 255, 255, 255);
    }

    public int getLayerAlphaColor(float alpfa) {
        return Color.argb((int) (255 * alpfa), 9, 193, 244);
    }

    /**
     * Checked and unchecked tab text use the same alpha formula, so both fade together; only the
     * RGB differs.
     */
    public int getRadioCheckedAlphaColor(float alpfa) {
        return Color.argb((int) (255 * alpfa), 74, 135, 243);
    }

    public int getRadioAlphaColor(float alpfa) {
        return Color.argb((int) (255 * alpfa), 0, 0, 0);
    }

    /**
     * Needs mProductTotalInfo to be set. It is called from onPostExecute after each successful
     * parse, so it runs again on every reload.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void initView() {

        auto_play_pic_container = (FrameLayout) findViewById(R.id.auto_play_pic_container);
        mAutoSwitchPicHolder = new HomeAutoSwitchPicHolder(this);
        View view1 = mAutoSwitchPicHolder.getRootView();
        // Emptying the container before adding the holder's root view stops repeated initView
        // calls from stacking banners.
        auto_play_pic_container.removeAllViews();
        auto_play_pic_container.addView(view1);
        // getData reads the parsed product images, so this step depends on setData having
        // succeeded.
        mAutoSwitchPicHolder.setData(getData());
        header = (LinearLayout) findViewById(R.id.header);
        headerParent = (LinearLayout) findViewById(R.id.headerParent);
        icon = (ImageView) findViewById(R.id.icon);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        ideaScrollView = (IdeaScrollView) findViewById(R.id.ideaScrollView);
        viewPager = (IdeaViewPager) findViewById(R.id.viewPager);

        layer = findViewById(R.id.layer);
        Rect rectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        // The top edge of the visible frame is taken as the status bar height. It is subtracted
        // from the header's measured height to give the offset passed to the scroll view with the
        // banner holder.
        int statusBarHeight = rectangle.top;
        ideaScrollView.setViewPager(mAutoSwitchPicHolder, getMeasureHeight(headerParent) - statusBarHeight);


        // The header icon and the tabs start fully transparent, with the first tab checked; the
        // onChanged callback fades them in. On the first run radioGroupListener is attached only
        // at the end, so this initial check does not scroll.
        icon.setImageAlpha(0);
        radioGroup.setAlpha(0);
        radioGroup.check(radioGroup.getChildAt(0).getId());

        View one = findViewById(R.id.one);
        View two = findViewById(R.id.two);
        View four = findViewById(R.id.four);
        View five = findViewById(R.id.three);
        // Scroll targets for IdeaScrollView: two leading zeros, then running section heights minus
        // the header height. Example: one=800, two=600, the view bound as five (R.id.three)=400
        // and header=100 give [0, 0, 700, 1300, 1700].
        ArrayList<Integer> arrayList = new ArrayList<Integer>();
        arrayList.add(0);
        arrayList.add(0);

        arrayList.add(getMeasureHeight(one) - getMeasureHeight(headerParent));

        arrayList.add(getMeasureHeight(one) + getMeasureHeight(two) - getMeasureHeight(headerParent));

        arrayList.add(getMeasureHeight(one) + getMeasureHeight(two) + getMeasureHeight(five) - getMeasureHeight(headerParent));

        ideaScrollView.setArrayDistance(arrayList);
        mHistoryGoodsList = new ArrayList<>();
        // Each history entry is copied into a GoodsProfile row. A null list leaves the row empty
        // instead of failing.
        if (mProductTotalInfo.getUserBrowseHistory() != null) {
            for (UserBrowseHistory history : mProductTotalInfo.getUserBrowseHistory()) {
                GoodsProfile model = new GoodsProfile();
                model.setPid(history.getPid());
                model.setImage(history.getShowImg());
                model.setPrice(history.getShopPrice());
                model.setTitle(history.getName());
                mHistoryGoodsList.add(model);
            }
        }
        mHistoryAdapter = new LatestGoodsAdapter(GoodsDetailActivity.this, mHistoryGoodsList);
        mHistoryAdapter.setOnItemClickListener(this);

        mHistoryListView.setAdapter(mHistoryAdapter);


        mSellerGoodsList = new ArrayList<>();
        // Related products are mapped the same way into the two-column grid; a null list gives an
        // empty grid.
        if (mProductTotalInfo.getRelateProductList() != null) {
            for (RelateProduct product : mProductTotalInfo.getRelateProductList()) {
                GoodsProfile model = new GoodsProfile();
                model.setPid(product.getPid());
                model.setImage(product.getShowImg());
                model.setPrice(product.getShopPrice());
                model.setTitle(product.getName());
                mSellerGoodsList.add(model);
            }
        }
        mSellerAdapter = new GoodsListAdapter(GoodsDetailActivity.this, mSellerGoodsList);
        mSellerAdapter.setOnItemClickListener(this);

        mSellerListView.setAdapter(mSellerAdapter);

        ideaScrollView.setOnScrollChangedColorListener(
                new IdeaScrollView.OnScrollChangedColorListener() {
                    @Override
                    public void onChangedFirstColor(float alfa) {
                    }

                    @Override
                    public void onChangedSecondColor(float alfa) {
                    }

                    @Override
                    public void onChanged(float alfa) {
                        // Values above 0.90 snap to 1, so 0.93 makes the header and tabs fully
                        // opaque while 0.6 stays 0.6. Tab text receives the unclamped value
                        // through setRadioButtonTextColor.
                        float clamped = alfa > 0.90 ? 1 : alfa;
                        header.setBackgroundDrawable(new ColorDrawable(getAlphaColor(clamped)));
                        radioGroup.setBackgroundDrawable(new ColorDrawable(getAlphaColor(clamped)));
                        icon.setImageAlpha((int) (clamped * 255));
                        radioGroup.setAlpha(clamped);
                        setRadioButtonTextColor(alfa);
                    }
                });
        ideaScrollView.setOnSelectedIndicateChangedListener(new IdeaScrollView.OnSelectedIndicateChangedListener() {
            @Override
            public void onSelectedChanged(int position) {
                // Clearing isNeedScrollTo around this programmatic check stops radioGroupListener
                // from calling setPosition, which would scroll again in response to a
                // scroll-driven tab change. Restoring it right after lets user taps scroll once
                // more.
                isNeedScrollTo = false;
                radioGroup.check(radioGroup.getChildAt(position).getId());
                isNeedScrollTo = true;
            }
        });
        radioGroup.setOnCheckedChangeListener(radioGroupListener);
    }

    /**
     * Recolours every tab at currentPercentage so that the newly checked one gets the checked
     * colour. It then scrolls to the checked tab's index, unless the change came from
     * onSelectedChanged.
     */
    private RadioGroup.OnCheckedChangeListener radioGroupListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            for (int i = 0; i < radioGroup.getChildCount(); i++) {
                RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
                int color = radioButton.isChecked() ? getRadioCheckedAlphaColor(currentPercentage) : getRadioAlphaColor(currentPercentage);
                radioButton.setTextColor(color);
                if (radioButton.isChecked()) {
                    if (isNeedScrollTo) {
                        ideaScrollView.setPosition(i);
                    }

                }
            }
        }
    };

    /**
     * True while tab changes come from the user and should move the scroll view; onSelectedChanged
     * drops it briefly.
     */
    private boolean isNeedScrollTo = true;

    /**
     * Product id from the intent. It is used by the product request, the evaluation screen and
     * toCompleteInfo.
     */
    String mPid = "";
    private AsyncLoader loader = null;

    /**
     * Passes the id under the key "mPid", unlike the "pid" key used for the cart and detail
     * screens.
     */
    public void evaluate(View view) {
        Intent intent_evaluate = new Intent(this, GoodsEvaluateActivity.class);
        intent_evaluate.putExtra("mPid", mPid);
        startActivity(intent_evaluate);
    }


    /**
     * Collects the banner's image URLs from the parsed product images. When that list is null or
     * empty, the single literal "http" is added instead. An exception, such as mProductTotalInfo
     * being null, is swallowed, and whatever was added so far is returned, possibly nothing.
     */
    public List<String> getData() {
        mData = new ArrayList<String>();
        try {

            List<ProductImage> list = mProductTotalInfo.getProductImageList();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++)
                    mData.add(list.get(i).getShowImg());
            } else {
                mData.add("http");
            }
        } catch (Exception i) {

        }
        return mData;
    }

    @Override
    public void onItemClick(GoodsProfile model) {
        Intent intent = new Intent(this, GoodsDetailActivity.class);
        intent.putExtra("pid", model.getPid());
        startActivity(intent);
    }

    @Override
    public void onItemCLick(GoodsProfile model) {
        Intent intent = new Intent(this, GoodsDetailActivity.class);
        intent.putExtra("pid", model.getPid());
        startActivity(intent);
    }

    /**
     * Shows nothing until a product has been parsed. Title and text both use the product name, and
     * every other share field is a fixed value.
     */
    public void doShare(View v) {
        if (mProductTotalInfo == null) {
            return;
        }
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
        oks.setTitle(mProductTotalInfo.getProductInfo().getName());
        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
        oks.setTitleUrl("http://app.example/index/downloadapp");
        // text是分享文本，所有平台都需要这个字段
        oks.setText(mProductTotalInfo.getProductInfo().getName());
        // imageUrl是图片的网络路径，新浪微博、人人网、QQ空间和Linked-In支持此字段
        oks.setImageUrl("http://app.example/images/agent/ic_launcher.png");
        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl("http://app.example/index/downloadapp");
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(getString(mlxy.utils.R.string.app_name));
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl("http://app.example/index/downloadapp");

        // 启动分享GUI
        oks.show(GoodsDetailActivity.this);
    }


    /**
     * Sends the intent's mPid and the current mProductTotalInfo as they are. toAddShop instead
     * checks for null and uses the parsed Pid.
     */
    public void toCompleteInfo(View v) {
        Intent intent = new Intent(this, ShoppingCart.class);
        intent.putExtra("pid", mPid);
        intent.putExtra("mProductTotalInfo", mProductTotalInfo);
        startActivity(intent);
    }

    /**
     * Each getString throws if its key is absent, so parsing stops at the first missing key, and
     * the catch then resets mProductTotalInfo to null.
     */
    public void setData(String jsonString) {
        JSONObject JSONObject = null;
        try {
            JSONObject = new JSONObject(jsonString);

            // A fresh object replaces any earlier result, so a reload never keeps fields from a
            // previous response.
            mProductTotalInfo = new ProductTotalInfo();

            // Nested sections are passed as raw strings to each model's static getList, while the
            // later keys are stored directly as plain strings.
            mProductTotalInfo.setProductInfo(ProductInfo.getList(JSONObject.getString("ProductInfo")));
            mProductTotalInfo.setCategoryInfo(CategoryInfo.getList(JSONObject.getString("CategoryInfo")));
            mProductTotalInfo.setBrandInfo(BrandInfo.getList(JSONObject.getString("BrandInfo")));
            mProductTotalInfo.setStoreInfo(StoreInfo.getList(JSONObject.getString("StoreInfo")));
            mProductTotalInfo.setStoreKeeperInfo(StoreKeeperInfo.getList(JSONObject.getString("StoreKeeperInfo")));
            mProductTotalInfo.setStoreRegion(StoreRegion.getList(JSONObject.getString("StoreRegion")));
            mProductTotalInfo.setStoreRankInfo(StoreRankInfo.getList(JSONObject.getString("StoreRankInfo")));
            mProductTotalInfo.setProductSKUList(ProductSKU.getList(JSONObject.getString("ProductSKUList")));
            mProductTotalInfo.setProductImageList(ProductImage.getList(JSONObject.getString("ProductImageList")));
            mProductTotalInfo.setExtProductAttributeList(ExtProductAttribute.getList(JSONObject.getString("ExtProductAttributeList")));
            mProductTotalInfo.setRelateProductList(RelateProduct.getList(JSONObject.getString("RelateProductList")));
            mProductTotalInfo.setUserBrowseHistory(UserBrowseHistory.getList(JSONObject.getString("UserBrowseHistory")));
            mProductTotalInfo.setProductConsultTypeList(ProductConsultType.getList(JSONObject.getString("ProductConsultTypeList")));
            mProductTotalInfo.setStockNumber(JSONObject.getString("StockNumber"));
            mProductTotalInfo.setSinglePromotionInfo(JSONObject.getString("SinglePromotionInfo"));
            mProductTotalInfo.setBuySendPromotionList(JSONObject.getString("BuySendPromotionList"));
            mProductTotalInfo.setGiftPromotionInfo(JSONObject.getString("GiftPromotionInfo"));
            mProductTotalInfo.setExtGiftList(JSONObject.getString("ExtGiftList"));
            mProductTotalInfo.setSuitProductList(JSONObject.getString("SuitProductList"));
            mProductTotalInfo.setFullSendPromotionInfo(JSONObject.getString("FullSendPromotionInfo"));
            mProductTotalInfo.setSlogan(JSONObject.getString("Slogan"));
            mProductTotalInfo.setPromotionMsg(JSONObject.getString("PromotionMsg"));
            mProductTotalInfo.setDiscountPrice(JSONObject.getString("DiscountPrice"));
            mProductTotalInfo.setStrProductSKUClassify(JSONObject.getString("strProductSKUClassify"));
            mProductTotalInfo.setPid(JSONObject.getString("Pid"));


        } catch (Exception e) {
            mProductTotalInfo = null;
        }
    }


    /**
     * Shows a progress dialog, which both callbacks dismiss, then asks the server how many items
     * are in the cart and shows that number on the badge.
     */
    private void getShopCarCount() {
        //初始化数据的进度条
        final Loading_view loading_view = new Loading_view(this);
        loading_view.show();

        // Without a session id, the device id is used and stored in SysConstant, so later requests
        // here and in GoodsDetailTask reuse it.
        if (SysConstant.sessionId == null) {
            SysConstant.sessionId = ToolUtil.getDeviceId(this);
        }
        VolleyInterface VolleyInterface_Login2 = new VolleyInterface(this,
                VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                loading_view.dismiss();
                // success is compared as text, ignoring case. On success, message must parse as an
                // integer count: "3" shows the badge with 3, while "0" hides it.
                if (JSON.parseObject(result).get("success").toString().equalsIgnoreCase("true")) {
                    int count = Integer.parseInt(JSON.parseObject(result).get("message").toString());
                    if (count > 0) {


                        mShopCartIndicatoView.setVisibility(View.VISIBLE);
                        mShopCartIndicatoView.setText(count + "");

                    } else {
                        mShopCartIndicatoView.setVisibility(View.GONE);

                    }
                } else {
                    // On a failure reply, the server's message is shown as a tip.
                    showTip(JSON.parseObject(result).get("message").toString());
                }
            }

            @Override
            public void onError(VolleyError error) {
                loading_view.dismiss();
                showTip(error.getMessage());
            }


        };


        // The session id goes into the query string, and "GetCartProductNum" is passed as the
        // request's tag.
        VolleyRequest.requestGet(this, SysConstant.SERVER_MALL_URL + "Cart/GetCartProductNum?DiySessionId=" + SysConstant.sessionId, "GetCartProductNum",
                VolleyInterface_Login2);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The product is re-fetched and the page rebuilt on a resume only when
        // SysConstant.HAND_SUCESS is set. The cart count refreshes on every resume, so the badge
        // reflects changes made on the cart screens.
        if (SysConstant.HAND_SUCESS) {


            new GoodsDetailTask().execute();
        }
        getShopCarCount();
    }


    public void toAddShop(View view) {
        // Does nothing until a product has been parsed, and then sends the Pid from the parsed
        // model rather than the intent's mPid.
        if (mProductTotalInfo == null) {
            return;
        }
        Intent intent = new Intent(this, ShoppingCart.class);
        intent.putExtra("pid", mProductTotalInfo.getPid());
        intent.putExtra("mProductTotalInfo", mProductTotalInfo);
        startActivity(intent);
    }


    public void toShopCart(View v) {
        startActivity(new Intent(this,shopcarListActivity.class));
    }

    /**
     * 加载商品信息
     */

    class GoodsDetailTask extends AsyncTask<String, Integer, String> {

        /**
         * Runs on a worker thread. It fills in the session id if it is missing, requests the
         * product model for mPid, and returns the raw JSON, or "error" when the request or the map
         * conversion throws.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                if (SysConstant.sessionId == null) {
                    SysConstant.sessionId = ToolUtil.getDeviceId(GoodsDetailActivity.this);
                }
                String doCartUrl = "Product/GetProductModel?DiySessionId=" + SysConstant.sessionId + "&pid=" + mPid;
                String result = HttpUtil.doGet(GoodsDetailActivity.this, doCartUrl);
                data = ToolUtil.jsonToMap(result);
                Object obj = data.get("success");
                // A reply whose map holds a "success" key is returned as "error", so only replies
                // without that key reach setData.
                if (obj != null) {
                    return "error";
                }
                return result;
            } catch (Exception ex) {
                ex.printStackTrace();
                return "error";
            }


        }

        /**
         * Runs on the main thread. It stops without changing any view on "error", or when setData
         * leaves mProductTotalInfo null.
         */
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        protected void onPostExecute(String result) {

            if (!result.equals("error")) {
                setData(result);
                if (mProductTotalInfo == null) {
                    return;
                }
                initView();
                if (mProductTotalInfo.getProductInfo().getIsBest().equalsIgnoreCase("1")) {
                    IsBest.setVisibility(View.VISIBLE);
                } else {
                    IsBest.setVisibility(View.GONE);
                }
                if (mProductTotalInfo.getProductInfo().getIsHot().equalsIgnoreCase("1")) {
                    IsHot.setVisibility(View.VISIBLE);
                } else {
                    IsHot.setVisibility(View.GONE);
                }
                if (mProductTotalInfo.getProductInfo().getIsNew().equalsIgnoreCase("1")) {
                    IsNew.setVisibility(View.VISIBLE);
                } else {
                    IsNew.setVisibility(View.GONE);
                }
                // The leading spaces leave room for the visible Best and Hot labels before the
                // title: the longest run when both show, a shorter run for either one, and none
                // when neither shows. IsNew does not affect the padding.
                if (IsBest.getVisibility() == View.VISIBLE && IsHot.getVisibility() == View.VISIBLE) {
                    name.setText("                        " + mProductTotalInfo.getProductInfo().getName());
                } else if (IsBest.getVisibility() == View.VISIBLE && IsHot.getVisibility() != View.VISIBLE) {
                    name.setText("             " + mProductTotalInfo.getProductInfo().getName());
                } else if (IsBest.getVisibility() != View.VISIBLE && IsHot.getVisibility() == View.VISIBLE) {
                    name.setText("           " + mProductTotalInfo.getProductInfo().getName());
                } else {
                    name.setText(mProductTotalInfo.getProductInfo().getName());
                }
                //商品详情
                showWebView(webview_goods, mProductTotalInfo.getProductInfo().getDescription());

                ShopPrice.setText(mProductTotalInfo.getProductInfo().getShopPrice());
                // Market price gets a fixed text prefix, the sale count a unit suffix, and points
                // are wrapped in fixed text ending in EP.
                MarketPrice.setText("价格" + mProductTotalInfo.getProductInfo().getMarketPrice());
                SaleCount.setText(mProductTotalInfo.getProductInfo().getSaleCount() + "笔");
                StoreRegions.setText(mProductTotalInfo.getStoreRegion().getProvinceName());
                Point.setText("购买可得" + mProductTotalInfo.getProductInfo().getPoint() + "EP");
                DePointView.setText(mProductTotalInfo.getStoreInfo().getDePoint());
                SePointView.setText(mProductTotalInfo.getStoreInfo().getSePoint());
                ShPointView.setText(mProductTotalInfo.getStoreInfo().getShPoint());
                storeNameView.setText(mProductTotalInfo.getStoreInfo().getName());
                loader.displayImage(mProductTotalInfo.getStoreInfo().getLogo(), storeHeaderView);

                // Each store score string must parse as an integer. Above 5 gets the gao
                // background and 5 or less gets pingfen, so "6" shows gao and "5" shows pingfen.
                if (Integer.parseInt(mProductTotalInfo.getStoreInfo().getDePoint()) > 5) {
                    DePointFenView.setBackgroundResource(R.drawable.gao);
                } else {
                    DePointFenView.setBackgroundResource(R.drawable.pingfen);
                }
                if (Integer.parseInt(mProductTotalInfo.getStoreInfo().getSePoint()) > 5) {
                    SePointFenView.setBackgroundResource(R.drawable.gao);
                } else {
                    SePointFenView.setBackgroundResource(R.drawable.pingfen);

                }
                if (Integer.parseInt(mProductTotalInfo.getStoreInfo().getShPoint()) > 5) {
                    ShPointFenView.setBackgroundResource(R.drawable.gao);
                } else {
                    ShPointFenView.setBackgroundResource(R.drawable.pingfen);
                }
                // An empty promotion message hides the whole promotion row; otherwise the row is
                // shown holding the message.
                if (mProductTotalInfo.getPromotionMsg().equalsIgnoreCase("")) {
                    PromotionMsg_layout.setVisibility(View.GONE);
                } else {
                    PromotionMsg_layout.setVisibility(View.VISIBLE);
                    PromotionMsg.setText(mProductTotalInfo.getPromotionMsg());
                }

            }


        }
    }

}
