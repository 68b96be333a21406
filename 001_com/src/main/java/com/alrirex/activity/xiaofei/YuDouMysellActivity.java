/*
 * Shows the user's sell orders from "My_CEB/GetMyOrderList" in pages of ten with pull-to-refresh,
 * and lets a row be withdrawn through "My_CEB/OrderStop". GetMyOrderList advances the shared page
 * counter on the UI thread in onPreExecute, sends a snapshot of it, and steps it back in
 * onPostExecute if no rows were loaded. onRefresh cancels the tracked task, clears the list and
 * loads from page 1. Orderstopss runs OrderStop for one row; on success that row's Status becomes
 * "1" and the list is redrawn.
 */
package com.alrirex.activity.xiaofei;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.xiaofei.adapter.YuDouMysellAdapter;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.CustomGifHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的卖出
 */
public class YuDouMysellActivity extends BaseActivity implements XRefreshView.XRefreshViewListener {

    private Context context;
    /**
     * Page size sent as "row" and used in the end-of-data test.
     */
    private int row = 10;
    /**
     * Last page requested; 0 before any load.
     */
    private int page = 0;
    private List<Map<String, String>> list;//数据集合
    /**
     * The most recently started list task, recorded in its onPreExecute so onRefresh can cancel
     * it.
     */
    private GetMyOrderList loadTask;
    private YuDouMysellAdapter adapter;//适配器
    private View mFooter;
    @BindView(R.id.mTvguangchangtitle)
    TextView mTvguangchangtitle;
    @BindView(R.id.mIvguangchangback)
    ImageView mIvguangchangback;
    @BindView(R.id.mXRmysell_shuaxin)
    XRefreshView mXRmysellShuaxin;
    @BindView(R.id.mLvmysell_list)
    ListView mLvmysellList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yidou_mysell);
        ButterKnife.bind(this);
        context = this;
        list = new ArrayList<>();
        mXRmysellShuaxin.setPullRefreshEnable(true);
        mXRmysellShuaxin.setPullLoadEnable(true);
        mXRmysellShuaxin.setXRefreshViewListener(this);
        mXRmysellShuaxin.setCustomHeaderView(new CustomGifHeader(this));
        mTvguangchangtitle.setText("我的卖出");
        mFooter = LayoutInflater.from(YuDouMysellActivity.this).inflate(R.layout.list_footer, null);
        mLvmysellList.addFooterView(mFooter);
        showWaitDialog("正在加载卖出列表...");
        new GetMyOrderList().execute();
    }

    private void setadapter() {
        if (adapter == null) {
            adapter = new YuDouMysellAdapter(this, list);
            mLvmysellList.setAdapter(adapter);

        } else {
            adapter.notifyDataSetChanged();
        }
    }

    //查看卖出列表
    class GetMyOrderList extends AsyncTask<String, Integer, Map<String, String>> {
        List<Map<String, String>> rows;
        /**
         * Snapshot of page taken on the UI thread, so the worker thread sends the number fixed at
         * start even if page changes meanwhile.
         */
        private int requestPage;
        /**
         * True only when the server reports success; it controls the page rollback.
         */
        private boolean loaded;

        @Override
        protected void onPreExecute() {
            loadTask = this;
            // Incremented before the request. An unsuccessful result or a failed request undoes it
            // in onPostExecute, so the next load-more asks for the same page again.
            page++;
            requestPage = page;
        }

        @Override
        protected Map<String, String> doInBackground(String... strings) {
            try {

                Map<String, String> param = new HashMap<>();
                Map<String, String> map = new HashMap<String, String>();
                param.put("page", requestPage + "");
                param.put("row", row + "");
                ActionResult result = ToolUtil.parseResultForPage(HttpUtil.doPost(context, "My_CEB/GetMyOrderList", param));
                // total is stored even for an unsuccessful result, so the map is non-empty and
                // onPostExecute takes its data branch with rows left null.
                map.put("total", result.getTotal() + "");
                if (result.isSuccess()) {
                    rows = result.getResultList();
                    loaded = true;
                }
                return map;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Map<String, String> data) {
            // Example: a failed request for page 2 sets page back to 1, so the next load-more asks
            // for page 2 again.
            if (!loaded) page--;
            hideWait();
            mXRmysellShuaxin.stopLoadMore();
            if (data != null && data.size() > 0) {
                // rows stays null when the result was unsuccessful, so nothing is appended.
                if (rows != null) list.addAll(rows);
                // With row 10 and total 15: page 1 gives 15 < 10, false, so loading continues;
                // page 2 gives 15 < 20, true, so the footer shows and load-more is disabled.
                if (Integer.parseInt(data.get("total")) < row * page) {
                    mFooter.setVisibility(View.VISIBLE);
                    mXRmysellShuaxin.setPullLoadEnable(false);
                } else {
                    mFooter.setVisibility(View.GONE);
                }
                mLvmysellList.setSelection(list.size());
                setadapter();

            } else {
                showTip("获取数据失败");
                mFooter.setVisibility(View.VISIBLE);
            }

        }
    }

    @OnClick(R.id.mIvguangchangback)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onRefresh(boolean isPullDown) {
        showWaitDialog("正在刷新");
        // cancel(false) lets a running request finish, but a cancelled AsyncTask skips
        // onPostExecute, so its rows are not added to the cleared list.
        if (loadTask != null) loadTask.cancel(false);
        page = 0;
        list.clear();
        setadapter();
        mXRmysellShuaxin.setPullLoadEnable(true);
        new GetMyOrderList().execute();
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        // The new task's onPreExecute raises page, so this requests the page after the last one.
        new GetMyOrderList().execute();
    }

    @Override
    public void onRelease(float direction) {

    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {
        if (headerMovePercent > 1.0) {
            mXRmysellShuaxin.stopRefresh();
            mXRmysellShuaxin.setPullLoadEnable(true);
        }
    }

    //撤单
    public void Orderstopss(int position, String s) {
        OrderStop task = new OrderStop();
        // The row map is captured now, so onPostExecute updates that object directly instead of
        // looking it up by position again.
        task.item = list.get(position);
        // Argument 0 is the position and argument 1 is the order id sent to the server.
        task.execute("" + position, s);
        showWaitDialog("正在下架，请稍后...");
    }

    //下架
    class OrderStop extends AsyncTask<String, Integer, Map<String, String>> {
        Map<String, String> item;
        private boolean success;

        @Override
        protected Map<String, String> doInBackground(String... strings) {
            try {
                // Only the second argument is used.
                String ID = strings[1];
                Map<String, String> map = new HashMap<>();
                map.put("OrderID", ID);
                ActionResult result = ToolUtil.parseResult(HttpUtil.doPost(context, "My_CEB/OrderStop", map));
                Map<String, String> map1 = new HashMap<>();
                if (result.isSuccess()) {
                    // On success, only the matching row's Status is changed in place, in onPostExecute.
                    success = true;
                }
                // The message is returned for both outcomes; a null message becomes the text
                // "null".
                map1.put("message", result.getMessage() + "");
                return map1;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Map<String, String> data) {
            hideWait();
            if (data != null) {
                // Only a successful withdrawal changes the row; the tip and redraw happen either
                // way.
                if (success) item.put("Status", "1");
                showTip(data.get("message"));
                Log.d("LXXME", "onPostExecute: " + data);
                adapter.notifyDataSetChanged();
            } else {
                showTip("下架失败");
            }
        }
    }
}
