/*
 * Builds the recommendation list for one tab of the main classification screen, the tab chosen by
 * MShopClassfiyMainActivity.mPosition through TAG. Position 0 fills the list straight from the
 * activity's shared mClassFiyTotalInfo. Every other listed tag takes that position's category id
 * and runs GetChildClassListTask, which shows a wait dialog, fetches the child classes and hands
 * the reply to setData. setData turns hot categories, adverts and each category layer into
 * RecommandInfo sections for MshopclassfiyListAdapter.
 */
package com.alrirex.activity.shopActivity.shopFragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alrirex.activity.app.model.CategoryList;
import com.alrirex.activity.app.model.ClassFiyTotalInfo2;
import com.alrirex.activity.app.model.HotCategoryList;
import com.alrirex.activity.shopActivity.MShopClassfiyMainActivity;
import com.alrirex.activity.shopActivity.shopAdapter.MshopclassfiyListAdapter;
import com.alrirex.app.R;
import com.alrirex.model.RecommandInfo;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.SysConstant;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.Loading_view;
import com.alrirex.view.MyListview;

import java.util.ArrayList;
import java.util.List;

/*
 * 推荐界面
 */
public class MRecommandFragment extends Fragment {


    /**
     * Indexed by MShopClassfiyMainActivity.mPosition, which must lie in 0..12; the same index also
     * selects the category in the activity's category list.
     */
    public static final String TAG[] = new String[]{"MRecommandFragment",
            "MShineHome", "MFoodStreet", "MLofeHotel", "MWellCars",
            "MBBShop", "MFamilyLife", "MPioneerPark", "MHealthClub",
            "MMoneyPalace", "MSimpleLent", "MConveniencePavilion","huinongguan"};


    /**
     * Set in onCreateView before the task starts and read by doInBackground.
     */
    private String cateId;
    private MyListview mRecommandeList;


    private List<HotCategoryList> mHotCategoryList;
    private List<HotCategoryList> AdvertList;
    private ClassFiyTotalInfo2 mClassFiyTotalInfo;
    private List<ClassFiyTotalInfo2> mCategoryLayerList;
    /**
     * Created anew in each onPreExecute, so the field holds the dialog of the latest request.
     */
    private Loading_view loading;
    private List<HotCategoryList> AAndVList;
    private List<HotCategoryList> BrandList;

