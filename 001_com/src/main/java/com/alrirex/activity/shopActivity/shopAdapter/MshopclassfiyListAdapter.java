/*
 * Fills a list of recommendation sections, each row showing a section title, a rank bar and a grid
 * that gets its own MShopclassfiygradAdapter built from the section's item list. Tapping a grid
 * cell starts MShopClassfiyDetailActivity with that cell's category id under the "Words" extra. A
 * nested AsyncTask fetches a category's product list over HTTP and opens the same activity when
 * the reply is not treated as an error.
 */
package com.alrirex.activity.shopActivity.shopAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alrirex.activity.app.model.HotCategoryList;
import com.alrirex.activity.shopActivity.MShopClassfiyDetailActivity;
import com.alrirex.app.R;
import com.alrirex.model.RecommandInfo;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.SysConstant;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.MyGridView;

import java.util.List;
import java.util.Map;

public class MshopclassfiyListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Reassigned on each getView call, so between calls it refers only to the grid adapter of the
     * row bound last; each grid keeps its own adapter instance.
     */
    MShopclassfiygradAdapter adpater;
    private List<RecommandInfo> mList;

    public MshopclassfiyListAdapter(Context mContext, List<RecommandInfo> mlist) {
        this.mContext = mContext;
        this.mList = mlist;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * Rows are not exposed through getItem or getItemId; code that needs row data reads the list
     * it passed in.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.shop_recommand_fragment_item, null);
            vh.tnHotClassfiy = (TextView) convertView.findViewById(R.id.tvHot_classfiy);
            vh.mRankList = (LinearLayout) convertView.findViewById(R.id.rank_list);
            vh.mRecommandView = (MyGridView) convertView.findViewById(R.id.recomand_gradview);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Both are final so the item-click listener below can capture them; a null section name
        // throws at the comparison.
        final RecommandInfo info = mList.get(position);
        final String text = info.getmClassfiyName();
        //排行榜布局的显示与隐藏
        if (text.equalsIgnoreCase("为你推荐")) {
            // INVISIBLE hides the bar but still reserves its space in the layout, unlike GONE.
            vh.mRankList.setVisibility(View.INVISIBLE);
            vh.tnHotClassfiy.setText(text);
            // A new grid adapter is built on every bind, recycled rows included, so the grid
            // always shows the current section's items.
            adpater = new MShopclassfiygradAdapter(mContext, info.getmClassfiyView(), "TOP");
        } else {
            adpater = new MShopclassfiygradAdapter(mContext, info.getmClassfiyView(), "DOWN");
            vh.mRankList.setVisibility(View.VISIBLE);
            vh.tnHotClassfiy.setText(text);

        }

        vh.mRecommandView.setAdapter(adpater);
        vh.mRankList.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        // The listener is replaced on each bind, so a recycled row always opens the section at its
        // current position.
        vh.mRecommandView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(mContext, MShopClassfiyDetailActivity.class);
                // This position is the tapped cell inside the grid, shadowing the row position;
                // the cell's entry must be a HotCategoryList or the cast throws.
                intent.putExtra("Words", ((HotCategoryList) info.getmClassfiyView().get(position)).getCateId());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        private TextView tnHotClassfiy;
        private MyGridView mRecommandView;
        private LinearLayout mRankList;
    }

    /**
     * 根据关键词搜索商品信息异步线程
     */
    class SearchGoodsByKeyWordsTask extends AsyncTask<String, Integer, String> {
        private String mCateId;

        SearchGoodsByKeyWordsTask(String cateId) {
            this.mCateId = cateId;
        }

        @Override
        protected String doInBackground(String... params) {
            String json = null;
            try {
                // The session id is a shared global; when it is not yet set, the device id is
                // stored there and reused by later requests.
                if (SysConstant.sessionId == null) {
                    SysConstant.sessionId = ToolUtil
                            .getDeviceId(mContext);
                }
                String url = "Product/GetSearchProductList?DiySessionId="
                        + SysConstant.sessionId + "&cateId=" + mCateId
                        + "&word=\"\"&brandId=\"\"&filterPrice=\"\"&filterAttr=\"\"&sortColumn=\"\"&sortDirection=0";
                json = HttpUtil.doGet(mContext,
                        url);
                Map<String, Object> map = ToolUtil.jsonToMap(json);
                Object success = map.get("success");
                // Any reply carrying a "success" key, whatever its value, is mapped to "err", as
                // is any exception from the request or parsing; otherwise the raw JSON goes to
                // onPostExecute.
                if (success != null) {
                    return "err";
                }
                return json;
            } catch (Exception e) {
                e.printStackTrace();
                return "err";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (result.equalsIgnoreCase("err")
                    || result.equalsIgnoreCase("error")) {
                Toast.makeText(
                        mContext,
                        "获取信息失败", Toast.LENGTH_SHORT).show();
            } else {
                // fastjson throws on malformed text here, before the activity is started; the
                // detail activity is opened without extras.
                JSON.parseObject(result);
                Intent intent = new Intent(mContext,
                        MShopClassfiyDetailActivity.class);
                mContext.startActivity(intent);
            }
        }
    }
}
