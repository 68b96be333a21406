/*
 * Fills the order confirmation screen from a SubmitOrder passed in the starting intent. It shows
 * either the address block or an add-address prompt, a joined list of store names, the item and
 * price totals, and the chosen goods. Goods from all stores are flattened into one list of
 * OrderDetailInfo rows for SubmitOrderAdapter. Nothing is fetched here; every shown value comes
 * from the extra.
 */
package com.alrirex.activity.shopActivity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;

import com.alrirex.activity.app.model.OrderDetailInfo;
import com.alrirex.activity.app.model.OrderProductInfo;
import com.alrirex.activity.app.model.ShipAddressInfo;
import com.alrirex.activity.app.model.StoreOrder;
import com.alrirex.activity.app.model.SubmitOrder;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.shopActivity.shopAdapter.SubmitOrderAdapter;
import com.alrirex.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单：shows the order that Order/ConfirmOrder returned (extra "submitOrder"): the default
 * delivery address, the stores and their selected goods, and the totals.
 */
public class SubmitOrderActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shop_submit_order);

        // The caller must put this extra, because every later step reads from it.
        SubmitOrder submitOrder = (SubmitOrder) getIntent().getSerializableExtra("submitOrder");

        // Without a default address only the "add address" prompt shows.
        ShipAddressInfo address = submitOrder.getDefaultFullShipAddressInfo();
        if (address == null) {
            findViewById(R.id.add_address).setVisibility(View.VISIBLE);
            findViewById(R.id.address_info).setVisibility(View.GONE);
        } else {
            setTextView(R.id.txtConsignee, address.getConsignee() + "  " + address.getMobile());
            // The parts are joined with no separators, so province, city, county, name and street
            // run together as one string.
            setTextView(R.id.txtAddress, address.getProvinceName() + address.getCityName() + address.getCountyName()
                    + address.getName() + address.getAddress());
        }

        // Every store's selected goods go into one list; the store names are joined.
        List<OrderDetailInfo> products = new ArrayList<OrderDetailInfo>();
        String storeNames = "";
        for (StoreOrder storeOrder : submitOrder.getStoreOrderList()) {
            // The separator is added only once the string is non-empty, so stores A and B give
            // "A、B" with no leading mark.
            storeNames += (storeNames.length() > 0 ? "、" : "") + storeOrder.getStoreCartInfo().getStoreInfo().getName();
            for (OrderProductInfo info : storeOrder.getStoreCartInfo().getSelectedOrderProductList()) {
                OrderDetailInfo detailInfo = new OrderDetailInfo();
                detailInfo.setPid(info.getPid());
                // Only each store's selected goods are copied; buyCount becomes the row's count
                // and shopPrice its price.
                detailInfo.setCount(info.getBuyCount());
                detailInfo.setName(info.getName());
                detailInfo.setPrice(info.getShopPrice());
                detailInfo.setShowImage(info.getShowImg());
                products.add(detailInfo);
            }
        }
        setTextView(R.id.txtStoreName, storeNames);
        // Both totals come from the SubmitOrder itself, not from summing the rows built above.
        setTextView(R.id.txtTotalCount, "共" + submitOrder.getAllTotalCount() + "件商品");
        setTextView(R.id.txtTotalPrice, "合计：￥" + submitOrder.getAllProductAmount());

        RecyclerView goodsList = (RecyclerView) findViewById(R.id.goods_list);
        goodsList.setLayoutManager(new LinearLayoutManager(this));
        goodsList.setAdapter(new SubmitOrderAdapter(this, products));
    }
}
