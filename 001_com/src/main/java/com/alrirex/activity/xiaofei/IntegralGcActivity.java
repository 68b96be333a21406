/*
 * Loads a balance from the "My_CEB/GetCEB" endpoint, shows it as a whole number, and fills a
 * horizontal list; taps on the screen open other activities. onResume and the refresh callback
 * each start a Getdata task. The task posts in the background, and only a successful parsed result
 * comes back as a map. onPostExecute then formats the "num" entry into the counter text and
 * rebuilds the RecyclerView from that map. huodongdt passes type "1" or "2" to
 * IntegralHallActivity, which uses that extra to pick its title.
 */
package com.alrirex.activity.xiaofei;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XScrollView;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.xiaofei.adapter.IntegralGcAdapter;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.CustomGifHeader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntegralGcActivity extends BaseActivity implements XRefreshView.XRefreshViewListener {

    @BindView(R.id.mTvguangchangtitle)
    TextView mTvguangchangtitle;
    @BindView(R.id.mIvguangchangback)
    ImageView mIvguangchangback;
    @BindView(R.id.jifengcScrollView)
    XScrollView jifengcScrollView;
    @BindView(R.id.mXRjifengc_sx)
    XRefreshView mXRjifengcSx;
    @BindView(R.id.mRvjifengcheng)
    RecyclerView mRvjifengcheng;
    @BindView(R.id.mTvintegralgc_num)
    TextView mTvintegralgcNum;
    private Context context;
    private IntegralGcAdapter adapter;
    /**
     * Rebuilt on every successful load: cleared, then filled with the same response map three
     * times, so each adapter row reads the same values.
     */
    private List<Map<String, String>> list;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_gc);
        ButterKnife.bind(this);
        context =this;
        mTvguangchangtitle.setText("积分广场");
        // Only pull-down refresh is enabled, because the whole screen comes from one request and
        // there is no further page to load.
        mXRjifengcSx.setPullRefreshEnable(true);
        mXRjifengcSx.setPullLoadEnable(false);
        mXRjifengcSx.setXRefreshViewListener(this);
        //使用自定义的header
        mXRjifengcSx.setCustomHeaderView(new CustomGifHeader(this));
        list=new ArrayList<>();
        // This wait dialog is dismissed by Getdata.onPostExecute, whose task onResume starts right
        // after onCreate.
        showWaitDialog("加载信息");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from any of the screens opened below reloads the
        // balance.
        new Getdata().execute();
    }

    @Override
    public void onRefresh(boolean isPullDown) {

    }

    @Override
    public void onRefresh() {
      new Getdata().execute();
        showWaitDialog("加载信息");

    }

    @Override
    public void onLoadMore(boolean isSilence) {

    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {
        // Once headerMovePercent goes above 1 the refresh is stopped at once, so the header does
        // not stay in its refreshing state while Getdata runs.
        if (headerMovePercent>1) {
            mXRjifengcSx.stopRefresh();
        }
    }

    @Override
    public void onRelease(float direction) {

    }

    @OnClick(R.id.mIvguangchangback)
    public void onViewClicked() {
        finish();
    }

    /**
     * Result is the "message" payload of a successful ActionResult parsed into a map. Any failure,
     * whether a server rejection or an exception, yields null, and onPostExecute shows an error
     * tip for it.
     */
    class Getdata extends AsyncTask<String,Integer,Map<String,String>>{
        @Override
        protected Map<String, String> doInBackground(String... strings) {
            try{
                Map<String, String> params = new HashMap<String, String>();
                String res = HttpUtil.doPost(context,"My_CEB/GetCEB",params);
                ActionResult result = ToolUtil.parseResult(res);
                if(result.isSuccess()){
                    Map<String, String> map = ToolUtil.jsonToMap(result.getMessage());
                    return map;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;

        }

        @Override
        protected void onPostExecute(Map<String, String> stringStringMap) {
            // The wait dialog is hidden before the result is checked, so it closes on success and
            // on failure alike.
            hideWait();
            if (stringStringMap!=null&&stringStringMap.size()>0) {
                try {
                    list.clear();
                    // Pattern "0" prints no fraction digits and rounds with DecimalFormat's
                    // default half-even mode, e.g. "12.5" shows 12 and "13.5" shows 14. When
                    // StringUtil.stringNotNull rejects num, "0" is parsed instead.
                    DecimalFormat df=new DecimalFormat("0");
                    double num = Double.parseDouble(StringUtil.stringNotNull(stringStringMap.get("num")) ? stringStringMap.get("num") : "0");
                    String format = df.format(num);
                    setTextView(R.id.mTvintegralgc_num, format);
                    list.add(stringStringMap);
                    list.add(stringStringMap);
                    list.add(stringStringMap);
                    //为recyclerview 设置布局类型
                    LinearLayoutManager ms=new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
                    mRvjifengcheng.setLayoutManager(ms);
                    adapter=new IntegralGcAdapter(context,list);
                    mRvjifengcheng.setAdapter(adapter);
                }catch (NumberFormatException e){
                    // Reached when num is not a number. The raw string is shown unformatted, and
                    // the list is left cleared and not rebuilt.
                    setTextView(R.id.mTvintegralgc_num, StringUtil.stringNotNull(stringStringMap.get("num")) ? stringStringMap.get("num") : "0");
                }
            }else{
                showTip("数据错误，请刷新");
            }
        }
    }

    //区块中进行点击事件的转跳
    public void huodongdt(View view){
        // Tag "1" opens the hall with type "1". Every other tag value opens it with type "2".
        if (view.getTag().equals("1")){
            Intent intent = new Intent(context, IntegralHallActivity.class);
            intent.putExtra("type","1");
            startActivity(intent);
        }else{
            Intent intent = new Intent(context, IntegralHallActivity.class);
            intent.putExtra("type","2");
            startActivity(intent);
        }
    }

    /**
     * 余豆详情
     * @param view
     */
    public void infos(View view){
        startActivity(new Intent(context,YuDouInfoActivity.class));
    }

    /**
     * 余豆转出
     * @param view
     */
    public void  outs(View view){
        startActivity(new Intent(context,YuDououtActivity.class));
    }

    /**
     * 挂单卖出
     * @param view
     */
    public void sells(View view){
        startActivity(new Intent(context,YuDousellActivity.class));
    }

    /**
     * 我的挂单
     * @param view
     */
    public void mysell(View view){
        startActivity(new Intent(context,YuDouMysellActivity.class));
    }

    /**
     * 余豆明细
     * @param view
     */
    public void yidoudetailed(View view){
        startActivity(new Intent(context,YuDouDetailedActivity.class));
    }
}
