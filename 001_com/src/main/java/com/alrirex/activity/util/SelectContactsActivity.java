/*
 * Lists phone-book entries with their numbers and returns the tapped one to the caller. onCreate
 * first fills dataList through loadContacts, then binds that list to the ListView with a
 * SimpleAdapter that maps the "name" and "phone" keys onto the two row text views. A tap copies
 * the same two keys into the result intent and closes the screen.
 */
package com.alrirex.activity.util;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择通讯录联系人：点选后以结果码 10019 返回 "name" 和 "phone"
 */
public class SelectContactsActivity extends BaseActivity {

	/**
	 * Used as the result code in place of RESULT_OK, so the caller must test for this value.
	 */
	public static final int RESULT_CODE_CONTACT = 10019;

	/**
	 * Filled once in onCreate and read by both the adapter and the click listener; an index into
	 * this list is the row position.
	 */
	List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.select_contacts);
		// Runs synchronously before the adapter is built, so the list is complete when the adapter
		// first reads it.
		loadContacts();
		ListView listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(new SimpleAdapter(this, dataList, R.layout.select_contacts_render,
				new String[] { "name", "phone" }, new int[] { R.id.txtName, R.id.txtPhone }));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				data.putExtra("name", dataList.get(position).get("name"));
				data.putExtra("phone", dataList.get(position).get("phone"));
				setResult(RESULT_CODE_CONTACT, data);
				finish();
			}
		});
		if (dataList.isEmpty()) {
			showTip("没有找到联系人");
		}
	}

	private void loadContacts() {
		Cursor cursor = null;
		try {
			// Phone rows come one per number, so a contact with two numbers gives two entries,
			// ordered by display name.
			cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Phone.NUMBER },
					null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
			while (cursor != null && cursor.moveToNext()) {
				Map<String, String> item = new HashMap<String, String>();
				// Indexes 0 and 1 follow the projection order, name then number; a number such as
				// "12 34-56" is stored as "123456", and a null number as an empty string.
				item.put("name", cursor.getString(0));
				// 去掉号码中的空格和横线
				item.put("phone", cursor.getString(1) == null ? "" : cursor.getString(1).replaceAll("[\\s-]", ""));
				dataList.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
			showTip("读取通讯录失败");
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
