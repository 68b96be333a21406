/*
 * Turns a list of goods maps into horizontal cards. Each card shows the "MiddleListPic" image
 * loaded with Glide, the "GoodsName" text, and "CuVipPrice" after a yen sign, and reports taps by
 * position to the listener set through setOnitemclick.
 */
package com.alrirex.activity.user.experience;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alrirex.app.R;

import java.util.List;
import java.util.Map;

public class ExpDefaultAdapter extends RecyclerView.Adapter<ExpDefaultAdapter.ViewHolder>{
    /**
     * The list is kept by reference, not copied, so changes the caller makes to it appear on the
     * next bind.
     */
    private List<Map<String, String>> list;
    private Context context;
    /**
     * Holds only the most recently inflated card view.
     */
    private View view;
    private OnItemClickListener mItemClickListner;
    public  ExpDefaultAdapter(List<Map<String, String>> list, Context context){
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        view = LayoutInflater.from(context).inflate(R.layout.exp_default_adapter,viewGroup,false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        Glide.with(context).load(list.get(position).get("MiddleListPic")).into(viewHolder.imageView);
        viewHolder.name.setText(list.get(position).get("GoodsName"));
        viewHolder.money.setText("¥  "+list.get(position).get("CuVipPrice"));
        viewHolder.lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is the one captured when the card was bound. setOnitemclick must be
                // called before any tap, because the listener is called without a null check.
                mItemClickListner.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView imageView;
        private TextView  name,money;
        private LinearLayout lin;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            money = (TextView) itemView.findViewById(R.id.mIvTTv_money);
            name = (TextView) itemView.findViewById(R.id.mIvTTv_name);
            imageView = (ImageView) itemView.findViewById(R.id.mIvTre_img);
            lin = (LinearLayout) itemView.findViewById(R.id.mLntAda_lin);
        }
    }
    public void setOnitemclick(OnItemClickListener mItemClickListner)
    {
        this.mItemClickListner = mItemClickListner;
    }


    public interface OnItemClickListener
    {
        void onItemClick(int position);

    }}
