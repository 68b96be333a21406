/*
 * Shows one online order and lets the user pay for it or ask to return it. onCreate registers a
 * receiver for "pay_success_order_info" and starts DataTask, which posts the launching OrderID to
 * OnlineOrder/GetOnlineOrderDetail and stores the reply in data. On success, initView fills the
 * status, amounts, address and one row per goods entry, then chains LoadServicePointTask to fetch
 * the service store into serviceMap for initServicePoint. toPay branches on OlordStatus: "01"
 * collects the goods IDs and fetches goods detail before opening ExpGoodsBuyConfimActivity, and
 * "02" opens a return dialog whose task posts the reason and reloads. All tasks read and write the
 * activity fields, so data must be loaded before initView, toPay or the return request read it.
 */
package com.alrirex.activity.xiaofei;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.user.experience.ExpGoodsBuyConfimActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.thread.task.AsynImageLoader;
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单详情
 */
public class BillInfoActivity extends BaseActivity {

    /**
     * Order detail from DataTask, replaced as a whole on each successful load and read by
     * initView, toPay and every later request.
     */
    Map<String, String> data = new HashMap<String, String>();
    /**
     * Filled with putAll, so a repeated service-point load merges into the existing entries rather
     * than clearing them.
     */
    Map<String, String> serviceMap = new HashMap<String, String>();
    AsynImageLoader imageLoader = new AsynImageLoader(false, null);
    /**
     * Bitmap cache shared by the image loads of all goods rows.
     */
    Map<String, Bitmap> listViewBitmap = new HashMap<String, Bitmap>();
    /**
     * Set in toPay from the order and from its first goods entry, then sent by LoadGoodsInfoTask.
     */
    String StoreID;
    String GoodsID;
    List<Map<String, String>> GoodsList;
    /**
     * 0 for the first load and 1 after a reload triggered by the receiver; when 1, initView hides
     * the pay button whatever the status.
     */
    private int indexTxt = 0;
    /**
     * Every goods name joined with no separator, rebuilt in initView; names "A" and "B" give "AB".
     * It is passed to the confirm screen.
     */
    private String shopname = ""; //商品名称
    /**
     * Quantity of the first goods entry only; if its Num does not parse, the previous value stays
     * (0 at first).
     */
    int buyCount;
	/*此处为的支付成功商品刷新界面*/
    BroadcastReceiver receiver = new BroadcastReceiver() {
        // Reloads the order when the broadcast arrives, marking indexTxt so the refreshed view no
        // longer offers the pay button.
        @Override
        public void onReceive(Context context, Intent intent) {
            indexTxt = 1;
            DataTask task = new DataTask();
            showWaitTranslateNew("正在加载订单信息...", task);
            task.execute();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏
        setContentView(R.layout.xiaofei_bill_info);
        indexTxt = 0;

        IntentFilter filter = new IntentFilter();
        filter.addAction("pay_success_order_info");
        // Registered before the first load, so a broadcast that arrives during loading also
        // triggers a reload; onDestroy unregisters it.
        registerReceiver(receiver, filter);

        DataTask task = new DataTask();
        showWaitTranslateNew("正在加载订单信息...", task);
        task.execute();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate so the receiver does not outlive the activity.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    class DataTask extends AsyncTask {

        @Override
        public String doInBackground(String... params) {
            // Returns "success", the server's message on refusal, or "error" on any exception;
            // onPostExecute tells these three apart.
            String result = "success";

            try {
                Map<String, String> submitMap = new HashMap<String, String>();
                // The order key comes from the Intent that started this activity.
                submitMap.put("OrderID", getIntent().getStringExtra("OrderID"));

                String resultStr = HttpUtil.doPost(BillInfoActivity.this, "OnlineOrder/GetOnlineOrderDetail", submitMap);
                ActionResult actionResult = ToolUtil.parseResult(resultStr);
                if (actionResult.isSuccess()) {
                    data = actionResult.getMapList();
                } else {
                    result = actionResult.getMessage();
                }
            } catch (Exception e) {
                result = "error";
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            if (result.equals("success")) {
                initView();
            } else if (result.equals("error")) {
                showTip("加载订单信息失败！");
            } else {
                showTip(result);
            }
        }

    }


    private void initView() {
        // OlordStatus drives the layout: the logistics block content1 shows only for "03" or "04",
        // and the pay button shows "去付款" for "01" or "申请退货" for "02". For any other status the
        // button keeps whatever visibility it already had.
        String strStatus = ToolUtil.getOrderStatus(data.get("OlordStatus"));
        setTextView(R.id.txtOlordStatus, strStatus);

        if (!data.get("OlordStatus").equals("03") && !data.get("OlordStatus").equals("04")) {
            findViewById(R.id.content1).setVisibility(View.GONE);
        } else {
            findViewById(R.id.content1).setVisibility(View.VISIBLE);
        }
        if (indexTxt == 1) {
            findViewById(R.id.btnPay).setVisibility(View.GONE);
        } else {
            if (data.get("OlordStatus").equals("01")) {
                findViewById(R.id.btnPay).setVisibility(View.VISIBLE);
                setTextView(R.id.text_txt, "去付款");
            } else if (data.get("OlordStatus").equals("02")) {
                findViewById(R.id.btnPay).setVisibility(View.VISIBLE);
                setTextView(R.id.text_txt, "申请退货");
            }
        }


        setTextView(R.id.txtPaymentDate, ToolUtil.convertTime(data.get("PaymentDate"), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"));
        setTextView(R.id.txtVipPriceTotal, "￥" + data.get("VipPriceTotal"));
        setTextView(R.id.txtOrderNo, data.get("OrderNo"));
        setTextView(R.id.txtDesc, data.get("Address"));
        setTextView(R.id.txtDeliveryName, data.get("Consignee") + "（" + data.get("Phone") + "）");

        // The logistics screen opens only when an express number is present, and it receives the
        // order and express fields.
        if (StringUtil.stringNotNull(data.get("ExpressNo"))) {
            findViewById(R.id.content1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(BillInfoActivity.this, BillLogisticsActivity.class);
                    intent.putExtra("OrderNo", data.get("OrderNo"));
                    intent.putExtra("ExpressNo", data.get("ExpressNo"));
                    intent.putExtra("ExpressType", data.get("ExpressType"));
                    startActivity(intent);
                }
            });
        }

        final ViewGroup group = (ViewGroup) findViewById(R.id.contentGoods);
        // GoodsList is a JSON string inside the order map. If it is null or empty, the old rows
        // and shopname are kept as they were.
        List<Map<String, String>> goods = ToolUtil.jsonToList(data.get("GoodsList"));
        if (goods != null && goods.size() > 0) {
            // Clearing the rows first keeps a reload from adding duplicate rows.
            group.removeAllViews();
            shopname = "";

            for (final Map<String, String> goods_data : goods) {
                final View itemView = LayoutInflater.from(this).inflate(R.layout.xiaofei_bill_manager_render_goods_item1, null);
                ((TextView) itemView.findViewById(R.id.txtGoodsName)).setText(goods_data.get("GoodsName"));
                ((TextView) itemView.findViewById(R.id.txtCount)).setText("×" + goods_data.get("Num"));
                ((TextView) itemView.findViewById(R.id.txtDanjia)).setText("￥" + goods_data.get("VipPrice"));
                shopname += goods_data.get("GoodsName");
                
                // IsMobile "1" shows the phone and hides the copy button; otherwise IsCDKEY "1"
                // shows the code with the copy button; otherwise, if either flag is "0", only the
                // specs are shown.
                if(goods_data.get("IsMobile").equals("1")){
                	((TextView) itemView.findViewById(R.id.mTvorderada_num)).setText("手机号："+goods_data.get("Phone"));
                	itemView.findViewById(R.id.mTvorderada_fuzhi).setVisibility(View.GONE);
                    ((TextView) itemView.findViewById(R.id.mTvorderada_Specs)).setText("" + goods_data.get("Specs"));
                }else if(goods_data.get("IsCDKEY").equals("1")){
	                ((TextView) itemView.findViewById(R.id.mTvorderada_num)).setText("兑换码："+goods_data.get("CDKEY"));
	                ((TextView) itemView.findViewById(R.id.mTvorderada_Specs)).setText("" + goods_data.get("Specs"));
	                itemView.findViewById(R.id.mTvorderada_fuzhi).setVisibility(View.VISIBLE);
                }else if(goods_data.get("IsMobile").equals("0") || goods_data.get("IsCDKEY").equals("0")){
                	((TextView) itemView.findViewById(R.id.mTvorderada_Specs)).setText("" + goods_data.get("Specs"));
                	itemView.findViewById(R.id.mTvorderada_fuzhi).setVisibility(View.GONE);
                }
                
                ImageView image = (ImageView) itemView.findViewById(R.id.imgGoodsIcon);
                String url = goods_data.get("ListPic");
                // The view carries its URL as a tag while the loader fills it from the cache or
                // the network, using the default image meanwhile.
                image.setTag(url);
                imageLoader.showImageAsyn(listViewBitmap, image, url, R.drawable.default_image_01);

                group.addView(itemView);
                
                // The copy handler checks both flags on its own, so an item flagged both ways
                // copies the phone and then the code.
                itemView.findViewById(R.id.mTvorderada_fuzhi).setOnClickListener(new View.OnClickListener() {
					/**
					 * 赠送的手机号或兑换码，进行复制
					 */
					@Override
					public void onClick(View arg0) {
						if(goods_data.get("IsMobile").equals("1")){
							ToolUtil.copy(BillInfoActivity.this, goods_data.get("Phone"));
							showTip("复制成功");
						}
						if(goods_data.get("IsCDKEY").equals("1")){
							ToolUtil.copy(BillInfoActivity.this, goods_data.get("CDKEY"));
							showTip("复制成功");
						}
					}
				});
            }
        }

        //加载服务提供商信息
        LoadServicePointTask task1 = new LoadServicePointTask();
        // Chained after every initView, so the store lookup always uses the ServiceStoreID of the
        // order just shown.
        task1.execute();
    }

    //加载服务提供商信息
    class LoadServicePointTask extends AsyncTask {

        @Override
        public String doInBackground(String[] params) {
            String result = "success";

            try {
                Map<String, String> submitMap = new HashMap<String, String>();
                // ServiceStoreID comes from the order detail, so this task must run only after
                // DataTask has filled data.
                submitMap.put("StoreID", data.get("ServiceStoreID"));

                String resultStr = HttpUtil.doPost(BillInfoActivity.this, "YSH_Security/GetStoreInfo", submitMap);
                ActionResult fisResult = ToolUtil.parseResult(resultStr);
                if (fisResult.isSuccess()) {
                    serviceMap.putAll(fisResult.getMapList());
                } else {
                    result = fisResult.getMessage();
                }
            } catch (Exception e) {
                // Any failure only sets the result; onPostExecute acts only on "success", so the
                // service section stays as the layout left it.
                result = "获取服务网点信息失败";
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result.equals("success")) {
                initServicePoint();
            }
        }
    }

    private void initServicePoint() {
        // The section is revealed first; then either the result block or the no-result block is
        // shown, depending on whether any store fields came back.
        findViewById(R.id.contentServicePoint).setVisibility(View.VISIBLE);

        if (serviceMap != null && serviceMap.size() > 0) {
            findViewById(R.id.contentServicePointNoResult).setVisibility(View.GONE);
            findViewById(R.id.contentServicePointResult).setVisibility(View.VISIBLE);

            setTextView(R.id.txtPointerName, "网点名称：" + serviceMap.get("StoreName"));
            // The address is the five parts joined with no separators.
            setTextView(R.id.txtPointerAddress, "网点地址：" + serviceMap.get("ProvinceName") + serviceMap.get("CityName") + serviceMap.get("DistrictName") + serviceMap.get("StreetName") + serviceMap.get("PickupAddress"));
            setTextView(R.id.txtPointerPhone, "联系方式：" + serviceMap.get("Phone"));
            setTextView(R.id.txtPointerDesc, "备注信息：" + serviceMap.get("Remark"));
        } else {
            findViewById(R.id.contentServicePointNoResult).setVisibility(View.VISIBLE);
            findViewById(R.id.contentServicePointResult).setVisibility(View.GONE);
        }
    }

    //申请售后报告
    public void toWriteReport(View view) {

    }
    //去付款
    public void toPay(View view) {
        // Only status "01" leads to payment and "02" to a return request; any other status does
        // nothing.
        if (data.get("OlordStatus").equals("01")){
            GoodsList = ToolUtil.jsonToList(data.get("GoodsList"));
            goodsIdList = "";
            buyCountList = "";
            // Builds comma-separated lists: IDs 12 and 34 with Num 1 and 2 give "12,34," and
            // "1,2,", and the trailing commas are trimmed below. An empty goods list leaves both
            // strings "" and untrimmed.
            for (Map<String, String> goodsList : GoodsList){
                goodsIdList += goodsList.get("GoodsID") + ",";
                buyCountList += goodsList.get("Num") + ",";
            }
            if (goodsIdList != null && goodsIdList.length() > 0) {
                goodsIdList = goodsIdList.substring(0, goodsIdList.length() - 1);
                buyCountList = buyCountList.substring(0, buyCountList.length() - 1);
            }

            StoreID = data.get("StoreID");
            // GoodsID, phone and buyCount come from the first entry only, so the list must hold at
            // least one item.
            GoodsID = GoodsList.get(0).get("GoodsID");
            phone = GoodsList.get(0).get("Phone");
            try {
                // A Num that does not parse is ignored, leaving buyCount unchanged.
                buyCount = Integer.parseInt(GoodsList.get(0).get("Num"));
            } catch (Exception e) {
            }
            //加载单个商品信息
            LoadGoodsInfoTask task = new LoadGoodsInfoTask();
            showWaitTranslateNew("正在加载商品信息...", task);
            task.execute();
        }else if (data.get("OlordStatus").equals("02")){
            //申请退货
            tuiApply();
        }

    }

    Map<String, String> goodsData = null;
    String goodsIdList = "";
    String buyCountList = "";
    String phone = "";
    //加载单个商品信息
    class LoadGoodsInfoTask extends AsyncTask {

        @Override
        public String doInBackground(String[] params) {
            String result = "success";

            try {
                Map<String, String> submitMap = new HashMap<String, String>();
                submitMap.put("StoreID", StoreID);
                submitMap.put("GoodsID", GoodsID);

                String resultStr = HttpUtil.doPost(BillInfoActivity.this, "ExpBar/GetGoodsDetail", submitMap);
                ActionResult fisResult = ToolUtil.parseResult(resultStr);
                if (fisResult.isSuccess()) {
                    // The goods detail comes back as a JSON string in the message field and is
                    // parsed into a map.
                    goodsData = ToolUtil.jsonToMap(fisResult.getMessage());
                } else {
                    result = fisResult.getMessage();
                }
            } catch (Exception e) {
                result = "error";
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            if (result.equals("success")) {
                Intent intent = new Intent(BillInfoActivity.this, ExpGoodsBuyConfimActivity.class);
                try {
                    // Every goods-detail field is copied into the extras first. The explicit
                    // extras that follow overwrite any keys of the same name, so this order
                    // decides which value wins.
                    for (String key : goodsData.keySet()) {
                        intent.putExtra(key, goodsData.get(key));
                    }
                } catch (Exception e) {

                }
                intent.putExtra("buyCount", "" + buyCount);
                intent.putExtra("StoreID", StoreID);
                // Carries the comma-separated ID list, not the single GoodsID used for the detail
                // request.
                intent.putExtra("GoodsID", goodsIdList);
                intent.putExtra("OrderNo",data.get("OrderNo"));
                intent.putExtra("Phone",phone);
                intent.putExtra("shopname",shopname);
                intent.putExtra("total", data.get("VipPriceTotal"));
                intent.putExtra("OnlineOrderID", data.get("OnlineOrderID"));
                // Unlike the loop above, these reads are outside the try, so goodsData must be
                // non-null here.
                intent.putExtra("GoodsExplain",goodsData.get("GoodsExplain"));
                intent.putExtra("smallListPic", goodsData.get("SmallListPic"));
                startActivity(intent);
            } else if (result.equals("error")) {
                showTip("加载商品信息失败！");
            } else {
                showTip(result);
            }
        }
    }
    private String reason;
    private void tuiApply() {
        // Dialog that collects the return reason; the left button submits it and the right button
        // cancels.
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(LayoutInflater.from(this).inflate(R.layout.edit_xunjian_type, null));
        dialog.show();

        Button btnLeft = (Button) dialog.findViewById(R.id.btnLeft);
        Button btnRight = (Button) dialog.findViewById(R.id.btnRight);
        final EditText etContent = (EditText) dialog.findViewById(R.id.txtContent);

        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trimmed reason is kept in a field because TuiAppltTask reads it on its
                // background thread.
                reason = etContent.getText().toString().trim();
                // A blank reason shows a tip and keeps the dialog open for another try.
                if (!StringUtil.stringNotNull(reason)) {
                    showTip("退货理由不能为空");
                    return;
                }

                hideInput(etContent);
                TuiAppltTask task = new TuiAppltTask();
                showWaitTranslateNew("正在提交退货申请...", task);
                task.execute();
                dialog.dismiss();
            }
        });

        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideInput(etContent);
                dialog.dismiss();
            }
        });

        // The dialog is widened to 90% of the display width, for example 1080 px becomes 972.
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int)(display.getWidth() * 0.9);
        dialog.getWindow().setAttributes(lp);
    }

    class TuiAppltTask extends AsyncTask {

        @Override
        public String doInBackground(String[] params) {
            String result = "success";

            try {
                Map<String, String> submitMap = new HashMap<String, String>();
                submitMap.put("Remark", reason);
                // The return request uses OnlineOrderID from the loaded detail, not the OrderID
                // extra the activity was started with.
                submitMap.put("OrderID", data.get("OnlineOrderID"));

                String resultStr = HttpUtil.doPost(BillInfoActivity.this, "OnlineOrder/ReturnOnlineOrder", submitMap);
                ActionResult actionResult = ToolUtil.parseResult(resultStr);
                if (actionResult.isSuccess()) {
                } else {
                    result = actionResult.getMessage();
                }
            } catch (Exception e) {
                // Exceptions and server refusals both end up as a message shown by showTip.
                result = "申请退货失败";
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            if (result.equals("success")) {
                // On success the pay button is hidden and "pay_success_order" is broadcast. That
                // action differs from the one this activity listens for, so the order is reloaded
                // here directly with a new DataTask.
                showTip("退货申请提交成功,请等待商家确认并退款");
                findViewById(R.id.btnPay).setVisibility(View.GONE);
                Intent intent = new Intent();
                intent.setAction("pay_success_order");
                sendBroadcast(intent);
                DataTask task = new DataTask();
                showWaitTranslateNew("正在加载订单信息...", task);
                task.execute();
            } else {
                showTip(result);
            }
        }

    }
}
