/*
 * Draws a simple pie with slices in proportion to the given values and a text legend below it. The
 * caller sets titles, colors and values; onDraw sums the values, sizes a square pie to leave room
 * for one legend row per title, then paints the slices clockwise from the top and the legend rows
 * in matching colors.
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
 * 简单饼图：按 values 的比例画扇形，下方列出各项标题和数值
 */
public class PieChart extends View {

	private String[] titles = new String[0];
	private int[] colors = new int[0];
	private double[] values = new double[0];
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PieChart(Context context) {
		super(context);
	}

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTitles(String[] titles) {
		this.titles = titles;
	}

	public void setColors(int[] colors) {
		this.colors = colors;
	}

	public void setValues(double[] values) {
		this.values = values;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		double sum = 0;
		for (double v : values) {
			sum += v;
		}
		// Each legend row takes textSize + 8 px; with scaledDensity 2 and three titles that
		// reserves (24 + 8) * 3 = 96 px, so a 400 x 500 view gets a pie of min(400, 404) = 400.
		float textSize = 12 * getResources().getDisplayMetrics().scaledDensity;
		float legend = (textSize + 8) * titles.length;
		float size = Math.min(getWidth(), getHeight() - legend);
		// When the legend alone fills the height, nothing is drawn at all.
		if (size <= 0) {
			return;
		}
		RectF oval = new RectF((getWidth() - size) / 2, 0, (getWidth() + size) / 2, size);
		float start = -90;
		for (int i = 0; i < values.length; i++) {
			// An all-zero or empty values array gives every slice a zero sweep instead of dividing
			// by zero.
			float sweep = sum > 0 ? (float) (values[i] / sum * 360) : 0;
			paint.setColor(colors.length > 0 ? colors[i % colors.length] : Color.GRAY);
			canvas.drawArc(oval, start, sweep, true, paint);
			start += sweep;
		}
		paint.setTextSize(textSize);
		for (int i = 0; i < titles.length; i++) {
			paint.setColor(colors.length > 0 ? colors[i % colors.length] : Color.GRAY);
			// Values are truncated to whole numbers in the legend, so 12.9 shows as 12.
			String value = i < values.length ? String.valueOf((long) values[i]) : "";
			canvas.drawText(titles[i] + "：" + value, oval.left, size + (textSize + 8) * (i + 1), paint);
		}
	}
}
