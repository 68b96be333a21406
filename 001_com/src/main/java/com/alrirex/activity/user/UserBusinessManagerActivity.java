/*
 * Shows the user's business-management menu and uses a background task to decide whether the
 * service-area row appears. onCreate inflates the layout and starts DataTask. DataTask posts to an
 * index endpoint; for each entry whose KeyID is CER, it runs a second search filtered by the
 * member's ID and status S. If that search succeeds with a positive total, it sets
 * isShowServiceArea. onPostExecute then reads the flag on the UI thread to show or hide that row
 * and recolor its edge views. Each to* method opens one screen and takes the View that a layout
 * click handler passes.
 */
package com.alrirex.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.user.activation.CodeListActivity;
import com.alrirex.activity.user.apply.CERServiceAreaActivity;
import com.alrirex.activity.user.business.BusinessListActivity;
import com.alrirex.activity.user.business.ShopListActivity;
import com.alrirex.activity.user.business.UserBusiShareActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.LoginManager;
import com.alrirex.util.ToolUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class UserBusinessManagerActivity extends BaseActivity {
	
	/**
	 * Set only by DataTask's background work and read in onPostExecute; it starts false, so the
	 * service-area row stays hidden unless the CER search confirms a match.
	 */
	boolean isShowServiceArea=false; 
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView on the next line, otherwise
        // Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.user_business_manager);
        
        // Started after setContentView so that onPostExecute can find the views it toggles.
        new DataTask().execute(); 
    }
    
    //进入服务领域 
    public void toServiceArea(View view){
    	Intent intent = new Intent(this, CERServiceAreaActivity.class);
		startActivity(intent); 
    }
    
    //进入项目管理即我的项目列表
    public void toProjectList(View view){
    	Intent intent = new Intent(this, BusinessListActivity.class);
		startActivity(intent); 
    }
    
    //进入合作管理 即招商列表
    public void toZhaoShangList(View view){
    	Intent intent = new Intent(this, ShopListActivity.class);
		startActivity(intent); 
    }
    
    //进入项目分享 
    public void toProjectShare(View view){
    	Intent intent = new Intent(this, UserBusiShareActivity.class);
		startActivity(intent); 
    }
    
    public void toJihuoCode(View view){
    	Intent intent = new Intent(this, CodeListActivity.class);
		startActivity(intent); 
    }
    
    
    /**
  	 * 加载页面
  	 */
  	class DataTask extends AsyncTask<String,Integer,List<Map<String, String>>>{
  		
  		@Override
  		protected List<Map<String, String>> doInBackground(String... params) {
  			try {
  				Map user = LoginManager.getSysUserInfo(UserBusinessManagerActivity.this);
  				// the same map is sent empty for the index request and then filled for the CER search
  				Map dataMap = new HashMap<String, String>();
  				List<Map<String, String>> list = ToolUtil.jsonToList(HttpUtil.doPost(UserBusinessManagerActivity.this, "tProjectAgents/IndexJson", dataMap));
  				if(list!=null&&list.size()>0){
  					for(int i=0;i<list.size();i++){
  						Map<String, String> map = list.get(i);
  						// Only an entry keyed CER triggers the second request; if several entries
  						// carry CER, each reruns the same search with the same filters already in
  						// dataMap.
  						if(map.get("KeyID").equals("CER")){
  							dataMap.put("MemberID", user.get("MemberID"));
  							dataMap.put("ApplyStatus", "S");
  							map.put("ProjectName", UserBusinessManagerActivity.this.getResources().getString(R.string.apply_cer_title_name));
  							ActionResult result = ToolUtil.parseResultForPage(HttpUtil.doPost(UserBusinessManagerActivity.this, "tApplyagent_CER/SearchList", dataMap));
  			   				// A failed result, or a total of 0, leaves the flag unchanged; a total
  			   				// of 1 or more switches the row on.
  			   				if(result.isSuccess()&&result.getTotal()>0){
  			   					isShowServiceArea=true;
  			   				}
  						}
  					}
  				}
  				
  			} catch (Exception e) {
  				// Any exception from the login lookup, the network calls or parsing is printed and
  				// swallowed, so the flag keeps its last value and the page still renders.
  				e.printStackTrace();
  			}
  			// onPostExecute ignores its argument and reads only isShowServiceArea, so returning
  			// null does not change what is shown.
  			return null;
  		}
  		
  		@Override
  		protected void onPostExecute(List<Map<String, String>> result) {
  			LinearLayout serviceAreaLayout = (LinearLayout) findViewById(R.id.contentServiceArea);
  			if(isShowServiceArea){//处于入驻批准状态
  				// Clickability follows visibility, so a hidden row does not respond to taps.
  				serviceAreaLayout.setClickable(true);
  				for (int i = 0; i < serviceAreaLayout.getChildCount(); i++) {  
  					serviceAreaLayout.getChildAt(i).setVisibility(View.VISIBLE); 
  				} 
  				// The edge views get the gray divider color only when the row is shown, and white
  				// in the other branch.
  				findViewById(R.id.txtRight1).setBackgroundColor(UserBusinessManagerActivity.this.getResources().getColor(R.color.gray_split));
  				findViewById(R.id.txtBottom1).setBackgroundColor(UserBusinessManagerActivity.this.getResources().getColor(R.color.gray_split));
  			}else{
  				serviceAreaLayout.setClickable(false);
  				for (int i = 0; i < serviceAreaLayout.getChildCount(); i++) {  
  					serviceAreaLayout.getChildAt(i).setVisibility(View.GONE); 
  				} 
  				findViewById(R.id.txtRight1).setBackgroundColor(UserBusinessManagerActivity.this.getResources().getColor(R.color.white));
  				findViewById(R.id.txtBottom1).setBackgroundColor(UserBusinessManagerActivity.this.getResources().getColor(R.color.white));
  			}
  			 
  		}
  	}
}