    private LinearLayout mZCTJView;
    private TextView recomm;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shop_recommand_fragment, null);

        mRecommandeList = (MyListview) view.findViewById(R.id.recommande_for_you_list);
        mZCTJView = (LinearLayout) view.findViewById(R.id.ll_zctj);
        recomm = (TextView) view.findViewById(R.id.recomm);
        // The ll_zctj block and the recomm text are made visible only at position 0; other
        // positions keep their visibility from the layout.
        switch (TAG[MShopClassfiyMainActivity.mPosition]) {
            case "MRecommandFragment":
                mZCTJView.setVisibility(View.VISIBLE);
                recomm.setVisibility(View.VISIBLE);
                ArrayList<RecommandInfo> list = new ArrayList<>();

                // Reads the activity's static data, which must already be loaded when this view is
                // created.
                List<HotCategoryList> hotCategoryList = MShopClassfiyMainActivity.mClassFiyTotalInfo.getHotCategoryList();

                // The hot-category section is added when its list is present. The recommendation
                // section is added only when non-empty.
                if (hotCategoryList != null) list.add(new RecommandInfo("热门分类", hotCategoryList));

                List<HotCategoryList> advertList = MShopClassfiyMainActivity.mClassFiyTotalInfo.getAdvertList();
                if (advertList != null && advertList.size() > 0) {
                    list.add(new RecommandInfo("为你推荐", advertList));
                }
                // Sections appear in the order added: hot categories, then recommendations.
                MshopclassfiyListAdapter adapter = new MshopclassfiyListAdapter(getActivity(), list);
                mRecommandeList.setAdapter(adapter);

                break;
            case "MShineHome":
            case "MFoodStreet":
            case "MLofeHotel":
            case "MWellCars":
            case "MBBShop":
            case "MPioneerPark":
            case "MFamilyLife":
            case "MHealthClub":
            case "MMoneyPalace":
            case "MSimpleLent":
            case "MConveniencePavilion":
            case "huinongguan":
                // Example: mPosition 2 maps to "MFoodStreet" and takes the cate id of the third
                // entry, index 2, of the activity's category list, cast to CategoryList.
                cateId = ((CategoryList) MShopClassfiyMainActivity.mClassFiyTotalInfo.getCategoryList().get(MShopClassfiyMainActivity.mPosition)).getCateId();
                new GetChildClassListTask().execute();
                break;
        }
        return view;
    }

    class GetChildClassListTask extends AsyncTask<String, Integer, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown here and dismissed in onPostExecute on both success and failure, or in
            // onDestroyView if the view goes first.
            loading = new Loading_view(getActivity(),R.style.CustomDialog);
            loading.show();
        }


        @Override
        protected String doInBackground(String... para) {
            String result = "";
            String url = "";
            try {
                if (SysConstant.sessionId == null) {
                    SysConstant.sessionId = ToolUtil.getDeviceId(getActivity());
                }
                // cateId is concatenated without URL encoding, so it must already be URL-safe.
                url = "Index/GetChildClassList?DiySessionId=" + SysConstant.sessionId + "&cateId=" + cateId;
                result = HttpUtil.doGet(getActivity(), url);
                // Any "success" key means failure, as does an exception while fetching or parsing;
                // otherwise the raw JSON text is passed on.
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
            // Dismissed before the activity check so the dialog closes even when nothing else is
            // shown.
            loading.dismiss();
            // The fragment may have been detached while the request ran; then there is nothing to show.
            if (getActivity() == null) {
                return;
            }
            // Only "err" is treated as failure here; any other text goes to setData.
            if (result.equalsIgnoreCase("err")) {
                Toast.makeText(getActivity(), "获取信息失败", Toast.LENGTH_SHORT).show();
            } else {
                setData(result);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A wait dialog still showing would leak its window when the activity goes.
        if (loading != null) loading.dismiss();
    }

    /**
     * Replaces the list's adapter with sections built from the reply. A JSONException is caught
     * and logged, leaving the earlier adapter in place.
     */
    private void setData(String result) {
        try {
            // 商品信息
            JSONObject dicsJson = JSON.parseObject(result);
            String mCategoryLayerList1 = dicsJson.getString("CategoryLayerList");
            mCategoryLayerList = JSON.parseArray(mCategoryLayerList1, ClassFiyTotalInfo2.class);
            String mHotCategoryList1 = dicsJson.getString("HotCategoryList");
            mHotCategoryList = JSON.parseArray(mHotCategoryList1, HotCategoryList.class);
            String AdvertList1 = dicsJson.getString("AdvertList");
            AdvertList = JSON.parseArray(AdvertList1, HotCategoryList.class);


            ArrayList<RecommandInfo> list = new ArrayList<>();
            if (mHotCategoryList != null) list.add(new RecommandInfo("热门分类",mHotCategoryList));
            if (AdvertList != null && AdvertList.size() > 0) {
                list.add(new RecommandInfo("为你推荐", AdvertList));
            }

            // One section per category layer, after the fixed sections. Example: hot categories, 2
            // adverts and 3 layers give 5 sections, each layer's name paired with its child
            // category list.
            if (mCategoryLayerList!=null&&mCategoryLayerList.size() >0){
                for (ClassFiyTotalInfo2 mInfo:mCategoryLayerList){
                    list.add(new RecommandInfo(mInfo.getName(),mInfo.getChildCategoryList()));
                }
            }


            MshopclassfiyListAdapter adapter = new MshopclassfiyListAdapter(getActivity(), list);
            mRecommandeList.setAdapter(adapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
