/*
 * Header bar that shows the signed-in user's name, account, level icon, card state and service
 * contact, or a notice when no user is logged in. init inflates the layout, sends clicks to the
 * user info and card screens, fills the fields through initHeadView and changeStatus, and starts
 * loading the avatar. A broadcast receiver on action_refresh_head_view calls init again, so
 * another screen can refresh the header by sending that action. isRegister tracks the receiver's
 * registration across init and the attach and detach callbacks. The handshake task records that it
 * has finished in SysConstant.HAND_SUCESS.
 */
package com.alrirex.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvobex.jmsht.pangold.util.AsyncLoader;
import com.alrirex.activity.account.AccountCardBaoActivity;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.user.UserInfoActivity;
import com.alrirex.app.R;
import com.alrirex.model.LoginInfo;
import com.alrirex.thread.task.LoadMemberPicTask;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.LoginManager;
import com.alrirex.util.StringUtil;
import com.alrirex.util.SysConstant;
import com.alrirex.util.ToolUtil;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class HeadView extends LinearLayout{

	/**
	 * Activity passed to init and used to register the receiver, start screens and read user data;
	 * it stays null until init runs, so attaching before init registers nothing.
	 */
	BaseActivity baseActivity=null;
	LoginInfo loginInfo=null;
	LoginManager loginManager=null;
	/**
	 * Rebuilds the whole header when the refresh action arrives, reusing the activity from the
	 * last init.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {  
        public void onReceive(Context context, Intent intent) {  
            
        	init(baseActivity);
          }  
     };  
     /**
      * True while the receiver is registered, so each registration is paired with exactly one
      * unregister.
      */
     boolean isRegister=false;
     /**
      * Last parsed handshake response, written by handTask on its background thread.
      */
     Map<String, String> datas=null;
	public HeadView(Context context) {
		super(context);
	}  
	public HeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public HeadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registers again after a detach, but only once init has supplied an activity.
		if(!isRegister && baseActivity!=null){
			baseActivity.registerReceiver(receiver, new IntentFilter("action_refresh_head_view"));
			isRegister=true;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Releases the registration made in init or in an earlier attach.
		if(isRegister && baseActivity!=null){
			baseActivity.unregisterReceiver(receiver);
			isRegister=false;
		}
		super.onDetachedFromWindow();
	}

	public void init(final BaseActivity baseActivity){
		this.baseActivity=baseActivity;
		this.loginManager=new LoginManager(baseActivity);
		
		// The receiver is registered here when not already registered; it is released when the view
		// is detached. Later calls, including those from the receiver itself, skip this block.
		if(!isRegister){
			IntentFilter intent=new IntentFilter("action_refresh_head_view");
			this.baseActivity.registerReceiver(receiver, intent);
			isRegister=true;
		}
		
        View view = LayoutInflater.from(baseActivity).inflate(R.layout.public_head, null);
        
        view.findViewById(R.id.imgMemberPic).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HeadView.this.baseActivity, UserInfoActivity.class);
				HeadView.this.baseActivity.startActivity(intent);
			}
		});
        
        view.findViewById(R.id.contentUserInfo).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HeadView.this.baseActivity, UserInfoActivity.class);
				HeadView.this.baseActivity.startActivity(intent);
			}
		});
        
        view.findViewById(R.id.txtCardNo).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(HeadView.this.baseActivity, AccountCardBaoActivity.class);
				HeadView.this.baseActivity.startActivity(intent);
			}
		});
        // Old content is removed first, so repeated init calls, such as those from the receiver,
        // replace the header instead of stacking copies.
        removeAllViews();
        addView(view);
        
        initHeadView();
        
       //获取用户信息
        boolean bSucess=SysConstant.HAND_SUCESS;
        // The handshake starts only while SysConstant.HAND_SUCESS is false; handTask sets it to
        // true when it finishes, so init calls made after that skip it.
        if (!bSucess) new handTask().execute();
        Map<String, String> mapSysUserInfo = LoginManager.getSysUserInfo(baseActivity);
        // A missing stored user falls back to an empty map, so the MemberPic lookup below does not
        // throw.
        if (mapSysUserInfo==null) {
            mapSysUserInfo=new HashMap<String, String>();
		}
        
        //头像
        new LoadMemberPicTask(baseActivity, (ImageView)findViewById(R.id.imgMemberPic), true, R.drawable.user_head_normal)
        	.execute(new String[] { "http://mall.example/Uploads/UserInfo/"+ mapSysUserInfo.get("MemberPic") });
 
	}

	private void initHeadView(){
		
		// User map read on the UI thread and captured by the thread below.
		final Map<String, String> user=baseActivity.getCurrentUser();
		// Registers the MemberID as a push alias off the UI thread; any failure is only printed.
		new Thread(){
			public void run(){
				PushAgent mPushAgent = PushAgent.getInstance(baseActivity);
				try {
					boolean result=mPushAgent.addAlias(user.get("MemberID"), "MemberID");
					System.out.println(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
		
		changeStatus(user);
		// Notifies receivers of action_refresh_mine each time the header is filled.
		Intent intent=new Intent("action_refresh_mine");
		baseActivity.sendBroadcast(intent);
	
	}
	/**
	 * Overload that takes the user as a JSON string and converts it to a map first.
	 */
	private void changeStatus(String userInfo){
		changeStatus(ToolUtil.jsonToMap(userInfo));
	}
	private void changeStatus(Map<String, String> user){
		String welcomeText= ToolUtil.getTimeStr();
		// The global login flag picks the branch: when logged in, the user block shows and the
		// notice hides; otherwise the reverse.
		if(SysConstant.isLogin){
			findViewById(R.id.contentUserInfo).setVisibility(View.VISIBLE);
			findViewById(R.id.txtLogining).setVisibility(View.GONE);
			((TextView)findViewById(R.id.txtName)).setText(user.get("MemberName"));
			((TextView)findViewById(R.id.txcarNumber)).setText("("+user.get("Account")+")");
			
			ImageView imageView=(ImageView)findViewById(R.id.txtGrade);
			new AsyncLoader(baseActivity, R.drawable.vip_00,true).displayImage(user.get("MemberLevelPic"), imageView);
			
			String cardNo="去 卡包 申购 ";
			// Card text: with no card number the default prompt stays; a card whose CardActive
			// equals "1" shows its number; any other CardActive value, including none, shows the
			// pending-activation text.
			if(StringUtil.stringNotNull(user.get("CardNo"))){//1 有卡 已激活
				if (user.get("CardActive")!=null && user.get("CardActive").equals("1")) {
					cardNo=user.get("CardNo");
				}else {
					cardNo="已发卡 待激活";
				}
			}
			((TextView)findViewById(R.id.txtCardNo)).setText("卡号："+cardNo);
			
			//服务代表
			((TextView)findViewById(R.id.txtBrokerName)).setText("服务代表："+user.get("BrokerName"));
		}else{
			findViewById(R.id.contentUserInfo).setVisibility(View.GONE);
			findViewById(R.id.txtLogining).setVisibility(View.VISIBLE);
			// The notice text is set only while the login manager reports a login in progress;
			// otherwise the layout's own text remains.
			if(loginManager.isLogining){
				((TextView)findViewById(R.id.txtLogining)).setText(welcomeText+"好,您未登录");

			}
			
		}
	}
	
	
	/**
	 * Background handshake with the server, started from init, that marks completion in
	 * SysConstant.HAND_SUCESS.
	 */
	class handTask extends AsyncTask<String, Integer, String> {

 		@Override
		protected String doInBackground(String... params) {
  			String result= "success";
			try {
 				// A missing session id is filled from the device id before the request is built.
 				if(SysConstant.sessionId==null){
					SysConstant.sessionId= ToolUtil.getDeviceId(baseActivity);
				}
				Map<String, String> sysUserInfo = LoginManager.getSysUserInfo(baseActivity);
	 			String userId=sysUserInfo.get("MemberID");
				String url = "Index/Handshake?DiySessionId=" +SysConstant.sessionId+ "&userid=" + userId +"&token=TOKEN_PLACEHOLDER";   
				String responseText= HttpUtil.doGet(baseActivity, url);
				datas=ToolUtil.jsonToMap(responseText);
				// If the response's success field equals "true", its message is returned; any
				// other parsed response returns "success", and any exception, including a missing
				// field, returns "error".
				boolean sucess=datas.get("success").toString().equals("true");
				if(sucess){
					return  datas.get("message").toString();
				}else{
					 
					return result;
				}

			} catch (Exception e) {
				e.printStackTrace();
				return "error";
			}
		}
 

		@Override
		protected void onPostExecute(String result) {
 			// All three outcomes set the flag to true, so the handshake is not started again after
 			// one run completes, whatever its result.
 			if (result.equals("success")) {
 				SysConstant.HAND_SUCESS=true;
			} else if (result.equals("error")) {
 				SysConstant.HAND_SUCESS=true;

			} else  {
 				SysConstant.HAND_SUCESS=true;

			}
		}
	}

}
