/*
 * Loads the shop's category data once in the background, keeps it in the static
 * mClassFiyTotalInfo, and shows the recommendation fragment for the stored position mPosition.
 * Once loading finishes, a side list is filled with at most as many categories as there are
 * navigation labels. Tapping a row stores the new position, refreshes the list and replaces the
 * fragment with one built for that label. setData must run before the adapter is built, because
 * the adapter takes its rows from the info that setData fills in.
 */
package com.alrirex.activity.shopActivity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alrirex.activity.app.model.AdvertList;
import com.alrirex.activity.app.model.CategoryList;
import com.alrirex.activity.app.model.ClassFiyTotalInfo;
import com.alrirex.activity.app.model.HotCategoryList;
import com.alrirex.activity.shopActivity.shopAdapter.MShopClassfiyAdapter;
import com.alrirex.activity.shopActivity.shopFragment.MRecommandFragment;
import com.alrirex.app.R;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.SysConstant;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.PopupMenu;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 商城-类目列表
 */
public class MShopClassfiyMainActivity extends FragmentActivity implements AdapterView.OnItemClickListener{
	/**
	 * Static, so it keeps its value when the activity is created again in the same process;
	 * setData reads it to pick the first fragment.
	 */
	public static int mPosition = 0;// 当前选中的类目位置
	/**
	 * Set to null by setData when parsing fails, and onPostExecute checks for null before building
	 * the adapter.
	 */
	public static ClassFiyTotalInfo mClassFiyTotalInfo;// 类目
	/**
	 * Indexed by list position in both onItemClick and setData, so a position must stay below its
	 * 13 entries; onPostExecute limits the list to this length.
	 */
	private String[] NavigationStrs = { "为你推荐", "时裳坊", "美食街", "温馨居", "名车行",
			"精品廊", "康乐馆", "创业园", "养生苑", "财富宫", "悠游斋", "便民亭", "惠农管" };

	private ListView mMenuNavigationListView;
	private PopupMenu popupMenu;
	private MShopClassfiyAdapter adapter;
	private TextView tvMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.save_money_classfiy);
		((TextView) findViewById(R.id.back))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		mMenuNavigationListView = (ListView) findViewById(R.id.menu_nativgation);
		tvMessage= (TextView) findViewById(R.id.tipMessage);
		// The list gets its adapter and click listener only after this task finishes.
		new GetChildClassListTask().execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		mPosition = position;
		adapter.notifyDataSetChanged();
		Fragment mFragment = new MRecommandFragment();
		FragmentManager mFragmentManager = getSupportFragmentManager();
		FragmentTransaction mTransaction = mFragmentManager.beginTransaction();
		mTransaction.replace(R.id.fragment_container, mFragment);
		Bundle bundle = new Bundle();
		// The key comes from the fragment's TAG array at the same index as the label, e.g.
		// position 2 stores "美食街" under TAG[2].
		bundle.putString(MRecommandFragment.TAG[position],
				NavigationStrs[position]);
		bundle.putSerializable("mClassFiyTotalInfo", mClassFiyTotalInfo);
		mFragment.setArguments(bundle);
		// A plain commit is enough here because a tap only happens while the activity is in the
		// foreground.
		mTransaction.commit();
	}

	public void toGoodsSearch(View view) {
		Intent intent = new Intent(MShopClassfiyMainActivity.this,
				SearchGoodsActivity.class);
		startActivity(intent);
	}

	/**
	 * 解析类目数据并显示当前选中的类目页
	 */
	private void setData(String result) {
		try {
			JSONObject mJsonObject = new JSONObject(result);
			// Assigned before the getString calls. If a key is missing, the JSONException handler
			// sets it back to null for onPostExecute.
			mClassFiyTotalInfo = new ClassFiyTotalInfo();
			// 类目题目列表
			mClassFiyTotalInfo.setCategoryList(CategoryList.getList(mJsonObject
					.getString("CategoryList")));
			// 子类目 展示可点击的
			mClassFiyTotalInfo.setHotCategoryList(HotCategoryList
					.getList(mJsonObject.getString("HotCategoryList")));
			// 广告
			mClassFiyTotalInfo.setAdvertList(AdvertList.getList(mJsonObject
					.getString("AdvertList")));

			// The first fragment uses the stored mPosition: 0 on first launch, or the row last
			// tapped while the process lived.
			Fragment mFragment = new MRecommandFragment();
			FragmentManager mFragmentManager = getSupportFragmentManager();
			FragmentTransaction mTransaction = mFragmentManager.beginTransaction();
			mTransaction.replace(R.id.fragment_container, mFragment);
			Bundle bundle = new Bundle();
			bundle.putString(MRecommandFragment.TAG[mPosition],
					NavigationStrs[mPosition]);
			bundle.putSerializable("mClassFiyTotalInfo", mClassFiyTotalInfo);
			mFragment.setArguments(bundle);
			// Runs from onPostExecute, which may come after the activity has saved its state; a
			// plain commit would throw IllegalStateException then.
			mTransaction.commitAllowingStateLoss();
		} catch (JSONException e) {
			e.printStackTrace();
			mClassFiyTotalInfo = null;
		}
	}

	/**
	 * 获得类目列表
	 */
	class GetChildClassListTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				// The session id is filled lazily from the device id and shared through
				// SysConstant with other screens.
				if (SysConstant.sessionId == null) {
					SysConstant.sessionId = ToolUtil
							.getDeviceId(MShopClassfiyMainActivity.this);
				}
				String url = "Index/GetClassRecommend?DiySessionId="
						+ SysConstant.sessionId;

				String doGet = HttpUtil.doGet(MShopClassfiyMainActivity.this,
						url);

				Map<String, Object> obj = ToolUtil.jsonToMap(doGet);
				// A response that has a "success" key counts as a failure; only a body without
				// that key is passed on as data.
				String succ = obj.get("success")==null?null:obj.get("success").toString();
				if (null == succ) {

					return doGet;
				} else {
					return "err";
				}

			} catch (Exception e) {
                e.printStackTrace();
				// Network, parsing and any other exception all end in the same "err" sentinel.
				return "err";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			if (result.equalsIgnoreCase("err")) {
				Toast.makeText(MShopClassfiyMainActivity.this, "获取信息失败",
						Toast.LENGTH_SHORT).show();
			} else {
				setData(result);
				// Skipped when setData hit a JSONException and reset the info to null.
				if (null != mClassFiyTotalInfo) {

					adapter = new MShopClassfiyAdapter(
							MShopClassfiyMainActivity.this,
							mClassFiyTotalInfo.getCategoryList().subList(0, Math.min(mClassFiyTotalInfo.getCategoryList().size(), NavigationStrs.length)));
				}
				mMenuNavigationListView.setAdapter(adapter);
				mMenuNavigationListView
						.setOnItemClickListener(MShopClassfiyMainActivity.this);
			}
		}

	}
}
