/*
 * Fills a product list from a CommodityList, one row per entry in its getMessage() list. getCount,
 * getItem and getView all read that same list, so its size must match what the list view was last
 * told. Each new row inflates the commoditylist layout once and keeps its five child views in a
 * ViewHolder stored as the row's tag, so recycled rows are refilled without lookups. Pictures go
 * through one AsyncLoader built with default_image as its placeholder.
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
import com.calvobex.jmsht.pangold.model.Commodity;
import com.calvobex.jmsht.pangold.model.CommodityList;
import com.calvobex.jmsht.pangold.util.AsyncLoader;
import com.alrirex.app.R;

public class CommodityListAdapter extends BaseAdapter {

	private Context context; // 运行上下文

	/**
	 * Held by reference and read on every call, so later changes to its message list show up the
	 * next time rows are bound.
	 */
	private CommodityList commentObj = null;

	/**
	 * Reassigned on every getView call, so it only refers to the row bound most recently, not to
	 * any particular row.
	 */
	ViewHolder holder = null;

	private AsyncLoader loader;

	public CommodityListAdapter(Context context, CommodityList commentObj) {
		this.context = context;
		this.commentObj = commentObj;
		// One loader for the whole adapter, so every row shares its placeholder and loading work.
		this.loader = new AsyncLoader(context, R.drawable.default_image);
	}

	@Override
	public int getCount() {
		return commentObj.getMessage().size();
	}

	@Override
	public Object getItem(int position) {
		return commentObj.getMessage().get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			this.holder = new ViewHolder();
			// 获取布局文件的视图
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.commoditylist, null);
			// 获取控件对象
			this.holder.homePic = (ImageView) convertView.findViewById(R.id.homepic);
			this.holder.goodsName = (TextView) convertView
					.findViewById(R.id.goodsname);
			this.holder.vipPrice = (TextView) convertView
					.findViewById(R.id.vipprice);
			this.holder.saleSpec = (TextView) convertView
					.findViewById(R.id.salespec);
			this.holder.sourceArea = (TextView) convertView
					.findViewById(R.id.sourcearea);

			// 设置控件集到convertView
			convertView.setTag(holder);

		} else {
			// A recycled row already carries the holder set in its tag when it was first inflated.
			this.holder = (ViewHolder) convertView.getTag();
		}

		// 设置值
		Commodity commodity = (Commodity) commentObj.getMessage().get(
				position);

		// The picture address is the item's path appended directly to Constant.image_url, with no
		// separator added here.
		this.loader.displayImage(Constant.image_url
				+ commodity.getHomePic(), this.holder.homePic);

		// Prefixing an empty string forces string concatenation, so a null name is shown as the
		// text "null".
		this.holder.goodsName
				.setText("" + commodity.getGoodsName());

		this.holder.vipPrice.setText(commodity.getVipPrice());

		this.holder.saleSpec.setText(commodity.getSaleSpec());

		this.holder.sourceArea.setText(commodity.getSourceArea());

		return convertView;
	}

	static class ViewHolder { // 自定义控件集合

		ImageView homePic;

		TextView goodsName;

		TextView vipPrice;

		TextView saleSpec;

		TextView sourceArea;

	}
}
