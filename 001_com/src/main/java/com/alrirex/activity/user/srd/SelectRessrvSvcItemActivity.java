/*
 * Lists the reservation service items of one enterprise and returns the tapped item to the calling
 * activity. onCreate backs a SimpleAdapter with dataList to show each row's RessrvSvcItemDesc,
 * then starts DataTask2, which posts the EnterpriseID intent extra to the item-list endpoint.
 * onPostExecute copies the loaded rows into dataList, or shows an empty, failure or server
 * message. A row tap returns the item's code, description, morning and afternoon hours and
 * ServiceTime, sets RESULT_CODE_SELECT_SUCCESS as the result code and finishes.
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
import com.alrirex.model.ActionResult;
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.LoadAndResultView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectRessrvSvcItemActivity extends BaseActivity
{
    /**
     * The result is sent with this custom code rather than RESULT_OK, so the caller must compare
     * against this constant.
     */
    public static final int RESULT_CODE_SELECT_SUCCESS = 100060;

    ListView listView;
    /**
     * Shared with the adapter; only onPostExecute replaces its contents.
     */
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
        setTextView(R.id.txtTitle, "选择预约服务项目");

        listView = (ListView) findViewById(R.id.listView);
        adapter = new SimpleAdapter(
                this,
                dataList,
                R.layout.public_province_select_render,
                new String[]{"RessrvSvcItemDesc"},
                new int[]{R.id.txtDesc})
        {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent)
            {
                View convertView2 = super.getView(position, convertView, parent);
                // The listener is set on every bind, so a recycled row view gets its current
                // position; the row map is read from dataList at click time.
                convertView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String,String> data = dataList.get(position);

                        Intent intent = new Intent();
                        intent.putExtra("RessrvSvcItem",data.get("RessrvSvcItem"));
                        intent.putExtra("RessrvSvcItemDesc",data.get("RessrvSvcItemDesc"));

                        intent.putExtra("AM_StartTime",data.get("AM_StartTime"));
                        intent.putExtra("AM_EndTime",data.get("AM_EndTime"));
                        intent.putExtra("PM_StartTime",data.get("PM_StartTime"));
                        intent.putExtra("PM_EndTime",data.get("PM_EndTime"));
                        intent.putExtra("ServiceTime",data.get("ServiceTime"));

                        setResult(RESULT_CODE_SELECT_SUCCESS,intent);
                        finish();
                    }
                });
                return convertView2;
            }
        };
        listView.setAdapter(adapter);

        loadAndResultView = (LoadAndResultView) findViewById(R.id.loadAndResultView);
        loadAndResultView.init(this, "正在加载预约服务项目列表...", listView);
        DataTask2 dataTask2 = new DataTask2();
        loadAndResultView.showAndStart();
        dataTask2.execute();
    }

    class DataTask2 extends AsyncTask
    {
        /**
         * Filled during the background run and copied into dataList only in onPostExecute.
         */
        List<Map<String,String>> loadedList = new ArrayList<>();

        @Override
        public String doInBackground(String[] params)
        {
            try
            {
                //GetRessrvSvcItemList {Post} { Parms: EnterpriseID }

                Map<String,String> map = new HashMap<>();
                // Comes from the launching Intent; if that extra is absent, null is put in the
                // request map.
                map.put("EnterpriseID",getIntent().getStringExtra("EnterpriseID"));
                String res = HttpUtil.doPost(SelectRessrvSvcItemActivity.this, "My_ReservationService/GetRessrvSvcItemList", map);
                ActionResult actionResult = ToolUtil.parseResultForPage(res);
                if(actionResult.isSuccess())
                {
                    loadedList.addAll(actionResult.getResultList());
                    return "success";
                }
                return actionResult.getMessage();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // Reached only after an exception. The "error" sentinel makes onPostExecute show the
            // failure text, while any other non-"success" string is shown as a tip.
            return "error";
        }

        @Override
        protected void onPostExecute(String result)
        {
            loadAndResultView.hideAndStop();
            if(result.equals("success"))
            {
                dataList.clear();
                dataList.addAll(loadedList);
                // An empty successful load shows the none-result message instead of refreshing the
                // list.
                if(dataList.size()==0)
                loadAndResultView.showNoneResult("没有找到预约服务项目列表~");
                else
                adapter.notifyDataSetChanged();
            }
            else if(result.equals("error"))
            {
                loadAndResultView.showNoneResult("加载预约服务项目列表失败！");
            }
            else
            {
                showTip(result);
            }
        }
    }
}
