/*
 * Lists collected records, one row per record, showing the shop image, the shop name, the title
 * and the distance in km. A tap and a long press on a row are both reported by position to an
 * optional listener. The adapter reads the list it was given and never changes it.
 */
package com.alrirex.activity.goldPlaza.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alrirex.activity.goldPlaza.bean.ShoucangBean;
import com.alrirex.app.R;
import com.alrirex.util.SysConstant;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 金广场的收藏
 */

public class GoldShoucangAdapter extends RecyclerView.Adapter<GoldShoucangAdapter.ViewHolder> {
    private View view;
    private List<ShoucangBean.DataBean.RecordsBean> list;
    private Context context;
    private OnItemClickListener onItemClickListener;

    /**
     * Optional, since both row handlers skip the call when no listener is set.
     */
    public void setOnItemCliskListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        //点击查看
        void onItemClick(int position);
        //长按删除
        void onLongItemClick(int position);
    }

    public GoldShoucangAdapter(List<ShoucangBean.DataBean.RecordsBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the RecyclerView adds the row itself.
        view = LayoutInflater.from(context).inflate(R.layout.adapter_gold_shoucang, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // The shop image path is relative and is prefixed with the server base URL.
        Glide.with(context).load(SysConstant.SERVER_JAVAURL + list.get(position).getShopImg()).into(holder.imageView);
        holder.name.setText(list.get(position).getShopName());
        holder.title.setText(list.get(position).getTitle());
        // A new formatter is created on every bind.
        DecimalFormat df = new DecimalFormat("0.00");
        // The distance is parsed as metres and shown in km. For example, "2500" becomes 2.5, shown
        // as "2.50KM". Double.parseDouble throws for null or non-numeric text.
        holder.juli.setText(df.format(Double.parseDouble(list.get(position).getDistance()) / 1000) + "KM");
        // Reports the position this row had when it was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);

                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onLongItemClick(position);
                }
                // Returning true consumes the long press, so releasing the finger does not also
                // fire the tap handler.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count always matches the current size of the caller's list.
        return list.size();
    }

    /**
     * Finds the four row views once, when the holder is created.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView juli;
        public TextView title;
        public ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.mTvgoldshoucangada_name);
            title = (TextView) itemView.findViewById(R.id.mTvgoldshoucangada_title);
            juli = (TextView) itemView.findViewById(R.id.mTvgoldshoucangada_juli);
            imageView = (ImageView) itemView.findViewById(R.id.mIvgoldshoucangada_img);
        }
    }

}
