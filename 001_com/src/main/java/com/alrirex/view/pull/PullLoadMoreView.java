/*
 * Drives paged loading for a CustListView inside a PullToRefreshLayout. init, onRefresh,
 * onLoadMore and reload each start a DataTask, which bumps pageIndex and fetches that page from
 * baseActivity.getData off the UI thread. onPostExecute replaces the rows on page 1 or appends
 * later pages, reports the result to the layout, and calls toLoadingComplete, which compares the
 * row count with dataCount from setDataCount to show what remains or close paging. A status footer
 * (viewBoy) shows loading or failure and is removed on success, and a second footer (viewNoData)
 * marks the end or a failure.
 */
package com.alrirex.view.pull;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.util.SysConstant;
import com.alrirex.view.LoadingScrollView;

import java.util.List;

@SuppressLint("NewApi")
public class PullLoadMoreView implements PullToRefreshLayout.OnRefreshListener {
    /**
     * Status codes for changeViewBoyStatus; any other value behaves like success.
     */
    public final static int BOY_STATUS_Loading = 1;
    public final static int BOY_STATUS_Fail = 2;
    public final static int BOY_STATUS_SUCCESS = 0;
    BaseActivity baseActivity = null;
    CustListView listView = null;
    SimpleAdapter adapter = null;
    List dataList = null;
    PullToRefreshLayout refreshLayout = null;
    /**
     * Total row count set by setDataCount; left at 0, toLoadingComplete treats every loaded page
     * as the last.
     */
    int dataCount = 0; //数据总量
    boolean isLoading = false;
    /**
     * Last requested page; DataTask increments it before fetching, so 0 makes the next request
     * page 1.
     */
    int pageIndex = 0;
    View viewBoy = null;
    View viewNoData = null;
    DataTask dataTask = null;
    View loading = null;
    LoadingScrollView loadingView = null;

