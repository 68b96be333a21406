package com.calvobex.jmsht.pangold.view.pla;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.calvobex.jmsht.pangold.view.pla.internal.PLA_AbsListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Waterfall list: the headers span the width, the items below fill two columns in turn, each
 * item keeping its own height.
 */
public class MultiColumnListView extends PLA_AbsListView {
	private static final int COLUMN_COUNT = 2;

	private LinearLayout mHeaders;
	private LinearLayout[] mColumns = new LinearLayout[COLUMN_COUNT];
	private List<View> mItems = new ArrayList<View>();
	private ListAdapter mAdapter;

	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillColumns();
		}

		@Override
		public void onInvalidated() {
			fillColumns();
		}
	};

	public MultiColumnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		mHeaders = new LinearLayout(context);
		mHeaders.setOrientation(LinearLayout.VERTICAL);
		content.addView(mHeaders, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		LinearLayout columns = new LinearLayout(context);
		columns.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < COLUMN_COUNT; i++) {
			mColumns[i] = new LinearLayout(context);
			mColumns[i].setOrientation(LinearLayout.VERTICAL);
			columns.addView(mColumns[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		content.addView(columns, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void addHeaderView(View v) {
		mHeaders.addView(v);
	}

	/**
	 * The headers come first in the positions that the item click reports.
	 */
	public int getHeaderViewsCount() {
		return mHeaders.getChildCount();
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		fillColumns();
	}

	/**
	 * Reports a click on an item view with the item's position and id at the time of the click.
	 */
	private final OnClickListener itemClick = new OnClickListener() {
		@Override
		public void onClick(View view) {
			int i = mItems.indexOf(view);
			performItemClick(view, mHeaders.getChildCount() + i, mAdapter.getItemId(i));
		}
	};

	/**
	 * Binds every item again, handing each its former view to reuse; the columns are rebuilt only
	 * when the items' views changed.
	 */
	private void fillColumns() {
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		boolean same = count == mItems.size();
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < count; i++) {
			View old = i < mItems.size() ? mItems.get(i) : null;
			View v = mAdapter.getView(i, old, mColumns[i % COLUMN_COUNT]);
			same = same && v == old;
			views.add(v);
		}
		if (same) {
			return;
		}
		for (LinearLayout column : mColumns) {
			column.removeAllViews();
		}
		mItems = views;
		for (int i = 0; i < count; i++) {
			final View v = views.get(i);
			if (v.getParent() != null) {
				((ViewGroup) v.getParent()).removeView(v);
			}
			v.setOnClickListener(itemClick);
			mColumns[i % COLUMN_COUNT].addView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}
}
