/*
 * A fragment that shows one ad list as a multi-column waterfall. onCreateView parses
 * Constant.lista with MainActivityModel.getList and hands the result to WaterfallAdapter with mode
 * 1. It then starts a background thread that posts message 1 to myHandler every 100 ms. The
 * handler runs on the Looper it was created on, calls notifyDataSetChanged and redraws the root
 * view. onDestroyView interrupts that thread and drops queued messages. Tapping an item opens
 * Questionnaire with the item's advId, or shows a toast when the item is already marked as
 * surveyed.
 */
package com.calvobex.jmsht.pangold.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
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

public class GoldFramtA extends Fragment implements PLA_AdapterView.OnItemClickListener {
	private View rootView;
	private MultiColumnListView listView;
	private WaterfallAdapter mAdapter;
	private String requst;
	private Thread refreshThread;
	List<MainActivityModel> mainActivityModels = new ArrayList<MainActivityModel>();

	/**
	 * Stores requst1 in the arguments under "requst", and onCreateView reads it back; the list
	 * shown is built from Constant.lista, not from this argument.
	 */
	static GoldFramtA newInstance(String requst1) {
		GoldFramtA newFragment = new GoldFramtA();
		Bundle bundle = new Bundle();
		bundle.putString("requst", requst1);
		newFragment.setArguments(bundle);
		return newFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Empties the list kept from an earlier view; the reference is then replaced by the list
		// that getList returns.
		if(mainActivityModels != null)
		{
			mainActivityModels.clear();
		}
		// Requires creation through newInstance; without arguments getArguments returns null and
		// the next line throws.
		Bundle bundle = getArguments();
		requst = bundle.getString("requst");
		rootView = inflater.inflate(R.layout.anzi_goldframta_layout, container, false);
		listView = (MultiColumnListView) rootView.findViewById(R.id.listView);
		// This zero-height header takes adapter position 0, so every card arrives in onItemClick
		// one position higher than its model index.
		RelativeLayout headerView = new RelativeLayout(rootView.getContext());
		PLA_AbsListView.LayoutParams headerParam = new PLA_AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		headerView.setLayoutParams(headerParam);
		listView.addHeaderView(headerView);
		listView.setOnItemClickListener(this);
		mainActivityModels = MainActivityModel.getList(Constant.lista);
		for (int i = 0; i < mainActivityModels.size(); i++)
			Log.d("Wang====", mainActivityModels.get(i).getAdvImg().toString());
		mAdapter = new WaterfallAdapter(rootView.getContext(), mainActivityModels, 1);
		listView.setAdapter(mAdapter);
		// Starts the refresh loop only after mAdapter and rootView are set, so the handler can use
		// both.
		setviewfinish();
		return rootView;
	}

	public void settmid(String requst) {
		this.requst = requst;
	}

	public void setviewfinish() {
		refreshThread = new Thread(new myThread());
		refreshThread.start();
	}

	@Override
	public void onDestroyView() {
		if (refreshThread != null) {
			refreshThread.interrupt();
			refreshThread = null;
		}
		// Removes queued refresh messages so none reach handleMessage once the view is gone.
		myHandler.removeMessages(1);
		super.onDestroyView();
	}

	class myThread implements Runnable {
		@Override
		public void run() {
			while (!Thread.currentThread().isInterrupted()) {
				Message message = new Message();
				message.what = 1;
				myHandler.sendMessage(message);
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					// The sleep exception clears the interrupt flag; setting it again lets the
					// while condition see it and end the loop.
					Thread.currentThread().interrupt();
				}
			}
		}
	}

	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (mAdapter != null)
					mAdapter.notifyDataSetChanged();
				rootView.invalidate();
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
		// Subtracting 1 undoes the header offset: a tap on the first card arrives as position 1
		// and reads index 0. Only the exact string "true" counts as already surveyed.
		if (!mainActivityModels.get(position - 1).getIsSurvey().equals("true")) {
			Intent intent = new Intent();
			intent.setClass(rootView.getContext(), Questionnaire.class);
			intent.putExtra("advId", mainActivityModels.get(position - 1).getAdvID());
			startActivity(intent);
		} else {
			Toast.makeText(rootView.getContext(), "该广告已经参与过调查问卷", Toast.LENGTH_SHORT).show();
		}
	}
}
