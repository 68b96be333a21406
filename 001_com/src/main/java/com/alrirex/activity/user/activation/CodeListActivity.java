/*
 * Shows the member's activation codes grouped by project, and lets the member reveal, copy or send
 * a code after a password check. DataTask fetches projects, unused codes and each project's
 * application record in the background, keeps the projects whose status is "A", and builds one
 * card per project with its masked codes. Tapping a code opens a password dialog, and CheckPwdTask
 * verifies the password. On success the same dialog shows the code and a QR image from CodeTask.
 * The fields dialog, pwdStr, selectCode and selectProjectName carry state between these steps and
 * onActivityResult.
 */
package com.alrirex.activity.user.activation;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.message.MsgSendFriendActivity;
import com.alrirex.activity.message.SelectFriendActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.LoginManager;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.OnPasswordInputFinish;
import com.alrirex.view.PassView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

// 激活码列表
@SuppressLint("NewApi")
public class CodeListActivity extends BaseActivity {
	/**
	 * Filled by DataTask in the background and handed to onPostExecute as its result; it holds
	 * only the projects that passed the status filter.
	 */
	List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
	
	LinearLayout contentInfo = null;
	/**
	 * Holds the password typed into the PassView; it must be set before CheckPwdTask runs because
	 * doInBackground reads this field, not a parameter.
	 */
	String pwdStr = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_activation_code_list);
		
		contentInfo = (LinearLayout) findViewById(R.id.contentInfo);
		
		// 加载数据
		DataTask dataTask = new DataTask();
		// The wait overlay is shown before the task starts; DataTask.onPostExecute hides it.
		showWaitTranslate("正在加载项目列表...", dataTask);
		dataTask.execute();
	}
	
	class DataTask extends android.os.AsyncTask<String, Integer, List<Map<String, String>>> {
		@Override
		protected List<Map<String, String>> doInBackground(String[] params) {
			// Clearing first keeps a reload from onActivityResult from appending duplicate
			// projects.
			dataList.clear();
			
			try {
				Map<String, String> userInfo = LoginManager.getSysUserInfo(CodeListActivity.this);
				// 准备参数
				Map<String, String> reqParams = new HashMap<String, String>();
				reqParams.put("MemberID", userInfo.get("MemberID"));
				
				// 获取项目列表
				List<Map<String, String>> loadProjectList = ToolUtil.jsonToList(HttpUtil.doPost(CodeListActivity.this, "tProjectAgents/IndexJson", reqParams));
				
				// 获取未使用的激活码列表
				reqParams.put("IsAll", "false");
				// The same reqParams map is reused, so this request and every later SearchList
				// request carry both MemberID and IsAll=false.
				List<Map<String, String>> loadRenderList = ToolUtil.jsonToList(HttpUtil.doPost(CodeListActivity.this, "tAgentActiveCode/GetList", reqParams));
				
				if ( loadProjectList != null && loadProjectList.size() > 0 ) {
					for ( int i = 0; i < loadProjectList.size(); i++ ) {
						// Each project gets a display number of "00" plus its 1-based position, so
						// the first is "001" and the tenth is "0010".
						try {
						Map<String, String> item = loadProjectList.get(i);
						
						// 设置项目编号
						item.put("No", "00" + (i + 1));
						
						// 发起读取申请情况
						ActionResult result = ToolUtil.parseResultForPage(HttpUtil.doPost(CodeListActivity.this, "tApplyagent_" + item.get("KeyID") + "/SearchList", reqParams));
						// Only the first application record is used, and putAll lets its values
						// overwrite project keys with the same name. A project is kept only when
						// that record's ApplyStatus is "A".
						if ( result.isSuccess() && result.getTotal() > 0 ) {
							Map<String, String> applyItem = result.getResultList().get(0);
							
							// 将申请记录合并到每个项目中
							loadProjectList.get(i).putAll(applyItem);
							
							// 筛选A状态项目
							if ( applyItem != null && applyItem.get("ApplyStatus").equals("A") ) {
								// 设置项目的激活码列表
								loadProjectList.get(i).put("ActNo", getActNoList(loadRenderList, loadProjectList.get(i).get("KeyID")));
								dataList.add(loadProjectList.get(i));
							}
						} else {
							// Without a successful, non-empty result, the project is only logged
							// and not added to dataList.
							Map<String, String> applyItem = null;
							if ( result.getResultList().size() > 0 )
								applyItem = result.getResultList().get(0);
							if ( applyItem == null || applyItem.size() == 0 ) 
								System.out.println("未申请");
						}
						} catch (Exception ex) {
							// A failure for one project skips only that project.
							ex.printStackTrace();
						}
					}
				}
			} catch (Exception e) {
				// Any other exception ends the load, and only the projects added so far are returned.
				e.printStackTrace();
			}
			
			return dataList;
		}
		
		/**
		 * Joins the ActNo of every unused code whose KeyID matches the project. For example, two
		 * matches "X1" and "X2" build "X1,X2," and the trailing comma is cut to give "X1,X2". With
		 * no match, the result stays "".
		 */
		private String getActNoList(List<Map<String, String>> loadRenderList, String KeyID) {
			String actNo = "";
			for ( Map<String, String> item : loadRenderList ) {
				if ( item.get("KeyID").equals(KeyID) )
					actNo += item.get("ActNo") + ",";
			}
			if ( !actNo.equals("") )
				actNo = actNo.substring(0 , actNo.length() - 1);
			return actNo;
		}
		
		@Override
		protected void onPostExecute(List<Map<String, String>> result) {
			hideWait();
			
			// Removing old cards first lets a reload replace the list instead of adding to it.
			contentInfo.removeAllViews();
			
			if ( result != null && result.size() > 0 ) {
				
				for ( int i = 0; i < result.size(); i++ ) {
					final Map<String, String> data = result.get(i);
					// KeyID selects the project icon; any other KeyID keeps the image from the
					// item layout.
					boolean is_sod = (data.get("KeyID") != null && data.get("KeyID").equals("SOD"));
					boolean is_nbt = (data.get("KeyID") != null && data.get("KeyID").equals("NBT"));
					boolean is_azp = (data.get("KeyID") != null && data.get("KeyID").equals("AZP"));
					boolean is_cer = (data.get("KeyID") != null && data.get("KeyID").equals("CER"));
					
					View view = getLayoutInflater().inflate(R.layout.user_activation_code_item, null);
					setTextView(R.id.txtGoodsName, data.get("ProjectName"), view);
					// The price label shows the raw Amount. The two-decimal value below only
					// replaces the map entry that is passed to CodeBuyActivity.
					setTextView(R.id.txtPrice, "￥" + data.get("Amount"), view);
					
					// For example, "12.5" becomes "12.50". If parsing fails, Amount keeps its raw
					// string.
					DecimalFormat df = new DecimalFormat("0.00");
					try {
						data.put("Amount", df.format(Double.parseDouble(data.get("Amount"))));						
					} catch (Exception e) {
					}
					
					ImageView img = (ImageView) view.findViewById(R.id.imgProjectIcon);
					if ( is_sod ) {
						img.setImageDrawable(getResources().getDrawable(R.drawable.icon_project_sod));
					} else if ( is_nbt ) {
						img.setImageDrawable(getResources().getDrawable(R.drawable.icon_project_nbt));
					} else if ( is_azp ) {
						img.setImageDrawable(getResources().getDrawable(R.drawable.icon_project_azp));
					} else if ( is_cer ) {
						img.setImageDrawable(getResources().getDrawable(R.drawable.icon_project_cer));
					}
					
					// Request code 100 is not checked later; onActivityResult reacts only to the
					// result code.
					view.findViewById(R.id.contentBuy).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(CodeListActivity.this, CodeBuyActivity.class);
							intent.putExtra("KeyID", data.get("KeyID"));
							intent.putExtra("Amount", data.get("Amount"));
							intent.putExtra("ProjectName", data.get("ProjectName"));
							startActivityForResult(intent, 100);
						}
					});
					
					// 获取渲染出来的 content
					LinearLayout content = (LinearLayout) view.findViewById(R.id.content);
					if ( StringUtil.stringNotNull(data.get("ActNo")) ) {
						// Splitting on commas reverses the join done in getActNoList.
						String[] actNo = data.get("ActNo").split(",");
						for ( int j = 0; j < actNo.length; j++ ) {
							// A final copy is needed so the click listener can capture this code.
							final String actNo_final = actNo[j];
							
							// 显示激活码
							View vItemRender = LayoutInflater.from(CodeListActivity.this).inflate(R.layout.user_activation_code_item_render, null);
							setPasswordText(actNo[j], R.id.txtCode, vItemRender);
							vItemRender.findViewById(R.id.contentButton).setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									final PassView passView = new PassView(CodeListActivity.this, 1);
									passView.setOnFinishInput(new OnPasswordInputFinish() {
										@Override
										public void inputFinish() {
											// The field is set before the task is built, because
											// CheckPwdTask sends pwdStr as the "pwd" parameter.
											pwdStr = passView.getStrPassword();
											CheckPwdTask checkPwdTask = new CheckPwdTask(actNo_final, data.get("ProjectName"));
											showWaitTranslateNew("正在验证密码，请稍后...", checkPwdTask);
											checkPwdTask.execute();
										}
									});
									((RelativeLayout) passView.findViewById(R.id.txtCurrentCode)).setVisibility(View.GONE);
									((LinearLayout) passView.findViewById(R.id.zhanghu_info)).setVisibility(View.GONE);
									// The dialog is kept in a field so CheckPwdTask can later
									// replace its content with the code details.
									dialog = initDialog(passView);
									dialog.show();
								}
							});
							
							content.addView(vItemRender);
						}
					} else { // 无购买内容显示
						// Projects without codes get a single placeholder row: the result part is
						// hidden and the no-result part is shown.
						View vItemRender = LayoutInflater.from(CodeListActivity.this).inflate(R.layout.user_activation_code_item_render, null);
						vItemRender.findViewById(R.id.contentResult).setVisibility(View.GONE);
						vItemRender.findViewById(R.id.contentNoResult).setVisibility(View.VISIBLE);
						content.addView(vItemRender);
					}
					
					// 将项目添加到 contentInfo 中
					contentInfo.addView(view);
				}
				
			} else {
				showTip("没有找到项目列表");
			}
		}
	}
	
	/**
	 * 确认密码
	 */
	class CheckPwdTask extends AsyncTask {
		/**
		 * These activity fields, not task fields, are set here so that CodeTask, the share button
		 * and onActivityResult can read the chosen code and project later.
		 */
		public CheckPwdTask(String actNo, String projectName) {
			selectCode = actNo;
			selectProjectName = projectName;
		}
		
		@Override
		public String doInBackground(String[] params) {
			try {
				Map<String, String> reqParams = new HashMap<String, String>();
				reqParams.put("pwd", pwdStr);
				// The result is "success" or the server's message. An exception gives a fixed
				// error text, and onPostExecute compares the string with "success".
				ActionResult result = ToolUtil.parseResult(HttpUtil.doPost(CodeListActivity.this, "tAgentActiveCode/CheckPwd", reqParams));
				if ( result.isSuccess() )
					return "success";
				else
					return result.getMessage();
			} catch ( Exception ex ) {
				return "密码验证出错";
			}
		}
		
		@Override
		protected void onPostExecute(String result) {
			hideWait();
			if ( result.equals("success") ) {
				View view = getLayoutInflater().inflate(R.layout.user_activation_dailog_code_info, null);
				setTextView(R.id.txtCode, "激活码：" + selectCode, view);
				
				// 激活码，生成二维码
				ImageView imgCode = (ImageView) view.findViewById(R.id.imgCode);
				// The QR image is built in the background and set into imgCode when ready.
				new CodeTask(imgCode).execute(selectCode);
				
				setTextView(R.id.txtProjectName, "所属项目：" + selectProjectName, view);
				view.findViewById(R.id.btnShare).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The share button copies the plain code to the clipboard.
						ToolUtil.copy(CodeListActivity.this, selectCode);
						showTip("激活码已经复制到剪贴板");
					}
				});
				view.findViewById(R.id.btnSend).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(CodeListActivity.this, SelectFriendActivity.class);
						// A result code of 206 from the friend picker is handled in
						// onActivityResult, which sends selectCode.
						startActivityForResult(intent, 100);
					}
				});
				// Swapping the content keeps the same dialog, so the password entry is replaced by
				// the code details.
				dialog.setContentView(view);
			} else {
				showTip(result);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1000 reloads the whole project list.
		if ( resultCode == 1000 ) {
			DataTask dataTask = new DataTask();
			showWaitTranslate("正在加载项目列表...", dataTask);
			dataTask.execute();
		}
		if ( resultCode == 206 ) {
			// The message text is the code last revealed through CheckPwdTask, and the recipient's
			// toId and toName come from the returned intent.
			Intent intent = new Intent(CodeListActivity.this, MsgSendFriendActivity.class);
			intent.putExtra("message", selectCode);
			intent.putExtra("toId", data.getStringExtra("toId"));
			intent.putExtra("toName", data.getStringExtra("toName"));
			startActivity(intent);
		}
	}
	
	Dialog dialog;
	String selectCode;
	String selectProjectName;
	
	private void setPasswordText(String code, int emptyView, View view) {
		// The full code is stored as the view's tag, while the text shows only a masked form.
		view.findViewById(emptyView).setTag(code);
		// Keeps the first two and last two characters around six stars. For example, "AB12345678"
		// shows as "AB******78".
		String pwdStr = code.substring(0, 2) + "******" + code.substring(code.length() - 2);
		try {
			((TextView) view.findViewById(emptyView)).setText(pwdStr);
		} catch (Exception e) {}
	}
	
	/**
	 * 获得二维码
	 */
	class CodeTask extends AsyncTask {
		ImageView imgCode;
		public CodeTask(ImageView imgCode) {
			this.imgCode = imgCode;
		}
		
		/**
		 * Set in doInBackground and read in onPostExecute only when the result is "success".
		 */
		Bitmap bitmap;
		@Override
		public String doInBackground(String[] params) {
			try {
				JSONObject json = new JSONObject();
				// The QR payload is a JSON object holding the code and the member's MemberID.
				json.put("code", params[0]);
				json.put("memberId", LoginManager.getSysUserInfo(CodeListActivity.this).get("MemberID"));
				bitmap = createImage(json.toString(), 200, 200);
				if ( bitmap == null )
					return "生成二维码失败";
				else
					return "success";
			} catch ( Exception e ) {
				e.printStackTrace();
			}
			return "生成二维码失败";
		}
		
		@Override
		protected void onPostExecute(String result) {
			if ( result.equals("success") ) {
				imgCode.setImageBitmap(bitmap);
			} else {
				showTip(result);
			}
		}
	}
	
	/**
	 * 生成二维码
	 * @param url
	 * @param widthPix
	 * @param heightPix
	 */
	private Bitmap createImage(String url, int widthPix, int heightPix) {
		try {
			@SuppressWarnings("rawtypes")
			Hashtable hst = new Hashtable();
			QRCodeWriter writer = new QRCodeWriter();

			// An empty payload returns null, which CodeTask reports as a failed QR image.
			if (url == null || "".equals(url) || url.length() < 1) {
				return null;
			}
			
			BitMatrix bitMatrix = writer.encode(url, BarcodeFormat.QR_CODE,
					widthPix, heightPix);
			System.out.println("w:" + bitMatrix.getWidth() + "h:"
					+ bitMatrix.getHeight());
			
			// The UTF-8 hint applies to this second encode, and only its matrix is drawn into the
			// bitmap.
			hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
			BitMatrix matrix = new QRCodeWriter().encode(url,
					BarcodeFormat.QR_CODE, widthPix, heightPix, hst);

			// Pixels are stored row by row at index y*width+x. For example, x=3 and y=2 at width
			// 200 map to 403. Set modules become opaque black and the rest opaque white.
			int[] pixels = new int[widthPix * heightPix];
			for (int y = 0; y < heightPix; y++) {
				for (int x = 0; x < widthPix; x++) {
					if (matrix.get(x, y)) {
						pixels[y * widthPix + x] = 0xff000000;
					} else {
						pixels[y * widthPix + x] = 0xffffffff;
					}
				}
			}
			
			Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
			return bitmap;
		} catch (WriterException e) {
			// An encoding failure is only logged, and the method returns null.
			e.printStackTrace();
		}
		return null;
	}
}
