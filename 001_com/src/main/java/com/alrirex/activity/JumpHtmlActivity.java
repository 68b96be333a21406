/*
 * Shows a finance product's details fetched from the server and recomputes the total and interest
 * locally as the user types a quantity. It submits a purchase once the agreement box is ticked and
 * a payment password is entered. onCreate binds the views and starts getDetail. toRead opens the
 * agreement popup, whose accept button ticks the checkbox. toPayTouZi validates the input, then
 * opens a password dialog whose completion calls setPay, which dismisses that same dialog when the
 * reply arrives. Both requests fill SysConstant.sessionId from the device id when it is null.
 */
package com.alrirex.activity;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.common.HttpConnect.VolleyInterface;
import com.alrirex.activity.common.HttpConnect.VolleyRequest;
import com.alrirex.app.R;
import com.alrirex.util.SysConstant;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.OnPasswordInputFinish;
import com.alrirex.view.PassView;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class JumpHtmlActivity  extends BaseActivity {
	private TextView mTitleView;
	private TextView mLiLvView;
	private TextView mYearView;
	private TextView mMoneyView;
	private TextView mLiXiView;
	private TextView mTotalView;
	private EditText mCountView;
	private CheckBox mReadView;
	private WebView webView;
	private boolean isRead=true;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jump_html_activity);
		mTitleView=(TextView)findViewById(R.id.title);
		mLiLvView=(TextView)findViewById(R.id.lilv);
		mYearView=(TextView)findViewById(R.id.yaer);
		mMoneyView=(TextView)findViewById(R.id.money);
		mLiXiView=(TextView)findViewById(R.id.lixi);
		mTotalView=(TextView)findViewById(R.id.totalMoney);
		mCountView=(EditText)findViewById(R.id.count);
		mReadView=(CheckBox)findViewById(R.id.alipy);
		// The detail request is asynchronous, so the four detail views keep their layout text
		// until onSuccess fills them.
		getDetail();
		mCountView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// An empty field skips the update, so after clearing the quantity the previous
				// total and interest stay on screen.
				if(s!=null&&s.toString().length()>0){
					 // Each unit counts as 10000 and interest is 12% of that; for input "3", sun
					 // is 30000 and lixi is 3600, shown as "￥30000.00" and "3600.00".
					 double sun=Double.parseDouble(s.toString())*10000;
					 double lixi=Double.parseDouble(s.toString())*10000*0.12;
					DecimalFormat df=new DecimalFormat("0.00");
					String sunString=df.format(sun);
					 String moneyStr="￥"+sunString;
					mTotalView.setText(moneyStr);
					mLiXiView.setText(df.format(lixi));
				}
			}
		});
	}
     /**
      * Passes the clicked view on to init, which also uses it as the popup's drop-down anchor.
      */
     public void toRead(View view){
		  init(view);
	 }
	 /**
	  * Shared between toPayTouZi, which creates and shows it, and setPay's callbacks, which
	  * dismiss it.
	  */
	 private Dialog	 dialog;
	 public void toPayTouZi(View v){
		 // The agreement check comes before the quantity check, so only one tip shows per tap.
		 if(!mReadView.isChecked()){
			 showTip("请阅读合伙经营协议书");
		 	return;
		 }
		 if(mCountView.getText().toString().equalsIgnoreCase("")){
			 showTip("请输入投资数量");
			 return;
		 }
		 		final PassView passView=new PassView(this, 1);
		 		// When the password entry completes, the entered string goes straight to setPay as
		 		// the payment password.
		 		passView.setOnFinishInput(new OnPasswordInputFinish() {
		 			@Override
		 			public void inputFinish() {
		 				String ss=passView.getStrPassword();
                        setPay(ss);
		 			}
		 		});
		 		// Hides the current-code row and the account info block, so the dialog shows only
		 		// password entry.
		 		RelativeLayout rl=(RelativeLayout)passView.findViewById(R.id.txtCurrentCode);
		 		rl.setVisibility(View.GONE);
		 		LinearLayout ll=(LinearLayout)passView.findViewById(R.id.zhanghu_info);
		 		ll.setVisibility(View.GONE);
		 		dialog=initDialog(passView);
			dialog.show();
	 }
	private void getDetail(){
    	String url="";
		if(SysConstant.sessionId==null){
			SysConstant.sessionId = ToolUtil.getDeviceId(this);
		}
		url=SysConstant.SERVER_URL + "My_Finance/GetFinanceProductDetail?DiySessionId=" + SysConstant.sessionId;
		VolleyRequest.requestGet(this,url,"My_Finance/GetFinanceProductDetail",new VolleyInterface(this,VolleyInterface.mListener,VolleyInterface.mErrorListener) {
			@Override
			public void onSuccess(String result) {
				try {
					// The top-level "message" value is itself a JSON string that holds Title,
					// Deadline, YearRate and Amount; a parse failure is only printed.
					JSONObject jso = new JSONObject(result);
					JSONObject object=new JSONObject(jso.getString("message"));
					mTitleView.setText(object.getString("Title"));
					mYearView.setText(object.getString("Deadline"));
					mLiLvView.setText(object.getString("YearRate"));
					mMoneyView.setText(object.getString("Amount"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Errors are ignored here, leaving the detail views unchanged.
			@Override
			public void onError(VolleyError e) {
			}
		});
    }
	private void setPay(String pass){
		String url="";
		if(SysConstant.sessionId==null){
			SysConstant.sessionId = ToolUtil.getDeviceId(this);
		}
		// The quantity and password are URI-encoded because they go into the query string.
		url=SysConstant.SERVER_URL + "My_Finance/ApplyPurchase?DiySessionId=" + SysConstant.sessionId+"&Num="+Uri.encode(mCountView.getText().toString())+"&PayPwd="+Uri.encode(pass);
		VolleyRequest.requestGet(this,url,"My_Finance/ApplyPurchase",new VolleyInterface(this,VolleyInterface.mListener,VolleyInterface.mErrorListener) {
			@Override
			public void onSuccess(String result) {
				// The dialog is dismissed on any reply, before the response is parsed.
				dialog.dismiss();
				try {
					JSONObject jso = new JSONObject(result);
					// The "success" value is compared to "true" ignoring case; on success the
					// activity returns result code 101 and closes, otherwise it stays open and
					// only shows the message.
					if(jso.getString("success").equalsIgnoreCase("true")){
						showTip(jso.getString("message"));
						setResult(101);
						finish();
					}else {
						showTip(jso.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(VolleyError e) {
				dialog.dismiss();
			}
		});
	}


	/**
	 * Builds a popup the size of the whole display holding the agreement page and its accept and
	 * close buttons.
	 */
	public void init(View Source){
		View contentView = LayoutInflater.from(this).inflate(R.layout.popwindow_xieyi, null);
		WindowManager manager = getWindowManager();
		int width = manager.getDefaultDisplay().getWidth();
		int height = manager.getDefaultDisplay().getHeight();
		final PopupWindow mPopupWindow=new PopupWindow(contentView, width,height, false);
		mPopupWindow.setFocusable(true);// 使popupwindow可获得焦点
		mPopupWindow.setTouchable(true);// 设置popupwindow可点击
		mPopupWindow.setOutsideTouchable(true);// 设置popupwindow外部可点击
		webView=(WebView)contentView.findViewById(R.id.xieyi);
		// The agreement text is a page bundled in the app's assets.
		webView.loadUrl("file:///android_asset/cers.htm");
		contentView.findViewById(R.id.huiyuan_open).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPopupWindow != null && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
					// The checkbox is ticked only through the accept button, and only while the
					// popup is showing.
					mReadView.setChecked(true);
				}
			}
		});
		contentView.findViewById(R.id.huiyuan_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPopupWindow != null && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
			}
		});
		contentView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) { // 监听返回键
					if (mPopupWindow != null) {
						mPopupWindow.dismiss();
					}
				}
				// Returning false leaves the key event unconsumed even after the popup is
				// dismissed.
				return false;
			}
		});
		// Centres the popup over the activity's decor view.
		mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		mPopupWindow.showAsDropDown(Source);
	}
}
