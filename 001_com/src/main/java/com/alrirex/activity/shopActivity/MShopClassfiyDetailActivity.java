/*
 * Runs a product search by keyword and category and shows the result through a horizontal menu bar
 * and a fragment below it. onCreate reads the "Word" and "Words" extras and starts
 * SearchGoodsByKeyWordsTask. That task fetches the result in the background, then parses it into
 * mSearchGetInfo on the main thread. It rebuilds the menu entries and replaces
 * fragment_container_detail with an MClassfiyDetailFragment. Tapping the first menu entry opens a
 * PopupMenu whose choice sets sortColumn and sortDirection and reruns the task. Tapping any other
 * entry passes the menu key, the search info, the keyword and the category id to a fresh fragment.
 */
package com.alrirex.activity.shopActivity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alrirex.activity.app.model.Brand;
import com.alrirex.activity.app.model.FilterAttrValueId;
import com.alrirex.activity.app.model.HotCategoryList;
import com.alrirex.activity.app.model.ProductSearch;
import com.alrirex.activity.app.model.SearchGetInfo;
import com.alrirex.activity.app.model.UserBrowseHistory;
import com.alrirex.activity.shopActivity.shopAdapter.MShopClassfiyDetailAdapter;
import com.alrirex.activity.shopActivity.shopFragment.MClassfiyDetailFragment;
import com.alrirex.activity.shopActivity.shopFragment.MRecommandFragment;
import com.alrirex.app.R;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.SysConstant;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.HorizontalListView;
import com.alrirex.view.PopupMenu;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MShopClassfiyDetailActivity extends FragmentActivity implements AdapterView.OnItemClickListener{
    /**
     * Menu entries, each a map holding one "key" label. Every successful search rebuilds them with
     * the 排序 entry first, so index 0 always opens the sort popup.
     */
    private ArrayList<HashMap<String, String>> NavigationStrs = new ArrayList<HashMap<String, String>>();
    private HorizontalListView mMenuNavigationListView ;
    private MShopClassfiyDetailAdapter adapter;
    /**
     * Static, so the selected menu index is shared by all instances of this activity in the
     * process. onPostExecute resets it to 0 when the rebuilt menu is shorter.
     */
    public static int mPosition = 0;
    /**
     * Parsed result of the last successful search, passed to each fragment as the serializable
     * "info" argument. It stays null until the first success, and a failed search leaves it
     * unchanged.
     */
    public SearchGetInfo mSearchGetInfo = null;
    /**
     * Keyword from the "Word" extra; a non-empty value switches the header to show it.
     */
    private String word = "";
    /**
     * Value of the "Words" extra, sent as cateId in the request and passed to non-sort fragments.
     */
    private String mSeachWord = "";
    private TextView chanpin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_money_classfiy_detail);
        // getString with a "" default keeps both fields non-null when the key is missing, so
        // URLEncoder.encode in the task always gets a string.
        if(getIntent().getExtras() != null){
            word = getIntent().getExtras().getString("Word", "");
        }
        if(getIntent().getExtras() != null){
            mSeachWord = getIntent().getExtras().getString("Words", "");
        }
        // The task is started before the views are looked up. onPostExecute runs on the main
        // thread, so it cannot run before onCreate returns and the views are assigned.
        new SearchGoodsByKeyWordsTask().execute();
        mMenuNavigationListView = (HorizontalListView)findViewById(R.id.menu_nativgation_detail);
        TextView back = (TextView) findViewById(org.opencv.R.id.back);
        TextView txtSearch_cha = (TextView) findViewById(R.id.txtSearch_cha);
        TextView txtSearch_shop = (TextView) findViewById(R.id.txtSearch_shop);
        TextView shop_search = (TextView) findViewById(R.id.shop_search);
        chanpin = (TextView) findViewById(R.id.chanpin);
        RelativeLayout search = (RelativeLayout) findViewById(R.id.search);
        // A non-empty keyword replaces the search prompt with the keyword and shows txtSearch_cha;
        // an empty one leaves the default header.
        if (word!= null && !word.equalsIgnoreCase("")){
            search.setBackgroundResource(R.drawable.login_thin_gray_shape);
            txtSearch_shop.setText(word);
            txtSearch_cha.setVisibility(View.VISIBLE);
            shop_search.setVisibility(View.GONE);

        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        mPosition = position;
        adapter.notifyDataSetChanged();
        for(int i  = 0 ; i < NavigationStrs.size();i++){
            // Index 0 is the sort entry: it opens the sort popup and also replaces the fragment,
            // without the word and cateId arguments.
            if(position == 0){
                PopupMenu popupMenu = new PopupMenu( this);
                popupMenu.showLocation(R.id.menu_nativgation_detail);
                popupMenu.setOnItemClickListener(new PopupMenu.OnItemClickListener() {
                    @Override
                    public void onClick(PopupMenu.MENUITEM item , String value) {

                        // Each label maps to a sortColumn code. Only the two price labels set
                        // sortDirection, so the other choices keep the direction set last:
                        // choosing 价格从高到低 and then 综合排序 sends sortColumn=1&sortDirection=1.
                        if(value.equalsIgnoreCase("综合排序")){
                            sortColumn="1";
                            new SearchGoodsByKeyWordsTask().execute();
                        }
                        else if(value.equalsIgnoreCase("新品优先")){
                            sortColumn = "2";
                            new SearchGoodsByKeyWordsTask().execute();
                        }
                        else if(value.equalsIgnoreCase("销售最高")){
                            sortColumn = "3";
                            new SearchGoodsByKeyWordsTask().execute();
                        }
                        else if(value.equalsIgnoreCase("价格从低到高")){
                            sortColumn = "4";
                            sortDirection = "0";
                            new SearchGoodsByKeyWordsTask().execute();

                        }
                        else if(value.equalsIgnoreCase("价格从高到低")){
                            sortColumn = "4";
                            sortDirection = "1";
                            new SearchGoodsByKeyWordsTask().execute();
                        }


                    }
                });
                MClassfiyDetailFragment fragment = new MClassfiyDetailFragment();
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.fragment_container_detail, fragment);
                Bundle bundle = new Bundle();
                // The argument key comes from MRecommandFragment.TAG at the tapped index, and the
                // value is the menu label at that same index.
                bundle.putString(MRecommandFragment.TAG[position]	,NavigationStrs.get(mPosition).get("key"));
                bundle.putSerializable("info", mSearchGetInfo);
                fragment.setArguments(bundle);
                // commitAllowingStateLoss lets the swap go ahead even after the activity state has
                // been saved, in which case the change can be lost on restore.
                transaction.commitAllowingStateLoss();
                return;
            }
            else {
                MClassfiyDetailFragment fragment = new MClassfiyDetailFragment();
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.fragment_container_detail, fragment);
                Bundle bundle = new Bundle();
                bundle.putString(MRecommandFragment.TAG[position]	,NavigationStrs.get(mPosition).get("key"));
                bundle.putSerializable("info", mSearchGetInfo);
                // Only non-sort entries also receive the keyword and the category id.
                bundle.putString("word",word);
                bundle.putString("cateId",mSeachWord);
                fragment.setArguments(bundle);
                transaction.commitAllowingStateLoss();
                break;
            }
        }



    }
    public void toGoodsClassfication(View view) {
        startActivity(new Intent(MShopClassfiyDetailActivity.this,MShopClassfiyMainActivity.class));
    }

    public void toGoodsSearch(View view) {
        startActivity(new Intent(MShopClassfiyDetailActivity.this,SearchGoodsActivity.class));
    }


    /**
     * Query parameters for the search. brandId, filterPrice and filterAttr are never changed here,
     * while sortColumn and sortDirection change only through the sort popup.
     */
    private String brandId = "";
    private String filterPrice = "";
    private String filterAttr = "";
    private String sortColumn = "";
    private String sortDirection = "0";


    /**
     * Fetches the search result off the main thread and returns either the raw JSON or "err";
     * onPostExecute treats both "err" and "error" as failure.
     */
    class SearchGoodsByKeyWordsTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            String result = null;
            try {

                // Falls back to the device id when no session id is stored yet, and keeps it in
                // SysConstant for later requests.
                if(SysConstant.sessionId == null){
                    SysConstant.sessionId = ToolUtil.getDeviceId(MShopClassfiyDetailActivity.this);
                }

                // This is a relative path. The keyword and category are URL encoded, the other
                // values are concatenated as they are, and all are read from the background thread.
                String url = "Product/GetSearchProductList?DiySessionId="+SysConstant.sessionId+"&word="+URLEncoder.encode(word, "UTF-8")+"&cateId="+URLEncoder.encode(mSeachWord, "UTF-8")+"&brandId="+brandId+"&filterPrice="+filterPrice+"&filterAttr="+filterAttr+"&sortColumn="+sortColumn
                        +"&sortDirection="+sortDirection;

                // Any exception thrown while encoding, fetching or parsing is printed and ends in
                // the "err" return below.
                result = HttpUtil.doGet(MShopClassfiyDetailActivity.this, url);

                HashMap<String, Object> mapString = ToolUtil.jsonToMap(result);
                Object error = mapString.get("success");

                // A present "success" key marks a failure response; when it is absent, the whole
                // body is returned for parsing.
                if (error != null) {
                    return "err";
                } else {
                    //获取服务器返回值
                    return result;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "err";
        }

        @Override
        protected void onPostExecute(String result) {
            if(!result.equalsIgnoreCase("err") && !result.equalsIgnoreCase("error")){
                mSearchGetInfo = null;
                JSONObject jsonObject = JSON.parseObject(result);

                // Each list is parsed from its own JSON string field. The brand, category and
                // product checks below test for null before reading a size.
                List<HotCategoryList> CategoryList = JSON.parseArray(jsonObject.getString("CategoryList"),
                        HotCategoryList.class);
                List<ProductSearch> productSearch = JSON.parseArray(jsonObject.getString("ProductList"), ProductSearch.class);
                List<Brand> Brand = JSON.parseArray(jsonObject.getString("BrandList"), Brand.class);
                List<FilterAttrValueId> FilterAttrValueId = JSON.parseArray(jsonObject.getString("FilterAttrValueIdList"), FilterAttrValueId.class);
                List<UserBrowseHistory> UserBrowseHistory = JSON.parseArray(jsonObject.getString("UserBrowseHistory"), UserBrowseHistory.class);
                mSearchGetInfo = new SearchGetInfo();
                mSearchGetInfo.setCategoryList(CategoryList);
                mSearchGetInfo.setProductList(productSearch);
                mSearchGetInfo.setBrandList(Brand);
                mSearchGetInfo.setWord(jsonObject.getString("Word"));
                mSearchGetInfo.setCateId(jsonObject.getString("CateId"));
                mSearchGetInfo.setBrandId(jsonObject.getString("BrandId"));
                mSearchGetInfo.setFilterPrice(jsonObject.getString("FilterPrice"));
                mSearchGetInfo.setOnlyStock(jsonObject.getString("OnlyStock"));
                mSearchGetInfo.setSortColumn(jsonObject.getString("SortColumn"));
                mSearchGetInfo.setSortDirection(jsonObject.getString("SortDirection"));
                mSearchGetInfo.setSortDirection(jsonObject.getString("SortDirection"));
                mSearchGetInfo.setCategoryInfo(jsonObject.getString("CategoryInfo"));
                mSearchGetInfo.setPageModel(jsonObject.getString("PageModel"));
                mSearchGetInfo.setFilterAttrValueIdList(FilterAttrValueId);
                mSearchGetInfo.setUserBrowseHistory(UserBrowseHistory);

                // The chanpin label shows only when there are no products and also no brand or
                // category entries, since each of those entries hides it again.
                if(productSearch != null && productSearch.size() > 0){
                    chanpin.setVisibility(View.GONE);
                }
                else {
                    chanpin.setVisibility(View.VISIBLE);
                }
                // Rebuilt from scratch each time: the first entry is always added, and the brand
                // and category entries only for non-empty lists, so the menu has one to three
                // entries.
                NavigationStrs.clear();
                HashMap<String, String> aMap = new HashMap<String, String>();
                aMap.put("key", "排序");
                NavigationStrs.add(aMap);
                if(mSearchGetInfo.getBrandList() != null && mSearchGetInfo.getBrandList().size() > 0){
                    HashMap<String, String> aMap2 = new HashMap<String, String>();
                    aMap2.put("key", "品牌");
                    NavigationStrs.add(aMap2);
                    chanpin.setVisibility(View.GONE);
                }
                if(mSearchGetInfo.getCategoryList() != null && mSearchGetInfo.getCategoryList().size() > 0){
                    HashMap<String, String> aMap3 = new HashMap<String, String>();
                    aMap3.put("key", "分类");
                    NavigationStrs.add(aMap3);
                    chanpin.setVisibility(View.GONE);
                }
                // Resets a stale index: mPosition 2 from an earlier three-entry menu becomes 0
                // when this response yields one entry, which keeps the NavigationStrs.get below in
                // range.
                if (mPosition >= NavigationStrs.size()) mPosition = 0;
                // A new adapter and item listener are set on the bar after every successful
                // search.
                adapter = new MShopClassfiyDetailAdapter(MShopClassfiyDetailActivity.this,NavigationStrs);
                mMenuNavigationListView.setAdapter(adapter);
                mMenuNavigationListView.setOnItemClickListener(MShopClassfiyDetailActivity.this);


                MClassfiyDetailFragment fragment = new MClassfiyDetailFragment();
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.fragment_container_detail, fragment);
                Bundle bundle = new Bundle();
                // This initial fragment takes its argument key from MClassfiyDetailFragment.TAG
                // and gets no word or cateId.
                bundle.putString(MClassfiyDetailFragment.TAG[mPosition], NavigationStrs.get(mPosition).get("key"));
                bundle.putSerializable("info", mSearchGetInfo);
                fragment.setArguments(bundle);
                transaction.commitAllowingStateLoss();
            }
            else{
                // On failure the previous menu, fragment and mSearchGetInfo stay as they were.
                Toast.makeText(MShopClassfiyDetailActivity.this,"获取信息失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
