/*
 * Feeds a RecyclerView with goods rows, optionally topped by a header row at position 0 holding a
 * grid of HotCategoryList entries. onBindViewHolder builds that grid's adapter or, for other
 * positions, removes the header offset and fills a goods row, loading its image with Glide. The
 * goods-list index is saved as the row's tag so onClick can pass the right GoodsProfile to the
 * item listener. Category taps reach click(HotCategoryList) from the grid's adapter and are
 * forwarded to the header listener.
 */
package com.alrirex.activity.app.nav;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alrirex.activity.app.GoodsProfile;
import com.alrirex.activity.app.model.HotCategoryList;
import com.alrirex.activity.shopActivity.shopAdapter.MShopClassfiyDetailLable2Adapter;
import com.alrirex.app.R;
import com.alrirex.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class GoodsListClassFiyAdapter extends RecyclerView.Adapter<GoodsListClassFiyAdapter.ViewHolder> implements View.OnClickListener,MShopClassfiyDetailLable2Adapter.OnItemClick{
	/**
	 * View-type ids shared by getItemViewType, onCreateViewHolder and the ViewHolder constructor
	 * to choose the header or goods layout and its views.
	 */
	private static final int HEADER = 1;
	private static final int COMMON = 2;
	private Context mContext;
	private List<GoodsProfile> mGoodsList;
	private OnItemClickListener mItemClickListner;
	private OnHeaderClickListener mOnHeaderClickListener;
    private List<HotCategoryList> mHeaderBrandList;
	/**
	 * When true, every goods item is shown one adapter position later, behind the header at
	 * position 0.
	 */
	private boolean mHasHeader = false;

    public GoodsListClassFiyAdapter(Context context,List<GoodsProfile> goodsList){
		mContext = context;
		mGoodsList = goodsList;
		// Replacing null with an empty list keeps size() and get() from failing; a header-only
		// adapter then reports one row.
		if(mGoodsList == null){
			mGoodsList = new ArrayList<>();
		}
		mHasHeader = false;
	}
	
	public GoodsListClassFiyAdapter(Context context,List<GoodsProfile> goodsList,boolean hasHeader){
		mContext = context;
		mGoodsList = goodsList;
		if(mGoodsList == null){
			mGoodsList = new ArrayList<>();
		}
		mHasHeader = hasHeader;
	}

	public boolean hasHeader(){
		return mHasHeader;
	}
	
	/**
	 * The list is read when position 0 is bound, so setting it later shows up only after the
	 * header row is bound again.
	 */
	public void setCategoryList(List<HotCategoryList> brands){
		mHeaderBrandList = brands;
	}
	
	public void setOnItemClickedListener(OnItemClickListener l){
		mItemClickListner = l;
	}

	public void setOnHeaderClickedListener(OnHeaderClickListener l){
		mOnHeaderClickListener = l;
	}
	
	@Override
	public void onClick(View v) {
		// Reads back the goods-list index stored in onBindViewHolder, already free of the header
		// offset.
		int pos = (Integer)v.getTag();
		if(mItemClickListner != null){
			mItemClickListner.onItemCLick(mGoodsList.get(pos));
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = null;
		if(viewType == HEADER){
			view = LinearLayout.inflate(mContext, R.layout.search_goods_header,null);
		}else{
			view = LayoutInflater.from(mContext).inflate(R.layout.goods_profile_item_layout, parent, false);
	    }
	    return new ViewHolder(view,viewType);
	}

    GoodsProfile goods;
	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		if(mHasHeader && position == 0){
            // Each header bind creates a new category adapter and registers this class as its
            // click callback.
            MShopClassfiyDetailLable2Adapter mAdapter = new MShopClassfiyDetailLable2Adapter(mContext,mHeaderBrandList);
            mAdapter.setOnItemClick(this);
            holder.headerView.setAdapter(mAdapter);
			return;
		}else if(mHasHeader){
			// With a header, adapter position 1 maps to list index 0, position 4 to index 3.
			position--;
		}
        goods = mGoodsList.get(position);
        // Glide ties the request to the ImageView, so a recycled row's earlier load is replaced by
        // this one.
        Glide.with(mContext).load(goods.getImage()).into(holder.imageView);
        holder.titleView.setText(goods.getTitle());
		holder.priceView.setText("￥"+goods.getPrice());
		holder.discountView.setText(goods.getDiscount());
        holder.saleAccount.setText(goods.getsaleAccount());
		holder.layout.setOnClickListener(this);
		holder.layout.setTag(position);
	}

	@Override
	public int getItemCount() {
		if(mHasHeader){
			// The extra row is the header: eight goods give nine rows.
			return mGoodsList.size()+1;
		}else{
			return mGoodsList.size();
		}
	}
	
	@Override
    public int getItemViewType(int position) {
        if(mHasHeader && position == 0){
        	return HEADER;
        }else{
        	return COMMON;
        }
    }

	public class ViewHolder extends RecyclerView.ViewHolder{
		View layout;
		MyGridView headerView;
		TextView titleView;
		TextView priceView;
		TextView discountView;
        TextView saleAccount;
		ImageView imageView;
		LinearLayout cartView;
		
		public ViewHolder(View itemView,int viewType) {
			super(itemView);
			
			// Header holders only look up the grid; goods holders look up the row views and keep
			// the whole item as the click target.
			if(viewType == HEADER){
				headerView = (MyGridView) itemView.findViewById(R.id.gv_goods_header);
			}else{
				imageView = (ImageView) itemView.findViewById(R.id.iv_goods_image2);
				titleView = (TextView) itemView.findViewById(R.id.tv_goods_title);
				priceView = (TextView) itemView.findViewById(R.id.tv_goods_price2);
				discountView = (TextView) itemView.findViewById(R.id.tv_goods_discount);
                saleAccount = (TextView) itemView.findViewById(R.id.saleAccount);
				cartView = (LinearLayout) itemView.findViewById(R.id.tv_goods_shopping_cart);
				layout = itemView;
			}
		}
	}
	
	public interface OnItemClickListener{
		public void onItemCLick(GoodsProfile goods);
	}
	public interface OnHeaderClickListener{
		public void onHeaderClick(HotCategoryList brand);
	}
	@Override
	public void click(HotCategoryList hotCategoryList) {
		// Forwarded only when a header listener is set; otherwise the tap is ignored.
		if(mOnHeaderClickListener != null){
			mOnHeaderClickListener.onHeaderClick(hotCategoryList);
		}
	}
}
