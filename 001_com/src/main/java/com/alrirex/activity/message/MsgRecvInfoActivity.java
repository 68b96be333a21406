/*
 * Shows one received message. It reads the message id from the launching intent, and a background
 * task posts that id to the server's read endpoint. On success the task turns the reply message
 * into a string map. Back on the UI thread, the map fills the sender, send time, title and
 * content, each inside its own try block so that one bad field does not stop the others. A null or
 * empty map shows a failure tip instead.
 */
package com.alrirex.activity.message;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;

import java.util.HashMap;
import java.util.Map;

public class MsgRecvInfoActivity extends BaseActivity {

	TextView txtMember, txtDate, txtMsgTitle, txtMsgContent;
	String msgId = "";

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.msg_recv_info);
		txtMember = (TextView) this.findViewById(R.id.txtMember);
		txtDate = (TextView) this.findViewById(R.id.txtDate);
		txtMsgTitle = (TextView) this.findViewById(R.id.txtMsgTitle);
		txtMsgContent = (TextView) this.findViewById(R.id.txtMsgContent);

		// The notice id comes as the "noticeId" extra that NotificationTimeTask puts. It is sent as "msgid".
		msgId = this.getIntent().getStringExtra("noticeId");

		// The task starts only after the views and msgId are set, because it reads both.
		new DataTask().execute();

	}

	class DataTask extends AsyncTask<String, Integer, Map<String, String>> {

		@Override
		protected void onPreExecute() {
			MsgRecvInfoActivity.this.showWaitTranslate("正在加载消息内容...", this);
		}

		@Override
		protected Map<String, String> doInBackground(String... params) {
			// This stays null when the server reports failure or any step throws, and
			// onPostExecute treats null as a failed load.
			Map<String, String> msg = null;
			try {
				Map<String, String> httpParams = new HashMap<String, String>();
				httpParams.put("msgid", msgId);

				ActionResult ar = ToolUtil.parseResult(HttpUtil.doPost(MsgRecvInfoActivity.this, "mMessage/Read",
						httpParams));
				if (ar.isSuccess()) {
					msg = ToolUtil.jsonToMap(ar.getMessage());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return msg;
		}

		@Override
		protected void onPostExecute(Map<String, String> msg) {
			// The wait indicator is hidden before any branch runs, so it is dismissed on failure
			// as well.
			MsgRecvInfoActivity.this.hideWait();
			if (msg != null && msg.size() > 0) {

				try {
					// A MemberID of "0" marks a system sender. Otherwise the sender name, or an
					// anonymous label when stringNotNull rejects the name, overwrites MemberID
					// before display.
					if (msg.get("MemberID").equals("0")) {
						msg.put("MemberID", "来自【系统消息】");
					} else {
						if (!StringUtil.stringNotNull(msg.get("MemberName"))) {
							msg.put("MemberID", "来自【匿名用户】");
						} else {
							msg.put("MemberID", "来自   " + msg.get("MemberName"));
						}
					}
					txtMember.setText("消息来自：" + msg.get("MemberID"));
				} catch (Exception e) {
				}

				try {
					// The first T is replaced by a space and the first 16 characters are kept, so
					// yyyy-MM-ddTHH:mm:ss becomes yyyy-MM-dd HH:mm. A shorter or missing value
					// throws and leaves the date text unset.
					txtDate.setText("发送时间：" + msg.get("ModiDate").replaceAll("T", " ").substring(0, 16));
				} catch (Exception e) {
				}

				try {
					// With no title, the title view's parent is hidden, so the whole title line
					// disappears and not just its text.
					if (StringUtil.stringNotNull(msg.get("Title"))) {
						txtMsgTitle.setText("消息标题：" + msg.get("Title"));
					} else {
						((View) txtMsgTitle.getParent()).setVisibility(View.GONE);
					}
				} catch (Exception e) {
				}

				try {
					txtMsgContent.setText(msg.get("Contents"));
				} catch (Exception e) {
				}
			} else {
				showTip("获取信息失败！");
			}
		}

	}

}
