/*
 * Shows a paged list of the member's large recharges with pull-to-refresh and load-more; tapping a
 * row opens BigRechargeDetailsActivity with type "bigRe" and that row's MemberLargeFinanceID. The
 * refresh callbacks and GetRechargelist share page, list and total. A refresh resets page to 1 and
 * empties the list, and load-more raises page. Each task posts page and pageSize to
 * My_Finance/LargeFinances, appends the returned rows and records the total. A failed load-more
 * steps page back, so the same page is requested next time.
 */
package com.alrirex.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.alrirex.activity.account.adapter.BigRechargelistAdapter;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.CustomGifHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 大额充值列表
 */


public class BigRechargeListActivity extends BaseActivity implements XRefreshView.XRefreshViewListener {

    @BindView(R.id.mTvguangchangtitle)
    TextView mTvguangchangtitle;
    @BindView(R.id.mIvguangchangback)
    ImageView mIvguangchangback;
    @BindView(R.id.mXRbigrecharge_recy)
    RecyclerView mXRbigrechargeRecy;
    @BindView(R.id.mXRbigrecharge_shuaxin)
    XRefreshView mXRbigrechargeShuaxin;
    /**
     * Rows per request, sent as pageSize.
     */
    private int size = 10;
    /**
     * Page number sent with each request, starting at 1.
     */
    private int page = 1;
    private List<Map<String, String>> list;
    private Context context;
    private LinearLayoutManager mLinearLayoutManager;
    BigRechargelistAdapter newsAdapter;
    private View mFooter;
    /**
     * Server-reported row count for the whole list; compared with list.size() to tell whether more
     * pages remain, and a value below 1 hides the list.
     */
    private int total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_recharge);
        ButterKnife.bind(this);
        context = this;
        list = new ArrayList<>();
        mTvguangchangtitle.setText("充值管理");
        mXRbigrechargeShuaxin.setPullRefreshEnable(true);//设置下拉是否可用
        mXRbigrechargeShuaxin.setPullLoadEnable(true);//设置上拉是否可用
        mXRbigrechargeShuaxin.setXRefreshViewListener(this);//设置监听器
        mXRbigrechargeShuaxin.setCustomHeaderView(new CustomGifHeader(this));
        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);

        mXRbigrechargeRecy.addItemDecoration(dividerItemDecoration);
        mXRbigrechargeRecy.setLayoutManager(mLinearLayoutManager);
        // Created once over list; later code changes list in place and calls notifyDataSetChanged
        // instead of making a new adapter.
        newsAdapter = new BigRechargelistAdapter(list,context);
        mXRbigrechargeRecy.setAdapter(newsAdapter);
        showWaitDialog("正在加载，请稍后");
        new GetRechargelist().execute();
    }



    /**
     * Runs after each successful page. It sets the click listener again each time, and when the
     * server reports zero rows it hides the RecyclerView and switches load-more to silent mode.
     */
    private void setadapter() {
        newsAdapter.notifyDataSetChanged();
        newsAdapter.setOnItemClickListener(new BigRechargelistAdapter.OnItemClickListener() {
            @Override
            public void onClick(int pos) {
                Intent intent = new Intent(BigRechargeListActivity.this, BigRechargeDetailsActivity.class);
                intent.putExtra("type", "bigRe");
                // pos indexes the shared list, which holds every page loaded since the last
                // refresh.
                intent.putExtra("mMemberLargeFinanceId", list.get(pos).get("MemberLargeFinanceID"));
                startActivity(intent);
            }
        });
        if (1 > total) {  //没有任何数据
            mXRbigrechargeRecy.setVisibility(View.GONE);
            mXRbigrechargeShuaxin.setSilenceLoadMore(true);
        } else {
            mXRbigrechargeRecy.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onRefresh(boolean isSilence) {
        page = 1;
        list.clear();
        newsAdapter.notifyDataSetChanged();
        showWaitDialog("正在加载，请稍后");
        new GetRechargelist().execute();
    }

    @Override
    public void onLoadMore(boolean isSilence) {

        // page is raised before the request, and onPostExecute lowers it again if the load fails:
        // page 3 failing returns to 2, so the next pull asks for 3 again.
        page++;
        showWaitDialog("正在加载，请稍后");
        new GetRechargelist().execute();


    }

    @Override
    public void onRelease(float direction) {

    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {
        // Once the header move percent exceeds 1, the refresh header is stopped and load-more is
        // turned back on, undoing any earlier disable.
        if (headerMovePercent > 1) {
            mXRbigrechargeShuaxin.stopRefresh();
            mXRbigrechargeShuaxin.setPullLoadEnable(true);
        }
    }

    public class GetRechargelist extends AsyncTask {
        /**
         * This request's rows only, kept apart until onPostExecute appends them to list.
         */
        private List<Map<String, String>> rows;

        @Override
        public String doInBackground(String... params) {
            Map<String, String> map;
            try {
                map = new HashMap<>();
                map.put("page", page + "");
                map.put("pageSize", size + "");

                String baseuri = "My_Finance/LargeFinances";
                String uri = baseuri;
                String resp = HttpUtil.doPost(context, uri, map);
                ActionResult result = ToolUtil.parseResultForPage(resp);
                if (result.isSuccess()) {
                    // Copied into a new ArrayList, so the rows appended to list come from this
                    // copy rather than the parsed result.
                    rows = new ArrayList<>((List<Map<String, String>>) result.getResultList());
                    total=result.getTotal();
                    return "success";
                } else {
                    return result.getMessage();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // An exception yields null, which takes the failure branch below.
                return  null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            // Ends the load-more state whether or not the request succeeded.
            mXRbigrechargeShuaxin.stopLoadMore();
            if (result == "success") {
                list.addAll(rows);
                setadapter();
                // All rows are now loaded. With total 25 and size 10, page 3 adds rows 21 to 25,
                // list reaches 25 and page is above 1, so the "no data" tip shows; a total of 8
                // reached on page 1 shows the success tip instead.
                if (list.size() >= total) {
                    if(page>1){
                        showTip("暂无数据");
                    }else{
                        showTip("加载成功");
                    }
                } else {
                    showTip("加载成功");
                }

            } else {
                // Undoes the increment from onLoadMore so a retry asks for the same page; page 1
                // is never lowered.
                if (page > 1) {
                    page--;
                }
                showTip(result);
            }
        }
    }


    /**
     * Bound to both the title and the back arrow, but only the back arrow has a case, so taps on
     * the title do nothing.
     */
    @OnClick({R.id.mTvguangchangtitle, R.id.mIvguangchangback})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mIvguangchangback:
                finish();
                break;
        }
    }



}
