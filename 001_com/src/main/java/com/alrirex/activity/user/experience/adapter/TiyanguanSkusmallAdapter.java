/*
 * Shows a list of option strings, one per row, and highlights the row whose index equals flag with
 * a red background and text colour while every other row gets the plain style. The owner picks an
 * option by calling changes, which stores the index and redraws the list. Because flag is an int
 * field that starts at 0, the first option is highlighted until changes is called with another
 * index.
 */
package com.alrirex.activity.user.experience.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrirex.app.R;

import java.util.List;

public class TiyanguanSkusmallAdapter extends BaseAdapter{

	private List<String> list;
	private Context context;
	private ViewHolder viewHolder;
	private int flag;
	/**
	 * Keeps the caller's list as given, so getCount and getView read the list the caller still
	 * holds.
	 */
	public TiyanguanSkusmallAdapter(Context context,List<String> list) {
		this.context = context;
		this.list = list;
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
	public View getView(final int position, View convertview, ViewGroup parent) {
		// A new row view is inflated for every position and convertview is never reused, so
		// ViewHolder only groups the lookup inside this call.
		View view = LayoutInflater.from(context).inflate(R.layout.adapter_tiyanguanskusmall, null);
		viewHolder = new ViewHolder();
		viewHolder.textView = (TextView) view.findViewById(R.id.mTv_tiyanskutype);
		viewHolder.textView.setText(list.get(position));
			final TextView arraylist = viewHolder.textView ;
		Log.d("点击555555555555", position+"");

						// highlight the selected item
						if (flag == position) {
							Log.d("点击66666666666666666666", position+"");
							arraylist.setBackgroundResource(R.drawable.bg_phonered_shape);
							arraylist.setTextColor(view.getResources().getColor(R.color.cFF2741));
						} else {
							arraylist.setBackgroundResource(R.drawable.bg_phonece_shape);
							arraylist.setTextColor(context.getResources().getColor(R.color.c333333));
						}

		return view;
	}

	/**
	 * Sets the highlighted index and redraws, so getView restyles each row against the new flag;
	 * an index outside the list simply leaves no row highlighted.
	 */
	public void changes(int positions) {
		flag = positions;
		this.notifyDataSetChanged();
		Log.d("点击00000000000000", "flag = " + flag);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class ViewHolder{
		private TextView textView;
	}
}
