package com.calvobex.jmsht.pangold.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * Order list: one row per order, showing the order's values.
 */
public class OrderAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, String>> orders;

	public OrderAdapter(Context context, List<Map<String, String>> orders) {
		this.context = context;
		this.orders = orders;
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = convertView == null ? new TextView(context) : (TextView) convertView;
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> ent : orders.get(position).entrySet()) {
			text.append(ent.getKey()).append("：").append(ent.getValue()).append("\n");
		}
		row.setPadding(20, 20, 20, 20);
		row.setText(text.length() == 0 ? "订单" : text.toString().trim());
		return row;
	}
}
