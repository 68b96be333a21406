/*
 * A fragment that works like GoldFramtB but shows the list parsed from Constant.listc and uses
 * adapter mode 3. A tap on an item opens Questionnaire with that item's advId, or shows a long
 * toast when the item's survey flag is "true".
 */
package com.calvobex.jmsht.pangold.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.calvobex.jmsht.pangold.adpater.WaterfallAdapter;
import com.calvobex.jmsht.pangold.comm.Constant;
import com.calvobex.jmsht.pangold.model.MainActivityModel;
import com.calvobex.jmsht.pangold.view.pla.MultiColumnListView;
import com.calvobex.jmsht.pangold.view.pla.internal.PLA_AbsListView;
import com.calvobex.jmsht.pangold.view.pla.internal.PLA_AdapterView;
import com.alrirex.app.R;

import java.util.ArrayList;
import java.util.List;

public class GoldFramtC extends Fragment implements PLA_AdapterView.OnItemClickListener {
	private View rootView;
	private MultiColumnListView listView;
	private WaterfallAdapter mAdapter;
	private String requst;
	List<MainActivityModel> mainActivityModels = new ArrayList<MainActivityModel>();
	
	/**
	 * Stores requst1 in the arguments under "requst"; the list is built from Constant.listc, not
	 * from this value.
	 */
	static GoldFramtC newInstance(String requst1) {
		GoldFramtC newFragment = new GoldFramtC();
		Bundle bundle = new Bundle();
		bundle.putString("requst", requst1);
		newFragment.setArguments(bundle);
		return newFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Clears the list kept from an earlier view; getList then supplies a new list object.
		if(mainActivityModels != null)
		{
			mainActivityModels.clear();
		}
		// getArguments is null unless newInstance created the fragment, and the next line would
		// then throw.
		Bundle bundle = getArguments();
		requst = bundle.getString("requst");
		rootView = inflater.inflate(R.layout.anzi_goldframtc_layout, container, false);
		listView = (MultiColumnListView) rootView.findViewById(R.id.listView);
		// The zero-height header occupies adapter position 0, so click positions are one higher
		// than model indexes.
		RelativeLayout headerView = new RelativeLayout(rootView.getContext());
		PLA_AbsListView.LayoutParams headerParam = new PLA_AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0);
		headerView.setLayoutParams(headerParam);
		listView.addHeaderView(headerView);
		listView.setOnItemClickListener(this);
		// Constant.listc is set by GoldSquare.intFragments before this fragment is created.
		mainActivityModels = MainActivityModel.getList(Constant.listc);
		mAdapter = new WaterfallAdapter(rootView.getContext(), mainActivityModels,3);
		listView.setAdapter(mAdapter);
		return rootView;
	}

	@Override
	public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
		// Subtracting 1 removes the header offset; for example, position 3 reads model index 2.
		// Only "true" is treated as already surveyed.
		if (!mainActivityModels.get(position -1).getIsSurvey().equals("true")) {
			Intent intent = new Intent();
			intent.setClass(rootView.getContext(), Questionnaire.class);
			intent.putExtra("advId", mainActivityModels.get(position - 1).getAdvID());
			startActivity(intent);
		} else {
			Toast.makeText(rootView.getContext(), "该广告已经参与过调查问卷",
					Toast.LENGTH_LONG).show();
		}
	}
}
