package com.alrirex.activity.user.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * Grid of all phone numbers (the search result). Same cells as PhoenAdapter, but none is marked
 * until one is tapped.
 */
public class PhoenallAdapter extends PhoenAdapter {

	public PhoenallAdapter(Context context, List<Map<String, String>> list) {
		super(context, list);
		selected = -1;
	}
}
