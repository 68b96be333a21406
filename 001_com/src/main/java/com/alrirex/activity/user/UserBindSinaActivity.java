/*
 * Binds the signed-in account to a Sina Weibo identity through ShareSDK. bind() starts
 * authorization through authorize() and shows a wait dialog, and the platform listener reports
 * back to the handler with a code. On success the listener has already copied the user ID and name
 * from the platform database into openId and openName. The handler then starts BindTask, which
 * posts them to BindSinaNo and finishes the activity with RESULT_CODE_BIND_SUCCESS when the server
 * accepts.
 */
package com.alrirex.activity.user;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.ToolUtil;

import java.util.HashMap;
import java.util.Map;

public class UserBindSinaActivity extends BaseActivity {

	public static final int RESULT_CODE_BIND_SUCCESS = 100083;
	
	Button btnBind;
	String openId;//新浪微博平台上的用户ID
	String openName;//新浪微博昵称
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_bind_wechat);
		
		btnBind=(Button) findViewById(R.id.btnBind);
		
		findViewById(R.id.imgWechat).setVisibility(View.GONE);
		findViewById(R.id.imgQQ).setVisibility(View.GONE);
		findViewById(R.id.imgSina).setVisibility(View.VISIBLE);
		
		this.setTextView(R.id.txtDesc, "绑定新浪微博账号，快速登录");
		this.setTextView(R.id.txtTitle, "绑定新浪微博");
	}
	
	public void bind(View v){
		Platform sinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		this.authorize(sinaWeibo);
		// Shown after authorization has started; the handler's hideWait closes it whichever code
		// arrives.
		showWaitTranslate("正在获取授权信息...", null);
	}
	/**
	 * Message.what codes sent from the platform listener to the handler. Any other value, such as
	 * the -1 below, only hides the wait dialog.
	 */
	int CODE_OK=0;
	int CODE_ERROR=1;
	int CODE_CANCEL=2;
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			hideWait();
			if(msg.what==CODE_OK){
				BindTask  task=new BindTask();
				showWaitTranslate("绑定中，请稍后...", task);
				task.execute();
			}else if(msg.what==CODE_CANCEL){
				showTip("授权取消");
			}else if(msg.what==CODE_ERROR){
				showTip("授权失败");
				}
		};
	};
	private void authorize(Platform plat) {
		if (plat == null) {
			showTip("获取平台失败");
			return;
		}

		// When the Weibo client is installed, the stored account is removed so authorization runs
		// again.
		if(plat.isClientValid()){
			plat.getDb().getUserId();
			plat.removeAccount(true);
		}
		plat.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform authPlatform, int action, Throwable throwable) {
            	handler.sendEmptyMessage(CODE_ERROR);
            }

            @Override
            public void onComplete(Platform authPlatform, int action, HashMap<String, Object> res) {
            	// Only an action value of 8 counts as success and copies the account data; every
            	// other action sends -1.
            	if(action==8){
            		openId=authPlatform.getDb().getUserId();
            		openName=authPlatform.getDb().getUserName();
            		handler.sendEmptyMessage(CODE_OK);
            	}else{
            		handler.sendEmptyMessage(-1);
            	}
            	
            }
            
            @Override
            public void onCancel(Platform authPlatform, int action) {
            	handler.sendEmptyMessage(CODE_CANCEL);
            }
        });
		
		 //关闭SSO授权
		plat.SSOSetting(true);

		plat.showUser(null);
	}
	
	
	class BindTask extends AsyncTask<Void, Integer, String> {

		@SuppressLint("NewApi")
		@Override
		protected String doInBackground(Void... params) {
			try {
				// Any exception, a parse failure included, becomes the fixed failure text instead
				// of reaching the UI thread.
				Map<String, String> vars = new HashMap<String, String>();
				vars.put("OpenID", openId);
				vars.put("SinaNickName", openName);
				String result = HttpUtil.doPost(UserBindSinaActivity.this,"My_Security/BindSinaNo", vars);
				ActionResult action;
				action = ToolUtil.parseResult(result);
				if (action.isSuccess()) {
					return "success";
				} else {
					return action.getMessage();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return "绑定失败";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			hideWait();
			// result can be null when the server rejects the bind without a message.
			if (result != null && result.equals("success")) {
				showTip("绑定新浪账号成功");
				setResult(RESULT_CODE_BIND_SUCCESS);
				finish();
			} else {
				showTip(result);
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
