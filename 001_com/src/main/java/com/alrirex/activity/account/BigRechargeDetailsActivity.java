/*
 * Loads and lists the records for one large recharge, choosing between two server calls by the
 * "type" extra. With "jinfu" it titles the page as a progress query and posts to
 * My_Finance/GetFinanceProgress; any other type titles it as recharge details and posts to
 * My_Finance/LargeFinancesLogs. Both tasks read the same mMemberLargeFinanceId extra and append
 * the returned rows to the shared list. On success they build a fresh adapter over that list;
 * otherwise they show the server message or a fixed failure text, after hiding the wait dialog in
 * either case.
 */
package com.alrirex.activity.account;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alrirex.activity.account.adapter.BigRechargeDetailAdapter;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 大额充值投资详情
 */

public class BigRechargeDetailsActivity extends BaseActivity {


    @BindView(R.id.mTvguangchangtitle)
    TextView mTvguangchangtitle;
    @BindView(R.id.mIvguangchangback)
    ImageView mIvguangchangback;
    @BindView(R.id.mXRbigrecharge_recy)
    RecyclerView mXRbigrechargeRecy;

    /**
     * Rows shown by the adapter; filled once by whichever task runs and never cleared, so it only
     * ever holds one load.
     */
    private List<Map<String, String>> list;
    private String type;
    private LinearLayoutManager mLinearLayoutManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_recharge_details);
        ButterKnife.bind(this);
        list = new ArrayList<>();
        // Decides which task runs below; it is compared with equals, so the caller must supply
        // this extra.
        type = getIntent().getStringExtra("type");
        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mXRbigrechargeRecy.setLayoutManager(mLinearLayoutManager);
        if (type.equals("jinfu")) {
            mTvguangchangtitle.setText("进度查询");
            showWaitDialog("正在加载，请稍后");
            new GeTJinfuData().execute();
        } else {
            mTvguangchangtitle.setText("充值详情");
            showWaitDialog("正在加载，请稍后");

            new BigRechargeDetailsActivity.GetData().execute();
        }
    }

    /**
     * Called only after a successful load, so the new adapter sees the complete list; its item
     * click listener does nothing.
     */
    private void setadapter() {
        BigRechargeDetailAdapter adapter = new BigRechargeDetailAdapter(list);
        mXRbigrechargeRecy.setAdapter(adapter);
        adapter.setOnItemClickListener(new BigRechargeDetailAdapter.OnItemClickListener() {
            @Override
            public void onClick(int pos) {

            }
        });

    }

    public class GetData extends AsyncTask {
        @Override
        public String doInBackground(String... params) {
            Map<String, String> map;
            try {
                map = new HashMap<String, String>();
                // The logs call sends the id under this key, while the progress task sends the
                // same intent extra under MemberFinanceID.
                map.put("mMemberLargeFinanceId", getIntent().getStringExtra("mMemberLargeFinanceId"));
                String uri = "My_Finance/LargeFinancesLogs";
                String resp = HttpUtil.doPost(BigRechargeDetailsActivity.this, uri, map);
                ActionResult result = ToolUtil.parseResult(resp);
                if (result.isSuccess()) {
                    // The unchecked cast relies on parseResult returning a list of string maps; a
                    // different shape fails later, when the rows are read.
                    list.addAll((List<Map<String, String>>) result.getResultList());
                    return "success";
                } else {
                    return result.getMessage();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "查询失败";
            }

        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            // Matches because doInBackground returns this same string literal on success; every
            // other result, including the caught-exception text, is shown as a tip.
            if (result == "success") {
                setadapter();
            } else {
                showTip(result);
            }
        }
    }

    public class GeTJinfuData extends AsyncTask {
        @Override
        public String doInBackground(String... params) {
            Map<String, String> map;
            try {
                map = new HashMap<String, String>();
                map.put("MemberFinanceID", getIntent().getStringExtra("mMemberLargeFinanceId"));
                String uri = "My_Finance/GetFinanceProgress";
                String resp = HttpUtil.doPost(BigRechargeDetailsActivity.this, uri, map);
                ActionResult result = ToolUtil.parseResult(resp);
                if (result.isSuccess()) {
                    list.addAll((List<Map<String, String>>) result.getResultList());
                    return "success";
                } else {
                    return result.getMessage();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "查询失败";
            }

        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            if (result == "success") {
                setadapter();
            } else {
                showTip(result);
            }
        }
    }

    @OnClick(R.id.mIvguangchangback)
    public void onViewClicked() {
        finish();
    }

}
