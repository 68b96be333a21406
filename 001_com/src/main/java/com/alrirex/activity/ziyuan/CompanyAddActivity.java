/*
 * Hosts an AddCompanyView that does the adding itself. The activity only initialises the view with
 * itself. When the view reports completion, the activity returns RESULT_CODE_ADD_SUCCESS and
 * closes; toBack just closes.
 */
package com.alrirex.activity.ziyuan;

import android.os.Bundle;
import android.view.View;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.view.AddCompanyView;

public class CompanyAddActivity extends BaseActivity{
	/**
	 * A custom result code rather than RESULT_OK. CompanyManagerActivity compares against this
	 * constant to decide whether to reload.
	 */
	public static final int RESULT_CODE_ADD_SUCCESS = 1000991;
	AddCompanyView addCompanyView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ziyuan_company_add2);
		
		addCompanyView = (AddCompanyView) findViewById(R.id.addCompanyView);
		
		addCompanyView.init(this);
		
		// Registered after init; the callback sets the result before finish so the caller receives
		// it.
		addCompanyView.setAddComplete(new AddCompanyView.AddComplete() {
			@Override
			public void onComplete() {
				CompanyAddActivity.this.setResult(CompanyAddActivity.RESULT_CODE_ADD_SUCCESS);
				CompanyAddActivity.this.finish();
			}
		});
	}

	public void toBack(View v){
		finish();
	}
}
