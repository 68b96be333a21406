/*
 * Sets up the app-wide services once per process in onCreate and hands them out. The static Volley
 * queue is what VolleyRequest adds to, and the video cache proxy is built lazily. The location
 * client's listener first stores the latest coordinates in SysConstant, then passes a LocationInfo
 * to whichever callback was set last. A screen must call setLocationCallBack before starting
 * mLocationClient to get a result; coordinates are recorded even when no callback is set.
 */
package com.alrirex.activity;

import android.app.Application;
import android.content.Context;

import com.alrirex.model.LocationInfo;
import com.alrirex.service.MyPushIntentService;
import com.alrirex.util.SysConstant;
import com.alrirex.view.addressselector.global.AddressDatabaseHolder;
import com.alrirex.view.banner.UIUtils;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.danikula.videocache.HttpProxyCacheServer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.umeng.message.PushAgent;

/**
 * The manifest's application class: holds the app-wide Volley queue, the Baidu location client
 * that screens start, the video cache proxy and the flags that screens share; sets up the image
 * loader and the region database.
 */
public class ALRIREXApplication extends Application {

	/**
	 * Public static flag for screens to share; this class never reads or writes it.
	 */
	public static boolean flag = false;

	/**
	 * Assigned in onCreate, so getHttpQueue returns null only if it is called before the
	 * application has been created.
	 */
	private static RequestQueue httpQueue;

	// 百度定位，界面设置回调后调用 start()
	public LocationClient mLocationClient;

	/**
	 * Only one callback is held: a new one replaces the previous, and it stays until replaced.
	 */
	private LocationCallBack locationCallBack;

	// 视频缓存代理
	private HttpProxyCacheServer proxy;

	@Override
	public void onCreate() {
		super.onCreate();
		UIUtils.init(this);
		// The queue must exist before any VolleyRequest call, because those add to it without a
		// null check.
		httpQueue = Volley.newRequestQueue(getApplicationContext());
		// 地区数据库（省、市、区、街道）
		FlowManager.init(this);
		// FlowManager.init has to run first; the address module is registered only after the
		// manager is set up.
		FlowManager.initModule(AddressDatabaseHolder.class);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		mLocationClient = new LocationClient(getApplicationContext());
		// The listener is registered once here; calling start() on the client is left to each
		// screen.
		mLocationClient.registerLocationListener(new MyLocationListener());
		// 友盟推送：消息交给自己的服务处理
		PushAgent.getInstance(this).setPushIntentServiceClass(MyPushIntentService.class);
	}

	public static RequestQueue getHttpQueue() {
		return httpQueue;
	}

	public void setLocationCallBack(LocationCallBack locationCallBack) {
		this.locationCallBack = locationCallBack;
	}

	/**
	 * Builds the proxy on the first call and reuses it after that; any Context works because it is
	 * resolved to the application instance.
	 */
	public static HttpProxyCacheServer getProxy(Context context) {
		ALRIREXApplication app = (ALRIREXApplication) context.getApplicationContext();
		if (app.proxy == null) {
			app.proxy = new HttpProxyCacheServer(app);
		}
		return app.proxy;
	}

	/**
	 * 定位完成回调
	 */
	public interface LocationCallBack {
		void onComplete(LocationInfo locationInfo);
	}

	/**
	 * 定位SDK监听函数：记下当前经纬度，把定位结果交给当前回调
	 */
	class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix is dropped and the stored coordinates keep their previous values.
			if (location == null) {
				return;
			}
			// Stored before the callback check, so SysConstant stays current even when no screen
			// is listening.
			SysConstant.currentLat = location.getLatitude();
			SysConstant.currentLng = location.getLongitude();
			if (locationCallBack == null) {
				return;
			}
			LocationInfo info = new LocationInfo();
			// Converted to text by string concatenation, e.g. a latitude of 31.2 becomes "31.2".
			info.setLat(location.getLatitude() + "");
			info.setLng(location.getLongitude() + "");
			info.setProvince(location.getProvince());
			info.setCity(location.getCity());
			info.setDis(location.getDistrict());
			info.setStreet(location.getStreet());
			locationCallBack.onComplete(info);
		}

		/**
		 * Empty; point-of-interest results are ignored.
		 */
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
}
