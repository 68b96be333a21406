/*
 * Lists the reservation service types and returns the tapped type to the caller. DataTask2 posts
 * BusinTypeCd=RessrvSvcType to the dictionary endpoint and converts the response with
 * ToolUtil.jsonToList. onPostExecute then fills dataList, which the SimpleAdapter shows by
 * BusinDictName, or it shows an empty or failure message. A tap returns BusinDictCd and the
 * display name with RESULT_CODE_SELECT_SUCCESS as the result code and finishes.
 */
package com.alrirex.activity.user.srd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.LoadAndResultView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectRessrvSvcTypeActivity extends BaseActivity
{
    /**
     * This value differs from the item picker's 100060, so a caller can tell the two pickers'
     * results apart by code.
     */
    public static final int RESULT_CODE_SELECT_SUCCESS = 100061;

    ListView listView;
    List<Map<String,String>> dataList = new ArrayList<>();
    SimpleAdapter adapter = null;
    LoadAndResultView loadAndResultView = null;

    String selectProvinceId;
    String selectProvinceName;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.public_province_select);
        setTextView(R.id.txtTitle, "选择预约服务类型");

        listView = (ListView) findViewById(R.id.listView);
        adapter = new SimpleAdapter(
                this,
                dataList,
                R.layout.public_province_select_render,
                new String[]{"BusinDictName"},
                new int[]{R.id.txtDesc})
        {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent)
            {
                View convertView2 = super.getView(position, convertView, parent);
                // The listener is set on each bind, so a recycled view uses its current position,
                // and the row is read from dataList at click time.
                convertView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String,String> data = dataList.get(position);

                        Intent intent = new Intent();
                        intent.putExtra("BusinDictCd",data.get("BusinDictCd"));
                        // The display name is returned under the key RessrvSvcType, not under
                        // BusinDictName.
                        intent.putExtra("RessrvSvcType",data.get("BusinDictName"));

                        setResult(RESULT_CODE_SELECT_SUCCESS,intent);
                        finish();
                    }
                });
                return convertView2;
            }
        };
        listView.setAdapter(adapter);

        loadAndResultView = (LoadAndResultView) findViewById(R.id.loadAndResultView);
        loadAndResultView.init(this, "正在加载预约服务类型列表...", listView);
        DataTask2 dataTask2 = new DataTask2();
        loadAndResultView.showAndStart();
        dataTask2.execute();
    }

    class DataTask2 extends AsyncTask
    {
        /**
         * Filled during the background run and handed to dataList only in onPostExecute.
         */
        List<Map<String,String>> loaded = new ArrayList<>();

        @Override
        public String doInBackground(String[] params)
        {
            try
            {
                Map<String,String> map = new HashMap<>();
                map.put("BusinTypeCd","RessrvSvcType");
                String res = HttpUtil.doPost(SelectRessrvSvcTypeActivity.this,  "xBusinDict/GetBusinDistList", map);
                // No success flag is checked here: any response that jsonToList converts counts as
                // "success", and an exception from the request or the conversion yields "error".
                loaded.addAll(ToolUtil.jsonToList(res));
                return "success";
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return "error";
        }

        @Override
        protected void onPostExecute(String result)
        {
            loadAndResultView.hideAndStop();
            if(result.equals("success"))
            {
                // Cleared before the new rows are added so that a repeated load does not append
                // duplicate rows.
                dataList.clear();
                dataList.addAll(loaded);
                // An empty list shows the none-result message instead of refreshing the adapter.
                if(dataList.size()==0)
                loadAndResultView.showNoneResult("没有找到预约服务类型列表~");
                else
                adapter.notifyDataSetChanged();
            }
            else if(result.equals("error"))
            {
                loadAndResultView.showNoneResult("加载预约服务类型列表失败！");
            }
            else
            {
                showTip(result);
            }
        }
    }
}
