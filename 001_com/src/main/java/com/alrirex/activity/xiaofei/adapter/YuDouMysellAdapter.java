/*
 * Lists the user's own sell orders in a ListView, reusing row views through a ViewHolder kept in
 * each view's tag. Each row shows the order number, the remaining balance, a four-decimal sell
 * price, the creation time cut to minutes, and a status button whose text and background depend on
 * Status. Tapping the button on an order whose Status is "0" opens a confirmation dialog. Its
 * confirm button passes the row position and OrderID to YuDouMysellActivity.Orderstopss, which is
 * left to act on the order.
 */
package com.alrirex.activity.xiaofei.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrirex.activity.xiaofei.YuDouMysellActivity;
import com.alrirex.app.R;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class YuDouMysellAdapter extends BaseAdapter {
    private YuDouMysellActivity context;
    private List<Map<String, String>> list;
    /**
     * This holds the holder of the last row bound, and getView replaces it on every call.
     */
    private ViewHolder viewHolder;

    public YuDouMysellAdapter(YuDouMysellActivity context, List<Map<String, String>> list) {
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context)
                    .inflate(R.layout.adapter_yidou_mysell, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        DecimalFormat d1 = new DecimalFormat("0.0000");


        viewHolder.mTvmyselladaNum.setText(list.get(i).get("Number"));
        viewHolder.mTvmyselladaShengnum.setText(list.get(i).get("Balance"));

        String SellPrice = list.get(i).get("SellPrice");
        // A missing SellPrice is shown as "0.0000"; for example, "2.25" shows as "2.2500".
        String SellPrices = StringUtil.stringNotNull(SellPrice) ? list.get(i).get("SellPrice") : "0";
        double Price = Double.parseDouble(SellPrices);
        String Price1 = d1.format(Price);
        viewHolder.mTvmyselladaDanjia.setText(Price1);

       String CreateTime = list.get(i).get("CreateTime");
      // The creation time is converted from yyyy-MM-dd HH:mm:ss to yyyy-MM-dd HH:mm.
      String timeStamp=ToolUtil.convertTime(CreateTime,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd HH:mm");
        viewHolder.mTvmyselladaTime.setText(timeStamp);

        // A Status of "0" shows "下架" (take down) on yuanjiao4a, while "1" shows "已下架" and "2"
        // shows "售罄", both on yuanjiao88. Any other value keeps the text and background the
        // recycled row had. Status must be present, because equals is called on it.
        if (list.get(i).get("Status").equals("0")) {
            viewHolder.mTvmyselladaXiajia.setText("下架");
            viewHolder.mTvmyselladaXiajia.setBackgroundResource(R.drawable.yuanjiao4a);
        }
        if (list.get(i).get("Status").equals("1")) {
            viewHolder.mTvmyselladaXiajia.setText("已下架");
            viewHolder.mTvmyselladaXiajia.setBackgroundResource(R.drawable.yuanjiao88);
        }
        if (list.get(i).get("Status").equals("2")) {
            viewHolder.mTvmyselladaXiajia.setText("售罄");
            viewHolder.mTvmyselladaXiajia.setBackgroundResource(R.drawable.yuanjiao88);
        }
        // The listener rereads Status from the list when tapped, so only rows whose status is then
        // "0" open the dialog.
        viewHolder.mTvmyselladaXiajia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (list.get(i).get("Status").equals("0")) {
                    showNormalDialog(i);
                }

            }
        });

        return view;
    }

    /**
     * Builds a two-button dialog with the activity as its context. Confirm hands the position and
     * that row's OrderID to the activity, and cancel only dismisses. The dialog itself does not
     * change the list or the row.
     */
    private void showNormalDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage("确定要下架订单么?");

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // OrderID is read when confirm is pressed, not when the dialog opens, so it
                // reflects the list at that moment.
                context.Orderstopss(position, list.get(position).get("OrderID"));

            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    /**
     * The package-visible fields are filled by ButterKnife.bind through
     * YuDouMysellAdapter$ViewHolder_ViewBinding, from the ids in the annotations.
     */
    static class ViewHolder {
        @BindView(R.id.mTvmysellada_num)
        TextView mTvmyselladaNum;
        @BindView(R.id.mTvmysellada_shengnum)
        TextView mTvmyselladaShengnum;
        @BindView(R.id.mTvmysellada_time)
        TextView mTvmyselladaTime;
        @BindView(R.id.mTvmysellada_danjia)
        TextView mTvmyselladaDanjia;
        @BindView(R.id.mTvmysellada_xiajia)
        TextView mTvmyselladaXiajia;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