    /**
     * Leaves listView, adapter and dataList null, so init and reload need the four-argument
     * constructor.
     */
    public PullLoadMoreView(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    //构造
    public PullLoadMoreView(BaseActivity baseActivity, CustListView listView,
                            SimpleAdapter adapter, List dataList) {
        this.baseActivity = baseActivity;
        this.listView = listView;
        this.adapter = adapter;
        this.dataList = dataList;
    }


    public boolean isLoading() {
        return isLoading;
    }


    //初始化
    public void init() {
        //初始化友好提示页面
        viewBoy = baseActivity.getLayoutInflater().inflate(
                R.layout.public_boy_result_1, null);
        viewNoData = baseActivity.getLayoutInflater().inflate(
                R.layout.public_boy_result_2, null);

        //设置下拉刷新监听
        refreshLayout = (PullToRefreshLayout) listView.getParent();
        // refreshLayout comes from casting the list's parent, so the list must sit directly inside
        // a PullToRefreshLayout or that cast throws ClassCastException.
        refreshLayout.setOnRefreshListener(this);

        //首次加载时的提示页
        listView.addFooterView(viewBoy);
        listView.setAdapter(adapter);
        listView.setFooterDividersEnabled(false);

        changeViewBoyStatus(BOY_STATUS_Loading, "正在加载数据...");
        //开始加载数据
        dataTask = new DataTask();
        dataTask.execute(new Void[0]);

        // Turns pull-up off 500 ms later; each DataTask sleeps 1000 ms first, so this fires before
        // onPostExecute turns it back on.
        new Handler(){
            @Override
            public void handleMessage(Message msg) {
                listView.setCanPullUp(false);
            }
        }.sendEmptyMessageDelayed(0,500);;



    }

    //下拉刷新
    @Override
    public void onRefresh(PullToRefreshLayout view) {
        // Resetting to 0 makes the task fetch page 1, which the page-1 branch uses to replace the
        // old rows.
        pageIndex = 0;
        dataTask = new DataTask();
        dataTask.execute(new Void[0]);
    }

    //上拉加载更多
    @Override
    public void onLoadMore(PullToRefreshLayout view) {
        // Keeps pageIndex, so the task fetches the page after the last one requested.
        dataTask = new DataTask();
        dataTask.execute(new Void[0]);
    }

    /**
     * 异步请求数据
     */
    class DataTask extends AsyncTask<Void, Void, List> {

        @Override
        protected List doInBackground(Void... params) {
            try {
                isLoading = true;
                pageIndex++;
                Thread.sleep(1000);
                List list = baseActivity.getData(pageIndex);
                // Null and empty pages both become null, so onPostExecute checks one case.
                if (list != null && list.size() != 0)
                    return list;
                else
                    return null;

            } catch (Exception e) {
                e.printStackTrace();
                // Rolled back so the next load asks for the same page.
                pageIndex--;
            }
            return null;
        }

        @Override
        protected void onPostExecute(List result) {
            super.onPostExecute(result);
            // Every finished load re-enables pull-up; toLoadingComplete may turn it off again when
            // no rows remain.
            listView.setCanPullUp(true);
            baseActivity.notifyDataSet();

            //第一页
            if (pageIndex <= 1) {
                // pageIndex is 0 here when page 1 threw and was rolled back, and 1 when page 1
                // loaded or came back empty.
                refreshLayout.refreshFinish(0);
                changeViewBoyStatus(BOY_STATUS_SUCCESS, "");
                // One second after page 1 finishes, the layout state is set back to 0.
                new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        refreshLayout.changeState(0);
                    }
                }.sendEmptyMessageDelayed(0,1000);

                if (result != null && result.size() > 0) {
                    if (pageIndex == 1)
                        dataList.clear();

                    dataList.addAll(result);
                    adapter.notifyDataSetChanged();

                } else {
                    refreshLayout.refreshFinish(0);
                    changeViewBoyStatus(BOY_STATUS_Fail, "未能加载到数据");
                }

            }
            //下面的页
            else {
                //有数据
                if (result != null && result.size() > 0) {
                    dataList.addAll(result);
                    adapter.notifyDataSetChanged();
                    listView.setSelection(listView.getFirstVisiblePosition()+1);
                    // loadmoreFinish gets 0 when rows were added and 1 when the page failed or was
                    // empty.
                    refreshLayout.loadmoreFinish(0);
                } else {
                    refreshLayout.loadmoreFinish(1);
                }
            }

            toLoadingComplete(pageIndex);
            isLoading = false;
        }
    }

    public void toLoadingComplete(int pageIndex) {
        // An empty list after page 1 leaves the footer text as it is, since toLoadNoneData does
        // nothing.
        if (pageIndex == 1 && dataList.size() == 0) {
            toLoadNoneData();
            return;
        }

        // With dataCount 50 and 20 rows loaded this is 30, shown as 上拉加载剩余30条数据; at 0 or below,
        // paging is closed and the end footer is shown.
        int getCount = dataCount - dataList.size();
        if (getCount > 0) {
            refreshLayout.setFooterDymicText("上拉加载剩余" + getCount + "条数据");

        } else {
            refreshLayout.setFooterDymicText("没有更多数据了");
            refreshLayout.notifyLoadComplete();
            listView.setCanPullUp(false);

            // The fail state may have added it already in this pass; remove it so it is added once.
            listView.removeFooterView(viewNoData);
            listView.addFooterView(viewNoData);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 改变友好提示界面的状态
     *
     * @param status 0:S 1:L 2:F
     */
    private void changeViewBoyStatus(int status, String str) {
        // loadingView is rebuilt around the boy_loading view on every call.
        loading = viewBoy.findViewById(R.id.boy_loading);
        loadingView=new LoadingScrollView(baseActivity,loading);
        TextView txtDesc = (TextView) viewBoy.findViewById(R.id.txtDesc);
        txtDesc.setText(str);

        //正在加载
        if (status == BOY_STATUS_Loading) {
            viewBoy.setVisibility(View.VISIBLE);
            viewBoy.findViewById(R.id.boy_loading).setVisibility(
                    View.VISIBLE);
            loadingView.showAndStart();

            viewBoy.findViewById(R.id.boy_result).setVisibility(View.GONE);
        }
        //加载发生错误
        else if (status == BOY_STATUS_Fail) {
            loadingView.hideAndStop();
            viewBoy.findViewById(R.id.boy_loading).setVisibility(View.GONE);
            viewBoy.findViewById(R.id.boy_result).setVisibility(View.VISIBLE);
            viewBoy.setVisibility(View.VISIBLE);

            // Failure adds viewNoData; success and unknown statuses remove both footers.
            listView.addFooterView(viewNoData);
            adapter.notifyDataSetChanged();
            // With no network the description is replaced, whatever str was.
            if(SysConstant.isNetWork == false) {
                txtDesc.setText("亲，您的网络好像有点问题哦");
            }
        }
        //成功加载
        else if (status == BOY_STATUS_SUCCESS) {
            loadingView.hideAndStop();
            viewBoy.setVisibility(View.GONE);
            listView.removeFooterView(viewBoy);
            listView.removeFooterView(viewNoData);
            adapter.notifyDataSetChanged();

        }
        else {
            loadingView.hideAndStop();
            viewBoy.setVisibility(View.GONE);
            listView.removeFooterView(viewBoy);
            listView.removeFooterView(viewNoData);
            adapter.notifyDataSetChanged();

        }
    }

    //没有数据时的处理, 目前不做任何操作
    private void toLoadNoneData() {
    }

    //重新加载
    public void reload() {
        try {
            // If reload runs before init, dataTask is null and the NullPointerException is
            // swallowed here.
            dataTask.cancel(true);
        } catch (Exception ex) {
        }
        dataList.clear();
        // Puts the loading footer back and drops the end footer before the list is refilled.
        listView.addFooterView(viewBoy);
        listView.removeFooterView(viewNoData);
        adapter.notifyDataSetChanged();
        changeViewBoyStatus(BOY_STATUS_Loading, "正在加载数据...");

        new Handler(){
            @Override
            public void handleMessage(Message msg) {
                listView.setCanPullUp(false);
            }
        }.sendEmptyMessageDelayed(0,500);;

        pageIndex = 0;
        dataTask = new DataTask();
        // A cancelled AsyncTask runs onCancelled rather than onPostExecute, so isLoading stays
        // true from the cancelled task until this new task finishes.
        dataTask.execute(new Void[0]);
    }

    //设置数据量
    public void setDataCount(int dataCount){
        this.dataCount = dataCount;
    }
    public int getDataCount(){
        return this.dataCount;
    }

}
