/*
 * Supplies rows to a list widget from a list of string maps. Each row shows the map's Title, its
 * ExistNum and the difference Sum minus ExistNum. A new row inflates the layout and keeps its
 * ViewHolder as the view tag, and a reused row takes the holder back from that tag. The index
 * stored by dianji picks the one row that shows the second image. Odd rows get a tinted
 * background.
 */
package com.alrirex.activity.jinfu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrirex.app.R;

import java.util.List;
import java.util.Map;

public class ChuangshirenAdapter extends BaseAdapter {
	private List<Map<String, String>> list;
	private Context context;
	private ViewHolder viewHolder;
	/**
	 * This is the index of the highlighted row, and it starts at 0, so the first row is
	 * highlighted until dianji is called.
	 */
	private int ps=0;

	public ChuangshirenAdapter(List<Map<String, String>> list, Context context) {
		this.list = list;
		this.context = context;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int i) {
		return list.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	static class ViewHolder {

		@BindView(R.id.mIvchuangshiada_img)
		ImageView mIvchuangshiadaImg;
		@BindView(R.id.mTvchuangshiada_name)
		TextView mTvchuangshiadaName;
		@BindView(R.id.mTvchuangshiada_num)
		TextView mTvchuangshiadaNum;
		@BindView(R.id.mTvchuangshiada_cannum)
		TextView mTvchuangshiadaCannum;
		@BindView(R.id.mLnchuangshiada)
		LinearLayout mLnchuangshiada;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
	/**
	 * This only stores the index, so the change shows the next time getView runs for the affected
	 * rows.
	 */
	public void dianji(int p){
		ps=p;
	}

	public View getView(int i, View view, ViewGroup viewgroup) {
		if (view == null) {
			view = View.inflate(context,
					R.layout.adapter_chuangshiren, null);
			viewHolder = new ViewHolder(view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Both branches set an image because a reused row may still show the image of the row it
		// held before.
		if (ps == i) {
			viewHolder.mIvchuangshiadaImg
					.setImageResource(R.drawable.chuangshirenada02);
		} else {
			viewHolder.mIvchuangshiadaImg
					.setImageResource(R.drawable.chuangshirenada01);
		}
		// Indexes 1, 3 and 5 get the tinted colour, and indexes 0, 2 and 4 get white.
		if (i % 2 == 1) {
			viewHolder.mLnchuangshiada.setBackgroundResource(R.color.cE8F0FA);
		} else {
			viewHolder.mLnchuangshiada.setBackgroundResource(R.color.white);
		}
		viewHolder.mTvchuangshiadaName.setText(list.get(i).get("Title"));
		// Both values are parsed as integers, so Sum "10" and ExistNum "3" show "7". A missing or
		// non-numeric value makes parseInt throw.
		viewHolder.mTvchuangshiadaCannum.setText(Integer.parseInt(list.get(i)
				.get("Sum"))
				- Integer.parseInt(list.get(i).get("ExistNum"))
				+ "");
		viewHolder.mTvchuangshiadaNum.setText(list.get(i).get("ExistNum"));
		return view;
	}
}
