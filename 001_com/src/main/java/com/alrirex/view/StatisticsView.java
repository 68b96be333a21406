/*
 * A panel that inflates the account_total_money layout, shows the totals passed to its
 * constructor, and sets up a pie chart with fixed colours, slice sizes and totals. It then posts
 * to My_Account/GetAgentIncome on a background task and fills the today, open and total amount
 * fields from the JSON reply. The task writes the shared data map in the background, and its
 * post-execute step on the UI thread reads it. Measuring and layout give the one inflated child
 * the whole area of this view. Tapping the profit row opens ProfitListActivity.
 */
package com.alrirex.view;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrirex.activity.common.IResultCode;
import com.alrirex.activity.user.profit.ProfitListActivity;
import com.alrirex.app.R;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.ToolUtil;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class StatisticsView extends ViewGroup implements
		IResultCode{
	private OnDateChangedLinstener mDateChangedListener;
	private PieChartView pieChart;

	/**
	 * Slice sizes handed straight to the pie chart; setItems pushes a new array to the chart as
	 * well.
	 */
	private float[] items;// 各项总数

	private String[] type;// 类别

	private String startDate;

	private String endDate;

	private float animSpeed = 4.0f;
	
	private int total;// 总数

	/**
	 * Slice colours in chart order; the chart gets all five, whatever the number of items.
	 */
	private String[] colors = new String[] { "#bc3c46", "#fe992a", "#c03c9a",
			"#11b60d" ,"#fa376c"};// 各项数据颜色

	private TextView account1;
	private TextView account2;
	private TextView account3;
	private TextView zongZiChan;
	private TextView txtTodayAmount;
	private TextView txtOpenAmount;
	private TextView txtTotal;
	
	private Context context;		
	private String totals;
	private String price1;
	private String price2;
	private String price3;

	private View view;
	
	private RelativeLayout profitList;

	/**
	 * Month fields hold 1-based months and are not wrapped, so in January mLastDate is 0 and in
	 * December mNextDate is 13.
	 */
	private int mCurrDate;
	private int mLastDate;
	private int mNextDate;
	private int mYear;
	private int mMinYear;
	private int mMaxYear;
	@SuppressWarnings("unused")
	private int mDay;
	private int mMaxMonth;
	private int mMinMonth;
	
	/**
	 * Inflates nothing and starts no request; content and data loading come only from the
	 * constructor below.
	 */
	public StatisticsView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public StatisticsView(Context context,float[] items,
			int total,String[] type,String totals,String price1,String price2,String price3) {

		super(context);
		this.context = context;			
		this.items = items;
		this.total = total;
		this.type = type;
		
		this.totals = totals;
		this.price1 = price1;
		this.price2 = price2;
		this.price3 = price3;

		initView();
	}

	/**
	 * 初始化视图
	 * initView
	 */
	private void initView(){
		
		// Inflated with no parent, so addView gives it the default ViewGroup parameters, which are
		// WRAP_CONTENT in both directions.
		view = LayoutInflater.from(context).inflate(R.layout.account_total_money, null);
		intitPieChart();
		addView(view);
		initDate();
		new DataTask().execute();
	}
	
	private void intitPieChart() {
		pieChart = (PieChartView)view.findViewById(R.id.parbar_view);
		
		profitList = (RelativeLayout)view.findViewById(R.id.profitList);
		
		zongZiChan = (TextView)view.findViewById(R.id.zongZiChan);
		account1 = (TextView)view.findViewById(R.id.account1);
		account2 = (TextView)view.findViewById(R.id.account2);
		account3 = (TextView)view.findViewById(R.id.account3);
		
		txtTodayAmount = (TextView)view.findViewById(R.id.txtTodayAmount);
		txtOpenAmount = (TextView)view.findViewById(R.id.txtOpenAmount);
		txtTotal = (TextView)view.findViewById(R.id.txtTotal);
		
		zongZiChan.setText(totals);
		account1.setText(price1);
		account2.setText(price2);
		account3.setText(price3);
		
		// Starts ProfitListActivity from the context passed in at construction.
		profitList.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,ProfitListActivity.class);					
				context.startActivity(intent);
			}
			
		});
		
		pieChart.setAnimEnabled(true);
		pieChart.setItemsColors(colors);
		pieChart.setItemsSizes(items);
		pieChart.setRotateSpeed(animSpeed);
		// The chart's scale total is fixed at 100, while the real total is passed separately as
		// the actual total.
		pieChart.setTotal(100);
		pieChart.setActualTotal(total);
		
		// 设置饼状图大小
		DisplayMetrics dm = getResources().getDisplayMetrics();

		// Radius is a tenth of the screen width, for example 108 pixels on a screen 1080 pixels
		// wide.
		pieChart.setRaduis(dm.widthPixels / 10);

		pieChart.setOnItemSelectedListener(new OnPieChartItemSelectedLinstener() {
					@Override
					public void onPieChartItemSelected(PieChartView pie,
							int index, String name, float percent,
							float startangle, boolean daannumEnabled,
							float anglePerSecond) {
						if (!daannumEnabled) {
							// 圆图选择事件
							try {
								Math.round(percent * 100);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					}

					@Override
					public void onTriggerClicked() {

					}
				});

		// Shows the first slice as soon as the chart is set up.
		pieChart.setShowItem(0, true, true);
	}
	
	/**
	 * Calendar.MONTH counts from 0, so July gives 6 and is stored as 7, with 6 and 8 as the
	 * previous and next months.
	 */
	private void initDate() {
		Calendar curDate = Calendar.getInstance();
		mYear = curDate.get(Calendar.YEAR);
		mMaxYear = mYear;
		mMaxMonth = mCurrDate = curDate.get(Calendar.MONTH) + 1;
		mMinMonth = mCurrDate;
		mLastDate = mCurrDate - 1;
		mNextDate = mCurrDate + 1;
		mDay = curDate.get(Calendar.DATE);
		mMinYear = mMaxYear - 1;

		freshDate();
	}

	/**
	 * Resets the current, minimum and maximum month to the given month, and sets the minimum year
	 * to one year before.
	 */
	public void setCurrDate(int year, int month) {
		mYear = year;
		mMaxYear = year;
		mMaxMonth = month;
		mCurrDate = month;
		mMinMonth = month;
		mNextDate = mCurrDate + 1;
		mLastDate = mCurrDate - 1;
		mMinYear = mMaxYear - 1;
		
		freshDate();
	}

	/**
	 * Only stores the bounds; unlike setCurrDate it does not call freshDate.
	 */
	public void setDateRange(int maxMonth, int maxYear, int minMonth,
			int minYear) {
		mMaxMonth = maxMonth;
		mMaxYear = maxYear;
		mMinMonth = minMonth;
		mMinYear = minYear;
	}

	public void freshDate() {
		

	}

	/**
	 * OnLayout
	 * @param changed
	 * @param l
	 * @param t
	 * @param r
	 * @param b
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Fills the whole view with the first child, for example a 1080 by 600 child for bounds of
		// 0, 0, 1080, 600.
		View child = getChildAt(0);
		child.layout(0, 0, r - l, b - t);
	}

	/**
	 * OnMeasure
	 * @param widthMeasureSpec
	 * @param heightMeasureSpec
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the offered sizes as they are, whatever the mode, so the view reports the full
		// size its parent gives.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		setMeasuredDimension(width, height);

		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View childView = getChildAt(i);
			ViewGroup.LayoutParams childParams = childView.getLayoutParams();

			int childMeasureWidth = 0;
			int childMeasureHeight = 0;

			// A fixed child size is used exactly, MATCH_PARENT gets the parent size exactly, and
			// WRAP_CONTENT gets it as an upper limit. A width of 0 fits no branch, so the spec
			// stays 0, which is UNSPECIFIED with size 0.
			if (childParams.width > 0) {
				childMeasureWidth = MeasureSpec.makeMeasureSpec(
						childParams.width, MeasureSpec.EXACTLY);
			} else if (childParams.width == LayoutParams.MATCH_PARENT) {
				childMeasureWidth = MeasureSpec.makeMeasureSpec(width,
						MeasureSpec.EXACTLY);
			} else if (childParams.width == LayoutParams.WRAP_CONTENT) {
				childMeasureWidth = MeasureSpec.makeMeasureSpec(width,
						MeasureSpec.AT_MOST);
			}

			if (childParams.height > 0) {
				childMeasureHeight = MeasureSpec.makeMeasureSpec(
						childParams.height, MeasureSpec.EXACTLY);
			} else if (childParams.height == LayoutParams.MATCH_PARENT) {
				childMeasureHeight = MeasureSpec.makeMeasureSpec(height,
						MeasureSpec.EXACTLY);
			} else if (childParams.height == LayoutParams.WRAP_CONTENT) {
				childMeasureHeight = MeasureSpec.makeMeasureSpec(height,
						MeasureSpec.AT_MOST);
			}
			childView.measure(childMeasureWidth, childMeasureHeight);
		}
	}

	public float[] getItems() {
		return items;
	}

	public void setItems(float[] items) {
		this.items = items;
		pieChart.setItemsSizes(items);
	}

	public int getTotal() {
		return total;
	}

	/**
	 * A total of 0 or less hides the chart and sets its scale total to 0; a positive total shows
	 * it again and restores the scale of 100.
	 */
	public void setTotal(int total) {
		this.total = total;
		if (total <= 0) {
			pieChart.setVisibility(View.GONE);
			pieChart.setTotal(0);
		} else {
			pieChart.setVisibility(View.VISIBLE);
			pieChart.setTotal(100);
			pieChart.setActualTotal(total);
		}

	}

	/**
	 * Shows the first slice again and redraws both the chart and this view.
	 */
	public void freshView() {
		
		pieChart.setShowItem(0, true, true);
		pieChart.invalidate();
		invalidate();
	}

	public void relaseTotal() {
		pieChart.relaseTotal(0);
	}

	public OnDateChangedLinstener getDateChangedListener() {
		return mDateChangedListener;
	}

	public void setDateChangedListener(
			OnDateChangedLinstener mDateChangedListener) {
		this.mDateChangedListener = mDateChangedListener;
	}

	public String[] getType() {
		return type;
	}

	public void setType(String[] type) {
		this.type = type;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	/**
	 * Parsed reply, written by doInBackground and read later by onPostExecute on the UI thread.
	 */
	Map<String, String> data = null;
	
	/**
	 * Returns "success", a failure message, or "error"; onPostExecute checks for exactly these
	 * strings to choose what to show.
	 */
	class DataTask extends AsyncTask<String, Integer, String>{
		DecimalFormat df = new DecimalFormat("0.00");

		@Override
		protected String doInBackground(String... params) {			
			try{					 				
				Map<String,String> paramets = new HashMap<String,String>();									
				// Sends an empty parameter map; the server reply is turned into a string map.
				String res = HttpUtil.doPost(context, "My_Account/GetAgentIncome", paramets);
				data = ToolUtil.jsonToMap(res);
				
				// If the reply has no success key, toString throws, the exception is caught, and
				// the task returns "error".
				Object success = data.get("success");
				
				if(success.toString().equals("true")){
					return "success";
				}
				else
				{
					return "加载收益金额失败";
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			
			return "error";
		}

		@Override
		protected void onPostExecute(final String result) {
			
			// Any result other than success or error is the failure message itself, shown as a
			// toast.
			if(result.equals("success")){								
				txtTodayAmount.setText(toFormatPrice(data.get("TodayAmount")));
				txtOpenAmount.setText(toFormatPrice(data.get("OpenAmount")));
				txtTotal.setText(toFormatPrice(data.get("Total")));
			}
			else if (result.equals("error")){
				Toast.makeText(context, "加载收益金额异常", Toast.LENGTH_SHORT).show();
			}
			else
			{
				Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
			}
		}
		
		/**
		 * Formats a numeric string to two decimals, so "12.5" becomes "12.50"; a value that does
		 * not parse is returned unchanged.
		 */
		private String toFormatPrice(String price)
		{
			try
			{
				return df.format(Double.parseDouble(price));
			}
			catch(Exception ex)
			{
				return price;
			}
		}
	}
}
