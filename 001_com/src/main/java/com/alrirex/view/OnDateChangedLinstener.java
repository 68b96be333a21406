package com.alrirex.view;

/**
 * 统计视图的日期切换监听（StatisticsView 持有，尚无回调方法被调用）
 */
public interface OnDateChangedLinstener {
}
