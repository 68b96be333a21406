/*
 * Shows the logged-in user's profile from the stored user map, opens the edit and bind screens,
 * and replaces the avatar. The avatar path starts with a source dialog (camera or gallery), goes
 * through onActivityResult to a 150x150 crop screen, and the crop result starts UploadHeadTask.
 * That task uploads the cropped file, saves the returned file name on the server as MemberPic,
 * reloads the current user into LoginManager and broadcasts refresh actions. An edit or bind
 * result re-runs initUserInfo so the screen shows the stored user again.
 */
package com.alrirex.activity.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvobex.jmsht.pangold.util.AsyncLoader;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.util.CropImageActivity;
import com.alrirex.activity.util.UseCameraActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.thread.task.GetAreaNameTask;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.ImageTools;
import com.alrirex.util.LoginManager;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;
import com.alrirex.util.UploadUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @类名称： UserInfoActivity
 * @描述：我的资料activity
 * 
 */
@SuppressLint("NewApi")
public class UserInfoActivity extends BaseActivity {
	/**
	 * btnUpload also acts as a status label: its text switches to an uploading note during the
	 * upload and back to 更换头像 afterwards.
	 */
	Button btnUpload;
	AsyncLoader headLoader, vipLoader;

	public static final int USER_UPDATE_OK = 100;

