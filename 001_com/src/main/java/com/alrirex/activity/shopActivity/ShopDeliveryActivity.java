/*
 * Shows the user's shipping addresses from the mall server in a swipeable list. The user can add,
 * edit, delete or set a default address, or, in selection mode, pick one and hand it back to the
 * calling screen. getDeliveryAddress fills two lists in the same order: shipAddressInfoList with
 * model objects and dataList with row maps for the SimpleAdapter, so one row position indexes
 * both. Deleting an address, or getting RESULT_OK from the add/edit screen, re-fetches the whole
 * list, while setting a default patches both lists locally. A swipe listener tracks which rows are
 * open.
 */
package com.alrirex.activity.shopActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.android.volley.VolleyError;
import com.alrirex.activity.app.model.ShipAddressInfo;
import com.alrirex.activity.app.model.ShipAddressInfoList;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.common.HttpConnect.VolleyInterface;
import com.alrirex.activity.common.HttpConnect.VolleyRequest;
import com.alrirex.activity.user.delivery.DeliveryAddressAddActivity;
import com.alrirex.app.R;
import com.alrirex.util.SysConstant;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.Loading_view;
import com.alrirex.view.SwipeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The optional "doWhere" intent extra picks the mode, which fixes how a tap on a row's content is
 * handled in getView.
 */
public class ShopDeliveryActivity extends BaseActivity {

    private SimpleAdapter adapter;
    /**
     * Each row map holds Consignee, Mobile, desc, ZipCode and IsDefault as strings, but the
     * adapter binds only the first three; getView reads IsDefault itself.
     */
    private List<Map<String,String>> dataList=new ArrayList<>();
    private ListView listview;
    /**
     * Stays null until the first successful fetch, and every click handler indexes it by row
     * position, so its order must match dataList.
     */
    private ShipAddressInfoList shipAddressInfoList;
    private Button addDeliveryBtn;
    /**
     * Holds the rows that are opening or open; as a set, a row reported by both onStartOpen and
     * onOpen is stored once.
     */
    private HashSet<SwipeLayout> mUnClosedLayoutsSet = new HashSet<>();

