/*
 * Shows account records, each a string map, as rows of an icon, a remark, a signed amount, a
 * shortened time, a type text and a status label. The adapter keeps the caller's list and context.
 * onCreateViewHolder inflates one row and wraps it in MyViewHolder, whose constructor looks up the
 * six views once. onBindViewHolder then fills those views from the map at the given position. The
 * row count follows the list's size, so the caller must notify the adapter after changing that
 * list.
 */
package com.alrirex.activity.account.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alrirex.app.R;
import com.alrirex.util.CircleImageView;
import com.alrirex.util.ToolUtil;
import com.alrirex.view.banner.UIUtils;

import java.util.List;
import java.util.Map;

public class AccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Map<String,String>> list;
    private Context context;
    /**
     * Holds the row most recently inflated; each onCreateViewHolder call overwrites it.
     */
    private View view;

    public AccountAdapter(List<Map<String,String>> list, Context context){
        this.list = list;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.adapter_account,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyViewHolder holder1 = (MyViewHolder) holder;
            // Glide loads the "Icon" value asynchronously into the circular image, tied to the
            // stored context.
            Glide.with(context).load(list.get(position).get("Icon")).into(holder1.img);
            holder1.name.setText(list.get(position).get("Remark"));
            // The two strings are joined with no separator, so a SaleLogType of "+" and an Amount
            // of "100" display as "+100".
            holder1.amount.setText(list.get(position).get("SaleLogType")+list.get(position).get("Amount"));
            // Reparses ModiDate from the full pattern into the minute-precision pattern, which
            // drops the seconds.
            holder1.time.setText(ToolUtil.convertTime(list.get(position).get("ModiDate"),"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd HH:mm"));
        // Every map must carry a Status value. "0" shows the pending label in the highlight color,
        // and any other value shows the success label in the normal text color. Both branches set
        // text and color, so a recycled row never keeps the previous row's status look.
        if (list.get(position).get("Status").equals("0"))
            {
                holder1.status.setText("等待审批");
                holder1.status.setTextColor(UIUtils.getResources().getColor(R.color.cffff4000));
            } else {
                holder1.status.setText("交易成功");
                holder1.status.setTextColor(UIUtils.getResources().getColor(R.color.black_text));
            }
            holder1.type.setText(list.get(position).get("ActTypeDesc"));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    class MyViewHolder extends RecyclerView.ViewHolder{
        private CircleImageView img;
        private TextView name, amount, type, status, time;
        public MyViewHolder(View view) {
            super(view);
        img = (CircleImageView) view.findViewById(R.id.mIvaccada_img);
        name = (TextView) view.findViewById(R.id.mTvaccada_name);
        amount = (TextView) view.findViewById(R.id.mTvaccada_amount);
        type = (TextView) view.findViewById(R.id.mTvaccada_type);
        status = (TextView) view.findViewById(R.id.mTvaccada_status);
        time = (TextView) view.findViewById(R.id.mTvaccada_time);
        }
    }

}
