/*
 * Fills a list of Brand names using shop_classfiy_detail_lable_item rows and reports the Brand of
 * a tapped row to an OnItemClick callback. Each inflated row gets the adapter as its click
 * listener and a ViewHolder as its tag. getView writes the current position into that holder, and
 * onClick reads it back from the tag to look up the Brand. setOnItemClick must be called before
 * any row is tapped, because onClick invokes the callback without checking for null.
 */
package com.alrirex.activity.shopActivity.shopAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrirex.activity.app.model.Brand;
import com.alrirex.app.R;

import java.util.List;

/**
 * 描述：商城列表详情labelAdapter
 */
public class MShopClassfiyDetailLable1Adapter extends BaseAdapter implements View.OnClickListener{
    private Context mContext;
    private List<Brand> mGoodsList;
    private OnItemClick mOnItemClick;
    public MShopClassfiyDetailLable1Adapter(Context Context, List<Brand> goodsList) {
        mContext = Context;
        mGoodsList = goodsList;
    }

    public interface OnItemClick{
        public void  click(Brand brand);
    }

    @Override
    public void onClick(View arg0) {

        // The clicked view is the row itself, whose tag is the holder set in getView.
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
        // A null or empty list gives zero rows.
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
            // The listener is attached only once, when the row is inflated; recycled rows keep it.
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
         * The position last bound into this row; onClick uses it to pick the Brand.
         */
        private int mPosition;
    }

}
