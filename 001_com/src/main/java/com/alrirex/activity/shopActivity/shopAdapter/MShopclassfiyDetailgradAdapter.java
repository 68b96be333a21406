/*
 * Fills a grid of ReGradviewInfo items, each showing a label and a drawable resource. The index
 * string picks the text slot. "TOP", in any letter case, shows the label in the upper TextView and
 * hides the lower one; any other value does the reverse. Cells are recycled through a ViewHolder
 * kept as the view's tag. The image is set as a background from the item's resource id, and that
 * id is also stored as the ImageView's tag.
 */
package com.alrirex.activity.shopActivity.shopAdapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrirex.app.R;
import com.alrirex.model.ReGradviewInfo;
import com.alrirex.thread.task.AsynImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品推荐GradAdapter
 */

public class MShopclassfiyDetailgradAdapter extends BaseAdapter{
    private Context mContext;
    private List<ReGradviewInfo> mRecommandList;
    private String index;
    private AsynImageLoader mImageLoad;
    public MShopclassfiyDetailgradAdapter(Context context, List<ReGradviewInfo> datas,String index) {

        mContext = context;
        mRecommandList = datas;
        this.index = index;
        mImageLoad = new AsynImageLoader(false,null);
    }

    @Override
    public int getCount() {
        // The list must not be null, because its size is read directly.
        return mRecommandList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {

        return 0;
    }
    private Map<String ,Bitmap> listViewBitmap = new HashMap<String,Bitmap>();

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {

        ViewHolder holder = null;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.shop_recommand_fragment_gradview_item, null);
            holder.mShopName = (TextView) convertView.findViewById(R.id.tvTopScrip);
            holder.mShopBelowName = (TextView) convertView.findViewById(R.id.tvbelowScrip);
            holder.mShopDrawable = (ImageView) convertView.findViewById(R.id.gradview_img);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        ReGradviewInfo recommand = mRecommandList.get(position);

        // index is compared on every cell; the constructor must receive a non-null index, or this
        // call throws.
        if(index.equalsIgnoreCase("TOP")){
            holder.mShopName.setVisibility(View.VISIBLE);
            // GONE takes the unused TextView out of the layout, so each cell shows exactly one
            // label.
            holder.mShopBelowName.setVisibility(View.GONE);
            holder.mShopName.setText(recommand.getmLable());
        }else{
            holder.mShopName.setVisibility(View.GONE);
            holder.mShopBelowName.setVisibility(View.VISIBLE);
            holder.mShopBelowName.setText(recommand.getmLable());
        }

        // The tag records which resource this ImageView currently shows; the background is set
        // again on every call, so a recycled cell never keeps the previous item's image.
        holder.mShopDrawable.setTag(recommand.getmLableDrawable());
        holder.mShopDrawable.setBackgroundResource(recommand.getmLableDrawable());

        return convertView;
    }

    class ViewHolder{
        private TextView mShopName,mShopBelowName;
        private ImageView mShopDrawable;
    }
}
