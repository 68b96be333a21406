/*
 * Shows product variants as buttons labelled with each entry's name and marks the one whose pid
 * equals lastPid with a blue background, the rest gray. Callers move the mark by passing a new pid
 * to setSeclection, which redraws the visible rows; name is a plain value callers set and read,
 * not used when binding.
 */
package com.alrirex.activity.shopActivity.shopAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.alrirex.activity.app.model.ProductShortInfo;
import com.alrirex.app.R;

import java.util.List;
import java.util.Vector;

public class ShoppingCartAdapter extends BaseAdapter {
    private Context mContext;
    private Vector<Boolean> vector = new Vector<Boolean>();
    private List<ProductShortInfo> list;
    boolean flag = false;
    private String lastPid;
    private String name;

    public ShoppingCartAdapter(Context context,
                               List<ProductShortInfo> list, String mlastPid) {
        this.mContext = context;
        this.list = list;
        this.lastPid = mlastPid;
    }

    /**
     * Returns the adapter's own list, so edits to it change the rows after notifyDataSetChanged.
     */
    public List<ProductShortInfo> getData() {
        return list;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * The argument is a pid, not an index: the entry whose getPid() equals it turns blue.
     */
    public void setSeclection(String position) {
        lastPid = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.shop_select_inch_item, null);
            vh.select_good_type = (Button) convertView.findViewById(R.id.select_good_type);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.select_good_type.setText(list.get(position).getName());
        // With a null lastPid no background is set, so a recycled button keeps the color it had in
        // its previous row.
        if (lastPid != null) {
            if (lastPid.equals(list.get(position).getPid())) {
                vh.select_good_type
                        .setBackgroundResource(R.drawable.bg_blue_thin_corners);
            } else {
                vh.select_good_type
                        .setBackgroundResource(R.drawable.bg_gray_thin_corners);
            }

        }
        return convertView;
    }

    class ViewHolder {
        private Button select_good_type;
    }
}
