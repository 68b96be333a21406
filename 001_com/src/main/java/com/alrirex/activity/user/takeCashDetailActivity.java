/*
 * Shows the details of one cash withdrawal record taken from intent extras. The order number,
 * status, amount, time and remark are copied straight into their text views. The type is always
 * set to a fixed withdrawal label, and the payType code picks the label for the destination
 * channel.
 */
package com.alrirex.activity.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;

public class takeCashDetailActivity extends BaseActivity {


    private String mLiuShuiNumStr;
    private String mTypeStr;
    private String mMoneyStr;
    private String mDaoStr;
    private String mTimeStr;
    private String mStatusStr;
    private String mReasonStr;

    private TextView mLiuShuiNum;
    private TextView mType;
    private TextView mMoney;
    private TextView mDao;
    private TextView mTime;
    private TextView mStatus;
    private TextView mReason;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_tixian_detail);

        mLiuShuiNum = (TextView)findViewById(R.id.liushuihao);
        mType = (TextView)findViewById(R.id.leixing);
        mMoney = (TextView)findViewById(R.id.jine);
        mDao = (TextView)findViewById(R.id.dao);
        mTime = (TextView)findViewById(R.id.shijian);
        mStatus = (TextView)findViewById(R.id.zhuangtai);
        mReason = (TextView)findViewById(R.id.yuanyin);

        // Without extras every string field stays null and is passed to setText as null.
        if (getIntent().getExtras() != null) {
            mLiuShuiNumStr = getIntent().getExtras().getString("OrderNoStr");
            mStatusStr = getIntent().getExtras().getString("eBankStatusStr");
            mMoneyStr = getIntent().getExtras().getString("AmountStr");
            mTimeStr = getIntent().getExtras().getString("AppDateStr");
            mReasonStr = getIntent().getExtras().getString("RemarkStr");
            mDaoStr = getIntent().getExtras().getString("payType");
        }
        mLiuShuiNum.setText(mLiuShuiNumStr);
        mStatus.setText(mStatusStr);
        mTime.setText(mTimeStr);
        mReason.setText(mReasonStr);
        mMoney.setText(mMoneyStr);
        mType.setText("提现");

        // Matching ignores case, so "wx" and "WX" both match, and calling equalsIgnoreCase on the
        // literal also copes with a null mDaoStr. Any other code leaves mDao as the layout set it.
        if ("ALI".equalsIgnoreCase(mDaoStr)) {
            //支付宝支付
            mDao.setText("支付宝");
        } else if ("WX".equalsIgnoreCase(mDaoStr)) {
            //微信
            mDao.setText("微信");
        }else if ("SEL".equalsIgnoreCase(mDaoStr)) {
            //翼支付
            mDao.setText("翼支付");
        }

    }
}
