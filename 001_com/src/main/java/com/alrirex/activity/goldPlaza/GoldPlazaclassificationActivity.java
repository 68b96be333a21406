/*
 * Lets the user pick a gold plaza category and returns it to the caller through setResult with
 * code 100 and the extras "typeid" and "typename". Twelve fixed layouts return hard-coded ids "1"
 * to "12", a grid filled from a server query returns the id and name of the tapped entry, and the
 * top-right text returns an empty id with a default name. onCreate reads the starting typeid from
 * the launching intent, sets the switch from it and starts GetDate. GetDate's status string
 * decides in onPostExecute whether list is filled and setAdapter builds the grid. The switch
 * rewrites typeid, which only the confirm button reads.
 */
package com.alrirex.activity.goldPlaza;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.goldPlaza.adapter.GoldTypeAdapter;
import com.alrirex.activity.goldPlaza.bean.ClassificationBean;
import com.alrirex.app.R;
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.util.GsonUtils;
import com.alrirex.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GoldPlazaclassificationActivity extends BaseActivity {

    @BindView(R.id.mTvguangchangtitle)
    TextView mTvguangchangtitle;
    @BindView(R.id.mIvguangchangback)
    ImageView mIvguangchangback;
    @BindView(R.id.mScinsi_weiguanzhu)
    Switch mScinsiWeiguanzhu;
    @BindView(R.id.f1)
    LinearLayout f1;
    @BindView(R.id.f2)
    LinearLayout f2;
    @BindView(R.id.f3)
    LinearLayout f3;
    @BindView(R.id.f4)
    LinearLayout f4;
    @BindView(R.id.f5)
    LinearLayout f5;
    @BindView(R.id.f6)
    LinearLayout f6;
    @BindView(R.id.f7)
    LinearLayout f7;
    @BindView(R.id.f8)
    LinearLayout f8;
    @BindView(R.id.f9)
    LinearLayout f9;
    @BindView(R.id.f10)
    LinearLayout f10;
    @BindView(R.id.f11)
    LinearLayout f11;
    @BindView(R.id.f12)
    LinearLayout f12;
    @BindView(R.id.mTvguangchangright)
    TextView mTvguangchangright;
    @BindView(R.id.mRvgoldtype_recy)
    RecyclerView mRvgoldtypeRecy;
    /**
     * Stored so GetDate can pass a Context to the HTTP call.
     */
    private Context context;
    /**
     * Created empty in onCreate, filled once by onPostExecute on success, and shared with the
     * adapter built right after.
     */
    private List<ClassificationBean.DataBean> list;
    /**
     * Written by GetDate from the response and read later by the grid click handler to get each
     * entry's id and name.
     */
    ClassificationBean classificationBean;
    private GoldTypeAdapter typeAdapter;
    /**
     * Shared by every click path; each path builds a fresh Intent before putting extras, so no
     * extras carry over from an earlier pick.
     */
    Intent intent;

    /**
     * An empty string means no specific category; onCreate replaces it with the launching intent's
     * extra.
     */
    private String typeid="";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_plazaclassification);
        // Must follow setContentView so the bound views exist in the layout.
        ButterKnife.bind(this);

        context = this;

        list = new ArrayList<>();

        mTvguangchangtitle.setText("分类");
        mTvguangchangright.setText("确定");
        mTvguangchangright.setVisibility(View.VISIBLE);
        // The caller is expected to pass a "typeid" extra; the switch's starting state and the
        // confirm button both depend on it.
        typeid = getIntent().getStringExtra("typeid");

        // Example: launched with typeid "" the switch starts checked; launched with "3" it starts
        // unchecked.
        if (typeid.equals("")) {
            mScinsiWeiguanzhu.setChecked(true);
        }else {
            mScinsiWeiguanzhu.setChecked(false);
        }

        // The wait dialog stays up until onPostExecute hides it, on success and on failure alike.
        showWaitDialog("正在加载分类");
        new GetDate().execute();


        mScinsiWeiguanzhu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
               // Checked sets typeid to empty so confirm returns the default choice; unchecked
               // restores the value the activity was launched with, not any category tapped since.
               if (isChecked){
                   typeid = "";

               }else {

                   typeid = getIntent().getStringExtra("typeid");
               }
            }
        });

    }

    /**
     * One handler for back, the twelve fixed layouts and confirm; the layout cases differ only in
     * the id and name they return.
     */
    @OnClick({R.id.mIvguangchangback, R.id.f1, R.id.f2, R.id.f3, R.id.f4, R.id.f5, R.id.f6, R.id.f7, R.id.f8, R.id.f9, R.id.f10, R.id.f11, R.id.f12, R.id.mTvguangchangright})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mIvguangchangback:
                // Back finishes without setResult, so the caller gets the platform's default
                // canceled result with no data.
                finish();
                break;
            case R.id.f1:
                intent = new Intent();
                intent.putExtra("typeid", "1");
                intent.putExtra("typename", "时裳坊");
                // Every pick uses result code 100, so the caller must check for 100 to read
                // "typeid" and "typename".
                setResult(100, intent);
                finish();


                break;


            case R.id.f2:

                intent = new Intent();
                intent.putExtra("typeid", "2");
                intent.putExtra("typename", "美食街");
                setResult(100, intent);
                finish();


                break;

            case R.id.f3:

                intent = new Intent();
                intent.putExtra("typeid", "3");
                intent.putExtra("typename", "温馨居");
                setResult(100, intent);
                finish();


                break;

            case R.id.f4:

                intent = new Intent();
                intent.putExtra("typeid", "4");
                intent.putExtra("typename", "名车行");
                setResult(100, intent);
                finish();

                break;

            case R.id.f5:

                intent = new Intent();
                intent.putExtra("typeid", "5");
                intent.putExtra("typename", "精品廊");

                setResult(100, intent);
                finish();

                break;

            case R.id.f6:

                intent = new Intent();
                intent.putExtra("typeid", "6");
                intent.putExtra("typename", "康乐馆");

                setResult(100, intent);
                finish();


                break;

            case R.id.f7:

                intent = new Intent();
                intent.putExtra("typeid", "7");
                intent.putExtra("typename", "创业园");
                setResult(100, intent);
                finish();


                break;
            case R.id.f8:

                intent = new Intent();
                intent.putExtra("typeid", "8");
                intent.putExtra("typename", "养生苑");
                setResult(100, intent);
                finish();


                break;
            case R.id.f9:

                intent = new Intent();
                intent.putExtra("typeid", "9");
                intent.putExtra("typename", "财富宫");
                setResult(100, intent);
                finish();


                break;
            case R.id.f10:
                intent = new Intent();
                intent.putExtra("typeid", "10");
                intent.putExtra("typename", "悠游斋");
                setResult(100, intent);
                finish();


                break;
            case R.id.f11:
                intent = new Intent();
                intent.putExtra("typeid", "11");
                intent.putExtra("typename", "便民亭");
                setResult(100, intent);
                finish();

                break;
            case R.id.f12:
                intent = new Intent();
                intent.putExtra("typeid", "12");
                intent.putExtra("typename", "惠农馆");
                setResult(100, intent);
                finish();
                break;
            case R.id.mTvguangchangright:

                // A result is set only when typeid is empty; example: launched with "5" and the
                // switch left unchecked, confirm just closes and the caller receives no new
                // choice.
                if (typeid.equals("")) {
                    intent = new Intent();
                    intent.putExtra("typeid", "");
                    intent.putExtra("typename", "热门推荐");
                    setResult(100, intent);
                }
                finish();
                break;
        }
    }


    /**
     * Called only after a successful load, so list already holds the server data when the adapter
     * is created; the grid has three columns.
     */
    private void setAdapter() {
        typeAdapter = new GoldTypeAdapter(this, list);
        mRvgoldtypeRecy.setLayoutManager(new GridLayoutManager(this, 3));
        mRvgoldtypeRecy.setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener(new GoldTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                intent = new Intent();
                // position indexes classificationBean's data, which matches list's order because
                // list was filled by addAll from that same data.
                intent.putExtra("typeid", classificationBean.getData().get(position).getId());

                intent.putExtra("typename", classificationBean.getData().get(position).getName());
                setResult(100, intent);

                finish();

            }
        });
    }

    /**
     * Posts an empty JSON body to the category query path and reduces the outcome to a status
     * string: "success", the server's message, or "error".
     */
    private class GetDate extends AsyncTask {

        @Override
        public String doInBackground(String... strings) {
            String ret = "";

            try {
                JSONObject j = new JSONObject();
                // No filter parameters are sent, so the server decides which categories to return.
                String s = HttpUtil.doPostjava(context, "/v1/sml/app/gold/plaza/ad/type/query", j);
                classificationBean = GsonUtils.JsonToBean(s, ClassificationBean.class);
                // Only code 200 counts as success; any other code returns the server's msg, which
                // onPostExecute shows as a tip.
                if (classificationBean.getCode() == 200) {
                    ret = "success";
                } else {
                    ret = classificationBean.getMsg();
                }
            } catch (Exception e) {
                // Any exception on this path, including a response that cannot be parsed into the
                // bean, ends as "error".
                ret = "error";
                e.printStackTrace();
            }
            return ret;
        }

        @Override
        protected void onPostExecute(String s) {
            // Hidden first so the dialog closes whichever branch follows.
            hideWait();
            if (s == "success") {
                // Appends to list; GetDate runs once per onCreate, so the grid shows each category
                // from this one response.
                list.addAll(classificationBean.getData());
                setAdapter();
            } else {
                showTip(s);
            }
        }
    }
}
