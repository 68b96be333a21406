/*
 * Shows a bottom sheet where the user picks a product variant and a quantity, then either adds it
 * to the cart or moves on to order confirmation. onCreate takes a pid and a serialized
 * ProductTotalInfo from the intent, sizes the window and calls initUI. initUI fills the price,
 * kucun and image views and builds up to three option grids from the SKU classification string
 * through splittype. Clicking an option stores its pid in mSelectPid and runs GoodsDetailTask.
 * setData turns that task's JSON into a new ProductTotalInfo, and initUI then redraws from it.
 * Buying and adding both parse the quantity field and check it against the stock number before
 * sureOrder or GoodsAddShopTask sends its request with the shared static session id.
 */
package com.alrirex.activity.shopActivity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.calvobex.jmsht.pangold.util.AsyncLoader;
import com.alrirex.activity.app.model.BrandInfo;
import com.alrirex.activity.app.model.CategoryInfo;
import com.alrirex.activity.app.model.ExtProductAttribute;
import com.alrirex.activity.app.model.OrderDetailInfo;
import com.alrirex.activity.app.model.OrderProductInfo;
import com.alrirex.activity.app.model.OrderProfile;
import com.alrirex.activity.app.model.ProductConsultType;
import com.alrirex.activity.app.model.ProductImage;
import com.alrirex.activity.app.model.ProductInfo;
import com.alrirex.activity.app.model.ProductSKU;
import com.alrirex.activity.app.model.ProductSKU2;
import com.alrirex.activity.app.model.ProductShortInfo;
import com.alrirex.activity.app.model.ProductTotalInfo;
import com.alrirex.activity.app.model.RelateProduct;
import com.alrirex.activity.app.model.StoreInfo;
import com.alrirex.activity.app.model.StoreKeeperInfo;
import com.alrirex.activity.app.model.StoreOrder;
import com.alrirex.activity.app.model.StoreRankInfo;
import com.alrirex.activity.app.model.StoreRegion;
import com.alrirex.activity.app.model.SubmitOrder;
import com.alrirex.activity.app.model.UserBrowseHistory;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.common.HttpConnect.VolleyInterface;
import com.alrirex.activity.common.HttpConnect.VolleyRequest;
import com.alrirex.activity.shopActivity.shopAdapter.ShoppingCartAdapter;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.SysConstant;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.Loading_view;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ShoppingCart extends BaseActivity {
    private ImageView header;
    private TextView add;
    private TextView reduce;
    private TextView kucun;
    private TextView xuanze;
    private TextView price;
    private EditText number;
    private Button mBuyNow;
    String mPid = "";
    private TextView colortv;
    private TextView inchtv;
    private TextView typetv;
    /**
     * The quantity that the +/- buttons step. toAddShop and atmomentPay overwrite it from the
     * number field, and the cart and pay requests send it as buyCount.
     */
    private int count = 0;
    ShoppingCartAdapter adapterList;
    ShoppingCartAdapter adaptercolorList;
    ShoppingCartAdapter adaptertypeList;
    /**
     * Collects the option group names that make up the xuanze prompt. initUI clears it on every
     * call so a reloaded variant does not append its names a second time.
     */
    StringBuffer stringBuffer = new StringBuffer();
    private GridView colorList;
    private GridView inchList;
    private GridView typeList;
    /**
     * The pid of the option clicked last. GoodsDetailTask loads this pid, and GoodsPayTask sends
     * it.
     */
    private String mSelectPid = "";
    /**
     * Holds the map parsed from the last detail response. Only its "success" key is read.
     */
    Map<String, String> data = null;
    AsyncLoader loader;
    String StringType[];
    private ProductTotalInfo mProductTotalInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.shop_select_inch);
        Display d = getWindowManager().getDefaultDisplay();    //得到当前屏幕
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值

        // The earlier setLayout and CENTER gravity are replaced here. On a 1920-pixel-high display
        // the height becomes (int)(1920 * 0.6) = 1152 pixels, and the width equals the full
        // display width.
        p.height = (int) (d.getHeight() * 0.6);       //高度设置为屏幕的0.6
        p.width = d.getWidth() * 1;    //宽度设置为屏幕宽度
        p.alpha = 1.0f;      //设置本身透明度
        // dimAmount 0.4 dims the activity behind this window. The BOTTOM gravity set next places
        // the sheet at the screen's lower edge.
        p.dimAmount = 0.4f;
        getWindow().setAttributes(p);
        getWindow().setGravity(Gravity.BOTTOM);

        // With no extras, mPid stays "" and mProductTotalInfo stays null, so the block below is
        // skipped. No views are then looked up and no listeners are attached.
        if (getIntent().getExtras() != null) {
            mPid = getIntent().getExtras().getString("pid");
            mProductTotalInfo = (ProductTotalInfo) getIntent().getExtras().getSerializable("mProductTotalInfo");
        }
        // The selection starts at the opened product. The option listeners and the detail and
        // buy-now requests later read mSelectPid.
        mSelectPid = mPid;
        // Listeners are attached only after initUI has assigned the view fields. Setting them
        // before it would dereference null fields.
        if (mProductTotalInfo != null) {
            initUI(mProductTotalInfo);
            mBuyNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    atmomentPay(v);
                }
            });

            reduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Minus stops at zero. From a count of 1, one click gives 0, and a further
                    // click leaves count at 0 and rewrites "0".
                    if (count != 0) {
                        count--;
                        number.setText("" + count);
                    } else {
                        number.setText("0");
                    }
                }
            });
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Plus has no upper bound here. Stock is checked only when the user buys or
                    // adds to the cart.
                    count++;
                    number.setText("" + count);
                }
            });
            inchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // All three grids follow the same pattern: take the clicked item's pid, mark
                    // it in that grid's adapter, and reload that product. The reload then rebuilds
                    // every grid through initUI.
                    mSelectPid = ((ProductShortInfo) adapterList.getData().get(position)).getPid();
                    adapterList.setSeclection(mSelectPid);
                    new GoodsDetailTask().execute();
                }
            });
            colorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    mSelectPid = ((ProductShortInfo) adaptercolorList.getData().get(position)).getPid();
                    adaptercolorList.setSeclection(mSelectPid);
                    new GoodsDetailTask().execute();
                }
            });
            typeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    mSelectPid = ((ProductShortInfo) adaptertypeList.getData().get(position)).getPid();
                    adaptertypeList.setSeclection(mSelectPid);
                    new GoodsDetailTask().execute();
                }
            });
        }
    }

    /**
     * Runs once from onCreate and again after each successful detail load. Every call looks up the
     * views again and creates a new AsyncLoader. It also resets mPid to the loaded product's pid,
     * which the adapters highlight and the cart request sends.
     */
    private void initUI(ProductTotalInfo mProductInfo) {
        //拼接参数清空
        stringBuffer.delete(0, stringBuffer.length());
        inchList = (GridView) findViewById(R.id.chicun);
        colorList = (GridView) findViewById(R.id.yanse);
        typeList = (GridView) findViewById(R.id.leixing);
        inchtv = (TextView) findViewById(R.id.chicuntv);
        colortv = (TextView) findViewById(R.id.yansetv);
        typetv = (TextView) findViewById(R.id.leixingtv);
        price = (TextView) findViewById(R.id.price);
        kucun = (TextView) findViewById(R.id.kucun);
        xuanze = (TextView) findViewById(R.id.tishi);
        add = (TextView) findViewById(R.id.add);
        reduce = (TextView) findViewById(R.id.reduce);
        number = (EditText) findViewById(R.id.number);
        header = (ImageView) findViewById(R.id.header_image);
        mBuyNow = (Button) findViewById(R.id.buy_now);
        loader = new AsyncLoader(this);

        if (mProductInfo != null) {
            // Splits the classify string on '*' into one entry per option group. The character
            // class keeps '*' from being read as a regex quantifier.
            String[] className = mProductInfo.getStrProductSKUClassify().split("[*]");
            mPid = mProductInfo.getPid();

            // Each group name is added with a leading space. For groups named A and B, the prompt
            // is the prefix followed by " A B".
            xuanze.setText("请选择 " + splittype(className));
            kucun.setText("库存 " + mProductInfo.getStockNumber());
            price.setText("￥" + mProductInfo.getProductInfo().getShopPrice());
        }

        //初始化商品图片
        if (mProductInfo.getProductInfo().getShowImg().equals("")) {
            header.setBackgroundResource(R.drawable.shop_defult);
        } else {
            loader.displayImage(mProductInfo.getProductInfo().getShowImg(), header);
        }
    }

    /**
     * Parses each group of the form "Name_Type#pid~label#pid~label". For example,
     * "Size_1#11~S#12~M" gives name "Size", type "1" and the options (11, S) and (12, M). A name
     * without exactly one underscore is used whole, and its type is left unset. Every option piece
     * must contain '~', because otherwise reading classThird[1] throws
     * ArrayIndexOutOfBoundsException.
     */
    private String splittype(String[] className) {
        List<ProductSKU2> list = new ArrayList<ProductSKU2>();
        for (int i = 0; i < className.length; i++) {
            ProductSKU2 productSKU2 = new ProductSKU2();
            String[] classSecond = className[i].split("\\#");
            String[] name = classSecond[0].split("\\_");
            if (name.length == 2) {
                productSKU2.setName(name[0]);
                productSKU2.setType(name[1]);

            } else {
                productSKU2.setName(classSecond[0]);

            }
            List<ProductShortInfo> classtary = new ArrayList<ProductShortInfo>();
            // Starts at 1 because index 0 of classSecond is the group's name part, not an option.
            for (int j = 1; j < classSecond.length; j++) {
                String[] classThird = classSecond[j].split("\\~");
                ProductShortInfo shortInfo = new ProductShortInfo();
                shortInfo.setPid(classThird[0]);
                shortInfo.setName(classThird[1]);
                classtary.add(shortInfo);
            }
            productSKU2.setClassification(classtary);
            list.add(productSKU2);
        }
        // Groups are assigned to grids by position. The first fills inchList and inchtv, the
        // second fills typeList and typetv, and the third fills colorList and colortv. A fourth or
        // later group is parsed but not shown. Every adapter receives mPid so the current variant
        // starts out selected.
        if (list.size() > 0) {
            adapterList = new ShoppingCartAdapter(this, list.get(0).getClassification(), mPid);
            adapterList.setName(list.get(0).getName());
            inchList.setAdapter(adapterList);
            adapterList.notifyDataSetChanged();
            stringBuffer.append(" " + list.get(0).getName());
            inchtv.setText(list.get(0).getName());
            inchList.setVisibility(View.VISIBLE);
            inchtv.setVisibility(View.VISIBLE);

            if (1 < list.size()) {
                adaptertypeList = new ShoppingCartAdapter(this, list.get(1).getClassification(), mPid);
                adaptertypeList.setName(list.get(1).getName());
                typeList.setAdapter(adaptertypeList);
                adaptertypeList.notifyDataSetChanged();
                stringBuffer.append(" " + list.get(1).getName());
                typetv.setText(list.get(1).getName());
                typeList.setVisibility(View.VISIBLE);
                typetv.setVisibility(View.VISIBLE);

                if (2 < list.size()) {
                    adaptercolorList = new ShoppingCartAdapter(this, list.get(2).getClassification(), mPid);
                    adaptercolorList.setName(list.get(2).getName());
                    colorList.setAdapter(adaptercolorList);
                    adaptercolorList.notifyDataSetChanged();
                    stringBuffer.append(" " + list.get(2).getName());
                    colortv.setText(list.get(2).getName());
                    colorList.setVisibility(View.VISIBLE);
                    colortv.setVisibility(View.VISIBLE);


                }
            }

        }
        // Returns the accumulated group names, which initUI puts after the prompt prefix.
        return stringBuffer.toString();
    }

    /**
     * 加入购物车
     * <p>
     * mProductTotalInfo P信息class
     * count 购买数量
     */

    public void toAddShop(View v) {
        // Empty or non-numeric text counts as 0. The typed text replaces whatever the +/- buttons
        // had counted.
        try {
            // parseInt accepts a leading minus sign, so a typed negative number reaches the count
            // < 1 check below and shows the quantity tip.
            count = Integer.parseInt(number.getText().toString());
        } catch (NumberFormatException e) {
            count = 0;
        }
        if (count < 1) {
            showTip("选择购买数量");
        } else {
            // The stock number is a string from the product data. If it is not numeric, parseInt
            // throws NumberFormatException out of this method, because only the first parse is
            // caught.
            if (count > Integer.parseInt(mProductTotalInfo.getStockNumber())) {
                showTip("库存不足!");
            } else {
                GoodsAddShopTask goodsDetailTask = new GoodsAddShopTask();
                // The wait dialog is given the task before execute. The task's onPostExecute hides
                // it on every outcome.
                showWaitTranslate("正在提交...", goodsDetailTask);
                goodsDetailTask.execute();
            }
        }
    }

    /**
     * 跳转到立即购买界面
     * <p>
     * mProductTotalInfo P信息class
     * count 购买数量
     */
    public void atmomentPay(View v) {
        // Applies the same parse and stock checks as toAddShop, but on success it confirms the
        // order directly instead of adding to the cart.
        try {
            count = Integer.parseInt(number.getText().toString());
        } catch (NumberFormatException e) {
            count = 0;
        }
        if (count < 1) {
            showTip("选择购买数量");
        } else {
            if (count > Integer.parseInt(mProductTotalInfo.getStockNumber())) {
                showTip("库存不足!");
            } else {
                sureOrder();
            }
        }
    }

    /**
     * 立即购买-提交订单
     */
    private void sureOrder() {
        // Filled in from the confirmation response below, alongside the SubmitOrder that is handed
        // to the next screen.
        final OrderProfile orderProfile = new OrderProfile();
        final Loading_view loading_view = new Loading_view(this);
        loading_view.show();
        // The session id is a static shared with every task here. Whichever request runs first
        // falls back to the device id, and all later requests reuse it.
        if (SysConstant.sessionId == null) {
            SysConstant.sessionId = ToolUtil.getDeviceId(this);
        }

        // The selected item key is "0_" followed by mPid, so pid 123 gives "0_123". The request
        // also sends saId 0 and payMode 1.
        String cart = "0_" + mPid;

        String path = SysConstant.SERVER_MALL_URL + "Order/ConfirmOrder?DiySessionId="
                + SysConstant.sessionId + "&saId=" + 0 + "&payMode=" + 1 + "&selectedCartItemKeyList=" + cart;
        Log.d("TAG----", path);

        VolleyRequest.requestGet(this, path, "ConfirmOrder", new VolleyInterface(this, VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                loading_view.dismiss();
                Log.d("TAG----", result);
                com.alibaba.fastjson.JSONObject object = JSON.parseObject(result);
                // A response that carries a "success" key is treated as a failure, and its
                // "message" is shown. Only a response without that key is parsed as a SubmitOrder.
                // GoodsDetailTask follows the same rule.
                Object code = object.get("success");
                if (code == null) {
                    SubmitOrder submitOrder = JSON.parseObject(result, SubmitOrder.class);
                    orderProfile.setTotalPrice(submitOrder.getAllProductAmount());
                    orderProfile.setCount(submitOrder.getAllTotalCount());
                    orderProfile.setShipAddress(submitOrder.getDefaultFullShipAddressInfo());

                    // Each store order overwrites the store name and product list on orderProfile.
                    // After the loop, it holds the values of the last store.
                    for (int i = 0; i < submitOrder.getStoreOrderList().size(); i++) {
                        List<OrderProductInfo> productInfo = ((StoreOrder) submitOrder.getStoreOrderList().get(i)).getStoreCartInfo().getSelectedOrderProductList();
                        orderProfile.setStoreName(((StoreOrder) submitOrder.getStoreOrderList().get(i)).getStoreCartInfo().getStoreInfo().getName());
                        List<OrderDetailInfo> infoList = new ArrayList<OrderDetailInfo>();
                        for (int j = 0; j < productInfo.size(); j++) {
                            OrderDetailInfo detailInfo = new OrderDetailInfo();
                            detailInfo.setPid(productInfo.get(j).getPid());
                            detailInfo.setCount(productInfo.get(j).getBuyCount());
                            detailInfo.setName(productInfo.get(j).getName());
                            detailInfo.setPrice(productInfo.get(j).getShopPrice());
                            detailInfo.setShowImage(productInfo.get(j).getShowImg());
                            infoList.add(detailInfo);
                        }
                        orderProfile.setProducts(infoList);
                    }
                    //跳转
                    Intent intent = new Intent(ShoppingCart.this, SubmitOrderActivity.class);
                    // SubmitOrderActivity receives the parsed SubmitOrder as an extra. This sheet
                    // stays open underneath it.
                    intent.putExtra("submitOrder", submitOrder);
                    startActivity(intent);
                } else {
                    showTip(JSON.parseObject(result).get("message").toString());
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Both callbacks dismiss the loading view before reporting, so it is closed
                // whether the request succeeds or fails.
                loading_view.dismiss();
                showTip(error.getMessage());
            }
        });
    }

    /**
     * 获取商品明细
     */
    class GoodsDetailTask extends AsyncTask<String, Integer, String> {
        /**
         * Runs the detail request off the UI thread. It returns the raw JSON, or "error" when the
         * response has a "success" key or any exception is thrown, including a network or parse
         * failure.
         */
        protected String doInBackground(String... params) {
            try {
                if (SysConstant.sessionId == null) {
                    SysConstant.sessionId = ToolUtil.getDeviceId(ShoppingCart.this);
                }
                Log.i("wdw", "initUI: " + mSelectPid);
                String param = "Product/GetProductModel?DiySessionId=" + SysConstant.sessionId + "&pid=" + mSelectPid;
                final String result = HttpUtil.doGet(ShoppingCart.this, param);
                data = ToolUtil.jsonToMap(result);
                Object o = data.get("success");
                if (null != o) {
                    return "error";
                } else {
                    return result;
                }

            } catch (Exception e) {
                e.printStackTrace();
                return "error";
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        protected void onPostExecute(String result) {
            // On "error", the sheet keeps showing the previous product. Otherwise setData replaces
            // mProductTotalInfo first, so initUI redraws from the new variant.
            if (!result.equals("error")) {
                setData(result);
                initUI(mProductTotalInfo);
            }
        }
    }

    /**
     * Builds a new ProductTotalInfo from the detail JSON. Nested sections are passed as strings to
     * each model's getList, and the remaining keys are copied as plain strings. If a key is
     * missing or a value is bad, parsing stops at that key: fields set before it are kept, later
     * ones keep the new object's defaults, and no error is reported.
     */
    public void setData(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            mProductTotalInfo = new ProductTotalInfo();
            mProductTotalInfo.setProductInfo(ProductInfo.getList(jsonObject.getString("ProductInfo")));
            mProductTotalInfo.setCategoryInfo(CategoryInfo.getList(jsonObject.getString("CategoryInfo")));
            mProductTotalInfo.setBrandInfo(BrandInfo.getList(jsonObject.getString("BrandInfo")));
            mProductTotalInfo.setStoreInfo(StoreInfo.getList(jsonObject.getString("StoreInfo")));
            mProductTotalInfo.setStoreKeeperInfo(StoreKeeperInfo.getList(jsonObject.getString("StoreKeeperInfo")));
            mProductTotalInfo.setStoreRegion(StoreRegion.getList(jsonObject.getString("StoreRegion")));
            mProductTotalInfo.setStoreRankInfo(StoreRankInfo.getList(jsonObject.getString("StoreRankInfo")));
            mProductTotalInfo.setProductSKUList(ProductSKU.getList(jsonObject.getString("ProductSKUList")));
            mProductTotalInfo.setProductImageList(ProductImage.getList(jsonObject.getString("ProductImageList")));
            mProductTotalInfo.setExtProductAttributeList(ExtProductAttribute.getList(jsonObject.getString("ExtProductAttributeList")));
            mProductTotalInfo.setRelateProductList(RelateProduct.getList(jsonObject.getString("RelateProductList")));
            mProductTotalInfo.setUserBrowseHistory(UserBrowseHistory.getList(jsonObject.getString("UserBrowseHistory")));
            mProductTotalInfo.setProductConsultTypeList(ProductConsultType.getList(jsonObject.getString("ProductConsultTypeList")));
            mProductTotalInfo.setStockNumber(jsonObject.getString("StockNumber"));
            mProductTotalInfo.setSinglePromotionInfo(jsonObject.getString("SinglePromotionInfo"));

            mProductTotalInfo.setBuySendPromotionList(jsonObject.getString("BuySendPromotionList"));
            mProductTotalInfo.setGiftPromotionInfo(jsonObject.getString("GiftPromotionInfo"));
            mProductTotalInfo.setExtGiftList(jsonObject.getString("ExtGiftList"));
            mProductTotalInfo.setSuitProductList(jsonObject.getString("SuitProductList"));
            mProductTotalInfo.setFullSendPromotionInfo(jsonObject.getString("FullSendPromotionInfo"));
            mProductTotalInfo.setSlogan(jsonObject.getString("Slogan"));
            mProductTotalInfo.setPromotionMsg(jsonObject.getString("PromotionMsg"));
            mProductTotalInfo.setDiscountPrice(jsonObject.getString("DiscountPrice"));
            // initUI splits this string into the option grids, so a response without it ends
            // parsing just before the grids' source, and initUI cannot rebuild them from it.
            mProductTotalInfo.setStrProductSKUClassify(jsonObject.getString("strProductSKUClassify"));
            mProductTotalInfo.setPid(jsonObject.getString("Pid"));
        } catch (Exception e) {

        }
    }


    /**
     * 立即购买并支付
     */
    class GoodsPayTask extends AsyncTask<String, Integer, String> {

        /**
         * Sends BuyProduct with the selected pid and the current count. It returns "success", the
         * server's message, or "error" when an exception is thrown.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                if (SysConstant.sessionId == null) {
                    SysConstant.sessionId = ToolUtil.getDeviceId(ShoppingCart.this);
                }
                String param = "Cart/BuyProduct?DiySessionId=" + SysConstant.sessionId + "&pid=" + mSelectPid + "&buyCount=" + count;
                final String result = HttpUtil.doGet(ShoppingCart.this, param);
                // ToolUtil.parseResult turns the body into an ActionResult, and its isSuccess
                // decides which string the task returns.
                ActionResult rs = ToolUtil.parseResult(result);
                if (rs.isSuccess()) {
                    return "success";
                } else {
                    return rs.getMessage();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "error";
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        protected void onPostExecute(String result) {
            // hideWait runs before the result is read, so a wait dialog shown by whoever started
            // the task is closed on every outcome.
            hideWait();
            if (result.equals("success")) {
                ShoppingCart.this.finish();
            } else {
                showTip(result);
            }
        }
    }

    /**
     * 添加购物车
     */
    class GoodsAddShopTask extends AsyncTask<String, Integer, String> {

        /**
         * Adds the last loaded variant to the cart. It returns "success", the server's message, or
         * "error" when the request or parsing throws.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                if (SysConstant.sessionId == null) {
                    SysConstant.sessionId = ToolUtil.getDeviceId(ShoppingCart.this);
                }
                // Uses mPid, the variant last loaded, with the quantity that toAddShop has
                // already checked against its stock.
                String param = "Cart/AddProduct?DiySessionId=" + SysConstant.sessionId + "&pid=" + mPid + "&buyCount=" + count;
                final String result = HttpUtil.doGet(ShoppingCart.this, param);
                ActionResult rs = ToolUtil.parseResult(result);
                if (rs.isSuccess()) {
                    return "success";
                } else {
                    return rs.getMessage();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "error";
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        protected void onPostExecute(String result) {
            // The wait dialog from toAddShop is closed first. Success shows a tip and closes the
            // sheet, while any other result keeps it open so the user can try again.
            hideWait();
            if (result.equals("success")) {
                showTip("添加成功");
                ShoppingCart.this.finish();
            } else {
                showTip(result);
            }
        }
    }


}
