/*
 * Shows a paged ledger of account transactions, with expense and income totals, for one account
 * type and an optional month. The account type arrives as an intent extra and can be changed with
 * a spinner, and picking a date in the dialog sets YearMonth. Each change, pull-down refresh or
 * load-more resets or advances page and starts GetAccountlist. Its onPostExecute appends rows to
 * the shared list that AccountAdapter displays, then starts GetSummary to refresh the totals.
 * AccountType, YearMonth, page and total are fields shared by these callbacks and tasks, so each
 * request reads whatever values they hold when it runs.
 */
package com.alrirex.activity.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.alrirex.activity.account.adapter.AccountAdapter;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.CustomGifHeader;
import com.alrirex.view.DateTimeDialogOnlyYMD;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//账户或资金流水页面
@SuppressLint("ResourceAsColor")
public class AccountActivity extends BaseActivity implements XRefreshView.XRefreshViewListener, DateTimeDialogOnlyYMD.MyOnDateSetListener {
    /**
     * Built over list in onCreate; the code refreshes it through setAdapter after every change to
     * list.
     */
    AccountAdapter accountAdapter;
    private LinearLayoutManager linearLayoutManager;
    // 切换账户  默认基本账户切换
    String AccountType = "Base";
    // 切换账户
    private Spinner txtAccount;

    @BindView(R.id.mIvguangchangback)
    ImageView mIvguangchangback;
    @BindView(R.id.mTvguangchangtitle)
    TextView mTvguangchangtitle;
    @BindView(R.id.mTvguangchangright)
    TextView mTvguangchangright;
    @BindView(R.id.txtAccounttype)
    Spinner txtAccounttype;
    @BindView(R.id.mLnaccount_time)
    LinearLayout mLnaccountTime;
    @BindView(R.id.mTvaccount_time)
    TextView mTvaccountTime;
    @BindView(R.id.mTvaccount_ExpendSum)
    TextView mTvaccountExpendSum;
    @BindView(R.id.mTvaccount_IncomeSum)
    TextView mTvaccountIncomeSum;
    @BindView(R.id.mRvaccount_recycle)
    RecyclerView mRvaccountRecycle;
    @BindView(R.id.mXRaccount_shuaxin)
    XRefreshView mXRaccountShuaxin;
    private TextView txtAccountTiYan;
    /**
     * Row count reported by the server for the current query; onPostExecute compares list.size()
     * with it to tell whether the last page has arrived.
     */
    private int total;
    /**
     * False until the account spinner's first selection callback; that first callback keeps the
     * AccountType from the intent instead of mapping the spinner position.
     */
    private boolean flag = false;

    /**
     * 1-based page index sent with each ledger request; reset to 1 on every new query and
     * incremented by onLoadMore.
     */
    private int page = 1;
    private int size = 20;

    /**
     * Rows shown by the adapter, accumulated across pages; cleared whenever page goes back to 1.
     */
    private List<Map<String, String>> list = new ArrayList<>();
    private DateTimeDialogOnlyYMD dateTimeDialogOnlyYM;
    /**
     * Month filter in yyyy-MM form, written only by onDateSet.
     */
    private String YearMonth = "";
    /**
     * Its yyyy-MM-dd output is what onDateSet splits on "-".
     */
    private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android rejects window
        // features requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.accounts_mains);
        // Binds the @BindView fields; it must follow setContentView because the views are looked
        // up in the inflated layout.
        ButterKnife.bind(this);
        mTvguangchangtitle.setText("账单");
        mTvguangchangright.setText("统计");
        mTvguangchangtitle.setTextSize(18);
        mTvguangchangright.setTextSize(15);
        mTvguangchangright.setVisibility(View.GONE);


        //判断跳转过来的账户类型
        AccountType = (String) getIntent().getStringExtra("AccountType");
        // The account spinner is not a @BindView field, so it is looked up directly.
        txtAccount = (Spinner) findViewById(R.id.txtAccountBase1);
        // Both pull-down refresh and load-more are enabled, and this activity receives their
        // callbacks below.
        mXRaccountShuaxin.setPullRefreshEnable(true);
        mXRaccountShuaxin.setPullLoadEnable(true);
        mXRaccountShuaxin.setXRefreshViewListener(this);
        mXRaccountShuaxin.setCustomHeaderView(new CustomGifHeader(this));
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        DividerItemDecoration decoration = new DividerItemDecoration(AccountActivity.this, DividerItemDecoration.VERTICAL);
        mRvaccountRecycle.addItemDecoration(decoration);
        accountAdapter = new AccountAdapter(list, AccountActivity.this);
        mRvaccountRecycle.setAdapter(accountAdapter);
        mRvaccountRecycle.setLayoutManager(linearLayoutManager);


