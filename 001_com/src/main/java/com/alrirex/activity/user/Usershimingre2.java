/*
 * Collects photos of the front and back of an ID card through a camera screen, then submits them.
 * Each photo button starts the camera with a fresh file path, and the result stores the file and
 * shows a preview. Submit checks both files, then a background task uploads the front, then the
 * back. It posts the returned picture values with the name and ID number, then reloads and saves
 * the current user. Any failing step stops the chain, and its message is shown.
 */
package com.alrirex.activity.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.LoginManager;
import com.alrirex.util.PathUtil;
import com.alrirex.util.ToolUtil;
import com.alrirex.util.UploadUtil;
import com.gamerole.orcameralib.CameraActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 实名认证第二步：拍身份证正反面照片
 * Usershimingre passes the name and the ID number as the extras "name" and "id". Both photos are
 * uploaded, then sent with them to My_Security/UpdateMemberInfo, and the current user is reloaded.
 */
public class Usershimingre2 extends BaseActivity {
    private ImageView zheng;
    private ImageView fan;
    /**
     * These are set only from camera results, and submit requires both to exist.
     */
    private File fileFront, fileBack;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usershimingre2);
        zheng = (ImageView) findViewById(R.id.mIvshimin_zheng);
        fan = (ImageView) findViewById(R.id.mIvshimin_fan);
    }

    /**
     * 身份证正面照
     */
    public void tozheng(View view) {
        // The millisecond time makes each path new, so a retaken photo goes to a new file instead
        // of overwriting the earlier one.
        String imageFilePath = PathUtil.getIDCardPath() + System.currentTimeMillis() + "_front.jpg";
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("outputFilePath", imageFilePath);
        intent.putExtra("contentType", "IDCardFront");
        // Request code 12 marks the front photo and 13 the back.
        startActivityForResult(intent, 12);
    }

    /**
     * 身份证反面照
     */
    public void tofan(View view) {
        String imageFilePath = PathUtil.getIDCardPath() + System.currentTimeMillis() + "_back.jpg";
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("outputFilePath", imageFilePath);
        intent.putExtra("contentType", "IDCardBack");
        startActivityForResult(intent, 13);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 123 is the camera's result code for a captured photo.
        if (resultCode == 123) {
            // The path is taken from the camera's reply here, not from the path that was sent.
            String outputFilePath = data.getStringExtra("outputFilePath");
            // The file is decoded at full size for the preview.
            Bitmap bitmap = BitmapFactory.decodeFile(outputFilePath);
            if (requestCode == 12) {
                fileFront = new File(outputFilePath);
                zheng.setImageBitmap(bitmap);
            }
            if (requestCode == 13) {
                fileBack = new File(outputFilePath);
                fan.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * 提交
     */
    public void submit(View view) {
        // The exists check also catches a file that was removed after capture.
        if (fileFront == null || !fileFront.exists()) {
            showTip("请选择身份证正面照片");
            return;
        }
        if (fileBack == null || !fileBack.exists()) {
            showTip("请选择身份证反面照片");
            return;
        }
        RenZhengTask renZhengTask = new RenZhengTask();
        // The wait dialog appears before execute, so it covers the whole chain, and onPostExecute
        // hides it.
        showWaitTranslate("正在上传照片...", renZhengTask);
        renZhengTask.execute();
    }

    /**
     * 实名制认证. The result is "success", a message to show, or "error".
     */
    class RenZhengTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                Map<String, String> map = new HashMap<String, String>();
                // The front is uploaded first; if it fails, the back is never sent.
                ActionResult result = ToolUtil.parseResult(UploadUtil.uploadFile(fileFront, "http://shop.example/Interface/UploadIdentPic"));
                if (!result.isSuccess()) {
                    return "身份证正面上传失败";
                }
                // On success, the upload's message is the value saved as the picture, so it goes
                // straight into the form.
                map.put("IdentPic", result.getMessage());
                result = ToolUtil.parseResult(UploadUtil.uploadFile(fileBack, "http://shop.example/Interface/UploadIdentPic"));
                if (!result.isSuccess()) {
                    return "身份证反面上传失败";
                }
                map.put("IdentBackPic", result.getMessage());
                // No hand-held photo is taken on this screen, so that field is sent empty.
                map.put("IdentHandPic", "");
                // The name and number are read from the intent extras here, on the background
                // thread.
                map.put("Ident", getIntent().getStringExtra("id"));
                map.put("RealName", getIntent().getStringExtra("name"));
                result = ToolUtil.parseResult(HttpUtil.doPost(Usershimingre2.this, "My_Security/UpdateMemberInfo", map));
                if (!result.isSuccess()) {
                    return result.getMessage();
                }
                // After the update, the user is fetched again so that the locally saved copy
                // reflects the submission.
                result = ToolUtil.parseResult(HttpUtil.doPost(Usershimingre2.this, "index/GetCurrentUser", new HashMap<String, String>()));
                if (!result.isSuccess()) {
                    return result.getMessage();
                }
                new LoginManager(Usershimingre2.this).writeUserInfo(result.getMessage());
                return "success";
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "error";
        }

        @Override
        protected void onPostExecute(String s) {
            hideWait();
            if (s.equals("success")) {
                showTip("提交成功，等待审核！");
                // Two broadcasts ask other screens to refresh the header and the mine page before
                // this screen closes.
                sendBroadcast(new Intent("action_refresh_head_view"));
                sendBroadcast(new Intent("action_refresh_mine"));
                finish();
            } else if (s.equals("error")) {
                showTip("对不起，认证失败！");
            } else {
                showTip(s);
            }
        }
    }
}
