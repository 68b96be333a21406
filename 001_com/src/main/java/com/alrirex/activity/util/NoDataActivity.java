/*
 * Shows the no_data layout, filling its title and description from the "title" and "desc" string
 * extras of the starting intent.
 */
package com.alrirex.activity.util;

import android.os.Bundle;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;

public class NoDataActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.no_data);
		setTextView(R.id.txtTitle, getIntent().getStringExtra("title"));
		setTextView(R.id.txtDesc, getIntent().getStringExtra("desc"));
		
	}
}
