/*
 * Grid layout manager for a RecyclerView that works out its own height by adding up one measured
 * item height per row of items. onMeasure steps through positions one row at a time. For each row
 * it calls measureScrapChild, which fills the shared two-slot array with an item's size plus
 * margins, and adds the height slot to a running total. If that total exceeds the height in the
 * parent's spec, the manager sets its own size; otherwise GridLayoutManager measures as usual.
 */
package com.alrirex.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class FullyGridLayoutManager extends GridLayoutManager {
	/**
	 * Scratch array shared by both methods: index 0 holds width plus horizontal margins and index
	 * 1 holds height plus vertical margins, overwritten for each row.
	 */
	private int[] mMeasuredDimension = new int[2];
	/**
	 * Items per row, copied from the span count and used as the loop step in onMeasure.
	 */
	private int mChildPerLines;

	public FullyGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
		mChildPerLines = spanCount;
	}

	@Override
	public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {

		final int widthMode = View.MeasureSpec.getMode(heightSpec);
		final int widthSize = View.MeasureSpec.getSize(widthSpec);
		final int heightSize = View.MeasureSpec.getSize(heightSpec);
		int height = 0;
		// Steps one row at a time: with 10 items and 3 per row, i takes 0, 3, 6 and 9, so four
		// heights are added.
		for (int i = 0; i < getItemCount(); i += mChildPerLines) {
			int reqWidthSpec = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);
			int reqHeightSpec = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);
			measureScrapChild(recycler, i, reqWidthSpec, reqHeightSpec, mMeasuredDimension);
			height += mMeasuredDimension[1];
		}

		// The manager sets the size itself only when the summed rows exceed the parent's height;
		// it then reports the parent's height if the mode read above is EXACTLY, else the sum.
		if (height > heightSize) {
			setMeasuredDimension(widthSize, widthMode == View.MeasureSpec.EXACTLY ? heightSize : height);
		} else {
			super.onMeasure(recycler, state, widthSpec, heightSpec);
		}
	}

	private void measureScrapChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec,
								   int[] measuredDimension) {
		// onMeasure's loop already keeps positions below the item count, so this check passes for
		// every call made here.
		if (position < getItemCount()) {
			try {
				// The first item is measured as a stand-in for every row
				View view = recycler.getViewForPosition(0);
				if (view != null) {
					RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
					// getChildMeasureSpec combines the given spec, this manager's padding and the
					// child's layout params into the spec used to measure the child.
					int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), p.width);
					int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height);
					view.measure(childWidthSpec, childHeightSpec);
					measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
					measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
					// The measured view goes back to the recycler so layout can reuse it
					// afterwards.
					recycler.recycleView(view);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
