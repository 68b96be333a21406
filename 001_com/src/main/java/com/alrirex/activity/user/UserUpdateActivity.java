/*
 * Shows the signed-in member's stored profile in editable fields and sends edits back to the
 * server. onCreate builds the view, makes the two sex check boxes act as a single choice, then
 * fills every field from the map returned by getCurrentUser. It also starts background image loads
 * and seeds the region picker. submit checks required fields in a fixed order and, when all pass,
 * runs SubmitTask. SubmitTask posts the fields and the picker's IDs, refreshes the stored user
 * after a successful save and reports the outcome on the UI thread.
 */
package com.alrirex.activity.user;

import android.annotation.SuppressLint;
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
import com.alrirex.view.RegionStreetSelectView;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class UserUpdateActivity extends BaseActivity {
	/**
	 * Region picker that is seeded from the stored user's IDs in initUserInfo; submit and
	 * SubmitTask read its selected IDs directly as fields.
	 */
	RegionStreetSelectView regionStreetSelectView = null;
	/**
	 * The click listeners in onCreate keep these two boxes exclusive, and SubmitTask reads only
	 * ckFeMale to choose the sex code.
	 */
	CheckBox ckMale;
	CheckBox ckFeMale;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because the platform throws if a window feature is
		// requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_update);
		regionStreetSelectView = (RegionStreetSelectView) findViewById(R.id.regionStreetSelectView);
		ckMale = (CheckBox) findViewById(R.id.ckMale);
		ckFeMale = (CheckBox) findViewById(R.id.ckFeMale);
		ckMale.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Forcing this box on, rather than letting the click toggle it, keeps a clicked
				// box checked even if it was already checked, so one box of the pair stays chosen
				// after any click.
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
		// Runs after both check boxes are found, because initUserInfo checks one of them.
		initUserInfo();
	}

	private void initUserInfo() {
		// A key missing from this map yields null, and that null is passed straight to
		// setTextView.
		Map<String, String> user = this.getCurrentUser();
		this.setTextView(R.id.txtName, user.get("MemberName"));
		this.setTextView(R.id.txtTureName, user.get("MemberName"));
		this.setTextView(R.id.txtNickName, user.get("NickName"));
		String strCardNo = user.get("CardNo");
		// When StringUtil.stringNotNull rejects the value it becomes empty text, and its length of
		// 0 falls through to the no-card label.
		if (!StringUtil.stringNotNull(strCardNo))
			strCardNo = "";
		// The card label is chosen by length. Sixteen characters give one of two labels, depending
		// on whether the number contains the fixed digit run. Eight characters give a third label.
		// Any other length, for example 10, shows the no-card text.
		if (strCardNo.length() == 16) {
			// 信易城市卡
			if (user.get("CardNo").contains("86000516")) {
				this.setTextView(R.id.txtCardNo,
						"会员卡号：" + user.get("CardNo") + "(信易城市卡)");
			} else {
				this.setTextView(R.id.txtCardNo,
						"会员卡号：" + user.get("CardNo") + "(信易全国卡)");
			}

		} else if (strCardNo.length() == 8) {
			this.setTextView(R.id.txtCardNo,
					"会员卡号：" + user.get("CardNo") + "(信易正式卡)");
		} else {
			this.setTextView(R.id.txtCardNo, "【无卡】");
		}

		// Only the exact value "M" checks the male box; null, empty or any other value checks the
		// female box.
		if (StringUtil.stringNotNull(user.get("Sex"))
				&& user.get("Sex").equals("M"))
			ckMale.setChecked(true);
		else
			ckFeMale.setChecked(true);

		// String concatenation turns a missing ParentID or Account into the text "null" after the
		// label.
		this.setTextView(R.id.txtParentID, "邀请人：" + user.get("ParentID"));
		this.setTextView(R.id.txtAccount, "登录账号：" + user.get("Account"));
		this.setTextView(R.id.txtPostCode, user.get("PostCode"));
		this.setTextView(R.id.txtIdent, user.get("Ident"));
		this.setTextView(R.id.txtBirthday, user.get("Birthday"));
		this.setTextView(R.id.txtPhone, user.get("Phone"));
		this.setTextView(R.id.txtQQ, user.get("QQ"));
		this.setTextView(R.id.txtEmail, user.get("Email"));
		this.setTextView(R.id.txtAddress, user.get("Address"));

		this.setTextView(R.id.txtName, user.get("MemberName"));

		// Loads the member picture in the background into its ImageView, passing a default
		// drawable resource; the address is a fixed upload path plus the stored MemberPic name.
		LoadMemberPicTask task = new LoadMemberPicTask(this,
				((ImageView) findViewById(R.id.imgMemberPic)), false,
				R.drawable.head_normal_round2);
		task.execute(new String[] { "https://mall.example/Uploads/UserInfo/"
				+ user.get("MemberPic") });

		LoadMemberPicTask IdentPic = new LoadMemberPicTask(this,
				((ImageView) findViewById(R.id.imgIdentPic)), false,
				R.drawable.default_image_02);
		IdentPic.execute(new String[] { "https://mall.example/Uploads/UserIdent/"
				+ user.get("IdentPic") });

		// Seeds the picker with the four stored IDs from province down to street; submit later
		// requires a street selection.
		this.regionStreetSelectView.init(this, user.get("ProvinceID"),
				user.get("CityID"),
				user.get("DistrictID"),
				user.get("StreetID"));

		ImageView imgMemberLevel = ((ImageView) this
				.findViewById(R.id.imgMemberLevel));
		// A null or empty level counts as "00". Codes "00" through "06" each pick the matching vip
		// drawable, and any other code leaves the image as the layout set it.
		String memberLevel = user.get("MemberLevel");
		if (!StringUtil.stringNotNull(memberLevel))
			memberLevel = "00";
		if (memberLevel.equals("00")) {
			imgMemberLevel
					.setImageDrawable(getResources().getDrawable(
							R.drawable.vip_00));
		} else if (memberLevel.equals("01")) {
			imgMemberLevel
					.setImageDrawable(getResources().getDrawable(
							R.drawable.vip_01));
		} else if (memberLevel.equals("02")) {
			imgMemberLevel
					.setImageDrawable(getResources().getDrawable(
							R.drawable.vip_02));
		} else if (memberLevel.equals("03")) {
			imgMemberLevel
					.setImageDrawable(getResources().getDrawable(
							R.drawable.vip_03));
		} else if (memberLevel.equals("04")) {
			imgMemberLevel
					.setImageDrawable(getResources().getDrawable(
							R.drawable.vip_04));
		} else if (memberLevel.equals("05")) {
			imgMemberLevel
					.setImageDrawable(getResources().getDrawable(
							R.drawable.vip_05));
		} else if (memberLevel.equals("06")) {
			imgMemberLevel
					.setImageDrawable(getResources().getDrawable(
							R.drawable.vip_06));
		}
	}

	/**
	 * Checks the true name, nickname, post code, QQ, email, region and address in that order. The
	 * first one that is empty shows a tip and stops; every check except the region one also moves
	 * focus to that field.
	 */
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
		if (isNull(R.id.txtPostCode)) {
			showTip("请输入邮政编码");
			requestFocus(findViewById(R.id.txtPostCode));
			return;
		}
		 if (isNull(R.id.txtQQ)) {
		 showTip("请输入QQ号码");
		 requestFocus(findViewById(R.id.txtQQ));
		 return;
		 }
		 if (isNull(R.id.txtEmail)) {
		 showTip("请输入邮箱账号");
		 requestFocus(findViewById(R.id.txtEmail));
		 return;
		 }
		// Only the street ID is tested, because it is the finest level of the picker's selection.
		if (!StringUtil
				.stringNotNull(regionStreetSelectView.selectStreetId)) {
			showTip("请选择所在区域");
			return;
		}
		if (isNull(R.id.txtAddress)) {
			showTip("请输入详细地址");
			requestFocus(findViewById(R.id.txtAddress));
			return;
		}
		// A new task is built on each submit, because an AsyncTask instance can be executed only
		// once.
		SubmitTask task = new SubmitTask();
		showWaitTranslate("正在提交资料信息...", task);
		task.execute(new String[] {});
	}

	@SuppressLint("NewApi")
	class SubmitTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... arg0) {
			try {
				Map<String, String> params = new HashMap<String, String>();

				params.put("MemberName", getText(R.id.txtTureName));
				params.put("NickName", getText(R.id.txtNickName));
				params.put("PostCode", getText(R.id.txtPostCode));
				params.put("QQ", getText(R.id.txtQQ));
				params.put("Email", getText(R.id.txtEmail));
				params.put("Address", getText(R.id.txtAddress));
				params.put("Ident", getText(R.id.txtIdent));
				// A checked female box sends "W" and anything else sends "M", which matches the
				// "M" test in initUserInfo.
				String sex = ckFeMale.isChecked() ? "W" : "M";
				params.put("Sex", sex);

				params.put("ProvinceID", regionStreetSelectView.selectProvinceId);
				params.put("CityID",regionStreetSelectView.selectCityId);
				params.put("DistrictID", regionStreetSelectView.selectDistrictId);
				params.put("StreetID", regionStreetSelectView.selectStreetId);

				String json = HttpUtil.doPost(UserUpdateActivity.this,
						"My_Security/UpdateJson", params);
				ActionResult result = ToolUtil.parseResult(json);
				// After a successful save the current user is fetched again and, if that succeeds,
				// written through LoginManager, so later getCurrentUser() calls see the new values.
				if (result.isSuccess()) {
					LoginManager manager = new LoginManager(
							UserUpdateActivity.this);
					json = HttpUtil.doPost(UserUpdateActivity.this, "index/GetCurrentUser", params);
					result = ToolUtil.parseResult(json);
					if (result.isSuccess())
						manager.writeUserInfo(result.getMessage());
					// Reported as success even when the refresh of the stored user fails, because
					// the save itself has already succeeded.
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
			// The save-failed tip is shown only for "error"; any other string is a server message
			// shown as it is.
			if (retStr.equals("success")) {
				showTip("资料保存成功！");
				// RESULT_OK tells the calling activity that the profile changed before this screen
				// closes.
				setResult(RESULT_OK);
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

	/**
	 * True when StringUtil.stringNotNull rejects the field's current text, so the field counts as
	 * empty for the checks in submit.
	 */
	private boolean isNull(int resId) {
		return !StringUtil.stringNotNull(((EditText) findViewById(resId))
				.getText().toString());
	}
}
