/*
 * Shows the add_friend layout with three click handlers. Each handler starts a separate screen
 * without waiting for a result: adding a friend, adding a company, or adding a demand.
 */
package com.alrirex.activity.ziyuan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.ziyuan.demand.AddMyDemandActivity;
import com.alrirex.app.R;

public class AddPreActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_friend);
	}

	public void addFriend(View v){
		startActivity(new Intent(AddPreActivity.this,FriendAdd2Activity.class));
	}
	
	public void addCompany(View v){
		startActivity(new Intent(AddPreActivity.this, CompanyAddActivity.class));
	}
	
	public void addMyDemand(View v){
		startActivity(new Intent(AddPreActivity.this, AddMyDemandActivity.class));
	}
}
