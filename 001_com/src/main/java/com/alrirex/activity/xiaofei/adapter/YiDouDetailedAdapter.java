/*
 * Backs a ListView of bean transaction records with one row per map, reusing recycled rows through
 * a ViewHolder kept in the view's tag. Each row shows a labelled remark, a two-decimal amount that
 * is signed and colored by direction, the change time cut to minutes, and an icon with a title
 * chosen by record type. The keys SaleLogType, Num and RecordType must be present in every map,
 * because their values are dereferenced or parsed with no fallback.
 */
package com.alrirex.activity.xiaofei.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrirex.app.R;
import com.alrirex.util.ToolUtil;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class YiDouDetailedAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, String>> list;
    private ViewHolder viewHolder;

    public YiDouDetailedAdapter(Context context, List<Map<String, String>> list) {
        this.context = context;
        this.list = list;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Rows are inflated only when no recycled view is given; otherwise the holder stored in
        // the tag is reused.
        if (view == null) {
            view = LayoutInflater.from(context)
                    .inflate(R.layout.adapter_yidou_detailed, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The remark is prefixed with the label "备注：" (note).
        viewHolder.mTvyddetailedBeizhu.setText("备注：" + list.get(i).get("Remark"));
        DecimalFormat d1=new DecimalFormat("0.00");
        // A SaleLogType of "ZI" marks an incoming amount, shown in color cFF4000 with "+". Any
        // other value is shown in c333333 with "-". For example, a Num of "3" shows as "+3.00" or
        // "-3.00".
        if(list.get(i).get("SaleLogType").equals("ZI")){
            viewHolder.mTvyddetailedMoney.setTextColor(viewGroup.getResources().getColor(R.color.cFF4000));
            // Num has no fallback, so it must be a numeric string or the parse throws.
            double Num=Double.parseDouble(list.get(i).get("Num"));
            String result=d1.format(Num);
            viewHolder.mTvyddetailedMoney.setText("+"+result);
        }else{
            viewHolder.mTvyddetailedMoney.setTextColor(viewGroup.getResources().getColor(R.color.c333333));
            double Num=Double.parseDouble(list.get(i).get("Num"));
            String result=d1.format(Num);
            viewHolder.mTvyddetailedMoney.setText("-"+result);
        }
        String ModiDate = list.get(i).get("ModiDate");
        // ModiDate is reformatted from seconds precision to minutes, for example from yyyy-MM-dd
        // HH:mm:ss to yyyy-MM-dd HH:mm.
        String timeStamp=ToolUtil.convertTime(ModiDate,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd HH:mm");
        viewHolder.mTvyddetailedTime.setText(timeStamp);

        // RecordType values "1" to "5" choose the icon and title: transfer in, buy, sell, transfer
        // out and delist. Any other value gets the buy icon and the bare title "易豆".
        if (list.get(i).get("RecordType").equals("1")){
            viewHolder.mIvyddetailedImg.setImageResource(R.drawable.yidouinfoimg);
            viewHolder.mTvyddetailedName.setText("转入易豆");
        }
        else if (list.get(i).get("RecordType").equals("2")){
            viewHolder.mIvyddetailedImg.setImageResource(R.drawable.yidoubuyimg);
            viewHolder.mTvyddetailedName.setText("买入易豆");
        }
        else if (list.get(i).get("RecordType").equals("3")){
            viewHolder.mIvyddetailedImg.setImageResource(R.drawable.yidousellimg);
            viewHolder.mTvyddetailedName.setText("卖出易豆");
        }
        else if (list.get(i).get("RecordType").equals("4")){
            viewHolder.mIvyddetailedImg.setImageResource(R.drawable.yidououtimg);
            viewHolder.mTvyddetailedName.setText("转出易豆");
        }
        else if (list.get(i).get("RecordType").equals("5")){
            viewHolder.mIvyddetailedImg.setImageResource(R.drawable.yidouxiaimg);
            viewHolder.mTvyddetailedName.setText("下架易豆");
        }
        else {
            viewHolder.mIvyddetailedImg.setImageResource(R.drawable.yidoubuyimg);
            viewHolder.mTvyddetailedName.setText("易豆");
        }
        return view;
    }
    /**
     * ButterKnife.bind fills these package-visible fields from the ids in the annotations, through
     * YiDouDetailedAdapter$ViewHolder_ViewBinding.
     */
    static class ViewHolder{
        @BindView(R.id.mIvyddetailed_img)
        ImageView mIvyddetailedImg;
        @BindView(R.id.mTvyddetailed_name)
        TextView mTvyddetailedName;
        @BindView(R.id.mTvyddetailed_money)
        TextView mTvyddetailedMoney;
        @BindView(R.id.mTvyddetailed_time)
        TextView mTvyddetailedTime;
        @BindView(R.id.mTvyddetailed_beizhu)
        TextView mTvyddetailedBeizhu;

        ViewHolder(View view){
            ButterKnife.bind(this,view);
        }
    }
}
