package com.alrirex.activity.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrirex.app.R;

import java.util.List;
import java.util.Map;

/**
 * Grid of recommended phone numbers, read from each map's "Phone" key. One cell is marked as
 * chosen; it starts at the first one, which PhoneNumActivity also takes as its default choice.
 */
public class PhoenAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, String>> list;
	/**
	 * Index of the marked cell; -1 marks none.
	 */
	int selected = 0;

	public PhoenAdapter(Context context, List<Map<String, String>> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Marks the cell at position. The caller redraws with notifyDataSetChanged.
	 */
	public void clickitem(int position) {
		selected = position;
	}

	@Override
	public int getCount() {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_phone_num, parent, false);
		}
		TextView mTvphone = (TextView) convertView.findViewById(R.id.mTvphone);
		mTvphone.setText(list.get(position).get("Phone"));
		if (position == selected) {
			mTvphone.setBackgroundResource(R.drawable.bg_blue_thin_corners);
		} else {
			mTvphone.setBackgroundResource(R.drawable.bg_gray_thin_corners);
		}
		return convertView;
	}
}
