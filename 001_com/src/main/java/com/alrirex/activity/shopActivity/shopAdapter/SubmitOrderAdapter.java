/*
 * Lists the products of an order being submitted in a RecyclerView, one row per OrderDetailInfo,
 * showing name, unit price and quantity. Every row uses the same layout and the same view type.
 * The adapter is also a View.OnClickListener for the views it is registered on: taps on the
 * address views call the header listener set through setHeaderCLickListener, while taps on the add
 * and reduce controls read a position from the view's tag.
 */
package com.alrirex.activity.shopActivity.shopAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrirex.activity.app.model.OrderDetailInfo;
import com.alrirex.activity.app.model.ShipAddressInfo;
import com.alrirex.app.R;

import java.util.List;

public class SubmitOrderAdapter extends RecyclerView.Adapter<SubmitOrderAdapter.ViewHodler> implements View.OnClickListener {
    /**
     * The only value getItemViewType returns, so RecyclerView keeps a single pool of holders.
     */
    private static final int COMMON = 2;
    private List<OrderDetailInfo> mProducts;
    private OnHeaderClickListener mHeaderClickListener;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    public SubmitOrderAdapter(Context context,List<OrderDetailInfo> products){
        mContext = context;
        this.mProducts = products;
    }

    @Override
    public ViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attach set to false gives the row the parent's layout
        // params while leaving attachment to RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.order_submit_item,parent,false);
        return new ViewHodler(view,viewType);
    }

    /**
     * Asks RecyclerView to rebind every row.
     */
    public void setAddressInfo(ShipAddressInfo info){
        notifyDataSetChanged();
    }


    public void setHeaderCLickListener(OnHeaderClickListener headerCLickListener){
        mHeaderClickListener = headerCLickListener;
    }

    public interface OnHeaderClickListener{
        void headerClick();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void itemClick();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.add:
            case R.id.reduce:
                // The view's tag must hold an Integer; a null tag throws on unboxing.
                int position = (int)v.getTag();
                break;
            case R.id.add_address:
            case R.id.address_info:
                // Taps arriving before a header listener is set are ignored.
                if(mHeaderClickListener != null){
                    mHeaderClickListener.headerClick();
                }
                break;
        }
    }

    @Override
    public void onBindViewHolder(ViewHodler holder, int position) {
        // Positions map straight onto mProducts, with no header row offset.
        OrderDetailInfo product = mProducts.get(position);
        Log.d("TAG-----",""+position);

        holder.mGoodsTitleView.setText(product.getName());
        // A price of 12.5 and a count of 3 show as "￥12.5" and "x3".
        holder.mGoodsUnitPriceView.setText("￥"+product.getPrice());
        holder.mtvGoodsCountView.setText("x"+product.getCount());
    }

    @Override
    public int getItemCount() {
        return mProducts.size();
    }

    @Override
    public int getItemViewType(int position) {
        return COMMON;
    }

    /**
     * Finds the row's child views once per holder, so onBindViewHolder only sets text.
     */
    class ViewHodler extends RecyclerView.ViewHolder{

        private TextView mGoodsTitleView;
        private TextView mGoodsUnitPriceView;
        private ImageView mGoodsImageView;
        private TextView mtvGoodsCountView;
        public ViewHodler(View itemView, int viewType) {
            super(itemView);
            mGoodsImageView = (ImageView) itemView.findViewById(R.id.goods_image);
            mGoodsTitleView = (TextView) itemView.findViewById(R.id.title_goods);
            mGoodsUnitPriceView = (TextView) itemView.findViewById(R.id.price);
            mtvGoodsCountView = (TextView) itemView.findViewById(R.id.count);

        }
    }
}
