/*
 * Renders a review timeline for a recharge application, where each string map is one step. Each
 * step's "Type" code picks the title, the remark, the time label, the background of the dot view
 * and the color of the line view. The numeric codes 1, 2 and 3 and the letter codes PB to PF and
 * HA to HC are handled in one if-else chain in onBindViewHolder. A second check at position 0 then
 * swaps the dot for a filled variant from the same color group, which marks the first entry. Each
 * bound row also reports clicks, with its position, to the listener registered through
 * setOnItemClickListener.
 */
package com.alrirex.activity.account.adapter;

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
 * 1处理中  2通过 3驳回
 */
public class BigRechargeDetailAdapter extends RecyclerView.Adapter
        <RecyclerView.ViewHolder> {

    /**
     * Held by reference. Each map should provide Type and CreateTime, and the rejection-type codes
     * also read Reamark for the remark text.
     */
    private List<Map<String, String>> list;

    public BigRechargeDetailAdapter(List<Map<String, String>> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates from the parent's context, so the adapter needs no context of its own.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.big_recharge_detail_adapter, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder holder1 = (MyViewHolder) holder;
        // Type must be present in each map. A code that matches no branch leaves every view as it
        // was from the holder's previous binding.
        if (list.get(position).get("Type").equals("1")) {
            // yuan is the round marker and shu is the vertical line. Pending steps use the
            // outlined pending drawable and the pending color.
            holder1.yuan.setBackgroundResource(R.drawable.bg_daishenkong);
            holder1.shu.setBackgroundResource(R.color.daishen);
            holder1.remark.setText("已提交申请，请耐心等待通知查看是否成功通过审核进入下一步骤。");
            holder1.title.setText("待审核");
            // Both patterns are the full pattern, so the time keeps its shape. It is prefixed with
            // a label naming the step, here the submission time.
            holder1.time.setText("提交时间"+ToolUtil.convertTime(list.get(position).get("CreateTime"),"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd HH:mm:ss"));
        } else if (list.get(position).get("Type").equals("3")) {
            holder1.title.setText("审核驳回");
            holder1.yuan.setBackgroundResource(R.drawable.bg_bohuikong);
            holder1.shu.setBackgroundResource(R.color.bohui);
            holder1.time.setText("驳回时间"+ToolUtil.convertTime(list.get(position).get("CreateTime"),"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd HH:mm:ss"));
            // Rejected steps show the server-supplied Reamark text instead of a fixed message.
            holder1.remark.setText(list.get(position).get("Reamark"));
        } else if (list.get(position).get("Type").equals("2")) {
            holder1.remark.setText("已通过审核，请您查看账户信息是否一致，如有问题请联系客服。");
            holder1.title.setText("审核通过");
            holder1.yuan.setBackgroundResource(R.drawable.bg_tongguokong);
            holder1.shu.setBackgroundResource(R.color.tongguo);
            holder1.time.setText("通过时间"+ToolUtil.convertTime(list.get(position).get("CreateTime"),"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd HH:mm:ss"));
        }
        /**
         * case "HA"://上传合同、待审核
         * case "HB"://合同驳回
         * case "HC"://最终通过
         * case "PF"://超时作废
         * case "PB"://信息待审核
         * case "PC"://审核驳回
         * case "PD"://资料通过
         * case "PE"://交易关闭
         */
        else if (list.get(position).get("Type").equals("PB")) {
            holder1.remark.setText("信息待审核");
            holder1.title.setText("信息待审核");
            holder1.yuan.setBackgroundResource(R.drawable.bg_daishenkong);
            holder1.shu.setBackgroundResource(R.color.daishen);
            holder1.time.setText("提交时间"+ToolUtil.convertTime(list.get(position).get("CreateTime"),"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd HH:mm:ss"));
        } else if (list.get(position).get("Type").equals("PC")) {
            holder1.remark.setText(list.get(position).get("Reamark"));
            holder1.title.setText("审核驳回");
            holder1.yuan.setBackgroundResource(R.drawable.bg_bohuikong);
            holder1.shu.setBackgroundResource(R.color.bohui);
            holder1.time.setText("驳回时间"+ToolUtil.convertTime(list.get(position).get("CreateTime"),"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd HH:mm:ss"));
        } else if (list.get(position).get("Type").equals("PD")) {
            holder1.remark.setText("信息审核通过，请签好合同后上传合同");
            holder1.title.setText("信息审核通过");
            holder1.yuan.setBackgroundResource(R.drawable.bg_tongguokong);
            holder1.shu.setBackgroundResource(R.color.tongguo);
            holder1.time.setText("通过时间"+ToolUtil.convertTime(list.get(position).get("CreateTime"),"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd HH:mm:ss"));
        } else if (list.get(position).get("Type").equals("PE")) {
            holder1.remark.setText("信息错误，交易关闭请重新申请");
            holder1.title.setText("关闭交易");
            holder1.yuan.setBackgroundResource(R.drawable.bg_bohuikong);
            holder1.shu.setBackgroundResource(R.color.bohui);
            holder1.time.setText("关闭时间"+ToolUtil.convertTime(list.get(position).get("CreateTime"),"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd HH:mm:ss"));
        } else if (list.get(position).get("Type").equals("PF")) {
            holder1.remark.setText(list.get(position).get("Reamark"));
            holder1.title.setText("超时作废");
            holder1.yuan.setBackgroundResource(R.drawable.bg_bohuikong);
            holder1.shu.setBackgroundResource(R.color.bohui);
            holder1.time.setText("审核时间"+ToolUtil.convertTime(list.get(position).get("CreateTime"),"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd HH:mm:ss"));
        } else if (list.get(position).get("Type").equals("HA")) {
            holder1.remark.setText("合同待审核");
            holder1.title.setText("合同待审");
            holder1.yuan.setBackgroundResource(R.drawable.bg_daishenkong);
            holder1.shu.setBackgroundResource(R.color.daishen);
            holder1.time.setText("上传时间"+ToolUtil.convertTime(list.get(position).get("CreateTime"),"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd HH:mm:ss"));
        } else if (list.get(position).get("Type").equals("HB")) {
            holder1.remark.setText(list.get(position).get("Reamark"));
            holder1.title.setText("合同驳回");
            holder1.yuan.setBackgroundResource(R.drawable.bg_bohuikong);
            holder1.shu.setBackgroundResource(R.color.bohui);
            holder1.time.setText("驳回时间"+ToolUtil.convertTime(list.get(position).get("CreateTime"),"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd HH:mm:ss"));
        } else if (list.get(position).get("Type").equals("HC")) {
            holder1.remark.setText("终审通过");
            holder1.title.setText("恭喜您！审核通过。");
            holder1.yuan.setBackgroundResource(R.drawable.bg_tongguokong);
            holder1.shu.setBackgroundResource(R.color.tongguo);
            holder1.time.setText("通过时间"+ToolUtil.convertTime(list.get(position).get("CreateTime"),"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd HH:mm:ss"));
        }

        // The first entry overrides only the dot, using the filled drawable of its group, and
        // keeps the same line color. The approved group is 2, HC and PD; the rejected group is 3,
        // HB, PF, PE and PC; the pending group is 1, HA and PB. For example, an HB entry at
        // position 0 first gets bg_bohuikong from the chain above, then bg_bohui here. Later
        // positions keep the outlined drawables.
        if (position == 0) {
            if (list.get(position).get("Type").equals("2") || list.get(position).get("Type").equals("HC") || list.get(position).get("Type").equals("PD")) {
                holder1.yuan.setBackgroundResource(R.drawable.bg_tongguo);
                holder1.shu.setBackgroundResource(R.color.tongguo);
            } else if (list.get(position).get("Type").equals("3") || list.get(position).get("Type").equals("HB") || list.get(position).get("Type").equals("PF") || list.get(position).get("Type").equals("PE") || list.get(position).get("Type").equals("PC")) {
                holder1.yuan.setBackgroundResource(R.drawable.bg_bohui);
                holder1.shu.setBackgroundResource(R.color.bohui);
            } else if (list.get(position).get("Type").equals("1") || list.get(position).get("Type").equals("HA") || list.get(position).get("Type").equals("PB")) {
                holder1.yuan.setBackgroundResource(R.drawable.bg_daishen);
                holder1.shu.setBackgroundResource(R.color.daishen);
            }
        }

        // A new listener is attached on every bind and captures the position given at bind time.
        // setOnItemClickListener must have been called before any row is clicked, because onClick
        // calls the stored listener directly.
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
        private TextView time, title, remark;
        /**
         * Plain views; only their backgrounds change.
         */
        private View yuan, shu;

        public MyViewHolder(View view) {
            super(view);
            time = (TextView) view.findViewById(R.id.mTvbigdetail_time);
            title = (TextView) view.findViewById(R.id.mTvbigdetail_title);
            remark = (TextView) view.findViewById(R.id.mTvbigdetail_remark);
            yuan = (View) view.findViewById(R.id.mVbigdetail_yuan);
            shu = (View) view.findViewById(R.id.mVbigdetail_v);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Assigned only through setOnItemClickListener and null until then.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * Callback that receives the adapter position of the tapped row.
     */
    public interface OnItemClickListener {
        void onClick(int position);
    }


}
