/*
 * Lets the user pick a phone number from two grids: a recommended list that loads once and a full
 * list that can be filtered by a search keyword. onCreate starts both background loads, and each
 * load's onPostExecute builds or refreshes its grid. A tap in either grid clears the marked item
 * in the other grid and stores that row's "Phone" value in the shared phone field. toFoere returns
 * that value to the caller as extra "phone" with result code 100 and closes the screen.
 */
package com.alrirex.activity.user.experience;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.user.adapter.PhoenAdapter;
import com.alrirex.activity.user.adapter.PhoenallAdapter;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhoneNumActivity extends BaseActivity {

	private Context context;
	@BindView(R.id.mGvtuijian)
	MyGridView mGvtuijian;
	@BindView(R.id.mGvAll)
	MyGridView mGvAll;
	@BindView(R.id.mEtseach)
	EditText mEtseach;

	private List<Map<String, String>> list;
	private List<Map<String, String>> listall;
	private PhoenAdapter adapter;
	private PhoenallAdapter adapterall;
	/**
	 * Holds the current choice. It starts empty, takes the first recommended number when that list
	 * loads, and is then overwritten by each tap in either grid.
	 */
	private String phone = "";
	/**
	 * Sent with every full-list request. It stays empty until toSeach copies the search box into
	 * it.
	 */
	private String keyword = "";
	private boolean flag = false;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_num);
		ButterKnife.bind(this);

		context = this;

		list = new ArrayList<Map<String, String>>();
		listall = new ArrayList<Map<String, String>>();
		showWaitDialog("正在加载...");
		// Both requests run at once, and each onPostExecute calls hideWait, so the first one to
		// finish closes the wait dialog.
		new Getlist().execute();
		new Getlistall().execute();

	}

	/**
	 * The first call creates the adapter over list. Later calls only notify it, because the
	 * adapter keeps the same list object. The click listener is set again on every call.
	 */
	private void setAdapter() {

		if (adapter == null) {
			adapter = new PhoenAdapter(context, list);
			mGvtuijian.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}

		mGvtuijian.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Passing -1 to the other grid's adapter before marking this position keeps one
				// selection across both grids.
				if (adapterall != null) {
					adapterall.clickitem(-1);
					adapterall.notifyDataSetChanged();
				}
				adapter.clickitem(position);
				phone = list.get(position).get("Phone");
				adapter.notifyDataSetChanged();
			}
		});

	}

	private void setAdapterall() {

		if (adapterall == null) {
			adapterall = new PhoenallAdapter(context, listall);
			mGvAll.setAdapter(adapterall);
		} else {
			adapterall.notifyDataSetChanged();
		}

		mGvAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (adapter != null) {
					adapter.clickitem(-1);
					adapter.notifyDataSetChanged();
				}
				adapterall.clickitem(position);
				phone = listall.get(position).get("Phone");
				adapterall.notifyDataSetChanged();
			}
		});

	}

	public void toFoere(View view) {
		Intent intent = new Intent();
		intent.putExtra("phone", phone);
		setResult(100, intent);

		finish();
	}

	/**
	 * Each search starts a new full-list load with the current box text. An empty box sends an
	 * empty keyword.
	 */
	public void toSeach(View view) {
		keyword = mEtseach.getText().toString();
		new Getlistall().execute();
	}

	class Getlist extends com.alrirex.thread.task.AsyncTask {
		@Override
		public String doInBackground(String... params) {
			try {
				Map<String, String> map = new HashMap<String, String>();
				String resultTmp = HttpUtil.doPost(context, "ExpBar/GetRecommendList", map);
				ActionResult result = ToolUtil.parseResult(resultTmp);
				if (result.isSuccess()) {
					// Getlist is executed only from onCreate, so appending to list here does not
					// add the recommendations twice.
					list.addAll(result.getResultList());
					if (list.size() > 0) {
						// The first recommended number becomes the default, so toFoere returns a
						// number even if nothing was tapped.
						phone = list.get(0).get("Phone");
					}
					return "success";
				} else {
					return result.getMessage();
				}
			} catch (Exception e) {

			}
			// Any exception, whether network, parsing or a null result, falls through to this
			// generic error text.
			return "加载错误";
		}

		@Override
		protected void onPostExecute(String result) {
			hideWait();
			if (result == "success") {
				// The grid is built on both branches, so it appears even when loading fails, and
				// the failure message is shown as a tip.
				setAdapter();
			} else {
				setAdapter();
				showTip(result);
			}
		}
	}

	class Getlistall extends com.alrirex.thread.task.AsyncTask {
		private List<Map<String, String>> fetched = new ArrayList<Map<String, String>>();

		@Override
		public String doInBackground(String... params) {
			try {
				// Results are gathered here and swapped into the grid's list on the UI thread, so
				// that each search replaces the earlier results.
				Map<String, String> map = new HashMap<String, String>();
				map.put("keyword", keyword);
				String resultTmp = HttpUtil.doPost(context, "ExpBar/GetPhoneList", map);
				ActionResult result = ToolUtil.parseResult(resultTmp);
				if (result.isSuccess()) {
					fetched.addAll(result.getResultList());
					return "success";
				} else {
					return result.getMessage();
				}
			} catch (Exception e) {

			}
			return "加载错误";
		}

		@Override
		protected void onPostExecute(String result) {
			hideWait();
			// On failure fetched stays empty, so the full grid is cleared rather than keeping
			// results from an earlier search.
			listall.clear();
			listall.addAll(fetched);
			if (result == "success") {
				setAdapterall();
			} else {
				setAdapterall();
				showTip(result);
			}
		}
	}
}
