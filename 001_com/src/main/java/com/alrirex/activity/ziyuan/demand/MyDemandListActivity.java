/*
 * Shows the user's demands as a paged list, with search, adding a demand and opening a demand's
 * detail. PullLoadMoreView is built over the same adapter and dataList. getData fetches one page
 * of 10 rows from the shared params map and reshapes each row for the adapter. search and a
 * successful return from the add screen both set the search parameter and then reload.
 */
package com.alrirex.activity.ziyuan.demand;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.pull.CustListView;
import com.alrirex.view.pull.PullLoadMoreView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyDemandListActivity extends BaseActivity {

    CustListView listView;

    /**
     * Backing list shared by the adapter and PullLoadMoreView; click handlers read rows from it by
     * position.
     */
    List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();

    SimpleAdapter adapter = null;
    PullLoadMoreView loadMoreView = null;

    /**
     * Lives as long as the activity, so the search term stays in effect for every later page until
     * it is replaced.
     */
    Map<String, String> params = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ziyuan_demand_list);

        listView = (CustListView) findViewById(R.id.listView1);
        // A color of 0 is fully transparent, so the 20-pixel gap shows as empty space.
        listView.setDivider(new ColorDrawable(0));
        listView.setDividerHeight(20);

        adapter = new SimpleAdapter(this, dataList,
                R.layout.ziyuan_demand_list_render,
                new String[]{"EnterClassName", "Remark", "DemandName", "PriceRangeStr", "Remark"},
                new int[]{R.id.txtFenlei, R.id.txtDesc, R.id.txtDemandName, R.id.txtPriceRange, R.id.txtRemark}) {
            @Override
            public View getView(final int index, View convertView, ViewGroup parent) {
                View v = super.getView(index, convertView, parent);

                // A new listener is set on every bind, so a recycled row always opens the row at
                // its current index.
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MyDemandListActivity.this, MyDemandInfoActivity.class);
                        Map<String, String> map = dataList.get(index);

                        // Copies every row entry as a string extra, which is how the detail screen
                        // gets DemandID, DemandName, PriceRange, Remark and EnterClassName.
                        for (String key : map.keySet()) {
                            intent.putExtra(key, map.get(key));
                        }
                        startActivity(intent);
                    }
                });

                return v;
            }
        };

        loadMoreView = new PullLoadMoreView(this, listView, adapter, dataList);
        loadMoreView.init();
    }

    public void toAdd(View v) {
        startActivityForResult(new Intent(this, AddMyDemandActivity.class), 100);
    }

    public void search(View v) {
        params.put("search", getTextView(R.id.txtSearch).getText().toString());
        loadMoreView.reload();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK, which the add screen sets after a successful submit, clears the search
        // and reloads.
        if (resultCode == RESULT_OK) {
            params.put("search", "");
            loadMoreView.reload();
        }
    }

    @Override
    public List<Map<String, String>> getData(int index) {
        try {
            params.put("page", index + "");
            params.put("row", "10");

            String result = HttpUtil.doPost(this, "My_Business/GetDemandList", params);
            ActionResult ar = ToolUtil.parseResultForPage(result);

            DecimalFormat df = new DecimalFormat("0.00");

            if (ar.isSuccess()) {
                // The total count is taken only on the first page.
                if (index == 1) {
                    loadMoreView.setDataCount(ar.getTotal());
                }
                List<Map<String, String>> list = ar.getResultList();

                if (list != null && list.size() > 0) {
                    for (Map<String, String> map : list) {
                        map.put("PriceRangeStr", map.get("PriceRange"));
                        // Keeps the text after the first "|", so "x|Name" becomes "Name"; a
                        // missing "|" throws, and the catch turns the whole page into null.
                        map.put("EnterClassName", map.get("EnterClassName").toString().split("\\|")[1]);
                    }
                }

                return ar.getResultList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
