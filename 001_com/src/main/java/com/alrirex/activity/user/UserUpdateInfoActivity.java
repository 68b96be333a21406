/*
 * Edits the member's basic identity data: true name, nickname and sex. The ID number, birthday and
 * ID picture are shown from the stored profile. onCreate keeps the stored user map in a field,
 * because SubmitTask later resends its PostCode. When the first flag read by IsVerification is
 * set, the true-name field is locked. submit requires a name and a nickname, and then SubmitTask
 * posts them, refreshes the stored user and, on success, sends a broadcast before closing.
 */
package com.alrirex.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.thread.task.LoadMemberPicTask;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.LoginManager;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class UserUpdateInfoActivity extends BaseActivity {
	/**
	 * Loaded once in onCreate and read again by SubmitTask, so the PostCode it sends is the value
	 * from when the screen opened.
	 */
	Map<String, String> user = null;

	CheckBox ckMale;
	CheckBox ckFeMale;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_update_info);
		user = this.getCurrentUser();

		ckMale = (CheckBox) findViewById(R.id.ckMale);
		ckFeMale = (CheckBox) findViewById(R.id.ckFeMale);
		// Together with the listener below, this makes the pair act like radio buttons: a clicked
		// box is always left checked and the other is cleared.
		ckMale.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ckMale.setChecked(true);
				ckFeMale.setChecked(false);
			}
		});
		ckFeMale.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ckFeMale.setChecked(true);
				ckMale.setChecked(false);
			}
		});

		initUserInfo();
	}

	private void initUserInfo() {
		this.setTextView(R.id.txtTureName, user.get("MemberName"));
		this.setTextView(R.id.txtNickName, user.get("NickName"));

		// Only the exact value "M" checks male; null, empty or any other value checks female.
		if (StringUtil.stringNotNull(user.get("Sex"))
				&& user.get("Sex").equals("M"))
			ckMale.setChecked(true);
		else
			ckFeMale.setChecked(true);

		this.setTextView(R.id.txtIdent, user.get("Ident"));
		this.setTextView(R.id.txtBirthday, user.get("Birthday"));

		LoadMemberPicTask IdentPic = new LoadMemberPicTask(this,
				((ImageView) findViewById(R.id.imgIdentPic)), false,
				R.drawable.default_image_02);
		IdentPic.execute(new String[] { "https://mall.example/Uploads/UserIdent/"
				+ user.get("IdentPic") });

		// 是否验证输入姓名
		if (this.IsVerification(user, 0)) {
			this.getTextView(R.id.txtTureName).setEnabled(false);
			this.getTextView(R.id.txtTureName).setFocusable(false);
			this.getTextView(R.id.txtTureName).setTextColor(
					getResources().getColor(R.color.gray_text));
		}
	}

	/**
	 * 会员是否通过某项验证
	 * 
	 * @param user
	 *            用户信息
	 * @param index
	 *            验证项索引
	 * @return true:已通过；false:无须验证或未通过。
	 */
	private boolean IsVerification(Map<String, String> user, int index) {
		try {
			String isVerification = user.get("IsVerification");
			if (isVerification == null)
				return false;

			// Flags are split on a literal pipe, so "1|0" gives ["1","0"] and index 0 is true. An
			// index past the end throws and the catch returns false, and any flag other than
			// exactly "1" is false.
			String[] Verifications = isVerification.split("\\|");
			if (Verifications[index].equals("1"))
				return true;
			else
				return false;
		} catch (Exception e) {
			return false;
		}
	}

	public void submit(View v) {
		if (isNull(R.id.txtTureName)) {
			showTip("请输入真实姓名");
			requestFocus(findViewById(R.id.txtTureName));
			return;
		}
		if (isNull(R.id.txtNickName)) {
			showTip("请输入昵称");
			requestFocus(findViewById(R.id.txtNickName));
			return;
		}
		SubmitTask task = new SubmitTask();
		showWaitTranslate("正在提交资料信息...", task);
		task.execute(new String[] {});
	}

	class SubmitTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... arg0) {
			try {
				Map<String, String> params = new HashMap<String, String>();
				// Ident is not sent from this screen, and PostCode is copied from the stored user
				// so the server receives it unchanged.
				params.put("MemberName", getText(R.id.txtTureName));
				params.put("NickName", getText(R.id.txtNickName));
				params.put("PostCode",
						user.get("PostCode"));
				String sex = ckFeMale.isChecked() ? "W" : "M";
				params.put("Sex", sex);
				String json = HttpUtil.doPost(UserUpdateInfoActivity.this,
						"My_Security/UpdateInfoJson", params);
				ActionResult result = ToolUtil.parseResult(json);
				if (result.isSuccess()) {
					LoginManager manager = new LoginManager(UserUpdateInfoActivity.this);
					json = HttpUtil.doPost(UserUpdateInfoActivity.this, "index/GetCurrentUser", params);
					result = ToolUtil.parseResult(json);
					manager.writeUserInfo(result.getMessage());
					return "success";
				} else {
					return result.getMessage();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return "error";
			}
		}

		@Override
		protected void onPostExecute(String retStr) {
			hideWait();
			if (retStr.equals("success")) {
				showTip("资料保存成功！");
				
				// Receivers must match this action string to react to the saved profile; the
				// broadcast is sent before the screen finishes.
				Intent intent = new Intent("action_refresh_head_view");
				sendBroadcast(intent);
				
				// The caller receives result code 100 on a successful save.
				setResult(100);
				finish();
			} else if (retStr.equals("error")) {
				showTip("资料保存失败！");
			} else {
				showTip(retStr);
			}
		}

		private String getText(int resId) {
			return ((EditText) findViewById(resId)).getText().toString();
		}
	}

	private boolean isNull(int resId) {
		return !StringUtil.stringNotNull(((EditText) findViewById(resId))
				.getText().toString());
	}
}
