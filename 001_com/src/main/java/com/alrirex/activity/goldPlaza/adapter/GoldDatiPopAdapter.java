package com.alrirex.activity.goldPlaza.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * Options of a gold plaza quiz: one row per option; the row picked by dianji is marked.
 */
public class GoldDatiPopAdapter extends SimpleAdapter {
    private int checked = -1;

    public GoldDatiPopAdapter(Context context, List<Map<String, String>> list) {
        super(context, list, android.R.layout.simple_list_item_1, new String[]{"option"}, new int[]{android.R.id.text1});
    }

    /**
     * Marks the picked option; the caller refreshes the list.
     */
    public void dianji(int position) {
        checked = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        view.setBackgroundColor(position == checked ? Color.parseColor("#FDE2A7") : Color.TRANSPARENT);
        return view;
    }
}
