/*
 * Backs a ListView of CategoryList names used for category navigation. The highlight follows the
 * static MShopClassfiyMainActivity.mPosition. The row at that position gets a light grey
 * background, blue text and a visible selection marker; every other row gets a white background,
 * dark text and an invisible marker. getView reads that field each time it builds a row, so a
 * changed selection appears on the next redraw.
 */
package com.alrirex.activity.shopActivity.shopAdapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrirex.activity.app.model.CategoryList;
import com.alrirex.activity.shopActivity.MShopClassfiyMainActivity;
import com.alrirex.app.R;

import java.util.List;

/**
 * 商城列表分类Adapter
 */

public class MShopClassfiyAdapter extends BaseAdapter{
    private Context mContext;
    private List<CategoryList> NavigationStrs;
    /**
     * Static and overwritten by getView with the position of the row it built last, so it holds
     * the row drawn most recently, not the selected one.
     */
    public static int mPosition;
    private int defItem;
    public MShopClassfiyAdapter(Context Context, List<CategoryList> datas) {
        mContext = Context;
        NavigationStrs = datas;
    }
    @Override
    public int getCount() {
        return NavigationStrs.size();
    }
    @Override
    public Object getItem(int mPosition) {
        return NavigationStrs.get(mPosition);
    }
    @Override
    public long getItemId(int mPosition) {
        return mPosition;
    }
    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        // A new view is inflated on every call, and the recycled view argument is not used, so no
        // state carries over between rows.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.nativgation_list_item, null);
        TextView tv_title = (TextView) convertView.findViewById(R.id.tvNativgation);
        TextView tv_select = (TextView) convertView.findViewById(R.id.tvNativgation_select);

        this.mPosition = position;
        tv_title.setText(NavigationStrs.get(position).getName());

        /**选中项高亮*/
        if(position == MShopClassfiyMainActivity.mPosition){
            convertView.setBackgroundColor(Color.parseColor("#f7f6f6"));
            tv_title.setTextColor(Color.parseColor("#236ae2"));
            tv_select.setVisibility(View.VISIBLE);
        }else{
            convertView.setBackgroundColor(Color.parseColor("#ffffff"));
            tv_title.setTextColor(Color.parseColor("#3c3c3c"));
            // INVISIBLE keeps the marker's space, so the row layout does not shift when the row
            // becomes selected.
            tv_select.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

}
