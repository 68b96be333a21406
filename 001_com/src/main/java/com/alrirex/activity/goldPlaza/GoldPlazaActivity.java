/*
 * Shows a vertically paged feed of plaza ad records that snaps one item at a time and is loaded
 * from the server page by page, with pull-to-refresh, load-more and a category filter picked in
 * another activity. GetList posts the page, size, category and location, keeps the parsed response
 * in goldplazaListBean and appends new records to list, which GoldPlazaAdapter renders. The fields
 * page, datapage and loading together keep pages in order and stop a page being appended twice.
 * Taps on an item come back through the adapter callback and open a question popup, open the VR
 * map screen or send a favourite request. Answering a question, or letting the 5-second countdown
 * finish on a type-5 item, posts InfoQA to claim gold. The scroll listener reads
 * goldplazaListBean, so it relies on a GetList having completed first.
 */
package com.alrirex.activity.goldPlaza;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.calvobex.jmsht.pangold.comm.Constant;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.goldPlaza.adapter.GoldDatiPopAdapter;
import com.alrirex.activity.goldPlaza.adapter.GoldPlazaAdapter;
import com.alrirex.activity.goldPlaza.bean.GoldplazaListBean;
import com.alrirex.activity.goldPlaza.bean.QABean;
import com.alrirex.app.R;
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.util.GsonUtils;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.Popwindows;
import com.alrirex.util.SysConstant;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.CustomGifHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 金币广场
 */

public class GoldPlazaActivity extends BaseActivity implements XRefreshView.XRefreshViewListener {
    /**
     * Latest parsed list response. Each GetList replaces it, and the scroll and load-more paths
     * read its total from here.
     */
    private GoldplazaListBean goldplazaListBean;
    private Context context;
    /**
     * Category id sent as "industry". It is empty by default and is replaced only by a different
     * id returned from the classification screen.
     */
    private String  typeid= "";//分类id
    private String  typename = "热门推荐";//分类名字
    private List<GoldplazaListBean.DataBean.RecordsBean> list;
    @BindView(R.id.mXRgoldplaza_shuaxin)
    XRefreshView mXRgoldplazaShuaxin;

