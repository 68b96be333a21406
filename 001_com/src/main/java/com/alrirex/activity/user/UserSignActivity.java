/*
 * Shows the member's daily sign-in state and lets them sign in once. onCreate starts a DataTask
 * that posts to MemberSignIn/Load and copies the returned map into data; on success initView draws
 * the count, credits, experience, button state and seven progress circles from that map. Tapping
 * the sign button runs sign, which uses the can flag to block repeat taps while a SignTask posts
 * to MemberSignIn/SignIn. A successful sign-in broadcasts action.update.score and runs a fresh
 * DataTask so the screen shows the new count.
 */
package com.alrirex.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.GifView;

import java.util.HashMap;
import java.util.Map;

public class UserSignActivity extends BaseActivity {

	Map<String, String> user = new HashMap<String, String>();
	/**
	 * Holds the server's sign-in fields (SignNum, SignCredits, SignEXP, IsSigned); DataTask clears
	 * and refills it and initView only reads it, so initView must run after a successful load.
	 */
	Map<String, String> data = new HashMap<String, String>();
	
	private Button   mQiandaoBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_sign);
		
		mQiandaoBtn = (Button) findViewById(R.id.btnSign);
				
		user = getCurrentUser();
		
		GifView gifView = (GifView) findViewById(R.id.bolang); 
		gifView.setMovieResource(R.raw.bolangxian);
		
		DataTask dataTask = new DataTask();
		showWaitTranslateNew("正在加载签到信息...", dataTask);
		dataTask.execute();
		
	}
	
	/**
	 * Rebuilds the whole view from data on each call; SignNum must parse as a decimal int and
	 * IsSigned must be present, or parseInt and equals throw here.
	 */
	private void initView(){
		int num = Integer.parseInt(data.get("SignNum"));
		setTextView(R.id.txtNum, num + "");
		setTextView(R.id.txtScore, "我的积分："+data.get("SignCredits"));
		setTextView(R.id.txtMemberName, "累计经验值："+data.get("SignEXP"));
		// When already signed, the button is made unclickable, shrunk to 16 and grayed with the
		// success mark shown; otherwise it shows the large white sign label and the mark is
		// hidden.
		if(data.get("IsSigned").equals("true")){
			setTextView(R.id.btnSign, "签完了明天继续");
			findViewById(R.id.btnSign).setClickable(false);
			findViewById(R.id.qiandao_sucess).setVisibility(View.VISIBLE);
			mQiandaoBtn.setTextSize(16);
			mQiandaoBtn.setTextColor(Color.parseColor("#808080"));
			findViewById(R.id.qiandao_layout).setBackgroundResource(R.drawable.qiandao_press);
		}else{
			setTextView(R.id.btnSign, "签   到");
			findViewById(R.id.qiandao_sucess).setVisibility(View.GONE);
			mQiandaoBtn.setTextColor(Color.parseColor("#ffffff"));
			findViewById(R.id.qiandao_layout).setBackgroundResource(R.drawable.qiandao_normal);
			mQiandaoBtn.setTextSize(33);
		}
		
		// All seven circles start gray; each test below lights circle k when num >= k, so SignNum
		// 3 turns circles 1 to 3 red and shows their success marks while 4 to 7 stay gray, and any
		// value of 7 or more lights all seven.
		setImageView(R.id.imgQuan1, R.drawable.user_sign_quan_gray);
		setImageView(R.id.imgQuan2, R.drawable.user_sign_quan_gray);
		setImageView(R.id.imgQuan3, R.drawable.user_sign_quan_gray);
		setImageView(R.id.imgQuan4, R.drawable.user_sign_quan_gray);
		setImageView(R.id.imgQuan5, R.drawable.user_sign_quan_gray);
		setImageView(R.id.imgQuan6, R.drawable.user_sign_quan_gray);
		setImageView(R.id.imgQuan7, R.drawable.user_sign_quan_gray);
		if(num>=1){
			findViewById(R.id.imgQuan1_sucess).setVisibility(View.VISIBLE);
			setImageView(R.id.imgQuan1, R.drawable.user_sign_quan_red);
		}
			
		if(num>=2){
			findViewById(R.id.imgQuan2_sucess).setVisibility(View.VISIBLE);
			setImageView(R.id.imgQuan2, R.drawable.user_sign_quan_red);
		}
		if(num>=3){
			findViewById(R.id.imgQuan3_sucess).setVisibility(View.VISIBLE);
			setImageView(R.id.imgQuan3, R.drawable.user_sign_quan_red);
		}
		if(num>=4){
			findViewById(R.id.imgQuan4_sucess).setVisibility(View.VISIBLE);
			setImageView(R.id.imgQuan4, R.drawable.user_sign_quan_red);
		}
		if(num>=5){
			findViewById(R.id.imgQuan5_sucess).setVisibility(View.VISIBLE);
			setImageView(R.id.imgQuan5, R.drawable.user_sign_quan_red);
		}
		if(num>=6){
			findViewById(R.id.imgQuan6_sucess).setVisibility(View.VISIBLE);
			setImageView(R.id.imgQuan6, R.drawable.user_sign_quan_red);
		}
		if(num>=7){
			findViewById(R.id.imgQuan7_sucess).setVisibility(View.VISIBLE);
			setImageView(R.id.imgQuan7, R.drawable.user_sign_quan_red);
		}

		
	}
	
	/**
	 * Looks up the ImageView by id and replaces its drawable with the given resource; initView is
	 * its only caller.
	 */
	private void setImageView(int id, int resId){
		ImageView imageView = (ImageView) findViewById(id);
		imageView.setImageDrawable(getResources().getDrawable(resId));
	}
	
	/**
	 * Set false while a sign request runs; a failed request sets it true again so the tap can be
	 * retried.
	 */
	private boolean can = true;
	
	/**
	 * Click handler for the sign button; while can is false a SignTask is already running and
	 * further taps do nothing.
	 */
	public void sign(View v){
		if(can){
			can = false;
			SignTask signTask = new SignTask();
			showWaitTranslateNew("正在签到，请稍后...", signTask);
			signTask.execute();
		}
	}
	
	class SignTask extends AsyncTask{

		@Override
		public String doInBackground(String... params) {
			try {
				Map<String, String> hashMap = new HashMap<String, String>();
				// Posts with an empty parameter map; the method yields "success", the server's
				// message, or the fixed failure text when the request or parsing throws.
				String json = HttpUtil.doPost(UserSignActivity.this, "MemberSignIn/SignIn", hashMap);
				ActionResult result = ToolUtil.parseResult(json);
				if(result.isSuccess()){
					
					return "success";
				}else {
					return result.getMessage();
				}	
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "签到失败";
		}

		@Override
		protected void onPostExecute(String result) {
			hideWait();
			// On success can stays false, so taps stay blocked while the reload runs, and initView
			// then disables the button if the server reports IsSigned true.
			if(result.equals("success")){
				//发送获取经验值信息的广播
				Intent intent = new Intent("action.update.score");
				sendBroadcast(intent);
				showTip("签到成功,经验值+1");
				DataTask dataTask = new DataTask();
				showWaitTranslateNew("正在刷新签到信息...", dataTask);
				dataTask.execute();
			}else{
				// Only the failure path re-enables signing, letting the user try again.
				can = true;
				showTip(result);
			}
		}
	}

	class DataTask extends AsyncTask{

		@Override
		public String doInBackground(String... params) {
			try {
				Map<String, String> hashMap = new HashMap<String, String>();
				String json = HttpUtil.doPost(UserSignActivity.this, "MemberSignIn/Load", hashMap);
				ActionResult result = ToolUtil.parseResult(json);
				if(result.isSuccess()){
					// Clearing before putAll drops keys from an earlier load that the new response
					// lacks.
					data.clear();
					data.putAll(result.getMapList());
					return "success";
				}else {
					return result.getMessage();
				}	
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "加载签到信息失败";
		}

		@Override
		protected void onPostExecute(String result) {
			hideWait();
			if(result.equals("success")){
				initView();
			}else{
				showTip(result);
			}
		}
	}

}
