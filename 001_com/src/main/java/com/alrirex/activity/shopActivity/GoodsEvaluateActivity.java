/*
 * Shows a product's reviews in a list that four radio buttons filter, and fetches each page from
 * the mall server with Volley. The product id comes from the "mPid" extra. A button click sets
 * reviewType to "0" for all, "1" for good, "2" for media or "3" for bad. getEvaluate then picks
 * that type's own page counter, builds the GET URL and, when the response has no "success" key,
 * installs a new GoodsEvaluateAdapter over dataList. Load-more advances only the active type's
 * counter after 5 s, and pull-to-refresh refetches the same page after 2 s. All delayed work goes
 * through one Handler, which onDestroy clears.
 */
package com.alrirex.activity.shopActivity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.common.HttpConnect.VolleyInterface;
import com.alrirex.activity.common.HttpConnect.VolleyRequest;
import com.alrirex.activity.shopActivity.shopAdapter.GoodsEvaluateAdapter;
import com.alrirex.app.R;
import com.alrirex.util.SysConstant;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.Loading_view;
import com.alrirex.view.RefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class GoodsEvaluateActivity extends BaseActivity implements View.OnClickListener ,GoodsEvaluateAdapter.OnItemClickListener{
    private RadioButton allEvaluateView;
    private RadioButton goodEvaluateView;
    private RadioButton mediaEvaluateView;
    private RadioButton badEvaluateView;
    private RefreshRecyclerView recyclerView;
    /**
     * Sent as the reviewType query value, and it also chooses which of the four page counters
     * below is used. It starts at "0", which matches the all button checked in onCreate.
     */
    private String reviewType = "0";
    /**
     * Holds the page sent in the latest request, copied in getEvaluate from whichever counter
     * matches reviewType.
     */
    private int page = 0;
    /**
     * Each filter keeps its own page number starting at 1, so switching buttons resumes that
     * filter's page instead of resetting it.
     */
    private int allPage = 1;
    private int mediaPage = 1;
    private int goodPage = 1;
    private int badPage = 1;
    private String mPid;
    /**
     * Rows handed to every GoodsEvaluateAdapter; initData fills it once with ten strings, and
     * server responses do not change it.
     */
    private List<String> dataList = new ArrayList<>();
    /**
     * Runs the delayed load-more and refresh callbacks on the main thread.
     */
    private Handler handler = new Handler();
    private SwipeRefreshLayout swipeRefreshLayout;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_evaluate_layout);
        // Without extras, mPid stays null and the request URL carries pid=null.
        if(getIntent().getExtras() != null){
            mPid = getIntent().getExtras().getString("mPid");
        }
        allEvaluateView = (RadioButton) findViewById(R.id.all_evaluate);
        goodEvaluateView = (RadioButton) findViewById(R.id.good_evaluate);
        mediaEvaluateView = (RadioButton) findViewById(R.id.media_evaluate);
        badEvaluateView = (RadioButton) findViewById(R.id.bad_evaluate);
        recyclerView = (RefreshRecyclerView) findViewById(R.id.evaluate_list);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.evaluate_list_refrsh);
        allEvaluateView.setChecked(true);
        allEvaluateView.setOnClickListener(this);
        goodEvaluateView.setOnClickListener(this);
        mediaEvaluateView.setOnClickListener(this);
        badEvaluateView.setOnClickListener(this);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_light, android.R.color.holo_green_light);
        recyclerView.setLayoutManager(new LinearLayoutManager(GoodsEvaluateActivity.this));
        recyclerView.setLoadMoreEnable(true);
        recyclerView.setFooterResource(R.layout.item_footer);
        // The rows and listeners are set up before the first fetch, which requests page 1 for type
        // "0".
        initData();
        initListener();
        getEvaluate();
    }

    private void initData(){
        for (int i = 0;i<10;i++){
            dataList.add("数据" + i);
        }
        recyclerView.notifyData();
    }
    private void initListener(){
        recyclerView.setOnLoadMoreListener(new RefreshRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMoreListener() {
                // Each load-more trigger posts its own runnable, so two triggers within the 5000
                // ms window advance the counter twice.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                            // Only the active filter's counter moves: on type "2" with mediaPage
                            // 1, the next request asks for page 2 while allPage stays 1.
                            if (reviewType.equalsIgnoreCase("0")){
                                allPage++;
                            }
                            else if (reviewType.equalsIgnoreCase("1")){
                                goodPage++;
                            }
                            else  if (reviewType.equalsIgnoreCase("2")){
                                mediaPage++;
                            }
                            else  if (reviewType.equalsIgnoreCase("3")){
                                badPage++;
                            }
                            getEvaluate();
                            recyclerView.notifyData();
                    }
                }, 5000);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh resets no page counter, so it refetches the page the current filter is
                // on.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                        getEvaluate();
                        recyclerView.notifyData();
                    }
                }, 2000);
            }
        });
    }

    /**
     * Shows a loading dialog, makes sure a session id exists, maps reviewType to its page counter
     * and issues a GET. Both the success and the error callback dismiss the dialog.
     */
    private void getEvaluate() {
        final Loading_view loading_view = new Loading_view(this);
        loading_view.show();
        // The session id lives in SysConstant; when it is absent, the device id is stored there
        // and reused by later requests.
        if( SysConstant.sessionId == null){
            SysConstant.sessionId = ToolUtil.getDeviceId(this);

        }
        // Any reviewType other than "0" to "3" leaves page at its previous value.
        if (reviewType.equalsIgnoreCase("0")){
            page = allPage;
        }
        else if (reviewType.equalsIgnoreCase("1")){
            page = goodPage;
        }
        else  if (reviewType.equalsIgnoreCase("2")){
            page = mediaPage;
        }
        else  if (reviewType.equalsIgnoreCase("3")){
            page = badPage;
        }
        // Values are joined without URL encoding. For example, pid 12, type "1" and goodPage 2
        // give ...&pid=12&reviewType=1&page=2.
        String url = SysConstant.SERVER_MALL_URL+"Product/GetProductReviewList?DiySessionId="+SysConstant.sessionId+"&pid="+mPid+"&reviewType="+reviewType+"&page="+page;
        Log.d("TAG-----",url);
        VolleyRequest.requestGet(GoodsEvaluateActivity.this,url, "GetProductReviewList",
        new VolleyInterface(GoodsEvaluateActivity.this, VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String response) {
                loading_view.dismiss();
                Log.d("TAG-----",response);
                // A missing "success" key counts as success; when the key is present, the
                // response's "message" is shown instead.
                Object error = JSON.parseObject(response).get("success");
                if (error == null) {
                    // Each success builds a new adapter over the same dataList, which replaces the
                    // list content rather than appending to it.
                    GoodsEvaluateAdapter adapter = new GoodsEvaluateAdapter(GoodsEvaluateActivity.this, dataList);
                    adapter.SetOnItemClickListener(GoodsEvaluateActivity.this);
                    recyclerView.setAdapter(adapter);
                } else {
                    showTip(JSON.parseObject(response).get("message").toString());
                }
            }

            @Override
            public void onError(VolleyError error) {
                loading_view.dismiss();
                showTip(error.getMessage());
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each button sets the filter and fetches that filter's current page; no counter is reset
        // here.
        switch (view.getId()){
            case R.id.all_evaluate:
                reviewType = "0";
                getEvaluate();
                break;
            case R.id.good_evaluate:
                reviewType = "1";
                getEvaluate();
                break;
            case R.id.media_evaluate:
                reviewType = "2";
                getEvaluate();
                break;
            case R.id.bad_evaluate:
                reviewType = "3";
                getEvaluate();
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        showTip("被惦记"+position);
    }

    @Override
    protected void onDestroy() {
        // Removing every pending callback keeps the 5 s and 2 s runnables from touching views
        // after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
