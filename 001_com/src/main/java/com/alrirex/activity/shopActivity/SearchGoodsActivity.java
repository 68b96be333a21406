/*
 * Runs the goods search screen. On creation it loads the hot search words in the background and
 * shows them in a grid. Tapping a word, or pressing the search button, stores the keyword in
 * mKeyWords and starts a product search while a wait dialog is shown. The search sends the keyword
 * and the filter and sort fields as query parameters and parses the returned lists. If a product
 * list comes back, it opens the detail screen with the keyword; if not, it shows a tip. mKeyWords
 * is written on the UI thread before each search task starts and is read by that task in both of
 * its steps.
 */
package com.alrirex.activity.shopActivity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alrirex.activity.app.model.Brand;
import com.alrirex.activity.app.model.FilterAttrValueId;
import com.alrirex.activity.app.model.HotCategoryList;
import com.alrirex.activity.app.model.HotSearchKeyWords;
import com.alrirex.activity.app.model.ProductSearch;
import com.alrirex.activity.app.model.SearchGetInfo;
import com.alrirex.activity.app.model.UserBrowseHistory;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.shopActivity.shopAdapter.MShopClassfiyDetailAdapter;
import com.alrirex.activity.shopActivity.shopAdapter.MShopClassfiyDetailLableAdapter;
import com.alrirex.app.R;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.SysConstant;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.MyGridView;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * Implements the label adapter's OnItemClick so that taps on hot words land in click().
 */
public class SearchGoodsActivity extends BaseActivity implements MShopClassfiyDetailLableAdapter.OnItemClick {
    private MyGridView mLableGridview;