	// 拍照上传
	ImageView imgMemberPic;
	/**
	 * selectedUri, selectPath and fileHead carry state across the picker, crop and upload steps;
	 * fileHead is set only when the crop result arrives, and UploadHeadTask reads it.
	 */
	Uri selectedUri = null;
	String selectPath = null;
	/**
	 * 1024 * 1024 * 2 = 2,097,152 bytes, i.e. 2 MB.
	 */
	long maxSize = 1024 * 1024 * 2;
	File fileHead;// 保存头像

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_info);

		imgMemberPic = (ImageView) findViewById(R.id.imgMemberPic);
		btnUpload = (Button) findViewById(R.id.btnUpload);

		vipLoader = new AsyncLoader(this, R.drawable.vip_00, true);// 会员图片加载
		headLoader = new AsyncLoader(this, R.drawable.user_head_normal, true);// 头像图片加载

		initUserInfo();

	}

	/**
	 * Splits the IsVerification entry on '|' and reports whether the flag at index is "1": for
	 * "1|0", index 0 gives true and index 1 gives false. A missing key gives false, and so does an
	 * index past the end, because the exception is swallowed.
	 */
	private boolean IsVerification(Map<String, String> params, int index) {
		boolean bReturn = false;
		String sReturn;
		try {
			sReturn = params.get("IsVerification");
			if (sReturn != null)
				if (sReturn.split("\\|")[index].equals("1"))
					bReturn = true;
		} catch (Exception e) {

		}
		return bReturn;
	}

	/**
	 * Fills the text views from the current user map; onCreate calls it and so do edit and bind
	 * results, so it must stay repeatable. The WeChatOpenID and QQOpenID entries must be non-null,
	 * because methods are called on them directly.
	 */
	private void initUserInfo() {
		Map<String, String> user = getCurrentUser();
		setTextView(R.id.txtTureName, user.get("MemberName"));
		setTextView(R.id.txtNickName, user.get("NickName"));
		// Any Sex value other than "M", including null or empty, is shown as 女.
		setTextView(R.id.txtSex, StringUtil.stringNotNull(user.get("Sex"))
				&& user.get("Sex").equals("M") ? "男" : "女");
		setTextView(R.id.txtBirthday, user.get("Birthday"));
		setTextView(R.id.txtPhone, user.get("Phone"));
		setTextView(R.id.txtQQ, user.get("QQNickName"));
		setTextView(R.id.txtEmail, user.get("Email"));
		setTextView(R.id.txtAddress, user.get("Address"));

		// A non-empty open ID counts as bound: the nickname is shown and the bind prompt is
		// hidden. Otherwise the nickname is cleared and the prompt is shown.
		TextView txtwechat = (TextView) findViewById(R.id.txtwechatBind);
		TextView txtQQ = (TextView) findViewById(R.id.txtQQbind);
		// 获取微信openID判断是否绑定微信
		if (!user.get("WeChatOpenID").equalsIgnoreCase("")
				&& user.get("WeChatOpenID").length() >= 0) {
			setTextView(R.id.txtwechat, user.get("WeChatNickName"));
			txtwechat.setVisibility(View.INVISIBLE);
		} else {
			setTextView(R.id.txtwechat, "");
			txtwechat.setVisibility(View.VISIBLE);
		}

		if (!user.get("QQOpenID").equalsIgnoreCase("")
				&& user.get("QQOpenID").length() >= 0) {
			setTextView(R.id.txtQQ, user.get("QQNickName"));
			txtQQ.setVisibility(View.INVISIBLE);
		} else {
			txtQQ.setVisibility(View.VISIBLE);
			setTextView(R.id.txtQQ, "");
		}

		// MemberPic holds only a file name, which is appended to the upload folder URL; the loader
		// shows its default head drawable until the image arrives.
		headLoader.displayImage("http://mall.example/Uploads/UserInfo/"
				+ user.get("MemberPic"), imgMemberPic);

		// 初始化地区
		new GetAreaNameTask(this, new GetAreaNameTask.OnAreaComplete() {
			@Override
			public void onComplete(boolean isSuccess, String area) {
				// Receives the area name resolved in the background from the province, city and
				// district IDs passed to execute.
				setTextView(R.id.txtArea, area);
			}
		}).execute(user.get("ProvinceID"), user.get("CityID"),
				user.get("DistrictID"));
	}

	/**
	 * set up normal user info update page
	 * 
	 * @param view
	 */
	public void toUpdate(View view) {
		// Every child screen is started with USER_UPDATE_OK as the request code, so
		// onActivityResult branches on the result code instead.
		Intent intent = new Intent(UserInfoActivity.this,
				UserUpdateInfoActivity.class);
		startActivityForResult(intent, USER_UPDATE_OK);
	}

	public void toTel(View view) {
		Map<String, String> user = getCurrentUser();
		// ACTION_DIAL only fills the dialer with BrokerPhone; the user still has to place the
		// call.
		Intent phoneIntent = new Intent("android.intent.action.DIAL",
				Uri.parse("tel:" + user.get("BrokerPhone")));
		phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(phoneIntent);
	}

	// 把身份证第7-14位替换成星
	public String getCardId(String cardId) {
		// Masks characters 7 to 14: "110101199001011234" gives sub "19900101" and returns
		// "110101********1234". replace masks every occurrence of that substring. If the input is
		// null or shorter than 14 characters, substring throws and the value is returned
		// unchanged.
		try {
			String sub = cardId.substring(6, 14);
			cardId = cardId.replace(sub, "********");
		} catch (Exception e) {

		}
		return cardId;
	}

	public void toBindWeChat(View view) {
		Intent intent = new Intent(UserInfoActivity.this,
				UserBindWechatActivity.class);
		startActivityForResult(intent, USER_UPDATE_OK);
	}

	public void toBindQQ(View view) {
		Intent intent = new Intent(UserInfoActivity.this,
				UserBindQQActivity.class);
		startActivityForResult(intent, USER_UPDATE_OK);
	}

	public void toUpdateContact(View view) {
		Intent intent = new Intent(UserInfoActivity.this,
				UserUpdateContactActivity.class);
		startActivityForResult(intent, USER_UPDATE_OK);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("数据：：：：：：：：：：：：：：：：：：" + data);
		// 裁剪图片完成
		if (resultCode == 115) {
			// Result code 115 carries the cropped file in "path"; the preview is shown at once and
			// the upload starts.
			selectPath = data.getStringExtra("path");
			selectedUri = Uri.fromFile(new File(selectPath));
			fileHead = new File(selectPath);
			imgMemberPic.setImageBitmap(BitmapFactory.decodeFile(selectPath));// 加载裁剪后的图片
			new UploadHeadTask().execute();
		} else if (resultCode == USER_UPDATE_OK || resultCode == UserBindQQActivity.RESULT_CODE_BIND_SUCCESS) {
			initUserInfo();
		} else if (resultCode == Activity.RESULT_OK) {
			// A camera result carries a file path in "image_path" and a gallery result carries a
			// content URI in getData(); both are passed on to the crop screen as "uri".
			if ((requestCode == REQUEST_TAKE_PICTURE)) {
				// 拍照返回
				selectPath = data.getStringExtra("image_path");
				selectedUri = Uri.fromFile(new File(selectPath));
			} else if (requestCode == REQUEST_CHOOSE_PICTURE) {
				// 相册选择返回
				selectedUri = data.getData();
			}
			// 进入裁剪界面
			Intent intent = new Intent(this, CropImageActivity.class);
			intent.putExtra("uri", selectedUri);
			// 设置裁剪大小
			intent.putExtra("cropHeight", 150);
			intent.putExtra("cropWidth", 150);
			// The crop screen is also started with USER_UPDATE_OK, and its 115 result reaches the
			// first branch above.
			startActivityForResult(intent, USER_UPDATE_OK);
		}
	}

	/**
	 * These values equal the dialog item indexes for 拍照 and 相册, so the click switch uses them as
	 * both the position and the request code; reordering the items would swap the actions.
	 */
	private static final int REQUEST_TAKE_PICTURE = 0;
	private static final int REQUEST_CHOOSE_PICTURE = 1;

	/**
	 * 修改头像
	 * 
	 * @param avatarView
	 */
	public void updateHead(View avatarView) {
		showPicturePicker(this);
	}

	public void showPicturePicker(Context context) {
		// Returns before any dialog appears when no SD card is available.
		if (!ImageTools.checkSDCardAvailable()) {
			showTip("未检测到SD卡");
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("图片来源");
		builder.setNegativeButton("取消", null);
		builder.setItems(new String[] { "拍照", "相册" },
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case REQUEST_TAKE_PICTURE:
							Intent intent = new Intent(UserInfoActivity.this,
									UseCameraActivity.class);
							startActivityForResult(intent, REQUEST_TAKE_PICTURE);
							break;
						case REQUEST_CHOOSE_PICTURE:
							intent = new Intent(Intent.ACTION_GET_CONTENT);
							intent.setDataAndType(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									"image/*");
							startActivityForResult(intent, REQUEST_CHOOSE_PICTURE);
							break;
						}
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * API 12 and later use getByteCount. Older versions compute row bytes times height, e.g. a
	 * 150x150 ARGB_8888 bitmap gives 600 * 150 = 90,000 bytes.
	 */
	public long getBitmapsize(Bitmap bitmap) {
		if (Build.VERSION.SDK_INT >= 12) { // API 12
			return bitmap.getByteCount();
		}
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	/**
	 * Makes three server calls in order: upload fileHead, store the returned name as MemberPic,
	 * then fetch the current user and rewrite it in LoginManager. It returns "success", the first
	 * failing server message, or "error" after an exception, and onPostExecute turns these into
	 * tips.
	 */
	class UploadHeadTask extends AsyncTask<String, Integer, String> {
		protected void onPreExecute() {
			super.onPreExecute();
			btnUpload.setText("上传中...");
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				ActionResult result = ToolUtil.parseResult(UploadUtil
						.uploadFile(fileHead,
								"http://mall.example/Interface/UploadUserPic"));
				// 将上传后图片名稱及路径替换原存儲
				Map<String, String> map = new HashMap<String, String>();
				if (result.isSuccess()) {
					// On success the upload's message is the stored file name, which becomes the
					// new MemberPic.
					map.put("MemberPic", result.getMessage());
				} else {
					return result.getMessage();
				}
				// 修改用户头像路径
				result = ToolUtil.parseResult(HttpUtil
						.doPost(UserInfoActivity.this,
								"My_Security/UpdateMemberInfo", map));
				if (result.isSuccess()) {
					// 更新用户信息
					result = ToolUtil.parseResult(HttpUtil.doPost(
							UserInfoActivity.this, "index/GetCurrentUser", map));
					// Rewriting the stored user makes later getCurrentUser calls, such as in
					// initUserInfo, return the new avatar name.
					new LoginManager(UserInfoActivity.this).writeUserInfo(result
							.getMessage());// 重新存储用戶信息

					return "success";
				}
				return result.getMessage();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return "error";
		}

		protected void onPostExecute(String result) {
			hideWait();
			btnUpload.setText("更换头像");
			if (result.equals("success")) {
				showTip("头像上传成功");
				// 通知其它页面更新用户信息

				Intent headIntent = new Intent("action_refresh_head_view");
				// Both broadcasts ask other screens that show user data to refresh; the recharge
				// screen sends the same head action after a recharge.
				sendBroadcast(headIntent);
				// 通知我的页面更新用户信息
				Intent infoIntent = new Intent("action_refresh_mine");
				sendBroadcast(infoIntent);

			} else if (result.equals("error")) {
				showTip("上传失败");
			} else {
				showTip(result);
			}
		}
	}
}
