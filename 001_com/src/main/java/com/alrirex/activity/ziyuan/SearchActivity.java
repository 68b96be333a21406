/*
 * Search screen that keeps a short history of search terms and opens FriendSearchListActivity with
 * the chosen term. The history is stored as one comma-joined string under a fixed key. onCreate
 * focuses the text field, brings up the keyboard 200 ms later, and rebuilds both the in-memory
 * list and the tappable rows from that string. search puts a new term at the front, saves the
 * first five terms, launches the results screen and closes itself. clearHistory empties storage,
 * list and rows together, and finish hides the keyboard before closing.
 */
package com.alrirex.activity.ziyuan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.util.DataUtil;
import com.alrirex.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面
 */
@SuppressLint("NewApi")
public class SearchActivity extends BaseActivity {
	LinearLayout content;
	Button btnClear;
	EditText txtSearch;
	private final static String EXP_GOODS_SEARCH_LIST_KEY = "ziyuan.friend.search.list.key";
	/**
	 * In-memory history, newest first; its order decides which five terms are written back by
	 * search.
	 */
	List<String> list = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ziyuan_friend_search);
		btnClear = (Button) findViewById(R.id.btnClear);
		btnClear.setVisibility(View.GONE);
		content = (LinearLayout) findViewById(R.id.content);
		content.removeAllViews();
		txtSearch = (EditText) findViewById(R.id.txtSearch);
		txtSearch.setFocusable(true);
		txtSearch.setFocusableInTouchMode(true);
		txtSearch.requestFocus();
		// A Handler created without a looper uses the creating thread's looper, so showSoftInput
		// runs on the UI thread 200 ms after onCreate rather than during it.
		Handler timer = new Handler() {
			public void handleMessage(Message msg) {
				InputMethodManager imm = (InputMethodManager) txtSearch.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(txtSearch, 0);
			}
		};
		timer.sendEmptyMessageDelayed(0, 200);

		// 获取搜索记录
		String history = DataUtil.getString(this, EXP_GOODS_SEARCH_LIST_KEY);
		try {
			// Any exception while parsing is swallowed, which keeps whatever rows were already
			// added.
			String[] arr = history.split(",");
			if (arr != null && arr.length > 0) {
				for (int i = 0; i < arr.length; i++) {
					if (StringUtil.stringNotNull(arr[i])) {
						// The last element decides the clear button's state. An empty stored
						// string splits into one empty element, so the button stays hidden.
						btnClear.setVisibility(View.VISIBLE);
						list.add(arr[i]);
						addItem(arr[i]);
					} else {
						btnClear.setVisibility(View.GONE);
					}
				}
			}
		} catch (Exception e) {
		}
	}

	private View addItem(final String text) {
		View view = this.getLayoutInflater().inflate(R.layout.public_search_text_item, null);
		// Tapping a row puts its text in the field and runs search, which ignores its View
		// argument, so null is passed.
		this.setTextView(R.id.txtDesc, text, view);
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				txtSearch.setText(text);
				search(null);
			}
		});
		content.addView(view);
		return view;
	}

	public void clearHistory(View view) {
		DataUtil.putString(this, EXP_GOODS_SEARCH_LIST_KEY, "");
		list.clear();
		content.removeAllViews();
		btnClear.setVisibility(View.GONE);
	}

	public void search(View view) {
		String searchValue = txtSearch.getText().toString();
		if (searchValue != null) {
			searchValue = searchValue.trim();
		}
		// A repeated term is neither added again nor moved to the front; with [x, y], searching y
		// keeps the order [x, y].
		if (StringUtil.stringNotNull(searchValue) && !list.contains(searchValue)) {
			list.add(0, searchValue);
		}
		String searchkey = "";
		// Only the first five terms are saved; with six terms a through f, the stored value is
		// "a,b,c,d,e".
		for (int i = 0; i < list.size() && i < 5; i++) {
			searchkey += list.get(i) + ",";
		}
		// Drops the trailing comma; an empty list stores "".
		if (searchkey != null && searchkey.length() > 0)
			searchkey = searchkey.substring(0, searchkey.length() - 1);
		// The history is rewritten even when the search text is empty.
		DataUtil.putString(this, EXP_GOODS_SEARCH_LIST_KEY, searchkey);
		if (StringUtil.stringNotNull(searchValue)) {
			Intent intent = new Intent(SearchActivity.this, FriendSearchListActivity.class);
			// 检索条件
			intent.putExtra("searchValue", searchValue);
			// 条件文字
			intent.putExtra("title", "搜索：" + searchValue);
			startActivity(intent);
			this.finish();
		} else {
			showTip("请输入搜索内容");
		}
	}

	@Override
	public void finish() {
		// Hides the keyboard using the field's window token before the activity closes.
		InputMethodManager imm = (InputMethodManager) txtSearch.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(txtSearch.getWindowToken(), 0);
		super.finish();
	}
}
