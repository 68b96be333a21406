/*
 * Shows one ad's survey intro screen for the advId passed in the intent. It posts the ad id, reads
 * the "HotAdv" object from the response, and fills in the number, title, description and large
 * image. It also maps the ad's section id to a type index and a header icon through Constant.
 * Income, limit and city come from the Constant values MainActivity left behind. The submit button
 * passes the raw response and ad details on to AnswerQuestionnaire.
 */
package com.calvobex.jmsht.pangold.app;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvobex.jmsht.pangold.base.BaseFragmentActivity;
import com.calvobex.jmsht.pangold.comm.Constant;
import com.calvobex.jmsht.pangold.model.HotAdvModel;
import com.calvobex.jmsht.pangold.util.AsyncHttpUtil;
import com.calvobex.jmsht.pangold.util.AsyncLoader;
import com.calvobex.jmsht.pangold.util.JsonCallBack;
import com.alrirex.app.R;
import com.alrirex.util.SysConstant;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问卷调查
 */
public class Questionnaire extends BaseFragmentActivity implements View.OnClickListener{

	private LinearLayout lly;
	private Button btn_sub;
	private String advId;
	private TextView title;
	private TextView titlesmill;
	private TextView note;
	private ImageView imageview;
	private AsyncLoader loader;
	private String StationID;
	private TextView money, DayLimit;
	private ImageView back;
	private TextView city;
	private ImageView header;
	/**
	 * The full message string, kept so AnswerQuestionnaire can read the questions without another
	 * request.
	 */
	private String questionnaireJson;
	/**
	 * Stays null until the request succeeds. onClick checks it so submit does nothing before
	 * loading.
	 */
	private List<HotAdvModel> hotAdvModel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.anzi_questionnaire_layout);
		advId = getIntent().getStringExtra("advId");
		title = (TextView)findViewById(R.id.title);
		titlesmill = (TextView)findViewById(R.id.titlesmill);
		note = (TextView)findViewById(R.id.note);
		DayLimit = (TextView)findViewById(R.id.money_limit);
		imageview = (ImageView)findViewById(R.id.imageview);
		header = (ImageView)findViewById(R.id.header);
		back = (ImageView)findViewById(org.opencv.R.id.back);
		loader = new AsyncLoader(this, R.drawable.default_image);
		btn_sub = (Button)findViewById(R.id.btn_sub);
		btn_sub.setOnClickListener(this);
		money = (TextView) findViewById(R.id.money);
		money.setText("今日收入 ￥"+Constant.Dayjifen);
		city = (TextView) findViewById(R.id.city);
		city.setText(""+Constant.city);
		DayLimit.setText("每日限制 ￥"+Constant.DayLimit);
		// Asynchronous. The text views keep their layout content until the callback fills them.
		getData(Constant.GetQa);
		back.setOnClickListener(this);
	}
	protected void onResume() {
		super.onResume();
		
	}
	
	
	/**
	 * Picks the header drawable for the section id in Constant.hyl. An id outside the twelve
	 * listed leaves the header background unchanged.
	 */
	private void setimageIcon() {
		if (Constant.hyl.equalsIgnoreCase("119")) {
			header.setBackgroundResource(R.drawable.exp_icon_shishangfang);
		} else if (Constant.hyl.equalsIgnoreCase("120")) {
			header.setBackgroundResource(R.drawable.exp_icon_meishijie);
		} else if (Constant.hyl.equalsIgnoreCase("121")) {
			header.setBackgroundResource(R.drawable.exp_icon_wenxinju);
		} else if (Constant.hyl.equalsIgnoreCase("122")) {
			header.setBackgroundResource(R.drawable.exp_icon_mingchexing);
		} else if (Constant.hyl.equalsIgnoreCase("123")) {
			header.setBackgroundResource(R.drawable.exp_icon_jingpinlang);
		} else if (Constant.hyl.equalsIgnoreCase("124")) {
			header.setBackgroundResource(R.drawable.exp_icon_kangleguan);
		} else if (Constant.hyl.equalsIgnoreCase("125")) {
			header.setBackgroundResource(R.drawable.exp_icon_chuangyeyuan);
		}  else if (Constant.hyl.equalsIgnoreCase("144")) {
			header.setBackgroundResource(R.drawable.exp_icon_yangshengyuan);
		} else if (Constant.hyl.equalsIgnoreCase("145")) {
			header.setBackgroundResource(R.drawable.exp_icon_caifugong);
		} else if (Constant.hyl.equalsIgnoreCase("146")) {
			header.setBackgroundResource(R.drawable.exp_icon_youyouzai);
		} else if (Constant.hyl.equalsIgnoreCase("147")) {
			header.setBackgroundResource(R.drawable.exp_icon_bianminting);
		} else if (Constant.hyl.equalsIgnoreCase("148")) {
			header.setBackgroundResource(R.drawable.exp_icon_huinongguan);
		} 

	}

	 private void getData(String url) {
		 
		 Map<String, Object> map = new HashMap<String, Object>();
			map.put("DiySessionId", SysConstant.sessionId);

			map.put("advId", advId);
		
		AsyncHttpUtil.getInstance().post(url, map, new JsonCallBack() {
			@Override
			public void onCallBack(JSONObject object) {
				super.onCallBack(object);
				try {
					// The message is itself a JSON string, parsed a second time to reach the
					// HotAdv object.
					questionnaireJson = object.getString("message");
					JSONObject obj = new JSONObject(questionnaireJson);
					String json = obj.getString("HotAdv");
					// HotAdv is a single object, wrapped in brackets so the list parser returns it
					// as element 0.
					hotAdvModel = HotAdvModel.getList("["+json+"]");
					title.setText(""+hotAdvModel.get(0).getAdvNumber());
					titlesmill.setText(""+hotAdvModel.get(0).getAdvTitle());
					note.setText(""+hotAdvModel.get(0).getDescribe());
					// The large-image path is relative and is prefixed with Constant.image_url.
					loader.displayImage(Constant.image_url+hotAdvModel.get(0).getAdvImgBig(), imageview);
					Log.d("TAG---url--", hotAdvModel.get(0).getAdvImgBig());
					StationID = hotAdvModel.get(0).getStationID();
					// The loop has no break, so if a section id repeats in Constant.hylx the last
					// match sets the values. With no match, type and hyl keep earlier values.
					for (int i = 0; i < Constant.hylx.length; i++) {
						if (Constant.hylx[i].equals(hotAdvModel.get(0).getSectionID())) {
							// The type is the 1-based position, so a match at index 2 stores "3".
							Constant.type = "" + (i + 1);
							Constant.hyl = hotAdvModel.get(0).getSectionID();
						}
						
					}
					// Runs after the loop, so the icon follows the hyl just chosen or the previous
					// one.
					setimageIcon();
				} catch (JSONException e) {
					e.printStackTrace();
				} 

			}

			@Override
			public void onError(String error) {
				super.onError(error);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
	 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sub:
			// Guards against taps before the ad loads or after a failed parse, where index 0 would
			// not exist.
			if (hotAdvModel == null || hotAdvModel.isEmpty()) {
				break;
			}
			Intent intent = new Intent();
			intent.setClass(Questionnaire.this, AnswerQuestionnaire.class); 
			intent.putExtra("ja", questionnaireJson);
			intent.putExtra("advId", advId);
			intent.putExtra("StationID", hotAdvModel.get(0).getStationID());
			intent.putExtra("number", hotAdvModel.get(0).getAdvNumber());
			intent.putExtra("name", hotAdvModel.get(0).getAdvTitle());
			startActivity(intent);
			// Closing this screen means backing out of the answer screen skips it.
			finish();
			break;
		// The back image closes the screen without setting Constant.returns, unlike the back key
		// below.
		case org.opencv.R.id.back:
			finish();
			break;
		default:
			break;
		}

	}
	/**
	 * Handles the back key itself and consumes the press, so onKeyDown never sees it.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				// Tells MainActivity's next onResume to skip reloading the login and ad chain.
				Constant.returns = 1;
				finish();
				return true;
			} 
			
			return super.dispatchKeyEvent(event);
	}
	
}
