/*
 * Lists big recharge applications as rows showing an amount, a type name, a minute-precision
 * creation time and a review-status label. onCreateViewHolder inflates a row, and MyViewHolder
 * resolves it into four text views. onBindViewHolder fills those views from the map at the
 * position. It also attaches a click handler that reports that position to the listener set
 * through setOnItemClickListener.
 */
package com.alrirex.activity.account.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrirex.app.R;
import com.alrirex.util.ToolUtil;

import java.util.List;
import java.util.Map;

/**
 * 1待审核  2审核通过  其他驳回
 */
public class BigRechargelistAdapter extends RecyclerView.Adapter
        <RecyclerView.ViewHolder> {

    private List<Map<String, String>> list;
    private Context context;

    public BigRechargelistAdapter(List<Map<String, String>> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.big_rechargelist_adapter, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder holder1 = (MyViewHolder) holder;
        // Prefixes Total with a plus sign, so "500" shows as "+500".
        holder1.money.setText("+"+list.get(position).get("Total"));
        // The name view shows the raw Type value.
        holder1.name.setText(list.get(position).get("Type"));
        // Converts from the full pattern to the minute-precision pattern, which drops the seconds.
        holder1.time.setText(ToolUtil.convertTime(list.get(position).get("CreateTime"),"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd HH:mm"));
        // Status must be present. "1" is pending and "2" is approved, and every other value,
        // including unknown ones, displays as rejected.
        if (list.get(position).get("Status").equals("1")) {
            holder1.type.setText("待审核");
        } else if (list.get(position).get("Status").equals("2")) {
            holder1.type.setText("审核通过");
        }else{
            holder1.type.setText("已驳回");
        }

        // Reattached on every bind with the captured position. setOnItemClickListener must be
        // called before a row is tapped, because the handler calls the stored listener directly.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name, money, time, type;
        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.mTvbigfaada_name);
            money = (TextView) view.findViewById(R.id.mTvbigfaada_money);
            time = (TextView) view.findViewById(R.id.mTvbigfaada_time);
            type = (TextView) view.findViewById(R.id.mTvbigfaada_type);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    /**
     * Null until setOnItemClickListener assigns it.
     */
    private OnItemClickListener onItemClickListener;
    public interface OnItemClickListener {
        void onClick(int position);
    }

}
