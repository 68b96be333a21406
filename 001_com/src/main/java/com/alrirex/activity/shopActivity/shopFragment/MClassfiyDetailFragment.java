/*
 * Shows a two-column product grid for one classification page and lets the user narrow it by
 * tapping a category or brand header. onCreateView inflates the view and finds the grid. onStart
 * reads the search result, keyword and category id from the fragment arguments and, by the tab
 * position or strip label, builds the matching adapter and layout manager. A header tap changes
 * one filter field and runs SearchGoodsByKeyWordsTask, which queries the search endpoint with all
 * filter fields, stores the parsed reply back in the arguments and calls onStart again to rebuild.
 * An item tap opens GoodsDetailActivity with that product's pid.
 */
package com.alrirex.activity.shopActivity.shopFragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alrirex.activity.app.GoodsProfile;
import com.alrirex.activity.app.model.Brand;
import com.alrirex.activity.app.model.FilterAttrValueId;
import com.alrirex.activity.app.model.HotCategoryList;
import com.alrirex.activity.app.model.ProductSearch;
import com.alrirex.activity.app.model.SearchGetInfo;
import com.alrirex.activity.app.model.UserBrowseHistory;
import com.alrirex.activity.app.nav.GoodsListAdapter;
import com.alrirex.activity.app.nav.GoodsListClassFiyAdapter;
import com.alrirex.activity.shopActivity.MGoodsDetail.GoodsDetailActivity;
import com.alrirex.activity.shopActivity.MShopClassfiyDetailActivity;
import com.alrirex.app.R;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.SysConstant;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.FullyGridLayoutManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class MClassfiyDetailFragment extends Fragment {


    /**
     * Created on the first onStart and reused by every rebuild; it is cleared and refilled only
     * when the new product list is non-null, so a null list leaves the previous products showing.
     */
    private ArrayList<GoodsProfile> mGoodsList;

    /**
     * Indexed by MShopClassfiyDetailActivity.mPosition, which must lie in 0..11 or the lookup
     * throws; entries also serve as argument keys for the strip label read in onStart.
     */
    public static final String TAG[] = new String[]{"MRecommandFragment",
            "MShineHome", "MFoodStreet", "MLofeHotel", "MWellCars",
            "MBBShop", "M FamilyLife", "MPioneerPark", "MHealthClub",
            "MMoneyPalace", "MSimpleLent", "MConveniencePavilion"};
    private View view;
    private RecyclerView mGoodsGridview;

    private GoodsListAdapter mGoodsListAdapter;
    /**
     * word through sortDirection are all sent as query parameters by SearchGoodsByKeyWordsTask;
     * filterPrice, filterAttr and sortColumn start empty and sortDirection starts at "0".
     */
    private String word = "";
    /**
     * Holds the category id sent as cateId; each onStart overwrites it from the "cateId" argument,
     * including the pass that follows a finished search.
     */
    private String mSeachWord = "";
    /**
     * Set by a brand header tap and not reset by onStart, so a chosen brand stays in every later
     * search.
     */
    private String brandId = "";
    private String filterPrice = "";
    private String filterAttr = "";
    private String sortColumn = "";
    private String sortDirection = "0";

    /**
     * Built only in the category case; the span lookup reads it to decide whether position 0 is a
     * full-width header.
     */
    private GoodsListClassFiyAdapter GoodsListClassFiyAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters set on the layout's root in XML are not
        // applied.
        view = inflater.inflate(R.layout.shop_classfiy_detail_fragment, null);


        Bundle arguments = getArguments();
        if (arguments != null) {
            // onStart clears this field and reads it again before any case uses it.
            mSearchGetInfo = (SearchGetInfo) arguments.getSerializable("info");
        }

        mGoodsGridview = (RecyclerView) view.findViewById(R.id.goods_gridvieww);


        return view;
    }

    /**
     * Current search result that the cases draw products, categories and brands from; replaced
     * wholesale when a search finishes.
     */
    public SearchGetInfo mSearchGetInfo = null;

    @Override
    public void onStart() {
        // Runs the base Fragment.onResume, which is not overridden here, at the start of every
        // onStart, including the re-entry from the search task.
        onResume();
        // Cleared first so an earlier result is not reused: with no arguments or no "info" entry
        // it stays null.
        mSearchGetInfo = null;

        Bundle arguments = getArguments();
        if (arguments != null) {
            mSearchGetInfo = (SearchGetInfo) arguments.getSerializable("info");
            // Both keys default to an empty string when absent, so the search never sends the text
            // "null" for them.
            word = arguments.getString("word", "");
            mSeachWord = arguments.getString("cateId", "");
        }

        // Every handled case dereferences mSearchGetInfo, so for those positions the arguments
        // must carry a SearchGetInfo under "info". The strip label "分类" always takes the
        // category layout, also at index 1 when the strip has no brand entry.
        String label = arguments == null ? null : arguments.getString(TAG[MShopClassfiyDetailActivity.mPosition]);
        // Example: with label "分类" at mPosition 1 the category layout is built; with no label,
        // mPosition 0 gives the plain grid and mPosition 1 the brand layout. For mPosition 3..11
        // no case matches and the grid keeps whatever adapter it had.
        switch ("分类".equals(label) ? "MFoodStreet" : TAG[MShopClassfiyDetailActivity.mPosition]) {
            case "MFoodStreet":
                // The empty anonymous body adds nothing; the 2 is the column count the span lookup
                // below is written against.
                FullyGridLayoutManager fullyGridLayoutManager = new FullyGridLayoutManager(getActivity(), 2) {
                };


                // The grid's size does not change with its contents, and with nested scrolling off
                // an enclosing scroll container does the scrolling.
                mGoodsGridview.setHasFixedSize(true);
                mGoodsGridview.setNestedScrollingEnabled(false);

                if (mGoodsList == null) {
                    mGoodsList = new ArrayList<GoodsProfile>();
                }
                List<ProductSearch> productList = mSearchGetInfo.getProductList();
                if (productList != null) {
                    mGoodsList.clear();
                    // Each ProductSearch becomes a GoodsProfile from its pid, image, name and shop
                    // price, with the last two fields left empty.
                    for (int i = 0; i < productList.size(); i++) {
                        mGoodsList.add(new GoodsProfile(productList.get(i).getPid(), productList.get(i).getShowImg(), productList.get(i).getName(), productList.get(i).getShopPrice(), "", ""));
                    }
                }

                GoodsListClassFiyAdapter = new GoodsListClassFiyAdapter(getActivity(), mGoodsList, true);

                GoodsListClassFiyAdapter.setCategoryList(mSearchGetInfo.getCategoryList());
                // With two columns a header at position 0 returns 2 and fills its row; every
                // product returns 1. Example: header plus 5 products gives rows header, p1 p2, p3
                // p4, p5.
                fullyGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (GoodsListClassFiyAdapter.hasHeader() &&
                                position == 0) {
                            return 2;
                        } else {
                            return 1;
                        }
                    }
                });
                mGoodsGridview.setLayoutManager(fullyGridLayoutManager);

                GoodsListClassFiyAdapter.setOnItemClickedListener(new GoodsListClassFiyAdapter.OnItemClickListener() {
                    @Override
                    public void onItemCLick(GoodsProfile data) {
                        Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                        intent.putExtra("pid", data.getPid());
                        startActivity(intent);
                    }

                });
                GoodsListClassFiyAdapter.setOnHeaderClickedListener(new GoodsListClassFiyAdapter.OnHeaderClickListener() {
                                                                        @Override
                                                                        public void onHeaderClick(HotCategoryList currentHeader) {
                                                                            // Only the category id changes; keyword, brand and
                                                                            // the other filters are sent as they are.
                                                                            mSeachWord = currentHeader.getCateId();
                                                                            new SearchGoodsByKeyWordsTask().execute();
                                                                        }
                                                                    }

                );
                mGoodsGridview.setAdapter(GoodsListClassFiyAdapter);
                break;
            case "MShineHome":
                FullyGridLayoutManager fullyGridLayoutManager1 = new FullyGridLayoutManager(getActivity(), 2) {
                };

                mGoodsGridview.setHasFixedSize(true);
                mGoodsGridview.setNestedScrollingEnabled(false);

                if (mGoodsList == null) {
                    mGoodsList = new ArrayList<GoodsProfile>();
                }
                List<ProductSearch> productList1 = mSearchGetInfo.getProductList();
                if (productList1 != null) {
                    mGoodsList.clear();
                    for (int i = 0; i < productList1.size(); i++) {
                        mGoodsList.add(new GoodsProfile(productList1.get(i).getPid(), productList1.get(i).getShowImg(), productList1.get(i).getName(), productList1.get(i).getShopPrice(), "", ""));
                    }
                }

                // The brand layout: same product list, with the brand list as its header source.
                mGoodsListAdapter = new GoodsListAdapter(getActivity(), mGoodsList, true);


                mGoodsListAdapter.setBrandList(mSearchGetInfo.getBrandList());

                fullyGridLayoutManager1.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {

                        Log.i("wdw", "getSpanSize: " + position);

                        if (mGoodsListAdapter.hasHeader() &&
                                position == 0) {
                            return 2;
                        } else {
                            return 1;
                        }
                    }
                });
                mGoodsGridview.setLayoutManager(fullyGridLayoutManager1);

                mGoodsListAdapter.setOnHeaderClickListener(new GoodsListAdapter.OnHeaderClickListener() {
                                                               @Override
                                                               public void onHeaderClick(Brand brand) {
                                                                   // The brand is kept in brandId and sent with the
                                                                   // current keyword and category id.
                                                                   brandId = brand.getBrandId();
                                                                   new SearchGoodsByKeyWordsTask().execute();
                                                               }
                                                           }

                );
                mGoodsListAdapter.setOnItemClickListener(new GoodsListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemCLick(GoodsProfile data) {
                        Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                        intent.putExtra("pid", data.getPid());
                        startActivity(intent);
                    }
                });
                mGoodsGridview.setAdapter(mGoodsListAdapter);

                break;
            // No header list is given and no span lookup is set, so every product takes one of the
            // two columns.
            case "MRecommandFragment":
                FullyGridLayoutManager fullyGridLayoutManager2 = new FullyGridLayoutManager(getActivity(), 2) {

                };

                mGoodsGridview.setLayoutManager(fullyGridLayoutManager2);
                mGoodsGridview.setHasFixedSize(true);
                mGoodsGridview.setNestedScrollingEnabled(false);

                if (mGoodsList == null) {
                    mGoodsList = new ArrayList<GoodsProfile>();
                }
                List<ProductSearch> productList2 = mSearchGetInfo.getProductList();

                if (productList2 != null) {
                    mGoodsList.clear();
                    for (int i = 0; i < productList2.size(); i++) {
                        mGoodsList.add(new GoodsProfile(productList2.get(i).getPid(), productList2.get(i).getShowImg(), productList2.get(i).getName(), productList2.get(i).getShopPrice(), "", ""));
                    }

                }
                mGoodsListAdapter = new GoodsListAdapter(getActivity(), mGoodsList, false);

                mGoodsGridview.setAdapter(mGoodsListAdapter);

                mGoodsListAdapter.setOnItemClickListener(new com.alrirex.activity.app.nav.GoodsListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemCLick(GoodsProfile data) {
                        Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                        intent.putExtra("pid", data.getPid());
                        startActivity(intent);
                    }
                });

                break;
        }
    }

    /**
     * Ignores its parameters and reads the filter fields when doInBackground runs, so a header tap
     * sets its field before calling execute().
     */
    class SearchGoodsByKeyWordsTask extends AsyncTask<String, Integer, String> {


        @Override
        protected String doInBackground(String... para) {
            String result = "";
            String url = "";
            try {
                // The session id is static and shared; the device id is used when none has been
                // set yet.
                if (SysConstant.sessionId == null) {
                    SysConstant.sessionId = ToolUtil.getDeviceId(getActivity());
                }
                // The keyword is URL encoded. The other parameters are concatenated without encoding,
                // so those values must already be URL-safe.
                url = "Product/GetSearchProductList?DiySessionId=" + SysConstant.sessionId + "&word=" + URLEncoder.encode(String.valueOf(word), "UTF-8") + "&cateId=" + mSeachWord + "&brandId=" + brandId
                        + "&filterPrice=" + filterPrice + "&filterAttr=" + filterAttr + "&sortColumn=" + sortColumn + "&sortDirection=" + sortDirection;
                result = HttpUtil.doGet(getActivity(), url);
                // Any "success" key in the reply, whatever its value, counts as failure. A reply
                // that cannot be parsed throws and is also reported as "err"; otherwise the raw
                // JSON text is returned.
                Object err = ToolUtil.jsonToMap(result).get("success");

                if (err != null) {
                    return "err";
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "err";
            }
            return result;
        }


        // 将获取到的数据设置到适配器
        protected void onPostExecute(String result) {

            // The fragment may have been replaced while the search ran; then there is nothing to show.
            if (getActivity() == null) {
                return;
            }

            // Both spellings count as failure and show a toast while the current grid stays as it
            // is.
            if (result.equalsIgnoreCase("err")
                    || result.equalsIgnoreCase("error")) {
                Toast.makeText(getActivity(), "获取信息失败", Toast.LENGTH_SHORT).show();
            } else {
                mSearchGetInfo = null;
                // A key missing from the reply gives a null string here, so its list or field in
                // the new SearchGetInfo may end up null.
                JSONObject dicsJson = JSON.parseObject(result);
                String categoryList1 = dicsJson.getString("CategoryList");
                List<HotCategoryList> categoryList = JSON.parseArray(categoryList1, HotCategoryList.class);
                String productList1 = dicsJson.getString("ProductList");
                List<ProductSearch> productList = JSON.parseArray(productList1, ProductSearch.class);
                String brandList1 = dicsJson.getString("BrandList");
                List<Brand> brandList = JSON.parseArray(brandList1, Brand.class);
                String filterAttrValueIdList1 = dicsJson.getString("FilterAttrValueIdList");
                List<FilterAttrValueId> filterAttrValueIdList = JSON.parseArray(filterAttrValueIdList1, FilterAttrValueId.class);
                String userBrowseHistory1 = dicsJson.getString("UserBrowseHistory");
                List<UserBrowseHistory> userBrowseHistory = JSON.parseArray(userBrowseHistory1, UserBrowseHistory.class);


                mSearchGetInfo = new SearchGetInfo();
                mSearchGetInfo.setCategoryList(categoryList);
                mSearchGetInfo.setProductList(productList);
                mSearchGetInfo.setBrandList(brandList);
                mSearchGetInfo.setWord(dicsJson.getString("Word"));
                mSearchGetInfo.setCateId(dicsJson.getString("CateId"));
                mSearchGetInfo.setBrandId(dicsJson.getString("BrandId"));
                mSearchGetInfo.setFilterPrice(dicsJson.getString("FilterPrice"));
                mSearchGetInfo.setOnlyStock(dicsJson.getString("OnlyStock"));
                mSearchGetInfo.setSortColumn(dicsJson.getString("SortColumn"));
                mSearchGetInfo.setSortDirection(dicsJson.getString("SortDirection"));
                mSearchGetInfo.setSortDirection(dicsJson.getString("SortDirection"));
                mSearchGetInfo.setCategoryInfo(dicsJson.getString("CategoryInfo"));
                mSearchGetInfo.setPageModel(dicsJson.getString("PageModel"));
                mSearchGetInfo.setFilterAttrValueIdList(filterAttrValueIdList);
                mSearchGetInfo.setUserBrowseHistory(userBrowseHistory);

                // Re-enters onStart so the current tag's case rebuilds the list, adapter and
                // layout manager from this result, which is kept in the arguments it reads.
                getArguments().putSerializable("info", mSearchGetInfo);
                onStart();

            }
        }

    }
}
