/*
 * Shows a payment screen for a finance item and submits the payment with the user's pay password.
 * onCreate reads every input from the launching Intent as strings, parses the amounts and fills
 * the views; shijiaojiaomoney becomes the amount the balance is checked against. tojinfupay checks
 * the balance and the entered amount, then opens a PassView dialog. When the password is complete,
 * a ToJinfuPasspay task posts it with the entered amount to My_Finance/Payment, then closes the
 * dialog and either finishes the activity or shows the server's message. pwdStr, passView and
 * dialog carry state between these steps.
 */
package com.alrirex.activity.jinfu;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.user.UserRechargeActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.OnPasswordInputFinish;
import com.alrirex.view.PassView;

import java.util.HashMap;
import java.util.Map;

public class JinfuPassPayActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.mLnpasspay_faren)
    LinearLayout mLnpasspayFaren;
    @BindView(R.id.mLnpasspay_qiye)
    LinearLayout mLnpasspayQiye;
    @BindView(R.id.txtAccount)
    TextView txtAccount;
    @BindView(R.id.pre_imgSelect4)
    ImageView preImgSelect4;
    @BindView(R.id.mEtpasspay_jiaomoney)
    EditText mLnpasspayJiaomoney;
    @BindView(R.id.mLnpasspay_dengji)
    TextView mLnpasspayDengji;
    @BindView(R.id.mLnpasspay_dizhi)
    TextView mLnpasspayDizhi;
    @BindView(R.id.mTvpasspay_shijiao)
    TextView mTvpasspayShijiao;
    @BindView(R.id.mLnpasspay_shijiao)
    LinearLayout mLnpasspayShijiao;
    @BindView(R.id.mTvpasspay_renjiao)
    TextView mTvpasspayRenjiao;
    @BindView(R.id.mLnpasspay_renjiao)
    LinearLayout mLnpasspayRenjiao;
    @BindView(R.id.mTvpasspay_quanbu)
    TextView mTvpasspayQuanbu;
    /**
     * shijiaojiaomoney is jiaomoney minus shijiaomoney, or jiaomoney itself when shijiaotype is
     * "1". For example, 1000 and 400 give 600.
     */
    Double jiaomoney = (double) 0, shijiaojiaomoney = (double) 0;
    /**
     * Balance parsed from the yue extra; compared with shijiaojiaomoney before the password dialog
     * opens.
     */
    double account = 0;
    /**
     * Set by the PassView callback just before the task starts, then sent as PayPwd.
     */
    String pwdStr = "";
    String MemberLargeFinanceID = "";
    PassView passView;
    /**
     * Created by each tojinfupay call that passes its checks; onPostExecute dismisses it, so the
     * task relies on it already existing.
     */
    private Dialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jinfu_pass_pay);
        ButterKnife.bind(this);
        tobank(getIntent().getStringExtra("type"));
        jiaomoney = Double.parseDouble(getIntent().getStringExtra("jiaomoney"));
        account = Double.parseDouble(getIntent().getStringExtra("yue"));
        txtAccount.setText("您的账户余额：" + getIntent().getStringExtra("yue"));
        MemberLargeFinanceID = getIntent().getStringExtra("MemberLargeFinanceID");
        mLnpasspayDengji.setText(getIntent().getStringExtra("dengji"));
        mLnpasspayDizhi.setText(getIntent().getStringExtra("dizhi"));
        mTvpasspayRenjiao.setText(getIntent().getStringExtra("jiaomoney"));
        // When shijiaotype is 1 the whole jiaomoney is due, so the shijiao row and the quanbu
        // control are hidden and the field is prefilled with the full amount.
        if (getIntent().getStringExtra("shijiaotype").equals("1")) {
            mLnpasspayShijiao.setVisibility(View.GONE);
            mLnpasspayJiaomoney.setText(getIntent().getStringExtra("jiaomoney"));
            mTvpasspayQuanbu.setVisibility(View.GONE);
            shijiaojiaomoney = jiaomoney;
        } else {
            // Otherwise the amount due is jiaomoney minus shijiaomoney; with 500 and 120 this
            // gives 380, which is both the balance threshold and the prefilled text.
            shijiaojiaomoney = Double.parseDouble(getIntent().getStringExtra("jiaomoney")) - Double.parseDouble(getIntent().getStringExtra("shijiaomoney"));
            mLnpasspayShijiao.setVisibility(View.VISIBLE);
            mTvpasspayShijiao.setText(getIntent().getStringExtra("shijiaomoney"));
            mLnpasspayJiaomoney.setText(convertDoubleToString(Double.parseDouble(getIntent().getStringExtra("jiaomoney")) - Double.parseDouble(getIntent().getStringExtra("shijiaomoney"))));
        }
    }

    private void tobank(String type) {
        // Only the values 1 and 2 change visibility; any other type leaves both panels as the
        // layout defines them.
        switch (type) {
            case "1":
                mLnpasspayFaren.setVisibility(View.VISIBLE);
                mLnpasspayQiye.setVisibility(View.GONE);
                break;
            case "2":
                mLnpasspayFaren.setVisibility(View.GONE);
                mLnpasspayQiye.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Restores the amount field to jiaomoney minus shijiaomoney from the Intent, undoing any edit
     * the user made, and so needs the shijiaomoney extra.
     */
    public void toquanbu(View v) {
        mLnpasspayJiaomoney.setText(convertDoubleToString(Double.parseDouble(getIntent().getStringExtra("jiaomoney")) - Double.parseDouble(getIntent().getStringExtra("shijiaomoney"))));
    }

    public void tojinfupay(View v) {
        // The balance is tested against shijiaojiaomoney, not the typed text, so even a smaller
        // entered amount needs the balance to cover the full remaining amount; a zero balance
        // always fails and opens UserRechargeActivity.
        if (account == 0 || account < shijiaojiaomoney) {
            showTip("账户余额不足，无法支付");
            startActivity(new Intent(this, UserRechargeActivity.class));
        } else if (mLnpasspayJiaomoney.getText().toString().equals("") || mLnpasspayJiaomoney.getText().toString().equals("0")) {
            showTip("请输入实缴金额");
        } else {
            passView = new PassView(this, 1);
            passView.setOnFinishInput(new OnPasswordInputFinish() {
                @Override
                public void inputFinish() {
                    // The password is stored in pwdStr before the task starts because
                    // doInBackground reads that field rather than taking it as a parameter.
                    pwdStr = passView.getStrPassword();
                    new ToJinfuPasspay().execute();
                }
            });
            // Hides the current-code and account-info parts of the PassView, leaving only password
            // entry in the dialog.
            passView.findViewById(R.id.txtCurrentCode).setVisibility(View.GONE);
            LinearLayout zhanghu_info=passView.findViewById(R.id.zhanghu_info);
            zhanghu_info.setVisibility(View.GONE);
            dialog = initDialog(passView);
            dialog.show();
        }
    }

    /**
     * Posts the payment and yields one string: the success marker, the server's message, or a
     * generic failure text.
     */
    class ToJinfuPasspay extends AsyncTask {
        @Override
        public String doInBackground(String... arg0) {
            // The success marker; onPostExecute checks for this same literal.
            String result = "success";
            try {
                Map<String, String> parameter = new HashMap<String, String>();
                parameter.put("MemberFinanceID", MemberLargeFinanceID);
                // TrueTotal is the amount field's text as typed, sent without parsing.
                parameter.put("TrueTotal", mLnpasspayJiaomoney.getText().toString());
                parameter.put("PayPwd", pwdStr);
                String resultstr = HttpUtil.doPost(JinfuPassPayActivity.this, "My_Finance/Payment", parameter);
                // A failed result returns the server's message; any exception is printed and falls
                // through to the generic failure text below.
                ActionResult actionResult = ToolUtil.parseResult(resultstr);
                if (actionResult.isSuccess()) {
                    return result;
                } else
                    return actionResult.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "付款失败";
        }

        @Override
        protected void onPostExecute(String resultmessage) {
            // The wait indicator and the password dialog are closed on every outcome, before
            // branching.
            hideWait();
            dialog.dismiss();
            // Only the success marker finishes the activity; any other string is shown and the
            // screen stays open for another try.
            if (resultmessage == "success") {
                showTip("付款成功");
                finish();
            } else {
                showTip(resultmessage);
            }
        }
    }

    public void tofinish(View view) {
        finish();
    }

    public void tocopy(View view) {
        // The clicked view's tag chooses which fixed number goes to the clipboard; tags other than
        // faren and qiye do nothing, and the view must carry a tag.
        switch (view.getTag().toString()) {
            case "faren":
                ToolUtil.copy(JinfuPassPayActivity.this, "6200000000000001");
                showTip("复制成功");
                break;
            case "qiye":
                ToolUtil.copy(JinfuPassPayActivity.this, "700000000000002");
                showTip("复制成功");
                break;
        }
    }
}