    /**
     * Only the exact value "0" (in any case) gives edit mode; any other string is handled as
     * selection mode in getView.
     */
    private String doWhere="0";//0默认为修改，1为选择配送

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //去除标题栏
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shop_delivery_address);
        this.listview= (ListView) findViewById(R.id.delivery_address_listview);
        this.addDeliveryBtn= (Button) findViewById(R.id.addDelivery);

        // A missing extras bundle or a missing key leaves the mode at "0".
        if (getIntent().getExtras()!=null){
            doWhere=getIntent().getExtras().getString("doWhere", "0");
        }

        // The request starts before the adapter exists, and its success callback calls
        // adapter.notifyDataSetChanged, so the adapter must still be assigned in this method.
        getDeliveryAddress();

        adapter=new SimpleAdapter(this, dataList, R.layout.shop_delivery_address_item, new String[]{"Consignee","Mobile","desc"}, new int[]{ R.id.txtDeliveryName,R.id.txtContact,R.id.txtDesc}){
            // Rows are recycled, so every call resets the swipe state, rebinds every listener to
            // the current position and sets both visibility flags; skipping any of these would
            // leave a reused view acting for its old row.
            public View getView(final int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                SwipeLayout l = (SwipeLayout) v;
                // A recycled view may have been left swiped open, and closing it here stops it
                // showing open actions for a new row.
                l.close(false,false);
                l.setSwipeListener(mSwipeListener);

                l.findViewById(R.id.edit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toDeliveryEdit(position);
                    }
                });

                l.findViewById(R.id.content_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doDelet(position);
                    }
                });

                // In edit mode a content tap makes the row the default; in selection mode the edit
                // button is hidden but keeps its space, and a tap returns the address.
                if (doWhere.equalsIgnoreCase("0")){
                    l.findViewById(R.id.edit).setVisibility(View.VISIBLE);
                    l.findViewById(R.id.content).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setDefultDeliveryAddress(position);
                        }
                    });
                }else{
                    l.findViewById(R.id.edit).setVisibility(View.INVISIBLE);
                    l.findViewById(R.id.content).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Returns the display names rather than IDs: the county name goes out
                            // as DistrictName and getName as StreetName.
                            ShipAddressInfo sai=shipAddressInfoList.getShipAddressList().get(position);
                            Intent intent=new Intent();
                            intent.putExtra("DeliveryName",sai.getConsignee());
                            intent.putExtra("Contact",sai.getMobile());
                            intent.putExtra("ProvinceName",sai.getProvinceName());
                            intent.putExtra("CityName",sai.getCityName());
                            intent.putExtra("DistrictName",sai.getCountyName());
                            intent.putExtra("StreetName",sai.getName());
                            intent.putExtra("AddrConent",sai.getAddress());

                            // The caller gets RESULT_OK with these extras, and this screen closes
                            // at once.
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                    });
                }

                // IsDefault is the string written in the fetch, so "1" shows the marker; GONE in
                // the other branch keeps a recycled row from keeping a stale marker.
                if (dataList.get(position).get("IsDefault").equals("1")){
                    l.findViewById(R.id.contentDefault).setVisibility(View.VISIBLE);
                }else{
                    l.findViewById(R.id.contentDefault).setVisibility(View.GONE);
                }

                return v;
            }

        };

        listview.setAdapter(adapter);

        addDeliveryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addDelivery();
            }
        });
    }

    /**
     * Sends the chosen address to the add/edit screen with every numeric ID turned into a string
     * and empty map coordinates; request code 100 matches addDelivery, and onActivityResult
     * reloads the list on RESULT_OK.
     */
    public void toDeliveryEdit(int position){
        ShipAddressInfo sai=shipAddressInfoList.getShipAddressList().get(position);
        Intent intent = new Intent(ShopDeliveryActivity.this, DeliveryAddressAddActivity.class);
        intent.putExtra("option", "edit");
        intent.putExtra("mNewOrOldAddress", "1");
        intent.putExtra("DeliveryAddrID", String.valueOf(sai.getSAId()));
        intent.putExtra("DeliveryName", sai.getConsignee());
        intent.putExtra("AddrConent", sai.getAddress());
        intent.putExtra("Contact", sai.getMobile());
        intent.putExtra("AddrPostCode", sai.getZipCode());
        intent.putExtra("ProvinceID", String.valueOf(sai.getProvinceId()));
        intent.putExtra("CityID", String.valueOf(sai.getCityId()));
        intent.putExtra("DistrictID", String.valueOf(sai.getCountyId()));
        intent.putExtra("StreetID", String.valueOf(sai.getRegionId()));
        intent.putExtra("Alias",sai.getAlias() );
        intent.putExtra("isDefault", String.valueOf(sai.getIsDefault()));
        intent.putExtra("Map_X", "");
        intent.putExtra("Map_Y", "");
        startActivityForResult(intent, 100);
    }

    /**
     * Closes every tracked row with animation, then empties the set, so the set is empty on return
     * whatever the close callbacks do.
     */
    public void closeAllLayout(){
        if (mUnClosedLayoutsSet.size() == 0){
            return;
        }

        Iterator<SwipeLayout> iterator = mUnClosedLayoutsSet.iterator();
        while (iterator.hasNext()){
            SwipeLayout s = iterator.next();
            s.close(true, false);
        }
        mUnClosedLayoutsSet.clear();
    }

    /**
     * Keeps mUnClosedLayoutsSet in step with the rows. onStartClose does nothing, so a closing row
     * stays tracked until onClose fires.
     */
    SwipeLayout.SwipeListener mSwipeListener = new SwipeLayout.SwipeListener() {
        @Override
        public void onStartOpen(SwipeLayout layout) {
            mUnClosedLayoutsSet.add(layout);
        }

        @Override
        public void onOpen(SwipeLayout layout) {
            mUnClosedLayoutsSet.add(layout);
        }

        @Override
        public void onStartClose(SwipeLayout layout) {
        }

        @Override
        public void onClose(SwipeLayout layout) {
            mUnClosedLayoutsSet.remove(layout);
        }
    };

    /**
     * Opens the same screen in "add" mode with no address fields, using the same request code as
     * editing.
     */
    public void addDelivery(){
        Intent intent=new Intent(ShopDeliveryActivity.this,DeliveryAddressAddActivity.class);
        intent.putExtra("option","add");
        intent.putExtra("mNewOrOldAddress","1");
        startActivityForResult(intent, 100);
    }

    //请求获取配送地址
    private void getDeliveryAddress(){
        final  Loading_view loading_view=new Loading_view(ShopDeliveryActivity.this);
        loading_view.show();

        // Falls back to the device ID when no session exists and stores it in the shared static,
        // so later requests reuse it.
        if (SysConstant.sessionId==null)
            SysConstant.sessionId= ToolUtil.getDeviceId(ShopDeliveryActivity.this);
        String url=SysConstant.SERVER_MALL_URL+"User/GetShipAddressList?"+"DiySessionId="+SysConstant.sessionId;

        Log.d("TAG----", "User/GetShipAddressList");
        VolleyRequest.requestGet(ShopDeliveryActivity.this, url, "GetShipAddressList", new VolleyInterface(ShopDeliveryActivity.this, VolleyInterface.mListener,
                VolleyInterface.mErrorListener)
        {
            @Override
            public void onSuccess(String result)
            {
                loading_view.dismiss();
                Log.d("TAG----", result);

                com.alibaba.fastjson.JSONObject o= com.alibaba.fastjson.JSON.parseObject(result);
                // For this endpoint a reply with no "success" key holds the list; any reply that
                // has the key is read as an error carrying "message".
                if (o.get("success")==null) {
                    shipAddressInfoList=com.alibaba.fastjson.JSON.parseObject(result, ShipAddressInfoList.class);

                    // Clearing first stops a re-fetch after an add, edit or delete from appending
                    // copies of rows already shown.
                    dataList.clear();
                    for(int i=0;i<shipAddressInfoList.getShipAddressList().size();i++){
                        Map<String, String> map = new HashMap<>();
                        // Joins province, city, county and street name with no separators, then
                        // five spaces, the detail address, four spaces and the postcode label; for
                        // example "ABCD     Room 5    邮编：100000".
                        map.put("desc",shipAddressInfoList.getShipAddressList().get(i).getProvinceName()+shipAddressInfoList.getShipAddressList().get(i).getCityName()+shipAddressInfoList.getShipAddressList().get(i).getCountyName()+shipAddressInfoList.getShipAddressList().get(i).getName()+"     "+shipAddressInfoList.getShipAddressList().get(i).getAddress()+"    邮编："+shipAddressInfoList.getShipAddressList().get(i).getZipCode());
                        map.put("Mobile",shipAddressInfoList.getShipAddressList().get(i).getMobile());
                        map.put("Consignee",shipAddressInfoList.getShipAddressList().get(i).getConsignee());
                        map.put("ZipCode",shipAddressInfoList.getShipAddressList().get(i).getZipCode());
                        // String.valueOf turns a default flag of 1 into "1", the exact string
                        // getView compares against.
                        map.put("IsDefault",String.valueOf(shipAddressInfoList.getShipAddressList().get(i).getIsDefault()));

                        dataList.add(map);
                    }

                    // Only the row maps feed the list view, and this call makes it redraw from the
                    // refilled dataList.
                    adapter.notifyDataSetChanged();
                } else {
                    showTip(com.alibaba.fastjson.JSON.parseObject(result).get("message").toString());
                }

            }

            @Override
            public void onError(VolleyError volleyError)
            {
                loading_view.dismiss();
                // A network failure dismisses the loading view and shows the Volley error message.
                showTip(volleyError.getMessage());
            }
        });
    }

    private  void doDelet(int position){
        final Loading_view loading_view=new Loading_view(ShopDeliveryActivity.this);
        loading_view.show();

        if (SysConstant.sessionId==null)
            SysConstant.sessionId= ToolUtil.getDeviceId(ShopDeliveryActivity.this);
        // The address ID comes from the model object at the tapped position, which is why the two
        // lists must stay aligned.
        String url=SysConstant.SERVER_MALL_URL+"User/DelShipAddress?"+"DiySessionId="+SysConstant.sessionId+"&saId="+String.valueOf(shipAddressInfoList.getShipAddressList().get(position).getSAId());

        Log.d("TAG----", "User/DelShipAddress");
        VolleyRequest.requestGet(ShopDeliveryActivity.this, url, "DelShipAddress", new VolleyInterface(ShopDeliveryActivity.this, VolleyInterface.mListener,
                VolleyInterface.mErrorListener)
        {
            @Override
            public void onSuccess(String result)
            {
                loading_view.dismiss();
                Log.d("TAG----", result);

                com.alibaba.fastjson.JSONObject o= com.alibaba.fastjson.JSON.parseObject(result);
                // Delete uses a different reply shape: the "success" value must read "true". On
                // success the whole list is fetched again instead of removing a row locally.
                if (o.get("success").toString().equalsIgnoreCase("true")) {
                    showTip("删除成功");
                    getDeliveryAddress();
                } else {
                    // Any other success value shows the server's message and leaves the list as it
                    // was.
                    showTip(com.alibaba.fastjson.JSON.parseObject(result).get("message").toString());
                }

            }

            @Override
            public void onError(VolleyError volleyError)
            {
                loading_view.dismiss();
                showTip(volleyError.getMessage());
            }
        });
    }

    /*设置默认地址*/
    private void setDefultDeliveryAddress(int position){
        final Loading_view loading_view=new Loading_view(ShopDeliveryActivity.this);
        loading_view.show();

        if (SysConstant.sessionId==null)
            SysConstant.sessionId= ToolUtil.getDeviceId(ShopDeliveryActivity.this);
        // Uses the same session and position lookup as delete; the ID is joined to the URL
        // directly instead of through String.valueOf.
        String url=SysConstant.SERVER_MALL_URL+"User/SetDefaultShipAddress?"+"DiySessionId="+SysConstant.sessionId+"&saId="+shipAddressInfoList.getShipAddressList().get(position).getSAId();

        Log.d("TAG----", "User/SetDefaultShipAddress");
        VolleyRequest.requestGet(ShopDeliveryActivity.this, url, "SetDefaultShipAddress", new VolleyInterface(ShopDeliveryActivity.this, VolleyInterface.mListener,
                VolleyInterface.mErrorListener)
        {
            @Override
            public void onSuccess(String result)
            {
                loading_view.dismiss();
                Log.d("TAG----", result);

                com.alibaba.fastjson.JSONObject o= com.alibaba.fastjson.JSON.parseObject(result);
                // Uses the same rule as the list fetch, so a reply without a "success" key means
                // the default was set.
                if (o.get("success")==null) {
                    // All flags in both the row maps and the models are reset before the tapped
                    // one is set, which leaves one default; for example, tapping row 2 when row 0
                    // was default gives row 0 "0" and row 2 "1" without a re-fetch.
                    for (Map<String, String> row : dataList) row.put("IsDefault", "0");
                    dataList.get(position).put("IsDefault", "1");
                    for (ShipAddressInfo sai : shipAddressInfoList.getShipAddressList()) sai.setIsDefault(0);
                    shipAddressInfoList.getShipAddressList().get(position).setIsDefault(1);
                    adapter.notifyDataSetChanged();
                } else {
                    showTip(com.alibaba.fastjson.JSON.parseObject(result).get("message").toString());
                }
            }

            @Override
            public void onError(VolleyError volleyError)
            {
                loading_view.dismiss();
                showTip(volleyError.getMessage());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so RESULT_OK from either the add or the edit request reloads
        // the list from the server.
        if (resultCode==RESULT_OK){
            getDeliveryAddress();
        }
    }
}