        // The order of these labels fixes the position mapping used below: 0 Base, 1 Pres, 2
        // Exper, 3 Finance.
        List<String> category = new ArrayList<String>();
        category.add("基本账户");
        category.add("赠送账户");
        category.add("体验账户");
        category.add("理财账户");

        // The category spinner has one entry and no listener, and both requests send BusinessType
        // as an empty string.
        List<String> category2 = new ArrayList<String>();
        category2.add("全部分类");


        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>
                (this, R.layout.spinner_item, category);
        dataAdapter.setDropDownViewResource(R.layout.dropdown_stytle);
        txtAccount.setAdapter(dataAdapter);

        // Preselects the spinner to match the intent extra; any other value, including "Base",
        // leaves position 0. The extra must be present, since equals is called on it.
        if (AccountType.equals("Finance")) {
            txtAccount.setSelection(3);
        } else if (AccountType.equals("Pres")) {
            txtAccount.setSelection(1);
        } else if (AccountType.equals("Exper")) {
            txtAccount.setSelection(2);
        }

        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>
                (this, R.layout.spinner_item, category2);
        dataAdapter1.setDropDownViewResource(R.layout.dropdown_stytle);
        txtAccounttype.setAdapter(dataAdapter1);


        // The listener is set after setSelection, so the first callback the Spinner delivers
        // reports the preselected position. With flag still false, that callback only sets flag,
        // which keeps the intent's AccountType, and it still triggers the first load. Later
        // selections map the position back to the account code.
        txtAccount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (flag == true) {
                    if (i == 0) {
                        AccountType = "Base";
                    } else if (i == 1) {
                        AccountType = "Pres";
                    } else if (i == 2) {
                        AccountType = "Exper";
                    } else if (i == 3) {
                        AccountType = "Finance";
                    }
                } else {
                    flag = true;
                }
                // Clearing list and notifying before the request empties the screen at once, and
                // page is reset so the new account starts at its first page.
                list.clear();
                setAdapter();
                page = 1;
                showWaitDialog("加载中...");
                new GetAccountlist().execute();
            }


            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Casts Target to TextView and applies a color resource. Any exception, such as a view that is
     * not a TextView, is swallowed and leaves the color unchanged.
     */
    private void setTextColor(View Target, int color) {
        try {
            TextView t = (TextView) Target;
            t.setTextColor(getResources().getColor(color));
        } catch (Exception e) {

        }

    }


    /**
     * Only the overload with isPullDown reloads; this one does nothing.
     */
    @Override
    public void onRefresh() {


    }

    @Override
    public void onRefresh(boolean isPullDown) {
        // A pull-down restarts the query at page 1 with an emptied list.
        page = 1;
        list.clear();
        setAdapter();
        showWaitDialog("正在加载，请稍后");
        new GetAccountlist().execute();
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        // Advances page before the request, so the next GetAccountlist asks for the following page
        // and onPostExecute appends instead of clearing.
        page++;
        showWaitDialog("正在加载，请稍后");
        new GetAccountlist().execute();
    }

    @Override
    public void onRelease(float direction) {

    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {
        // When the header is pulled past its full height (percent above 1), the refresh is stopped
        // and load-more is turned back on.
        if (headerMovePercent > 1) {
            mXRaccountShuaxin.stopRefresh();
            mXRaccountShuaxin.setPullLoadEnable(true);
        }
    }

    @OnClick({R.id.mIvguangchangback, R.id.mTvguangchangright, R.id.mLnaccount_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mIvguangchangback:
                finish();
                break;
            case R.id.mTvguangchangright:
                Intent intent = new Intent(this, StatisticsActivity.class);
                startActivity(intent);
                break;
            case R.id.mLnaccount_time:
                // Opens the date dialog; the chosen date comes back through onDateSet.
                dateTimeDialogOnlyYM = new DateTimeDialogOnlyYMD(AccountActivity.this, this, false, true, true);
                dateTimeDialogOnlyYM.hideOrShow();
                break;
        }
    }

    @Override
    public void onDateSet(Date date, int year) {
        // Formats the picked date as yyyy-MM-dd and keeps only the first two fields, so yyyy-MM-dd
        // becomes yyyy-MM for both the filter and the label.
        String str = mFormatter.format(date);
        String[] listStr = str.split("-");
        YearMonth = listStr[0] + "-" + listStr[1];
        mTvaccountTime.setText(listStr[0] + "-" + listStr[1]);
        showWaitDialog("");
        // Changing the month restarts paging from page 1 with an empty list.
        page = 1;
        list.clear();
        setAdapter();
        showWaitDialog("加载中...");
        new GetAccountlist().execute();

    }

    /**
     * Loads one page of ledger rows for the current AccountType and YearMonth. An empty YearMonth
     * is sent until a month is picked. total is written on the background thread, and list is
     * updated in onPostExecute.
     */
    class GetAccountlist extends AsyncTask {
        /**
         * Per-task buffer filled in doInBackground; list itself is only changed in onPostExecute,
         * which copies these rows in.
         */
        private final List<Map<String, String>> rows = new ArrayList<>();

        @Override
        public String doInBackground(String[] params) {
            try {
                Map<String, String> map = new HashMap<>();
                map.put("page", page + "");
                map.put("rows", "10" + "");
                map.put("AccountType", AccountType);
                map.put("YearMonth", YearMonth);
                map.put("BusinessType", "");
                // parseResultForPage supplies the page's rows and the overall total used for
                // end-of-data detection.
                ActionResult result = ToolUtil.parseResultForPage(HttpUtil.doPost(AccountActivity.this, "My_Account/GetAccountLedger", map));
                if (result.isSuccess()) {
                    rows.addAll(result.getResultList());
                    total = result.getTotal();
                    return "success";
                } else {
                    return result.getMessage();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached only after an exception; onPostExecute then passes null to showTip.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Totals are refreshed after every ledger load, successful or not, using the same
            // AccountType and YearMonth.
            new GetSummary().execute();
            hideWait();
            mXRaccountShuaxin.stopLoadMore();
            // The identity comparison holds because doInBackground returns this same string
            // literal.
            if (result == "success") {
                // Page 1 replaces the list; later pages append to it.
                if (page == 1) {
                    list.clear();
                }
                list.addAll(rows);
                setAdapter();
                // Example with total 25 and 10 rows per page: pages 1 and 2 leave 10 and 20 rows,
                // below total, and report success. Page 3 brings list to 25, and since page is
                // above 1 the no-data tip appears. A page 1 that already reaches total reports
                // success.
                if (list.size() >= total) {
                    if (page > 1) {
                        showTip("暂无数据");
                    } else {
                        showTip("加载成功");
                    }
                } else {
                    showTip("加载成功");
                }
            } else {
                // The server's error message, or null after an exception.
                showTip(result);
            }


        }
    }

    /**
     * Fetches expense and income totals for the same filters as the ledger and copies the response
     * map into map1 for onPostExecute to read.
     */
    class GetSummary extends AsyncTask {

        @Override
        public String doInBackground(String[] params) {
            try {
                Map<String, String> map = new HashMap<>();
                map.put("AccountType", AccountType);
                map.put("YearMonth", YearMonth);
                map.put("BusinessType", "");
                ActionResult result = ToolUtil.parseResult(HttpUtil.doPost(AccountActivity.this, "My_Account/GetAccountSummary", map));
                if (result.isSuccess()) {
                    // map1 is cleared before refilling so keys from an earlier account or month do
                    // not carry over.
                    map1.clear();
                    map1.putAll(result.getMapList());
                    return "success";
                } else {
                    return result.getMessage();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result == "success") {

                // A key missing from the summary is printed as "null" by the string concatenation.
                mTvaccountExpendSum.setText("支出  ¥ " + map1.get("ExpendSum"));
                mTvaccountIncomeSum.setText("收入  ¥ " + map1.get("IncomeSum"));
            } else {
                showTip(result);
            }


        }
    }

    /**
     * Shared between GetSummary's doInBackground and onPostExecute; holds the last summary
     * response.
     */
    Map<String, String> map1 = new HashMap<>();


    /**
     * Only notifies the adapter and never replaces it, so it has to run after each change to list.
     */
    private void setAdapter() {
        accountAdapter.notifyDataSetChanged();
    }
}
