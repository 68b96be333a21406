/*
 * Handles Umeng push messages: parses the "body" extra into a UMessage and logs its parts. It
 * reads the custom JSON and picks a Notifier. The click target is SRDOrderListActivity when
 * after_open_custom is "My_RService"; otherwise the notification has no click target. It shows the
 * title and text, reports a message click to UTrack and reads "topic" from the custom JSON. Any
 * exception along the way is caught and logged.
 */
package com.alrirex.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.alrirex.activity.user.srd.SRDOrderListActivity;
import com.alrirex.app.R;
import com.alrirex.notification.Notifier;
import com.alrirex.util.ToolUtil;
import com.umeng.common.message.Log;
import com.umeng.message.UTrack;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;

import java.util.Map;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class MyPushIntentService extends UmengBaseIntentService {
	private static final String TAG = MyPushIntentService.class.getName();

	@Override
	protected void onMessage(Context context, Intent intent) {
		super.onMessage(context, intent);
		try {
			String message = intent.getStringExtra("body");
			UMessage msg = new UMessage(new JSONObject(message));
			Log.d(TAG, "message=" + message); // 消息体
			Log.d(TAG, "custom=" + msg.custom); // 自定义消息的内容
			Log.d(TAG, "title=" + msg.title); // 通知标题
			Log.d(TAG, "text=" + msg.text); // 通知内容
			System.out.println("这是测试接收到的消息："+message);
			// If custom is not a JSON object, the map is null or empty and the plain branch is
			// taken.
			Map<String, String> customMap= ToolUtil.jsonToMap(msg.custom);
			Notifier myNotifier=null;
			// 响应点击或者忽略事件
			if(customMap!=null&&customMap.size()>0&&customMap.get("after_open_custom")!=null){
				if(customMap.get("after_open_custom").equals("My_RService")){
					// 如果用户在通知栏点击了自己服务的通知 那么打开对应的activity
					Intent intent1=new Intent(getApplicationContext(), SRDOrderListActivity.class);
					myNotifier = new Notifier(context, intent1);
				}else{
					// 其他的通知点击事件暂按普通提示处理
					myNotifier = new Notifier(context);
				}
			}else{
				// 如果是普通消息的话 因为不可以进行点击就不做处理 直接普通提示消息就ok啦
				myNotifier = new Notifier(context);
			}
			myNotifier.notify(R.drawable.ic_launcher,
					msg.title,msg.text);
			// The click is reported as soon as the notification is shown, whether or not the user
			// taps it.
			UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);

			JSONObject pers = new JSONObject(msg.custom);

			// A custom payload without "topic" throws here and is logged. The notification has
			// already been shown by then.
			String topic = pers.getString("topic");
			Log.d(TAG, "topic=" + topic);

		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}
}
