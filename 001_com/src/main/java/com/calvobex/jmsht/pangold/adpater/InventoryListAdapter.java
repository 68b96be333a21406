/*
 * Binds an InventoryList to list rows showing a picture, name, specification and quantity.
 * getCount, getItem and getView all index into getRows(), so every position the list asks for must
 * be below that list's size. Rows come from the inventorylist layout and are recycled through a
 * ViewHolder kept in each row's tag. Pictures are loaded by an AsyncLoader created with
 * default_image as the placeholder.
 */
package com.calvobex.jmsht.pangold.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvobex.jmsht.pangold.comm.Constant;
import com.calvobex.jmsht.pangold.model.Inventory;
import com.calvobex.jmsht.pangold.model.InventoryList;
import com.calvobex.jmsht.pangold.util.AsyncLoader;
import com.alrirex.app.R;

public class InventoryListAdapter extends BaseAdapter {
	
	
	private Context context;
	
	private InventoryList inventoryList = null;
	
    /**
     * Overwritten by each getView call, so it points only at the holder of the row bound last.
     */
    ViewHolder holder = null;
    
    private AsyncLoader loader;
    
	public InventoryListAdapter(Context context, InventoryList inventoryList){
		this.context = context;
		this.inventoryList = inventoryList;
		this.loader = new AsyncLoader(context, R.drawable.default_image);
	}
	
	@Override
	public int getCount() {
		return this.inventoryList.getRows().size();
	}


	@Override
	public Object getItem(int position) {
		return inventoryList.getRows().get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when rows change.
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			this.holder = new ViewHolder();
			//获取布局文件的视图  
			convertView = LayoutInflater.from(this.context).inflate(
							R.layout.inventorylist, null);
			//获取控件对象
			this.holder.homePic = (ImageView)convertView.findViewById(R.id.homepic);
			this.holder.goodsName = (TextView) convertView.findViewById(R.id.goodsname);
			this.holder.saleSpec = (TextView) convertView.findViewById(R.id.salespec);
			this.holder.num = (TextView) convertView.findViewById(R.id.num);
			// 设置控件集到convertView  
			convertView.setTag(holder);
		} else {
			// Reuses the views found when this row was first inflated, skipping findViewById.
			this.holder = (ViewHolder) convertView.getTag();
		}
		//设置值
		Inventory inventory = (Inventory) inventoryList.getRows().get(
				position);

		// The picture address is Constant.image_url followed directly by the item's path.
		this.loader.displayImage(Constant.image_url
				+ inventory.getHomePic(), this.holder.homePic);

		this.holder.goodsName.setText(inventory.getGoodsName());

		this.holder.saleSpec.setText(inventory.getSaleSpec());

		// Appending an empty string turns the quantity into its text form before display.
		this.holder.num.setText(inventory.getNum() + "");

		return convertView;
	}
	
	static class ViewHolder {  //自定义控件集合
		
		ImageView homePic;
		
		TextView goodsName;
		
		TextView saleSpec;
		
		TextView num;
		
	}
}
