/*
 * Lets the user pick a province, city, district and street from the address database, one level at
 * a time. A tap on the list calls select, which stores the choice, clears deeper choices, queries
 * the next level by the parent's id and either shows that level or, when the last allowed level is
 * reached or the next level is empty, reports all four choices to the listener. Tapping a tab
 * re-shows that level's stored list.
 */
package com.alrirex.view.addressselector;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alrirex.app.R;
import com.alrirex.view.addressselector.model.City;
import com.alrirex.view.addressselector.model.City_Table;
import com.alrirex.view.addressselector.model.District;
import com.alrirex.view.addressselector.model.District_Table;
import com.alrirex.view.addressselector.model.Province;
import com.alrirex.view.addressselector.model.Street;
import com.alrirex.view.addressselector.model.Street_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区选择：从地区数据库依次选省、市（Level.TWO 到此为止）、区、街道，
 * 选完（或下一级没有数据）时回调 OnAddressSelectedListener。点上方已选的一级可重新选择。
 */
public class AddressSelector {

	public enum Level {
		TWO, FOUR
	}

	/**
	 * These level numbers double as indexes into the tabs array.
	 */
	private static final int PROVINCE = 0, CITY = 1, DISTRICT = 2, STREET = 3;

	private View view;
	private TextView[] tabs;
	private ListView listView;
	private int maxIndex;
	private int index = PROVINCE;

	private List<Province> provinces = new ArrayList<Province>();
	private List<City> cities = new ArrayList<City>();
	private List<District> districts = new ArrayList<District>();
	private List<Street> streets = new ArrayList<Street>();
	private Province province;
	private City city;
	private District district;
	private Street street;
	private OnAddressSelectedListener listener;

	public AddressSelector(Context context, Level level) {
		// Level.TWO stops after the city, so district and street are reported as null.
		maxIndex = level == Level.TWO ? CITY : STREET;
		view = LayoutInflater.from(context).inflate(R.layout.address_selector, null);
		tabs = new TextView[] { (TextView) view.findViewById(R.id.textViewProvince),
				(TextView) view.findViewById(R.id.textViewCity), (TextView) view.findViewById(R.id.textViewCounty),
				(TextView) view.findViewById(R.id.textViewStreet) };
		for (int i = 0; i < tabs.length; i++) {
			final int tabIndex = i;
			tabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Re-showing a level reuses the list already loaded for it and keeps earlier
					// choices until a new item is picked.
					showLevel(tabIndex);
				}
			});
		}
		listView = (ListView) view.findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				select(position);
			}
		});
		// The province list is queried on the calling thread when the selector is built.
		provinces = SQLite.select().from(Province.class).queryList();
		showLevel(PROVINCE);
	}

	public View getView() {
		return view;
	}

	public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
		this.listener = listener;
	}

	private void select(int position) {
		if (index == PROVINCE) {
			province = provinces.get(position);
			// Picking a province clears every deeper choice so the callback never mixes a new
			// province with an old city.
			city = null;
			district = null;
			street = null;
			cities = SQLite.select().from(City.class).where(City_Table.province_id.eq(province.id)).queryList();
		} else if (index == CITY) {
			city = cities.get(position);
			district = null;
			street = null;
			districts = SQLite.select().from(District.class).where(District_Table.city_id.eq(city.id)).queryList();
		} else if (index == DISTRICT) {
			district = districts.get(position);
			street = null;
			streets = SQLite.select().from(Street.class).where(Street_Table.district_id.eq(district.id)).queryList();
		} else {
			street = streets.get(position);
		}
		// A district with no streets ends selection there, reporting street as null.
		if (index == maxIndex || namesOf(index + 1).isEmpty()) {
			// The current tab is redrawn with the chosen name instead of the prompt.
			showTabs(index);
			if (listener != null) {
				listener.onAddressSelected(province, city, district, street);
			}
		} else {
			showLevel(index + 1);
		}
	}

	private void showLevel(int level) {
		index = level;
		showTabs(level);
		listView.setAdapter(new ArrayAdapter<String>(view.getContext(), android.R.layout.simple_list_item_1,
				namesOf(level)));
	}

	// 已选的各级显示名称，当前一级显示"请选择"
	private void showTabs(int level) {
		String[] names = { province == null ? null : province.name, city == null ? null : city.name,
				district == null ? null : district.name, street == null ? null : street.name };
		for (int i = 0; i < tabs.length; i++) {
			// Tabs before the shown level show their names, the shown level shows its name or the
			// prompt, and later tabs are hidden.
			if (i < level || (i == level && names[i] != null)) {
				tabs[i].setText(names[i]);
				tabs[i].setVisibility(View.VISIBLE);
			} else if (i == level) {
				tabs[i].setText("请选择");
				tabs[i].setVisibility(View.VISIBLE);
			} else {
				tabs[i].setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Any other level number yields an empty list.
	 */
	private List<String> namesOf(int level) {
		List<String> names = new ArrayList<String>();
		if (level == PROVINCE) {
			for (Province p : provinces) {
				names.add(p.name);
			}
		} else if (level == CITY) {
			for (City c : cities) {
				names.add(c.name);
			}
		} else if (level == DISTRICT) {
			for (District d : districts) {
				names.add(d.name);
			}
		} else if (level == STREET) {
			for (Street s : streets) {
				names.add(s.name);
			}
		}
		return names;
	}
}