    /**
     * Next page number to request, starting at 1. It is incremented before a load-more,
     * decremented when GetList returns "error", and reset to 1 on refresh or category change. The
     * page size stays at 20.
     */
    private int page = 1;
    private int size = 20;
    /**
     * Number of the last page appended to list, with 0 meaning none yet. It is reset together with
     * page and list.
     */
    private int datapage = 0 ;
    /**
     * True while a load-more GetList is running. The scroll listener and onLoadMore check it so
     * they do not start a second request; onPostExecute clears it on every outcome.
     */
    private boolean loading;
    private GoldPlazaAdapter goldPlazaAdapter;
    @BindView(R.id.RvGoldPlaza_view)
    RecyclerView RvGoldPlazaView;
    /**
     * Countdown ring around type-5 items. It is looked up in initview rather than bound by
     * ButterKnife.
     */
    private CircleTextProgressbar mCvgoldplazaTime;
    @BindView(R.id.RlGoldPlaza_time)
    RelativeLayout RlGoldPlazaTime;
    @BindView(R.id.mTvgoldplaza_name)
    TextView mTvgoldplazaName;
    @BindView(R.id.TvGoldPlaza_address)
    TextView TvGoldPlazaAddress;
    @BindView(R.id.IvGoldPlaza_fenlei)
    ImageView IvGoldPlazaFenlei;
    @BindView(R.id.IvGoldPlaza_shoucang)
    ImageView IvGoldPlazaShoucang;
    private Popwindows popwindows;
    private GoldDatiPopAdapter popAdapter;
    /**
     * Option rows of the choice question currently shown, rebuilt for each popup. The popup's item
     * listener reads "option" from these rows.
     */
    private List<Map<String, String>> poplist;
    private LinearLayoutManager layoutManager;
    private QABean qaBean;
    /**
     * Makes each scroll settle on one item. The scroll listener also uses it to find the centred
     * view once scrolling stops.
     */
    private PagerSnapHelper snapHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_plaza);
        ButterKnife.bind(this);
        context = this;
        initview();
        addListener();
        TvGoldPlazaAddress.setText(Constant.local);
        
        mXRgoldplazaShuaxin.setPullRefreshEnable(true);
        mXRgoldplazaShuaxin.setPullLoadEnable(true);
        mXRgoldplazaShuaxin.setXRefreshViewListener(this);
        mXRgoldplazaShuaxin.setCustomHeaderView(new CustomGifHeader(this));
    }

    private void initview() {

        RlGoldPlazaTime.setVisibility(View.GONE);
        list = new ArrayList<>();
        poplist = new ArrayList<>();
        new GetList().execute();
        
        mCvgoldplazaTime = findViewById(R.id.mCvgoldplaza_time);
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(RvGoldPlazaView);
        // The adapter gets this activity's list, so each later list.addAll or clear followed by a
        // notify call changes what is shown.
        goldPlazaAdapter = new GoldPlazaAdapter(list, context, this);
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        RvGoldPlazaView.setLayoutManager(layoutManager);
        RvGoldPlazaView.setAdapter(goldPlazaAdapter);
        // Sets a 5000 ms countdown in COUNT mode. The progress listener is attached separately,
        // each time a type-5 item becomes the current one.
        mCvgoldplazaTime.setProgressLineWidth(5);   //进度条宽度
        mCvgoldplazaTime.setTimeMillis(5000);    //倒计时总时间
        mCvgoldplazaTime.setProgressType(CircleTextProgressbar.ProgressType.COUNT);
        mCvgoldplazaTime.setOutLineColor(getResources().getColor(R.color.cFDE2A7));
        mCvgoldplazaTime.setProgressColor(getResources().getColor(R.color.cFDE2A7));
        goldPlazaAdapter.setOnItemClick(new GoldPlazaAdapter.OnItemClickListener() {
            // The adapter reports which control was tapped by type: "Q" for a question, "VR" for
            // the map and "shoucang" for a favourite.
            @Override
            public void onClick(final int position, String type) {//回答问题
                if (type.equals("Q")) {
                    popwindows = new Popwindows(3, GoldPlazaActivity.this, RlGoldPlazaTime);
                    // One-element array so the anonymous listeners below can store the chosen
                    // option. An empty string means no option has been picked, and submit rejects
                    // that.
                    final String[] id = {""};//用于提交答案
                // Ask type "1" is a free-text question, so the option list is hidden. For any
                // other type, askText holds JSON whose "title" gives the heading and whose
                // "subjectList" is parsed into poplist for the options; the text input is then
                // hidden.
                if (list.get(position).getAskType().equals("1")) {//简答
                        popwindows.datilistview.setVisibility(View.GONE);
                        popwindows.datititle.setText(list.get(position).getAskText());
              } else {
                   popwindows.daan.setVisibility(View.GONE);//选择
                   Map<String, String> map = new HashMap<>();
                   map = ToolUtil.jsonToMap(list.get(position).getAskText());
                   popwindows.datititle.setText(map.get("title"));
                   poplist = ToolUtil.jsonToList(map.get("subjectList"));
                   popAdapter = new GoldDatiPopAdapter(context, poplist);
                   popwindows.datilistview.setAdapter(popAdapter);
               }
                    popwindows.datilistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // Stores the tapped row's option value for submit, then has the
                            // adapter mark row i and redraw.
                            id[0] = poplist.get(i).get("option").toString();
                            popAdapter.dianji(i);
                            popAdapter.notifyDataSetChanged();
                        }
                    });
                    popwindows.datitijiao.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The answer source follows the same ask-type split used to build the
                            // popup. In both branches the item is set to read "1" and redrawn
                            // right away, before InfoQA returns, so it shows as read even if the
                            // claim later fails.
                            if (list.get(position).getAskType().equals("1")) {
                                if (TextUtils.isEmpty(popwindows.daan.getText())) {
                                    showTip("请输入答案");
                                    return;
                                } else {
                                    showWaitDialog("正在领取红包...");
                                    new InfoQA().execute(list.get(position).getId(), String.valueOf(popwindows.daan.getText()));
                                    popwindows.dismiss();
                                    list.get(position).setRead("1");
                                    goldPlazaAdapter.notifyItemChanged(position);
                                }
                            } else {
                                if (id[0].equals("")) {
                                    showTip("请选择答案");
                                    return;
                                } else {
                                    showWaitDialog("正在领取红包...");
                                    new InfoQA().execute(list.get(position).getId(), id[0]);
                                    popwindows.dismiss();
                                    list.get(position).setRead("1");
                                    goldPlazaAdapter.notifyItemChanged(position);
                                }
                            }
                        }
                    });
                } else if (type.equals("VR")) {//VR
                    Intent intent = new Intent(context, GoldVRMap.class);
                    // Coordinates are turned into strings with "" + so the map screen receives
                    // them as string extras.
                    intent.putExtra("lat", "" + list.get(position).getLat());
                    intent.putExtra("lng", "" + list.get(position).getLng());
                    intent.putExtra("name", list.get(position).getShopName());
                    intent.putExtra("title", list.get(position).getTitle());
                    intent.putExtra("id", list.get(position).getId());
                    intent.putExtra("img", list.get(position).getPicture());
                    startActivity(intent);
                }else if (type.equals("shoucang")){//收藏
                    // The position is passed as a string because the task takes String arguments.
                    new DoShouCang().execute(position+"");
                }
            }
        });
    }


    private void addListener() {
        RvGoldPlazaView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Acts only when scrolling is idle, so pos is the item the snap helper settled on,
                // not one passing by.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View centerView = snapHelper.findSnapView(layoutManager);
                    // Adapter position of the centred child. It indexes list directly, so both
                    // must hold the same records.
                    int pos = recyclerView.getChildAdapterPosition(centerView);
                    if (currentPosition != pos) { // 该判断时为了处理上下滑动的临界值、也就是来回滑动的情况、
                        // 如果不需要这么做可以去掉这里的判断、以及CurrentPosition
                        if (list.size() > 0) {
                            goldPlazaId = list.get(pos).getId();
                            // The countdown runs only while the current item has advertisement
                            // type 5. Its listener is registered with what = 1, and
                            // progressListener checks for that value. Any other type hides the
                            // ring and stops it.
                            if (list.get(pos).getAdvertisementType() == 5) {
                                mCvgoldplazaTime.reStart();
                                RlGoldPlazaTime.setVisibility(View.VISIBLE);
                                mCvgoldplazaTime.setCountdownProgressListener(1, progressListener);
                            } else {
                                RlGoldPlazaTime.setVisibility(View.GONE);
                                mCvgoldplazaTime.stop();
                            }
                        }
                        if (list.size() > 0) {
                            RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(centerView);
                            if (list.get(pos).getAdvertisementType() == 5 && viewHolder != null) {
                                if (viewHolder instanceof GoldPlazaAdapter.ViewHolder) {
                                }
                            }
                        }
                    }
                    // Recorded even when unchanged. It starts at the default 0, matching the first
                    // item whose countdown GetList sets up.
                    currentPosition = pos;
                    // Loads the next page when no load is running, the snapped item is the last
                    // one (size - pos + 1 <= 2 means pos >= size - 1) and fewer than total records
                    // are held. Example: size 20, pos 19 gives 2 and loads page 2; pos 18 gives 3
                    // and does not. This needs goldplazaListBean from a finished GetList.
                    if (!loading && list.size() - pos + 1 <= 2 && list.size() < Integer.valueOf(goldplazaListBean.getData().getTotal())) {//滑动到最后一页 加载数据
                        loading = true;
                        page++;
                        new GetList().execute();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });
    }


    private int currentPosition;
    private String goldPlazaId = "";
    /**
     * When countdown 1 reaches 100, claims gold for the current type-5 item with an empty answer,
     * so InfoQA sends only goldPlazaId.
     */
    private CircleTextProgressbar.OnCountdownProgressListener progressListener = new CircleTextProgressbar.OnCountdownProgressListener() {
        @Override
        public void onProgress(int what, int progress) {
            if (what == 1 && progress == 100) {
                showWaitDialog("正在领取红包...");
                new InfoQA().execute(goldPlazaId, "");
            }
        }
    };

    /**
     * The category button passes the current typeid and waits for a result under request code 1.
     * The favourites button only opens that screen.
     */
    @OnClick({R.id.IvGoldPlaza_fenlei, R.id.IvGoldPlaza_shoucang})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.IvGoldPlaza_fenlei:
                Intent intent = new Intent(context, GoldPlazaclassificationActivity.class);
                intent.putExtra("typeid",typeid);
                startActivityForResult(intent, 1);
                break;
            case R.id.IvGoldPlaza_shoucang:
                startActivity(new Intent(context,GoldPlazashoucangActivity.class));
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 for request 1 with a new typeid resets paging and reloads.
        // Returning the same id leaves the list alone. The notify call at the end runs for every
        // result.
        if (resultCode ==100 && requestCode==1){
            if (!typeid.equals(data.getStringExtra("typeid"))){
                typeid = data.getStringExtra("typeid");
                mTvgoldplazaName.setText(data.getStringExtra("typename"));
                page = 1;
                datapage = 0;
                list.clear();
                goldPlazaAdapter.notifyDataSetChanged();
                showWaitDialog("正在加载...");
                new GetList().execute();
            }
        }
        goldPlazaAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Redraws rows when coming back from another screen, such as the VR map or favourites.
        goldPlazaAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown before the activity goes, so it cannot fire progressListener and
        // start InfoQA afterwards.
        mCvgoldplazaTime.stop();
        super.onDestroy();
    }
    @Override
    public void onRefresh() {
        // page, datapage and list must be reset together. If datapage stayed at, for example, 3,
        // the new page-1 response would fail the check 3 >= 1 in GetList and be dropped.
        page = 1;
        list.clear();
        datapage = 0;
        showWaitDialog("正在加载，请稍后");
        goldPlazaAdapter.notifyDataSetChanged();
        new GetList().execute();
        mXRgoldplazaShuaxin.setPullLoadEnable(true);
    }

    @Override
    public void onLoadMore(boolean b) {
        // At the end when every record is held; otherwise request the next page unless one is
        // already loading.
        if (goldplazaListBean != null && list.size() == Integer.valueOf(goldplazaListBean.getData().getTotal())) {
            showTip("到底了...");
            mXRgoldplazaShuaxin.stopLoadMore();
        } else if (!loading) {
            loading = true;
            page++;
            showWaitDialog("正在加载，请稍后");
            new GetList().execute();
        }
    }
    @Override
    public void onRelease(float v) {
    }
    @Override
    public void onHeaderMove(double v, int i) {
        // Once the header is pulled past 1, stops the refresh indicator and enables load-more
        // again. Reloading is done in onRefresh.
        if (v > 1) {
            mXRgoldplazaShuaxin.stopRefresh();
            mXRgoldplazaShuaxin.setPullLoadEnable(true);
        }
    }

    @Override
    public void onRefresh(boolean b) {

    }


    /**
     * Loads one page in the background. It returns "success", the server's message when the code
     * is not 200, or "error" on any exception. onPostExecute then merges the result into list.
     */
    private class GetList extends AsyncTask {
        @Override
        public String doInBackground(String[] strings) {
            try {
                JSONObject jb = new JSONObject();
                // page and size are sent as strings, and the category and location values are sent
                // as they are held.
                jb.put("page", page + "");
                jb.put("size", size + "");
                jb.put("industry", typeid);
                jb.put("lat", SysConstant.lat);
                jb.put("lon", SysConstant.lng);
                String str = HttpUtil.doPostjava(context, "/v1/sml/app/gold/plaza/ad/preview/list/query", jb);
                goldplazaListBean = GsonUtils.JsonToBean(str, GoldplazaListBean.class);
                if (goldplazaListBean.getCode() == 200) {
                    return "success";
                } else {
                    return goldplazaListBean.getMsg();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "error";
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // These run for every outcome, so a failed request still clears loading and ends the
            // load-more indicator.
            hideWait();
            loading = false;
            mXRgoldplazaShuaxin.stopLoadMore();
            if (s == "success") {
                // If list already holds the total, the response is ignored, so records never go
                // beyond the server's count.
                if (list.size() >= Integer.valueOf(goldplazaListBean.getData().getTotal())) {
                    return;
                } else if (goldplazaListBean.getData().getRecords().size() > 0) {
                    // datapage is the last page number appended. A response whose current page is
                    // not above it is dropped, so two requests for the same page cannot add its
                    // records twice. Example: datapage 2, response current 2, skipped.
                    if (datapage >= Integer.valueOf(goldplazaListBean.getData().getCurrent())) {
                        Log.e("注意 +====注意", "onPostExecute: +数据已保存到list");
                    } else {
                        list.addAll(goldplazaListBean.getData().getRecords());
                        datapage = Integer.valueOf(goldplazaListBean.getData().getCurrent());
                        // No scroll event fires for the first page, so the countdown for the first
                        // item is set up here, using the same rules as the scroll listener.
                        if (page==1){
                            if (list.get(0).getAdvertisementType() == 5) {
                                goldPlazaId = list.get(0).getId();
                                mCvgoldplazaTime.reStart();
                                RlGoldPlazaTime.setVisibility(View.VISIBLE);
                                mCvgoldplazaTime.setCountdownProgressListener(1, progressListener);
                            } else {
                                RlGoldPlazaTime.setVisibility(View.GONE);
                                mCvgoldplazaTime.stop();
                            }
                        }
                        // Sets the off-screen view cache to the total record count, so the
                        // RecyclerView keeps that many item views instead of recycling them.
                        RvGoldPlazaView.setItemViewCacheSize(Integer.valueOf(goldplazaListBean.getData().getTotal()));
                        goldPlazaAdapter.notifyDataSetChanged();
                    }
                } else {
                    showTip("暂无数据");
                }
            } else {
                showTip(s);
            }
            // Only an exception steps page back, so the next load asks for the same page again. A
            // server message leaves page advanced.
            if (s == "error") {
                page--;
            }
        }
    }

    /**
     * Claims the reward for one item. strings[0] is the item id and strings[1] is the answer; an
     * empty answer leaves "answer" out of the request. On success the toast shows the gold amount
     * from the parsed response.
     */
    private class InfoQA extends AsyncTask {
        @Override
        public String doInBackground(String[] strings) {
            JSONObject jb = new JSONObject();
            try {
                jb.put("goldPlazaId", strings[0]);
                if (!strings[1].equals("")) {
                    jb.put("answer", strings[1]);
                }
                String str = HttpUtil.doPostjava(context, "/v1/sml/app/gold/plaza/get/red/envelope", jb);
                qaBean =GsonUtils.JsonToBean(str, QABean.class);
                if (qaBean.getCode()==200){
                    return "success";
                }else {
                    return qaBean.getMsg();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "error";
        }

        @Override
        protected void onPostExecute(String s) {
            hideWait();
            if (s=="success"){
                ToastView(context,"金币+"+qaBean.getData().getPrice());
            }else {
                showTip(s);
            }
        }
    }

    private class DoShouCang extends AsyncTask {
        /**
         * Index parsed from the string argument in the background. It is kept in a field so
         * onPostExecute updates the same record.
         */
        private int pos;

        @Override
        public String doInBackground(String[] strings) {
            JSONObject jb = new JSONObject();
            try {
                pos = Integer.valueOf(strings[0]);
                jb.put("goldPlazaId",list.get(pos).getId());
                String str= HttpUtil.doPostjava(context,"/v1/sml/app/gold/plaza/ad/ar/collection",jb);
                JSONObject json = new JSONObject(str);
                // The response code is read as a string and compared with "200". Anything else
                // returns the server's "msg", and a parse or network exception returns "error".
                if (json.getString("code").equals("200")){
                    return "success";
                }else {
                    return json.getString("msg");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "error";
        }

        @Override
        protected void onPostExecute(String s) {
            // On success the record is marked as favourited locally with flag 1. The adapter is
            // refreshed on both paths, so the row is redrawn even after a failure.
            if (s.equals("success")){
                Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
                list.get(pos).setCollectionFlag(1);
                goldPlazaAdapter.notifyDataSetChanged();
            }else {
                Toast.makeText(context,s, Toast.LENGTH_SHORT).show();
                goldPlazaAdapter.notifyDataSetChanged();
            }
        }
    }
}
