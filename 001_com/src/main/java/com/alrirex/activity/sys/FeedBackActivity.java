/*
 * Sends the user's feedback text: doFeed rejects empty input with a tip, otherwise shows a wait
 * dialog tied to DataTask, which posts the text as "Content" to "MemberFeedback/Submit". On
 * success the screen shows a thank-you tip and closes; otherwise it shows the server's message or
 * a generic failure message and stays open.
 */
package com.alrirex.activity.sys;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;

import java.util.HashMap;
import java.util.Map;

public class FeedBackActivity extends BaseActivity {

	EditText txtFeed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feed_back);

		txtFeed = (EditText) findViewById(R.id.txtFeed);

	}

	public void doFeed(View view) {
		String content = txtFeed.getText().toString();
		if (!StringUtil.stringNotNull(content)) {
			showTip("请输入反馈意见");
		} else {
			DataTask task = new DataTask();
			showWaitTranslate("正在反馈，请稍后...", task);
			task.execute(txtFeed.getText().toString());
		}
	}

	@SuppressLint("NewApi")
	class DataTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			String str = null;
			try {
				Map<String, String> paraMap = new HashMap<String, String>();
				// The text is read again from the EditText here, not from params.
				paraMap.put("Content", txtFeed.getText().toString());
				ActionResult r = ToolUtil.parseResult(HttpUtil.doPost(
						FeedBackActivity.this, "MemberFeedback/Submit", paraMap));
				if (r.isSuccess()) {
					str = "success";
				} else {
					str = r.getMessage();
				}

			} catch (Exception ex) {
				ex.printStackTrace();
				// Network and parse exceptions become a fixed message, so onPostExecute always
				// receives a non-null string on this path.
				str = "提交意见反馈失败";
			}
			return str;
		}

		@Override
		protected void onPostExecute(String result) {
			// Closes the wait dialog opened in doFeed before any tip is shown.
			hideWait();
			if (result.equals("success")) {
				showTip("反馈成功！我们会及时查看您反馈的意见！");
				finish();
			} else {
				showTip(result);
			}
		}
	}
}
