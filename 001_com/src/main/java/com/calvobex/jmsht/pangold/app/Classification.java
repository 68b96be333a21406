/*
 * Shows twelve category tiles and opens GoldSquare for the tapped category. Before starting
 * GoldSquare, the handler writes the category number and the matching Constant.hylx entry into the
 * shared Constant.type and Constant.hy fields, which is how the choice is handed over. The header
 * views show daily income, the daily limit and the city, all read from Constant. setGridView
 * offers the same selection through a grid adapter, and it also closes this screen, while the tile
 * handlers leave it open underneath.
 */
package com.calvobex.jmsht.pangold.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvobex.jmsht.pangold.adpater.SimpleAdapterHelper;
import com.calvobex.jmsht.pangold.base.BaseFragmentActivity;
import com.calvobex.jmsht.pangold.comm.Constant;
import com.alrirex.app.R;

public class Classification  extends BaseFragmentActivity implements View.OnClickListener {
	private TextView money, limitMoney, city;
	
	private ImageView BackBtn;
	
	/**
	 * Tile fN stands for category N and maps to Constant.hylx[N-1], so Constant.hylx needs at
	 * least twelve entries.
	 */
	private LinearLayout f1, f2, f3, f4, f5, f6, f7, f8, f9, f10, f11, f12, lly;
	
	private SimpleAdapterHelper simpleAdapterHelper;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.anzi_classification_layout);
        
        money = (TextView)findViewById(R.id.money);
        BackBtn = (ImageView)findViewById(org.opencv.R.id.back);
        limitMoney = (TextView)findViewById(R.id.money_limit);
        
    	f1 = (LinearLayout)this.findViewById(R.id.f1);
    	f2 = (LinearLayout)this.findViewById(R.id.f2);
    	f3 = (LinearLayout)this.findViewById(R.id.f3);
    	f4 = (LinearLayout)this.findViewById(R.id.f4);
    	f5 = (LinearLayout)this.findViewById(R.id.f5);
    	f6 = (LinearLayout)this.findViewById(R.id.f6);
    	f7 = (LinearLayout)this.findViewById(R.id.f7);
    	f8 = (LinearLayout)this.findViewById(R.id.f8);
    	f9 = (LinearLayout)this.findViewById(R.id.f9);
    	f10 = (LinearLayout)this.findViewById(R.id.f10);
    	f11 = (LinearLayout)this.findViewById(R.id.f11);
    	f12 = (LinearLayout)this.findViewById(R.id.f12);
    	
        
        money.setText("今日收入 ￥" + Constant.Dayjifen);
    	limitMoney.setText("每天限制 ￥" + Constant.DayLimit);
    	
        city = (TextView)findViewById(R.id.city);
        city.setText("" + Constant.city);
        
        lly = (LinearLayout)findViewById(R.id.lly);
        lly.setOnClickListener(this);

    	f1.setOnClickListener(this);
    	f2.setOnClickListener(this);
    	f3.setOnClickListener(this);
    	f4.setOnClickListener(this);
    	f5.setOnClickListener(this);
    	f6.setOnClickListener(this);
    	f7.setOnClickListener(this);
    	f8.setOnClickListener(this);
    	f9.setOnClickListener(this);
    	f10.setOnClickListener(this);
    	f11.setOnClickListener(this);
    	f12.setOnClickListener(this);
         
    	BackBtn.setOnClickListener(this);

    }

    /**
     * Sets the adapter on gridView and wires item clicks. The highlight is applied to the
     * simpleAdapterHelper field, not the adapterHelper parameter, so that field must be assigned
     * before an item is clicked.
     */
    private void setGridView(GridView gridView, SimpleAdapterHelper adapterHelper) {
    	gridView.setAdapter(adapterHelper);
    	gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				simpleAdapterHelper.setSelectItem(position);
				// Invalidating the adapter makes the grid redraw with the newly selected item
				// highlighted.
				simpleAdapterHelper.notifyDataSetInvalidated();
				
				// Position p maps to type p+1 and hylx[p]. For example, position 0 gives type "1"
				// and hylx[0], the same as tapping f1.
				Constant.type = (position + 1) + "";
				Constant.hy = Constant.hylx[position];
				Intent inte = new Intent();
				inte.setClass(Classification.this, GoldSquare.class);
				startActivity(inte);
				Classification.this.finish();
			}
		});
    }
    
	@Override
	public void onClick(View v) {
		// The back button closes the screen, and a tap on lly is consumed without any action.
		switch (v.getId()) {
		case org.opencv.R.id.back:
			this.finish();
			break;
		case R.id.lly:
			break;
		// Constant.type and Constant.hy are set before startActivity so they already hold this
		// category when GoldSquare starts.
		case R.id.f1: {
			Constant.type = "1";
			Constant.hy = Constant.hylx[0];
			Intent inte = new Intent();
			inte.setClass(Classification.this, GoldSquare.class);
			startActivity(inte);
			break;
		}
		case R.id.f2: {
			Constant.type = "2";
			Constant.hy = Constant.hylx[1];
			Intent inte = new Intent();
			inte.setClass(Classification.this, GoldSquare.class);
			startActivity(inte);
			break;
		}
		case R.id.f3: {
			Constant.type = "3";
			Constant.hy = Constant.hylx[2];
			Intent inte = new Intent();
			inte.setClass(Classification.this, GoldSquare.class);
			startActivity(inte);
			break;
		}
		case R.id.f4: {
			Constant.type = "4";
			Constant.hy = Constant.hylx[3];
			Intent inte = new Intent();
			inte.setClass(Classification.this, GoldSquare.class);
			startActivity(inte);
			break;
		}
		case R.id.f5: {
			Constant.type = "5";
			Constant.hy = Constant.hylx[4];
			Intent inte = new Intent();
			inte.setClass(Classification.this, GoldSquare.class);
			startActivity(inte);
			break;
		}
		case R.id.f6: {
			Constant.type = "6";
			Constant.hy = Constant.hylx[5];
			Intent inte = new Intent();
			inte.setClass(Classification.this, GoldSquare.class);
			startActivity(inte);
			break;
		}
		case R.id.f7: {
			Constant.type = "7";
			Constant.hy = Constant.hylx[6];
			Intent inte = new Intent();
			inte.setClass(Classification.this, GoldSquare.class);
			startActivity(inte);
			break;
		}
		case R.id.f8: {
			Constant.type = "8";
			Constant.hy = Constant.hylx[7];
			Intent inte = new Intent();
			inte.setClass(Classification.this, GoldSquare.class);
			startActivity(inte);
			break;
		}
		case R.id.f9: {
			Constant.type = "9";
			Constant.hy = Constant.hylx[8];
			Intent inte = new Intent();
			inte.setClass(Classification.this, GoldSquare.class);
			startActivity(inte);
			break;
		}
		case R.id.f10: {
			Constant.type = "10";
			Constant.hy = Constant.hylx[9];
			Intent inte = new Intent();
			inte.setClass(Classification.this, GoldSquare.class);
			startActivity(inte);
			break;
		}
		case R.id.f11: {
			Constant.type = "11";
			Constant.hy = Constant.hylx[10];
			Intent inte = new Intent();
			inte.setClass(Classification.this, GoldSquare.class);
			startActivity(inte);
			break;
		}
		case R.id.f12: {
			Constant.type = "12";
			Constant.hy = Constant.hylx[11];
			Intent inte = new Intent();
			inte.setClass(Classification.this, GoldSquare.class);
			startActivity(inte);
			break;
		}

		default:
			break;
		}
	}
}
