/*
 * Shows a chat thread with one friend. It loads the history, sends new messages, deletes a
 * selected message and answers friend requests, with a grid of emoticons for input. onCreate reads
 * the intent extras, builds the emoticon grid and the chat adapter, then starts DataTask. DataTask
 * may first look up the receiver from msgId, then fills dataList. send runs SendTask, which
 * appends the sent text to dataList locally. Tapping a bubble stores its row map in deleteMap, and
 * doDelete removes that row on the server and in the list. setMsgStatus posts agree or refuse and
 * then clears ISHandle for every row.
 */
package com.alrirex.activity.message;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.calvobex.jmsht.pangold.util.AsyncLoader;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.common.HttpConnect.VolleyInterface;
import com.alrirex.activity.common.HttpConnect.VolleyRequest;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.StringUtil;
import com.alrirex.util.SysConstant;
import com.alrirex.util.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgSendFriendActivity extends BaseActivity {
	TextView txtFriendName;
	TextView txtMessage;

	/**
	 * Receiver id. Each row's ToMemberID is compared with it to pick the side. DataTask fills it
	 * from the server when it is empty and msgId was passed.
	 */
	String toId = "";
	String toName = "";
	String msgId = null;// 消息id
	String leftHeaderImage = "";// 左侧头像
	String rigthHeaderImage = "";// 右侧头像
	/**
	 * Rows behind the chat list, keyed by server field names such as Contents, ModiDate,
	 * ToMemberID, MsgType, IsHandle and MsgID. Rows added by SendTask carry only Contents,
	 * ModiDate and ToMemberID.
	 */
	List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
	SimpleAdapter adapter = null;
	ListView listView = null;
	AsyncLoader loader;// 加载图片的loader
	GridView mGridView = null;
	// 表情包图片
	int[] drawableBiaoqing = { R.drawable.bz, R.drawable.ku, R.drawable.kx,
			R.drawable.mm, R.drawable.qw, R.drawable.rl, R.drawable.sh,
			R.drawable.sj, R.drawable.sk, R.drawable.sq, R.drawable.ty,
			R.drawable.zd };

	/**
	 * One map per emoticon, in the same order as drawableBiaoqing, so grid position i shows
	 * drawable i. The click switch in onCreate relies on this order: position 0 is bz and position
	 * 11 is zd.
	 */
	private List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();

	private boolean mAddexpFlag = false;// 表情包出现标识(false=表情包不出现，ture=表情包出现)
	
	/**
	 * Applies to the whole page, not to one message. After any agree or refuse succeeds it becomes
	 * false, and every row then hides its buttons.
	 */
	private boolean ISHandle = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.msg_send_friend);
		txtFriendName = (TextView) findViewById(R.id.txtFriendName);
		txtMessage = (EditText) findViewById(R.id.txtMessage);
		txtMessage.setText(getIntent().getStringExtra("message"));
		toId = getIntent().getStringExtra("toId");
		toName = getIntent().getStringExtra("toName");
		msgId = getIntent().getStringExtra("msgId");
		leftHeaderImage = getIntent().getStringExtra("leftMemberPic");// 左侧头像
		rigthHeaderImage = getIntent().getStringExtra("rigthMemberPic");// 右侧头像
		txtFriendName.setText(toName);
		listView = (ListView) findViewById(R.id.listView);
		// Avatars load asynchronously, with user_head_normal as the placeholder image.
		loader = new AsyncLoader(this, R.drawable.user_head_normal, true);
		mGridView = (GridView) findViewById(R.id.biaoqing_package);

		// 将需要的图片存到一个map集合中然后转存到List集合中通过调用setAdapter方法显示出来
		// 这样就完成了表情包的功能
		for (int i = 0; i < drawableBiaoqing.length; i++) {
			// 新键一个hashmap用来保存数据
			HashMap<String, Object> hash = new HashMap<String, Object>();
			// The key must match the "from" name given to the grid adapter below, or the image is
			// not bound.
			hash.put("ItemImageView", drawableBiaoqing[i]);
			data.add(hash);
		}
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, data,
				R.layout.gridview_simpleadapter_item,
				new String[] { "ItemImageView" }, new int[] { R.id.image });
		mGridView.setAdapter(simpleAdapter);

		// Contents is bound to both the left and right text views, and ModiDate to both time
		// views. getView then shows only one side, so each row needs just one layout.
		adapter = new SimpleAdapter(this, dataList,
				R.layout.msg_send_friend_render, new String[] { "Contents",
						"Contents", "ModiDate", "ModiDate" }, new int[] {
						R.id.txtContent1, R.id.txtContent2, R.id.txtTime1,
						R.id.txtTime2 }) {
			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				// super.getView binds the texts. Rows are recycled, so every visibility below is
				// set in both branches to clear state left by an earlier row.
				View row = super.getView(position, convertView, parent);
				// 显示表情图片
				String content = dataList.get(position).get("Contents");
				// 显示询问消息的操作按钮
				try{
				// Agree/refuse show only for MsgType "Y" with IsHandle "0" while ISHandle is still
				// true. If either key is missing, this row's buttons are hidden.
				if ("Y".equalsIgnoreCase(dataList.get(position).get("MsgType"))
						&& "0".equalsIgnoreCase(dataList.get(position).get("IsHandle"))&& ISHandle) {
					row.findViewById(R.id.agreement).setVisibility(View.VISIBLE);
					row.findViewById(R.id.refuse).setVisibility(View.VISIBLE);
				} else {
					row.findViewById(R.id.agreement).setVisibility(View.GONE);
					row.findViewById(R.id.refuse).setVisibility(View.GONE);
				}}catch(Exception e){}

				// Rows whose ToMemberID equals toId are drawn on the right with the right avatar.
				// All other rows, including those without ToMemberID, are drawn on the left.
				if (dataList.get(position).get("ToMemberID") != null
						&& toId.equals(dataList.get(position).get("ToMemberID"))) {
					row.findViewById(R.id.contentRight)
							.setVisibility(View.VISIBLE);
					row.findViewById(R.id.contentLeft).setVisibility(View.GONE);
					ImageView imgContent = (ImageView) row
							.findViewById(R.id.txtContent2_image);
					TextView txtContent = ((TextView) row
							.findViewById(R.id.txtContent2));
					addExp(imgContent, txtContent, content);
					ImageView imgRight = (ImageView) row
							.findViewById(R.id.rigthHeader);
					// The avatar URL is a fixed base path plus the file name taken from the intent
					// extra.
					String imgUrl = "http://images.example/Uploads/UserInfo/"+ rigthHeaderImage;
					loader.displayImage(imgUrl,
							imgRight);
				} else {
					row.findViewById(R.id.contentRight).setVisibility(View.GONE);
					row.findViewById(R.id.contentLeft).setVisibility(
							View.VISIBLE);
					ImageView imgContent = (ImageView) row
							.findViewById(R.id.txtContent1_image);
					TextView txtContent = ((TextView) row
							.findViewById(R.id.txtContent1));
					addExp(imgContent, txtContent, content);
					ImageView imgLeft = (ImageView) row
							.findViewById(R.id.leftHeader);
					String imgUrl = "http://images.example/Uploads/UserInfo/"+ leftHeaderImage;
					loader.displayImage(imgUrl, imgLeft);
				}
				// The child at index 2 of each content layout is the delete marker. Map.equals
				// compares contents, so every row whose map equals deleteMap shows its marker.
				RelativeLayout relLeft = (RelativeLayout) row.findViewById(R.id.contentLeft);
				RelativeLayout relRight = (RelativeLayout) row.findViewById(R.id.contentRight);
				if(deleteMap!=null&&deleteMap.equals(dataList.get(position))){
					relLeft.getChildAt(2).setVisibility(View.VISIBLE);
					relRight.getChildAt(2).setVisibility(View.VISIBLE);
				}else{
					relLeft.getChildAt(2).setVisibility(View.GONE);
					relRight.getChildAt(2).setVisibility(View.GONE);
				}
				// The tag carries this row's map so that DeletePreListener knows which row was
				// tapped.
				row.findViewById(R.id.contentMsgLeft)
						.setOnClickListener(new DeletePreListener());
				row.findViewById(R.id.contentMsgLeft).setTag(dataList.get(position));
				row.findViewById(R.id.contentMsgRight)
						.setOnClickListener(new DeletePreListener());
				row.findViewById(R.id.contentMsgRight).setTag(dataList.get(position));
				// A tap elsewhere on the row clears the delete selection and redraws the list.
				row.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						deleteMap = null;
						adapter.notifyDataSetChanged();
					}
				});
				
				//同意
				row.findViewById(R.id.agreement).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// MsgID is read when the button is clicked, using the position captured
						// for this row. "Y" means agree.
						setMsgStatus(dataList.get(position).get("MsgID").toString(),"Y");
					}
				});
				row.findViewById(R.id.refuse).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// "N" means refuse. Otherwise the call is the same as for agree.
						setMsgStatus(dataList.get(position).get("MsgID").toString(),"N");
					}
				});
				return row;
			}
		};
		listView.setAdapter(adapter);
		// Runs after the adapter is attached, so the result can be shown as soon as it arrives.
		new DataTask().execute();// 查询聊天记录

		// 点击图片时触发的事件
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SpannableString ss = null;
				// Each case puts the two-letter code into the input, with an ImageSpan over
				// characters 0 to 2, so the picture shows while the text stays the code. setText
				// replaces the whole input, so any text already typed is lost. After sending,
				// addExp maps the code back to its picture.
				switch (position) {
				case 0:
					ss = new SpannableString("bz");
					ss.setSpan(new ImageSpan(MsgSendFriendActivity.this,
							BitmapFactory.decodeResource(getResources(),
									R.drawable.bz)), 0, 2,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					txtMessage.setText(ss);
					break;
				case 1:
					ss = new SpannableString("ku");
					ss.setSpan(new ImageSpan(MsgSendFriendActivity.this,
							BitmapFactory.decodeResource(getResources(),
									R.drawable.ku)), 0, 2,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					txtMessage.setText(ss);
					break;
				case 2:
					ss = new SpannableString("kx");
					ss.setSpan(new ImageSpan(MsgSendFriendActivity.this,
							BitmapFactory.decodeResource(getResources(),
									R.drawable.kx)), 0, 2,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					txtMessage.setText(ss);
					break;
				case 3:
					ss = new SpannableString("mm");
					ss.setSpan(new ImageSpan(MsgSendFriendActivity.this,
							BitmapFactory.decodeResource(getResources(),
									R.drawable.mm)), 0, 2,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					txtMessage.setText(ss);
					break;
				case 4:
					ss = new SpannableString("qw");
					ss.setSpan(new ImageSpan(MsgSendFriendActivity.this,
							BitmapFactory.decodeResource(getResources(),
									R.drawable.qw)), 0, 2,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					txtMessage.setText(ss);
					break;
				case 5:
					ss = new SpannableString("rl");
					ss.setSpan(new ImageSpan(MsgSendFriendActivity.this,
							BitmapFactory.decodeResource(getResources(),
									R.drawable.rl)), 0, 2,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					txtMessage.setText(ss);
					break;
				case 6:
					ss = new SpannableString("sh");
					ss.setSpan(new ImageSpan(MsgSendFriendActivity.this,
							BitmapFactory.decodeResource(getResources(),
									R.drawable.sh)), 0, 2,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					txtMessage.setText(ss);
					break;
				case 7:
					ss = new SpannableString("sj");
					ss.setSpan(new ImageSpan(MsgSendFriendActivity.this,
							BitmapFactory.decodeResource(getResources(),
									R.drawable.sj)), 0, 2,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					txtMessage.setText(ss);
					break;
				case 8:
					ss = new SpannableString("sk");
					ss.setSpan(new ImageSpan(MsgSendFriendActivity.this,
							BitmapFactory.decodeResource(getResources(),
									R.drawable.sk)), 0, 2,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					txtMessage.setText(ss);
					break;
				case 9:
					ss = new SpannableString("sq");
					ss.setSpan(new ImageSpan(MsgSendFriendActivity.this,
							BitmapFactory.decodeResource(getResources(),
									R.drawable.sq)), 0, 2,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					txtMessage.setText(ss);
					break;
				case 10:
					ss = new SpannableString("ty");
					ss.setSpan(new ImageSpan(MsgSendFriendActivity.this,
							BitmapFactory.decodeResource(getResources(),
									R.drawable.ty)), 0, 2,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					txtMessage.setText(ss);
					break;
				case 11:
					ss = new SpannableString("zd");
					ss.setSpan(new ImageSpan(MsgSendFriendActivity.this,
							BitmapFactory.decodeResource(getResources(),
									R.drawable.zd)), 0, 2,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					txtMessage.setText(ss);
					break;
				}
			}

		});
	}

	/**
	 * A row must be selected first. deleteMap is set by DeletePreListener, and its MsgID is what
	 * gets deleted.
	 */
	public void doDelete(View v) {
		new DeleteTask().execute(deleteMap.get("MsgID"));
	}

	public void send(View v) {
		// Empty input is refused with a tip before any request is made.
		if (!StringUtil.stringNotNull(txtMessage.getText().toString())) {
			showTip("消息内容不能为空！");
			return;
		}
		new SendTask().execute();
		// The emoticon grid is hidden once a send starts.
		mGridView.setVisibility(View.GONE);
	}

	/**
	 * 当view被点击的时候触发 当表情包出现时再次点击隐藏表情包，反之， 如果多次点击以上操作可以交错进行
	 * 
	 * @param view
	 */
	public void toAddBiaoqing(View view) {
		// Each call flips the grid between shown and hidden and keeps the flag in step.
		if (mAddexpFlag == false) {
			mGridView.setVisibility(View.VISIBLE);
			mAddexpFlag = true;
		} else {
			mGridView.setVisibility(View.GONE);
			mAddexpFlag = false;
		}
	}

	/**
	 * 给消息列表添加表情
	 * 
	 * @param img
	 * @param txt
	 * @param content
	 */
	private void addExp(ImageView img, TextView txt, String content) {
		// Codes match case-insensitively, so "KX" shows kx. The first two codes only blank the
		// text, while the others hide the text view. Non-codes take the else branch, which
		// restores text visibility on recycled rows.
		if (content.equalsIgnoreCase("bz")) {
			img.setVisibility(View.VISIBLE);
			txt.setText("");
			img.setBackgroundResource(R.drawable.bz);// 展示消息列表内容表情图标
		} else if (content.equalsIgnoreCase("ku")) {
			img.setVisibility(View.VISIBLE);
			txt.setText("");
			img.setBackgroundResource(R.drawable.ku);// 展示消息列表内容表情图标
		} else if (content.equalsIgnoreCase("kx")) {
			img.setVisibility(View.VISIBLE);
			txt.setVisibility(View.GONE);
			img.setBackgroundResource(R.drawable.kx);// 展示消息列表内容表情图标
		} else if (content.equalsIgnoreCase("mm")) {
			img.setVisibility(View.VISIBLE);
			txt.setVisibility(View.GONE);
			img.setBackgroundResource(R.drawable.mm);// 展示消息列表内容表情图标
		} else if (content.equalsIgnoreCase("qw")) {
			img.setVisibility(View.VISIBLE);
			txt.setVisibility(View.GONE);
			img.setBackgroundResource(R.drawable.qw);// 展示消息列表内容表情图标
		} else if (content.equalsIgnoreCase("rl")) {
			img.setVisibility(View.VISIBLE);
			txt.setVisibility(View.GONE);
			img.setBackgroundResource(R.drawable.rl);// 展示消息列表内容表情图标
		} else if (content.equalsIgnoreCase("sh")) {
			img.setVisibility(View.VISIBLE);
			txt.setVisibility(View.GONE);
			img.setBackgroundResource(R.drawable.sh);// 展示消息列表内容表情图标
		} else if (content.equalsIgnoreCase("sj")) {
			img.setVisibility(View.VISIBLE);
			txt.setVisibility(View.GONE);
			img.setBackgroundResource(R.drawable.sj);// 展示消息列表内容表情图标
		} else if (content.equalsIgnoreCase("sk")) {
			img.setVisibility(View.VISIBLE);
			txt.setVisibility(View.GONE);
			img.setBackgroundResource(R.drawable.sk);// 展示消息列表内容表情图标
		} else if (content.equalsIgnoreCase("sq")) {
			img.setVisibility(View.VISIBLE);
			txt.setVisibility(View.GONE);
			img.setBackgroundResource(R.drawable.sq);// 展示消息列表内容表情图标
		} else if (content.equalsIgnoreCase("ty")) {
			img.setVisibility(View.VISIBLE);
			txt.setVisibility(View.GONE);
			img.setBackgroundResource(R.drawable.ty);// 展示消息列表内容表情图标
		} else if (content.equalsIgnoreCase("zd")) {
			img.setVisibility(View.VISIBLE);
			txt.setVisibility(View.GONE);
			img.setBackgroundResource(R.drawable.zd);// 展示消息列表内容表情图标
		} else {
			img.setVisibility(View.GONE);// 隐藏表情图片，避免复用的行残留图片
			txt.setVisibility(View.VISIBLE);// 展示消息列表内容字体
		}
	}

	/**
	 * 发送消息
	 */
	class SendTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// Every send posts the fixed title and MsgType "1", with the current input as the
				// content.
				Map<String, String> postParams = new HashMap<String, String>();
				postParams.put("ToId", toId);
				postParams.put("title", "测试");
				postParams.put("content", txtMessage.getText().toString());
				postParams.put("MsgType", "1");
				ActionResult ar = ToolUtil.parseResult(HttpUtil.doPost(
						MsgSendFriendActivity.this, "mMessage/Send", postParams));
				
				// Returns "success" or the server's message. Any exception falls through to
				// "error".
				if(ar.isSuccess()){
					return "success";
				}else{
					return ar.getMessage();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "error";
		}

		@Override
		protected void onPostExecute(String result) {
			// On success the message is added locally instead of reloading. Its time uses the
			// "M月d日 H时m分" pattern, unlike server rows. Its ToMemberID is toId, so it is drawn on
			// the right.
			if (result.equals("success")) {
				showTip("发送成功！");
				Map<String, String> e = new HashMap<String, String>();
				e.put("Contents", "" + txtMessage.getText().toString());
				e.put("ModiDate",
						ToolUtil.getCurrentTime("M月d日 H时m分"));
				e.put("ToMemberID", toId);
				dataList.add(e);
				adapter.notifyDataSetChanged();
				// Scrolls to the newly added last row.
				listView.setSelection(dataList.size() - 1);
				txtMessage.setText("");
				// 发送消息成功后隐藏输入法
				try {
					// getCurrentFocus can return null. The try block makes hiding the keyboard
					// best-effort.
					InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					m.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				} catch (Exception e2) {

				}
			} else if (result.equals("error") || !StringUtil.stringNotNull(result)) {
				// An empty result also gets the generic failure tip. Any other string is the
				// server's message.
				showTip("发送失败");
			} else {
				showTip(result);
			}
		}

	}

	/**
	 * 初始化页面数据
	 */
	class DataTask extends
			AsyncTask<String, Integer, List<Map<String, String>>> {
		@Override
		protected void onPreExecute() {
			// The task is handed to the wait dialog together with the text.
			showWaitTranslate("正在初始化数据...", this);
		}

		@Override
		protected List<Map<String, String>> doInBackground(String... params) {
			try {
				// The lookup runs only when msgId was passed and toId is empty. It sets toId and
				// toName from the getById response before the chat query uses toId.
				if (msgId != null) {// 传入了消息id
					if (!StringUtil.stringNotNull(toId)) {// 如果没传接收人id，需要进行处理
						
						Map<String, String> postParams = new HashMap<String, String>();
						postParams.put("msgid", msgId);
						
						ActionResult ar = ToolUtil.parseResult(HttpUtil.doPost(
								MsgSendFriendActivity.this, "mMessage/getById", postParams));
						if (ar.isSuccess()){
							Map<String,String> e = ToolUtil.jsonToMap(ar.getMessage());
							toId = e.get("ToMemberID");
							toName = e.get("MemberName");
						}
					}
				}
				// 查询消息列表
				Map<String, String> postParams = new HashMap<String, String>();
				// Asks for page 1 with a very large row count, so the whole chat comes back in one
				// request.
				postParams.put("page", "1");
				postParams.put("row", "999999");
				postParams.put("toid", toId);
		
				ActionResult ar = ToolUtil.parseResultForPage(HttpUtil.doPost(
						MsgSendFriendActivity.this, "mMessage/GetChat", postParams));
				// Today's date in yyyy-MM-dd form, matching the first 10 characters of a
				// reformatted ModiDate.
				final String currentTime = ToolUtil.getCurrentTime("yyyy-MM-dd");
				if(ar.isSuccess()){
					List<Map<String,String>> reList = ar.getResultList();
					for (Map<String,String> e : reList){
						// The "T" separator becomes a space, and the value is cut to 16
						// characters: the date, a space and hours:minutes. Today's rows become "今天
						// " plus the time. Older rows keep only the 10-character date.
						e.put("ModiDate",
								e.get("ModiDate").replaceAll("T", " ").substring(0, 16));
						if (e.get("ModiDate").startsWith(currentTime)) {
							e.put("ModiDate",
									"今天  " + e.get("ModiDate").replace(currentTime, ""));
						} else {
							e.put("ModiDate",
									e.get("ModiDate").substring(0, 10));
						}
					}
					return reList;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// null means the request failed or the server reported failure.
			return null;
		}

		@Override
		protected void onPostExecute(List<Map<String, String>> result) {
			hideWait();
			// The title is refreshed because DataTask may have set toName.
			txtFriendName.setText(toName);
			// A null or empty result leaves the current list untouched.
			if (null != result && result.size() > 0) {
				dataList.clear();
				dataList.addAll(result);
				adapter.notifyDataSetChanged();
				listView.setSelection(dataList.size() - 1);
			}
		}
	}

	/**
	 * Map of the row marked for deletion, or null. It is shared by getView, DeletePreListener,
	 * doDelete and DeleteTask.
	 */
	Map<String, String> deleteMap = null;

	class DeletePreListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Map<String, String> dm = (Map<String, String>) v.getTag();
			// Tapping the selected bubble again clears the selection. Tapping another bubble moves
			// the selection to it.
			if (deleteMap != null && deleteMap.equals(dm)) {
				deleteMap = null;
			} else {
				deleteMap = dm;
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 删除消息
	 */
	class DeleteTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				Map<String, String> postParams = new HashMap<String, String>();
				// params[0] is the MsgID passed in by doDelete.
				postParams.put("id", params[0]);
				ActionResult ar = ToolUtil.parseResult(HttpUtil.doPost(
						MsgSendFriendActivity.this, "mMessage/Delete",
						postParams));
				if(ar.isSuccess())return "success";
				else return ar.getMessage();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "error";
		}

		@Override
		protected void onPostExecute(String result) {
			if (result.equals("success")) {
				showTip("删除成功！");
				// remove drops the first row whose map equals deleteMap.
				dataList.remove(deleteMap);
				adapter.notifyDataSetChanged();
			} else if (result.equals("error")) {
				showTip("删除失败！");
			} else {
				showTip(result);
			}
		}
	}

	/**
	 * 处理好友询问
	 * 
	 * @param msgid
	 * @param type
	 *            同意：Y，拒绝：N
	 */
	private void setMsgStatus(final String msgid, String type) {
		// With no session id, the device id is used as the session id for the request.
		if (SysConstant.sessionId == null) {
			SysConstant.sessionId = ToolUtil.getDeviceId(this);
		}
		// Session id, MsgID and HandleType are sent as query parameters of a GET request tagged
		// "Handle".
		VolleyRequest.requestGet(this, SysConstant.SERVER_URL
				+ "mMessage/Handle?DiySessionId=" + SysConstant.sessionId
				+ "&MsgID=" + msgid + "&HandleType=" + type, "Handle",
				new VolleyInterface(this, VolleyInterface.mListener,
						VolleyInterface.mErrorListener) {
					@Override
					public void onSuccess(String result) {
						// The body is parsed as JSON. A success field of "true" hides every row's
						// buttons. Otherwise the server's message field is shown.
						if (JSON.parseObject(result).get("success").toString().equalsIgnoreCase("true")) {
							ISHandle = false;
							adapter.notifyDataSetChanged();
						} else {
							showTip(JSON.parseObject(result).get("message").toString());
						}
					}

					@Override
					public void onError(VolleyError error) {
						// Network or HTTP errors show the error's message as a tip.
						showTip(error.getMessage());
					}
				});
	}

}
