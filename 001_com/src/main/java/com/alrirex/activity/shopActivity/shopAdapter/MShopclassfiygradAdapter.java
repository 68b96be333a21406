/*
 * Fills a grid of HotCategoryList entries, showing each entry's name and logo. index chooses where
 * the name goes. "TOP", ignoring case, puts it in the upper TextView and hides the lower one; any
 * other value does the reverse. Cells are reused through a ViewHolder kept as the view's tag.
 * Logos are loaded with Glide from getLogo(), with shop_defult shown while loading and when the
 * load fails.
 */
package com.alrirex.activity.shopActivity.shopAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alrirex.activity.app.model.HotCategoryList;
import com.alrirex.app.R;

import java.util.List;

/**
 * 商品推荐GradAdapter
 */

public class MShopclassfiygradAdapter extends BaseAdapter {
    private Context mContext;
    private List<HotCategoryList> mRecommandList;
    private String index;

    public MShopclassfiygradAdapter(Context context, List<HotCategoryList> datas, String index) {

        mContext = context;
        mRecommandList = datas;
        this.index = index;
    }

    @Override
    public int getCount() {
        // The list passed to the constructor must not be null, since its size is read without a
        // check.
        return mRecommandList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.shop_recommand_fragment_gradview_item, null);
            holder.mShopName = (TextView) convertView.findViewById(R.id.tvTopScrip);
            holder.mShopBelowName = (TextView) convertView.findViewById(R.id.tvbelowScrip);
            holder.mShopDrawable = (ImageView) convertView.findViewById(R.id.gradview_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        HotCategoryList recommand = mRecommandList.get(position);

        // A null index makes this call throw, so the constructor needs a non-null value.
        if (index.equalsIgnoreCase("TOP")) {
            holder.mShopName.setVisibility(View.VISIBLE);
            // GONE removes the unused TextView from the layout, so only one name shows per cell.
            holder.mShopBelowName.setVisibility(View.GONE);
            holder.mShopName.setText(recommand.getName());
        } else {
            holder.mShopName.setVisibility(View.GONE);
            holder.mShopBelowName.setVisibility(View.VISIBLE);
            holder.mShopBelowName.setText(recommand.getName());
        }
        // Glide is asked again on every bind, so a recycled ImageView gets the new logo request
        // instead of keeping the previous image. The placeholder covers the wait, and error covers
        // a failed load.
        Glide.with(mContext).load(mRecommandList.get(position).getLogo()).placeholder(R.drawable.shop_defult).error(R.drawable.shop_defult)
                .into(holder.mShopDrawable);

        return convertView;
    }

    class ViewHolder {
        private TextView mShopName, mShopBelowName;
        private ImageView mShopDrawable;
    }
}
