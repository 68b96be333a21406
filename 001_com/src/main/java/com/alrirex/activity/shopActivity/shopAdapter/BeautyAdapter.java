/*
 * Feeds a RecyclerView with MainActivityModel items laid out as a staggered grid. Each item shows
 * an image loaded by AsyncLoader from Constant.image_url plus the model's advImg, a title, a
 * four-character price and an optional icon. Image heights are drawn at random once per position
 * into heightList whenever the data is set, so an item keeps the same height each time it is
 * rebound while scrolling. The adapter is also the click listener for every item: it reads the
 * position stored as the view's tag and passes it to the registered ItemOnclickListener.
 */
package com.alrirex.activity.shopActivity.shopAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvobex.jmsht.pangold.comm.Constant;
import com.calvobex.jmsht.pangold.model.MainActivityModel;
import com.calvobex.jmsht.pangold.util.AsyncLoader;
import com.alrirex.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 瀑布流
 */
public class BeautyAdapter extends RecyclerView.Adapter<BeautyAdapter.BeautyViewHolder> implements View.OnClickListener {

      private AsyncLoader loader;
      private List<MainActivityModel> data;
      /**
       * One pixel height per item, indexed like data; it must hold at least data.size() entries,
       * because onBindViewHolder reads it by position.
       */
      private List<Integer> heightList;
      private Context mContext;
      private ItemOnclickListener mItemOnclickListener;
      public BeautyAdapter(List<MainActivityModel> data, Context context) {

          this.data = data;
          mContext = context;
          loader = new AsyncLoader(context,R.drawable.default_image);
          heightList = new ArrayList<>();
          // Heights here fall in 100 to 299 pixels: nextInt(200) returns 0 to 199, to which 100 is
          // added.
          for (int i = 0; i < data.size(); i++) {
              int heights = 100 + new Random().nextInt(200);
              heightList.add(heights);
          }
      }


      /**
       * Replaces the list and draws fresh heights, this time in 300 to 499 pixels, then calls
       * notifyDataSetChanged so every visible item is rebound with its new height.
       */
      public void setBeautyAdapter(List<MainActivityModel> data){
          this.data = data;
          heightList = new ArrayList<>();
          for (int i = 0; i < data.size(); i++) {
              int heights = 300 + new Random().nextInt(200);
              heightList.add(heights);
          }
          notifyDataSetChanged();
      }

      public void setmItemOnclickListener(ItemOnclickListener mItemOnclickListener) {
          this.mItemOnclickListener = mItemOnclickListener;
      }


      @Override
      public BeautyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
          View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.beauty_item, viewGroup, false);

          return new BeautyViewHolder(view);
      }

      @Override
      public void onBindViewHolder(BeautyViewHolder viewHolder, int position) {

              MainActivityModel model = data.get(position);

              loader.displayImage(Constant.image_url + model.getAdvImg(), viewHolder.beautyImage);
              // The icon shows only when isSurvey is exactly the string "true"; any other value
              // hides it with GONE, so it takes no space.
              if (model.getIsSurvey().equals("true")) {
                  viewHolder.yulanImage.setVisibility(View.VISIBLE);
              } else {
                  viewHolder.yulanImage.setVisibility(View.GONE);
              }
              viewHolder.nameTv.setText(model.getAdvTitle());
              // The price is the first four characters of evb, so "12.345" becomes "12.3"; a value
              // shorter than four characters, such as "5", is shown as "0.00".
              if (model.getEvb().length() >= 4) {
                  viewHolder.price.setText(model.getEvb().substring(0, 4));
              } else {
                  viewHolder.price.setText("0.00");
              }


              // The height is set on every bind because a recycled holder still carries the height
              // of the item it showed before.
              ViewGroup.LayoutParams layoutParams = viewHolder.beautyImage.getLayoutParams();
              layoutParams.height = heightList.get(position);
              viewHolder.beautyImage.setLayoutParams(layoutParams);

              // onClick reads this tag. Setting it on every bind means a recycled view reports the
              // position it shows now.
              viewHolder.ItemView.setTag(position);
              viewHolder.ItemView.setOnClickListener(this);
      }

      @Override
      public int getItemCount() {
          return data.size();
      }


      @Override
      public void onClick(View v) {
          // A click made before any listener is set is ignored.
          if (mItemOnclickListener != null) {
              mItemOnclickListener.onClickItem((int) v.getTag());
          }
      }

      /**
       * Receives the adapter position taken from the clicked item's tag.
       */
      public interface ItemOnclickListener {
          void onClickItem(int position);
      }


      static class BeautyViewHolder extends RecyclerView.ViewHolder {

          ImageView beautyImage;
          ImageView yulanImage;
          TextView nameTv;
          TextView price;
          View ItemView;

          public BeautyViewHolder(View itemView) {

              super(itemView);

              ItemView = itemView;
              beautyImage = (ImageView) itemView.findViewById(R.id.image1);
              yulanImage = (ImageView) itemView.findViewById(R.id.item_image_icon1);
              nameTv = (TextView) itemView.findViewById(R.id.name1);
              price=(TextView) itemView.findViewById(R.id.price1);
          }

      }
  }
