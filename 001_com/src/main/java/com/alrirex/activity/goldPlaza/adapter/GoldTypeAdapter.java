/*
 * Backs a RecyclerView with a list of categories, each shown as a centred TextView built in code.
 * The list is held by reference, so the caller changes it and notifies the adapter. Taps go to one
 * optional listener as the position given at bind time.
 */
package com.alrirex.activity.goldPlaza.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrirex.activity.goldPlaza.bean.ClassificationBean;

import java.util.List;

/**
 * Category grid of the gold plaza: one cell per category name; a tap reports its position.
 */
public class GoldTypeAdapter extends RecyclerView.Adapter<GoldTypeAdapter.ViewHolder> {
    private Context context;
    private List<ClassificationBean.DataBean> list;
    private OnItemClickListener onItemClickListener;

    public GoldTypeAdapter(Context context, List<ClassificationBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No layout file: the TextView itself is the item view, and ViewHolder casts it back.
        TextView name = new TextView(context);
        // RecyclerView.LayoutParams make the row fill the width and wrap its height; the padding
        // values are pixels, not dp.
        name.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        name.setGravity(Gravity.CENTER);
        name.setPadding(10, 30, 10, 30);
        return new ViewHolder(name);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.name.setText(list.get(position).getName());
        // A new click listener is set on every bind; the reported index is the bind-time position,
        // which the caller maps back into the same list it passed in.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set are ignored.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
