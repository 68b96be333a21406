/*
 * Shows goods as a horizontal strip of cards, each one third of the screen wide. Each card has an
 * image, a title and a price with a currency sign. The adapter is the single click listener for
 * every card. It reads the clicked card's GoodsProfile back from the view tag and hands it to the
 * registered OnItemClickListener.
 */
package com.alrirex.activity.app;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvobex.jmsht.pangold.util.AsyncLoader;
import com.alrirex.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads from the list it is given and keeps no copy, so changes the caller makes to that list show
 * up after the next notify or rebind.
 */
public class LatestGoodsAdapter extends RecyclerView.Adapter<LatestGoodsAdapter.ViewHolder> implements View.OnClickListener {

	private Context mContext;
	private List<GoodsProfile> mGoodsList;
	AsyncLoader loader;
	public LatestGoodsAdapter(Context context, List<GoodsProfile> goodsList){
		mContext = context;
		mGoodsList = goodsList;
		// The drawable is passed to the loader together with the context.
		loader = new AsyncLoader(context, R.drawable.user_head_normal, true);

		// A null list becomes an empty one, so getItemCount returns 0 instead of throwing.
		if(mGoodsList == null) mGoodsList = new ArrayList<>();
	}

	@Override
	public void onClick(View v) {
		// Clicks are dropped until setOnItemClickListener has been called.
		if(mOnItemClickListener != null) {
			// The tag is set in onBindViewHolder, so it always holds the profile for the position
			// the card was last bound to.
			mOnItemClickListener.onItemClick((GoodsProfile) v.getTag());
		}
	}

	public interface OnItemClickListener{
		void onItemClick(GoodsProfile profile);
	}

	private OnItemClickListener mOnItemClickListener;
	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	public class ViewHolder extends RecyclerView.ViewHolder{

		ImageView imageView;
		TextView titleView;
		TextView priceView;
		View layout;
		public ViewHolder(View itemView) {
			super(itemView);
			this.layout=itemView;
			imageView = (ImageView) itemView.findViewById(R.id.iv_goods_image);
			titleView = (TextView) itemView.findViewById(R.id.tv_goods_title);
			priceView = (TextView) itemView.findViewById(R.id.tv_goods_price);
		}
	}
	
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view;
		// The layout is inflated with no parent, so it gets no layout params from its XML root,
		// and they are set by hand below.
		view = LayoutInflater.from(mContext).inflate(
				R.layout.latest_goods_item_layout, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Width is a third of the screen width in pixels, using integer division; for example 1080
		// px gives 360 px cards.
		params.width = mContext.getResources().getDisplayMetrics().widthPixels / 3;
		view.setLayoutParams(params);
        ViewHolder holder = new ViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		GoodsProfile goodsProfile = mGoodsList.get(position);
		loader.displayImage(goodsProfile.getImage(), holder.imageView);
		holder.priceView.setText("￥" + goodsProfile.getPrice());
		holder.titleView.setText(goodsProfile.getTitle());
		// Click listener and tag are set again on every bind, because recycled holders move
		// between positions.
		holder.layout.setOnClickListener(this);
		holder.layout.setTag(goodsProfile);
	}
	
	@Override
	public int getItemCount() {
		return mGoodsList.size();
	}
}
