/*
 * Fetches industry classes from the server in the background and renders them as rows, each with
 * an icon, a title and a wrapped set of subclass labels. The constructor starts the load at once,
 * init inflates the container, and getView hands that container to the caller. Both init and a
 * successful load call notifyDataSet. notifyDataSet does nothing until init has set content, so
 * whichever of the two happens last draws the rows.
 */
package com.alrirex.activity.ziyuan.sign;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.common.IResultCode;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class TypeListView implements IResultCode {
	BaseActivity baseActivity;

	/**
	 * Filled only by the load task; each map is one class carrying ClassName, ClassID and a JSON
	 * ChildList.
	 */
	List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
	LinearLayout view = null;
	LinearLayout content;

	public TypeListView(BaseActivity baseActivity) {
		this.baseActivity = baseActivity;
		new LoadTypeDataTask().execute();
	}

	public void init() {
		view = (LinearLayout) LayoutInflater.from(baseActivity).inflate(
				R.layout.ziyuan_sign_company_type_list, null);

		content = (LinearLayout) view.findViewById(R.id.content);
		notifyDataSet();
	}

	public View getView() {
		return view;
	}

	public void notifyDataSet() {
		if (content != null) {
			// Rebuilds every row from dataList, so repeated calls never stack duplicate rows.
			content.removeAllViews();
			for (int i = 0; i < dataList.size(); i++) {
				Map<String, String> map = dataList.get(i);
				View child = LayoutInflater.from(baseActivity).inflate(
						R.layout.ziyuan_sign_company_type_list_render, null);
				// Shows the second '|'-separated piece of ClassName: "A|B|C" shows "B".
				baseActivity.setTextView(R.id.txtTypeFirst,
						map.get("ClassName").split("\\|")[1], child);

				// The tag keeps the ClassID on the row for code that reads it back from the view.
				child.findViewById(R.id.contentType).setTag(map.get("ClassID"));
				child.findViewById(R.id.contentType).setClickable(true);

				int id = getIcon(map.get("ClassID"));
				// Zero means no icon for this id, so the layout's own image stays.
				if (id != 0) {
					((ImageView) child.findViewById(R.id.imgHead))
							.setImageDrawable(baseActivity.getResources()
									.getDrawable(id));
				}
				LinearLayout liner = (LinearLayout) child
						.findViewById(R.id.lineBreakLayout);
				// ChildList is a JSON string parsed into subclass maps; each map becomes one label
				// tagged with its C_ClassID.
				List<Map<String, String>> childList = ToolUtil.jsonToList(map
						.get("ChildList"));
				liner.removeAllViews();
				for (Map<String, String> typeM : childList) {
					TextView txtType = (TextView) LayoutInflater.from(
							baseActivity).inflate(
							R.layout.ziyuan_sign_company_type_list_text_render,
							null);
					txtType.setText(typeM.get("C_ClassName"));
					txtType.setTag(typeM.get("C_ClassID"));
					liner.addView(txtType);
				}
				content.addView(child);
			}
		}
	}

	/**
	 * Maps ClassID "1" through "12" to a fixed drawable; any other value, or null, gives 0.
	 */
	private int getIcon(String classID) {
		if (classID != null) {
			if (classID.equals("1"))
				return R.drawable.exp_icon_shishangfang;
			else if (classID.equals("2"))
				return R.drawable.exp_icon_meishijie;
			else if (classID.equals("3"))
				return R.drawable.exp_icon_wenxinju;
			else if (classID.equals("4"))
				return R.drawable.exp_icon_mingchexing;
			else if (classID.equals("5"))
				return R.drawable.exp_icon_jingpinlang;
			else if (classID.equals("6"))
				return R.drawable.exp_icon_kangleguan;
			else if (classID.equals("7"))
				return R.drawable.exp_icon_chuangyeyuan;
			else if (classID.equals("8"))
				return R.drawable.exp_icon_yangshengyuan;
			else if (classID.equals("9"))
				return R.drawable.exp_icon_caifugong;
			else if (classID.equals("10"))
				return R.drawable.exp_icon_youyouzai;
			else if (classID.equals("11"))
				return R.drawable.exp_icon_bianminting;
			else if (classID.equals("12"))
				return R.drawable.exp_icon_huinongguan;
		}
		return 0;
	}

	class LoadTypeDataTask extends AsyncTask {
		/**
		 * Posts an empty form to the class endpoint. It returns "success" after appending the
		 * result list, the server's message when the call fails, or "error" if anything throws.
		 */
		public String doInBackground(String... params) {
			try {
				Map<String, String> postData = new HashMap<String, String>();
				String result = HttpUtil.doPost(baseActivity,
						"My_Office/GetEnterClass", postData);
				ActionResult vector = ToolUtil.parseResult(result);
				if (vector.isSuccess()) {
					dataList.addAll(vector.getResultList());
					return "success";
				} else {
					return vector.getMessage();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return "error";
			}
		}

		protected void onPostExecute(String result) {
			if (result.equals("success")) {
				// Redraws after half a second; if init has not run yet, notifyDataSet skips and
				// init draws the data later.
				new Handler() {
					public void handleMessage(Message msg) {
						notifyDataSet();
					}
				}.sendEmptyMessageDelayed(0, 500);
			} else if (result.equals("error")) {
				baseActivity.showTip("加载行业分类信息失败");
			} else {
				baseActivity.showTip(result);
			}
		}
	}

}
