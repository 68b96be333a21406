/*
 * Same pattern for a color choice: every map supplies its "type" string as the button label and a
 * "pid" for matching, and one row is drawn with a blue background while the others are gray. The
 * highlight starts on the row whose pid equals the one passed in and moves to a fixed index once
 * setSeclection is called, after which all visible rows are redrawn.
 */
package com.alrirex.activity.shopActivity.shopAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.alrirex.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class ShoppingCartcolorAdapter extends BaseAdapter {
    HashMap<String, String> map;
    private Context mContext;
    private Vector<Boolean> vector = new Vector<Boolean>();
    private ArrayList<HashMap<String, String>> list;
    boolean flag = false;
    /**
     * Negative means no index has been chosen yet; setSeclection(-1) restores pid matching.
     */
    private int lastPosition = -1;
    private String mPid;

    public ShoppingCartcolorAdapter(Context context,
                                    ArrayList<HashMap<String, String>> list, String pid) {
        this.mContext = context;
        this.list = list;
        this.mPid = pid;
    }

    /**
     * An index of 3 makes row 3 blue and all others gray, whatever their pid; an index past the
     * last row leaves every row gray.
     */
    public void setSeclection(int position) {
        lastPosition = position;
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
        // A missing or null "type" value throws at toString.
        vh.select_good_type.setText(list.get(position).get("type").toString());
        // A selected index decides the highlight. Otherwise the row whose "pid" equals the
        // construction pid is blue, and a map without "pid" throws there.
        if (lastPosition >= 0) {
            if (lastPosition == position) {
                vh.select_good_type.setBackgroundResource(R.drawable.bg_blue_thin_corners);
            } else {
                vh.select_good_type.setBackgroundResource(R.drawable.bg_gray_thin_corners);
            }
        } else {
            // Comparing in this direction means a null mPid matches no row.
            if (list.get(position).get("pid").equals(mPid)) {
                vh.select_good_type.setBackgroundResource(R.drawable.bg_blue_thin_corners);
            } else {
                vh.select_good_type.setBackgroundResource(R.drawable.bg_gray_thin_corners);
            }

        }
        return convertView;
    }

    class ViewHolder {
        private Button select_good_type;
    }
}