    private String word = "";
    private String mSeachWord = "";
    /**
     * Must be set before SearchGoodsByKeyWordsTask.execute, because doInBackground builds the URL
     * from it.
     */
    private String mKeyWords;
    private String brandId = "";
    /**
     * These filter and sort fields go into the search URL as they are, without encoding; while
     * empty they produce pairs such as "&brandId=".
     */
    private String filterPrice = "";
    private String filterAttr = "";
    private String sortColumn = "";
    /**
     * Sent as the sortDirection parameter; it starts at "0".
     */
    private String sortDirection = "0";
    private EditText mSearchEditView;
    private List<HotSearchKeyWords> mHotSearchKeyWords;
    private MyGridView mHotSearchGridview;
    private MShopClassfiyDetailAdapter adapter;
    private boolean flag = false;
    /**
     * Rebuilt after each successful search; only its product list decides which screen comes next.
     */
    private SearchGetInfo mSearchGetInfo;
    private LinearLayout search_layout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_goods_layout);
        mHotSearchGridview = (MyGridView) findViewById(R.id.gv_hot_search);
        search_layout = (LinearLayout) findViewById(R.id.search_layout);
        mSearchEditView = (EditText) findViewById(R.id.et_search);
        // The hot words are loaded as soon as the screen opens.
        new GetChildClassListTask().execute();
    }

    @Override
    public void click(HotSearchKeyWords hotSearchKeyWords) {
        mKeyWords = hotSearchKeyWords.getTitle();
        SearchGoodsByKeyWordsTask searchTask = new SearchGoodsByKeyWordsTask();
        // The wait dialog receives the task before it starts, and onPostExecute closes it with
        // hideWait.
        showWaitTranslate("正在搜索...", searchTask);
        searchTask.execute();
    }

    public void toGoodsSearch(View view) {
        // Trimmed input; an empty box still runs a search with an empty word.
        mKeyWords = mSearchEditView.getText().toString().trim();
        SearchGoodsByKeyWordsTask searchTask = new SearchGoodsByKeyWordsTask();
        showWaitTranslate("正在搜索...", searchTask);
        searchTask.execute();
    }

    /**
     * 获得热门搜索词
     */
    class GetChildClassListTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                if (SysConstant.sessionId == null) {
                    SysConstant.sessionId = ToolUtil
                            .getDeviceId(SearchGoodsActivity.this);
                }
                String url = "Catalog/GetSearchWord?DiySessionId="
                        + SysConstant.sessionId;
                String doGet = HttpUtil.doGet(SearchGoodsActivity.this, url);
                Map<String, Object> mJsonToMap = ToolUtil.jsonToMap(doGet);
                // Same rule as the search task: a "success" key in the reply means failure, and
                // only a reply without it is treated as data.
                String success= mJsonToMap.get("success")==null?null:mJsonToMap.get("success").toString();
                if (success==null) {
                    return doGet;
                } else {
                    return "err";
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "err";

            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (result.equalsIgnoreCase("err")) {
                Toast.makeText(SearchGoodsActivity.this, "获取信息失败",
                        Toast.LENGTH_SHORT).show();
            } else {
                JSONObject mJsonObject = JSON.parseObject(result);
                // The "rows" array of the reply becomes the keyword list that the grid adapter
                // shows.
                mHotSearchKeyWords = JSONObject.parseArray(mJsonObject.getString("rows"), HotSearchKeyWords.class);
                MShopClassfiyDetailLableAdapter adapter = new MShopClassfiyDetailLableAdapter(SearchGoodsActivity.this, mHotSearchKeyWords);
                adapter.setOnItemClick(SearchGoodsActivity.this);
                mHotSearchGridview.setAdapter(adapter);

            }
        }

    }

    class SearchGoodsByKeyWordsTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                if (SysConstant.sessionId == null) {
                    SysConstant.sessionId = ToolUtil
                            .getDeviceId(SearchGoodsActivity.this);
                }
                // Only the keyword is URL-encoded as UTF-8, so "a b" is sent as "a+b".
                // String.valueOf turns a null keyword into the text "null".
                String url = "Product/GetSearchProductList?DiySessionId=" + SysConstant.sessionId + "&word=" + URLEncoder.encode(String.valueOf(mKeyWords), "UTF-8") + "&cateId=" + mSeachWord + "&brandId=" + brandId + "&filterPrice=" + filterPrice + "&filterAttr=" + filterAttr + "&sortColumn=" + sortColumn + "&sortDirection=" + sortDirection;

                String doGet = HttpUtil.doGet(SearchGoodsActivity.this, url);

                Map<String, Object> mJsonToMap = ToolUtil.jsonToMap(doGet);
                // Any non-null "success" value, whatever its content, makes the task return "err".
                Object success = mJsonToMap.get("success");
                if (success == null) {
                    return doGet;
                } else {
                    return "err";
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "err";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Closed before any branch, so the dialog also goes away when the search fails.
            hideWait();
            // Failures end here without a toast, unlike the hot-word task.
            if (!result.equalsIgnoreCase("err") && !result.equalsIgnoreCase("error")) {
                JSONObject obj = JSON.parseObject(result);
                List<HotCategoryList> categoryLists = JSONObject.parseArray(obj.getString("CategoryList"), HotCategoryList.class);//商品分类目录
                List<ProductSearch> productSearchs = JSONObject.parseArray(obj.getString("ProductList"), ProductSearch.class);//商品列表
                List<Brand> brands = JSONObject.parseArray(obj.getString("BrandList"), Brand.class);//搜索商品的品牌
                List<FilterAttrValueId> filterAttrValueIds = JSONObject.parseArray(obj.getString("FilterAttrValueIdList"), FilterAttrValueId.class);
                List<UserBrowseHistory> userBrowseHistories = JSONObject.parseArray(obj.getString("UserBrowseHistory"), UserBrowseHistory.class);
                mSearchGetInfo = new SearchGetInfo();
                mSearchGetInfo.setCategoryList(categoryLists);
                mSearchGetInfo.setProductList(productSearchs);
                mSearchGetInfo.setBrandList(brands);
                // Only a null product list leads to the tip; an empty array still parses to a
                // non-null list and opens the detail screen.
                if (mSearchGetInfo.getProductList() != null) {
                    Intent intent = new Intent(SearchGoodsActivity.this, MShopClassfiyDetailActivity.class);
                    // Only the keyword is passed on, under "Word"; the parsed mSearchGetInfo is
                    // not put into the intent.
                    intent.putExtra("Word",mKeyWords );
                    startActivity(intent);
                }  else {
                    showTip("未搜到相应产品");
                }
            }
        }

    }
}
