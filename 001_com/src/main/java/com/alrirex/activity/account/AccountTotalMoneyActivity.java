/*
 * Draws a chart of three account amounts, passed in the starting Intent as strings price1, price2,
 * price3 and total, with a StatisticsView as the whole content view.
 */
package com.alrirex.activity.account;

import android.os.Bundle;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.view.StatisticsView;

import java.util.Calendar;

public class AccountTotalMoneyActivity extends BaseActivity {

	private StatisticsView   mView;
	/**
	 * Labels for the three parts, in the same order as price1 to price3.
	 */
	private String[] type = new String[]{"基本账户","赠送账户","体验账户"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Calendar ca = Calendar.getInstance();
		int mYear = ca.get(Calendar.YEAR);
		int mMonth = ca.get(Calendar.MONTH);
				// All four extras must hold numbers; a missing or non-numeric one makes parsing
				// throw.
				float[] numbers = new float[]{Float.parseFloat(getIntent().getStringExtra("price1")),Float.parseFloat(getIntent().getStringExtra("price2")),Float.parseFloat(getIntent().getStringExtra("price3"))};
		float[] numbers1 = new float[]{100,0,0};
		// total is truncated to int. When that gives 0, e.g. for 0.6, the chart gets the fixed
		// parts 100, 0, 0 and a total of 100, while the original strings are still passed along.
		if((int)Double.parseDouble(getIntent().getStringExtra("total"))==0){
			mView = new StatisticsView(AccountTotalMoneyActivity.this,numbers1,(int)100,type,getIntent().getStringExtra("total"),getIntent().getStringExtra("price1"),getIntent().getStringExtra("price2"),getIntent().getStringExtra("price3"));
		}else{
			mView = new StatisticsView(AccountTotalMoneyActivity.this,numbers,(int)Double.parseDouble(getIntent().getStringExtra("total")),type,getIntent().getStringExtra("total"),getIntent().getStringExtra("price1"),getIntent().getStringExtra("price2"),getIntent().getStringExtra("price3"));
		}
		this.setContentView(mView);
		
	}

}
