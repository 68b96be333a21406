/*
 * Shows an ad detail screen built entirely from Intent extras: Glide loads the shop image and the
 * ad image, and the texts come from the "name", "juli" and "title" extras. A GifView plays a fixed
 * animation. Tapping it opens GoldVRMap, copying the location, name, title and id extras across
 * and passing "cankaoimg" under the key "img". The fields are bound by ButterKnife, so every view
 * must exist in activity_vrplaza.
 */
package com.alrirex.activity.goldPlaza;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.util.CircleImageView;
import com.alrirex.view.GifView;

/**
 * 广告VR页面
 */

public class VrplazaActivity extends BaseActivity {
    @BindView(R.id.mIvVrplaza_img)
    ImageView mIvVrplazaImg;
    @BindView(R.id.Vrplazagif2)
    GifView Vrplazagif2;
    @BindView(R.id.mCivVrplaza_shopimg)
    CircleImageView mCivVrplazaShopimg;
    @BindView(R.id.mTvVrplaza_name)
    TextView mTvVrplazaName;
    @BindView(R.id.mTvVrplaza_con)
    TextView mTvVrplazaCon;
    private Context context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vrplaza);
        // Must follow setContentView, because binding looks the views up in the layout just set.
        ButterKnife.bind(this);
        // Kept for the Glide calls and for building the Intent inside the click listener.
        context = this;

        int id = R.drawable.hongbaogif;
        Vrplazagif2.setMovieResource(id);

        Glide.with(context).load(getIntent().getStringExtra("shopimg")).into(mCivVrplazaShopimg);
        Glide.with(context).load(getIntent().getStringExtra("guanggaoimg")).into(mIvVrplazaImg);
        // Joins two extras with no separator. If either one is absent, Java string concatenation
        // writes the word null into the text.
        mTvVrplazaCon.setText(getIntent().getStringExtra("juli") + getIntent().getStringExtra("title"));
        mTvVrplazaName.setText(getIntent().getStringExtra("name"));
        //点击跳转VR页面
        Vrplazagif2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GoldVRMap.class);
                // Reads this activity's own Intent at tap time and forwards its values unchanged
                // to GoldVRMap.
                intent.putExtra("lat", getIntent().getStringExtra("lat"));
                intent.putExtra("lng", getIntent().getStringExtra("lng"));
                intent.putExtra("name", getIntent().getStringExtra("name"));
                intent.putExtra("title", getIntent().getStringExtra("title"));
                intent.putExtra("id", getIntent().getStringExtra("id"));
                // The target screen receives the "cankaoimg" value under the different key "img".
                intent.putExtra("img", getIntent().getStringExtra("cankaoimg"));
                startActivity(intent);
            }
        });
    }
}
