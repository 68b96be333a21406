/*
 * Lets the user type a goods search or tap a recent one, then opens GoodsListActivity with the
 * term and closes itself. Recent terms live in list and are saved through DataUtil as one
 * comma-joined string under EXP_GOODS_SEARCH_LIST_KEY; onCreate reads that string back into list
 * and builds one tappable row per entry with addItem. search updates list, saves the newest five
 * and then navigates, while clearHistory empties the saved string, list and the rows together.
 */
package com.alrirex.activity.user.experience;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.util.DataUtil;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class GoodsSearchActivity extends BaseActivity{
	
	EditText txtSearch;
	Button btnClear;
	LinearLayout content;
	
	private static final String EXP_GOODS_SEARCH_LIST_KEY = "exp.goods.search.list.key";
	
	List<String> list = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exp_goods_search);	
		
		btnClear = (Button)findViewById(R.id.btnClear);
		btnClear.setVisibility(Button.GONE);
		
		content = (LinearLayout)findViewById(R.id.content);
		content.removeAllViews();
				
		txtSearch = (EditText)findViewById(R.id.txtSearch);
		txtSearch.setFocusable(true);
		txtSearch.setFocusableInTouchMode(true);
		txtSearch.requestFocus();		
		// The keyboard is shown from a message delayed by 200 ms, after focus has been requested,
		// rather than at once.
		new Handler(){
			public void handleMessage(Message msg) {
				InputMethodManager inputManager = (InputMethodManager)txtSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(txtSearch,0);
			};
		}.sendEmptyMessageDelayed(0, 200);
		
		String strList = DataUtil.getString(this, EXP_GOODS_SEARCH_LIST_KEY);
		try{
			// Stored text such as "a,b" splits into two rows. After clearHistory saved "", the
			// split yields a single empty entry, which adds no row and leaves btnClear hidden.
			String[] array = strList.split(",");
			if(array!=null && array.length>0){
				for(int i=0;i<array.length;i++){
					if(StringUtil.stringNotNull(array[i])){
						// Each entry sets the button's visibility, so its final state follows the
						// last entry examined.
						btnClear.setVisibility(Button.VISIBLE);
						list.add(array[i]);
						// Rows are padded with leading spaces for display; search trims the box,
						// so a tapped row searches the bare term.
						addItem("      "+array[i]);
					}else{
						btnClear.setVisibility(Button.GONE);
					}
				}
			}
		}catch(Exception e){
			
		}
	}
	
	/**
	 * Builds a full-width row 45 dp high with the given text, appends it to content, and makes a
	 * tap copy its text into the search box and run search.
	 */
	private View addItem(String txt){
		TextView view = new TextView(this);
		int sKey = ToolUtil.dip2px(this, 45);
		int marginVert = ToolUtil.dip2px(this, 20);
		int marginHoriz = ToolUtil.dip2px(this, 15);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, sKey);
		view.setLayoutParams(params);
		view.setTextSize(15);
		view.setText(txt);
		view.setGravity(Gravity.CENTER_VERTICAL);
		view.setPadding(12, 0, 15, 0);
		view.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_default_pannel));
		view.setClickable(true);
		view.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				txtSearch.setText(((TextView)v).getText().toString());
				search(null);
			};
		});
		
		content.addView(view);
		return view;
	}
	
	public void clearHistory(View v){
		DataUtil.putString(this, EXP_GOODS_SEARCH_LIST_KEY, "");
		list.clear();
		content.removeAllViews();
		btnClear.setVisibility(Button.GONE);
	}
	
	public void search(View v){
		String searchValue = txtSearch.getText().toString();
		if(searchValue!=null){
			searchValue = searchValue.trim();
		}
		
		// New terms go to the front and repeated terms keep their old place, so list stays newest
		// first without duplicates.
		if(StringUtil.stringNotNull(searchValue) && !list.contains(searchValue)){
			list.add(0,searchValue);
		}	
		
		// 存储前五次搜索结果
		String tempList = "";
		// Only the first five terms are saved: with list [d,a,b,c,e,f] the stored string is
		// "d,a,b,c,e" once the trailing comma is dropped.
		for(int i=0;i<list.size() && i<5;i++){
			tempList+=list.get(i)+",";
		}
		if(tempList!=null && tempList.length()>0){
			tempList = tempList.substring(0, tempList.length()-1);
		}
		DataUtil.putString(this, EXP_GOODS_SEARCH_LIST_KEY, tempList);
		
		if(StringUtil.stringNotNull(searchValue)){
	    	Intent intent = new Intent(GoodsSearchActivity.this,GoodsListActivity.class);
			intent.putExtra("searchValue", searchValue);
			intent.putExtra("title", "搜索："+searchValue);
	    	startActivity(intent);
	    	// Closing here means going back from the results does not return to this screen.
	    	finish();
		}else{
			showTip("请输入搜索内容");
	    }
	}
	
	@Override
	public void finish() {
		// Hides the keyboard before every finish, including the one after a search.
		InputMethodManager inputManager = (InputMethodManager)txtSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(txtSearch.getWindowToken(), 0);
		
		super.finish();
	}
}
