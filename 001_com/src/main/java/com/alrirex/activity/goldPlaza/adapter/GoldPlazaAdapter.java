/*
 * Binds each record to a row in one of three forms. Records with advertisementType 5 show a
 * looping video played through a caching proxy. Records with redPacketType "2" show an image with
 * a distance prefix, the shop avatar, an animated GIF and the shoucang button. Any other record
 * shows an image and avatar, plus either dati or yidati depending on its read flag. All three
 * forms end with a caption made of the distance prefix, the title and a trailing icon. Taps go to
 * the registered OnItemClickListener as a position plus the tag "Q", "VR" or "shoucang". The list
 * is shared with the caller, and a video error removes items from it.
 */
package com.alrirex.activity.goldPlaza.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.alrirex.activity.ALRIREXApplication;
import com.alrirex.activity.goldPlaza.bean.GoldplazaListBean;
import com.alrirex.app.R;
import com.alrirex.util.CircleImageView;
import com.alrirex.util.SysConstant;
import com.alrirex.view.GifView;
import com.danikula.videocache.HttpProxyCacheServer;

import java.text.DecimalFormat;
import java.util.List;

public class GoldPlazaAdapter extends RecyclerView.Adapter<GoldPlazaAdapter.ViewHolder> {
    /**
     * Holds only the row most recently inflated; nothing reads it outside onCreateViewHolder.
     */
    private View view;
    private List<GoldplazaListBean.DataBean.RecordsBean> list;
    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * Shared across binds. Each branch of onBindViewHolder sets it before the caption is built, so
     * a row never shows another row's prefix.
     */
    private String distance;
    private Activity activity;
    private HttpProxyCacheServer proxy;//缓存视频
    /**
     * Overwritten on every video bind; it holds only the latest proxied URL.
     */
    private String proxyUrl;  //缓存地址


    public GoldPlazaAdapter(List<GoldplazaListBean.DataBean.RecordsBean> list, Context context, Activity activity) {
        this.list = list;
        this.context = context;
        this.activity = activity;
        // The proxy comes from the application once and is reused for every video row.
        proxy = ALRIREXApplication.getProxy(context);
    }

