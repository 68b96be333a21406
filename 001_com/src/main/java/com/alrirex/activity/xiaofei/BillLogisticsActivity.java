/*
 * Shows the shipment-tracking timeline for one order. onCreate reads the carrier code and tracking
 * number from the intent, sets up a SimpleAdapter over dataList with custom row colouring, and
 * starts DataTask. DataTask posts a query to kuaidi100 off the UI thread, reverses the returned
 * event array, and splits each event's time into day and clock parts. Back on the UI thread it
 * refills dataList and switches between the data pane and the no-result pane.
 */
package com.alrirex.activity.xiaofei;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillLogisticsActivity extends BaseActivity {

    String OrderNo = "";

    /**
     * Carrier code and tracking number from the launching intent; DataTask concatenates both as-is
     * into the query URL, so a missing extra becomes the text "null".
     */
    String ExpressType = "";
    String ExpressNo = "";
    ListView listView;
    /**
     * Backing list shared with the adapter. onPostExecute refills this same instance so that
     * notifyDataSetChanged sees the new rows; assigning a new list here would leave the adapter
     * showing the old one.
     */
    List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
    SimpleAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.xiaofei_bill_logistics);
        webView = (WebView) findViewById(R.id.webView);

        this.OrderNo = getIntent().getStringExtra("OrderNo");
        this.ExpressNo = getIntent().getStringExtra("ExpressNo");
        this.ExpressType = getIntent().getStringExtra("ExpressType");

        listView = (ListView) findViewById(R.id.listView);
        // Each row maps the keys dayOfYear, timeOfDay and context onto the three text views.
        // DataTask derives the first two and passes context through unchanged from the response.
        adapter = new SimpleAdapter(this, dataList, R.layout.xiaofei_bill_logistics_render, new String[]{"dayOfYear", "timeOfDay", "context"}, new int[]{R.id.txtDay, R.id.txtTime, R.id.txtContext}) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled through convertView, so every call first resets the default
                // colours. Otherwise an orange row could keep its colour when it is reused at
                // another position.
                View v = super.getView(position, convertView, parent);
                LinearLayout contentXian = (LinearLayout) v.findViewById(R.id.contentXian);
                TextView txtDay = (TextView) v.findViewById(R.id.txtDay);
                TextView txtContext = (TextView) v.findViewById(R.id.txtContext);
                TextView txtTime = (TextView) v.findViewById(R.id.txtTime);
                txtDay.setTextColor(getResources().getColor(R.color.black_text));
                txtContext.setTextColor(getResources().getColor(R.color.black_text));
                txtTime.setTextColor(getResources().getColor(R.color.gray_text));
                // The first two children of contentXian are painted white at the ends of the
                // timeline: child 0 at position 0, and child 1 at the last position, where the
                // text also turns orange. Because position 0 is tested first, a one-item list gets
                // only the first-row styling.
                if (position == 0) {
                    contentXian.getChildAt(0).setBackgroundColor(getResources().getColor(R.color.white));
                    contentXian.getChildAt(1).setBackgroundColor(getResources().getColor(R.color.gray_split));
                } else if (position == (dataList.size() - 1)) {
                    contentXian.getChildAt(0).setBackgroundColor(getResources().getColor(R.color.gray_split));
                    contentXian.getChildAt(1).setBackgroundColor(getResources().getColor(R.color.white));
                    txtDay.setTextColor(getResources().getColor(R.color.orange));
                    txtContext.setTextColor(getResources().getColor(R.color.orange));
                    txtTime.setTextColor(getResources().getColor(R.color.orange));
                } else {
                    contentXian.getChildAt(0).setBackgroundColor(getResources().getColor(R.color.gray_split));
                    contentXian.getChildAt(1).setBackgroundColor(getResources().getColor(R.color.gray_split));
                }
                return v;
            }
        };
        listView.setAdapter(adapter);

        DataTask task = new DataTask();
        // The wait indicator is shown before execute, and onPostExecute hides it on both success
        // and failure.
        showWaitTranslate("正在加载物流信息...", task);
        task.execute();

        TextView txtDesc = (TextView) this.findViewById(R.id.txtDesc);
        // setMovementMethod is what makes the anchor in the Html text respond to taps; without it
        // the link is drawn but does nothing.
        txtDesc.setText(Html.fromHtml("本数据由<a href=\"http://www.kuaidi100.com\">快递100</a>提供"));
        txtDesc.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Runs the query off the UI thread and returns the timeline rows, or null on any failure;
     * doInBackground ignores its params.
     */
    class DataTask extends AsyncTask<String, Integer, List<Map<String, String>>> {

        @Override
        protected List<Map<String, String>> doInBackground(String... params) {
            try {
                Map<String, String> data = new HashMap<String, String>();
                String jsonResult = "";
                // The response must parse as a JSON object whose "data" member is an array of
                // events, each turned into a map that contains "time".
                jsonResult = HttpUtil.doPost(BillLogisticsActivity.this, "http://m.kuaidi100.com/query?type=" + ExpressType + "&postid=" + ExpressNo + "&id=1&valicode");
                data = ToolUtil.jsonToMap(jsonResult);
                List<Map<String, String>> resultList = ToolUtil.jsonToList(data.get("data"));
                List<Map<String, String>> myDataList = new ArrayList<Map<String, String>>();
                // Walks the array backwards, so the list shows the server's last entry first; for
                // example, events A, B, C become rows C, B, A.
                for (int i = resultList.size() - 1; i >= 0; i--) {//倒序输出
                    Map<String, String> dataItem = resultList.get(i);
                    // time must hold a day and a clock time separated by a space, with at least
                    // five characters after the space. For example, "D HH:mm:ss" gives dayOfYear
                    // "D" and timeOfDay "HH:mm". A missing space or a shorter clock part throws,
                    // and the catch turns that into a null result.
                    dataItem.put("dayOfYear", dataItem.get("time").split(" ")[0]);
                    dataItem.put("timeOfDay", dataItem.get("time").split(" ")[1].substring(0, 5));
                    myDataList.add(dataItem);
                }
                return myDataList;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<Map<String, String>> result) {
            hideWait();
            // An empty list is handled like a failure; only a non-empty result brings the data
            // pane in.
            if (result != null && result.size() > 0) {
                dataList.clear();
                dataList.addAll(result);
                adapter.notifyDataSetChanged();
                findViewById(R.id.contentNoResult).setVisibility(View.GONE);
                findViewById(R.id.contentData).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.contentNoResult).setVisibility(View.VISIBLE);
                findViewById(R.id.contentData).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the display name for the code "tiantian" and an empty string for any other code; a
     * null code throws NullPointerException at the first equals.
     */
    private String getCompanyByCode(String companyCode) {
        if (companyCode.equals("tiantian")) {
            return "天天快递";
        }

        if (companyCode.equals("")) {
            return "";
        }

        if (companyCode.equals("")) {
            return "";
        }

        if (companyCode.equals("")) {
            return "";
        }

        if (companyCode.equals("")) {
            return "";
        }

        if (companyCode.equals("")) {
            return "";
        }

        if (companyCode.equals("")) {
            return "";
        }

        if (companyCode.equals("")) {
            return "";
        }

        if (companyCode.equals("")) {
            return "";
        }

        if (companyCode.equals("")) {
            return "";
        }

        if (companyCode.equals("")) {
            return "";
        }

        if (companyCode.equals("")) {
            return "";
        }
        return "";
    }

}
