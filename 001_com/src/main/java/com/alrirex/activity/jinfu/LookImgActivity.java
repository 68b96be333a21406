/*
 * Shows one image in a zoomable PhotoView. Glide loads the image from the "img" extra and shows
 * the "jiazai" placeholder until it arrives. Tapping the image or the close icon finishes the
 * activity.
 */
package com.alrirex.activity.jinfu;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.github.chrisbanes.photoview.PhotoView;

public class LookImgActivity extends BaseActivity {
    @BindView(R.id.lookimg)
    PhotoView lookimg;
    @BindView(R.id.lookimg_finish)
    ImageView lookimgFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_img);
        ButterKnife.bind(this);
        Glide.with(this)
                .load(getIntent().getStringExtra("img"))
                .placeholder(R.drawable.jiazai)
                .into(lookimg);

    }

    /**
     * Both bound views close the viewer, so a tap on the picture itself dismisses it just as the
     * close icon does.
     */
    @OnClick({R.id.lookimg, R.id.lookimg_finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
        case R.id.lookimg:
            finish();
            break;
        case R.id.lookimg_finish:
            finish();
            break;
        }
    }
}
