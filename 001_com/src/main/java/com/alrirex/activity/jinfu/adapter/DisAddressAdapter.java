package com.alrirex.activity.jinfu.adapter;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * Rows of the district column of the address picker, showing DistrictName.
 */
public class DisAddressAdapter extends SimpleAdapter {

    public DisAddressAdapter(Context context, List<Map<String, String>> list) {
        super(context, list, android.R.layout.simple_list_item_1, new String[]{"DistrictName"}, new int[]{android.R.id.text1});
    }
}
