/*
 * Shows one row per attribute name, each holding a label and a grid of that attribute's option
 * strings, and remembers which option was picked in each row. Tapping an option rebuilds that
 * row's inner adapter with the tapped index highlighted, records it in selected, and reports the
 * row index and a "name:option" string through the Huidiao callback. Clicl has to register that
 * callback before any option is tapped, since the click handler calls it directly.
 */
package com.alrirex.activity.user.experience.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.alrirex.app.R;

import java.util.List;

public class Tiyanskuadapter extends BaseAdapter{

	private List<String> list;
	private List<List<String>> smalllist;
	private Context context;
	private GridView gridView;
	private TextView textView;
	private Huidiao huidiao;
	private TiyanguanSkusmallAdapter adapter;
	/**
	 * Maps a row index to the index of the option picked in that row, so a redrawn row can restore
	 * its highlight.
	 */
	private SparseIntArray selected = new SparseIntArray();
	public Tiyanskuadapter(Context context,List<String> list,List<List<String>> smalllist) {
		this.context = context;
		this.list = list;
		this.smalllist = smalllist;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public View getView(final int i, View view, ViewGroup parent) {
		view = LayoutInflater.from(context).inflate(R.layout.adaptertiyansku,parent,false);
		gridView = (GridView) view.findViewById(R.id.mGvtiyan_grid);
		textView = (TextView) view.findViewById(R.id.mTvtiyansku_flag);
		final GridView myGridview = gridView;
		// A fresh inner adapter's flag of 0 highlights the first option, unless an option was
		// picked earlier in this row.
		adapter = new TiyanguanSkusmallAdapter(context,smalllist.get(i));
		// The default of -1 marks a row with no stored pick, which keeps the inner adapter's
		// default of 0.
		int picked = selected.get(i, -1);
		if (picked >= 0) {
			adapter.changes(picked);
		}
		gridView.setAdapter(adapter); 
		textView.setText(list.get(i));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i1, long l) {
				// The row index i comes from the enclosing getView call, so each grid's listener
				// always refers to its own row's options.
				adapter = new TiyanguanSkusmallAdapter(context,smalllist.get(i));
				myGridview.setAdapter(adapter);
				adapter.changes(i1);// 通知要求选择后改变背景颜色
				selected.put(i, i1);
				adapter.notifyDataSetChanged();
				// For a row labelled "Color" whose tapped option is "Red", the callback receives
				// that row's index and "Color:Red".
				huidiao.sucess(i, list.get(i) + ":" + smalllist.get(i).get(i1));
			}
		});
		return view;
	}

	public void Clicl(Huidiao huidiao){
		this.huidiao = huidiao;
	}

	public interface Huidiao{
		void sucess(int i,String s);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}
}
