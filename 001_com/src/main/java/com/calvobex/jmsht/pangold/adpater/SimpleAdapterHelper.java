/*
 * Feeds a grid of twelve fixed cells, pairing each icon in image_icon with the caption at the same
 * index in image_name. getCount uses the icon array's length, so both arrays must stay the same
 * length. setSelectItem stores one position and getView gives that cell the pic5 background and
 * every other cell gridview_bg. Storing the selection does not redraw anything, so new backgrounds
 * appear only when cells are next bound.
 */
package com.calvobex.jmsht.pangold.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrirex.app.R;

public class SimpleAdapterHelper extends BaseAdapter{
	private Context mContext; 
	private LayoutInflater mInflater; 
	private MyViewHolder holder;
	private int iaml;
	private int[] image_icon ={R.drawable.f1,R.drawable.f2,R.drawable.f3,R.drawable.f4,R.drawable.f5,R.drawable.f6
			,R.drawable.f7,R.drawable.f8,R.drawable.f9,R.drawable.f10,R.drawable.f11,R.drawable.f12}; 
	private String[] image_name ={"时尚坊","美食街","温馨居","名车行","精品廊","康乐馆"
			,"创业园","养生苑","财富宫","悠游斋","便民亭","惠农馆"};
	 /**
	  * Starts at -1, which matches no position, so no cell is highlighted at first.
	  */
	 private int selectItem = -1;//选中项
        //构造函数
	public SimpleAdapterHelper(Context context,final GridView gridView) {
		this.mContext = context; 
	}
	@Override
	public int getCount() {
		return image_icon.length;
	}

	@Override
	public Object getItem(int position) {
		// The position itself is returned, since entries exist only as slots in the two arrays.
		return position; 
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflation uses the parent's context, while backgrounds below use the context from the
		// constructor.
		mInflater = LayoutInflater.from(parent.getContext());
		holder = new MyViewHolder();
	     if (convertView == null) { 

	            convertView = mInflater.inflate(R.layout.anzi_gridview_item, null); 
	            holder.imageView = (ImageView) convertView.findViewById(R.id.image); 
	            holder.text = (TextView) convertView.findViewById(R.id.tv1); 
	        	convertView.setTag(holder); 
	        }else{ 

	        	// A recycled cell reuses the holder stored in its tag, so its views are not looked
	        	// up again.
	        	holder = (MyViewHolder) convertView.getTag(); 
	        }
	     holder.text.setText(image_name[position]); 
	     holder.imageView.setBackgroundResource(image_icon[position]);

		     // Both branches set a background because a recycled cell keeps whatever background it
		     // had before.
		     if(position == selectItem){ 
		          convertView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.pic5));
		        } 
		        else{ 
		          convertView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.gridview_bg)); 
		        } 
	      return convertView; 
	}
	//设置选中项 
    public void setSelectItem(int selectItem) { 
      this.selectItem = selectItem; 
    }
	private final class MyViewHolder{
		ImageView imageView; 
		TextView text;
	} 
	public int setViewImage(){
		return iaml;
	}
    
}
