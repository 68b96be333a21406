/*
 * Converts a user-entered amount after a payment password has been entered. onCreate fetches the
 * current balance from "My_CEB/GetCEB" and shows it with two decimals. yidouinfo checks that an
 * amount was typed and then opens a PassView password dialog. When input finishes, the password is
 * stored in pwdStr and an Exchange task posts num and payPwd to "My_CEB/Exchange". On success it
 * opens BuyYidouflagActivity with type "1" and closes this screen; otherwise it shows the server's
 * message. The dialog and pwdStr are set in yidouinfo and read later by Exchange.
 */
package com.alrirex.activity.xiaofei;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.OnPasswordInputFinish;
import com.alrirex.view.PassView;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 易豆转换界面
 */
public class YuDouInfoActivity extends BaseActivity {
    private String flag = "";
    private Context context;
    /**
     * Created anew on every yidouinfo call.
     */
    PassView passView;  //密码框
    /**
     * The password dialog; Exchange dismisses it on every completed outcome.
     */
    private Dialog dialog;
    /**
     * Written in inputFinish before Exchange starts, then read on Exchange's worker thread.
     */
    String pwdStr = "";
    @BindView(R.id.mTvguangchangtitle)
    TextView mTvguangchangtitle;
    @BindView(R.id.mIvguangchangback)
    ImageView mIvguangchangback;
    @BindView(R.id.mTvydouinfo_num)
    TextView mTvydouinfoNum;
    @BindView(R.id.mEtydouinfo_num)
    EditText mEtydouinfoNum;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yidou_info);
        ButterKnife.bind(this);
        context = this;
        mTvguangchangtitle.setText("转入");
        new Getdata().execute();
        showWaitDialog("加载积分");
    }

    //获取易豆
    class Getdata extends AsyncTask<String, Integer, Map<String, String>> {
        @Override
        protected Map<String, String> doInBackground(String... strings) {
            try {
                Map<String, String> map = new HashMap<>();
                ActionResult result = ToolUtil.parseResult(HttpUtil.doPost(context,
                        "My_CEB/GetCEB", map));
                if (result.isSuccess()) {
                    // The message field holds a JSON object; onPostExecute reads its "credits"
                    // key.
                    return ToolUtil.jsonToMap(result.getMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Map<String, String> map) {
            hideWait();
            if (map != null && map.size() > 0) {
                try {
                    DecimalFormat decimalFormat = new DecimalFormat("0.00");
                    // A missing or empty value is treated as "0"; for example, "12.5" becomes
                    // "12.50" and "3" becomes "3.00".
                    String creaditStr = decimalFormat.format(Double.parseDouble(StringUtil.stringNotNull(map.get("credits")) ? map.get("credits") : "0"));
                    setTextView(R.id.mTvydouinfo_num, creaditStr);
                } catch (NumberFormatException e) {
                    // A non-numeric credits value is shown as it came, without formatting.
                    setTextView(R.id.mTvydouinfo_num, StringUtil.stringNotNull(map.get("credits")) ? map.get("credits") : "0");
                }
            } else {
                showTip("数据错误，请刷新");
                // With no data, the balance shows "0.00" alongside the tip.
                setTextView(R.id.mTvydouinfo_num, "0.00");
            }
        }
    }

    @OnClick(R.id.mIvguangchangback)
    public void onViewClicked() {
        finish();
    }

    //兑换
    public void yidouinfo(View view) {
        // Only emptiness is checked here; an empty amount shows a tip, focuses the field and opens
        // no dialog.
        if (!StringUtil.stringNotNull(mEtydouinfoNum.getText().toString())) {
            showTip("请输入兑换数量");
            requestFocus(mEtydouinfoNum);
            return;
        }

        passView = new PassView(this, 1);
        passView.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish() {
                // The password is read only once input is complete, then the exchange request
                // starts.
                pwdStr = passView.getStrPassword();//获取输入密码
                showWaitDialog("兑换中，请稍后...");
                new Exchange().execute();
            }
        });

        RelativeLayout currentCode = (RelativeLayout) passView.findViewById(R.id.txtCurrentCode);
        LinearLayout linear = (LinearLayout) passView.findViewById(R.id.zhanghu_info);
        // Hides two sections of the password view that this flow does not use.
        linear.setVisibility(View.GONE);
        currentCode.setVisibility(View.GONE);
        dialog = initDialog(passView);
        dialog.show();

    }

    //执行兑换

    class Exchange extends AsyncTask<String, Integer, Map<String, String>> {

        @Override
        protected Map<String, String> doInBackground(String... strings) {
            try {
                // The amount is read when the task runs, not when the dialog opened.
                String num = mEtydouinfoNum.getText().toString();
                Map<String, String> map = new HashMap<>();
                map.put("num", num);
                map.put("payPwd", pwdStr);
                String a = HttpUtil.doPost(context, "My_CEB/Exchange", map);
                // The parsed result is not used; the raw JSON is turned into a map, and
                // onPostExecute reads its "success" and "message" keys.
                ToolUtil.parseResult(a);
                Map<String,String> map1 = ToolUtil.jsonToMap(a);
                YuDouInfoActivity.this.hideWait();
                return map1;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Map<String, String> data) {
            hideWait();

            if (data != null && data.size() > 0) {
                dialog.dismiss();
                // Success is the string "true". finish() removes this screen so the back button
                // does not return to it.
                if (data.get("success").equals("true")) {
                    Intent intent = new Intent(context, BuyYidouflagActivity.class);
                    intent.putExtra("type","1");
                    startActivity(intent);
                    finish();
                }else {
                    showTip(data.get("message"));
                }
            } else {
                // Null data means the request or parsing threw; a generic tip is shown and the
                // dialog closed.
                showTip("兑换错误");
                dialog.dismiss();
            }
        }
    }
}
