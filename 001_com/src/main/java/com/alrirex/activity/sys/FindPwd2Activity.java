/*
 * Runs the final step of password recovery: submit requires both password fields to be non-empty
 * and identical, then DataTask posts the MemberID and code extras put by FindPwd1Activity,
 * together with the new password, to "Index/GetPwd_FindPwd". Success shows a tip and closes the
 * screen; an exception shows a fixed failure tip, and any other result shows the server's message.
 */
package com.alrirex.activity.sys;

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

public class FindPwd2Activity extends BaseActivity {

	EditText txtPwd1, txtPwd2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.find_pwd_2);

		txtPwd1 = (EditText) findViewById(R.id.txtPwd1);
		txtPwd2 = (EditText) findViewById(R.id.txtPwd2);

	}

	public void submit(View view) {
		if (!StringUtil.stringNotNull(txtPwd1.getText().toString())) {
			showTip("请输入新密码");
		} else if (!StringUtil.stringNotNull(txtPwd2.getText().toString())) {
			showTip("请输入确认密码");
		} else if (!txtPwd1.getText().toString()
				.equals(txtPwd2.getText().toString())) {
			showTip("两次输入的密码不一致");
		} else {
			DataTask task = new DataTask();
			showWaitTranslate("正在重置密码，请稍后...", task);
			task.execute();
		}

	}

	class DataTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			try {
				Map<String, String> paraMap = new HashMap<String, String>();
				// getStringExtra returns null when the extra is absent, and the map then holds a
				// null value.
				paraMap.put("MemberID",
						FindPwd2Activity.this.getIntent().getStringExtra(
								"MemberID"));
				paraMap.put("Key", FindPwd2Activity.this.getIntent()
						.getStringExtra("code"));
				paraMap.put("NewPassword", txtPwd1.getText().toString());

				ActionResult r = ToolUtil.parseResult(HttpUtil.doPost(
						FindPwd2Activity.this, "Index/GetPwd_FindPwd", paraMap));
				if (r.isSuccess()) {
					return "success";
				} else {
					return r.getMessage();
				}
			} catch (Exception ex) {
				ex.printStackTrace();

				// Exceptions map to the sentinel "error", which onPostExecute turns into a fixed
				// tip instead of showing the raw text.
				return "error";
			}

		}

		@Override
		protected void onPostExecute(String result) {
			hideWait();
			if (result.equals("success")) {
				showTip("密码重置成功，您现在可以使用新密码登陆啦！");

				finish();

			} else if (result.equals("error")) {
				showTip("重置失败！");
			} else {
				showTip(result);
			}
		}
	}
}
