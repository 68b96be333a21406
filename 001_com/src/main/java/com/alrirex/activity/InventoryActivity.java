/*
 * Shows the agent's stock list. onCreate opens a wait overlay bound to a DataTask and starts the
 * task. The task posts to tAgentOrder/GetGoodsList off the main thread and reads the reply twice:
 * once to check success, then into an InventoryList. onPostExecute hides the overlay and fills the
 * ListView.
 */
package com.alrirex.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.calvobex.jmsht.pangold.adpater.InventoryListAdapter;
import com.calvobex.jmsht.pangold.model.InventoryList;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.util.GsonUtils;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.ToolUtil;

import java.util.HashMap;

/**
 * 库存查询：lists the agent's goods with their stock, from the same goods list that the purchase
 * and offline-sale pickers load.
 */
public class InventoryActivity extends BaseActivity {
	ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shop_inventory);
		listView = (ListView) findViewById(R.id.listView);

		// The wait overlay is shown with this task before the task starts executing.
		DataTask task = new DataTask();
		showWaitTranslate("正在加载库存信息...", task);
		task.execute();
	}

	/** 加载库存列表：the reply {total, rows:[{GoodsID,GoodsName,SaleSpec,Num,HomePic}]} */
	class DataTask extends AsyncTask<String, Integer, InventoryList> {
		@Override
		protected InventoryList doInBackground(String... params) {
			try {
				// An empty parameter map, so the client sends no filter or paging values.
				String response = HttpUtil.doPost(InventoryActivity.this, "tAgentOrder/GetGoodsList", new HashMap<String, String>());
				ActionResult result = ToolUtil.parseResultForPage(response);
				if (result.isSuccess()) {
					return GsonUtils.JsonToBean(response, InventoryList.class);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// null stands for a thrown exception and for an unsuccessful result alike, so
			// onPostExecute shows the same failure tip for both.
			return null;
		}

		@Override
		protected void onPostExecute(InventoryList result) {
			hideWait();
			if (result == null) {
				showTip("加载库存信息失败！");
				return;
			}
			// An empty list still gets an adapter after the tip, so any earlier rows are replaced
			// with nothing.
			if (result.getRows().size() == 0) {
				showTip("没有找到库存信息");
			}
			listView.setAdapter(new InventoryListAdapter(InventoryActivity.this, result));
		}
	}
}
