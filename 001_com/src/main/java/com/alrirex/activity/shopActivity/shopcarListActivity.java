/*
 * Shows the shopper's cart as an expandable list with one group per store and its products as
 * children, and lets the user select items, change quantities, delete, clear the cart or go on to
 * order confirmation. getShopCar fetches the cart JSON, virtualData turns it into the shared
 * groups list and the children map keyed by store id, and initEvents binds them to a new adapter
 * whose check and count callbacks come back to this activity. Every callback edits those two
 * structures in place, notifies the adapter and recomputes the totals. Selection changes also
 * record the chosen products in orderProfile, which sureOrder later turns into the confirm-order
 * request. Quantity changes are applied locally first and rolled back by GoodsAddShopTask if the
 * server refuses them.
 */
package com.alrirex.activity.shopActivity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.alrirex.activity.app.model.CartProduct;
import com.alrirex.activity.app.model.GroupInfo;
import com.alrirex.activity.app.model.OrderDetailInfo;
import com.alrirex.activity.app.model.OrderProductInfo;
import com.alrirex.activity.app.model.OrderProfile;
import com.alrirex.activity.app.model.ProductTotalInfo;
import com.alrirex.activity.app.model.ShopcarInfo;
import com.alrirex.activity.app.model.StoreInfo;
import com.alrirex.activity.app.model.SubmitOrder;
import com.alrirex.activity.app.model.productchildInfo;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.common.HttpConnect.VolleyInterface;
import com.alrirex.activity.common.HttpConnect.VolleyRequest;
import com.alrirex.activity.shopActivity.shopAdapter.ShopcartExpandableListViewAdapter;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.SysConstant;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.Loading_view;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the adapter's check and count callback and as the click listener for the select-all
 * box and the delete and pay labels, so all of these paths change the same groups and children.
 */
