/*
 * Builds the rows of a list widget in which the list only sets the row count, because its strings
 * are never displayed. A new row inflates the layout and stores its ViewHolder as the tag, and a
 * reused row reads it back. The row index alone then chooses a fixed image and four fixed texts
 * for positions 0 to 3.
 */
package com.alrirex.activity.jinfu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrirex.app.R;

import java.util.List;

public class Jinfuadapter extends BaseAdapter {
	/**
	 * Only the size of this list matters, through getCount; getItem returns its entries, but
	 * getView never reads them.
	 */
	private List<String> list;
	private Context context;
	/**
	 * This field holds whichever holder was bound last, and it is reassigned on every getView
	 * call.
	 */
	private ViewHolder viewHolder;

	public Jinfuadapter(List<String> list, Context context) {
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

		@BindView(R.id.mIvjinfuada_type)
		ImageView mIvjinfuadaType;
		@BindView(R.id.mTvjinfuada_type)
		TextView mTvjinfuadaType;
		@BindView(R.id.mTvjinfuada_num)
		TextView mTvjinfuadaNum;
		@BindView(R.id.mTvjinfuada_money)
		TextView mTvjinfuadaMoney;
		@BindView(R.id.mTvjinfuada_gu)
		TextView mTvjinfuadaGu;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	public View getView(int i, View view, ViewGroup viewgroup) {
		if (view == null) {
			view = View.inflate(context, R.layout.adapter_jinfu, null);
			viewHolder = new ViewHolder(view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// The position, not the list entry, selects the content. For example, i = 2 shows
		// jinfuada03 with money "50", gu "20" and num "19".
		switch (i) {
		case 0:
			viewHolder.mIvjinfuadaType.setImageResource(R.drawable.jinfuada01);
			viewHolder.mTvjinfuadaType.setText("县级合伙人");
			viewHolder.mTvjinfuadaMoney.setText("5");
			viewHolder.mTvjinfuadaGu.setText("1");
			viewHolder.mTvjinfuadaNum.setText("19");
			break;
		case 1:
			viewHolder.mIvjinfuadaType.setImageResource(R.drawable.jinfuada02);
			viewHolder.mTvjinfuadaType.setText("市级合伙人");
			viewHolder.mTvjinfuadaMoney.setText("20");
			viewHolder.mTvjinfuadaGu.setText("5");
			viewHolder.mTvjinfuadaNum.setText("19");
			break;
		case 2:
			viewHolder.mIvjinfuadaType.setImageResource(R.drawable.jinfuada03);
			viewHolder.mTvjinfuadaType.setText("省级合伙人");
			viewHolder.mTvjinfuadaMoney.setText("50");
			viewHolder.mTvjinfuadaGu.setText("20");
			viewHolder.mTvjinfuadaNum.setText("19");
			break;
		case 3:
			viewHolder.mIvjinfuadaType.setImageResource(R.drawable.jinfuada04);
			viewHolder.mTvjinfuadaType.setText("联合创始人");
			viewHolder.mTvjinfuadaMoney.setText("200");
			viewHolder.mTvjinfuadaGu.setText("100");
			viewHolder.mTvjinfuadaNum.setText("49");
			break;

		// For position 4 or higher nothing is set, so the row keeps whatever the inflated layout
		// or a reused row already shows.
		default:
			break;
		}
		return view;
	}
}
