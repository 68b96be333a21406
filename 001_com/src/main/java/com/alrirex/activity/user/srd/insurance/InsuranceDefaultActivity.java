/*
 * Shows the insurance_default layout; its single test handler only pops a "coming later" style tip
 * and opens nothing else.
 */
package com.alrirex.activity.user.srd.insurance;

import android.os.Bundle;
import android.view.View;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;

public class InsuranceDefaultActivity  extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.insurance_default);
	}
	
	//测试
	public void toTest(View v){
		showTip("稍后开放...");
  	}
}
