/*
 * Shows either an interview page or a signing page, chosen by the "type" intent extra, under a
 * shared title bar. ButterKnife fills the view fields and wires the back button to finish the
 * activity.
 */
package com.alrirex.activity.user.apply.cer;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;

public class ApplyCERMianshiActivity extends BaseActivity {

    @BindView(R.id.mIvmianshi_img)
    ImageView mIvmianshiImg;
    @BindView(R.id.mTvguangchangtitle)
    TextView mTvguangchangtitle;
    @BindView(R.id.mIvguangchangback)
    ImageView mIvguangchangback;
    @BindView(R.id.mLnmianshi_qianyue)
    LinearLayout mLnmianshiQianyue;
    @BindView(R.id.mLnmianshi_mianshi)
    ScrollView mLnmianshiMianshi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_cermianshi);
        // Binding needs the content view set first so that the bound views exist.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Only the exact value "1" selects the interview page. Any other value shows the signing
        // page with its own image and title.
        if(getIntent().getStringExtra("type").equals("1")){
            mTvguangchangtitle.setText("面试");
            mLnmianshiMianshi.setVisibility(View.VISIBLE);
            mLnmianshiQianyue.setVisibility(View.GONE);
        }else{
            mIvmianshiImg.setImageResource(R.drawable.dengdaiqianyue);
            mTvguangchangtitle.setText("签约");
            mLnmianshiMianshi.setVisibility(View.GONE);
            mLnmianshiQianyue.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The back button closes the screen; the listener is attached in the binding class.
     */
    @OnClick(R.id.mIvguangchangback)
    public void onViewClicked() {
        finish();
    }
}
