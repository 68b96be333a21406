/*
 * Shows the home screen, a two-column staggered grid of ad slots with today's income and daily
 * limit above it. Each onResume can start a chain of three requests when Constant.returns is 0.
 * The login request stores the station id. The station-list request then sets the city label and
 * starts the hot-ad request, which fills the grid. LoadAccountTask runs on every resume and
 * refreshes the limit and income labels. Tapping a grid cell opens Questionnaire for that ad. The
 * station id, city, income and limit are left in Constant for the screens that follow.
 */
package com.calvobex.jmsht.pangold.app;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvobex.jmsht.pangold.base.BaseFragmentActivity;
import com.calvobex.jmsht.pangold.comm.Constant;
import com.calvobex.jmsht.pangold.model.GetAllOpenModel;
import com.calvobex.jmsht.pangold.model.LoginModel;
import com.calvobex.jmsht.pangold.model.MainActivityModel;
import com.calvobex.jmsht.pangold.util.AsyncHttpUtil;
import com.calvobex.jmsht.pangold.util.AsyncLoader;
import com.calvobex.jmsht.pangold.util.JsonCallBack;
import com.calvobex.jmsht.pangold.view.pla.internal.PLA_AbsListView;
import com.calvobex.jmsht.pangold.view.pla.internal.PLA_AdapterView;
import com.alrirex.activity.shopActivity.shopAdapter.BeautyAdapter;
import com.alrirex.app.R;
import com.alrirex.model.LoginInfo;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.LoginManager;
import com.alrirex.util.StringUtil;
import com.alrirex.util.SysConstant;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.HeadViewBanner;
import com.alrirex.view.Loading_view;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页
 */
public class MainActivity extends BaseFragmentActivity implements PLA_AdapterView.OnItemClickListener,View.OnClickListener{

	/**
	 * Shared by the grid and xqrequest; getData2 replaces this reference with the parsed list, so
	 * tap indexes match what the adapter shows.
	 */
	List<MainActivityModel> mainActivityModel = new ArrayList<MainActivityModel>();
	private String StationId;
	private String StationID;
	private TextView name1, name2, name3, name4, name5, name6, name7, name8,
			name9, name10, name11, name12;
	private TextView price1, price2, price3, price4, price5, price6, price7,
			price8, price9, price10, price11, price12;
	private ImageView image1, image2, image3, image4, image5, image6, image7,
			image8, image9, image10, image11, image12;
	private TextView money;
	/**
	 * Holds Constant.type from onCreate until updateWithNewLocation replaces it with a geocoded
	 * locality.
	 */
	private String latLongString;
	private HeadViewBanner headview;
	private TextView tjgc,city;
	private ImageView item_image_icon1, item_image_icon2, item_image_icon3,
			item_image_icon4, item_image_icon5, item_image_icon6,
			item_image_icon7, item_image_icon8, item_image_icon9,
			item_image_icon10, item_image_icon11, item_image_icon12;
	private AsyncLoader loader;
	private RecyclerView recycler_view;
	private BeautyAdapter adapter;
	private ImageView imagelb;
	private TextView mDayLimit;


