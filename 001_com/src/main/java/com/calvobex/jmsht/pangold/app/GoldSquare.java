/*
 * An activity that hosts three radio tabs over a ViewPager of the GoldFramtA, B and C fragments.
 * On every resume it posts two requests through AsyncHttpUtil. getData1 loads the value shown in
 * money and caches it in Constant.evcode. getData loads a JSON message whose ListA, ListB and
 * ListC strings go into Constant, and intFragments then builds the pager. The tabs and the pager
 * keep each other in step and store the selected index in Constant.CurrentItem, which the next
 * rebuild restores. The back key and a tap on lly both set Constant.returns to 1.
 */
package com.calvobex.jmsht.pangold.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calvobex.jmsht.pangold.adpater.MyFragmentPagerAdapter;
import com.calvobex.jmsht.pangold.comm.Constant;
import com.calvobex.jmsht.pangold.util.AsyncHttpUtil;
import com.calvobex.jmsht.pangold.util.JsonCallBack;
import com.alrirex.app.R;
import com.alrirex.util.SysConstant;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GoldSquare extends FragmentActivity implements View.OnClickListener {
	private RadioGroup radioGroup;
	private RadioButton radiobtn1, radiobtn2, radiobtn3;
	private TextView city;
	private TextView money;
	private ViewPager vp;
	private ImageView imagefl;
	private LinearLayout lly;
	private ArrayList<Fragment> fragmentList;
	/**
	 * The order fixes the tab index: entry i matches pager page i and fragment A, B or C.
	 */
	private int[] radioGroupButtonId = { R.id.radio_cash, R.id.radio_new,
			R.id.radio_recommend };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.anzi_goldsquare_layout);
		// The checked-change listener turns the page only once vp is assigned in intFragments,
		// after the first list response arrives.
		initRadioButton();
		// Shows the cached Constant.evcode until the getData1 response replaces it.
		money = (TextView) findViewById(R.id.money);
		money.setText(Constant.evcode);
		lly = (LinearLayout) findViewById(R.id.lly);
		lly.setOnClickListener(this);
		city = (TextView) findViewById(R.id.city);
		city.setText(Constant.city + "");

	}

	/**
	 * 请求数据并初始化fragment
	 */
	private void getData(String path) {
		// The request carries the session id, the station and the section taken from shared
		// constants.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("DiySessionId", SysConstant.sessionId);
		map.put("stationId", Constant.StationID);
		map.put("sectionId", Constant.hy);
		AsyncHttpUtil.getInstance().post(path, map, new JsonCallBack() {
			@Override
			public void onCallBack(JSONObject json) {
				super.onCallBack(json);
				String ja;
				try {
					// "message" holds a JSON string that intFragments parses again. A
					// JSONException at either step is only printed, and the pager is then left
					// unbuilt.
					ja = json.getString("message");
					Log.d("test", "ja---" + ja);
					intFragments(ja);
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
	 * Each call builds a new fragment list and a new adapter, so every onResume response rebuilds
	 * the pager. The Constant list strings are assigned before the fragments are created, because
	 * the fragments read those statics in onCreateView.
	 */
	private void intFragments(String ja) throws JSONException {
		fragmentList = new ArrayList<Fragment>();
		vp = (ViewPager) this.findViewById(R.id.vp);
		// With three pages, a limit of 3 keeps each page's view alive once created, so swiping
		// does not rerun onCreateView.
		vp.setOffscreenPageLimit(3);
		JSONObject jj = new JSONObject(ja);
		Constant.lista = jj.getString("ListA");
		Constant.listb = jj.getString("ListB");
		Constant.listc = jj.getString("ListC");
		GoldFramtA cdf = GoldFramtA.newInstance(Constant.lista);
		GoldFramtB sdf = GoldFramtB.newInstance(Constant.listb);
		GoldFramtC ddf = GoldFramtC.newInstance(Constant.listc);
		fragmentList.add(cdf);
		fragmentList.add(sdf);
		fragmentList.add(ddf);
		MyFragmentPagerAdapter myfragment = new MyFragmentPagerAdapter(
				this.getSupportFragmentManager(), fragmentList);
		myfragment.notifyDataSetChanged();
		vp.setAdapter(myfragment);
		// Restores the remembered tab; the page listener is attached only afterwards, so this jump
		// does not reach onPageSelected.
		vp.setCurrentItem(Constant.CurrentItem);
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Checks the matching button only when it differs. The resulting onCheckedChanged
				// then finds vp already on that page and skips setCurrentItem, so the two
				// listeners do not loop. This relies on the buttons being the group's first
				// children in page order.
				if (getIndexByid(radioGroup.getCheckedRadioButtonId()) != arg0) {
					((RadioButton) radioGroup.getChildAt(arg0)).setChecked(true);
					Constant.CurrentItem = getIndexByid(radioGroup
							.getCheckedRadioButtonId());
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	private void initRadioButton() {
		radioGroup = (RadioGroup) this.findViewById(R.id.hot_radio);
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Remembers the tab for the next rebuild, also when it is chosen by a tap.
						Constant.CurrentItem = getIndexByid(checkedId);
						if (vp != null && vp.getCurrentItem() != getIndexByid(checkedId)) {
							vp.setCurrentItem(getIndexByid(checkedId));
						}
						// Sets all three labels to black, then turns only the checked one white.
						radiobtn1.setTextColor(getResources().getColor(
								R.color.black));
						radiobtn2.setTextColor(getResources().getColor(
								R.color.black));
						radiobtn3.setTextColor(getResources().getColor(
								R.color.black));

						switch (checkedId) {
						case R.id.radio_cash:
							radiobtn1.setTextColor(getResources().getColor(
									R.color.white));
							break;
						case R.id.radio_new:
							radiobtn2.setTextColor(getResources().getColor(
									R.color.white));
							break;
						case R.id.radio_recommend:
							radiobtn3.setTextColor(getResources().getColor(
									R.color.white));
							break;
						}
					}
				});
		radiobtn1 = (RadioButton) findViewById(R.id.radio_cash);
		radiobtn2 = (RadioButton) findViewById(R.id.radio_new);
		radiobtn3 = (RadioButton) findViewById(R.id.radio_recommend);

	}

	/**
	 * Linear search over radioGroupButtonId; any id not in the array, such as -1 when nothing is
	 * checked, returns -1.
	 */
	public int getIndexByid(int id) {
		for (int i = 0; i < radioGroupButtonId.length; i++)
			if (radioGroupButtonId[i] == id)
				return i;
		return -1;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// imagefl closes the activity, while lly only sets the shared returns flag and leaves the
		// screen open.
		case R.id.imagefl:
			finish();
			break;
		case R.id.lly:
			Constant.returns = 1;
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both requests run on each resume, not just at creation, so coming back refreshes the
		// balance and rebuilds the pages.
		getData1(Constant.ShowEv);
		getData(Constant.GetHotAdv);
		imagefl = (ImageView) this.findViewById(R.id.imagefl);
		imagefl.setOnClickListener(this);
		try {
			// Looks up a drawable named "nav" plus Constant.type by reflection on R.drawable; for
			// example, type "2" looks for nav2. A missing field is printed and the image stays
			// unchanged.
			if (Constant.type != null
					&& !"".equals(Constant.type)) {
				String ids = Constant.type;
					Field field = R.drawable.class.getDeclaredField("nav"
							+ ids);
					// The static int field is read as a boxed value and parsed back from its text
					// to get the resource id.
					int drawableid = Integer.parseInt(field.get(null)
							.toString());
					if (drawableid != 0) {
						Bitmap bit = BitmapFactory.decodeResource(
								this.getResources(), drawableid);
						imagefl.setImageBitmap(bit);
					}
			}
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (java.lang.IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	private void getData1(String path) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("DiySessionId", SysConstant.sessionId);
		AsyncHttpUtil.getInstance().post(path, map, new JsonCallBack() {
			@Override
			public void onCallBack(JSONObject json) {
				super.onCallBack(json);
				String ja;
				try {
					ja = json.getString("message");
					Constant.evcode = ja + "";
					money.setText(Constant.evcode);
				} catch (JSONException e) {
					// On a parse failure, 0.00 is shown but Constant.evcode keeps its old value.
					money.setText("0.00");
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
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Acts only on ACTION_DOWN. Returning true consumes the key, so the default back handling
		// does not run as well.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			Constant.returns = 1;
			finish();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
