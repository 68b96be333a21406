/*
 * Backs a ListView whose rows each show the "key" entry of a HashMap from the given list. getView
 * builds a new row on each call and writes that text. It colours the row blue with a visible
 * marker when its position equals MShopClassfiyDetailActivity.mPosition; otherwise the text is
 * dark grey and the marker is hidden. No background colour is set, so every row keeps the layout's
 * own background.
 */
package com.alrirex.activity.shopActivity.shopAdapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrirex.activity.shopActivity.MShopClassfiyDetailActivity;
import com.alrirex.app.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 商城列表分类详情Adapter
 */
public class MShopClassfiyDetailAdapter extends BaseAdapter{
    private Context mContext;
    private ArrayList<HashMap<String, String>> NavigationStrs;

    public MShopClassfiyDetailAdapter(Context Context, ArrayList<HashMap<String, String>> datas) {
        mContext = Context;
        NavigationStrs = datas;
    }
    @Override
    public int getCount() {

        return NavigationStrs.size();
    }
    @Override
    public Object getItem(int mPosition) {

        // Returns the displayed string, not the map; a map without "key" yields null.
        return NavigationStrs.get(mPosition).get("key");
    }
    @Override
    public long getItemId(int mPosition) {

        return mPosition;
    }


    /**
     * Static; getView stores the position of the last row it built here.
     */
    public static int mPosition;
    @Override
    public View getView(int position, View view, ViewGroup arg2) {

        View convertView = LayoutInflater.from(mContext).inflate(R.layout.nativgation_list_detail_item, null);
        TextView tv_title = (TextView) convertView.findViewById(R.id.tvNativgation);
        TextView tv_select = (TextView) convertView.findViewById(R.id.tvNativgation_select);

        this.mPosition = position;
        tv_title.setText(NavigationStrs.get(position).get("key"));

        /**选中项高亮*/
        if(position == MShopClassfiyDetailActivity.mPosition){
            tv_title.setTextColor(Color.parseColor("#236ae2"));
            tv_select.setVisibility(View.VISIBLE);
        }else{
            tv_title.setTextColor(Color.parseColor("#3c3c3c"));
            tv_select.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

}
