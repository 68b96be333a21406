/*
 * Sets a vertical LinearLayoutManager on the friend RecyclerView and builds ten local maps whose
 * "name" values end in the digits 0 through 9. The list is kept in a local variable and no adapter
 * is set on the RecyclerView.
 */
package com.alrirex.activity.ziyuan.demand;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFrientListActivity extends BaseActivity {
    RecyclerView mFrientList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frient_list);
        mFrientList= (RecyclerView) findViewById(R.id.frient_list);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mFrientList.setLayoutManager(layoutManager);
        List<Map<String,String>> mDatas=new ArrayList<>();
        for(int i=0;i<10;i++){
            Map<String,String> maps=new HashMap<>();
            maps.put("name","好"+i);
            mDatas.add(maps);
        }

    }
}
