/*
 * Lets the user submit a large top-up: pick one of two account types, attach a voucher picture,
 * enter an amount and confirm with a payment password. The picture arrives through
 * onActivityResult, which sets fileHead. onViewClicked will not submit until fileHead and the
 * amount are present, and then shows a PassView dialog. Once the password is entered, Inforimg
 * uploads the picture and sends the server's reply message as the voucher reference, together with
 * the amount, password and flag, in a second request. flag is shared state: tofaren and toqiye
 * change it, toflag repaints the two options from it, and the request sends it as accountType.
 */
package com.alrirex.activity.user;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.alrirex.view.OnPasswordInputFinish;
import com.alrirex.view.PassView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 大额充值
 */

public class UserBigRechargeActivity extends BaseActivity {


    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.mEtbig_money)
    EditText mEtbigMoney;
    @BindView(R.id.mIvbig_img)
    ImageView mIvbigImg;
    @BindView(R.id.mTvbig_tijiao)
    TextView mTvbigTijiao;
    @BindView(R.id.mIvbig_faren)
    ImageView mIvbigFaren;
    @BindView(R.id.mIvbig_qiye)
    ImageView mIvbigQiye;
    @BindView(R.id.mLnbig_faren)
    LinearLayout mLnbigFaren;
    @BindView(R.id.mLnbig_qiye)
    LinearLayout mLnbigQiye;
    /**
     * Both request codes equal the item indices of the picker dialog, so showPicturePicker passes
     * the tapped index straight to startActivityForResult.
     */
    private static final int REQUEST_TAKE_PICTURE = 0;
    private static final int REQUEST_CHOOSE_PICTURE = 1;
    /**
     * Request code used when launching CropImageActivity.
     */
    public static final int USER_UPDATE_OK = 100;
    /**
     * Voucher picture to upload; it is set only in the result-code 115 branch of onActivityResult
     * and must be present before submitting.
     */
    File fileHead = null;
    Uri selectedUri = null;
    String selectPath = null;
    private Dialog dialog;
    /**
     * Password typed into the PassView, captured when input finishes and read later by Inforimg.
     */
    String pwdStr = "";
    PassView passView;
    ClipboardManager clipboard;
    ClipData clip;
    /**
     * Sent as accountType: "1" after tofaren, "2" after toqiye and by default, so the "2" option
     * is highlighted when the screen opens.
     */
    String flag = "2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_big_recharge);
        ButterKnife.bind(this);
        // Paints the selection for the default flag so both options show their state before any
        // tap.
        toflag();
    }

    public void tofinish(View view) {
        finish();
    }


    public void tofaren(View view) {
        flag = "1";
        toflag();
    }

    public void toqiye(View view) {
        flag = "2";
        toflag();
    }

    /**
     * Highlights the option that matches flag and dims the other by swapping each image and
     * background; a flag other than "1" or "2" leaves the views unchanged.
     */
    private void toflag() {
        switch (flag) {
            case "1":
                mIvbigFaren.setImageResource(R.drawable.bigyinhangt);
                mLnbigFaren.setBackgroundResource(R.drawable.bigbg);
                mLnbigQiye.setBackgroundResource(R.drawable.bigbghui);
                mIvbigQiye.setImageResource(R.drawable.bigyinhangf);
                break;
            case "2":
                mIvbigQiye.setImageResource(R.drawable.bigyinhangt);
                mLnbigFaren.setBackgroundResource(R.drawable.bigbghui);
                mLnbigQiye.setBackgroundResource(R.drawable.bigbg);
                mIvbigFaren.setImageResource(R.drawable.bigyinhangf);
                break;

        }
    }

    @OnClick({R.id.mIvbig_img, R.id.mTvbig_tijiao})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mIvbig_img:
                showPicturePicker(UserBigRechargeActivity.this);
                break;
            case R.id.mTvbig_tijiao:
                // The checks run in this order, so a missing voucher is reported before an empty
                // amount; the amount is only checked for being empty.
                if (fileHead == null) {
                    showTip("请选择凭证");
                    return;
                }
                if (mEtbigMoney.getText().toString().equals("")) {
                    showTip("请输入金额");
                    return;
                }

                // The password dialog is the last step before sending; the request starts from its
                // finish callback, not from this click.
                passView = new PassView(this, 1);

                passView.setOnFinishInput(new OnPasswordInputFinish() {
                    @Override
                    public void inputFinish() {
                        pwdStr = passView.getStrPassword();
                        showWaitDialog("正在提交请稍后");
                        Inforimg inforimg = new Inforimg();
                        inforimg.execute();
                    }
                });
                // Hides these two parts of the password view on this screen.
                RelativeLayout relativeLayout = (RelativeLayout) passView.findViewById(R.id.txtCurrentCode);
                LinearLayout zhanghu_info = (LinearLayout) passView.findViewById(R.id.zhanghu_info);
                zhanghu_info.setVisibility(View.GONE);
                relativeLayout.setVisibility(View.GONE);
                dialog = initDialog(passView);
                dialog.show();
                break;
        }
    }

    public class Inforimg extends AsyncTask {
        @Override
        public String doInBackground(String[] params) {
            try {
                Map<String, String> param = new HashMap<String, String>();
                Map<String, Object> paramFile = new HashMap<String, Object>();

                paramFile.put("file", fileHead);
                // Step one uploads the picture. On success the returned message is the voucher
                // reference used as PayVoucher below; on failure that message is returned and
                // shown to the user as the error.
                ActionResult result = ToolUtil.parseResult(UploadUtil.uploadFile(fileHead, SysConstant.SERVER_URL + "Uploads/UploadLargePayVoucherPic"));
                if (result.isSuccess()) {
                    Log.d("imgggg", "doInBackground: " + result.getMessage());
                    param.put("amount", mEtbigMoney.getText().toString());
                    param.put("PayVoucher", result.getMessage());
                    param.put("PayPwd", pwdStr);
                    param.put("accountType", flag);
                    ActionResult infoResult = ToolUtil.parseResult(HttpUtil.doPost(UserBigRechargeActivity.this,
                            "My_Finance/LargeFinance", param));
                    // "success" is a sentinel checked in onPostExecute; any other string is shown
                    // as an error tip.
                    if (infoResult.isSuccess()) {
                        return "success";
                    } else {
                        return infoResult.getMessage();
                    }
                }
                return result.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached only when an exception is thrown during either request.
            return "提交失败";
        }

        @Override
        protected void onPostExecute(String result) {
            hideWait();
            // On success the screen closes after the tip; on failure it stays open so the user can
            // try again.
            if (result.equals("success")) {
                showTip("提交成功,等待审核");
                finish();
            } else {
                showTip(result);
            }
        }
    }

    public void showPicturePicker(Context context) {
        if (!ImageTools.checkSDCardAvailable()) {
            showTip("未检测到SD卡");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("图片来源");
        builder.setNegativeButton("取消", null);
        // The item order must match the request constants: index 0 opens UseCameraActivity and
        // index 1 opens a gallery picker for image content.
        builder.setItems(new String[]{"拍照", "相册"}, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case REQUEST_TAKE_PICTURE:
                        Intent takeFromCameraIntent = new Intent(UserBigRechargeActivity.this,
                                UseCameraActivity.class);
                        startActivityForResult(takeFromCameraIntent, REQUEST_TAKE_PICTURE);
                        break;
                    case REQUEST_CHOOSE_PICTURE:
                        Intent intent1 = new Intent(
                                "android.intent.action.GET_CONTENT");
                        intent1.setDataAndType(
                                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                "image/*");
                        startActivityForResult(intent1, which);

                        break;
                    default:
                        break;
                }
            }
        });
        builder.create().show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("数据：：：：：：：：：：：：：：：：：：" + data);
        // A result code of 115 carries the final picture path in the "path" extra; this is the
        // only place fileHead is set and the preview is drawn.
        if (resultCode == 115) {
            selectPath = data.getStringExtra("path");
            selectedUri = Uri.fromFile(new File(selectPath));
            fileHead = new File(selectPath);
            Bitmap bitmap = BitmapFactory.decodeFile(selectPath);
            mIvbigImg.setImageBitmap(bitmap);

        } else if (resultCode == -1) {
            switch (requestCode) {
                case REQUEST_TAKE_PICTURE:
                    // 拍照返回时的处理
                    selectPath = data
                            .getStringExtra("image_path");
                    selectedUri = Uri.fromFile(new File(selectPath));

                    break;
                case REQUEST_CHOOSE_PICTURE:
                    selectedUri = data.getData();
            }
            Intent intent = new Intent(this,
                    CropImageActivity.class);
            intent.putExtra("uri", selectedUri);
            intent.putExtra("cropHeight", 150);
            intent.putExtra("cropWidth", 150);
            startActivityForResult(intent, USER_UPDATE_OK);

        }
    }
}
