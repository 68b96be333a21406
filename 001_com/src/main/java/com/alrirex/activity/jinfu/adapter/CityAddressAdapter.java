package com.alrirex.activity.jinfu.adapter;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * Rows of the city column of the address picker, showing CityName.
 */
public class CityAddressAdapter extends SimpleAdapter {

    public CityAddressAdapter(Context context, List<Map<String, String>> list) {
        super(context, list, android.R.layout.simple_list_item_1, new String[]{"CityName"}, new int[]{android.R.id.text1});
    }
}
