/*
 * Shows or uploads a single image for the record named by the MemberLargeFinanceID intent extra,
 * with the behaviour chosen by the "type" extra. For PB, HA and HC, onCreate starts GetImg, which
 * asks My_Finance/SelectVoucher for an image URL and loads it into the image view. For PC, PD and
 * HB, tapping the image opens a camera or gallery picker, and the pick is forwarded to
 * CropImageActivity. A reply carrying a "path" extra then sets fileHead. infohetong then starts an
 * upload task that sends the file and posts the returned value back with the same ID, closing the
 * screen on success.
 */
package com.alrirex.activity.jinfu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.util.CropImageActivity;
import com.alrirex.activity.util.UseCameraActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.ImageTools;
import com.alrirex.util.SysConstant;
import com.alrirex.util.ToolUtil;
import com.alrirex.util.UploadUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class InfoHetongsActivity extends BaseActivity {

    /**
     * Request codes that the RESULT_OK branch of onActivityResult uses to tell a camera result
     * from a gallery result.
     */
    private static final int REQUEST_TAKE_PICTURE = 0;
    private static final int REQUEST_CHOOSE_PICTURE = 1;

    @BindView(R.id.mIvJInfupay_chuan)
    TextView mIvJInfupayChuan;
    @BindView(R.id.mIvJInfupay_img)
    ImageView mIvJInfupayImg;
    @BindView(R.id.mIvJInfupay_tishi)
    TextView mIvJInfupayTishi;
    @BindView(R.id.mIvJInfupay_hetongno)
    TextView mIvJInfupayHetongno;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.mTvJInfupay_lookhint)
    TextView mTvJInfupayLookhint;
    private String type;

    /**
     * fileHead is the only value infohetong checks before uploading, and it is set only in the
     * result-code-115 branch of onActivityResult, so a picked image that has only reached the crop
     * step cannot be submitted yet.
     */
    File fileHead = null;
    /**
     * selectedUri carries the camera or gallery pick into the crop intent; selectPath holds the
     * file path when one is known.
     */
    Uri selectedUri = null;
    String selectPath = null;

    /**
     * MemberLargeFinanceID is sent as MemberFinanceID by every request in this class; imgurl is
     * filled by GetImg and later handed to LookImgActivity.
     */
    private String MemberLargeFinanceID = "";
    private String imgurl = "";
    private String hetongNo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_hetongs);
        ButterKnife.bind(this);

        // Every branch below and every click handler compares type directly. A code outside the
        // listed ones leaves the default title and layout, and makes the click handlers do
        // nothing.
        MemberLargeFinanceID = getIntent().getStringExtra("MemberLargeFinanceID");
        type = getIntent().getStringExtra("type");
        if (type.equals("PB")) {//查看凭证
            title.setText("查看凭证");
            mIvJInfupayChuan.setVisibility(View.GONE);
            // The wait dialog opened here is closed by GetImg.onPostExecute, which calls hideWait
            // on both success and failure.
            showWaitDialog("正在加载，请稍后");
            // The argument "0" becomes the server's type parameter; the contract view modes below
            // send "1" to the same endpoint.
            new GetImg().execute("0");
        } else if (type.equals("PC")) {//上传凭证
            title.setText("上传凭证");
        } else if (type.equals("PD") || type.equals("HB")) {//上传合同
            title.setText("上传合同");
            mIvJInfupayTishi.setVisibility(View.VISIBLE);
            mIvJInfupayImg.setImageResource(R.drawable.jinfupay07);
        } else if (type.equals("HA") || type.equals("HC")) {//查看合同
            title.setText("查看合同");
            mIvJInfupayChuan.setVisibility(View.GONE);
            showWaitDialog("正在加载，请稍后");
            // The contract number row and its hint become visible only when a non-empty hetongno
            // extra is passed; otherwise they keep their layout visibility.
            if (getIntent().getStringExtra("hetongno") != null && !getIntent().getStringExtra("hetongno").equals("")) {
                hetongNo = getIntent().getStringExtra("hetongno");
                mIvJInfupayHetongno.setText("合同编号：" + hetongNo);
                mTvJInfupayLookhint.setVisibility(View.VISIBLE);
                mIvJInfupayHetongno.setVisibility(View.VISIBLE);
            }
            new GetImg().execute("1");
        }
    }

    public void tofinish(View v) {
        finish();
    }

    /**
     * Image tap handler. In upload modes it opens the source picker, and in voucher view mode the
     * tap is ignored. In contract view modes it opens LookImgActivity with imgurl, which still
     * holds its initial value if GetImg has not succeeded yet.
     */
    public void toimghetong(View v) {
        if (type.equals("PB")) {//查看凭证
        } else if (type.equals("PC")) {//上传凭证
            showPicturePicker(InfoHetongsActivity.this);
        } else if (type.equals("PD") || type.equals("HB")) {//上传合同
            showPicturePicker(InfoHetongsActivity.this);
        } else if (type.equals("HA") || type.equals("HC")) {//查看合同
            Intent i = new Intent(InfoHetongsActivity.this, LookImgActivity.class);
            i.putExtra("img", imgurl);
            startActivity(i);
        }
    }

    /**
     * 选择图片途径
     */
    public void showPicturePicker(Context context) {
        // 判断是否挂载了SD卡
        if (!ImageTools.checkSDCardAvailable()) {
            showTip("未检测到SD卡");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("图片来源");
        builder.setNegativeButton("取消", null);
        // Item index 0 is the first label and 1 the second; the index picks the request code so
        // onActivityResult knows whether to read a path extra or a URI.
        builder.setItems(new String[]{"拍照", "相册"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        Intent intent = new Intent(InfoHetongsActivity.this,
                                UseCameraActivity.class);
                        startActivityForResult(intent, REQUEST_TAKE_PICTURE);
                        break;
                    case 1:
                        // A gallery pick comes back as a URI in data.getData(), not as a file
                        // path.
                        Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
                        getImage.setDataAndType(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                "image/*");
                        startActivityForResult(getImage, REQUEST_CHOOSE_PICTURE);
                        break;
                }
            }
        });
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("\u6570\u636e\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a" + data);
        // Result code 115 is checked first and for any request code. Its "path" extra names the
        // file that becomes fileHead and the preview bitmap, and this is the only place fileHead
        // is set.
        if (resultCode == 115) {
            selectPath = data.getStringExtra("path");
            selectedUri = Uri.fromFile(new File(selectPath));
            fileHead = new File(selectPath);
            Bitmap bitmap = BitmapFactory.decodeFile(selectPath);
            mIvJInfupayImg.setImageBitmap(bitmap);
        } else if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_TAKE_PICTURE:
                    // The camera screen reports a file path in "image_path", which is kept and
                    // turned into a file URI for the crop step.
                    selectPath = data.getStringExtra("image_path");
                    selectedUri = Uri.fromFile(new File(selectPath));
                    break;
                case REQUEST_CHOOSE_PICTURE:
                    selectedUri = data.getData();
                    break;
            }
            Intent cropImageIntent = new Intent(this, CropImageActivity.class);
            cropImageIntent.putExtra("uri", selectedUri);
            // The crop size is fixed at 150 by 150, passed as the cropHeight and cropWidth extras.
            cropImageIntent.putExtra("cropHeight", 150);
            cropImageIntent.putExtra("cropWidth", 150);
            startActivityForResult(cropImageIntent, 100);
        }
    }

    /**
     * Submit handler. PC and PD/HB require a chosen file, then show a wait dialog that the started
     * task's onPostExecute closes. View modes do nothing.
     */
    public void infohetong(View v) {
        if (type.equals("PB")) {//查看凭证

        } else if (type.equals("PC")) {//上传凭证
            if (fileHead == null) {
                showTip("请选择凭证");
                return;
            }
            showWaitDialog("正在上传，请稍后...");
            new Inforimgpingzheng().execute();
        } else if (type.equals("PD") || type.equals("HB")) {//上传合同
            if (fileHead == null) {
                showTip("请选择合同");
                return;
            }
            showWaitDialog("正在上传，请稍后...");
            new Inforimg().execute();
        } else if (type.equals("HA") || type.equals("HC")) {//查看合同

        }
    }

    /**
     * Takes one argument, the type code sent to SelectVoucher, and on success stores the server's
     * message as imgurl. Any exception becomes the fixed failure text instead of propagating.
     */
    public class GetImg extends AsyncTask {
        @Override
        public String doInBackground(String... longs) {
            try {
                // 向服务器提交数据
                Map<String, String> params = new HashMap<String, String>();
                params.put("MemberFinanceID", MemberLargeFinanceID);
                params.put("type", longs[0]);
                String jsonResult = HttpUtil.doPost(InfoHetongsActivity.this, "My_Finance/SelectVoucher",
                        params);
                ActionResult result = ToolUtil.parseResult(jsonResult);
                if (result.isSuccess()) {
                    // The URL travels through this shared field rather than the return value;
                    // onPostExecute and toimghetong both read it.
                    imgurl = result.getMessage();
                    return "success";
                } else {
                    return result.getMessage();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "查询失败";
            }
        }

        //onPostExecute方法用于在执行完后台任务后更新ui,显示结果
        @Override
        protected void onPostExecute(String result) {
            hideWait();
            // On success a null or empty URL leaves the image view unchanged with no tip; any
            // other result string is shown as a tip.
            if (result == "success") {
                if (imgurl != null && !imgurl.equals("")) {
                    Glide.with(InfoHetongsActivity.this)
                            .load(imgurl)
                            .placeholder(R.drawable.jiazai)
                            .into(mIvJInfupayImg);
                }
            } else {
                showTip(result);
            }
        }
    }

    /**
     * Two-step voucher upload. The file goes to Uploads/UploadPayVoucherPic, and the upload's
     * message is then posted as PayVoucher with MemberFinanceID to My_Finance/ModiPayPurchase. A
     * failure at either step returns that step's message, and an exception returns the fixed
     * failure text.
     */
    public class Inforimgpingzheng extends AsyncTask {
        @Override
        public String doInBackground(String... longs) {
            try {
                // 向服务器提交数据
                Map<String, String> params = new HashMap<String, String>(16);
                Map<String, Object> fileparams = new HashMap<String, Object>(16);
                fileparams.put("file", fileHead);
                // fileHead is non-null here because infohetong returns early when it is null.
                String json = UploadUtil.uploadFile(fileHead, SysConstant.SERVER_URL + "Uploads/UploadPayVoucherPic");
                ActionResult result = ToolUtil.parseResult(json);
                if (result.isSuccess()) {
                    Log.d("imgggg", "doInBackground: " + result.getMessage());
                    params.put("PayVoucher", result.getMessage());
                    params.put("MemberFinanceID", MemberLargeFinanceID);
                    String json1 = HttpUtil.doPost(InfoHetongsActivity.this, "My_Finance/ModiPayPurchase", params);
                    ActionResult result1 = ToolUtil.parseResult(json1);
                    if (result1.isSuccess()) {
                        return "success";
                    } else {
                        return result1.getMessage();
                    }
                } else {
                    return result.getMessage();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "提交失败";
            }
        }

        //onPostExecute方法用于在执行完后台任务后更新ui,显示结果
        @Override
        protected void onPostExecute(String result) {
            hideWait();
            // Only a full success closes the screen; on failure it stays open with the same
            // fileHead, so submitting again resends it.
            if (result.equals("success")) {
                showTip("提交成功");
                finish();
            } else {
                showTip(result);
            }
        }
    }

    /**
     * Same two-step flow as Inforimgpingzheng, but for contracts: the file goes to
     * Uploads/UploadAgreementVoucherPic, then its message is posted as AgreementVoucher to
     * My_Finance/ModiPurchase.
     */
    public class Inforimg extends AsyncTask {
        @Override
        public String doInBackground(String... longs) {
            try {
                // 向服务器提交数据
                Map<String, String> params = new HashMap<String, String>(16);
                Map<String, Object> fileparams = new HashMap<String, Object>(16);
                fileparams.put("file", fileHead);
                String json = UploadUtil.uploadFile(fileHead, SysConstant.SERVER_URL + "Uploads/UploadAgreementVoucherPic");
                ActionResult result = ToolUtil.parseResult(json);
                if (result.isSuccess()) {
                    Log.d("imgggg", "doInBackground: " + result.getMessage());
                    params.put("AgreementVoucher", result.getMessage());
                    params.put("MemberFinanceID", MemberLargeFinanceID);
                    String json1 = HttpUtil.doPost(InfoHetongsActivity.this, "My_Finance/ModiPurchase", params);
                    ActionResult result1 = ToolUtil.parseResult(json1);
                    if (result1.isSuccess()) {
                        return "success";
                    } else {
                        return result1.getMessage();
                    }
                } else {
                    return result.getMessage();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "提交失败";
            }
        }

        //onPostExecute方法用于在执行完后台任务后更新ui,显示结果
        @Override
        protected void onPostExecute(String result) {
            hideWait();
            // As with the voucher upload, finish runs only after both the upload and the follow-up
            // post report success.
            if (result.equals("success")) {
                showTip("提交成功");
                finish();
            } else {
                showTip(result);
            }
        }
    }
}
