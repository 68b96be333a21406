/*
 * Shows the user's collected gold-plaza ads as a paged list that can be pulled to refresh,
 * scrolled to load more, tapped to open VrplazaActivity, or long-pressed to remove an entry.
 * Getlist posts the current page, the page size and the coordinates held in SysConstant to the
 * collection query endpoint, and on success appends the returned records to list, the same list
 * handed to the adapter. DoCancle sends the chosen record's id to the cancel endpoint and then
 * drops that row by the index saved in pos. Each task reads the shared fields page, list and
 * shoucangBean, and screen updates are made in onPostExecute.
 */
package com.alrirex.activity.goldPlaza;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.goldPlaza.adapter.GoldShoucangAdapter;
import com.alrirex.activity.goldPlaza.bean.ShoucangBean;
import com.alrirex.app.R;
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.util.GsonUtils;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.SysConstant;
import com.alrirex.view.CustomGifHeader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GoldPlazashoucangActivity extends BaseActivity implements XRefreshView.XRefreshViewListener {

    @BindView(R.id.mIvguangchangback)
    ImageView mIvguangchangback;
    @BindView(R.id.mTvguangchangtitle)
    TextView mTvguangchangtitle;
    @BindView(R.id.mTvguangchangright)
    TextView mTvguangchangright;
    @BindView(R.id.mRvgoldsc_recy)
    RecyclerView mRvgoldscRecy;
    @BindView(R.id.mXRgoldshoucang_shuaxin)
    XRefreshView mXRgoldshoucangShuaxin;
    private Context context;
    private GoldShoucangAdapter adapter;
    /**
     * Backing rows for the adapter, which receives this list object at construction; every change
     * here is followed by notifyDataSetChanged.
     */
    private List<ShoucangBean.DataBean.RecordsBean> list;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Page numbers start at 1: onRefresh resets this, onLoadMore raises it before the request, and
     * Getlist lowers it again when a request does not succeed.
     */
    private int page = 1;
    private ShoucangBean shoucangBean;
    /**
     * Number of records asked for per request.
     */
    private int size = 20;
    /**
     * Index confirmed in the long-press dialog, read by DoCancle.onPostExecute to know which row
     * to remove; each new cancellation overwrites it.
     */
    private int pos;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_plazashoucangactivity);
        ButterKnife.bind(this);
        mTvguangchangtitle.setText("收藏");
        // Pull-down refresh and pull-up load-more both report to this activity through the
        // listener set below.
        mXRgoldshoucangShuaxin.setPullRefreshEnable(true);
        mXRgoldshoucangShuaxin.setPullLoadEnable(true);
        mXRgoldshoucangShuaxin.setXRefreshViewListener(this);
        mXRgoldshoucangShuaxin.setCustomHeaderView(new CustomGifHeader(this));

        initview();
    }

    private void initview () {
        context=this;
        list =new ArrayList<>();
        // Hidden again in Getlist.onPostExecute, whatever the result.
        showWaitDialog("正在加载...");
        new Getlist().execute();
        adapter=new GoldShoucangAdapter(list,context);
        linearLayoutManager =new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRvgoldscRecy.setLayoutManager(linearLayoutManager);
        mRvgoldscRecy.setAdapter(adapter);
        adapter.setOnItemCliskListener(new GoldShoucangAdapter.OnItemClickListener() {
            @Override
            public void onLongItemClick(final int position) {
                showDialog("提示", "取消收藏", new onDialogClick() {
                    @Override
                    public void onClick() {
                        showWaitDialog("正在取消...");
                        // The position is kept both here and as the task argument, which DoCancle
                        // parses back into an index to look up the record id.
                        pos=position;
                        new DoCancle().execute(position+"");
                    }
                });
            }

            @Override
            public void onItemClick(int position) {

                Intent in=new Intent(context,VrplazaActivity.class);
                in.putExtra("lat",list.get(position).getLat()+"");
                in.putExtra("lng",list.get(position).getLng()+"");
                in.putExtra("name",list.get(position).getShopName());
                in.putExtra("title",list.get(position).getTitle());
                // Distance is treated as metres and shown in km with two decimals, e.g. "1534"
                // gives 1.534, formatted as "1.53KM |"; a non-numeric distance makes parseDouble
                // throw.
                double v = Double.parseDouble(list.get(position).getDistance()) / 1000;
                in.putExtra("juli",new DecimalFormat("0.00").format(v) + "KM |");
                in.putExtra("id",list.get(position).getGoldPlazaId());
                in.putExtra("cankaoimg",list.get(position).getPicture());
                in.putExtra("guanggaoimg",list.get(position).getFile());
                // Only the shop image is prefixed with the server base URL; the other two images
                // are passed on as returned.
                in.putExtra("shopimg", SysConstant.SERVER_JAVAURL+list.get(position).getShopImg());
                startActivity(in);
            }
        });
    }

    @OnClick(R.id.mIvguangchangback)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onRefresh() {
        // Resetting the page, clearing the rows and notifying the adapter first makes the reload
        // replace the list instead of appending to it.
        page=1;
        list.clear();
        showWaitDialog("正在加载，请稍后");
        adapter.notifyDataSetChanged();
        new Getlist().execute();
    }

    @Override
    public void onRelease(float direction) {

    }

    @Override
    public void onRefresh(boolean isPullDown) {

    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offset) {
        // Once the header is dragged past its full height, the refresh animation is stopped and
        // load-more re-enabled; the reload itself runs in onRefresh().
        if (headerMovePercent>1) {
            mXRgoldshoucangShuaxin.stopRefresh();
            mXRgoldshoucangShuaxin.setPullLoadEnable(true);
        }

    }

    @Override
    public void onLoadMore(boolean isSilence) {
        // Raised before the request; Getlist steps it back if the page fails to load.
        page++;
        showWaitDialog("正在加载，请稍后");
        new Getlist().execute();
    }

    private class Getlist extends AsyncTask {
        @Override
        public String doInBackground(String... strings) {
            try {
                JSONObject json = new JSONObject();

                json.put("page", page);
                json.put("size", size);
                json.put("lat", SysConstant.lat);
                json.put("lng", SysConstant.lng);
                Log.d("ssssssssssssss", "doInBackground: "+json);


                String reXML = HttpUtil.doPostjava(context,"/v1/sml/app/gold/plaza/ad/ar/collection/query",json);
                // Kept in a field so onPostExecute can read the records; a failed request or parse
                // throws and is reported as "error".
                shoucangBean=GsonUtils.JsonToBean(reXML,ShoucangBean.class);
                if (shoucangBean.getCode()==200) {
                    return "success";
                }
                // The server's message is returned so onPostExecute shows it as the tip.
                return shoucangBean.getMsg();
            } catch (Exception e) {
                return "error";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            // Called for every result so the load-more footer never stays spinning.
            mXRgoldshoucangShuaxin.stopLoadMore();
            if (result==("success")) {

                // An empty page leaves the list unchanged and only shows a tip.
                if (shoucangBean.getData().getRecords().size()>0){
                    list.addAll(shoucangBean.getData().getRecords());
                } else {
                    showTip("暂无数据");
                }
                adapter.notifyDataSetChanged();
            }else{
                showTip(result);
            }
            // On failure the page is stepped back so the next load asks for it again, e.g. page 3
            // fails, page becomes 2, the next onLoadMore requests 3 once more.
            if (!"success".equals(result)) {
                page--;
            }

        }
    }

    private class DoCancle extends AsyncTask {
        @Override
        public String doInBackground(String... strings) {
            try {
                JSONObject json = new JSONObject();

                // strings[0] is the row position; the record's own id, not the plaza id, goes in
                // the query string, with an empty JSON body.
                String reXML = HttpUtil.doPostjava(context,"/v1/sml/app/gold/plaza/ad/ar/collection/cancel?id="+list.get(Integer.valueOf(strings[0])).getId(),json);
                JSONObject results = new JSONObject(reXML);
                // The code is read as a string and compared with "200".
                if (results.getString("code").toString().equals("200")) {
                    return "success";
                }
                return results.getString("msg").toString();
            } catch (Exception e) {
                return "error";
            }

        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            if (result==("success")) {
                showTip("取消成功");
                // Removes the row confirmed in the dialog, using the index kept in pos.
                list.remove(pos);
                adapter.notifyDataSetChanged();
            }else{
                showTip(result);
            }

        }
    }
}
