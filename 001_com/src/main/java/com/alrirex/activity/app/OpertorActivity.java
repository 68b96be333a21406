/*
 * Opens a screen that reads a list of result maps and a default-address map from the Intent. It
 * builds an ApplyListItemView from the first result map. The view's address map is set before init
 * is called with that result. An empty list makes get(0) throw.
 */
package com.alrirex.activity.app;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.LinearLayout;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.view.ApplyListItemView;

import java.util.List;
import java.util.Map;

public class OpertorActivity extends BaseActivity {
	private LinearLayout contentInfo;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.operattor_item);
		contentInfo = (LinearLayout) findViewById(R.id.contentInfo);
		ApplyListItemView itemSRD;
		// Both extras are cast without checks, so the caller must put a List of Maps under
		// "result" and a Map under "defaultAddr".
		List<Map> ress = (List<Map>) getIntent().getSerializableExtra("result");
		Map<String,String> sodMap = (Map<String, String>) getIntent().getSerializableExtra("defaultAddr");
		Map<String,String> result = ress.get(0);
		itemSRD = new ApplyListItemView(this);
		itemSRD.setSodMap(sodMap);
		itemSRD.init(result);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
