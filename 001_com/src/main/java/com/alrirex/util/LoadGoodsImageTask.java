/*
 * Downloads one product image per entry of dataList on a background thread and shows them as the
 * pages of an image scroller. Each URL is built from goodsId and the entry's "ImageUrl" value. A
 * failed download keeps a null slot, so the list stays aligned with dataList. On the UI thread,
 * onPostExecute rebuilds the scroller's pages, then binds the tip indicator and starts flipping.
 * Tapping any image opens a preview activity with all the URLs.
 */
package com.alrirex.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alrirex.activity.user.experience.ImagePreviousActivity;
import com.alrirex.app.R;
import com.alrirex.view.MyScrollLayoutTip;
import com.alrirex.view.ScrollerImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 异步加载商品图片
 */
@SuppressLint("NewApi")
public class LoadGoodsImageTask extends AsyncTask<String, Integer, List<BitmapDrawable>> {

    Activity context= null;

    ScrollerImageView scrollLayout = null;

    MyScrollLayoutTip scrollLayoutTip = null;

    List<Map<String, String>> dataList = new ArrayList<>();

    String goodsId = "";

    public LoadGoodsImageTask(Activity context, ScrollerImageView scrollLayout, MyScrollLayoutTip scrollLayoutTip,
                              String goodsId, List<Map<String, String>> dataList){
        this.context = context;
        this.scrollLayout = scrollLayout;
        this.scrollLayoutTip = scrollLayoutTip;
        this.dataList = dataList;
        this.goodsId = goodsId;
    }

    @Override
    protected List<BitmapDrawable> doInBackground(String... params) {

        try {
            List<BitmapDrawable> imageList = new ArrayList<>();

            for (int i = 0; i < dataList.size(); i++) {
                try {
                    // The same URL pattern is rebuilt in previousImage, so the preview shows the
                    // same images; change both together.
                    String imageUrl = "http://admin.shop.example/Uploads/GoodsImg/" + goodsId + "/x1/" + dataList.get(i).get("ImageUrl");
                    BitmapDrawable  result = PicUtil.getcontentPic(imageUrl);

                    imageList.add(result);
                } catch (Exception e) {
                    // A null keeps index i aligned with dataList entry i and with child view i
                    // built in onPostExecute.
                    imageList.add(null);
                }
            }

            return imageList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only if the outer block throws, for example when dataList is null; onPostExecute
        // treats null as nothing to show.
        return null;
    }

    @Override
    protected void onPostExecute(final List<BitmapDrawable> result) {

        // On null or empty results the existing pages are left in place.
        if (result == null || result.size() <= 0) {
            return;
        }

        // Clears earlier pages so that child index i matches result index i below, and a second
        // run does not append duplicates.
        scrollLayout.removeAllViews();

        for (int i = 0; i < result.size(); i++) {
            // 加载ScrollLayout的图片
            LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.public_image_view,null);
            layout.setTag("");
            scrollLayout.addView(layout);

            // Relies on the inflated layout's first child being the ImageView.
            ImageView imageView = (ImageView) ((LinearLayout)scrollLayout.getChildAt(i)).getChildAt(0);

            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if(result.get(i) == null) {
                // A null slot, meaning a failed download, shows the default goods image instead.
                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.goods_image_normal));
            } else {
                imageView.setImageDrawable(result.get(i));
            }
            imageView.setClickable(true);
            imageView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    previousImage(v);
                }
            });
        }

        // Bound only after every page has been added, so the tip sees the full page set.
        scrollLayoutTip.bind(scrollLayout);

        scrollLayout.startFlipping();
    }

    public void previousImage(View v) {
        // The tapped view is not used: every image URL is passed, in dataList order.
        String[] imageUrls = new String[dataList.size()];
        for (int i = 0; i < dataList.size(); i++) {
            imageUrls[i] = "http://admin.shop.example/Uploads/GoodsImg/" + goodsId + "/x1/" + dataList.get(i).get("ImageUrl");
        }

        Intent intent = new Intent(context, ImagePreviousActivity.class);
        intent.putExtra("urls", imageUrls);
        context.startActivity(intent);
    }
}
