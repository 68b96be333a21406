/*
 * Feeds a list of family accounts, each a map of string fields, into list rows showing avatar,
 * name, relationship and a selection mark. An entry whose FriendMemberName is "添加账号" is drawn as
 * an add-account tile instead. getView reuses recycled rows through a ViewHolder stored in the
 * row's tag.
 */
package com.alrirex.activity.ziyuan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.alrirex.app.R;

import java.util.List;
import java.util.Map;

public class FamilyAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, String>> list;
    /**
     * Overwritten on every getView call; it only ever holds the holder of the row bound last.
     */
    private ViewHolder viewHolder;

    static class ViewHolder {
        @BindView(R.id.iv_avatar)
        ImageView iv_avatar;
        @BindView(R.id.tv_nickname)
        TextView tv_nickname;
        @BindView(R.id.tv_relationship)
        TextView tv_relationship;
        @BindView(R.id.iv_select)
        ImageView iv_select;

        ViewHolder(View view) {
            // ButterKnife fills the annotated fields through FamilyAdapter$ViewHolder_ViewBinding.
            ButterKnife.bind(this, view);
        }
    }

    public FamilyAdapter(Context context, List<Map<String, String>> list) {
        super();
        this.context = context;
        // Keeps the caller's list reference, so later changes to that list show up in the rows.
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when entries move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when no recycled view is offered, and its holder is cached in
        // the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_family, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_nickname.setText(list.get(position).get("FriendMemberName"));
        if ("添加账号".equals(list.get(position).get("FriendMemberName"))) {
            Glide.with(context).load(R.drawable.add_family).into(viewHolder.iv_avatar);
            // Recycled rows keep their old visibility, so each branch sets both views explicitly.
            viewHolder.tv_relationship.setVisibility(View.GONE);
            viewHolder.iv_select.setVisibility(View.GONE);
        } else {
            String photoUrl = "http://mall.example/Uploads/UserInfo/" + list.get(position).get("FriendMemberPic");
            // A failed, pending or null load shows default_avatar, and loaded images are
            // center-cropped.
            Glide.with(context)
                    .load(photoUrl)
                    .error(R.drawable.default_avatar)
                    .placeholder(R.drawable.default_avatar)
                    .fallback(R.drawable.default_avatar)
                    .bitmapTransform(new CenterCrop(context))
                    .into(viewHolder.iv_avatar);
            // Only "1" shows the check mark; any other value, or no value, hides it.
            if ("1".equals(list.get(position).get("isSelect"))) {
                viewHolder.iv_select.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_select.setVisibility(View.GONE);
            }
            viewHolder.tv_relationship.setText(list.get(position).get("Kinship"));
            viewHolder.tv_relationship.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
