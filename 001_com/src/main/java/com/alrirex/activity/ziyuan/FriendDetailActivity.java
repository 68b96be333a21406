/*
 * Shows one friend's profile, filled first from intent extras whose keys match the server's friend
 * fields, and written into the text views. When those extras carry no account number, DataTask
 * posts the friend ID to the server in the background. It normalizes the returned row and then
 * overwrites the same fields and views, loads the avatar and sets the level badge. toTel and
 * sendMsg read those fields, so they use whichever values were set last: from the extras or from a
 * completed fetch.
 */
package com.alrirex.activity.ziyuan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.calvobex.jmsht.pangold.util.AsyncLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.message.MsgSendFriendActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class FriendDetailActivity extends BaseActivity {
	/**
	 * Used only after a successful fetch to show the remote avatar; it is built with the default
	 * head drawable.
	 */
	AsyncLoader loader;
	ImageView imgMemberPic;
	
	/**
	 * Set from the extras, then replaced wholesale if DataTask succeeds; phone is the number toTel
	 * hands to the dialer.
	 */
	String trueName,nickName,cardNo,phone,qq,email,jifen;
	/**
	 * Message recipient; toName is the friend name without the "(phone)" suffix that the displayed
	 * name may carry.
	 */
	String toName,toId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ziyuan_friends_detail);
		
		loader = new AsyncLoader(this,R.drawable.user_head_normal,true);
		imgMemberPic = (ImageView)findViewById(R.id.imgMemberPic);
		
		// FriendManagerActivity copies every key of a list row into extras, so these keys arrive
		// under the same names the server uses.
		this.trueName = this.getIntent().getStringExtra("FriendMemberName");
		this.nickName=this.getIntent().getStringExtra("FriendNickName");
		this.cardNo=this.getIntent().getStringExtra("FriendAccount");
		this.phone=this.getIntent().getStringExtra("FriendPhone");
		this.qq=this.getIntent().getStringExtra("FriendQQ");
		this.email=this.getIntent().getStringExtra("FriendEmail");
		this.jifen=this.getIntent().getStringExtra("trueName");
		this.toId =this.getIntent().getStringExtra("FriendID");
		this.toName=this.getIntent().getStringExtra("FriendMemberNameOld");
		
		this.setTextView(R.id.txtTrueName, trueName);
		this.setTextView(R.id.txtNickName, nickName);
		this.setTextView(R.id.txtCardNo, cardNo);
		this.setTextView(R.id.txtQQ, qq);
		this.setTextView(R.id.txtEmail, email);
		this.setTextView(R.id.txtPhone, phone);
		
		// Without an account number the details are loaded from the server
		if(!StringUtil.stringNotNull(this.getIntent().getStringExtra("FriendAccount"))){
			new DataTask().execute(this.getIntent().getStringExtra("FriendID"));
		}
		
		// Draws the default head as a circular bitmap straight away, so the header never shows a
		// square placeholder.
		Glide.with(this).load(R.drawable.user_head_normal).asBitmap().centerCrop().into(new BitmapImageViewTarget(imgMemberPic) {
		    @Override
		    protected void setResource(Bitmap resource) {
		        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
		        circularBitmapDrawable.setCircular(true);
		        imgMemberPic.setImageDrawable(circularBitmapDrawable);
		    }
		});
	}

	public void toTel(View v){
		// ACTION_DIAL only opens the dialer with the number filled in; the user still places the
		// call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phone));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	
	public void toJuBao(View v){
		Intent intent = new Intent(this,JuBaoActivity.class);
		startActivity(intent);
	}

	/**
	 * Maps codes "00" to "06" to badge drawables; null or empty counts as "00", and any other code
	 * leaves the image as it is.
	 */
	private void setLevel(String level){
		ImageView levelImg = (ImageView)this.findViewById(R.id.imgMemberLevel);
		if(!StringUtil.stringNotNull(level)) level = "00";
		if(level.equals("00")){
			levelImg.setImageDrawable(getResources().getDrawable(R.drawable.vip_00));
		}else if(level.equals("01")){
			levelImg.setImageDrawable(getResources().getDrawable(R.drawable.vip_01));
		}else if(level.equals("02")){
			levelImg.setImageDrawable(getResources().getDrawable(R.drawable.vip_02));
		}else if(level.equals("03")){
			levelImg.setImageDrawable(getResources().getDrawable(R.drawable.vip_03));
		}else if(level.equals("04")){
			levelImg.setImageDrawable(getResources().getDrawable(R.drawable.vip_04));
		}else if(level.equals("05")){
			levelImg.setImageDrawable(getResources().getDrawable(R.drawable.vip_05));
		}else if(level.equals("06")){
			levelImg.setImageDrawable(getResources().getDrawable(R.drawable.vip_06));
		}
	}
	
	private boolean IsVerification(String verifications,int type){
		try{
			if(verifications!=null){
				String values[] = verifications.split("\\|");
				if (values[type].equals("1")) {
					return true;
				}
			}
		}catch(Exception e){}
		return false;
	};
	
	/**
	 * Hands the friend ID and the unsuffixed name to the message screen.
	 */
	public void sendMsg(View v){
		Intent intent = new Intent(this,MsgSendFriendActivity.class);
		intent.putExtra("toId", toId);
		intent.putExtra("toName", toName);
		startActivity(intent);
	}
	
	public void toBack(View v){
		this.finish();
	}
	
	/**
	 * Runs the fetch off the UI thread. A null or empty result from any failure path is reported
	 * in onPostExecute as one load-failure tip.
	 */
	class DataTask extends AsyncTask<String, Integer, Map<String,String>> {

		@Override
		protected void onPreExecute() {
			showWaitTranslate("正在加载好友信息...",this);
		}

		@Override
		protected Map<String,String> doInBackground(String... params) {
			try{
				Map<String,String> datas = new HashMap<String,String>();
				// The friend's ID goes under the "MemberID" key for this request.
				datas.put("MemberID", params[0]);
				
				// A non-success result returns null instead of a partial row, so the views keep
				// the values from the extras.
				ActionResult result = ToolUtil.parseResult(HttpUtil.doPost(FriendDetailActivity.this, "My_Business/GetFriendById", datas));
				if(result.isSuccess()){
					Map<String,String> row = ToolUtil.jsonToMap(result.getMessage());
					if(!StringUtil.stringNotNull(row.get("FriendNickName"))) row.put("FriendNickName", "【昵称】");
					// Copied before the next line changes the name: with name "Li" and phone "123"
					// the display shows "Li(123)" while FriendMemberNameOld stays "Li" for
					// messaging.
					row.put("FriendMemberNameOld", row.get("FriendMemberName"));
					if(StringUtil.stringNotNull(row.get("FriendPhone"))) row.put("FriendMemberName", row.get("FriendMemberName")+"("+row.get("FriendPhone")+")");
					return row;
				}else{
					return null;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Map<String,String> row) {
			// The wait dialog is hidden before both outcomes, so a failed load does not leave it
			// showing.
			hideWait();
			if(row == null || row.size() ==0){
				showTip("加载好友信息失败！");
			}else{
				trueName = row.get("FriendMemberName");
				nickName=row.get("FriendNickName");
				cardNo=row.get("FriendAccount");
				phone=row.get("FriendPhone");
				qq=row.get("FriendQQ");
				email=row.get("FriendEmail");
				jifen=row.get("trueName");
				//好友ID
				toId =row.get("FriendID");
				//好友名称
				toName=row.get("FriendMemberNameOld");
				
				setTextView(R.id.txtTrueName, trueName);
				setTextView(R.id.txtNickName, nickName);
				setTextView(R.id.txtCardNo, cardNo);
				setTextView(R.id.txtQQ, qq);
				setTextView(R.id.txtEmail, email);
				setTextView(R.id.txtPhone, phone);
				
				// The avatar address is the upload folder plus the file name from the row.
				String icon = "http://shop.example/Uploads/UserInfo/"+row.get("FriendMemberPic");
				loader.displayImage(icon, imgMemberPic);
				
				setLevel(row.get("FriendMemberLevel"));
			}
		}
	}
	

}
