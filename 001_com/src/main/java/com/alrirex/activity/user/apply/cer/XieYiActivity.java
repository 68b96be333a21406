/*
 * Drives the agreement-signing screen. onCreate reads the business location from the launching
 * intent and shows the address, a status bar and a hint when no street is set. toSign and
 * toWriteInfo open child screens, and onActivityResult merges their results into the shared fields
 * (signature path and location). doSign checks those fields in order and, after a confirm dialog,
 * runs SignTask in the background. SignTask uploads the signature, confirms the contract, then
 * looks up an authorization number, and onPostExecute reports the outcome.
 */
package com.alrirex.activity.user.apply.cer;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.user.apply.DrawSignActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;
import com.alrirex.util.UploadUtil;
import com.alrirex.view.ApplyStatusBar;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class XieYiActivity extends BaseActivity {

	/**
	 * Loaded once in onCreate; SignTask reads Account, MemberID and MemberName from it.
	 */
	Map<String, String> user = null;	//用户信息
	/**
	 * Fixed to "P" here; shown by the status bar and forwarded by toWriteInfo. doSign checks a
	 * different value, the ApplyStatus extra of the launching intent.
	 */
	String ApplyStatus = "P";	//申请状态
	
	/**
	 * Local file of the hand-drawn signature, set only by a 116 result; doSign requires it to be
	 * non-empty and the file to exist before anything is sent.
	 */
	String path = null;			//上传签名
	ScrollView scrollView;
	/**
	 * Empty or "0" counts as no street chosen: onCreate then shows the ziliang hint, and doSign
	 * sends the user to adjust the info instead of signing.
	 */
	String streetId = "";		//乡镇街道id
	TextView txtAddress;		//经营地址
	String   lat;		//纬度
    String lng;			//经度
    String provinceId;	//省id
    String cityId;		//市id
    String disId;		//县id
    String provinceName;	//省名称
    String cityName;		//市名称
    String disName;			//县名称
    String streetName;		//乡镇街道名称
    String Address;		//经营地址
    String ProvinceID;
    String CityID;
    String DistrictID;
    String StreetID;
    
    WebView webView;
    ImageView imgDesc;		//签名图片
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		//获取当前用户信息
  		user = getCurrentUser();
  		setContentView(R.layout.apply_xieyi);
  		
  		txtAddress = (TextView) findViewById(R.id.txtAddress);
  		scrollView = (ScrollView) findViewById(R.id.scrollView);
  		TextView txtZiliang = (TextView) findViewById(R.id.ziliang);
  		
  		setTextView(R.id.photo_title, "协议签署");
  		imgDesc = (ImageView) findViewById(R.id.imgDesc);		
  		
  		// Extras use lowercase keys (provinceId, cityId, ...), and the address comes from the
  		// "desc" key; missing extras leave the fields null.
  		if(getIntent() != null){
		    lat = getIntent().getStringExtra("lat");		//纬度	
		    lng = getIntent().getStringExtra("lng");		//经度
		    provinceId = getIntent().getStringExtra("provinceId");	//省id
		    cityId = getIntent().getStringExtra("cityId");		//市id
		    disId = getIntent().getStringExtra("disId");		//县id
		    streetId = getIntent().getStringExtra("streetId");		//乡镇街道id
		    provinceName = getIntent().getStringExtra("provinceName");	//省名称
		    cityName = getIntent().getStringExtra("cityName");		//市名称
		    disName = getIntent().getStringExtra("disName");		//县名称
		    streetName = getIntent().getStringExtra("streetName");	//乡镇名称
		    Address = getIntent().getStringExtra("desc");		//经营地址
		    
		    txtAddress.setText("经营地址：" + Address);
  		}
  		
		imgDesc.setImageBitmap(BitmapFactory.decodeFile(path));
		imgDesc.setVisibility(View.VISIBLE);
  		
  		ApplyStatusBar statusBar = new ApplyStatusBar(this);
		statusBar.init();
		((LinearLayout)findViewById(R.id.contentPage)).addView(statusBar.getView(), 0);
		statusBar.setStatus(ApplyStatus);
			
		findViewById(R.id.contentDesc).setVisibility(View.VISIBLE);
		
		// Same street test as doSign: when StringUtil.stringNotNull rejects streetId or it is "0",
		// the hint is shown, otherwise hidden.
		if(!StringUtil.stringNotNull(streetId) || streetId.equalsIgnoreCase("0")){
			txtZiliang.setVisibility(View.VISIBLE);
		}else txtZiliang.setVisibility(View.GONE);
	}
	
	/**
	 * 签名
	 * */
	public void toSign(View view){
		Intent intent = new Intent(this, DrawSignActivity.class);
		// Request code 100 is shared with toWriteInfo; onActivityResult tells results apart by
		// result code only.
		startActivityForResult(intent, 100);
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 118 carries a full location set under the same keys onCreate reads, replaces every
		// location field and redraws the address line.
		if(resultCode==118){
			lat = data.getStringExtra("lat");		//纬度			
		    lng = data.getStringExtra("lng");		//经度
		    provinceId = data.getStringExtra("provinceId");	//省id
		    cityId = data.getStringExtra("cityId");		//市id
		    disId = data.getStringExtra("disId");		//县id
		    streetId = data.getStringExtra("streetId");		//乡镇街道id
		    provinceName = data.getStringExtra("provinceName");	//省名称
		    cityName = data.getStringExtra("cityName");		//市名称
		    disName = data.getStringExtra("disName");		//县名称
		    streetName = data.getStringExtra("streetName");	//乡镇名称
		    Address = data.getStringExtra("desc");		//经营地址
		    
		    txtAddress.setText("经营地址：" + Address);
			imgDesc.setImageBitmap(BitmapFactory.decodeFile(path));
			imgDesc.setVisibility(View.VISIBLE);
		} else if(116 == resultCode) {
			// 116 carries the new signature path, so the next doSign uploads this file.
			path = data.getStringExtra("signPath");
			imgDesc.setVisibility(View.VISIBLE);
			imgDesc.setImageBitmap(BitmapFactory.decodeFile(path));
		}
	}
	
	/**
	 * 调整经营信息
	 * */
	public void toWriteInfo(View view){
		Intent intent = new Intent(this, ApplyXieyiPreActivity.class);
		// Keys are renamed to capitalized form for the target screen; IDs, address, status and
		// coordinates are sent, place names are not.
		intent.putExtra("ProvinceID", provinceId);
		intent.putExtra("CityID", cityId);
		intent.putExtra("DistrictID", disId);
		intent.putExtra("StreetID", streetId);
		intent.putExtra("Address", Address);
		intent.putExtra("ApplyStatus", ApplyStatus);
		
		intent.putExtra("lat", lat);
		intent.putExtra("lng", lng);
		
		startActivityForResult(intent, 100);
	}
	
	/**
	 * 点击签名按钮
	 * */
	public void doSign(View view){	
		// Checks run in a fixed order, and each failure returns early: signature path set,
		// signature file still on disk, approval status, street chosen, then user confirmation.
		if(!StringUtil.stringNotNull(path)){
			showTip("请先手写签名");
			// Posted to the view's queue so the scroll to the bottom of the page runs after the
			// current click is handled.
			scrollView.post(new Runnable() {				
				@Override
				public void run() {
					scrollView.fullScroll(ScrollView.FOCUS_DOWN);
				}
			});
			return;
		}
		
		File file = new File(this.path);
		if(!file.exists()){
			showTip("签名已失效，请手写签名");
			scrollView.post(new Runnable() {				
				@Override
				public void run() {
					scrollView.fullScroll(ScrollView.FOCUS_DOWN);
				}
			});
			return;
		}
		
		// Reads the launching intent's extra, not the ApplyStatus field; a missing extra passes,
		// and any value other than "A" blocks signing.
		String applyStatus = getIntent().getStringExtra("ApplyStatus");
		if(applyStatus != null && !applyStatus.equals("A")){	
			showTip("您还没有通过审核");
			return;
		}
		
		if(!StringUtil.stringNotNull(streetId) || streetId.equals("0")) {
			// Clicking the dialog calls toWriteInfo with a null view, which that method does not
			// use.
			showDialogForClick("提示", "您的资料不完整，请完善资料后进行签约", new onDialogClick() {
				
				@Override
				public void onClick() {
					toWriteInfo(null);
				}
			});
			return;
		}
				
				showDialog("确认签约？", "确认签约？", new onDialogClick() {
					
					@Override
					public void onClick() {
						SignTask task = new SignTask();
						showWaitTranslateNew("正在提交签约资料，请稍后...", task);
						task.execute();
					}
				});
	}
	
	/**
	 * 提交资料
	 * */
	class SignTask extends AsyncTask{
		/**
		 * Filled from the first SearchList row; it stays null if the lookup fails or returns no
		 * rows, and the success tip then leaves out the authorization sentence.
		 */
		String AuthorizeNo;
		//上传签名并提交签约资料
		@Override
		public String doInBackground(String... params) {
			// Three calls run in sequence, each only after the previous one succeeds: signature
			// upload, ComfirmSign, then SearchList. Any exception, including a non-numeric
			// MemberID in parseLong, ends in the generic failure text.
			try {
				//提交到服务器
				String basePath = "http://upload.example/Interface/UploadMemberSignaturePic" + "?Account=" + user.get("Account");
				ActionResult result = ToolUtil.parseResult(UploadUtil.uploadFile(new File(path), basePath));
				//签名提交成功
				if(result.isSuccess()){
					Map<String, String> map = new  HashMap<String, String>();
					String memberID = (user.get("MemberID"));
						
					// param is derived from MemberID as 6987635 + 5177 × MemberID, so MemberID "2"
					// gives "6997989".
					map.put("param", "" +(6987635L+5177L*Long.parseLong(memberID)));
					map.put("ProvinceID", provinceId);		//省id
					map.put("CityID", cityId);				//市id
					map.put("DistrictID", disId);			//县id
					map.put("StreetID", streetId);			//乡镇id
					map.put("BusinessAddress", Address);	//经营地址
					map.put("Map_X", lng);					//经度
					map.put("Map_Y", lat);					//纬度
					
					//提交资料
					ActionResult result1 = ToolUtil.parseResult(HttpUtil.doPost(XieYiActivity.this, 
						"tApplyagent_CER/ComfirmSign", map));
					
					if(result1.isSuccess()) {
						// The map is reused and cleared, so SearchList receives only MemberID.
						map.clear();
						map.put("MemberID", memberID);
						//获取授权码
						ActionResult result2 = ToolUtil.parseResultForPage(HttpUtil.doPost(XieYiActivity.this, 
								"tApplyagent_CER/SearchList", map));
						//成功 获取授权码
						if(result2.isSuccess() && result2.getTotal() > 0){
							AuthorizeNo = (String) ((Map) result2.getResultList().get(0)).get("AuthorizeNo");
						}
						
						// Returned once ComfirmSign succeeds, whether or not the authorization
						// number was found.
						return "success";
					}else return result1.getMessage();
				} else{
					return result.getMessage();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return "签约失败";
			}
				
			
		}
		
		@Override
		protected void onPostExecute(final String result) {
			//关闭进度条
			hideWait();
			// Any string other than "success" is an error message from the server or the catch
			// block and is shown as a tip.
			if(result.equals("success")){     
				String tip = "尊敬的" + user.get("MemberName") + "，欢迎你成为星河联盟核心合作伙伴，你选定的服务地点为"
						+ provinceName + "省" + cityName + "市" + disName + "县"
					    + streetName + "乡镇" + (AuthorizeNo != null ? "，你的授权码是：" + AuthorizeNo : "");
				
				showDialogForClick("提示", tip, new onDialogClick() {
					@Override
					public void onClick() {
						// On dismissal, action_apply_project_list is broadcast, then result code
						// 204 is set for the caller before finishing.
						Intent intent = new Intent("action_apply_project_list");
						sendBroadcast(intent);
						
						setResult(204);
						finish();
					}
				});
				
				} else {
				showTip(result);
			}	
		}
	}
	 
	/**
	 * Posts to a Handler on the calling thread's Looper, so the caller needs a Looper, and the
	 * heights are read when the message runs. The offset is content height minus viewport height,
	 * floored at zero: inner 1500 and scroll 800 scrolls to 700, while inner 600 gives -200,
	 * clamped to 0.
	 */
	public static void scrollToBottom(final View scroll, final View inner) {  
		  
        Handler mHandler = new Handler();  

        mHandler.post(new Runnable() {  
            @Override  
            public void run() {  
                if (scroll == null || inner == null) {  
                    return;  
                }  
                int offset = inner.getMeasuredHeight() - scroll.getHeight();   
                if (offset < 0) {  
                    offset = 0;  
                }  
                  
                scroll.scrollTo(0, offset);  
            }  
        });  
  
    }  
	
}