	/**
	 * Only builds the views. Network loading is left to onResume, so it reruns whenever the screen
	 * returns to the foreground.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.anzi_activity_main);
		init();
		money = (TextView) findViewById(R.id.money);
		mDayLimit = (TextView) findViewById(R.id.money_limit);
		headview = (HeadViewBanner) findViewById(R.id.headview);
		headview.init(this, 3);
		tjgc = (TextView) findViewById(R.id.tjgc);
		tjgc.setOnClickListener(this);
		city = (TextView)findViewById(R.id.city);
		imagelb = (ImageView)findViewById(R.id.imagelb);
		imagelb.setOnClickListener(this);
		RelativeLayout head = new RelativeLayout(this);
		head.setLayoutParams(new PLA_AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0));
		latLongString = Constant.type;
		
	}
	
	/**
     * 获取GPS信息
     */
    private void setGPS() {
        //获取系统服务locationManager
        LocationManager locationManager = (LocationManager) this
                .getSystemService(Context.LOCATION_SERVICE);
        //查询条件对象
        Criteria criteria = new Criteria();
        //精度条件:高精度
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        //是否查询海拔，否
        criteria.setAltitudeRequired(false);
        //是否查询方位角，否
        criteria.setBearingRequired(false);
        //是否允许付费，是
        criteria.setCostAllowed(true);
        //电量要求：低
        criteria.setPowerRequirement(Criteria.POWER_LOW);

        //返回最合适的符合条件的provider
        String provider = locationManager.getBestProvider(criteria, true);
        //如果provider不为空
        if (provider != null) {
            //根据最合适的provider获取上次的位置
            Location location = locationManager.getLastKnownLocation(provider);
            //更新位置
            updateWithNewLocation(location);
            //绑定定位监听
            locationManager.requestLocationUpdates(provider, 2000, 10,
                    locationListener);
        } else {
            // When no enabled provider meets the criteria, only this toast runs and no location
            // listener is registered.
            Toast.makeText(getApplicationContext(), "请打开GPS", Toast.LENGTH_SHORT)
                    .show();
        }
    }
	 /**
	  * Sets up the grid with two vertical staggered columns. The adapter starts with the empty
	  * list, so taps before data arrives reach xqrequest with nothing to index.
	  */
	 private void init() {
	        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
	        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,
	                StaggeredGridLayoutManager.VERTICAL);
	        recycler_view.setLayoutManager(layoutManager);
	        recycler_view.setItemAnimator(new DefaultItemAnimator());
	        adapter = new BeautyAdapter(mainActivityModel,MainActivity.this);
	        recycler_view.setAdapter(adapter);
	        // The adapter reports only the cell position, which xqrequest looks up in
	        // mainActivityModel.
	        adapter.setmItemOnclickListener(new BeautyAdapter.ItemOnclickListener() {
	            @Override
	            public void onClickItem(int index) {
					xqrequest(index);
	            }
	        });
	    }
	 
	 /**
	  * An ad id of "0" marks a slot still for rent, and the tap only shows a toast. Otherwise
	  * Questionnaire opens unless isSurvey is "true".
	  */
	 private void xqrequest(int index) {
		    try{
		    	if (mainActivityModel.get(index).getAdvID().equals("0")) {
					Toast.makeText(this, "此广告位正在招租中，请选择其他广告参与。", Toast.LENGTH_SHORT).show();
					return;
		    	}else{
		    		if (!mainActivityModel.get(index).getIsSurvey().equals("true")) {
		    			Intent intent = new Intent();
		    			intent.setClass(this, Questionnaire.class);
		    			intent.putExtra("advId",mainActivityModel.get(index).getAdvID());
		    			startActivity(intent);
		    		}else{
		    			Toast.makeText(getApplicationContext(), "该广告已经参与过调查问卷", Toast.LENGTH_SHORT).show();
		    		}

		    }
		 }catch (Exception e) {
			 // Any exception counts as "page still loading". That covers an index beyond the list
			 // while the grid is empty and a null id or survey flag.
			 Toast.makeText(getApplicationContext(), "请等待页面加载完成", Toast.LENGTH_SHORT).show();
		}
		  
	 }

	/**
     * 位置监听
     */
    private final LocationListener locationListener = new LocationListener() {

        public void onLocationChanged(Location location) {
            updateWithNewLocation(location);
        }

        public void onProviderDisabled(String provider) {
            updateWithNewLocation(null);
        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    /**
     * 更新位置信息
     */
    private void updateWithNewLocation(Location location) {
        // A null location, such as from onProviderDisabled, is geocoded as 0.0, 0.0 rather than
        // skipped.
        double lat = 0.0;
        double lng = 0.0;

        //更新位置信息
        if (location != null) {
            lat = location.getLatitude();
            lng = location.getLongitude();
        }

        //反向地址解析
        Geocoder gc = new Geocoder(this);

        // Stays null if the geocoder throws, and the locality is then left unchanged.
        List<Address> addresses = null;
        try {
            //得到地址列表
            addresses = gc.getFromLocation(lat, lng, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }

        //如果地址列表不为空
        if (addresses != null && addresses.size() > 0) {
            // At most one address is requested, and with several the last locality would win.
            for (int i = 0; i < addresses.size(); i++) {
                Address address = addresses.get(i);

                latLongString = address.getLocality();
            }
        }
    }

	/**
	 * First step of the load chain: posts the saved login name and password with the session and
	 * city. Parse or network failure closes the screen, since nothing after it can run without a
	 * station id.
	 */
	private void getData(String url) {
		
		LoginInfo currentLoginInfo = LoginManager
				.getCurrentLoginInfo(MainActivity.this);

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("DiySessionId", SysConstant.sessionId);
		map.put("Account",currentLoginInfo.getRemeberLoginName());
		map.put("Password", currentLoginInfo.getRemeberLoginPwd());
		map.put("cityName",Constant.local);
		Log.d("dddddddddddd", "getData: dddddddddd"+map.keySet());
		AsyncHttpUtil.getInstance().post(url, map, new JsonCallBack() {
			@Override
			public void onCallBack(JSONObject object) {
				super.onCallBack(object);
				try {
					// The message holds a single object, so it is wrapped in brackets to reuse the
					// list parser, and element 0 is that object.
					List<LoginModel>model0 = LoginModel.getList("["+
					object.getString("message")+"]");
					StationID = model0.get(0).getStationId();
					Constant.StationID = StationID;
					// Both follow-up requests run in parallel. Each depends on the station id
					// having just been written to Constant.StationID.
					getData0(Constant.GetAllOpen);
					getData1(Constant.DayJifen);
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(MainActivity.this, "获取信息失败!", Toast.LENGTH_SHORT).show();
					finish();
				}

			}

			@Override
			public void onError(String error) {
				super.onError(error);
				// The 0 duration equals Toast.LENGTH_SHORT.
				Toast.makeText(MainActivity.this, error, 0).show();
				finish();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	/**
	 * Looks up the display name of the logged-in station among all open stations, then starts the
	 * ad request.
	 */
	private void getData0(String url) {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("DiySessionId", SysConstant.sessionId);

		AsyncHttpUtil.getInstance().post(url, map, new JsonCallBack() {
			@Override
			public void onCallBack(JSONObject object) {
				super.onCallBack(object);
				try {
					List<GetAllOpenModel> model = GetAllOpenModel.getList(object.getString("message"));
					for (int i = 0; i < model.size(); i++) {
						// The first matching station wins. With no match the city label and
						// Constant.city are left as they were.
						if(Constant.StationID.equals(model.get(i).getStationID())){
							city.setText(model.get(i).getStationName()+"站");
							Constant.city = model.get(i).getStationName()+"站";
							break;
						}
					}
					// Runs whether or not a station matched. A JSONException above skips it, so
					// the grid stays empty.
					getData2(Constant.GetHotAdv);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(String error) {
				super.onError(error);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	/**
	 * Constant.returns is 0 on first entry and after the back key here. Questionnaire sets it to 1
	 * on its back key, so returning from there skips the reload while the account task still runs.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(Constant.returns == 0){
			Log.d("TAG-----", "getData");
			getData(Constant.login);
		}
		
		// A new task instance is needed each time because an AsyncTask can execute only once.
		new LoadAccountTask().execute();
	}

	/**
	 * Fetches today's income. A null or empty Daytaojin (as judged by StringUtil) falls back to
	 * "0.00".
	 */
	private void getData1(String url) {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("DiySessionId", SysConstant.sessionId);
		AsyncHttpUtil.getInstance().post(url, map, new JsonCallBack() {
			@Override
			public void onCallBack(JSONObject object) {
				super.onCallBack(object);
				try {
					JSONObject model = new JSONObject(object.getString("message"));
						String money1;
						if(StringUtil.stringNotNull(model.get("Daytaojin").toString())){
							money1 = model.get("Daytaojin").toString();
						}else{
							money1 = "0.00";
						}
						// Writes the same label and Constant field as LoadAccountTask, so
						// whichever response arrives last decides the shown text.
						Constant.Dayjifen = money1;
						money.setText("今日收入 " + money1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(String error) {
				super.onError(error);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	private void initViews() {

	}

	@Override
	public void onItemClick(PLA_AdapterView<?> parent, View view,
							int position, long id) {

	}

	/**
	 * Loads the ad slots for the station and the section in Constant.hy. The loading dialog closes
	 * in every callback, so each outcome dismisses it.
	 */
	private void getData2(String url) {
		final Loading_view loading_view = new Loading_view(MainActivity.this);
		// Showing a dialog on a finishing activity would fail, so it is shown only while the
		// activity is still alive.
		boolean iserror = MainActivity.this.isFinishing();
		if (!iserror) {
			loading_view.show();
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("DiySessionId", SysConstant.sessionId);
		map.put("stationId", StationID);
		map.put("sectionId",Constant.hy);
		Log.e("广告位", "onCallBack: "+map.keySet());
		AsyncHttpUtil.getInstance().post(url, map, new JsonCallBack() {
			@Override
			public void onCallBack(JSONObject object) {
				super.onCallBack(object);
				try {
					Log.e("广告位", "onCallBack: "+object);
					loading_view.dismiss();
					Iterator<String> it = object.keys();
					while (it.hasNext()) {
						String key = it.next();
						String value = object.get(key).toString();
					}
					String message = object.getString("message");
					// A message containing "ListA" is taken as a different response shape and
					// hands off to GoldSquare instead of filling the grid.
					if (message.contains("ListA")) {
						Intent intent = new Intent();
						intent.setClass(MainActivity.this, GoldSquare.class);
						startActivity(intent);
					} else {
						mainActivityModel = MainActivityModel.getList(object.getString("message"));

						// The adapter receives the new list object, because the field now points
						// away from the list it was built with.
						adapter.setBeautyAdapter(mainActivityModel);

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(String error) {
				super.onError(error);
				loading_view.dismiss();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				loading_view.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imagelb:
			Intent intent = new Intent();
			intent.setClass(this, Classification.class);
			startActivity(intent);
			break;

		default:
			break;
		}

	}
	/**
	 * Back on the home screen resets the shared state, so the next entry reloads the chain and
	 * sends section "103" from getData2.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Constant.returns = 0;
			Constant.hy ="103";
		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Gets the daily limit and today's income off the main thread through a blocking HttpUtil post
	 * with no parameters.
	 */
	class LoadAccountTask extends AsyncTask<String, Integer, Map<String, String>> {

		@Override
		protected Map<String, String> doInBackground(String... params) {

			try {
				Map<String, String> param = new HashMap<>();

				String resp = HttpUtil.doPost(MainActivity.this, "App_Home/getOtherAccount", param);

				// Any exception, including a failed parse, ends in a null result, which
				// onPostExecute treats as failure.
				return ToolUtil.parseResult(resp).getMapList();

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Map<String, String> map) {

			// A null or empty map shows zero for both amounts and a failure toast. Otherwise each
			// missing value falls back to "0".
			if (map != null && map.size() > 0) {

					Constant.DayLimit = StringUtil.stringNotNull(map.get("DayLimit")) ? map.get("DayLimit") : "0";
					Constant.Dayjifen = StringUtil.stringNotNull(map.get("Daytaojin")) ? map.get("Daytaojin") : "0";

					mDayLimit.setText("每日限制 ￥" + Constant.DayLimit);
					money.setText("今日收入 ￥" + Constant.Dayjifen);

			}else {

				mDayLimit.setText("每日限制 ￥0.0");
				money.setText("今日收入 ￥0.0");
				Toast.makeText(MainActivity.this, "获取信息失败!", Toast.LENGTH_SHORT).show();
			}

		}
	}
}
