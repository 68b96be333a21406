/*
 * Shows a paged list of sell orders and lets the user buy from one. GetSellOrderList posts row and
 * page to "My_CEB/GetSellOrderList" and appends each returned page to the shared list behind the
 * ListView's adapter. Pull-down refresh cancels the running load, resets page and list, and starts
 * again from page 1. Load-more starts the next page. Footer visibility and the load-more switch
 * follow from the server's total. showdialogs opens a dialog for one row that checks the amount
 * and password, then YidouBuy posts them to "My_CEB/Purchase". Every task updates shared state
 * only on the UI thread, in onPreExecute and onPostExecute.
 */
package com.alrirex.activity.xiaofei;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.xiaofei.adapter.IntegralHallAdapter;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.CustomGifHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 积分大厅
 */
public class IntegralHallActivity extends BaseActivity implements XRefreshView.XRefreshViewListener {

    @BindView(R.id.mTvguangchangtitle)
    TextView mTvguangchangtitle;
    @BindView(R.id.mIvguangchangback)
    ImageView mIvguangchangback;
    @BindView(R.id.mLvhall_list)
    ListView mLvhallList;
    @BindView(R.id.mXRhall_view)
    XRefreshView mXRhallView;
    private Context context;
    /**
     * Page size sent to the server; also used with the server total to decide whether more pages
     * remain.
     */
    private int row = 10; // 每页显示多少条
    /**
     * Last page number claimed by a load. It starts at 0 and is incremented before each request,
     * so the first request asks for page 1.
     */
    private int page = 0; // 当前页
    private View mFooter;
    private List<Map<String, String>> list;
    private IntegralHallAdapter adapter;
    private Dialog dialog;
    /**
     * Most recent list task. A refresh cancels it so an older page cannot be appended after the
     * list was cleared.
     */
    private GetSellOrderList loadTask;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_hall);
        context = this;
        ButterKnife.bind(this);
        list =new ArrayList<>();
        //判断进入大厅的标签
        if (getIntent().getStringExtra("type").equals("1")){
            mTvguangchangtitle.setText("活动大厅");
        }else{
            mTvguangchangtitle.setText("买入");
        }
        // The footer stays in the ListView the whole time; only its visibility changes, once the
        // last page is reached or a load fails.
        mFooter = LayoutInflater.from(this).inflate(R.layout.list_footer,null);//设置列表尾部
        mLvhallList.addFooterView(mFooter);
        mXRhallView.setPullRefreshEnable(true);
        mXRhallView.setPullLoadEnable(true);
        mXRhallView.setXRefreshViewListener(this);
        mXRhallView.setCustomHeaderView(new CustomGifHeader(this));
        loadTask = new GetSellOrderList();
        loadTask.execute();
        showWaitDialog("正在加载交易列表");
    }

    /**
     * The first call creates the adapter over the shared list. Later calls only notify it, because
     * the list object is never replaced, only cleared and refilled.
     */
    private void setadapter() {
        if (adapter==null) {
            adapter=new IntegralHallAdapter(this,list);
            mLvhallList.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.mIvguangchangback)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onRefresh(boolean isPullDown) {
        showWaitDialog("正在刷新列表...");
        // The old task is cancelled before page is reset. A cancelled AsyncTask skips
        // onPostExecute, so it cannot append rows or change page afterwards.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        page = 0;
        list.clear();
        // Notifying with the cleared list empties the ListView before the new first page arrives.
        setadapter();
        mXRhallView.setPullLoadEnable(true); // 启用加载更多
        loadTask = new GetSellOrderList();
        loadTask.execute();
    }

    @Override
    public void onRefresh() {

    }

    /**
     * No guard against a running task: each call starts a task that takes the next page number in
     * onPreExecute.
     */
    @Override
    public void onLoadMore(boolean isSilence) {
        loadTask = new GetSellOrderList();
        loadTask.execute();
    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {
        // Stops the refresh once headerMovePercent passes 1 and turns load-more back on, in case a
        // failed load or the last page had switched it off.
        if (headerMovePercent>1) {
            mXRhallView.stopRefresh();
            mXRhallView.setPullLoadEnable(true); // 启用加载更多
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void showdialogs(final int position){
        View mview = LayoutInflater.from(getApplication()).inflate(R.layout.mairudialog, null);
        dialog = new Dialog(context, R.style.dialogss);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(mview);
        dialog.show();
        final EditText num = (EditText) mview.findViewById(R.id.mEtmairudia_num);
        // Number input with a decimal point; the watcher below further limits what can be typed.
        num.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        final EditText pass = (EditText) mview.findViewById(R.id.mEtmairudia_pass);
        TextView mTvmairudia_queren = (TextView) mview.findViewById(R.id.mTvmairudia_queren);
        ImageView mIvmairudia_close = (ImageView) mview.findViewById(R.id.mIvmairudia_close);
        num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps at most two digits after the point, e.g. "1.234": the point is at index 1
                // and 5-1-1 = 3 > 2, so the text is cut to "1.23". The setText call runs this
                // watcher again, but the shorter text no longer matches, so it stops.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        num.setText(s);
                        num.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor after it.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    num.setText(s);
                    num.setSelection(2);
                }

                // A leading zero must be followed by a point, e.g. "05" is cut back to "0", while
                // "0.5" passes.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        num.setText(s.subSequence(0, 1));
                        num.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mTvmairudia_queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtil.stringNotNull(num.getText().toString())) {
                    showTip("请输入购买数量");
                    return;
                }
                // The password must be non-empty and at least six characters long; longer input is
                // not rejected here.
                if (!StringUtil.stringNotNull(pass.getText().toString()) || pass.getText().length() <6) {
                    showTip("请输入六位数密码");
                    return;
                }
                // Task arguments are order id, amount and password, in the order YidouBuy reads
                // them from strings[0..2].
                new YidouBuy().execute(list.get(position).get("OrderID"),num.getText().toString(),pass.getText().toString());
                showWaitDialog("买入中，请稍后...");
            }
        });
        mIvmairudia_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    @Override
    public void onRelease(float direction) {

    }

    /**
     * One page load. rows is filled in doInBackground and read in onPostExecute. requestPage fixes
     * the page number this task sends. rejected marks a response the server reported as
     * unsuccessful.
     */
    class GetSellOrderList extends AsyncTask<String,Integer,Map<String,String>>{
        List<Map<String, String>> rows;
        int requestPage;
        boolean rejected;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread, so page is claimed before the background work starts, and a
            // following task takes the next number.
            page ++;
            requestPage = page;
        }

        @Override
        protected Map<String, String> doInBackground(String... strings) {
            try{
                Map<String, String> params = new HashMap<String, String>();
                params.put("row",row+"");
                params.put("page",requestPage+"");
                String res = HttpUtil.doPost(context,"My_CEB/GetSellOrderList",params);
                // The returned map carries only "total". The rows themselves travel in the rows
                // field.
                ActionResult result = ToolUtil.parseResultForPage(res);
                Map<String, String> map = new HashMap<>();
                map.put("total",result.getTotal()+"");
                if(result.isSuccess()){
                    // Rows are appended to the shared list in onPostExecute, where the adapter is
                    // notified.
                    rows = result.getResultList();
                    return map;
                }else{
                    // Only a server rejection sets this. An exception also returns null but leaves
                    // rejected false.
                    rejected = true;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Map<String, String> stringStringMap) {
            super.onPostExecute(stringStringMap);
            hideWait();
            mXRhallView.stopLoadMore();
            if (stringStringMap!=null) {
                list.addAll(rows);
                int total = Integer.parseInt(stringStringMap.get("total"));
                // The last page is recognised when total is below row*page. For example, with
                // total 25 and row 10: page 2 gives 25 < 20, false, so load-more stays on; page 3
                // gives 25 < 30, so the footer shows and load-more is disabled. With total 20,
                // page 2 gives 20 < 20, false, so one more page is requested before loading stops.
                if (total<row*page){
                    mFooter.setVisibility(View.VISIBLE);
                    mXRhallView.setPullLoadEnable(false); // 禁用加载更多
                }else{
                    mFooter.setVisibility(View.GONE);
                }
                // Selecting index list.size() moves the ListView to its end, where the footer
                // sits, after rows are appended.
                mLvhallList.setSelection(list.size());
                setadapter();
            }else{
                // Rolling page back after a rejection makes the next load request the same page
                // number again.
                if (rejected) {
                    page --;
                }
                showTip("获取数据失败");
                mFooter.setVisibility(View.VISIBLE);
                setadapter();
                mXRhallView.setPullLoadEnable(false); // 禁用加载更多
            }
        }
    }

    //购买类
    class YidouBuy extends AsyncTask<String,Integer,Map<String,String>>{
        @Override
        protected Map<String, String> doInBackground(String... strings) {
            try{
                Map<String, String> params = new HashMap<String, String>();
                params.put("OrderID",strings[0]);
                params.put("num",strings[1]);
                params.put("payPwd",strings[2]);
                String res = HttpUtil.doPost(context,"My_CEB/Purchase",params);
                // The response is parsed directly as a map, and onPostExecute reads its "success"
                // and "message" keys.
                Map<String, String> map = ToolUtil.jsonToMap(res);
                return map;
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Map<String, String> stringStringMap) {
            super.onPostExecute(stringStringMap);
            hideWait();
            if (stringStringMap!=null&&stringStringMap.size()>0) {
                // On success it opens BuyYidouflagActivity with type "4", closes the dialog, and
                // finishes this activity. Otherwise the server's message is shown and the dialog
                // stays open.
                if (stringStringMap.get("success").equals("true")) {
                    Intent intent = new Intent(context, BuyYidouflagActivity.class);
                    intent.putExtra("type","4");
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }else{
                    showTip(stringStringMap.get("message"));
                }
            }else{
                showTip("买入错误");
            }
        }
    }
}
