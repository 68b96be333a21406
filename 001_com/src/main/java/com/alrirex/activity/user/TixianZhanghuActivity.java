/*
 * Lists the user's withdrawal accounts fetched from "My_Account/GetWithdrawalsAccountList" and
 * lets the user pick one, delete one with a long press, or mark one as default. All rows live in
 * dataList, which the adapter and three AsyncTask subclasses share. Each task posts to the server
 * in doInBackground, then in onPostExecute, on the UI thread, hides the wait indicator and updates
 * dataList or reloads it. Deleting reloads the whole list from the server, while setting a default
 * edits the rows in place and sends the "refresh_account_success" broadcast. A child activity that
 * returns RESULT_OK also triggers a reload.
 */
package com.alrirex.activity.user;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.user.delivery.DeliveryAddressAddActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TixianZhanghuActivity extends BaseActivity {

	private TextView tvtitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tixian_zhanghu);
		listView = (ListView) findViewById(R.id.listView);

		tvtitle = findViewById(R.id.title);
		tvtitle.setText("选择支付宝");
		// Each row map's "MemberName" and "Account" values fill the name and txtAccount views of
		// the row layout; getView is overridden to attach the row's listeners.
		adapter = new SimpleAdapter(this, dataList,
				R.layout.tixian_account_list_render, new String[]{"MemberName", "Account"}, new int[]{R.id.name, R.id.txtAccount}) {

			@Override
			public View getView(final int position, View convertView,
                    ViewGroup parent) {
				// Listeners are set again on every call because list rows are recycled, so each
				// listener uses the position the view was last bound to.
				final View view = super.getView(position, convertView, parent);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent data = new Intent();
						data.putExtra("Account", dataList.get(position).get("Account"));
						data.putExtra("MemberName", dataList.get(position).get("MemberName"));
						// The caller must check for result code 208, not RESULT_OK. The chosen
						// account travels in the "Account" and "MemberName" extras.
						TixianZhanghuActivity.this.setResult(208, data);
						TixianZhanghuActivity.this.finish();

					}
				});
				view.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						// The dialog has one option, and itemClick ignores which, so any pick
						// deletes this row's account.
						List<Map<String, String>> options = new ArrayList<>();
						Map<String, String> opt1 = new HashMap<>();
						opt1.put("key", "删除");
						options.add(opt1);
						showSelectDialog(null, "key", options, "", true, new OnSelectListener() {
							@Override
							public void itemClick(int which, String value) {
								Map<String, String> dataMap = dataList.get(position);
								DeleteTask deleteTask = new DeleteTask();
								// The wait indicator shown here is hidden in
								// DeleteTask.onPostExecute, on both success and failure.
								showWaitTranslate("正在删除提现账号...", deleteTask);
								deleteTask.execute(dataMap.get("Account"));
							}
						});
						return true;
					}
				});

				view.findViewById(R.id.contentNoDefault).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SetDefaultTask task = new SetDefaultTask();
						showWaitTranslate("正在设置默认账号...", task);

						task.execute(dataList.get(position).get("Account"));
					}
				});
				// Exactly one of contentDefault and contentNoDefault is visible: an IsDefault of
				// "1" shows contentDefault, and any other value shows contentNoDefault; every row
				// must carry an IsDefault value.
				int k = dataList.get(position).get("IsDefault").equals("1") ? View.VISIBLE : View.GONE;
				view.findViewById(R.id.contentDefault).setVisibility(k);

				k = dataList.get(position).get("IsDefault").equals("1") ? View.GONE : View.VISIBLE;
				view.findViewById(R.id.contentNoDefault).setVisibility(k);
				return view;
			}
		};
		listView.setAdapter(adapter);
		DataTask dataTask = new DataTask();
		showWaitTranslate("正在加载提现账户...", dataTask);
		dataTask.execute();
	}

	/**
	 * Opens the add-account screen with request code 100; onActivityResult reloads the list when
	 * that screen returns RESULT_OK.
	 */
	public void toAccountAdd(View v) {
		Intent intent = new Intent(this, AddNewTixianAccountActivity.class);

		startActivityForResult(intent, 100);
	}

	ListView listView = null;
	SimpleAdapter adapter = null;
	/**
	 * The adapter holds this same list reference, so it must be changed in place (clear, addAll,
	 * put) rather than reassigned, or the adapter would keep showing the old rows.
	 */
	List<Map<String, String>> dataList = new ArrayList<>();

	/**
	 * Copies every key of the chosen row into the intent as a string extra, alongside the fixed
	 * "option" and "mNewOrOldAddress" extras.
	 */
	public void toDeliveryEdit(int position) {
		Intent intent = new Intent(this, DeliveryAddressAddActivity.class);
		intent.putExtra("option", "edit");
		intent.putExtra("mNewOrOldAddress", "0");
		Map<String, String> map = dataList.get(position);
		for(String key : map.keySet()){
			intent.putExtra(key, map.get(key));
		}
		startActivityForResult(intent, 100);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked, so any child activity finishing with RESULT_OK reloads
		// the list.
		if (resultCode == RESULT_OK) {// 编辑，新增地址成功返回
			DataTask dataTask = new DataTask();
			showWaitTranslate("正在更新提现账户...", dataTask);
			dataTask.execute();
		}
	}

	/**
	 * Posts an empty parameter map and returns the parsed row list, or null when the server
	 * reports failure or any exception is thrown.
	 */
	class DataTask extends AsyncTask<String, Integer, List<Map<String, String>>> {

		@Override
		protected List<Map<String, String>> doInBackground(String... params) {
			try {
				HashMap<String, String> map = new HashMap<>();
				ActionResult result = ToolUtil.parseResultForPage(
						HttpUtil.doPost(TixianZhanghuActivity.this, "My_Account/GetWithdrawalsAccountList", map));
				if (result.isSuccess()) {

					return result.getResultList();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<Map<String, String>> result) {
			hideWait();
			// A failed response leaves the rows already shown in place.
			if (result != null) {
				dataList.clear();
				dataList.addAll(result);
				adapter.notifyDataSetChanged();
			}
		}

	}

	class SetDefaultTask extends AsyncTask<String, Integer, String> {

		/**
		 * Set in doInBackground only on success and read in onPostExecute, which AsyncTask runs
		 * after doInBackground has finished.
		 */
		private String account;

		@Override
		protected String doInBackground(String... ids) {
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("Account", ids[0]);
				// Both this task and DeleteTask send the fixed PayType "ALI" together with the
				// account string.
				params.put("PayType", "ALI");
				ActionResult result = ToolUtil.parseResult(HttpUtil.doPost(TixianZhanghuActivity.this,
						"My_Account/SetWithdrawalsAccount", params));
				if (result.isSuccess()) {
					account = ids[0];

					return "success";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Returns a non-null string on failure, so the equals call in onPostExecute always has
			// a receiver.
			return "false";
		}

		@Override
		protected void onPostExecute(String result) {
			hideWait();
			
			if (result.equals("success")) {
				showTip("默认账号设置成功");
				// Updates the local rows instead of reloading, on the UI thread. The matching
				// account becomes "1" and every other row "0".
				for (int i = 0; i < dataList.size(); i++) {
					Map<String, String> map = dataList.get(i);
					map.put("IsDefault", "0");
					if (map.get("Account").equals(account)) {
						map.put("IsDefault", "1");
					}
				}
				adapter.notifyDataSetChanged();
				Intent intent = new Intent("refresh_account_success");
				sendBroadcast(intent);
			} else {
				showTip("默认账号设置失败");
			}
		}

	}

	/**
	 * Returns "success" when the server accepts the deletion; otherwise it returns null, which
	 * onPostExecute treats as a failure.
	 */
	class DeleteTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... account) {
			try {
				Map<String, String> params = new HashMap<>();
				params.put("Account", account[0]);
				params.put("PayType", "ALI");
				ActionResult result = ToolUtil.parseResult(HttpUtil.doPost(TixianZhanghuActivity.this,
						"My_Account/DelWithdrawalsAccount", params));
				if (result.isSuccess()) {

					return "success";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			hideWait();
			if (result != null && result.equals("success")) {
				showTip("删除成功！");
				// After a deletion the list is fetched again from the server rather than removing
				// the row locally.
				DataTask dataTask = new DataTask();
				showWaitTranslate("正在更新数据...", dataTask);
				dataTask.execute();
			} else {
				showTip("删除失败！");
			}
		}

	}
}
