/*
 * Binds a list of string maps to swipeable rows and tracks which rows are open. getView reuses
 * rows through ViewHolder, shows or hides the "key" label, closes the row and attaches the shared
 * swipe listener. That listener and closeAllLayout use mUnClosedLayoutsSet, so opening a row first
 * closes the others recorded there. The click listener reads an Integer position from the clicked
 * view's tag.
 */
package com.alrirex.activity.ziyuan.demand;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrirex.app.R;
import com.alrirex.view.SwipeLayout;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class MyFrientAdapter extends BaseAdapter {
    private Context mContext;

    private LayoutInflater mInflater;
    private List<Map<String, String>> mDatas;

    HashSet<Integer> mRemovedSet = new HashSet<>();
    /**
     * Open or opening rows, added by onStartOpen and onOpen and removed by onClose or
     * closeAllLayout.
     */
    HashSet<SwipeLayout> mUnClosedLayoutsSet = new HashSet<>();

    public MyFrientAdapter(Context context, List<Map<String, String>> datas) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem always returns null and getItemId always returns 0, so callers cannot get data
        // or IDs from these.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The cast relies on the root of frient_list_item being a SwipeLayout.
            convertView = (SwipeLayout) mInflater.inflate(R.layout.frient_list_item, parent, false);

            holder.mHeaderImage = (ImageView) convertView.findViewById(R.id.frient_header);
            holder.mRealName = (TextView) convertView.findViewById(R.id.frient_real_name);
            holder.mNickName = (TextView) convertView.findViewById(R.id.nick_name);

            holder.mEdit = (TextView)
                    convertView.findViewById(R.id.content_delete);
            holder.mKey = (TextView) convertView.findViewById(R.id.txtKey);
            holder.mContextIndext = (LinearLayout) convertView.findViewById(R.id.contentKey);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rows with a "key" value show the label. Rows without one hide it.
        if (mDatas.get(position).get("key") != null) {
            // findViewById on a view first checks that view's own ID, so this call returns
            // mContextIndext itself, which was looked up by the same ID.
            holder.mContextIndext.findViewById(R.id.contentKey).setVisibility(View.VISIBLE);
            holder.mKey.setText(mDatas.get(position).get("key"));
        } else {
            holder.mContextIndext.findViewById(R.id.contentKey).setVisibility(View.GONE);
        }
        ((SwipeLayout) convertView).close(false, false);
        ((SwipeLayout) convertView).setSwipeListener(mSwipeListener);
        // Each bound row is closed and given the listener, so a recycled view never keeps the open
        // state of the row it showed before.
        return convertView;
    }

    public class ViewHolder {

        private ImageView mHeaderImage;
        private TextView mRealName;
        private TextView mNickName;
        private TextView mEdit;
        private TextView mKey;
        private LinearLayout mContextIndext;
    }

    /**
     * Returns early on an empty set; otherwise closes each tracked row and then empties the set.
     */
    public void closeAllLayout() {
        if (mUnClosedLayoutsSet.size() == 0) {
            return;
        }
        for (SwipeLayout s : mUnClosedLayoutsSet) {
            s.close(true, false);
        }
        mUnClosedLayoutsSet.clear();
    }

    SwipeLayout.SwipeListener mSwipeListener = new SwipeLayout.SwipeListener() {
        @Override
        public void onStartOpen(SwipeLayout layout) {
            // Closing the others before recording this one leaves the new row as the only open one
            // in the set.
            closeAllLayout();
            mUnClosedLayoutsSet.add(layout);
        }

        @Override
        public void onOpen(SwipeLayout layout) {
            mUnClosedLayoutsSet.add(layout);
        }

        @Override
        public void onStartClose(SwipeLayout layout) {

        }

        @Override
        public void onClose(SwipeLayout layout) {
            mUnClosedLayoutsSet.remove(layout);
        }
    };
    /**
     * 功能栏点击事件
     */
    View.OnClickListener mFuncBarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The cast throws if the tag is not an Integer; the case below does not use the value.
            Integer position = (Integer) v.getTag();
            switch (v.getId()) {
                case R.id.content_delete:
                    // 备注
                    closeAllLayout();
                    System.out.print("备注===========");
                    break;
            }
        }
    };
}
