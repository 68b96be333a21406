/*
 * Fills a list of HotSearchKeyWords titles using shop_classfiy_detail_lable_item rows and reports
 * the keyword of a tapped row to an OnItemClick callback. Rows are reused through a ViewHolder
 * stored as the view's tag, and the adapter is the click listener of each row. getView records the
 * bound position in the holder, and onClick turns it back into the keyword. The callback must be
 * set before a tap, because onClick calls it without checking for null.
 */
package com.alrirex.activity.shopActivity.shopAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrirex.activity.app.model.HotSearchKeyWords;
import com.alrirex.app.R;

import java.util.List;

/**
 * 描述：商城列表详情labelAdapter
 */
public class MShopClassfiyDetailLableAdapter extends BaseAdapter implements View.OnClickListener{
    private Context mContext;
    private List<HotSearchKeyWords> mGoodsList;
    private OnItemClick mOnItemClick;
    public MShopClassfiyDetailLableAdapter(Context Context, List<HotSearchKeyWords> goodsList) {
        mContext = Context;
        mGoodsList = goodsList;
    }

    public interface OnItemClick{
        public void  click(HotSearchKeyWords clickWord);
    }

    @Override
    public void onClick(View arg0) {

        ViewHolder holder = (ViewHolder) arg0.getTag();
        // The position comes from the holder on the tapped row, which getView last updated.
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
        // There is no null guard here, so the list passed to the constructor must not be null.
        return mGoodsList.size();
    }

    @Override
    public View getView(int mPosition, View convertView, ViewGroup arg2) {

        ViewHolder holder = null;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.shop_classfiy_detail_lable_item, null);
            // Set once when the row is created; reused rows keep the adapter as their listener.
            convertView.setOnClickListener(this);
            holder.mLableName = (TextView) convertView.findViewById(R.id.tvlable);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Recycled views must point at the position they now show
        holder.mPosition = mPosition;
        holder.mLableName.setText(mGoodsList.get(mPosition).getTitle());
        return convertView;
    }

    class ViewHolder{
        private TextView mLableName;
        /**
         * Read by onClick to find the keyword for this row.
         */
        private int mPosition;
    }
}
