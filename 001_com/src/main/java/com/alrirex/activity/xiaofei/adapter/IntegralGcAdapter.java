/*
 * Shows three summary cards in a RecyclerView, and every card reads its data from the first map of
 * a list of string maps. onCreateViewHolder inflates adapter_integral_gc and wraps it in lgheng,
 * which looks up the card's four views once. onBindViewHolder formats the first map's total and
 * unitPrice to four decimals and splits each at the point, so the whole part and the fraction with
 * its point land in separate text views. The position then picks which value and label the card
 * shows.
 */
package com.alrirex.activity.xiaofei.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrirex.app.R;
import com.alrirex.util.StringUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class IntegralGcAdapter extends RecyclerView.Adapter<IntegralGcAdapter.lgheng> {

    private Context context;
    private List<Map<String, String>> list;

    public IntegralGcAdapter(Context context, List<Map<String, String>> list) {
        this.context = context;
        this.list = list;

    }

    @Override
    public lgheng onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_integral_gc, parent, false);
        lgheng viewHolder = new lgheng(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(lgheng holder, int position) {
        // Every card shows a value taken from the first entry of the list.
        DecimalFormat d1 = new DecimalFormat("0.0000", new DecimalFormatSymbols(Locale.US));
        // Locale.US symbols on d1 make the separator a point, which the indexOf(".") splits below
        // rely on. The pattern "0.0000" always yields at least one integer digit and exactly four
        // fraction digits.
        String total = list.get(0).get("total");
        // When StringUtil.stringNotNull rejects the value, "0" is parsed instead, so that card
        // shows "0" and ".0000".
        String total1 = StringUtil.stringNotNull(total) ?
                list.get(0).get("total") : "0";

        double total2 = Double.parseDouble(total1);
        String result = d1.format(total2);

        // For example, a total of "12.5" formats as "12.5000", which gives zong "12" and zong1
        // ".5000", with the point kept at the front of the fractional part.
        String zong = result.substring(0, result.indexOf("."));
        String zong1 = result.substring(result.indexOf("."));

        String unitPrice = list.get(0).get("unitPrice");
        String stringNotNull = StringUtil.stringNotNull(unitPrice) ?
                list.get(0).get("unitPrice") : "0";
        double unitPrice2 = Double.parseDouble(stringNotNull);
        String result1 = d1.format(unitPrice2);

        String price0 = result1.substring(0, result1.indexOf("."));
        final String price00 = result1.substring(result1.indexOf("."));


        // Position 0 is the total value card, position 1 today's unit price and position 2 the
        // yield rate. The image is hidden for the first two cards. The rate card shows the raw
        // rate string with a "%" suffix in dian.
        switch (position) {
            case 0:
                holder.name.setText("总价值");
                holder.img.setVisibility(View.GONE);
                holder.zheng.setText(zong);
                holder.dian.setVisibility(View.VISIBLE);
                holder.dian.setText(zong1);
                break;
            case 1:
                holder.name.setText("今日单价");
                holder.img.setVisibility(View.GONE);
                holder.zheng.setText(price0);
                holder.dian.setVisibility(View.VISIBLE);
                holder.dian.setText(price00);
                break;
            case 2:
                holder.name.setText("收益率");
                // A state of "0" or "1" shows the jifenadashangjian drawable and "2" shows
                // jifenadaxiajian. Any other state leaves the image as the recycled view had it.
                // The state key must be present, because equals is called on its value.
                if (list.get(0).get("state").equals("0")) {
                    holder.img.setImageResource(R.drawable.jifenadashangjian);
                }
                if (list.get(0).get("state").equals("1")) {
                    holder.img.setImageResource(R.drawable.jifenadashangjian);
                }
                if (list.get(0).get("state").equals("2")) {
                    holder.img.setImageResource(R.drawable.jifenadaxiajian);
                }
                holder.dian.setText("%");
                holder.dian.setVisibility(View.VISIBLE);

                holder.zheng.setText(list.get(0).get("rate"));
                break;
        }


    }

    @Override
    public int getItemCount() {
        // A null list yields no cards; otherwise the count follows the list size.
        return list == null ? 0 : list.size();
    }


    class lgheng extends RecyclerView.ViewHolder {

        private ImageView img;
        private TextView zheng, dian, name;

        public lgheng(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.mIvjifenada_img);
            zheng = (TextView) itemView.findViewById(R.id.mTvjifenada_zheng);
            dian = (TextView) itemView.findViewById(R.id.mTvjifenada_dian);
            name = (TextView) itemView.findViewById(R.id.mTvjifenada_name);

        }
    }
}
