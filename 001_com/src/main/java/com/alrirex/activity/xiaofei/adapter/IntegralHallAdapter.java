/*
 * Backs a ListView of sell orders with one row per map in the list. getView inflates a row only
 * when no recycled view is passed in, and keeps its ViewHolder in the view's tag for reuse. Each
 * row shows the member name, the balance, a four-decimal sell price and a creation time cut to
 * minutes. Its buy button calls IntegralHallActivity.showdialogs with the row position.
 */
package com.alrirex.activity.xiaofei.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrirex.activity.xiaofei.IntegralHallActivity;
import com.alrirex.app.R;
import com.alrirex.util.CircleImageView;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class IntegralHallAdapter extends BaseAdapter {
    private IntegralHallActivity context;
    private List<Map<String, String>> list;
    /**
     * Holds only the holder of the row most recently bound; getView overwrites it before each use.
     */
    private ViewHolder viewHolder;

    public IntegralHallAdapter(IntegralHallActivity context, List<Map<String, String>> list) {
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
        // A recycled view already carries its ViewHolder in the tag, so the ButterKnife lookups
        // run once per inflated row.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_integrahall, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The listener is set again on every bind, so a recycled button reports the position it
        // now shows and not the row it was first built for.
        viewHolder.mTvinteadaMairu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.showdialogs(i);
            }
        });
        DecimalFormat d1=new DecimalFormat("0.0000");
        // A missing SellPrice falls back to "0" and shows "0.0000"; for example, "1.5" shows as
        // "1.5000".
        String price = list.get(i).get("SellPrice");
        String prices= StringUtil.stringNotNull(price) ? list.get(i)
                .get("SellPrice") : "0";
        double Price=Double.parseDouble(prices);
        String Price1= d1.format(Price);

        viewHolder.mTvinteadaDanjia.setText(Price1);
        viewHolder.mTvinteadaName.setText(list.get(i).get("MemberName"));
        viewHolder.mTvinteadaNum.setText(list.get(i).get("Balance"));
        String CreateTime = list.get(i).get("CreateTime");

        // CreateTime is reformatted from the pattern yyyy-MM-dd HH:mm:ss to yyyy-MM-dd HH:mm,
        // which drops the seconds.
        String timeStamp = ToolUtil.convertTime(CreateTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
        viewHolder.mTvinteadaTime.setText(timeStamp);

        return view;
    }

    /**
     * The fields are package-visible so IntegralHallAdapter$ViewHolder_ViewBinding can assign
     * them. ButterKnife.bind fills each field from the id in its annotation.
     */
    static class ViewHolder {
        @BindView(R.id.mIvinteada_img)
        CircleImageView mIvinteadaImg;
        @BindView(R.id.mTvinteada_name)
        TextView mTvinteadaName;
        @BindView(R.id.mTvinteada_time)
        TextView mTvinteadaTime;
        @BindView(R.id.mTvinteada_num)
        TextView mTvinteadaNum;
        @BindView(R.id.mTvinteada_danjia)
        TextView mTvinteadaDanjia;
        @BindView(R.id.mTvinteada_mairu)
        TextView mTvinteadaMairu;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
