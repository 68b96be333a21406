/*
 * Lets the user confirm a partner-tier purchase whose amount, tier code and region ids arrive as
 * intent extras. The user picks one of two account types, held in `flag`, and can attach an image
 * through a camera or gallery picker followed by a crop step. Submitting posts the form to
 * "My_Finance/Purchase" on a background task. On success the activity opens JinfuPassPayActivity
 * with the returned record id and balance, then closes. `initView` must run before submission
 * because the task reads the region and parent fields it fills, and `flag` is read both for the
 * on-screen highlight and for the posted account type.
 */
package com.alrirex.activity.jinfu;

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
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.alrirex.util.ToolUtil;
import com.alrirex.view.PassView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class JinfuPayActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.mIvJInfupay_img)
    ImageView mIvJInfupayImg;
    @BindView(R.id.mTvJInfupay_tijiao)
    TextView mTvJInfupayTijiao;
    @BindView(R.id.mTvjinfupay_money)
    TextView mTvjinfupayMoney;
    @BindView(R.id.mTvjinfupay_type)
    TextView mTvjinfupayType;
    @BindView(R.id.mIvbig_faren)
    ImageView mIvbigFaren;
    @BindView(R.id.mIvbig_qiye)
    ImageView mIvbigQiye;
    @BindView(R.id.mLnbig_faren)
    LinearLayout mLnbigFaren;
    @BindView(R.id.mLnbig_qiye)
    LinearLayout mLnbigQiye;

    /**
     * These request codes equal the item indexes of the picker dialog ("拍照" is 0, "相册" is 1), so
     * the dialog's `which` is switched on and passed straight to startActivityForResult.
     */
    private static final int REQUEST_TAKE_PICTURE = 0;
    private static final int REQUEST_CHOOSE_PICTURE = 1;
    /**
     * The last image picked, stored by onActivityResult.
     */
    File fileHead = null;
    Uri selectedUri = null;
    String selectPath = null;
    /**
     * Region fields start as "" so a tier that never sets them still posts empty strings rather
     * than nulls. `yue` starts at "0" and is replaced by the server's BaseBalance after a
     * successful submit.
     */
    private String proid = "", cityid = "", disid = "", chuangshiren = "", phoneid = "", MemberFinanceID = "",yue="0",address="";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jinfu_pay);
        ButterKnife.bind(this);
        mTvjinfupayMoney.setText(getIntent().getStringExtra("money"));
        initView();
        // Called after setContentView and bind, so the highlight matches the default `flag` of "2"
        // on first display.
        toflag();

    }

    String pwdStr = "";
    /**
     * The same value picks the highlighted card, is posted as accountType, and is forwarded as the
     * "type" extra to the next screen.
     */
    String flag = "2";// 1代表法人，2代表企业

    /**
     * Sets the account type to "1" and redraws both cards; toqiye does the same for "2".
     */
    public void tofaren(View view) {
        flag = "1";
        toflag();
    }

    public void toqiye(View view) {
        flag = "2";
        toflag();
    }

    /**
     * Gives the chosen card the "t" icon and the bigbg background and the other card the "f" icon
     * and the grey background. Any flag value other than "1" or "2" leaves the views unchanged.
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

    /**
     * A switch on a String throws NullPointerException when the "type" extra is missing. Each tier
     * reads only the ids it needs: for example, "CER-PF3" fills proid and cityid and leaves disid
     * as "". An unknown code leaves the tier label unchanged and every region field empty.
     */
    private void initView() {
        phoneid = getIntent().getStringExtra("phoneid");
        address = getIntent().getStringExtra("address");
        String stringExtra = getIntent().getStringExtra("type");
        switch (stringExtra) {
            case "CER-PF1":
                mTvjinfupayType.setText("联合创始人");
                chuangshiren = getIntent().getStringExtra("chuangshiren");
                break;
            case "CER-PF2":
                mTvjinfupayType.setText("省级合伙人");
                proid = getIntent().getStringExtra("proid");
                break;
            case "CER-PF3":
                mTvjinfupayType.setText("市级合伙人");
                proid = getIntent().getStringExtra("proid");
                cityid = getIntent().getStringExtra("cityid");

                break;
            case "CER-PF4":
                mTvjinfupayType.setText("县级合伙人");
                proid = getIntent().getStringExtra("proid");
                cityid = getIntent().getStringExtra("cityid");
                disid = getIntent().getStringExtra("disid");

                break;
        }
    }

    public void tofinish(View view) {
        finish();
    }

    public void showPicturePicker(Context context) {
        // Returns early with a tip when no SD card is detected, so neither picker is offered.
        if (!ImageTools.checkSDCardAvailable()) {
            showTip("未检测到SD卡");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("图片来源");
        builder.setNegativeButton("取消", null);
        builder.setItems(new String[]{"拍照", "相册"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case REQUEST_TAKE_PICTURE:
                        Intent intent = new Intent(JinfuPayActivity.this, UseCameraActivity.class);
                        startActivityForResult(intent, REQUEST_TAKE_PICTURE);
                        break;
                    case REQUEST_CHOOSE_PICTURE:
                        // The gallery result comes back under REQUEST_CHOOSE_PICTURE, and
                        // onActivityResult reads its content Uri from getData().
                        Intent intent1 = new Intent(Intent.ACTION_GET_CONTENT);//"android.intent.action.GET_CONTENT"
                        intent1.setDataAndType(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent1, which);
                        break;
                }
            }
        });
        builder.create().show();
    }

    /**
     * Builds the form from the outer activity's fields, posts it, and on success stores
     * MemberFinanceID and yue back on the activity. It returns "success", the server's message, or
     * "提交失败" if anything throws; onPostExecute branches on that string.
     */
    public class Inforimg extends AsyncTask {
        @Override
        public String doInBackground(String[] params) {
            try {
                Map<String, String> map = new HashMap<String, String>();

                map.put("FinanceType", getIntent().getStringExtra("type"));//认证类型
                map.put("PayPwd", pwdStr);//支付密码
                map.put("PayVoucher", "");  //支付凭证

                map.put("Region", chuangshiren);

                map.put("ProvinceID", proid);
                map.put("CityID", cityid);
                map.put("DistrictID", disid);
                map.put("ParentID", phoneid);
                map.put("accountType", flag);
                // Any exception from posting or from parsing the response falls through to the
                // "提交失败" return below.
                String strResult = HttpUtil.doPost(JinfuPayActivity.this, "My_Finance/Purchase", map);
                ActionResult actionResult = ToolUtil.parseResult(strResult);
                if (actionResult.isSuccess()) {
                    {
                        // The map values are cast to String, so a non-String value throws
                        // ClassCastException and is reported as a failed submit.
                        MemberFinanceID = (String) actionResult.getMapList().get("MemberFinanceID");
                        yue=(String) actionResult.getMapList().get("BaseBalance");
                        return "success";
                    }
                } else {
                    return actionResult.getMessage();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return "提交失败";

        }
        @Override
        protected void onPostExecute(String result) {
            hideWait();
            if (result.equals("success")) {
                showTip("提交成功");
                Intent intent2 = new Intent(JinfuPayActivity.this, JinfuPassPayActivity.class);
                // This "type" extra carries the account type `flag`, not the tier code read in
                // initView.
                intent2.putExtra("type", flag);
                intent2.putExtra("MemberLargeFinanceID", MemberFinanceID);//id
                intent2.putExtra("dengji", mTvjinfupayType.getText().toString());//等级
                intent2.putExtra("dizhi", address);  //地址
                intent2.putExtra("shijiaotype", "1");
                intent2.putExtra("jiaomoney", mTvjinfupayMoney.getText().toString());
                intent2.putExtra("yue", yue);  // 可用余额
                startActivity(intent2);
                finish();

            } else {
                showTip(result);
            }
        }

    }

    @OnClick({R.id.mIvJInfupay_img, R.id.mTvJInfupay_tijiao})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mIvJInfupay_img:
                showPicturePicker(this);
                break;
            case R.id.mTvJInfupay_tijiao:
                // The wait dialog stays up until onPostExecute hides it.
                showWaitDialog("正在提交请稍后");
                new Inforimg().execute();

                break;
        }
    }

    ClipData clip;
    ClipboardManager clipboard;
    private Dialog dialog;
    PassView passView;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("数据：：：：：：：：：：：：：：：：：：" + data);
        if (resultCode == 115) {
            selectPath = data.getStringExtra("path");
            selectedUri = Uri.fromFile(new File(selectPath));
            fileHead = new File(selectPath);// 通过得到文件的路径创建文件
            // The file is decoded at full size. If it cannot be decoded, decodeFile returns null
            // and the image view is cleared.
            Bitmap bm = BitmapFactory.decodeFile(selectPath);// 通过得到文件的路径创建bitmap
            mIvJInfupayImg.setImageBitmap(bm);
            return;
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_TAKE_PICTURE:
                    selectPath = data.getStringExtra("image_path");
                    selectedUri = Uri.fromFile(new File(selectPath));
                    break;
                case REQUEST_CHOOSE_PICTURE:
                    selectedUri = data.getData();
                    break;
            }
            Intent intent = new Intent(this, CropImageActivity.class);
            intent.putExtra("uri", selectedUri);
            intent.putExtra("cropHeight", 150);
            intent.putExtra("cropWidth", 150);
            startActivityForResult(intent, 100);
        }
    }

}
