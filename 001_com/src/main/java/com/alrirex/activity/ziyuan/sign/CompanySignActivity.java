/*
 * Runs the merchant signing form, prefilled from intent extras, and submits it along with four
 * document photos before a deadline. The category comes back from SelectTypeActivity. Each photo
 * comes from the camera or the gallery, is copied to local storage, and its path is stored in
 * params under the tapped view's tag. A background thread posts one message per clock every
 * second, and the handler redraws the remaining time, which is ModiDate plus 24 hours, disabling
 * submit once it runs out. apply validates everything, and after confirmation AuditTask uploads
 * the photos in order, adds the form fields to params, posts the map and finishes with RESULT_OK
 * on success.
 */
package com.alrirex.activity.ziyuan.sign;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.util.DataUtil;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.ImageTools;
import com.alrirex.util.PathUtil;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;
import com.alrirex.util.UploadUtil;
import com.alrirex.view.RegionDisSelectView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商家签约
 */
@SuppressLint("NewApi")
public class CompanySignActivity extends BaseActivity{
	
	/**
	 * Holds local photo paths keyed by image-view tag (fuwuxieyi, yingyezhizhao, shuiwudengji,
	 * jigoudaima), and AuditTask later adds the upload results and form fields to the same map, so
	 * everything in it is sent in the final post.
	 */
	Map<String,String> params=new HashMap<String, String>();
	
	
	RegionDisSelectView regionView;
	EditText txtTaxLicense,txtRegNumber,txtBusinessLicense,txtEnterpriseName,txtTel,txtBusinessAddress;
	
	String EnterClassID;
	String EnterClassName;
	/**
	 * Set only from SelectTypeActivity's result, so apply cannot pass until a child category has
	 * been picked in this screen, even when EnterClassID came prefilled from the intent.
	 */
	String ChildEnterClassID;
	String ChildEnterClassName;
	/**
	 * Remember which image view was tapped, because the picker result arrives later in
	 * onActivityResult and must be written back to that view and key.
	 */
	String selectImageType;
	ImageView selectImageView;
	
	Button btnSubmit;
	
