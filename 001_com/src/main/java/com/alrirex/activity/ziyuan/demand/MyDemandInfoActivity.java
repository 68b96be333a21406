/*
 * Shows one saved demand. The name, price, remark and category come straight from intent extras,
 * and the attribute rows are fetched by DemandID. onCreate fills the fixed fields and starts
 * LoadDetailTask. On success that task stores fieldList and calls refreshView, which turns each
 * attribute into a read-only row.
 */
package com.alrirex.activity.ziyuan.demand;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class MyDemandInfoActivity extends BaseActivity {

    LinearLayout contentField;

    /**
     * Detail maps read through DemandAttrName and DemandAttrDesc.
     */
    List<Map<String, String>> fieldList = new ArrayList<Map<String, String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ziyuan_demand_info);
        contentField = (LinearLayout) findViewById(R.id.contentField);
        setTextView(R.id.txtDemandName, getIntent().getStringExtra("DemandName"));
        // Prefixes the fullwidth yen sign, so a PriceRange of "50-80" shows as "￥50-80".
        setTextView(R.id.txtPriceRange, "\uffe5" + getIntent().getStringExtra("PriceRange"));
        setTextView(R.id.txtRemark, getIntent().getStringExtra("Remark"));
        setTextView(R.id.txtEnterClassName, getIntent().getStringExtra("EnterClassName"));

        LoadDetailTask task = new LoadDetailTask();
        showWaitTranslateNew("正在加载详情信息...", task);
        task.execute();
    }

    /**
     * Reuses the add screen's row layout, but with fixed text and disabled inputs; a null or empty
     * list leaves contentField as it is.
     */
    public void refreshView() {
        if (fieldList != null && fieldList.size() > 0) {
            contentField.removeAllViews();
            for (int i = 0; i < fieldList.size(); i++) {
                Map<String, String> field = fieldList.get(i);

                View fieldView = getLayoutInflater().inflate(
                        R.layout.ziyuan_demand_add_render, null);
                TextView txtKey = (TextView) fieldView.findViewById(R.id.txtKey);
                TextView txtValue = (TextView) fieldView.findViewById(R.id.txtValue);
                txtKey.setText(field.get("DemandAttrName"));
                txtValue.setText(field.get("DemandAttrDesc"));
                // Disabling the field keeps the row display-only.
                txtValue.setEnabled(false);
                contentField.addView(fieldView);
            }
        }
    }

    class LoadDetailTask extends AsyncTask {
        @Override
        public String doInBackground(String[] args) {
            try {
                Map<String, String> params = new HashMap<String, String>();
                // DemandID arrives as an extra; the list screen copies every key of the tapped row
                // into the intent.
                params.put("DemandID", getIntent().getStringExtra("DemandID"));

                String result = HttpUtil.doPost(MyDemandInfoActivity.this,
                        "My_Business/GetDemandDetail", params);
                ActionResult ar = ToolUtil.parseResult(result);
                if (ar.isSuccess()) {
                    fieldList = ar.getResultList();
                    return "success";
                } else {
                    return ar.getMessage();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "error";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            // Rows are rebuilt only on success; on failure a tip is shown and no rows are added.
            if (result.equals("success")) {
                refreshView();
            } else if (result.equals("error")) {
                showTip("加载详情信息失败");
            } else {
                showTip(result);
            }
        }
    }

}
