/*
 * Lets the user choose a quantity of one goods item and record it as an offline sale. All goods
 * data arrives as string intent extras (GoodsID, GoodsName, SaleSpec, CuVipPrice, Num, HomePic),
 * which initView displays and doSale and SubmitTask reuse. The plus and minus buttons keep
 * buyCount and the txtValue text in step. doSale reads the count back from txtValue, checks it
 * against the Num stock and asks for confirmation, then SubmitTask posts the sale and closes the
 * screen on success.
 */
package com.alrirex.activity.shop.offline;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.thread.task.AsynImageLoader;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.ToolUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 线下销售  -- 添加销售
 */
public class SaleAddActivity extends BaseActivity {

	EditText txtDesc;
	
	AsynImageLoader asynImageLoader = new AsynImageLoader(false,null);
	Map<String,Bitmap> listViewBitmap = new HashMap<String, Bitmap>();
	
	// 购买数量
	int buyCount = 1;
	TextView txtValue;
	
	/**
	 * Unit price parsed from the CuVipPrice extra; it stays 0 if the extra is missing or not a
	 * number, so every total then shows 0.
	 */
	double CuVipPrice = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.offline_sale_add);
		
		txtDesc = (EditText) findViewById(R.id.txtDesc);
		txtValue = (TextView) findViewById(R.id.txtValue);
		
		initView();
	}
	private void initView() {
		try{
			CuVipPrice = Double.parseDouble(getIntent().getStringExtra("CuVipPrice"));
		}catch (Exception e) {
		}
		
		ImageView iconImageView = (ImageView) findViewById(R.id.imgGoodsIcon);
		//tagkey是区分不同imageView的关键，也可以是其它的，主要是为了防止图像错位
		String url = "http://admin.example/"+getIntent().getStringExtra("HomePic");
		iconImageView.setTag(url);
		asynImageLoader.showImageAsyn(listViewBitmap,iconImageView, url, R.drawable.default_image_01);
		
		setTextView(R.id.txtGoodsName, getIntent().getStringExtra("GoodsName"));
		setTextView(R.id.txtSaleSpec, "规格："+getIntent().getStringExtra("SaleSpec"));
		setTextView(R.id.txtCuVipPrice, "￥"+getIntent().getStringExtra("CuVipPrice"));
		
		findViewById(R.id.btnAdd).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// There is no upper bound here, since stock is only checked in doSale. Example:
				// with price 12.5, tapping at a count of 2 gives buyCount 3 and 合计：37.5.
				buyCount++;
				txtValue.setText(buyCount+"");
				setTextView(R.id.txtTotalPrice, "合计："+CuVipPrice*buyCount);
			}
		});
		findViewById(R.id.btnJian).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				buyCount--;
				// Clamps the count at 1, so pressing minus at 1 leaves 1 and the total unchanged.
				if(buyCount<=0){
					buyCount = 1;
				}
				txtValue.setText(buyCount+"");
				setTextView(R.id.txtTotalPrice, "合计："+CuVipPrice*buyCount);
			}
		});
		setTextView(R.id.txtTotalPrice, "合计："+CuVipPrice*buyCount);
		setTextView(R.id.txtNum, "库存："+getIntent().getStringExtra("Num"));
	}
	
	/**
	 * 添加销售记录
	 */
	public void doSale(View view) {
		try {
			// Both parses sit in the try, so a missing or non-numeric Num extra ends with the 库存异常
			// tip and no submit; an equal count, such as 5 against stock 5, passes.
			int val = Integer.parseInt(txtValue.getText().toString());
			int max = Integer.parseInt(getIntent().getStringExtra("Num"));
			if(val > max){
				showTip("销售数量不能超过当前库存");
				return;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			showTip("库存异常");
			return;
		}
		showDialog("确认销售此订单？", "确认销售此订单？", new onDialogClick() {
			@Override
			public void onClick() {
				SubmitTask submitTask = new SubmitTask();
				showWaitTranslate("正在提交订单...", submitTask);
				submitTask.execute();
			}
		});
	}

	/**
	 * 执行提交任务
	 */
	class SubmitTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			try {
				Map<String, String> map = new HashMap<String, String>();
				// Num is the displayed count, and Price is the raw CuVipPrice extra string rather
				// than the parsed double.
				map.put("Num", txtValue.getText().toString());
				
				map.put("GoodsID", getIntent().getStringExtra("GoodsID"));
				map.put("Price", getIntent().getStringExtra("CuVipPrice"));
				map.put("Remark", txtDesc.getText().toString());
				
				ActionResult result = ToolUtil.parseResult(HttpUtil.doPost(SaleAddActivity.this, "tAgentSetInventory/Add", map));
				if(result.isSuccess()){
					return "success";
				}else{
					// A failed result returns the server's message, which onPostExecute shows as
					// is; exceptions fall through to the error marker.
					return result.getMessage();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "error";
		}

		@Override
		protected void onPostExecute(String result) {
			hideWait();
			if (result.equals("success")) {
				showTip("添加订单成功！");
				finish();
			} else if (result.equals("error")) {
				showTip("添加订单失败！");
			} else {
				showTip(result);
			}
		}
	}
}
