/*
 * Builds one editable row of a purchase cart from a map of goods fields and keeps that row's
 * quantity and line total. The owner constructs it with a Handler, may call setEditable, and then
 * calls getLayout, which inflates and fills the row and wires its controls. The count field is the
 * single place where the total is recalculated. Its text watcher updates totalPrice and sends an
 * empty message 0 to the handler, while the delete button sends PURCHASE_ITEM_DELETE carrying the
 * row's data map.
 */
package com.alrirex.activity.shop.purchase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrirex.app.R;
import com.alrirex.thread.task.AsynImageLoader;
import com.alrirex.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 采购商品项目控件
 */
@SuppressLint("NewApi")
public class PurchaseItemView {
	/**
	 * Used as msg.what when delete is tapped; msg.obj is this row's data map, so the receiver can
	 * tell which item to remove.
	 */
	public static final int PURCHASE_ITEM_DELETE = 1020;
	
	LinearLayout layout;
	TextView txtValue;
	
	// 图片加载
    AsynImageLoader imageLoader = new AsynImageLoader(false, null);
	/**
	 * Bitmap map handed to the image loader together with the goods image request.
	 */
	Map<String, Bitmap> listViewBitmap = new HashMap<String, Bitmap>();
	
	/**
	 * Read only inside getLayout, so setEditable must be called before getLayout to hide the
	 * buttons.
	 */
	boolean editable = true;
	Handler handler = null;
	
	/**
	 * Always buyCount × CuVipPrice, e.g. 3 × 12.5 = 37.5, shown as "37.5元".
	 */
	Double totalPrice = 0.0;
	int buyCount = 1;
	Map<String, String> data = null;
	
	public PurchaseItemView(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Precondition: data should hold a CuVipPrice that parses as a double, otherwise totalPrice
	 * stays 0.0 when the row is built.
	 */
	public LinearLayout getLayout(Context context, Map<String, String> data) {
		this.data = data;
		layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.shop_purchase_render, null);
		
		setTextView(layout, R.id.txtGoodsNo, this.data.get("GoodsNo"), "商品编号：");
		setTextView(layout, R.id.txtSaleSpec, this.data.get("SaleSpec"), "规格：");
		setTextView(layout, R.id.txtCuVipPrice, this.data.get("CuVipPrice"), "￥");
		setTextView(layout, R.id.txtGoodsName, this.data.get("GoodsName"));
		
		ImageView imageView = (ImageView)layout.findViewById(R.id.imgGoodsIcon);
		String imageUrl = "http://admin.shop.example/" + this.data.get("HomePic");
		imageView.setTag(imageUrl);
		this.imageLoader.showImageAsyn(this.listViewBitmap, imageView, imageUrl, R.drawable.default_image_01);
		
		txtValue = (TextView) layout.findViewById(R.id.txtValue);
		txtValue.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					// Empty or non-numeric text makes parseInt throw, and the catch below swallows
					// it, so buyCount and the total keep their previous values.
					buyCount = Integer.parseInt(s.toString());
					if (buyCount > 0) {
						// 价格变化
				        totalPrice = buyCount * Double.parseDouble(PurchaseItemView.this.data.get("CuVipPrice"));
				        setTextView(layout, R.id.txtTotalPrice, totalPrice + "元");
				        // The empty message 0 tells the owner that this row's total changed, so it
				        // can re-sum the cart.
				        handler.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		try {
			// Sets the initial total from the default count of 1 before the user edits anything.
			totalPrice = buyCount * Double.parseDouble(this.data.get("CuVipPrice"));
		} catch (Exception e) {
			
		}
        setTextView(layout, R.id.txtTotalPrice, totalPrice + "元");
		
		if (editable) {
			// +
			layout.findViewById(R.id.btnAdd).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					buyCount++;
					// Setting the text fires the text watcher, which recalculates the total and
					// notifies the handler; the buttons never compute prices themselves.
					txtValue.setText(buyCount + "");
				}
			});
			// -
			layout.findViewById(R.id.btnJian).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					buyCount--;
					// The count has a floor of 1: tapping minus at 1 gives 0, which is reset to 1.
					if (buyCount <= 0){
						buyCount = 1;
					}
					txtValue.setText(buyCount + "");
				}
			});
			// 删除
			layout.findViewById(R.id.btnDelete).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Message msg = handler.obtainMessage();
                    msg.what = PURCHASE_ITEM_DELETE;
                    msg.obj = PurchaseItemView.this.data;
					handler.sendMessage(msg);
				}
			});
		} else {
			layout.findViewById(R.id.btnDelete).setVisibility(View.GONE);
			layout.findViewById(R.id.btnAdd).setVisibility(View.GONE);
			layout.findViewById(R.id.btnJian).setVisibility(View.GONE);
		}
		
		return layout;
	}
	
	public void setTextView(View view, int id, String value, String prefix) {
		this.setTextView(view, id, prefix + value);
	}
	
	/**
	 * Shows empty text whenever StringUtil.stringNotNull rejects the value.
	 */
	public void setTextView(View view, int id, String value) {
		((TextView)view.findViewById(id)).setText(StringUtil.stringNotNull(value) ? value : "");
	}

	public int getBuyCount() {
		return buyCount;
	}

	public Double getTotalPrice() {
		return totalPrice;
	}

	public Map<String, String> getData() {
		return data;
	}

	public LinearLayout getLayout() {
		return layout;
	}

	/**
	 * Requires getLayout to have run first, since that is where txtValue is assigned; the setText
	 * call updates the total through the watcher.
	 */
	public void setBuyCount(int buyCount) {
		this.buyCount = buyCount;
		txtValue.setText(buyCount + "");
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}
}
