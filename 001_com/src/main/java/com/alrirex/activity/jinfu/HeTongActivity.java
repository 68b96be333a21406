/*
 * Lets the user sign by hand, shows the signature image, uploads it for the current account and,
 * on success, passes the purchase details from its Intent on to JinfuPayActivity. onCreate opens
 * DrawSignActivity at once, and its result fills path, which both the submit check and SignTask
 * read. Submitting checks that the signature file still exists, asks for confirmation, then runs
 * SignTask off the main thread with a wait dialog tied to it. With a type extra of "1" the submit
 * button is hidden, so the screen only captures and shows a signature.
 */
package com.alrirex.activity.jinfu;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.user.apply.DrawSignActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;
import com.alrirex.util.UploadUtil;

import java.io.File;
import java.util.Map;

/**
 * 合同页面
 */
public class HeTongActivity extends BaseActivity {

    @BindView(R.id.mIvguangchangback)
    ImageView mIvguangchangback;
    @BindView(R.id.mTvguangchangtitle)
    TextView mTvguangchangtitle;
    @BindView(R.id.mLnhetong)
    LinearLayout mLnhetong;
    @BindView(R.id.mTvchuangshiren_shenqing)
    TextView mTvchuangshirenShenqing;
    /**
     * Looked up by hand in onCreate instead of bound; it stays hidden until a signature image
     * comes back.
     */
    ImageView imgDesc;
    private Context context;

    /**
     * 支付的钱
     */
    private String money;
    /**
     * 创始人基础信息
     */
    private String type;
    private String chuangshiren;
    private String proid;
    private String cityid;
    private String disid;
    private String phoneid;
    private String address;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_he_tong);
        ButterKnife.bind(this);
        this.context = this;
        user = getCurrentUser();
        mTvguangchangtitle.setText("签名");
        imgDesc = (ImageView) findViewById(R.id.imgDesc);
        // The comparison is called on the extra itself, so the type extra must be present. In the
        // "1" case the forwarded fields stay null, but the hidden submit button means they are
        // never sent.
        if (getIntent().getStringExtra("type").equals("1")) {
            mLnhetong.setVisibility(View.GONE);
            mTvchuangshirenShenqing.setVisibility(View.GONE);
        } else {
            // Held only to be copied unchanged onto the payment Intent once the upload succeeds.
            money = getIntent().getStringExtra("money");
            type = getIntent().getStringExtra("type");
            chuangshiren = getIntent().getStringExtra("chuangshiren");
            proid = getIntent().getStringExtra("proid");
            cityid = getIntent().getStringExtra("cityid");
            disid = getIntent().getStringExtra("disid");
            phoneid = getIntent().getStringExtra("phoneid");
            address = getIntent().getStringExtra("address");
        }
        // The signature screen opens immediately without waiting for a tap, using the same request
        // code 100 as the public overload.
        toSign();
    }


    /**
     * Public overload taking a View that starts the same signature screen with the same request
     * code, so both routes end in onActivityResult.
     */
    public void toSign(View view) {
        Intent it = new Intent(this, DrawSignActivity.class);
        startActivityForResult(it, 100);

    }


    private void toSign() {
        Intent it = new Intent(HeTongActivity.this, DrawSignActivity.class);
        startActivityForResult(it, 100);
    }


    /**
     * Path of the signature image returned by DrawSignActivity; it is null until a result with
     * code 116 arrives and is replaced by each later one.
     */
    String path = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 116 counts as a finished signature and requestCode is not checked; any
        // other code leaves path and the shown image as they were.
        if (resultCode == 116) {
            path = data.getStringExtra("signPath");
            imgDesc.setVisibility(View.VISIBLE);
            imgDesc.setImageBitmap(BitmapFactory.decodeFile(path));
        }

    }

    /**
     * Filled in onCreate from getCurrentUser; SignTask reads its Account entry to build the upload
     * address.
     */
    Map<String, String> user = null;

    @OnClick({R.id.mIvguangchangback, R.id.mTvchuangshiren_shenqing})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mIvguangchangback:
                finish();
                break;
            case R.id.mTvchuangshiren_shenqing:
                String strP = path;
                // Two guards: with no path yet the user is asked to sign first, and a path whose
                // file has since disappeared asks for a new signature; in both cases nothing is
                // uploaded.
                if (StringUtil.stringNotNull(strP)) {
                    File file_ = new File(strP);
                    if (file_.exists() == false) {
                        showTip("签名已失效，请手写签名");
                        return;
                    }
                } else {
                    showTip("请先手写签名确认");
                    return;
                }

                showDialog("确认提交？", "确认提交？", new onDialogClick() {
                    @Override
                    public void onClick() {
                        SignTask task = new SignTask();
                        // The task is handed to the wait dialog and then executed; onPostExecute
                        // hides the dialog again.
                        showWaitTranslateNew("正在提交签约资料，请稍后...", task);
                        task.execute();
                    }
                });
                break;
        }
    }


    //签名上传
    class SignTask extends AsyncTask {
        String AuthorizeNo;

        /**
         * Runs off the main thread and returns either the marker "success" or the text to show:
         * the server's message when the parsed result is not successful, or a fixed failure text
         * when the upload or parsing throws.
         */
        @Override
        public String doInBackground(String... params) {
            try {
                File file = new File(path);
                // Uploads the file at path to the partner signature endpoint, passing the current
                // user's Account in the query string.
                final String result_1 = UploadUtil.uploadFile(file, "http://shop.example/Interface/UploadPartnerSignaturePic?Account=" + user.get("Account"));

                ActionResult result = ToolUtil.parseResult(result_1);
                if (result.isSuccess()) {
                    return "success";
                } else {
                    return result.getMessage();
                }

            } catch (Exception e) {
                e.printStackTrace();
                return "申请失败";
            }
        }

        @Override
        protected void onPostExecute(String s) {
            hideWait();
            // Only the exact marker string counts as success. The eight extras read in onCreate
            // are copied unchanged, and finish removes this screen so Back from the payment screen
            // does not return here.
            if (s.equals("success")) {
                Intent mIntent = new Intent(context, JinfuPayActivity.class);

                mIntent.putExtra("money", money);
                mIntent.putExtra("type", type);
                mIntent.putExtra("chuangshiren", chuangshiren);
                mIntent.putExtra("proid", proid);
                mIntent.putExtra("cityid", cityid);
                mIntent.putExtra("disid", disid);
                mIntent.putExtra("phoneid", phoneid);
                mIntent.putExtra("address", address);
                startActivity(mIntent);
                finish();
            } else {
                showTip(s);
            }
        }


    }


}
