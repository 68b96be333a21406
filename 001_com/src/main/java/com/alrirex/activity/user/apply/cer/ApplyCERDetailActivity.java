/*
 * Shows the current member's agent application details: profile text from the stored login user, a
 * Baidu map at coordinates passed in the intent, and the application record fetched from the
 * server. onCreate reads the extras, draws a marker when both coordinates are present, loads the
 * user and then starts DataTask. DataTask's result decides whether the map stays visible and, when
 * a map number is present, starts etAgentMap, which fetches four corner points for the same
 * coordinates and draws them as a polygon. The user map must be loaded before initUserInfo and
 * DataTask run, since both read it.
 */
package com.alrirex.activity.user.apply.cer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvobex.jmsht.pangold.util.AsyncLoader;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.user.business.ShopListActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.model.LoginInfo;
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.thread.task.GetAreaNameTask;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.LoginManager;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;
import com.umeng.common.message.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen for one agent application; the map and its placeholder view (mapView and mEntreView) are
 * shown one at a time, and the server results can switch them again.
 */
@SuppressLint("NewApi")
public class ApplyCERDetailActivity extends BaseActivity {
    LinearLayout content1, content2;
    Map<String, String> user = null;
    /**
     * Set from the intent; when true the apply button is made visible, otherwise it keeps its
     * layout visibility.
     */
    boolean toPay = false;
    TextView biaoshi, txtAgentNo, txtAgentPerson, txtBankNo, txtAlipayNo, txtWeChatNo, txtBusinessArea, txtBusinessAddress;
    BitmapDescriptor mCurrentMarker;
    private RelativeLayout mEntreView, mapView;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    MapView mMapView = null;
    BaiduMap mBaidumap = null;
    /**
     * The empty defaults are replaced in onCreate by the intent extras, which may be null; every
     * map step checks them for null before parsing.
     */
    String lat = "", lng = "", city, province;
    /**
     * Corner coordinates written by etAgentMap's background step and read in its onPostExecute.
     */
    Map<String, String> datas;
    String addressName, provinceName, cityName, disName, streetName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.apply_cer_detail);
        // Latitude comes from the Map_Y extra and longitude from Map_X.
        lat = getIntent().getStringExtra("Map_Y");
        lng = getIntent().getStringExtra("Map_X");
        city = getIntent().getStringExtra("CityID");
        province = getIntent().getStringExtra("ProvinceID");
        addressName = getIntent().getStringExtra("BusinessAddress");
        toPay = getIntent().getBooleanExtra("toPay", false);
        if (toPay)
            findViewById(R.id.btnApply).setVisibility(View.VISIBLE);
        content1 = (LinearLayout) findViewById(R.id.content1);
        content2 = (LinearLayout) findViewById(R.id.content2);
        biaoshi = (TextView) findViewById(R.id.biaoshi);

        mEntreView = (RelativeLayout) findViewById(R.id.entre);
        mapView = (RelativeLayout) findViewById(R.id.mapView);
        ImageView vip = (ImageView) findViewById(R.id.txtVip);
        Map<String, String> currentUser = getCurrentUser();
        AsyncLoader loader = new AsyncLoader(this, R.drawable.vip_00, true);
        loader.displayImage(currentUser.get("MemberLevelPic"), vip);
        setTextView(addressName, R.id.txtEmail);
        mMapView = (MapView) findViewById(R.id.map);
        mBaidumap = mMapView.getMap();
        // Without both coordinates no marker can be placed, so the placeholder view is shown
        // instead of the map.
        if (lat == null || lng == null) {
            mapView.setVisibility(View.GONE);
            mEntreView.setVisibility(View.VISIBLE);
        } else {
            mapView.setVisibility(View.VISIBLE);
            mEntreView.setVisibility(View.GONE);
            LatLng point = new LatLng(Double.parseDouble(lat),
                    Double.parseDouble(lng));
            BitmapDescriptor bitmap = BitmapDescriptorFactory
                    .fromResource(R.drawable.icon_location_baidu);
            OverlayOptions option = new MarkerOptions().icon(bitmap).position(
                    point);
            mBaidumap.addOverlay(option);
            // Centres the map on the marker at zoom 12; etAgentMap later zooms to 15 on the same
            // point.
            MapStatusUpdate msu = MapStatusUpdateFactory
                    .newMapStatus(new MapStatus.Builder().target(point).zoom(12)
                            .build());
            mBaidumap.setMapStatus(msu);
        }
        // Must be set before initUserInfo and DataTask, which both read MemberID and the profile
        // keys from it.
        user = LoginManager.getSysUserInfo(this);
        initUserInfo();
        initView();

        new DataTask().execute();
        String mApplyStatus = getIntent().getStringExtra("ApplyStatus");
        // Only the status "P" reveals the extra message; a null or any other status leaves it at
        // its layout visibility.
        if (mApplyStatus != null && mApplyStatus.equals("P")) {
            findViewById(R.id.txtContentMsg).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Request code 100; the answer comes back through onActivityResult.
     */
    public void toPay(View view) {
        startActivityForResult(new Intent(this, ApplyCERPayPreActivity.class), 100);
    }

    @Override
    protected void onDestroy() {
        // The map view is released before super.onDestroy while the activity still holds it.
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 204) {
            this.setResult(204);
            finish();
        }
    }

    public void toInfo(View view) {
        startActivity(new Intent(this, ShopListActivity.class));
    }

    private void initUserInfo() {
        // Placeholder name, used when MemberName is blank.
        String username = "【匿名】";
        if (StringUtil.stringNotNull(user.get("MemberName"))) {
            username = user.get("MemberName");
        }

        // Sex defaults to the female label and switches only when Sex is exactly "M".
        String sex = "女";
        if (StringUtil.stringNotNull(user.get("Sex")) && user.get("Sex").equals("M"))
            sex = "男";
        int age = getAge(user.get("Ident"));

        // getAge returns 0 on any failure, and also when the birth year equals the current year;
        // in both cases the age part is left out.
        if (age == 0) {
            setTextView(R.id.txtUserInfo, username + "  \n" + sex);
        } else {
            setTextView(R.id.txtUserInfo, username + " \n" + sex + "   " + age + "岁");
        }
        setTextView(R.id.txtPhone,
                "" + (StringUtil.stringNotNull(user.get("Phone")) ? user.get("Phone") : "待完善")
        );
        setTextView(R.id.txtIdent,
                StringUtil.stringNotNull(user.get("Ident")) ? user.get("Ident") : "待完善"
        );

        // 设置默认区域
        new GetAreaNameTask(this, new GetAreaNameTask.OnAreaComplete() {
            @Override
            public void onComplete(boolean success, String message) {
                setTextView(R.id.txtArea, message + (StringUtil.stringNotNull(user.get("Address")) ? user.get("Address") : "待完善"));
            }
        }).execute(user.get("ProvinceID"), user.get("CityID"), user.get("DistrictID"));

    }


    // 初始化自定义框内容。
    private void initView() {

        txtAgentPerson = (TextView) findViewById(R.id.txtAgentPerson);
        txtAgentNo = (TextView) findViewById(R.id.txtAgentNo);
        txtBusinessArea = (TextView) findViewById(R.id.txtBusinessArea);

    }


    /**
     * Reads the birth year from characters 6 to 9 of the ID string, for example "1990" when those
     * four characters are 1990, and subtracts it from the current four-digit year. A null or short
     * ID, or non-digits there, throws inside the try, and the method returns 0.
     */
    private int getAge(String userCard) {
        int age = 0;
        try {
            int now = Integer.parseInt(ToolUtil.getCurrentTime("yyyy"));
            int birth = Integer.parseInt(userCard.substring(6, 10));
            age = now - birth;
        } catch (Exception e) {
        }
        return age;
    }

    // 到银担保
    public void toBankAPP(View view) {
        // If the target package is installed, it is launched with the remembered login name and
        // password as extras. Otherwise, or on any exception, a web page is opened in the browser.
        try {
            PackageManager packageManager = getPackageManager();
            Intent intent = new Intent();
            intent = packageManager.getLaunchIntentForPackage("com.ce.bank.app");
            // getLaunchIntentForPackage returns null when no app with that package can be
            // launched.
            if (intent == null) { // 说明没安装APP
                Uri uri = Uri.parse("http://app.example/bank/");
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } else {
                LoginManager loginManager = new LoginManager(this);
                LoginInfo info = loginManager.getCurrentLoginInfo(this);
                intent.putExtra("loginName", info.getRemeberLoginName());
                intent.putExtra("loginPwd", info.getRemeberLoginPwd());
                startActivity(intent);
            }
        } catch (Exception e) {
            Uri uri = Uri.parse("http://app.example/bank/");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    /**
     * 提示
     */
    public void showAuthorizeNoHelper(View view) {
        showDialog("提示", "此项目招商授权唯一认证码。通过授权码才能进行招商。");
    }

    /**
     * Arguments are content first, then the view id; a null content is shown as an empty string.
     */
    private void setTextView(String content, int id) {
        try {
            TextView txt = (TextView) this.findViewById(id);
            if (content == null) content = "";
            txt.setText(content);
        } catch (Exception e) {
            TextView txt = (TextView) this.findViewById(id);
            txt.setText("");
        }
    }


    /**
     * A blank or missing value for the key is shown as empty text; any exception also leaves the
     * view empty.
     */
    private void setTextView(Map<String, String> user, String key, int id) {
        try {
            TextView txt = (TextView) this.findViewById(id);
            String text = StringUtil.stringNotNull(user.get(key)) ? user.get(key) : "";
            txt.setText(text);
        } catch (Exception e) {
            TextView txt = (TextView) this.findViewById(id);
            txt.setText("");
        }
    }

    /**
     * The prefix is kept even when the value is blank, so a missing key shows the prefix alone.
     */
    private void setTextView(Map<String, String> user, String pre, String key, int id) {
        try {
            TextView txt = (TextView) this.findViewById(id);
            String text = StringUtil.stringNotNull(user.get(key)) ? user.get(key) : "";
            txt.setText(pre + text);
        } catch (Exception e) {
            TextView txt = (TextView) this.findViewById(id);
            txt.setText("");
        }
    }

    @SuppressLint("NewApi")
    class DataTask extends android.os.AsyncTask<String, Integer, Map<String, String>> {

        @Override
        protected Map<String, String> doInBackground(String... params) {
            try {
                Map<String, String> request_params = new HashMap<String, String>();
                // The search is keyed only by the logged-in member's ID.
                request_params.put("MemberID", user.get("MemberID"));

                ActionResult result = ToolUtil.parseResult(HttpUtil.doPost(ApplyCERDetailActivity.this, "tApplyagent_CER/Search", request_params));

                // A failed result or any exception ends in null, which onPostExecute reports as a
                // load failure.
                if (result.isSuccess()) {
                    return ToolUtil.jsonToMap(result.getMessage());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Map<String, String> result) {
            if (result != null && result.size() > 0) {
                setTextView(result, "AuthorizeNo", R.id.txtAgentNo);
                // Status "S" or "E", in any letter case, picks one of two badge backgrounds; any
                // other status keeps the badge's layout background.
                if (result.get("ApplyStatus").equalsIgnoreCase("S")) {
                    TextView a = (TextView) findViewById(R.id.txtAuthorizeNo);
                    a.setBackgroundResource(R.drawable.ziyuanstatus1);
                } else if (result.get("ApplyStatus").equalsIgnoreCase("E")) {
                    TextView a = (TextView) findViewById(R.id.txtAuthorizeNo);
                    a.setBackgroundResource(R.drawable.ziyuanstatus2);
                }
                setTextView(R.id.txtBusinessAddress, StringUtil.stringNotNull(result.get("BusinessAddress")) ? result.get("BusinessAddress") : "待完善");
                Log.d("Dev=====", result.get("MapNo"));
                // A blank MapNo, or one that contains the no-marker placeholder text, hides the
                // map; otherwise the map is shown and the area polygon is requested.
                if (StringUtil.stringNotNull(result.get("MapNo")) && !result.get("MapNo").contains("暂无地理标识")) {
                    mEntreView.setVisibility(View.GONE);
                    mapView.setVisibility(View.VISIBLE);
                    new etAgentMap().execute();

                } else {
                    mapView.setVisibility(View.GONE);
                    mEntreView.setVisibility(View.VISIBLE);
                }
                setTextView(R.id.biaoshi, StringUtil.stringNotNull(result.get("MapNo")) ? result.get("MapNo") : "");


            } else {
                showTip("加载数据失败！");
            }
        }

    }

    /**
     * Asks the server for the four corners of the agent area around the intent coordinates. It
     * returns "success" when the corners are stored in datas, or a message to show otherwise.
     */
    class etAgentMap extends AsyncTask {


        @Override
        public String doInBackground(String... params) {

            try {
                Map<String, String> request_params = new HashMap<String, String>();
                // These are the intent coordinates from onCreate, not the values from DataTask's
                // record.
                request_params.put("Map_X", lng);
                request_params.put("Map_Y", lat);

                ActionResult result = ToolUtil.parseResult(HttpUtil.doPost(ApplyCERDetailActivity.this,
                        "tApplyagent_CER/GetAgentMap",
                        request_params));
                if (result.isSuccess()) {
                    datas = ToolUtil.jsonToMap(result.getMessage());
                    return "success";
                } else {
                    // On a server failure the server's own message is passed to onPostExecute, so
                    // only the exact word "success" counts as a success.
                    return result.getMessage();
                }
            } catch (Exception e) {
                return "数据获取失败";
            }

        }

        @Override
        protected void onPostExecute(String result) {
            if (result.equals("success")) {
                // All four X values must be non-blank and not "0" before the polygon is drawn; the
                // Y values are parsed without that check.
                if (StringUtil.stringNotNull(datas.get("Map1_X")) && StringUtil.stringNotNull(datas.get("Map2_X")) && StringUtil.stringNotNull(datas.get("Map3_X")) && StringUtil.stringNotNull(datas.get("Map4_X")) && !datas.get("Map1_X").equals("0") && !datas.get("Map2_X").equals("0") && !datas.get("Map3_X").equals("0") && !datas.get("Map4_X").equals("0")) {
                    //标注范围区
                    LatLng LatLnga = new LatLng(Double.parseDouble(datas.get("Map1_Y")),
                            Double.parseDouble(datas.get("Map1_X")));
                    LatLng LatLngb = new LatLng(Double.parseDouble(datas.get("Map2_Y")),
                            Double.parseDouble(datas.get("Map2_X")));
                    LatLng LatLngc = new LatLng(Double.parseDouble(datas.get("Map3_Y")),
                            Double.parseDouble(datas.get("Map3_X")));
                    LatLng LatLngd = new LatLng(Double.parseDouble(datas.get("Map4_Y")),
                            Double.parseDouble(datas.get("Map4_X")));
                    // Corners are added in the order 3, 4, 2, 1, and the polygon follows this
                    // order.
                    List<LatLng> p = new ArrayList<LatLng>();
                    p.add(LatLngc);
                    p.add(LatLngd);
                    p.add(LatLngb);
                    p.add(LatLnga);

                    // Colours are ARGB: the outline is green with alpha 0xAA and a width of 2, and
                    // the fill is yellow with the same alpha.
                    OverlayOptions polygonOption = new PolygonOptions().points(p)
                            .stroke(new Stroke(2, 0xAA00FF00)).fillColor(0xAAFFFF00);

                    mMapView.getMap().addOverlay(polygonOption);
                } else {
                    showTip("请等待后台为您分配区域");
                }


                // 改变地图状态
                if (lat != null && lng != null) {
                    LatLng bdcenter = new LatLng(Double.parseDouble(lat),
                            Double.parseDouble(lng));
                    MapStatusUpdate msu = MapStatusUpdateFactory
                            .newMapStatus(new MapStatus.Builder().target(bdcenter)
                                    .zoom(15).build());
                    mMapView.getMap().setMapStatus(msu);
                    // 使用动画方式更新地图状态
                    mBaidumap.animateMapStatus(msu);
                }

            } else {
                showTip("范围查询失败");
            }

        }
    }


}
