/*
 * Lets the member enter their real name, ID number and ID address plus front and back ID card
 * photos, then submits them for verification. onCreate fills the fields from the cached current
 * user, and RefreshTask later fetches the user from the server and fills them again.
 * selectFront/selectBack record the target image and open showPicturePicker. Images return through
 * onActivityResult; a front image is also sent to getInfo, which fills the fields from the
 * recognition reply. submit validates the input and runs RenZhengTask, which uploads any new
 * photos, posts the member info and refreshes the cached user.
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
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.common.HttpConnect.VolleyInterface;
import com.alrirex.activity.common.HttpConnect.VolleyRequest;
import com.alrirex.activity.util.CropImageActivity;
import com.alrirex.activity.util.UseCameraActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.ImageTools;
import com.alrirex.util.LoginManager;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;
import com.alrirex.util.UploadUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint({ "NewApi", "ResourceAsColor" })
public class UserRenZhengActivity2 extends BaseActivity {

	// These request codes equal the item indexes of the picker dialog ("拍照" is 0, "相册" is 1), so
	// the clicked index can be passed straight to startActivityForResult.
	private final static int REQUEST_TAKE_PICTURE = 0;
	private final static int REQUEST_CHOOSE_PICTURE = 1;

	// Text taken from the "status" intent extra; showUserImage shows it and makes both photos
	// unclickable when it equals "已认证".
	String status="";
	private ImageView imgFront, imgBack;
	// Null until an image arrives with result code 115; while null, RenZhengTask reuses the
	// picture name stored on the cached user instead of uploading.
	private File fileFront, fileBack;
	EditText txtIdent,txtIdentAddress,txtName;
    Uri selectedUri = null;
    String selectPath = null;
    Map<String, String> user;
    // Set true by the text watchers below on any change to the matching field.
    boolean isChangeIdent=false,isChangeAddress=false;
    private Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.public_picture_crop2);
        context=UserRenZhengActivity2.this;
        txtIdent=(EditText) findViewById(R.id.txtIdent);
        txtIdentAddress=(EditText)findViewById(R.id.txtIdentAddress);
        txtName=(EditText) findViewById(R.id.txtName);
        
        // A "renzhengIndex" extra of "1" opens the screen read-only: the submit button is hidden
        // and all three fields lose focusability.
        if("1".equals(getIntent().getStringExtra("renzhengIndex"))){
        	setTextView(R.id.textShenfen, "身份信息");
        	findViewById(R.id.btnSubmit).setVisibility(View.GONE);
        	txtName.setFocusable(false);
        	txtIdent.setFocusable(false);
        	txtIdentAddress.setFocusable(false);
        }
        // The fields are filled from the cache right away below, and again from server data when
        // this task finishes.
        RefreshTask refreshTask=new RefreshTask();
        refreshTask.execute();
        // showUserImage calls status.equals, so the starting intent must carry a "status" extra.
        status = getIntent().getStringExtra("status");
        imgFront = (ImageView) findViewById(R.id.imgFront);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        user=getCurrentUser();
        // Each field is only overwritten when the cached value passes StringUtil.stringNotNull, so
        // a missing value leaves the field as it is.
        if(StringUtil.stringNotNull(user.get("MemberName"))){
        	txtName.setText(user.get("MemberName"));
        }
        if(StringUtil.stringNotNull(user.get("IdentAddress"))){
        	txtIdentAddress.setText(user.get("IdentAddress"));
        }
        if(StringUtil.stringNotNull(user.get("Ident"))){
        	txtIdent.setText(user.get("Ident"));
        }
        showUserImage();

        // The watchers are added after the initial setText calls, so filling from the cache does
        // not set the change flags.
        txtIdent.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
				isChangeIdent=true; 
			}
			
			@Override
			public void beforeTextChanged(CharSequence text, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
				
			}
		});
        txtIdentAddress.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
				isChangeAddress=true; 
			}
			
			@Override
			public void beforeTextChanged(CharSequence text, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
				
			}
		});
    }
    // Each picture is loaded by appending the stored file name from the cached user to the upload
    // folder base. A non-empty "Remark" extra is shown in red as the rejection reason.
    private void showUserImage(){
    	Map<String, String> user=getCurrentUser();
    	Glide.with(context).load("http://shop.example/Uploads/UserIdent/"+user.get("IdentPic")).into(imgFront);
    	Glide.with(context).load("http://shop.example/Uploads/UserIdent/"+user.get("IdentBackPic")).into(imgBack);
    	setTextView(R.id.txtTip, status);
    	if(status.equals("已认证")){
    		imgFront.setClickable(false);
    		imgBack.setClickable(false);
    	}else{
    		imgFront.setClickable(true);
    		imgBack.setClickable(true);
    	}
    	String mark=getIntent().getStringExtra("Remark");
    	if(StringUtil.stringNotNull(mark)){
    		setTextView(R.id.txtRenzhengTip, "原因："+mark);
    		setTextColor(R.id.txtRenzhengTip, R.color.red);
    	}
    }
    // The three text fields are checked in order, and only the first empty one is reported.
    public void submit(View view){
    	Map<String, String> user=getCurrentUser();
		if(!StringUtil.stringNotNull(txtName.getText().toString())){
    		showTip("真实姓名不能为空");
    		return;
    	}
		if(!StringUtil.stringNotNull(txtIdent.getText().toString())){
    		showTip("身份证号码不能为空");
    		return;
    	}
		if(!StringUtil.stringNotNull(txtIdentAddress.getText().toString())){
    		showTip("身份证地址不能为空");
    		return;
    	}
		Log.d("TAG---", user.get("IdentPic"));
    	// A side passes if a picked local file exists or the cached user already has a non-empty
    	// stored name; for example, a null fileFront with IdentPic "" stops here. Both keys must
    	// be present in the user map, because equalsIgnoreCase is called on them.
    	if((fileFront == null || !fileFront.exists())&&user.get("IdentPic").equalsIgnoreCase("")) {
            showTip("请选择身份证正面照片");
            return;
        }else if((fileBack == null || !fileBack.exists())&&user.get("IdentBackPic").equalsIgnoreCase("")){
    		showTip("请选择身份证反面照片");
            return;
    	}
        RenZhengTask task = new RenZhengTask();
        // The wait dialog is shown before execute and is closed by hideWait in
        // RenZhengTask.onPostExecute.
        showWaitTranslate("正在上传照片...", task);
        task.execute();
    }
    
    // Clearing the path and uri and setting selectImage tell onActivityResult which side the next
    // picked image belongs to.
    public void selectFront(View view) {
    	selectPath = null;
        selectedUri = null;
        selectImage=imgFront;
    	showPicturePicker(this);
    }
    public void selectBack(View view) {
    	selectImage=imgBack;
    	selectPath = null;
        selectedUri = null;
    	showPicturePicker(this);
    	
    }
    
    // selectImage is left unchanged, so a picked image goes to whichever side was chosen last.
    public void selectInHand(View view) {
    	selectPath = null;
        selectedUri = null;
    	showPicturePicker(this);
    	
    }

    // The ImageView that receives the next picked image; onActivityResult compares it with
    // imgFront/imgBack to decide which file field to set.
    ImageView selectImage;
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	System.out.println("\u6570\u636e\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a"+data);
    	// Result code 115 is checked first, whatever the request code, and carries the path of a
    	// finished image in the "path" extra.
    	if(resultCode == 115) {
    		selectPath = data.getStringExtra("path");
    		selectedUri = Uri.fromFile(new File(selectPath));
    		Log.d("TAG----font----", selectPath);
    		// Only the front image triggers getInfo, so recognition can overwrite the name, number
    		// and address the user typed.
    		if(this.selectImage.equals(imgFront)){
    			fileFront = new File(selectPath);
    			getInfo(fileFront);
    		}else if(this.selectImage.equals(imgBack)){
    			fileBack = new File(selectPath);
    		}

            // The file is decoded at full size and shown directly in the chosen view.
            Bitmap bmp = BitmapFactory.decodeFile(selectPath);
            selectImage.setImageBitmap(bmp);
		}else if(Activity.RESULT_OK == resultCode) {
	    	// The camera screen returns a file path in "image_path"; the gallery returns a content
	    	// uri in the intent data.
	    	switch (requestCode) {
	    	case REQUEST_TAKE_PICTURE:
	        	selectPath = data.getStringExtra("image_path");
	        	selectedUri = Uri.fromFile(new File(selectPath));
	    		break;
	    	case REQUEST_CHOOSE_PICTURE:
	    		getContentResolver();
	            selectedUri = data.getData();    
	    		break;
	    	}
	    	
	    	// Without a chosen side there is nowhere to apply the image, so the crop step is
	    	// skipped.
	    	if(selectImage == null) {
	    		showTip("选择照片失败");
	    		return;
	    	}
	    	
	    	// The selected uri is handed to CropImageActivity under request code 100.
	    	Intent intent = new Intent(UserRenZhengActivity2.this, CropImageActivity.class);
	    	intent.putExtra("uri", selectedUri);
	    	startActivityForResult(intent, 100);
	    }
    }
    // From API 12 getByteCount is used; otherwise the size is row bytes times height, e.g. 400 row
    // bytes × 50 rows = 20000 bytes for a 100×50 ARGB_8888 bitmap.
    public long getBitmapsize(Bitmap bitmap){
    	if (Build.VERSION.SDK_INT >= 12) {
    		return bitmap.getByteCount();
    		}
    		// Pre HC-MR1
    		return bitmap.getRowBytes() * bitmap.getHeight();
    }
    // Returns null when MediaStore cannot load the uri for any reason; the exception is only
    // printed.
    private Bitmap decodeUriAsBitmap(Uri uri){
        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }
    
    public void showPicturePicker(Context context) {
    	// The dialog is not shown at all when ImageTools reports no SD card.
    	if(!ImageTools.checkSDCardAvailable()) {
    		showTip("未检测到SD卡");
    		return;
    	}
    	
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("图片来源");
        builder.setNegativeButton("取消", null);
        builder.setItems(new String[] { "拍照", "相册" },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    	switch(which) {
                    	case REQUEST_TAKE_PICTURE:
                    		Intent intent = new Intent(UserRenZhengActivity2.this, UseCameraActivity.class);
                    		startActivityForResult(intent, REQUEST_TAKE_PICTURE);
                    		
                    		break;
                    	case REQUEST_CHOOSE_PICTURE:
                    		Intent intent_ = new Intent(Intent.ACTION_GET_CONTENT);
                            intent_.setDataAndType( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");  
                			startActivityForResult(intent_, which);
                    		break; 
                    	}
                    }
                });
        builder.create().show();
    }
    
    // Copies the file in 1444-byte chunks, printing the running byte total after each chunk. A
    // missing source file copies nothing, and any exception is printed and swallowed.
    public void copyFile(String oldPath, String newPath) {   
    	try {   
    		int bytesum = 0;   
    		int byteread = 0;   
    		File oldfile = new File(oldPath);   
    		if (oldfile.exists()) { //文件存在时   
    			InputStream inStream = new FileInputStream(oldPath); //读入原文件   
    			FileOutputStream fs = null;
    			try {
    				fs = new FileOutputStream(newPath);   
    				byte[] buffer = new byte[1444];   
    				while ( (byteread = inStream.read(buffer)) != -1) {   
    					bytesum += byteread; //字节数 文件大小   
    					System.out.println(bytesum);   
    					fs.write(buffer, 0, byteread);   
    				}   
    			} finally {
    				try {
    					inStream.close();
    				} finally {
    					if (fs != null) {
    						fs.close();
    					}
    				}
    			}
    		}   
    	}   
    	catch (Exception e) {   
    		System.out.println("复制单个文件操作出错");   
    		e.printStackTrace();   

    	}   

    }   
    // Posts an empty body to "index/GetCurrentUser" and writes the reply message into
    // LoginManager's user info; failures are printed and ignored, and the result is always null.
    class RefreshTask extends AsyncTask {

        @Override
        public String doInBackground(String[] params) {
            try {
            	HashMap<String, String> parames = new HashMap<String, String>();
            	ActionResult actionResult = ToolUtil.parseResult(HttpUtil.doPost(UserRenZhengActivity2.this, "index/GetCurrentUser", parames));
            	LoginManager manager = new LoginManager(UserRenZhengActivity2.this);
            	manager.writeUserInfo(actionResult.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
        	// The user map is re-read and the three fields are refilled, then
        	// "main.refresh.success" is broadcast even if the fetch failed.
        	user=getCurrentUser();
        	if(StringUtil.stringNotNull(user.get("MemberName"))){
        		txtName.setText(user.get("MemberName"));
        	}
        	if(StringUtil.stringNotNull(user.get("IdentAddress"))){
        		txtIdentAddress.setText(user.get("IdentAddress"));
        	}
        	if(StringUtil.stringNotNull(user.get("Ident"))){
        		txtIdent.setText(user.get("Ident"));
        	}
        	Intent intent = new Intent("main.refresh.success");
        	UserRenZhengActivity2.this.sendBroadcast(intent);
        }
    }
    // Runs the submission off the UI thread and returns a string that onPostExecute turns into the
    // user-facing outcome.
    class RenZhengTask extends android.os.AsyncTask<String, Integer, String> {
    	
        @Override
        protected String doInBackground(String... params) {
            try {
            	Map<String, String> parames = new HashMap<String, String>();
                ActionResult actionResult = null;
                // A newly picked file is uploaded and the server's message becomes the stored
                // name; otherwise uploaded wraps the existing name as a success.
                ActionResult actionResultFront = fileFront != null ? ToolUtil.parseResult(UploadUtil.uploadFile(fileFront, "http://shop.example/Interface/UploadIdentPic")) : uploaded(user.get("IdentPic"));
                if(actionResultFront.isSuccess()){
                	parames.put("IdentPic", actionResultFront.getMessage());
                }
                else{
                	// Failure texts returned here are shown as they are by onPostExecute's final
                	// branch.
                	return "身份证正面上传失败";
                }
                ActionResult actionResultBack = fileBack != null ? ToolUtil.parseResult(UploadUtil.uploadFile(fileBack, "http://shop.example/Interface/UploadIdentPic")) : uploaded(user.get("IdentBackPic"));
                if(actionResultBack.isSuccess()){
                	parames.put("IdentBackPic", actionResultBack.getMessage());
                	Log.d("LXX--",actionResultFront.getMessage());
                }
                else{
                	return "身份证反面上传失败";
                }
                // The in-hand picture is always sent as an empty string.
                parames.put("IdentHandPic", "");
                parames.put("Ident", txtIdent.getText().toString());
                parames.put("IdentAddress", txtIdentAddress.getText().toString());
                parames.put("RealName", txtName.getText().toString());
                
                actionResult = ToolUtil.parseResult(HttpUtil.doPost(UserRenZhengActivity2.this, "My_Security/UpdateMemberInfo", parames));
        		if(actionResult.isSuccess()){
        			// After a successful update the same parames map is posted to fetch the
        			// current user, and the cached user info is replaced with the reply.
        			actionResult = ToolUtil.parseResult(HttpUtil.doPost(UserRenZhengActivity2.this, "index/GetCurrentUser", parames));
                	LoginManager manager = new LoginManager(UserRenZhengActivity2.this);
                	String userString = actionResult.getMessage();
                	manager.writeUserInfo(userString);
        		}
                else{
                	// A rejected update returns the server's message so the user sees the reason.
                	return actionResult.getMessage();
                }
      
        		return "success";
            } catch (Exception e) {
                e.printStackTrace();
            }

            // "error" is reached only when an exception was thrown above.
            return "error";
        }
        
        @Override
        protected void onPostExecute(String result) {
        	Log.d("TAG-----", result);
        	hideWait();
            // On "success" the refresh broadcasts are sent and the screen closes. "error" shows a
            // generic failure, and any other string is shown verbatim.
            if(result.equals("success")) {
            	showTip("提交成功，等待审核！");
                Intent intentRenZheng = new Intent("action_refresh_head_view");
                UserRenZhengActivity2.this.sendBroadcast(intentRenZheng);
                Intent intentMainMine = new Intent("action_refresh_mine");
                UserRenZhengActivity2.this.sendBroadcast(intentMainMine);
        		UserRenZhengActivity2.this.finish();
            } else if(result.equals("error")) {
            	showTip("对不起，认证失败！");
            } else {
            	showTip(result);
            }
            
        }
    }
    // 未重新拍照时沿用已上传的照片
    private ActionResult uploaded(String pic){
    	// The caller checks isSuccess and reads getMessage the same way for this result as for a
    	// real upload response.
    	ActionResult result = new ActionResult();
    	result.setSuccess(true);
    	result.setMessage(pic);
    	return result;
    }
    // The file is Base64-encoded into a "pic" field and POSTed with appkey and typeid as query
    // parameters. A status of 0 fills the name, number and address views from result; any other
    // status shows msg. Errors are ignored.
    private void getInfo(File file){
    	 Map<String, String> houseInfo = new HashMap<String, String>();
    	 houseInfo.put("pic", getBase64(file));
    	 VolleyRequest.requestPost(this, URL+"?appkey="+APPKEY+"&typeid="+typeid, "",houseInfo,
    	 new VolleyInterface(this, VolleyInterface.mListener, VolleyInterface.mErrorListener) {
    	 @Override
    	 public void onSuccess(String result) {
    	 try {
    		 JSONObject jsonObject=new JSONObject(result);
    		 if(jsonObject.getInt("status")!=0){
    			 showTip(jsonObject.getString("msg"));
    		 }else{
    			 JSONObject rs=(JSONObject) jsonObject.opt("result");
    			 setTextView(R.id.txtName,rs.get("name").toString());
    			 setTextView(R.id.txtIdent, rs.get("number").toString());
    			 setTextView(R.id.txtIdentAddress, rs.get("address").toString());
    		 }
    	 } catch (Exception e) {
    	 e.printStackTrace();
    	 }
    	 }
    	 @Override
    	 public void onError(VolleyError error) {
    	 }
    	 });

    	 }
    	 // Sent as the appkey query parameter by getInfo.
    	 public static final String APPKEY="YOUR_JISUAPI_APPKEY";//身份认证APPKEY
    	 public static final String URL = "http://api.jisuapi.com/idcardrecognition/recognize";//身份证识别url
    	 // Sent as the typeid query parameter by getInfo.
    	 public static final int typeid=2;//身份证类型
    	 //将图片转化成Base64编码的
    	 public static String getBase64(File file) {
    	 // 将图片文件转化为字节数组字符串，并对其进行Base64编码处理
    	 byte[] data = null;
    	 // 读取图片字节数组
    	 try {
    	 // The buffer is sized from available() and filled by a single read call before the stream
    	 // is closed.
    	 InputStream in = new FileInputStream(file);
    	 data = new byte[in.available()];
    	 in.read(data);
    	 in.close(); //关闭流
    	 } catch (IOException e) {
    	 e.printStackTrace();
    	 }
    	 // 返回Base64编码过的字节数组字符串
    	 return Base64.encodeToString(data, Base64.DEFAULT);
    	 }
    }
