/*
 * Draws a pie whose slices are measured against a separately set total, and pushes the selected
 * slice outward. setShowItem records the selected index, reports its color, size, share of total
 * and rotate time to the listener, then redraws. onMeasure sizes the view from radius with room
 * for the pushed-out slice, and onDraw walks the slices clockwise from the top.
 */
package com.alrirex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 饼状图：各项大小占 total 的比例画成扇形，选中项向外偏移
 */
public class PieChartView extends View {

	private float[] itemsSizes = new float[0];
	private String[] itemsColors = new String[0];
	private float total;
	private int actualTotal;
	private int radius = 100;
	private float rotateSpeed;
	private boolean animEnabled;
	private int showItem = -1;
	private OnPieChartItemSelectedLinstener listener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PieChartView(Context context) {
		super(context);
	}

	public PieChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setItemsSizes(float[] itemsSizes) {
		this.itemsSizes = itemsSizes == null ? new float[0] : itemsSizes;
		invalidate();
	}

	public void setItemsColors(String[] itemsColors) {
		this.itemsColors = itemsColors;
	}

	public void setTotal(int total) {
		this.total = total;
		invalidate();
	}

	public void setActualTotal(int actualTotal) {
		this.actualTotal = actualTotal;
	}

	public void setRaduis(int radius) {
		this.radius = radius;
		requestLayout();
	}

	public void setRotateSpeed(float rotateSpeed) {
		this.rotateSpeed = rotateSpeed;
	}

	public void setAnimEnabled(boolean animEnabled) {
		this.animEnabled = animEnabled;
	}

	public void setOnItemSelectedListener(OnPieChartItemSelectedLinstener listener) {
		this.listener = listener;
	}

	/**
	 * 选中第 position 项并通知监听
	 */
	public void setShowItem(int position, boolean anim, boolean isFreePart) {
		// An out-of-range position is ignored silently, so neither the selection nor the listener
		// changes.
		if (position < 0 || position >= itemsSizes.length) {
			return;
		}
		showItem = position;
		if (listener != null) {
			// The share uses total, not the sum of sizes; with total 0 it reports 0.
			float rate = total > 0 ? itemsSizes[position] / total : 0;
			listener.onPieChartItemSelected(this, position, colorOf(position), itemsSizes[position], rate,
					isFreePart, anim && animEnabled ? rotateSpeed : 0);
		}
		invalidate();
	}

	/**
	 * 清空总数（不再画扇形）
	 */
	public void relaseTotal(int total) {
		this.total = total;
		this.actualTotal = total;
		invalidate();
	}

	private String colorOf(int i) {
		// Colors repeat cyclically when there are more slices than colors; with no colors every
		// slice is a fixed gray.
		return itemsColors.length > 0 ? itemsColors[i % itemsColors.length] : "#888888";
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The extra radius / 5 matches the radius / 10 push on either side, so for radius 100 the
		// view asks for 220 px.
		int size = radius * 2 + radius / 5;
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (total <= 0) {
			return;
		}
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		float start = -90;
		for (int i = 0; i < itemsSizes.length; i++) {
			// Because the sweep is relative to total, slices summing below it leave a gap: sizes
			// 30 and 20 with total 100 sweep 108 and 72 degrees, leaving 180 blank.
			float sweep = itemsSizes[i] / total * 360;
			// The selected slice is offset by a tenth of the radius along the angle that bisects
			// it.
			float offset = i == showItem ? radius / 10f : 0;
			double mid = Math.toRadians(start + sweep / 2);
			float dx = (float) (Math.cos(mid) * offset), dy = (float) (Math.sin(mid) * offset);
			// Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
			// colors must be valid color strings.
			paint.setColor(Color.parseColor(colorOf(i)));
			canvas.drawArc(new RectF(cx - radius + dx, cy - radius + dy, cx + radius + dx, cy + radius + dy), start,
					sweep, true, paint);
			start += sweep;
		}
	}
}
