/*
 * Shows a paged list of records loaded from "My_CEB/GetCEBList", ten rows per page, inside a
 * pull-to-refresh view. onCreate starts the first GetCEBList task, onLoadMore starts the next one,
 * and onRefresh resets the page counter and the shared list before loading again. Each task
 * advances the shared page counter on its worker thread and steps it back if the request fails. On
 * success it appends its rows to the shared list, and setadapter either attaches the adapter or
 * notifies it. When the server total falls below row * page, the footer is shown and load-more is
 * turned off.
 */
package com.alrirex.activity.xiaofei;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.alrirex.activity.xiaofei.adapter.YiDouDetailedAdapter;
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
 * 易豆明细
 */
public class YuDouDetailedActivity extends BaseActivity implements XRefreshView.XRefreshViewListener {
    private YiDouDetailedAdapter adapter;
    /**
     * The adapter is built on this same list object, so clearing or appending here and then
     * calling notifyDataSetChanged is enough to redraw.
     */
    private List<Map<String, String>> list;
    private Context context;
    /**
     * Page size, sent to the server as "row" and used in the end-of-data test.
     */
    private int row = 10;
    /**
     * Last page requested; 0 means nothing is loaded yet, so the first request sends page 1.
     */
    private int page = 0;
    private View mFooter;

    @BindView(R.id.mTvguangchangtitle)
    TextView mTvguangchangtitle;
    @BindView(R.id.mIvguangchangback)
    ImageView mIvguangchangback;
    @BindView(R.id.mXRyddetailed_shuaxin)
    XRefreshView mXRyddetailedShuaxin;
    @BindView(R.id.mLvyddetailed_list)
    ListView mLvyddetailedList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yidou_detailed);
        ButterKnife.bind(this);
        context = this;
        list = new ArrayList<>();
        mTvguangchangtitle.setText("易豆明细");
        mFooter = LayoutInflater.from(YuDouDetailedActivity.this).inflate(R.layout.list_footer, null);
        // The footer is attached once here, and onPostExecute only toggles its visibility.
        mLvyddetailedList.addFooterView(mFooter);
        mXRyddetailedShuaxin.setPullRefreshEnable(true);
        mXRyddetailedShuaxin.setPullLoadEnable(true);
        mXRyddetailedShuaxin.setXRefreshViewListener(this);
        mXRyddetailedShuaxin.setCustomHeaderView(new CustomGifHeader(this));
        // First load; the task raises page from 0 to 1.
        new GetCEBList().execute();
        showWaitDialog("正在加载明细数据...");
    }

    //易豆明细
    class GetCEBList extends AsyncTask<String, Integer, Map<String, String>> {
        /**
         * Set on the worker thread and read in onPostExecute only when the returned map is
         * non-null.
         */
        List<Map<String, String>> rows;
        @Override
        protected Map<String, String> doInBackground(String... strings) {
            try {
                // Incremented before the request, so page always names the page being fetched;
                // both failure paths below undo it so a retry asks for the same page.
                page++;
                Map<String, String> map = new HashMap<>();
                Map<String, String> map2 = new HashMap<>();
                map.put("row", row + "");
                map.put("page", page + "");
                ActionResult result = ToolUtil.parseResultForPage(HttpUtil.doPost(context, "My_CEB/GetCEBList", map));
                // The total is carried as a string and parsed in onPostExecute.
                map2.put("total", result.getTotal() + "");
                if (result.isSuccess()) {
                    rows = result.getResultList();
                } else {
                    // Unsuccessful result: undo the increment and return null, which shows the
                    // failure tip.
                    page--;
                    return null;
                }
                return map2;
            } catch (Exception e) {
                page--;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Map<String, String> map) {
            super.onPostExecute(map);
            hideWait();
            // Called on every outcome so the load-more indicator always stops.
            mXRyddetailedShuaxin.stopLoadMore();
            if (map != null && map.size() > 0) {
                list.addAll(rows);
                // Example with row 10 and total 25: on page 2, 25 < 20 is false and the footer
                // stays hidden; on page 3, 25 < 30 is true and load-more is disabled. With total
                // 20, page 2 does not end loading, so one more page is requested first.
                if (Integer.parseInt(map.get("total")) < row * page) {
                    mFooter.setVisibility(View.VISIBLE);
                    mXRyddetailedShuaxin.setPullLoadEnable(false);
                } else {
                    mFooter.setVisibility(View.GONE);
                }
                // Moves the list position to the end of the rows loaded so far.
                mLvyddetailedList.setSelection(list.size());
                setadapter();

            } else {
                showTip("获取数据失败");
                mFooter.setVisibility(View.VISIBLE);
            }
        }
    }

    //适配器
    private void setadapter() {
        // Only the first call creates and attaches the adapter; later calls just notify, because
        // the adapter already holds list.
        if (adapter == null) {
            adapter = new YiDouDetailedAdapter(context, list);
            mLvyddetailedList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    @OnClick({R.id.mIvguangchangback})
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onRefresh(boolean isPullDown) {
        // page is reset to 0 so the new task requests page 1.
        page = 0;
        list.clear();
        // Redraws with the now empty list so old rows disappear before the reload.
        setadapter();
        // Re-enables load-more, which may have been turned off after the last page was reached.
        mXRyddetailedShuaxin.setPullLoadEnable(true);
        new GetCEBList().execute();
        showWaitDialog("正在刷新，请稍后...");
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        new GetCEBList().execute();
    }

    @Override
    public void onRelease(float direction) {

    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {
        // Once the header is dragged past its full height, the refresh indicator is stopped and
        // load-more is turned back on; the reload itself is started in onRefresh(boolean).
        if (headerMovePercent > 1.0) {
            mXRyddetailedShuaxin.stopRefresh();
            mXRyddetailedShuaxin.setPullLoadEnable(true);
        }
    }

}
