package com.alrirex.activity.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.alrirex.activity.message.bean.MsgNewlistBean;
import com.alrirex.app.R;
import com.alrirex.util.CircleImageView;

import java.util.List;

/**
 * Message list. Rows with type 1 show a fixed "system message" name and icon; all other rows show
 * the sender's nickname and avatar.
 */
public class MsgsysnewlistAdapter extends BaseAdapter {
    private Context context;
    private List<MsgNewlistBean.DataBean> list;
    /**
     * Set again on every getView call; each row keeps its own holder in its tag.
     */
    private ViewHolder viewHolder;
    public MsgsysnewlistAdapter(Context context, List<MsgNewlistBean.DataBean> list) {
        this.context = context;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout is inflated and bound only for a new row; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_msgsyslist, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if(list.get(position).getType()==1){
            viewHolder.mTvmsgsysadaName.setText("系统消息");
            viewHolder.mIvmsgsysadaImg.setImageResource(R.drawable.sysnewimg);
        }else{
            if(list.get(position).getNickname()!=null && list.get(position).getNickname().length()>0){
                viewHolder.mTvmsgsysadaName.setText(list.get(position).getNickname());
            }else{
                viewHolder.mTvmsgsysadaName.setText("");
            }
            // The default head image shows while the avatar loads or when it cannot be loaded.
            Glide.with(context).load(list.get(position).getAvatar()).placeholder(R.drawable.user_head_normal).into(viewHolder.mIvmsgsysadaImg);
        }
        // A read value of 0 means unread. The time then gets an "unread" prefix and two spaces.
        if(list.get(position).getRead()==0){
            viewHolder.mTvmsgsysadaTime.setText("未读"+"  "+list.get(position).getCtime());
        }else{
            viewHolder.mTvmsgsysadaTime.setText(list.get(position).getCtime());
        }
        viewHolder.mTvmsgsysadaCon.setText(list.get(position).getContent());
        return convertView;
    }
    static class ViewHolder {
        @BindView(R.id.mIvmsgsysada_img)
        CircleImageView mIvmsgsysadaImg;
        @BindView(R.id.mTvmsgsysada_name)
        TextView mTvmsgsysadaName;
        @BindView(R.id.mTvmsgsysada_time)
        TextView mTvmsgsysadaTime;
        @BindView(R.id.mTvmsgsysada_con)
        TextView mTvmsgsysadaCon;
        ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }
}
