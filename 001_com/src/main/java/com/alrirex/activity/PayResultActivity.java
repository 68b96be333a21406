/*
 * Shows the post-payment screen and reveals the reward row with the points and red-packet texts
 * that PayActivity passes as the "jifen" and "hongbao" extras.
 */
package com.alrirex.activity;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;

public class PayResultActivity extends BaseActivity {
    private ConstraintLayout clFan;
    private TextView tvJifen, tvHongbao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xinyi_pay_result);
        tvJifen = findViewById(R.id.tvJifen);
        tvHongbao = findViewById(R.id.tvHongbao);
        clFan = findViewById(R.id.clFan);

        // Both extras must be present, since getStringExtra returns null for a missing key and
        // length() would then throw; the row shows when either text is non-empty.
        if (getIntent().getStringExtra("jifen").length() > 0 || getIntent().getStringExtra("hongbao").length() > 0) {
            tvJifen.setText(getIntent().getStringExtra("jifen"));
            tvHongbao.setText(getIntent().getStringExtra("hongbao"));
            clFan.setVisibility(View.VISIBLE);

        } else {
            clFan.setVisibility(View.GONE);
        }
    }
}
