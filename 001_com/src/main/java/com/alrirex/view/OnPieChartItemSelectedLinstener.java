/*
 * Declares the callbacks a pie chart uses to report a selected slice and a trigger click.
 */
package com.alrirex.view;

/**
 * 饼图选中某一项时回调
 */
public interface OnPieChartItemSelectedLinstener {

	void onPieChartItemSelected(PieChartView view, int position, String colorRgb, float size, float rate,
			boolean isFreePart, float rotateTime);

	void onTriggerClicked();
}
