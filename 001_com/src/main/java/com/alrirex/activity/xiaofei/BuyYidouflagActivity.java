/*
 * Confirmation screen that sets its title and message from the intent extra "type": "1" exchange,
 * "2" transfer out, "3" sale and "4" purchase success. Both the back icon and the finish text
 * close the screen through onViewClicked.
 */
package com.alrirex.activity.xiaofei;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;

public class BuyYidouflagActivity extends BaseActivity {

    @BindView(R.id.mTvguangchangtitle)
    TextView mTvguangchangtitle;
    @BindView(R.id.mIvguangchangback)
    ImageView mIvguangchangback;
    @BindView(R.id.mTvBuyyidou_wancheng)
    TextView mTvBuyyidouWancheng;
    @BindView(R.id.mTvbuyflag_name)
    TextView mTvbuyflagName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_yidou_flag);
        // bind must follow setContentView, since the binding looks views up in the window's decor
        // view.
        ButterKnife.bind(this);

        String iType = getIntent().getStringExtra("type");
        // Switching on a null String throws NullPointerException, so the launching intent must
        // supply type. A value outside "1" to "4" leaves both texts as the layout defines them.
        switch (iType) {
            case "1":
                mTvguangchangtitle.setText("兑换成功");
                mTvbuyflagName.setText("兑换成功");
                break;
            case "2":
                mTvguangchangtitle.setText("转出成功");
                mTvbuyflagName.setText("转出成功");
                break;
            case "3":
                mTvguangchangtitle.setText("卖出成功");
                mTvbuyflagName.setText("卖出成功");
                break;
            case "4":
                mTvguangchangtitle.setText("购买成功");
                mTvbuyflagName.setText("购买成功");
        }
    }


    @OnClick({R.id.mIvguangchangback, R.id.mTvBuyyidou_wancheng})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mIvguangchangback:
                finish();
                break;
            case R.id.mTvBuyyidou_wancheng:
                finish();
                break;
        }
    }
}