public class shopcarListActivity extends BaseActivity implements ShopcartExpandableListViewAdapter.CheckInterface, ShopcartExpandableListViewAdapter.ModifyCountInterface,
        View.OnClickListener {
    /**
     * True while the edit panel is visible. manger toggles it and getClear resets it, so the next
     * manger call opens the panel again.
     */
    private boolean mMangerFlag = false;

    private Context          context;

    private double totalPrice = 0.00;   // 购买的商品总价
    /**
     * Counts chosen product lines, not units, because calculate adds one per chosen product
     * whatever its count. onClick treats zero as nothing selected.
     */
    private int    totalCount = 0;    // 购买的商品总数量
    private ExpandableListView exListView;      // 可扩展的列表
    private CheckBox           cb_check_all;    // 全选框
    private TextView           tv_total_price;  // 总价
    private TextView           tv_delete;       // 删除
    private TextView           tv_go_to_pay;
    private ShopcartExpandableListViewAdapter selva;     // 适配器
    private RelativeLayout editShopcarView;
    private LinearLayout emptyLayoutView;
    private LinearLayout mBottomTotalView;

    /**
     * Store groups in response order. The adapter callbacks address them by position, and that
     * position is also used to look up the group's product list.
     */
    private List<GroupInfo>    groups   = new ArrayList<GroupInfo>();      // 组元素数据列表 store
    /**
     * Every group id needs an entry here, because the loops call size() on children.get(id) with
     * no null check.
     */
    private Map<String, List<productchildInfo>> children = new HashMap<String, List<productchildInfo>>();  // 子元素数据列表 product
    /**
     * Rebuilt in the delete dialog just before getdelet sends it, so it holds only the current
     * selection.
     */
    private StringBuffer stringBufferPid = new StringBuffer();//存放被删除商品的PID

    /**
     * Filled by calculatecheck with the chosen products and totals. sureOrder reads its product
     * list to build the cart key list and then overwrites it with the server's figures.
     */
    OrderProfile orderProfile = new OrderProfile();
    /**
     * Comma-joined cart keys for the confirm-order request. sureOrder clears it at the start of
     * each call.
     */
    private StringBuffer mPidStrbuffer = new StringBuffer();//存放结算商品的ORFER_PID

    List<ProductTotalInfo> productTotalInfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.empty_shopcart_layout);
        // The cart request starts before the views are looked up. Its callback goes through
        // virtualData and initEvents, which use the view fields, so initView must have run before
        // a response is handled.
        getShopCar();
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Kept for the Toasts in onClick.
        context = this;

        exListView = (ExpandableListView) findViewById(R.id.exListView);
        cb_check_all = (CheckBox) findViewById(R.id.all_chekbox);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        tv_go_to_pay = (TextView) findViewById(R.id.tv_go_to_pay);
        editShopcarView = (RelativeLayout)findViewById(R.id.edit_shopcar);
        emptyLayoutView = (LinearLayout)findViewById(R.id.empty_layout);
        mBottomTotalView = (LinearLayout)findViewById(R.id.total);
    }

    public void manger(View view){
        // Shows the edit panel if hidden and hides it if shown, keeping the flag in step.
        if (!mMangerFlag){
            editShopcarView.setVisibility(View.VISIBLE);
            mMangerFlag = true;
        }else{
            editShopcarView.setVisibility(View.GONE);
            mMangerFlag = false;
        }
    }

    /**
     * 初始化事件
     */
    private void initEvents() {
        // 防止重复加载数据
        if (selva != null) {
            selva = null;
        }
        // The adapter holds the same groups and children objects, so later in-place edits show
        // after notifyDataSetChanged without building a new adapter.
        selva = new ShopcartExpandableListViewAdapter(groups, children, this);
        selva.setCheckInterface(this);// 关键步骤1：为适配器设置检查数据接口
        selva.setModifyCountInterface(this); // 关键步骤2：为适配器设置修改数量接口
        exListView.setAdapter(selva);
        // 关键步骤3 ：遍历所有的组并将它们展开
        for (int i = 0; i < selva.getGroupCount(); i++) {
            exListView.expandGroup(i);
        }

        // Listeners are attached only once cart data has loaded, so before that the select-all,
        // delete and pay views do nothing when tapped.
        cb_check_all.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        tv_go_to_pay.setOnClickListener(this);
    }

    /**
     * 解析购物车数据并初始化列表
     */
    private void virtualData(String result) {
        // The parsed cart must hold a store list. Each entry supplies one group and its products.
        ShopcarInfo shopcarInfo = JSON.parseObject(result,ShopcarInfo.class);
        for (int j = 0; j<shopcarInfo.getStoreCartList().size(); j++) {
            StoreInfo storeInfo = shopcarInfo.getStoreCartList().get(j).getStoreInfo();
            // The group id is the store id, and the same id becomes this store's key in children.
            groups.add(new GroupInfo(storeInfo.getStoreId(), storeInfo.getName()));
            List<productchildInfo> gChildren = new ArrayList<productchildInfo>();
            List<CartProduct> cartProducList = shopcarInfo.getStoreCartList().get(j).getCartProductList();
            for (int i = 0; i < cartProducList.size(); i++) {
                OrderProductInfo orderProductInfo= cartProducList.get(i).getOrderProductInfo();

                // Price and count arrive as strings and are trimmed before parsing. For example, "
                // 12.50 " becomes 12.5 and " 3" becomes 3, while a non-numeric value throws and
                // stops the build. The empty string fills the image-related slot.
                gChildren.add(new productchildInfo(orderProductInfo.getPid(), orderProductInfo.getName(), orderProductInfo.getShowImg(), "", Double.parseDouble(orderProductInfo.getShopPrice().trim()),
                        Integer.parseInt(orderProductInfo.getBuyCount().trim())));
            }
            // Relies on groups being empty on entry, so index j is the group added in this pass.
            children.put(groups.get(j).getId(), gChildren);
        }

        // Binds the adapter only after both structures are complete.
        initEvents();
    }

    /**
     * 全选和反选
     * 
     */
    private void doCheckAll() {
        for (int i = 0; i < groups.size(); i++) {
            // Copies the select-all box state to every group and every child.
            groups.get(i).setChoosed(cb_check_all.isChecked());
            GroupInfo group = groups.get(i);
            List<productchildInfo> child = children.get(group.getId());
            for (int j = 0; j < child.size(); j++) {
                child.get(j).setChoosed(cb_check_all.isChecked());
            }
        }
        selva.notifyDataSetChanged();
        // Guarded because calculatecheck reads the group at position 0 for the store name.
        if (groups.size() > 0)
            calculatecheck(0);
    }

    /**
     * 统计操作<br>
     * 1.先清空全局计数器<br>
     * 2.遍历所有子元素，只要是被选中状态的，就进行相关的计算操作<br>
     * 3.给底部的textView进行数据填充
     */
    private void calculate() {
        // The totals are reset first so each call recomputes them from scratch. For example,
        // chosen items at 2.5 x 4 and 10 x 1 give totalCount 2 and totalPrice 20.0, shown as
        // "￥20.0".
        totalCount = 0;
        totalPrice = 0.00;
        for (int i = 0; i < groups.size(); i++) {
            GroupInfo group = groups.get(i);
            List<productchildInfo> child = children.get(group.getId());


            for (int j = 0; j < child.size(); j++) {
                productchildInfo product = child.get(j);
                if (product.isChoosed()) {
                    totalCount++;
                    totalPrice += product.getPrice() * product.getCount();
                }
            }
        }
        // Plain double concatenation, so the label can show 20.0 rather than 20.00, and long
        // fractions for prices such as 0.1 x 3.
        tv_total_price.setText("￥" + totalPrice);
        tv_go_to_pay.setText("去支付(" + totalCount + ")");
    }

    /**
     * 统计操作<br>
     * 1.先清空全局计数器<br>
     * 2.遍历所有组的子元素，只要是被选中状态的，就进行相关的计算操作并记入订单信息<br>
     * 3.给底部的textView进行数据填充
     */
    private void calculatecheck(int GroupId) {
        // Every group is totalled, so the pay button and orderProfile cover all chosen products.
        // The store name comes from the group at this position.
        totalCount = 0;
        totalPrice = 0.00;
        orderProfile.setStoreName(groups.get(GroupId).getName());

        // A fresh list on each call, so products that are no longer chosen drop out of
        // orderProfile.
        List<OrderDetailInfo> productlist = new ArrayList<OrderDetailInfo>();
        for (int i = 0; i < groups.size(); i++) {
            GroupInfo group = groups.get(i);
            List<productchildInfo> child = children.get(group.getId());

            for (int j = 0; j < child.size(); j++) {
                productchildInfo product = child.get(j);
                OrderDetailInfo detailInfo = new OrderDetailInfo();
                if (product.isChoosed()) {
                    detailInfo.setPid(product.getId());
                    detailInfo.setCount(String.valueOf(product.getCount()));
                    detailInfo.setName(product.getName());
                    detailInfo.setPrice(String.valueOf(product.getPrice()));
                    detailInfo.setShowImage(product.getImageUrl());
                    productlist.add(detailInfo);
                    totalCount++;
                    totalPrice += product.getPrice() * product.getCount();
                    // These fields are set again for each chosen product, so after the loop they
                    // hold the list and totals for the whole selection.
                    orderProfile.setProducts(productlist);
                    orderProfile.setTotalPrice(String.valueOf(totalPrice));
                    orderProfile.setCount(String.valueOf(totalCount));
                }
            }
        }
        tv_total_price.setText("￥" + totalPrice);
        tv_go_to_pay.setText("去支付(" + totalCount + ")");
    }

    /**
     * 删除操作<br>
     * 1.不要边遍历边删除，容易出现数组越界的情况<br>
     * 2.现将要删除的对象放进相应的列表容器中，待遍历完之后，再adapter里相应的列表removeAll<br>
     */
    protected void doDelete() {
        // Runs only after the server confirms deletion in getdelet, so local removal mirrors the
        // server.
        List<GroupInfo> toBeDeleteGroups = new ArrayList<GroupInfo>(); // 待删除的组元素列表
        for (int i = 0; i < groups.size(); i++) {
            GroupInfo group = groups.get(i);
            if (group.isChoosed()) {
                toBeDeleteGroups.add(group);
            }
            // Chosen children are collected first and removed afterwards, so the index loop never
            // runs over a list that shrinks under it.
            List<productchildInfo> toBeDeleteProducts = new ArrayList<productchildInfo>(); // 待删除的子元素列表
            List<productchildInfo> child = children.get(group.getId());

            for (int j = 0; j < child.size(); j++) {
                if (child.get(j).isChoosed()) {
                    toBeDeleteProducts.add(child.get(j));
                }
            }

            // Removes from the list that the adapter and children share, so no re-put into the map
            // is needed.
            child.removeAll(toBeDeleteProducts);
        }

        groups.removeAll(toBeDeleteGroups);

        selva.notifyDataSetChanged();

        // Each remaining group is collapsed and expanded again after the positions shift, so the
        // list redraws its children.
        for (int i = 0; i < groups.size(); i++) {
            exListView.collapseGroup(i);
            exListView.expandGroup(i);
        }

        // calculate covers every group, replacing the totals left by calculatecheck.
        calculate();// 重新计算
    }

    public void doClear(View view){
        // A non-empty groups list means virtualData has run, so selva exists when getClear's
        // callback notifies it. With no groups, a tip is shown and no request is sent.
        if (groups.size()>0){
            getClear();
        }else {
            showTip("请全部选中");
        }
    }

    /**
     * 增加操作
     */
    @Override
    public void doIncrease(int groupPosition, int childPosition, View showCountView, boolean isChecked) {
        productchildInfo product = (productchildInfo) selva.getChild(groupPosition, childPosition);
        int currentCount = product.getCount();
        // There is no upper bound here. For example, a count of 3 becomes 4 and is sent, and 3 is
        // restored if the server refuses.
        currentCount++;
        // The model and the count label change before the server is told. onPostExecute puts the
        // previous count back when the server does not accept the change.
        product.setCount(currentCount);
        ((TextView) showCountView).setText(currentCount + "");
        selva.notifyDataSetChanged();
        calculate();
        // Sends the pid and the new count; the previous count is restored if the change is refused.
        // The pid comes from the same group and child position as the product read from the adapter.
        new GoodsAddShopTask().execute(children.get(groups.get(groupPosition).getId()).get(childPosition).getId(), String.valueOf(currentCount), String.valueOf(currentCount - 1));
    }

    /**
     * 减少操作
     */
    @Override
    public void doDecrease(int groupPosition, int childPosition, View showCountView, boolean isChecked) {
        productchildInfo product = (productchildInfo) selva.getChild(groupPosition, childPosition);
        int currentCount = product.getCount();
        // One is the minimum. At 1 the method returns before the model, the label or the server is
        // touched.
        if (currentCount == 1)
            return;
        currentCount--;
        product.setCount(currentCount);
        ((TextView) showCountView).setText(currentCount + "");
        selva.notifyDataSetChanged();
        calculate();
        // Sends the lowered count, with the previous value as the rollback. For example, 2 becomes
        // 1 and is sent, and 2 is the count restored on failure.
        new GoodsAddShopTask().execute(children.get(groups.get(groupPosition).getId()).get(childPosition).getId(), String.valueOf(currentCount), String.valueOf(currentCount + 1));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.all_chekbox:
                doCheckAll();
                break;
            case R.id.tv_delete:
                // totalCount comes from the last calculate or calculatecheck run, so zero means
                // nothing is currently selected.
                if (totalCount == 0) {
                    Toast.makeText(context, "请选择要移除的商品", Toast.LENGTH_LONG).show();
                    return;
                }
                showDialog("操作提示",
                        "您确定要将这些商品从购物车中移除吗？",
                        new onDialogClick() {
                            @Override
                            public void onClick() {
                                // Cleared before rebuilding so pids from an earlier deletion are
                                // not sent again.
                                stringBufferPid.delete(0,stringBufferPid.length());
                                for (int i = 0; i < groups.size(); i++) {
                                    GroupInfo group = groups.get(i);
                                    List<productchildInfo> child = children.get(group.getId());

                                    for (int j = 0; j < child.size(); j++) {
                                        if (child.get(j).isChoosed()) {
                                            // A comma goes in front of every pid after the first.
                                            // For example, pids 12, 15 and 20 give "12,15,20".
                                            if (stringBufferPid.length()>0){
                                                stringBufferPid.append(","+child.get(j).getId());
                                            }else{
                                                stringBufferPid.append(child.get(j).getId());
                                            }
                                        }
                                    }
                                }

                                // Only the request is sent here. The lists change in doDelete once
                                // the server reports success.
                                getdelet();
                            }
                        });
                break;
            case R.id.tv_go_to_pay:
                // Same selection guard as for delete. The confirm dialog then shows the count and
                // price from the last totals.
                if (totalCount == 0) {
                    Toast.makeText(context, "请选择要支付的商品", Toast.LENGTH_LONG).show();
                    return;
                }
                showDialog("操作提示",
                        "总计:"+totalCount+"种商品"+"\n"+ totalPrice+"元",
                        new onDialogClick() {
                            @Override
                            public void onClick() {
                                toPay();
                            }
                        });
                break;
        }
    }

    private void toPay() {
        // Confirmation goes straight to the server's confirm-order call.
        sureOrder();
    }

    /**
     * CheckBox 选择操作<br>
     * 1.组元素被选中<br>
     * 2.子元素被选中<br>
     			只要有一个子元素没有被选中，组元素状态就为未被选中<br>
     */
    @Override
    public void checkGroup(int groupPosition, boolean isChecked) {
        GroupInfo group = groups.get(groupPosition);
        List<productchildInfo> child = children.get(group.getId());

        // Pushes the group's new state to each of its products.
        for (int i = 0; i < child.size(); i++) {
            child.get(i).setChoosed(isChecked);
        }
        selva.notifyDataSetChanged();
        // Recalculates with this group as the store name for orderProfile.
        calculatecheck(groupPosition);
    }

    @Override
    public void checkChild(int groupPosition, int childPosstion, boolean isChecked) {
        // The group follows isChecked only when every child already matches it. For example,
        // checking the last unchecked of three children marks the group chosen, while one
        // mismatched child leaves the group unchosen.
        boolean allChildSameState = true;// 判断该组下面的所有子元素是否处于同一状态
        GroupInfo group = groups.get(groupPosition);
        List<productchildInfo> child = children.get(group.getId());

        for (int i = 0; i <child.size(); i++) {
            // 有子元素状态不同
            if (child.get(i).isChoosed() != isChecked) {
                allChildSameState = false;
                break;
            }
        }
        if (allChildSameState) {
            group.setChoosed(isChecked);// 如果处于同一状态，该组元素状态也相应改变
        } else {
            group.setChoosed(false);// 否则一律视为未选中
        }

        selva.notifyDataSetChanged();
        calculatecheck(groupPosition);
    }

    /**
     * 判断组元素是否全选
     * 
     * @return
     */
    private boolean isAllCheck() {

        // Any unchosen group gives false. An empty groups list gives true.
        for (GroupInfo group : groups) {
            if (!group.isChoosed())
                return false;
        }

        return true;
    }

    private void getShopCar() {
        // The device id becomes the shared session id when none is set. Every cart and order
        // request in this activity reuses it.
        if (SysConstant.sessionId == null) {
            SysConstant.sessionId = ToolUtil.getDeviceId(this);
        }
        VolleyRequest.requestGet(this,
                SysConstant.SERVER_MALL_URL + "Cart/GetCartProductList?DiySessionId=" + SysConstant.sessionId,
                "GetCartProductList",
                new VolleyInterface(this, VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String Result) {
                        // A response with no "success" key is treated as cart data. When the key
                        // is present, its message is shown instead.
                        if (JSON.parseObject(Result).get("success")==null){
                            virtualData(Result);
                        }else{
                            showTip(JSON.parseObject(Result).get("message").toString());
                        }

                    }

                    @Override
                    public void onError(VolleyError error) {
                        // Shows the Volley error text.
                        showTip(error.getMessage());
                    }
        });

    }

    private void getClear(){
        if (SysConstant.sessionId == null) {
            SysConstant.sessionId = ToolUtil.getDeviceId(this);
        }
        VolleyRequest.requestGet(this,
                SysConstant.SERVER_MALL_URL + "Cart/ClearCart?DiySessionId=" + SysConstant.sessionId,
                "ClearCart",
                new VolleyInterface(this, VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String Result) {
                        // Only a "success" value whose string is "true" counts as success.
                        // Anything else shows the server message.
                        if (JSON.parseObject(Result).get("success").toString().equals("true")){
                            List<GroupInfo> toBeDeleteGroups = new ArrayList<GroupInfo>(); // 待删除的组元素列表
                            for (int i = 0; i < groups.size(); i++) {
                                GroupInfo group = groups.get(i);
                                if (group.isChoosed()) {
                                    toBeDeleteGroups.add(group);
                                }
                            }
                            // Empties the groups list in place and switches the screen to the
                            // empty layout, hiding the totals bar and the edit panel.
                            groups.clear();
                            emptyLayoutView.setVisibility(View.VISIBLE);
                            mBottomTotalView.setVisibility(View.GONE);
                            editShopcarView.setVisibility(View.GONE);
                            mMangerFlag = false;
                            selva.notifyDataSetChanged();
                            showTip(JSON.parseObject(Result).get("message").toString());
                        }else{
                            showTip(JSON.parseObject(Result).get("message").toString());
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        showTip(error.getMessage());
                    }
                });
    }
    private void getdelet(){
        // A loading view is shown for the request and dismissed in both callbacks.
        final com.alrirex.view.Loading_view loading_view = new Loading_view(this);
        loading_view.show();
        if (SysConstant.sessionId == null) {
            SysConstant.sessionId = ToolUtil.getDeviceId(this);
        }
        // Sends the comma-joined pids the delete dialog just built.
        VolleyRequest.requestGet(this,
                SysConstant.SERVER_MALL_URL + "Cart/DelCartProducts?DiySessionId=" + SysConstant.sessionId+"&pids="
                        +stringBufferPid.toString(),
                "DelCartProducts",
                new VolleyInterface(this, VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String Result) {
                        loading_view.dismiss();
                        if (JSON.parseObject(Result).get("success").toString().equals("true")){
                            // Local removal and the totals refresh happen only after the server
                            // confirms.
                            doDelete();
                            showTip(JSON.parseObject(Result).get("message").toString());
                        }else{
                            showTip(JSON.parseObject(Result).get("message").toString());
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        loading_view.dismiss();
                        showTip(error.getMessage());
                    }
                });
    }

    private void sureOrder(){
        final com.alrirex.view.Loading_view loading_view = new Loading_view(this);
        loading_view.show();
        if (SysConstant.sessionId == null) {
            SysConstant.sessionId = ToolUtil.getDeviceId(this);
        }
        // Reset so keys from an earlier confirm attempt are not sent again.
        mPidStrbuffer.delete(0,mPidStrbuffer.length());

        // Each chosen product becomes "0_" plus its pid, comma-joined. For example, pids 7 and 9
        // give "0_7,0_9".
        for (int i = 0;i<orderProfile.getProducts().size();i++){
            if (mPidStrbuffer.length()>0){
                mPidStrbuffer.append(","+"0_"+orderProfile.getProducts().get(i).getPid());
            }else{
                mPidStrbuffer.append("0_"+orderProfile.getProducts().get(i).getPid());
            }
        }
        // saId and payMode are sent as fixed values along with the selected cart keys.
        VolleyRequest.requestGet(this,
                SysConstant.SERVER_MALL_URL + "Order/ConfirmOrder?DiySessionId=" + SysConstant.sessionId+"&saId=0&payMode=1&selectedCartItemKeyList="+
                        mPidStrbuffer.toString(),
                "ConfirmOrder",
                new VolleyInterface(this, VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String Result) {
                        loading_view.dismiss();
                        // Uses the same convention as the cart fetch: a missing "success" key
                        // means the body is the order data.
                        if (JSON.parseObject(Result).get("success")==null){
                            SubmitOrder submitOrder = JSON.parseObject(Result,SubmitOrder.class);
                            // The server's amounts replace the locally computed totals and count.
                            orderProfile.setTotalPrice(submitOrder.getAllProductAmount());
                            orderProfile.setCount(submitOrder.getAllTotalCount());
                            orderProfile.setShipAddress(submitOrder.getDefaultFullShipAddressInfo());

                            // Store name and products are overwritten for each store, so
                            // orderProfile ends holding the last store's name and products.
                            for (int j = 0;j<submitOrder.getStoreOrderList().size();j++){
                                List<OrderProductInfo> orderProductsinfo = submitOrder.getStoreOrderList().get(j).getStoreCartInfo().getSelectedOrderProductList();
                                orderProfile.setStoreName(submitOrder.getStoreOrderList().get(j).getStoreCartInfo().getStoreInfo().getName());
                                List<OrderDetailInfo> productlist = new ArrayList<>();
                                for (int i =0;i< orderProductsinfo.size();i++){
                                    OrderDetailInfo detailinfo = new OrderDetailInfo();
                                    detailinfo.setPid(orderProductsinfo.get(i).getPid());
                                    detailinfo.setCount(orderProductsinfo.get(i).getBuyCount());
                                    detailinfo.setName(orderProductsinfo.get(i).getName());
                                    detailinfo.setPrice(orderProductsinfo.get(i).getShopPrice());
                                    detailinfo.setShowImage(orderProductsinfo.get(i).getShowImg());
                                    productlist.add(detailinfo);
                                }
                                orderProfile.setProducts(productlist);
                            }
                            Intent intent = new Intent(shopcarListActivity.this,SubmitOrderActivity.class);
                            // putExtra only accepts the object because SubmitOrder is Serializable
                            // or Parcelable. The next screen works from this object.
                            intent.putExtra("submitOrder",submitOrder);
                            startActivity(intent);
                        }else{
                            showTip(JSON.parseObject(Result).get("message").toString());
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        loading_view.dismiss();
                        showTip(error.getMessage());
                    }
                });

    }

    private void restoreCount(String pid, String count) {
        // Checks every store's list, so every product with a matching pid gets the previous count
        // back.
        for (List<productchildInfo> child : children.values()) {
            for (productchildInfo product : child) {
                if (product.getId().equals(pid)) {
                    // The count string is parsed back to int. It came from String.valueOf of an
                    // int, so it is numeric.
                    product.setCount(Integer.parseInt(count));
                }
            }
        }
        selva.notifyDataSetChanged();
        // Uses calculate, so the labels are corrected while orderProfile is left unchanged.
        calculate();
    }

    /**
     * params[0] is the pid, params[1] is the new buy count and params[2] the previous buy count.
     * doInBackground returns "success", the server message, or "error" when an exception is thrown.
     */
    class GoodsAddShopTask extends AsyncTask<String, Integer, String> {
        /**
         * Created in onPreExecute and dismissed in onPostExecute, on the UI thread.
         */
        private Loading_view loading_view;
        /**
         * Set in doInBackground and read in onPostExecute. AsyncTask makes writes from
         * doInBackground visible to onPostExecute.
         */
        private String mPid;
        private String mOldCount;

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background work, so the loading view is showing
            // during the request.
            super.onPreExecute();
            loading_view  = new Loading_view(shopcarListActivity.this);
            loading_view.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // The new count in params[1] goes only into the request. Only the pid and the previous
            // count are kept for a rollback.
            mPid = params[0];
            mOldCount = params[2];
            try {
                // The same session fallback as the other requests, here run off the UI thread.
                if (SysConstant.sessionId == null) {
                    SysConstant.sessionId = ToolUtil.getDeviceId(shopcarListActivity.this);
                }
                String header = "Cart/ChangeProductCount?DiySessionId=" + SysConstant.sessionId+"&pid="+
                        params[0]+"&buyCount="+params[1];

                ActionResult result = ToolUtil.parseResult(HttpUtil.doGet(shopcarListActivity.this, header));

                // The literal "success" marks acceptance. The server message is returned
                // otherwise, so it can be shown to the user.
                if (result.isSuccess()) {
                    return "success";
                } else {
                    return result.getMessage();
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, network or parsing alike, is reported as "error", which
                // onPostExecute treats as a refusal.
                return "error";
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        protected void onPostExecute(String result) {
            // Dismissed first so the loading view closes whatever the outcome.
            loading_view.dismiss();
            try{
                // Anything other than "success", including null, the server message or "error",
                // rolls the count back and shows the text, or a fallback message when it is null.
                if (!"success".equals(result)){
                    restoreCount(mPid, mOldCount);
                    showTip(result == null ? "操作失败" : result);
                } else {
                    showTip("操作成功");
                }
            }catch (Exception e){
                showTip("操作成功");
            }

        }
    }

}
