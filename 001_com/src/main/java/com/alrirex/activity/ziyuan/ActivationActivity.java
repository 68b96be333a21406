/*
 * Shows an activation-code screen. The title comes from the launching intent, and a one-row list
 * is bound through Jihuomatypeadapter. jihuosubmit forwards the typed code, plus extras copied
 * from the launching intent, to PayDaiFuPwdActivity. When that screen returns RESULT_OK with
 * "getjihuoma" equal to "CP", this activity passes the same marker back to its own caller and
 * closes. Tapping a list row opens ExpDefaultActivity with type "activity".
 */
package com.alrirex.activity.ziyuan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.user.experience.ExpDefaultActivity;
import com.alrirex.activity.ziyuan.adapter.Jihuomatypeadapter;
import com.alrirex.app.R;
import com.alrirex.util.StringUtil;
import com.alrirex.view.MyListview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *      激活码数据
 */
public class ActivationActivity extends BaseActivity {
    private Jihuomatypeadapter adapter;
    private Context context;
    /**
     * Rows for the type list; each row is a map with one entry whose key and value are both the
     * row index as text.
     */
    private List<Map<String,String>> list;
    @BindView(R.id.mTvjihuoma_title)
    TextView mTvjihuomaTitle;
    @BindView(R.id.mTvjihuoma_name)
    TextView mTvjihuomaName;
    @BindView(R.id.mEtjihuoma_code)
    EditText mEtjihuomaCode;
    @BindView(R.id.mLvjihuoma_type)
    MyListview mLvjihuomaType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation);
        ButterKnife.bind(this);
        // Kept so the anonymous click listener and setAdapter can reach the activity as a Context.
        context=this;
        mTvjihuomaTitle.setText(getIntent().getStringExtra("title"));
        list =new ArrayList<>();
        // The loop runs once (i = 0), so list holds the single map {"0":"0"} and the list view
        // shows one row.
        for (int i=0;i<1;i++){
            Map<String,String> map=new HashMap<>();
            map.put(i+"",i+"");
            list.add(map);
        }
        // Must follow the loop: on this first call adapter is null, so it is built over the filled
        // list.
        setAdapter();
        mLvjihuomaType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(context,ExpDefaultActivity.class);
                intent.putExtra("type","activity");
                startActivity(intent);
            }
        });
    }

    /**
     * Builds the adapter only once; later calls just invalidate it, so the view keeps reading the
     * same list object.
     */
    private void setAdapter() {
        if (adapter==null){
            adapter=new Jihuomatypeadapter(context,list);
            mLvjihuomaType.setAdapter(adapter);
        }else{
            adapter.notifyDataSetInvalidated();
        }
    }

    public void jihuosubmit(View view) {
        // An empty code stops here with a tip and nothing is started.
        if(!StringUtil.stringNotNull(mEtjihuomaCode.getText().toString())){
            showTip("请输入兑换码");
            return;
        }
        // Tag, payType and PackageType are fixed values. param, Delivery, PayPwd and ParentId are
        // copied unchanged from the intent that started this activity, so an absent extra is
        // passed on as null.
        Intent intent=new Intent(ActivationActivity.this,PayDaiFuPwdActivity.class);
        intent.putExtra("Tag","getjihuoma");
        intent.putExtra("param", getIntent().getStringExtra("param"));
        intent.putExtra("Delivery",getIntent().getStringExtra("Delivery"));
        intent.putExtra("payType","CP");
        intent.putExtra("jihuoma",mEtjihuomaCode.getText().toString());
        intent.putExtra("PayPwd",getIntent().getStringExtra("PayPwd"));
        intent.putExtra("PackageType","A");
        intent.putExtra("ParentId",getIntent().getStringExtra("ParentId"));
        // onActivityResult does not check this request code 100; it looks only at resultCode and
        // the returned extra.
        startActivityForResult(intent,100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==RESULT_OK ){
            // data is checked first because a result can arrive without an intent. The match
            // ignores case, so "cp" also counts.
            if (data!=null && data.getStringExtra("getjihuoma")!=null && data.getStringExtra("getjihuoma").equalsIgnoreCase("CP")){
                Intent intent=new Intent();
                intent.putExtra("getjihuoma","CP");
                setResult(RESULT_OK,intent);
                finish();
            }
        }
    }
}