    /**
     * Must be set before any dati, vrimg or shoucang tap, because those handlers call it directly.
     */
    public void setOnItemClick(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row RecyclerView layout params but
        // leaves adding the row to the RecyclerView.
        view = LayoutInflater.from(context).inflate(R.layout.adapter_goldplaza, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // Rows are recycled across record types, so every branch sets each view's visibility
        // explicitly, not only the views it shows.
        if (list.get(position).getAdvertisementType() == 5) {
            holder.videoView.setVisibility(View.VISIBLE);
            holder.shoucang.setVisibility(View.GONE);
            holder.dati.setVisibility(View.GONE);
            holder.yidati.setVisibility(View.GONE);
            holder.vrimg.setVisibility(View.GONE);
            holder.img.setVisibility(View.GONE);

            // The proxy gives a local URL for the remote file, so that repeat plays can be served
            // from its cache.
            proxyUrl = proxy.getProxyUrl(list.get(position).getFile());
            //播放视频
            holder.videoView.setVideoPath(proxyUrl);
            // On a playback error the handler stops playback, shows a toast and removes the
            // record. It uses the holder's current adapter position rather than the bound
            // position, because earlier removals shift the indexes. NO_POSITION means the row is
            // no longer in the adapter.
            holder.videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    holder.videoView.stopPlayback();
                    Toast.makeText(context, "无法播放此视频", Toast.LENGTH_SHORT).show();
                    try {
                        //删除该数据
                        int current = holder.getAdapterPosition();
                        if (current != RecyclerView.NO_POSITION) {
                            list.remove(current);
                            notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                    }
                    // Returning true marks the error as handled, so VideoView shows no error
                    // dialog of its own.
                    return true;
                }
            });
            holder.videoView.requestFocus();
            // The onPrepared listener set below also calls start once preparation finishes.
            holder.videoView.start();
            distance = "";
            holder.name.setText(list.get(position).getNickName());
            Glide.with(context).load(list.get(position).getAvatar()).into(holder.shopimg);
        } else {
            holder.img.setVisibility(View.VISIBLE);
            // A redPacketType of "2" selects the shop layout.
            if (list.get(position).getRedPacketType().equals("2")) {
                holder.shoucang.setVisibility(View.VISIBLE);
                holder.vrimg.setVisibility(View.VISIBLE);
                holder.dati.setVisibility(View.GONE);
                holder.yidati.setVisibility(View.GONE);
                holder.videoView.setVisibility(View.GONE);
                // The extra parameter is appended with "&", so the file URL is expected to carry a
                // query string already.
                Glide.with(context).load(list.get(position).getFile() + "&type=1").into(holder.img);
                DecimalFormat df = new DecimalFormat("0.00");
                // The distance is read as metres and shown in km. For example, "1500" becomes 1.5,
                // formatted as "1.50KM |". A null distance gives "0.00KM |".
                distance = (df.format(Double.parseDouble(list.get(position).getDistance() == null ? "0" : list.get(position).getDistance()) / 1000)) + "KM |";
                holder.name.setText(list.get(position).getShopName());
                // The shop image path is relative and is prefixed with the server base URL.
                Glide.with(context).load(SysConstant.SERVER_JAVAURL + list.get(position).getShopImg()).into(holder.shopimg);
                holder.vrimg.setMovieResource(R.drawable.hongbaogif);
                // A collectionFlag of 1 shows the collected state. Any other value shows "+ 收藏",
                // the exact text the click handler checks for.
                if (list.get(position).getCollectionFlag()==1){
                    holder.shoucang.setText("已收藏");
                    holder.shoucang.setBackgroundResource(R.drawable.yuanjiaotouming);
                }else{
                    holder.shoucang.setText("+ 收藏");
                    holder.shoucang.setBackgroundResource(R.drawable.make_mony_red_shape);
                }
            } else {
                // Rows that are neither video nor shop get no distance prefix.
                distance = "";
                holder.name.setText(list.get(position).getNickName());
                holder.shoucang.setVisibility(View.GONE);
                holder.vrimg.setVisibility(View.GONE);
                holder.videoView.setVisibility(View.GONE);
                Glide.with(context).load(list.get(position).getFile()).into(holder.img);
                Glide.with(context).load(list.get(position).getAvatar()).into(holder.shopimg);
                // Comparing from the literal treats a null read flag as unread, so dati is shown.
                if ("1".equals(list.get(position).getRead())) {
                    holder.dati.setVisibility(View.GONE);
                    holder.yidati.setVisibility(View.VISIBLE);
                } else {
                    holder.dati.setVisibility(View.VISIBLE);
                    holder.yidati.setVisibility(View.GONE);
                }
            }

        }
        // The two trailing spaces let the span replace the last one with the icon while one space
        // stays between the title and the icon. For example, "1.50KM |Cafe  " has the icon on its
        // final character.
        SpannableString spannableString = new SpannableString(distance + list.get(position).getTitle() + "  ");
        Drawable drawable = context.getResources().getDrawable(R.drawable.liaojiexiangqing);
        // ImageSpan draws using the drawable's bounds, so without setBounds the icon would have no
        // size and not appear.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        spannableString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), spannableString.length() - 1, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.contxt.setText(spannableString);
        // These handlers capture the position as bound and report it together with a fixed tag.
        holder.dati.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onClick(position, "Q");
            }
        });
        holder.vrimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onClick(position, "VR");
            }
        });
        // Restarts playback after the first completion and then turns on looping, so later plays
        // loop inside MediaPlayer.
        holder.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.start();
                mp.setLooping(true);
            }
        });
        holder.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        holder.shoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while the button shows "+ 收藏". It switches the button to the collected
                // look and reports "shoucang", and tapping an already collected button does
                // nothing.
                if (holder.shoucang.getText().equals("+ 收藏")) {
                    holder.shoucang.setText("已收藏");
                    holder.shoucang.setBackgroundResource(R.drawable.yuanjiaotouming);
                    onItemClickListener.onClick(position, "shoucang");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Follows the shared list, which the video error handler can shorten.
        return list.size();
    }

    /**
     * Looks each view up once per holder so that binding does no lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView img;
        public TextView contxt;
        public LinearLayout dati;
        public CircleImageView shopimg;
        public TextView shoucang;
        private GifView vrimg;
        public TextView name;
        public VideoView videoView;
        public LinearLayout yidati;

        public ViewHolder(View itemView) {
            super(itemView);
            contxt = (TextView) itemView.findViewById(R.id.mTvgoldada_con);
            shoucang = (TextView) itemView.findViewById(R.id.mTvgoldada_shoucang);
            dati = (LinearLayout) itemView.findViewById(R.id.mLngoldada_dati);
            yidati = (LinearLayout) itemView.findViewById(R.id.mLngoldada_yidati);
            img = (ImageView) itemView.findViewById(R.id.mIvgoldada_img);
            videoView = (VideoView) itemView.findViewById(R.id.mVdgoldada_video);
            name = (TextView) itemView.findViewById(R.id.mTvgoldada_name);
            shopimg = (CircleImageView) itemView.findViewById(R.id.mCivgoldada_shopimg);
            vrimg = (GifView) itemView.findViewById(R.id.gif2);
        }
    }

    /**
     * The id argument is a tag naming which control was tapped, not a record id.
     */
    public interface OnItemClickListener {
        void onClick(int position, String id);

    }


}
