/*
 * Shows one message, loaded by the "id" intent extra, and lets the user post a reply to it.
 * onCreate binds the views, then init opens a wait dialog and starts GetDate. GetDate posts to
 * readContent with the id in the query string and stores the parsed response in the shared bean
 * field. Its onPostExecute fills the views, and the "type" extra decides which blocks are shown. A
 * tap on the send view starts DoInfo, which posts the typed text to the reply endpoint and, on
 * success, runs GetDate again so the screen is rebuilt from fresh data.
 */
package com.alrirex.activity.message;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.activity.message.bean.MsgSysDetailsBean;
import com.alrirex.app.R;
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.util.CircleImageView;
import com.alrirex.util.GsonUtils;
import com.alrirex.util.HttpUtil;

import org.json.JSONObject;

public class MsgSysDetails extends BaseActivity
{
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_sysdetails);
		// Binding must happen before init, because init writes to mTvguangchangtitle, which stays
		// null until ButterKnife fills it.
		ButterKnife.bind(this);
		// Both tasks and every Glide call read context, so it has to be set before init starts the
		// first task.
		context = this;
		init();
	}
	
	private void init()
	{
		mTvguangchangtitle.setText("消息详情");
		// This dialog is closed by hideWait in GetDate.onPostExecute.
		showWaitDialog("正在加载...");
		new GetDate().execute();
	}
	
	/**
	 * Loads the message into bean. It returns "success" for response code 200, the server's msg
	 * for any other code, and "error" when the request or parsing throws; onPostExecute then
	 * branches on that string.
	 */
	private class GetDate extends AsyncTask
	{
		@Override
		public String doInBackground(String[] params)
		{
			try
			{
				JSONObject json = new JSONObject();
				// The id extra is appended to the URL as it stands, and the JSON body is sent
				// empty.
				String rsp = HttpUtil.doPostjava(context, "/xy/group/base/message/readContent?messageId=" + getIntent().getStringExtra("id"), json);
				// The parsed response goes into the outer field so that onPostExecute can read it.
				bean = GsonUtils.JsonToBean(rsp, MsgSysDetailsBean.class);
				if (bean.getCode() == 200)
				{
					return "success";
				} else
				{
					return bean.getMsg();
				}
			} catch (Exception e)
			{
				e.printStackTrace();
				// On any exception the screen shows a tip and closes itself as well as returning
				// "error".
				showTip("信息获取错误");
				finish();
				return "error";
			}
		}
		
		@Override
		protected void onPostExecute(String flag)
		{
			hideWait();
			if (flag == "success")
			{
				// The "type" extra must be present. For type "1" a fixed avatar and label are
				// shown and both the reply block and the reply input are hidden, so no reply can
				// be sent from that view.
				if (getIntent().getStringExtra("type").equals("1"))
				{
					mIvMsgsysdeAvatar1.setImageResource(R.drawable.sysnewimg);
					mTvMsgsysdeNikename1.setText("系统消息");
					mLnMsgsysdeHuifu.setVisibility(View.GONE);
					mLnMsgsysdeFasong.setVisibility(View.GONE);
				} else
				{
					
					Glide.with(context).load(bean.getData().getAvatar1())
							.placeholder(R.drawable.user_head_normal).into(mIvMsgsysdeAvatar1);
					
					// A null nickname falls back to the literal "NAME"; the same rule applies to
					// nickname2 below.
					mTvMsgsysdeNikename1.setText(bean.getData().getNickname1() != null ? bean.getData().getNickname1() : "NAME");
					// Non-empty reply_content means a reply already exists, so it is shown and the
					// input is hidden. For example, reply_content "" or null hides the reply block
					// and shows the input instead.
					if (bean.getData().getReply_content() != null && !bean.getData().getReply_content().equals(""))
					{
						mLnMsgsysdeHuifu.setVisibility(View.VISIBLE);
						mLnMsgsysdeFasong.setVisibility(View.GONE);
						Glide.with(context).load(bean.getData().getAvatar2())
								.placeholder(R.drawable.user_head_normal).into(mIvMsgsysdeAvatar2);
						mTvMsgsysdeNikename2.setText(bean.getData().getNickname2() != null ? bean.getData().getNickname2() : "NAME");
						mTvMsgsysdeTime.setText(bean.getData().getCtime());
						mTvMsgsysdeCon2.setText(bean.getData().getReply_content());
					} else
					{
						mLnMsgsysdeHuifu.setVisibility(View.GONE);
						mLnMsgsysdeFasong.setVisibility(View.VISIBLE);
					}
				}
				
				// The attachment image is loaded only when the attachment is non-null and
				// non-empty; otherwise mIvMsgsysdeConimg is left as it is.
				if (bean.getData().getAttachment() != null && !bean.getData().getAttachment().equals(""))
				{
					Glide.with(context).load(bean.getData().getAttachment())
							.into(mIvMsgsysdeConimg);
				}
				// The main content text is set for every type, after the type-specific layout is
				// chosen.
				mTvMsgsysdeCon1.setText(bean.getData().getContent());
				
			} else
				showTip(flag);
		}
	}
	
	private Context context;
	@BindView(R.id.mIvguangchangback)
	ImageView mIvguangchangback;
	@BindView(R.id.mTvguangchangtitle)
	TextView mTvguangchangtitle;
	@BindView(R.id.mTvguangchangright)
	TextView mTvguangchangright;
	@BindView(R.id.mIvMsgsysde_avatar1)
	CircleImageView mIvMsgsysdeAvatar1;
	@BindView(R.id.mTvMsgsysde_nikename1)
	TextView mTvMsgsysdeNikename1;
	@BindView(R.id.mTvMsgsysde_con1)
	TextView mTvMsgsysdeCon1;
	@BindView(R.id.mIvMsgsysde_avatar2)
	CircleImageView mIvMsgsysdeAvatar2;
	@BindView(R.id.mTvMsgsysde_nikename2)
	TextView mTvMsgsysdeNikename2;
	@BindView(R.id.mTvMsgsysde_time)
	TextView mTvMsgsysdeTime;
	@BindView(R.id.mTvMsgsysde_con2)
	TextView mTvMsgsysdeCon2;
	@BindView(R.id.mLnMsgsysde_huifu)
	LinearLayout mLnMsgsysdeHuifu;
	@BindView(R.id.mIvMsgsysde_conimg)
	ImageView mIvMsgsysdeConimg;
	@BindView(R.id.mEyMsgsysde_fasong)
	EditText mEyMsgsysdeFasong;
	@BindView(R.id.mTvMsgsysde_fasong)
	TextView mTvMsgsysdeFasong;
	@BindView(R.id.mLnMsgsysde_fasong)
	LinearLayout mLnMsgsysdeFasong;
	
	private MsgSysDetailsBean bean;
	
	/**
	 * One handler serves both the back view and the send view, which are told apart by view id.
	 */
	@OnClick({R.id.mIvguangchangback, R.id.mTvMsgsysde_fasong})
	public void onViewClicked(View view)
	{
		switch (view.getId())
		{
			case R.id.mIvguangchangback:
				finish();
				break;
			case R.id.mTvMsgsysde_fasong:
				// Empty input shows a tip and sends nothing. TextUtils.isEmpty tests only for
				// length zero, so text made only of spaces still goes through.
				if (TextUtils.isEmpty(mEyMsgsysdeFasong.getText().toString()))
				{
					showTip("请输入回复内容");
				} else
				{
					// The dialog stays open through DoInfo and the GetDate it starts on success.
					// It is closed by GetDate's onPostExecute, or by DoInfo's failure branch.
					showWaitDialog("正在回复...");
					new DoInfo().execute();
				}
				break;
		}
	}
	
	/**
	 * Posts the reply text with the message id, using the same result strings as GetDate:
	 * "success", the server's msg, or "error".
	 */
	private class DoInfo extends AsyncTask
	{
		@Override
		public String doInBackground(String[] params)
		{
			try
			{
				JSONObject json = new JSONObject();
				json.put("messageId", getIntent().getStringExtra("id"));
				json.put("content", mEyMsgsysdeFasong.getText());
				String rsp = HttpUtil.doPostjava(context, "/xy/group/base/message/reply", json);
				// The reply response is parsed into the shared bean; on success GetDate overwrites
				// it again straight away.
				bean = GsonUtils.JsonToBean(rsp, MsgSysDetailsBean.class);
				if (bean.getCode() == 200)
				{
					return "success";
				} else
				{
					return bean.getMsg();
				}
			} catch (Exception e)
			{
				e.printStackTrace();
				return "error";
			}
		}
		
		@Override
		protected void onPostExecute(String flag)
		{
			if (flag == "success")
			{
				// On success the whole message is reloaded instead of being updated locally, so
				// the reply block appears from server data and the input is hidden.
				new GetDate().execute();
			} else
			{
				hideWait();
				showTip(flag);
			}
		}
	}
}
