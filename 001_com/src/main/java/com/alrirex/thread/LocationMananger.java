/*
 * Obtains the device position through the Baidu location SDK and turns each fix into an address by
 * reverse geocoding. startLocation, called from run or directly, starts a LocationClient that
 * reports to myListener; each fix stores lat and lng and asks the GeoCoder set up in the
 * constructor for an address. The geocoder callback combines lat, lng and the address parts into
 * one map, saves it as JSON under "data_location" and passes it to onLocationListener inside a
 * successful ActionResult. stopLocation ends both the client and the geocoder.
 */
package com.alrirex.thread;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.alrirex.model.ActionResult;
import com.alrirex.util.DataUtil;
import com.alrirex.util.ToolUtil;

import java.util.HashMap;
import java.util.Map;

public class LocationMananger extends Thread {
    public MyLocationListenner myListener = new MyLocationListenner();
    LocationClient mLocClient;
    boolean isFirstLoc = true; // 是否首次定位

    BitmapDescriptor mCurrentMarker;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    Activity baseActivity = null;
    GeoCoder mSearch = null;    // 搜索模块

    String province;
    String city;
    String dis;
    String street;
    String lat;
    String lng;

    OnLocationListener onLocationListener;

    public LocationMananger(Activity baseActivity, OnLocationListener onLocationListener) {
        this.baseActivity = baseActivity;
        this.onLocationListener = onLocationListener;
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult arg0) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // Results without address details are dropped, so neither storage nor the listener
                // is updated for fixes that did not resolve to an address.
                ReverseGeoCodeResult.AddressComponent component = result.getAddressDetail();
                if (component == null)
                    return;
                province = component.province;//省
                city = component.city;//市
                dis = component.district;//区/县
                street = component.street;//街道

                Map<String, String> data = new HashMap<String, String>();
                data.put("lat", lat);
                data.put("lng", lng);
                data.put("province", province);
                data.put("city", city);
                data.put("dis", dis);
                data.put("street", street);
                // A failure to save is only printed, and the listener is still notified with the
                // same map.
                try {
                    DataUtil.putString(baseActivity, "data_location", ToolUtil.mapToJson(data));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // A null listener still lets the location be saved to storage.
                if (onLocationListener != null) {
                    ActionResult actionResult = new ActionResult();
                    actionResult.setSuccess(true);
                    actionResult.setMapList(data);
                    onLocationListener.onComplete(actionResult);
                }
            }

        });
    }

    @Override
    public void run() {
        startLocation();
    }

    public LocationMananger startLocation() {
        mLocClient = new LocationClient(
                baseActivity.getApplicationContext());
        mLocClient.registerLocationListener(myListener); // 注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型

        // Asks for a fix every 1000 ms, so while the client runs, the reverse geocoder and the
        // listener can fire about once a second.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
        return this;
    }

    /**
     * Stops the location client and destroys the geocoder, so that no more fixes or results reach
     * the activity. Its owner calls this when it is destroyed.
     */
    public void stopLocation() {
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(myListener);
            mLocClient.stop();
        }
        mSearch.destroy();
    }

    /**
     * Builds the Handler on the calling thread and, after delay milliseconds, calls
     * Thread.start(), which runs startLocation on this thread; the calling thread needs a looper
     * for the delayed message to be delivered.
     */
    public void start(int delay) {
        Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                start();
            }
        };
        handler.sendEmptyMessageDelayed(0, delay);
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix is ignored, leaving the previous lat and lng in place.
            if (location == null)
                return;

            lat = location.getLatitude() + "";
            lng = location.getLongitude() + "";
            //解码
            mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                    .location(new LatLng(location.getLatitude(), location.getLongitude())));
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    public interface OnLocationListener {
        void onComplete(ActionResult actionResult);
    }
}
