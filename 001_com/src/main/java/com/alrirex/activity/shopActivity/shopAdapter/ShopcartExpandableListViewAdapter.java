/*
 * Backs an expandable shopping cart list in which groups are stores; each store's products are
 * found in a map keyed by the store's id. Rows are bound straight from the model objects. Ticking
 * a box first updates that model's chosen flag, then calls the activity's listener. Taps on + and
 * - only call the listener, which is handed the count view so it can change the count and its
 * text. Both listeners are optional and are set after construction; a null one is skipped.
 */
package com.alrirex.activity.shopActivity.shopAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alrirex.activity.app.model.GroupInfo;
import com.alrirex.activity.app.model.productchildInfo;
import com.alrirex.app.R;

import java.util.List;
import java.util.Map;

/**
 * Shopping cart: one group row per store and one child row per product of that store. The
 * children are looked up by the group's id. Ticking a box or tapping +/- is passed on to the
 * activity through CheckInterface and ModifyCountInterface.
 */
public class ShopcartExpandableListViewAdapter extends BaseExpandableListAdapter {
    private List<GroupInfo> groups;
    /**
     * Every group's id must be a key here, because both the count and the child lookups go through
     * this map.
     */
    private Map<String, List<productchildInfo>> children;
    private Context context;
    private CheckInterface checkInterface;
    private ModifyCountInterface modifyCountInterface;

    public ShopcartExpandableListViewAdapter(List<GroupInfo> groups, Map<String, List<productchildInfo>> children, Context context) {
        this.groups = groups;
        this.children = children;
        this.context = context;
    }

    public void setCheckInterface(CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
    }

    public void setModifyCountInterface(ModifyCountInterface modifyCountInterface) {
        this.modifyCountInterface = modifyCountInterface;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the size of the list stored under the group's id, not a field of the
        // group.
        return children.get(groups.get(groupPosition).getId()).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groups.get(groupPosition).getId()).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, which change when rows move, so hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The view is inflated with no parent, so no parent supplies layout params for the
            // layout's root.
            convertView = LayoutInflater.from(context).inflate(R.layout.shopcart_group_item, null);
        }
        final GroupInfo group = groups.get(groupPosition);
        ((TextView) convertView.findViewById(R.id.tv_store_name)).setText(group.getName());
        final CheckBox cb = (CheckBox) convertView.findViewById(R.id.cb_group);
        // The box is set through setChecked while only a click listener, not a change listener, is
        // attached, so rebinding a recycled view never fires the callbacks; only a user tap does.
        cb.setChecked(group.isChoosed());
        // A new listener is set on every bind, so the captured position and group match the row
        // now shown, not the row this recycled view showed before.
        cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is updated before the listener runs, so the listener already sees the
                // new state when it reacts.
                group.setChoosed(cb.isChecked());
                if (checkInterface != null) {
                    checkInterface.checkGroup(groupPosition, cb.isChecked());
                }
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.shopcart_product_item, null);
        }
        final productchildInfo product = (productchildInfo) getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.tv_goods_name)).setText(product.getName());
        ((TextView) convertView.findViewById(R.id.tv_goods_price)).setText("￥" + product.getPrice());
        final TextView tvCount = (TextView) convertView.findViewById(R.id.tv_count);
        // Appending "" turns the int into text, because setText(int) would treat the number as a
        // resource id.
        tvCount.setText(product.getCount() + "");
        // Glide shows the placeholder until the product image has loaded.
        Glide.with(context).load(product.getImageUrl()).placeholder(R.drawable.shop_defult)
                .into((ImageView) convertView.findViewById(R.id.iv_goods_image));
        final CheckBox cb = (CheckBox) convertView.findViewById(R.id.cb_child);
        cb.setChecked(product.isChoosed());
        cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                product.setChoosed(cb.isChecked());
                if (checkInterface != null) {
                    checkInterface.checkChild(groupPosition, childPosition, cb.isChecked());
                }
            }
        });
        convertView.findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (modifyCountInterface != null) {
                    // The count view and the box's state at the moment of the tap are passed
                    // along, so the listener can update the text in place and knows whether the
                    // product is ticked.
                    modifyCountInterface.doIncrease(groupPosition, childPosition, tvCount, cb.isChecked());
                }
            }
        });
        convertView.findViewById(R.id.tv_reduce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (modifyCountInterface != null) {
                    modifyCountInterface.doDecrease(groupPosition, childPosition, tvCount, cb.isChecked());
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable; the row's box and buttons handle their own taps.
        return false;
    }

    /**
     * Told when a store's box (checkGroup) or a product's box (checkChild) changes.
     */
    public interface CheckInterface {
        void checkGroup(int groupPosition, boolean isChecked);

        void checkChild(int groupPosition, int childPosition, boolean isChecked);
    }

    /**
     * Told when + or - is tapped on a product; showCountView is the row's count text.
     */
    public interface ModifyCountInterface {
        void doIncrease(int groupPosition, int childPosition, View showCountView, boolean isChecked);

        void doDecrease(int groupPosition, int childPosition, View showCountView, boolean isChecked);
    }
}
