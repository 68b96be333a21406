/*
 * Fills a list of HotCategoryList names using shop_classfiy_detail_lable_item rows and reports the
 * entry of a tapped row to an OnItemClick callback. Every inflated row has the adapter as its
 * click listener and a ViewHolder as its tag. getView records in that holder which position the
 * row shows, and onClick reads the holder back to fetch that entry from the list. setOnItemClick
 * must be called first, because onClick calls the callback without a null check.
 */
package com.alrirex.activity.shopActivity.shopAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrirex.activity.app.model.HotCategoryList;
import com.alrirex.app.R;

import java.util.List;

/**
 * 描述：商城列表详情labelAdapter
 */
public class MShopClassfiyDetailLable2Adapter extends BaseAdapter implements View.OnClickListener{
    private Context mContext;
    private List<HotCategoryList> mGoodsList;
    private OnItemClick mOnItemClick;
    public MShopClassfiyDetailLable2Adapter(Context Context, List<HotCategoryList> goodsList) {
        mContext = Context;
        mGoodsList = goodsList;
    }

    public interface OnItemClick{
        public void  click(HotCategoryList hotCategory);
    }

    @Override
    public void onClick(View arg0) {

        // The tag of the tapped row is the holder that getView filled, so holder.mPosition is the
        // row's current position.
        ViewHolder holder = (ViewHolder) arg0.getTag();
        mOnItemClick.click(mGoodsList.get(holder.mPosition));
    }

    public void setOnItemClick(OnItemClick onItemClick){
        this.mOnItemClick = onItemClick;
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public int getCount() {
        // A null or empty list is reported as zero rows.
        if(mGoodsList != null && mGoodsList.size()>0){
            return mGoodsList.size();
        }
        return 0;
    }

    @Override
    public View getView(int mPosition, View convertView, ViewGroup arg2) {

        ViewHolder holder = null;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.shop_classfiy_detail_lable_item, null);
            // Attached once, at inflation; reuse through convertView keeps the same listener.
            convertView.setOnClickListener(this);
            holder.mLableName = (TextView) convertView.findViewById(R.id.tvlable);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Recycled views must point at the position they now show
        holder.mPosition = mPosition;

        holder.mLableName.setText(mGoodsList.get(mPosition).getName());

        return convertView;
    }

    class ViewHolder{
        private TextView mLableName;
        /**
         * Rewritten on every getView, so it tracks recycling.
         */
        private int mPosition;
    }

}
