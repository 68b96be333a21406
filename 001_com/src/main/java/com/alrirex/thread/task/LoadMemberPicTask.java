/*
 * Loads a bitmap through PicUtil from the first execute argument, optionally makes it round, and
 * puts it in the ImageView. On failure it shows the given drawable resource instead.
 */
package com.alrirex.thread.task;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alrirex.util.PicUtil;
import com.alrirex.util.ToolUtil;

public class LoadMemberPicTask extends android.os.AsyncTask<String, Integer, Bitmap> {
    Activity baseActivity = null;
    ImageView imageView = null;
    boolean isRound = false;
    int defaultImage;

    public LoadMemberPicTask(Activity activity, ImageView imageView, boolean isRound, int defaultImage) {
        this.baseActivity = activity;
        this.imageView = imageView;
        this.isRound = isRound;
        this.defaultImage = defaultImage;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        try {
            Bitmap result = PicUtil.getbitmap(params[0]);
            // Rounding is skipped for a null bitmap, so a failed load reaches onPostExecute as
            // null.
            if (isRound && result != null)
                result = ToolUtil.toRoundBitmap(result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        // Null comes from a failed load or an exception; either way the defaultImage resource is
        // shown in its place.
        if (result != null)
            imageView.setImageBitmap(result);
        else
            imageView.setImageDrawable(baseActivity.getResources().getDrawable(defaultImage));
    }
}