	String status;
	String ProvinceID,CityID,DistrictID;
	/**
	 * The 'T' is replaced by a space so the value matches the "yyyy-MM-dd HH:mm:ss" pattern in
	 * countMills; if the extra is missing, the NullPointerException is swallowed and modiDate
	 * stays null.
	 */
	String modiDate;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.ziyuan_sign_company_sign);
		
		status=getIntent().getStringExtra("RecStatus2");
		ProvinceID=getIntent().getStringExtra("ProvinceID");
		CityID=getIntent().getStringExtra("CityID");
		DistrictID=getIntent().getStringExtra("DistrictID");
		EnterClassID=getIntent().getStringExtra("EnterClassID");
		EnterClassName=getIntent().getStringExtra("EnterClassName");
		try {
			modiDate=getIntent().getStringExtra("ModiDate").replaceAll("T", " ");
		} catch (Exception e) {
		}
		
		regionView=(RegionDisSelectView)findViewById(R.id.regionView2);
		regionView.init(this, ProvinceID, CityID, DistrictID);
		
		txtTaxLicense=(EditText)findViewById(R.id.txtTaxLicense);
		txtRegNumber=(EditText)findViewById(R.id.txtRegNumber);
		txtBusinessLicense=(EditText)findViewById(R.id.txtBusinessLicense);
		txtEnterpriseName=(EditText)findViewById(R.id.txtEnterpriseName);
		txtTel=(EditText)findViewById(R.id.txtTel);
		txtBusinessAddress=(EditText)findViewById(R.id.txtBusinessAddress);
		
		setTextView(R.id.txtEnterpriseName,getIntent().getStringExtra("EnterpriseName"));
		setTextView(R.id.txtEnterClassName, EnterClassName);
		setTextView(R.id.txtTel, getIntent().getStringExtra("Tel"));
		setTextView(R.id.txtBusinessAddress, getIntent().getStringExtra("BusinessAddress"));
		
		btnSubmit=(Button)findViewById(R.id.btnSubmit);
		
		try {
			// The clock's tag carries the start time that handleMessage reads on every tick; with
			// a null tag, toString throws inside the handler's catch and the text never updates.
			findViewById(R.id.txtClock).setTag(modiDate);
		} catch (Exception e) {
		}
		//时间倒计时控件
		clocks.add((TextView)findViewById(R.id.txtClock));
		
		// The ticker only sends messages; the handler was created on the main thread, so the view
		// updates run there, and the loop ends once the activity is finishing.
		new Thread(){
			@Override
			public void run() {
				while(!isFinishing()){
					try {
						Thread.sleep(1000);
						for (int i = 0; i < clocks.size(); i++) {
							handler.sendEmptyMessage(i);
						}
					} catch (Exception e) {
					}
				}
			}
		}.start();
	}
	
	/**
	 * The result is recognised by SelectTypeActivity.RESULT_CODE_SELECT_SUCCESS in
	 * onActivityResult, not by this request code.
	 */
	public void selectType(View view) {
		startActivityForResult(new Intent(this, SelectTypeActivity.class), 100);
	}
	
	public void selectImage(View v){
		// The tag becomes the params key, so image views must be tagged with one of the four keys
		// apply checks.
		selectImageType=v.getTag().toString();
		selectImageView=(ImageView)v;
		showPicturePicker(this);
	}
	
	int REQUEST_CODE_select_image=116;
	int REQUEST_CODE_take_photo=117;
	/**
	 * 选择照片
	 */
	public void showPicturePicker(Context context){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("图片来源");
        builder.setNegativeButton("取消", null);
        builder.setItems(new String[] { "拍照", "相册" }, new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                case 0:
                	Intent it=new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                	// The target path is saved through DataUtil because onActivityResult reads it
                	// back from there instead of from the returned intent.
                	String temp=Environment.getExternalStorageDirectory()+File.separator+System.currentTimeMillis()+".jpg";
                	DataUtil.putString(CompanySignActivity.this,"tempName",temp);
                	it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(temp)));
                	startActivityForResult(it, REQUEST_CODE_take_photo);
                    break;
                case 1:
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, REQUEST_CODE_select_image);
                    break;
                }
                
            }
        });
        builder.create().show();
    }
	
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		// The category result is matched by result code before RESULT_OK is considered; for a
		// ClassName like "a|b", only "b" is shown, followed by the child name.
		if (resultCode == SelectTypeActivity.RESULT_CODE_SELECT_SUCCESS) {
			EnterClassID=data.getStringExtra("EnterClassID");
			ChildEnterClassID=data.getStringExtra("ChildEnterClassID");
			EnterClassName=data.getStringExtra("EnterClassName");
			ChildEnterClassName=data.getStringExtra("ChildEnterClassName");
			setTextView(R.id.txtEnterClassName, EnterClassName.split("\\|")[1]+"   "+ChildEnterClassName);
		}else if (resultCode == Activity.RESULT_OK) {  
			Uri photoUri = null;
			if(requestCode==REQUEST_CODE_take_photo){
            	String tempName=DataUtil.getString(this,"tempName");
            	photoUri = Uri.fromFile(new File(tempName));
			}else if (requestCode == REQUEST_CODE_select_image) {  
                //选择图片的原始资源地址  
                photoUri = data.getData();          
            }
            try {
            	//通过URI获取原始图片  
            	Bitmap photo = ToolUtil.getBitmapFromUri(this, photoUri,1000);
            	selectImageView.setImageBitmap(photo);
            	String tempName=System.currentTimeMillis()+".jpg";
            	String filePath=PathUtil.getCompanySignPath()+tempName;
            	ImageTools.savePhotoToSDCard(photo, PathUtil.getCompanySignPath(), tempName);
            	params.put(selectImageType, filePath);
            }catch (Exception e) {
            	showTip("加载图片错误");
            }
        }  
    }
	
	/**
	 * Adds 24 hours to the start time and subtracts the current time, then splits the gap into
	 * day, hour, minute and second, showing only the last three; for example, 3,723,000 ms gives
	 * day 0, hour 1, min 2, sec 3, shown as "1小时2分3秒", and a parse failure returns "0".
	 */
	private String countMills(String comeDate,String currentDate){
		String result="0";
		
		long day = 0;  
		long hour = 0;  
		long min = 0;  
		long sec = 0;  
		try { 	
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
			Date date = simpleDateFormat.parse(comeDate);
			date.setHours(date.getHours()+24);
			Date now = simpleDateFormat.parse(currentDate);  
			long l =date.getTime()-now.getTime();  
			day = l / (24 * 60 * 60 * 1000);  
			hour = (l / (60 * 60 * 1000)-day*24);  	
			min =((l / (60 * 1000))-day*24*60-hour*60);  
			sec =(l/1000-day*24*60*60-hour*60*60-min*60);  
			result=hour+"小时"+min+"分"+sec+"秒";	
			
			// Once the deadline has passed, all parts are zero or negative, so the submit button
			// is relabelled, made unclickable and greyed; it is called from the handler, so
			// changing views here happens on the main thread.
			if(hour<=0&&min<=0&&sec<=0){
	        	timeisupFlag=true;
	        	btnSubmit.setText("签约时间已过");
	        	btnSubmit.setClickable(false);
	        	btnSubmit.setBackground(getResources().getDrawable(R.drawable.btn_gray));
	        	result="0小时0分0秒";
	        }
		} catch (Exception e) {
			result="0";
			
		}
		return result;
	}
	
	boolean timeisupFlag=false;
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			try {
				// msg.what is the clock index sent by the ticker thread.
				TextView textView=clocks.get(msg.what);
				String comeDate=textView.getTag().toString();
				textView.setText("剩余签约时间："+countMills(comeDate, ToolUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss")));
			} catch (Exception e) {
			}
			
		}
	};
	
	List<TextView> clocks = new ArrayList<TextView>();
	
	/**
	 * Checks run in this order and stop at the first failure with a tip, so nothing is submitted
	 * unless every field, the region and all four photo paths are present.
	 */
	public void apply(View view) {
		if(!StringUtil.stringNotNull(txtEnterpriseName.getText().toString())){
			showTip("企业名称不能为空");
			return ;
		}
		if (StringUtil.stringNotNull(EnterClassID) && StringUtil.stringNotNull(ChildEnterClassID)) {
		}else {
			showTip("请选择行业分类");
			return ;
		}
		if (StringUtil.stringNotNull(txtTel.getText().toString())) {
		}else {
			showTip("请输入办公电话");
			return ;
		}
		if (StringUtil.stringNotNull(txtBusinessLicense.getText().toString())) {
		}else {
			showTip("请输入营业执照编号");
			return ;
		}
		if (StringUtil.stringNotNull(txtTaxLicense.getText().toString())) {
		}else {
			showTip("请输入税务登记号");
			return ;
		}
		if (StringUtil.stringNotNull(txtRegNumber.getText().toString())) {
		}else {
			showTip("请输入机构代码");
			return ;
		}
		if (StringUtil.stringNotNull(txtRegNumber.getText().toString())) {
		}else {
			showTip("请输入机构代码");
			return ;
		}
		if (StringUtil.stringNotNull(regionView.selectProvinceId)&&
				StringUtil.stringNotNull(regionView.selectCityId)&&
				StringUtil.stringNotNull(regionView.selectDistrictId)) {
		}else {
			showTip("请选择所在区域");
			return ;
		}
		if (StringUtil.stringNotNull(txtBusinessAddress.getText().toString())) {
		}else {
			showTip("请输入企业详细地址");
			return ;
		}
		if (StringUtil.stringNotNull(params.get("fuwuxieyi"))) {
		}else {
			showTip("请选择服务协议照片");
			return ;
		}
		if (StringUtil.stringNotNull(params.get("yingyezhizhao"))) {
		}else {
			showTip("请选择营业执照照片");
			return ;
		}
		if (StringUtil.stringNotNull(params.get("shuiwudengji"))) {
		}else {
			showTip("请选择税务登记照片");
			return ;
		}
		if (StringUtil.stringNotNull(params.get("jigoudaima"))) {
		}else {
			showTip("请选择机构代码照片");
			return ;
		}
		
		// The task is created and started only after the user confirms, and the wait dialog is
		// given the task.
		showDialog("确定要签约吗？", "确定要签约吗？",new onDialogClick(){
			@Override
			public void onClick() {
				AuditTask task=new AuditTask();
				showWaitTranslateNew("正在提交资料，请稍后...",task);
				task.execute();
			}
		});
	}
	
	/**
	 * Uploads the four photos one after another in a fixed order; the first failed upload returns
	 * its message, so later photos are not sent, and each success stores the returned message
	 * under the server field name.
	 */
	class AuditTask extends AsyncTask{
		@Override
		public String doInBackground(String... arg0) {
			try {
				ActionResult upload=ToolUtil.parseResult(UploadUtil.uploadFile(new File(params.get("fuwuxieyi")),"http://shop.example/Interface/UploadSigningEnterprisePic?picType=AgreementPic"));
				if (upload.isSuccess()) {
					params.put("AgreementPic", upload.getMessage());
				}else {
					return "上传服务协议失败";
				}
				upload=ToolUtil.parseResult(UploadUtil.uploadFile(new File(params.get("yingyezhizhao")),"http://shop.example/Interface/UploadSigningEnterprisePic?picType=BusinessLicensePic"));
				if (upload.isSuccess()) {
					params.put("BusinessLicensePic", upload.getMessage());
				}else {
					return "上传营业执照失败";
				}
				upload=ToolUtil.parseResult(UploadUtil.uploadFile(new File(params.get("shuiwudengji")),"http://shop.example/Interface/UploadSigningEnterprisePic?picType=TaxLicensePic"));
				if (upload.isSuccess()) {
					params.put("TaxLicensePic", upload.getMessage());
				}else {
					return "上传税务登记证失败";
				}
				upload=ToolUtil.parseResult(UploadUtil.uploadFile(new File(params.get("jigoudaima")),"http://shop.example/Interface/UploadSigningEnterprisePic?picType=RegNumberPic"));
				if (upload.isSuccess()) {
					params.put("RegNumberPic", upload.getMessage());
				}else {
					return "上传组织结构证书失败";
				}
				
				// Phone is taken from the launching intent, not from the form.
				params.put("Phone", getIntent().getStringExtra("Phone"));
				params.put("TaxLicense", txtTaxLicense.getText().toString());
				params.put("RegNumber", txtRegNumber.getText().toString());
				params.put("BusinessLicense", txtBusinessLicense.getText().toString());
				params.put("EnterClassID", EnterClassID);
				params.put("ChildEnterClassID", ChildEnterClassID);
				params.put("EnterpriseName", txtEnterpriseName.getText().toString());
				params.put("Tel", txtTel.getText().toString());
				params.put("ProvinceID", regionView.selectProvinceId);
				params.put("CityID", regionView.selectCityId);
				params.put("DistrictID", regionView.selectDistrictId);
				params.put("BusinessAddress", txtBusinessAddress.getText().toString());
				
				ActionResult result=ToolUtil.parseResult(HttpUtil.doPost(CompanySignActivity.this,"My_Office/Audit", params));
				if (result.isSuccess()) {
					try {
						// Local copies are deleted only after a successful post, and delete errors
						// are ignored; on failure they stay, so a retry reuses the same paths.
						ImageTools.deletePhotoAtPath(params.get("fuwuxieyi"));
						ImageTools.deletePhotoAtPath(params.get("yingyezhizhao"));
						ImageTools.deletePhotoAtPath(params.get("shuiwudengji"));
						ImageTools.deletePhotoAtPath(params.get("jigoudaima"));
					} catch (Exception e) {
					}
					return "success";
				}else {
					return result.getMessage();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return "error";
			}
		}
		@Override
		protected void onPostExecute(String result) {
			hideWait();
			// "success" and "error" are sentinels from doInBackground; any other string is an
			// upload or server message and is shown as is.
			if(result.equals("success")){
				showTip("签约成功，请等待审核");
				setResult(Activity.RESULT_OK);
				finish();
			}else if(result.equals("error"))
				showTip("申请失败");
			else
				showTip(result);
		};
	}
}
