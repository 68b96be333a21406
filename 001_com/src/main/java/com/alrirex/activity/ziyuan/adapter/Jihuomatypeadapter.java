/*
 * Supplies one row per map in the list. Every row is inflated from the same layout, and the row
 * position serves as the item id.
 */
package com.alrirex.activity.ziyuan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alrirex.app.R;

import java.util.List;
import java.util.Map;

/**
 * 激活码获取方式列表：每一行是一个固定的入口，点击由 ActivationActivity 处理
 */
public class Jihuomatypeadapter extends BaseAdapter {
    private Context context;
    private List<Map<String, String>> list;

    public Jihuomatypeadapter(Context context, List<Map<String, String>> list) {
        super();
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The row count follows the list passed in; later changes to that list appear only after
        // the adapter is told to refresh.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled convertView is returned as it is; only a row shown for the first time is
            // inflated.
            convertView = View.inflate(context, R.layout.adapter_jihuoma_type, null);
        }
        return convertView;
    }
}
