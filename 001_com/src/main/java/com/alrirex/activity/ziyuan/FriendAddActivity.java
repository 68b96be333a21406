/*
 * A single-screen form for inviting a friend: the user enters name, phone, ID card, address and
 * remark and picks a region. doYaoqing validates these, then YaoqingTask posts them to
 * My_Business/MyRecFriends. The region view supplies the province and city ids as strings. On
 * success the activity returns result 203 and closes.
 */
package com.alrirex.activity.ziyuan;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.LoginManager;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.DrawableEditText;
import com.alrirex.view.RegionSelectView;

import java.util.HashMap;
import java.util.Map;

public class FriendAddActivity extends BaseActivity {
	DrawableEditText txtName, txtPhone, txtAddress, txtIDCard, txtDesc;
	RegionSelectView regionView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//隐藏标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ziyuan_friends_add_form);
		regionView = (RegionSelectView) findViewById(R.id.regionView2);
		regionView.init(this, null, null);
		txtName = (DrawableEditText) findViewById(R.id.txtName);
		txtPhone = (DrawableEditText) findViewById(R.id.txtPhone);
		txtAddress = (DrawableEditText) findViewById(R.id.txtAddress);
		txtIDCard = (DrawableEditText) findViewById(R.id.txtIDCard);
		// Caps the ID card field at 18 characters. Shorter values are not rejected; only an empty
		// one is.
		txtIDCard.getEditText().setFilters(
				new InputFilter[] { new InputFilter.LengthFilter(18) });
		txtDesc = (DrawableEditText) findViewById(R.id.txtDesc);

		//设置显示的站点名称
		Map<String, String> sysUserInfo = LoginManager.getSysUserInfo(this);
		TextView txtFriendNameView = (TextView) findViewById(R.id.txtFriendName);
		String siteName = StringUtil.stringNotNull(sysUserInfo.get("MemberName")) ? sysUserInfo
				.get("MemberName") : "【信易通】";
		txtFriendNameView.setText(siteName);
	}


	/**
	 * 校验输入并提交邀请好友请求
	 */
	public void doYaoqing(View view) {
		String friendName = txtName.getText().toString();
		String phone = txtPhone.getText().toString();
		String addr = txtAddress.getText().toString();
		String idcard = txtIDCard.getText().toString();
		String remark = txtDesc.getText().toString();

		if (!StringUtil.stringNotNull(friendName)) {
			showTip("请填写好友姓名");
			return;
		}
		if (!StringUtil.stringNotNull(phone)) {
			showTip("请填写好友手机号");
			return;
		}

		// Both ids must be present, so choosing only a province counts as no region.
		if (!StringUtil.stringNotNull(regionView.selectProvinceId)
				|| !StringUtil.stringNotNull(regionView.selectCityId)) {
			showTip("请选择所在区域");
			return;
		}
		if(!StringUtil.stringNotNull(idcard)) {
			showTip("请填写好友身份证号码");
			return;
		}
		YaoqingTask yaoqingTask = new YaoqingTask();
		showWaitTranslate("正在提交邀请好友请求...", yaoqingTask);
		yaoqingTask.execute();
	}


	class YaoqingTask extends AsyncTask<String, Integer, ActionResult> {
		@Override
		protected ActionResult doInBackground(String... params) {
			try {
				String url = "My_Business/MyRecFriends";
				Map<String, String> param = new HashMap<String, String>();
				// ParentID is the logged-in member's MemberID. The other fields are read from the
				// form when the request is built, and address and remark may be empty.
				param.put("ParentID", getCurrentUser().get("MemberID"));
				param.put("Phone", txtPhone.getText().toString());
				param.put("FriendsName", txtName.getText().toString());
				param.put("Ident", txtIDCard.getText().toString());
				param.put("ProvinceID", regionView.selectProvinceId);
				param.put("CityID", regionView.selectCityId);
				param.put("Address", txtAddress.getText().toString());
				param.put("Remark", txtDesc.getText().toString());
				//数据提交
				String jsion = HttpUtil.doPost(FriendAddActivity.this,
						url, param);
				ActionResult result = ToolUtil
						.parseResult(jsion);
				return result;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		protected void onPostExecute(ActionResult result) {
			hideWait();
			if (result == null) {
				showTip("好友邀请失败，请稍后重试");
				return;
			}
			if (result.isSuccess()) {
				showTip("好友邀请成功！");
				// 203 is the result code handed back to whichever screen started this one.
				// Failures keep the form open and show the server's message.
				setResult(203);
				FriendAddActivity.this.finish();
			} else {
				showTip(result.getMessage());
			}
		}
	}
}
