/*
 * Second step of adding a family number without SMS verification. It captures front and back ID
 * photos through CameraActivity, uploads each one, then posts the relation together with the
 * fields FamilyAddActivity put in the launching Intent. Captured file paths come back in
 * onActivityResult and are kept in fileFront and fileBack, which submit checks before it starts
 * RenZhengTask. On success it returns result code 66, which makes FamilyAddActivity close too.
 */
package com.alrirex.activity.ziyuan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.PathUtil;
import com.alrirex.util.ToolUtil;
import com.alrirex.util.UploadUtil;
import com.gamerole.orcameralib.CameraActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 添加亲情号的身份认证
 */
public class FamilyshimingActivity extends BaseActivity {
    private ImageView zheng;
    private ImageView fan;
    /**
     * Set only when a capture returns; submit requires both files to exist on disk.
     */
    private File fileFront,fileBack;


    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_id);
        zheng= (ImageView) findViewById(R.id.mIvshimin_zheng);
        fan= (ImageView) findViewById(R.id.mIvshimin_fan);
    }

    /**
     * 身份证正面照
     * @param view
     */
    public void tozheng(View view){
        // The millisecond timestamp keeps repeated captures from overwriting each other, giving a
        // name such as 12345_front.jpg under the ID card path.
        String imageFilePath = PathUtil.getIDCardPath() + System.currentTimeMillis() + "_front.jpg";
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("outputFilePath", imageFilePath);
        intent.putExtra("contentType", "IDCardFront");
        // Request code 12 marks the front photo in onActivityResult.
        startActivityForResult(intent, 12);
    }

    /**
     * 身份证反面照
     * @param view
     */
    public void tofan(View view){
        String imageFilePath = PathUtil.getIDCardPath() + System.currentTimeMillis() + "_front.jpg";
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("outputFilePath", imageFilePath);
        intent.putExtra("contentType", "IDCardBack");
        // Request code 13 marks the back photo in onActivityResult.
        startActivityForResult(intent, 13);
    }

    public void toBack(View view){
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 123 from the camera is handled; any other result, such as a cancel,
        // leaves the stored file and preview unchanged.
        if (resultCode == 123) {
            if (requestCode == 12) {
                String outputFilePath = data.getStringExtra("outputFilePath");
                fileFront = new File(outputFilePath);
                // Decodes the full file straight into the preview.
                Bitmap bitmap = BitmapFactory.decodeFile(outputFilePath);
                zheng.setImageBitmap(bitmap);
            }
            if (requestCode == 13) {
                String outputFilePath = data.getStringExtra("outputFilePath");
                fileBack = new File(outputFilePath);
                Bitmap bitmap = BitmapFactory.decodeFile(outputFilePath);
                fan.setImageBitmap(bitmap);
            }
        }
    }
    /**
     * 提交
     * @param view
     */
    public void submit(View view){
        // A null file means no capture has returned yet, and exists() also rejects a file removed
        // since the capture.
        if(fileFront == null || !fileFront.exists()){
            showTip("请选择身份证正面照片");
            return ;
        }
        if(fileBack == null || !fileBack.exists()){
            showTip("请选择身份证反面照片");
            return ;
        }
        RenZhengTask renZhengTask = new RenZhengTask();
        showWaitTranslate("正在上传照片...", renZhengTask);
        renZhengTask.execute();
    }
    /**
     * 实名制认证
     */
    class RenZhengTask extends AsyncTask<String, Integer, String>{
        @Override
        protected String doInBackground(String... params) {
            try{
                Map map = new HashMap<>();
                String json = UploadUtil.uploadFile(fileFront, "https://mall.example/Interface/UploadIdentPic");
                ActionResult result1 = ToolUtil.parseResult(json);
                if(result1.isSuccess()){
                    // The message of a successful upload is forwarded as the IdentPic value.
                    map.put("IdentPic", result1.getMessage());
                }else{
                    return "身份证正面上传失败";
                }
                json = UploadUtil.uploadFile(fileBack, "https://mall.example/Interface/UploadIdentPic");
                result1 = ToolUtil.parseResult(json);
                if(result1.isSuccess()){
                    map.put("IdentBackPic",result1.getMessage());
                }else{
                    return "身份证反面上传失败";
                }
                // IdentHandPic is always sent as an empty string.
                map.put("IdentHandPic","");
                map.put("ParentID", getCurrentUser().get("MemberID"));
                // These values come from the extras that FamilyAddActivity.doNext set; a missing
                // extra puts null in the map.
                map.put("Phone", getIntent().getStringExtra("Phone"));
                map.put("FriendsName", getIntent().getStringExtra("FriendsName"));
                map.put("Ident", getIntent().getStringExtra("Ident"));
                map.put("ProvinceID", getIntent().getStringExtra("ProvinceID"));
                map.put("CityID", getIntent().getStringExtra("CityID"));
                map.put("Address", getIntent().getStringExtra("Address"));
                map.put("Remark", getIntent().getStringExtra("Remark"));
                // Status is fixed at "2" for this request.
                map.put("Status", "2");
                map.put("Kinship", getIntent().getStringExtra("Kinship"));
                json = HttpUtil.doPost(FamilyshimingActivity.this, "My_FamilyName/MyFamFriends", map);
                ActionResult result = ToolUtil.parseResult(json);
                if(result.isSuccess()){
                    return "success";
                }else {
                    return result.getMessage();
                }
            }catch(Exception e){
                e.printStackTrace();
            }
            // Reached only after an exception, because every path through the try returns.
            return "error";
        }

        @Override
        protected void onPostExecute(String s) {
            Log.d("TAG-----",s);
            hideWait();
            if(s.equals("success")){
                Log.d("dddddd--","success");
                showTip("亲情号添加成功");
                // Result code 66 is the value FamilyAddActivity waits for before finishing itself.
                setResult(66);
                finish();
            }else if(s.equals("error")){
                showTip("对不起，认证失败！");
            }else{
                showTip(s);
            }
        }
    }
}
