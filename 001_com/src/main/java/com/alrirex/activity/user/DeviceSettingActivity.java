/*
 * Lists the member's devices from EquipmentIdentity/GetMemberMEIDList and lets each one be deleted
 * after SMS verification. onCreate binds a SimpleAdapter to dataList and starts DataTask. Each
 * row's delete button opens a dialog with two buttons. One runs GetCodeTask, which stores the
 * returned phone and starts a resend countdown. The other runs DeleteTask, which posts phone,
 * typed code and device identity, then reloads the list. Countdown threads share count and report
 * through textHandler, and the volatile countThread field decides which single thread may keep
 * counting.
 */
package com.alrirex.activity.user;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alrirex.activity.ALRIREXApplication;
import com.alrirex.activity.common.BaseActivity;
import com.alrirex.app.R;
import com.alrirex.model.ActionResult;
import com.alrirex.thread.task.AsyncTask;
import com.alrirex.util.HttpUtil;
import com.alrirex.util.StringUtil;
import com.alrirex.util.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceSettingActivity extends BaseActivity {

	ListView listView;
	SimpleAdapter adapter;
	List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
	
	/**
	 * dialog, dialogView, btncode and txtCode refer to the most recently opened delete dialog,
	 * which the tasks and textHandler read.
	 */
	Dialog dialog;
	View dialogView;
	Button btncode;
	EditText txtCode;
	/**
	 * Stays empty until GetCodeTask succeeds. A non-empty value means a code was sent during this
	 * activity, and it lets DeleteTask proceed.
	 */
	String phone = "";
	
	/**
	 * Seconds left before a code can be resent. It is written by countdown threads and is not
	 * reset when a dialog reopens, so it carries across dialogs.
	 */
	int count = 60;
	/** The countdown thread that currently owns count; any other countdown thread stops. */
	private volatile Thread countThread;
	/**
	 * Identity of the row being deleted, in display form ("A0" plus the colon-free uppercase
	 * identity). It is set when a delete dialog opens and stripped back by DeleteTask.
	 */
	private String EquipmentIdentityStr = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_setting);
		
		listView = (ListView) findViewById(R.id.listView);
		adapter = new SimpleAdapter(DeviceSettingActivity.this, dataList, R.layout.device_setting_list_render, new String[] {
                "Describe", "EquipmentIdentityStr", "NoStr", "ModiDateStr" }, new int[] {
                R.id.txtDesc, R.id.txtTitle, R.id.txtNo, R.id.txtCreateDate }) {
			// SimpleAdapter binds the four text fields first. This override then styles the online
			// label and wires the delete button, with this row's map captured.
			public View getView(final int i,
					View convertView, ViewGroup parent) {
				View view = super.getView(i, convertView, parent);
				
				final Map<String, String> map = dataList.get(i);
				
				TextView txtOnline = (TextView) view.findViewById(R.id.txtOnline);
				// "0" gives a gray offline label and "1" a green online one. Any other value
				// leaves the label untouched.
				if(map.get("IsOnline").equals("0")){
					txtOnline.setText("离线");
					txtOnline.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray_normal));
				}else if(map.get("IsOnline").equals("1")){
					txtOnline.setText("在线");
					txtOnline.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_green_normal));
				}
				
				view.findViewById(R.id.btnDelete).setOnClickListener(new View.OnClickListener() {
                    
                    public void onClick(View v) {
                      //删除
                        dialogView = getLayoutInflater().inflate(R.layout.public_dialog_modem_message, null);
                        setTextView(R.id.txtTitle, "删除"+map.get("NoStr"), dialogView);
                        
                        // Captured at click time so DeleteTask, which runs later, deletes the row
                        // whose button was pressed.
                        EquipmentIdentityStr = map.get("EquipmentIdentityStr");
                        txtCode = (EditText) dialogView.findViewById(R.id.txtCode);
                        btncode = (Button) dialogView.findViewById(R.id.btncode);
                        btncode.setOnClickListener(new View.OnClickListener() {
                            
                            public void onClick(View v) {
                                GetCodeTask task = new GetCodeTask();
                                showWaitTranslateNew("正在发送短信，请稍后...", task);
                                task.execute();
                            }
                        });
                        
                        dialogView.findViewById(R.id.btnValidate).setOnClickListener(new View.OnClickListener() {
                            
                            public void onClick(View v) {
                                DeleteTask task = new DeleteTask();
                                showWaitTranslateNew("正在删除设备...", task);
                                task.execute();
                            }
                        });
                        
                        dialog = showDialogNew(dialogView);
                        
                        // A non-empty phone means a code was already sent, so the countdown
                        // resumes from the current count instead of restarting at 60. If count is
                        // already 0, the loop ends at once.
                        if(StringUtil.stringNotNull(phone)){
                            // Replacing countThread makes any earlier countdown thread exit at its
                            // next check.
                            countThread = new Thread() {
                                public void run() {
                                    while (count > 0) {
                                        try {
                                            Thread.sleep(1000);
                                        } catch (Exception e) {
                                            
                                        }
                                        // Checked after each sleep, so a newer countdown, or
                                        // onDestroy nulling the field, stops this thread before it
                                        // posts again.
                                        if (countThread != this) {
                                            return;
                                        }
                                        // The remaining seconds travel in the message's what
                                        // field, because the button must be changed on the main
                                        // thread.
                                        textHandler.sendEmptyMessage(count);
                                        count--;
                                    }
                                };
                            };
                            countThread.start();
                            setTextView(R.id.txtSendTip, "已发送验证码到："+phone, dialogView);
                        }
                       
                    }
                });
				
				return view;
			}
		};
		listView.setAdapter(adapter);
		
		DataTask task = new DataTask();

		showWaitTranslateNew("正在加载设备列表...", task);
		task.execute();
	}
	
	@Override
	protected void onDestroy() {
		// Nulling the field ends running countdown threads when they next wake. Clearing queued
		// messages keeps textHandler from touching views after destruction.
		countThread = null;
		textHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	Handler textHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Trace: count starts at 60, so the first message, after one second, carries 60 and
			// disables the button. The message carrying 1 re-enables it, then count reaches 0 and
			// the thread ends.
			if (msg.what <= 1) {
				btncode.setText("重新发送");
				btncode.setClickable(true);
				btncode.setTextColor(getResources().getColor(R.color.bg_title));
				btncode.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_normal));
			} else {
				btncode.setText(msg.what + "秒后可重发");
				btncode.setClickable(false);
				btncode.setTextColor(getResources().getColor(R.color.gray_text));
				btncode.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray_border_normal));
				dialogView.findViewById(R.id.txtSendTip).setVisibility(View.VISIBLE);
			}
		}
	};
	
	/**
	 * Fetches the list off the main thread into loaded. It is swapped into dataList only in
	 * onPostExecute, since the adapter's backing list must change on the main thread.
	 */
	class DataTask extends AsyncTask {

        List<Map<String, String>> loaded;

        @Override
        public String doInBackground(String[] params) {
            try {
                Map<String, String> para = new HashMap<String, String>();

                ActionResult result = ToolUtil.parseResultForPage(HttpUtil.doPost(DeviceSettingActivity.this,
                        "EquipmentIdentity/GetMemberMEIDList", para));

                if (result.isSuccess()) {

                    // Local counter, separate from the countdown field, numbering rows from 1 in
                    // server order.
                    int count = 0;
                    for (int i = 0; i < result.getResultList().size(); i++) {
                        Map<String, String> map = result.getResultList().get(i);
                        // Example: EquipmentIdentity "ab:cd:ef" becomes "A0ABCDEF".
                        map.put("EquipmentIdentityStr", "A0"
                                + map.get("EquipmentIdentity").replaceAll(":", "")
                                        .toUpperCase());
                        // ModiDate is reformatted from seconds to minutes precision, and a fixed
                        // suffix is appended.
                        map.put("ModiDateStr", ToolUtil.convertTime(
                                map.get("ModiDate"), "yyyy-MM-dd HH:mm:ss",
                                "yyyy-MM-dd HH:mm") + "  登录");
                        count += 1;
                        map.put("NoStr", "设备" + count);
                    }
                   
                    loaded = result.getResultList();
                    return "success";
                } else {
                    return result.getMessage();
                }
            } catch (Exception e) {

                e.printStackTrace();
            }

            // Reached only after an exception, giving a fixed failure tip.
            return "加载设备列表失败";

        }

        protected void onPostExecute(String result) {

            hideWait();
            if (result.equals("success")) {
                dataList.clear();
                dataList.addAll(loaded);
                adapter.notifyDataSetChanged();
                // A successful but empty list still clears the view, then shows a tip.
                if (dataList.size() == 0) {
                    showTip("没有设备列表");
                }
                return;
            }
            showTip(result);
        }
    }
	
	 /**
	  * Requests an SMS code. On success the server's message is stored as the phone number, which
	  * is shown in the dialog and sent with the delete.
	  */
	 class GetCodeTask extends AsyncTask {

	        @Override
	        public String doInBackground(String[] params) {
	            try {
	                Map<String, String> para = new HashMap<String, String>();

	                ActionResult result = ToolUtil.parseResult(HttpUtil
	                        .doPost(DeviceSettingActivity.this, "EquipmentIdentity/SendCode", para));

	                if (result.isSuccess()) {
	                    phone = result.getMessage();
	                    // The application-wide flag lets DeleteTask proceed even when phone is
	                    // empty.
	                    ALRIREXApplication.flag = true;
	                    return "success";
	                }
	                return result.getMessage();
	            } catch (Exception e) {
	                e.printStackTrace();
	                return "error";
	            }

	        }

	        protected void onPostExecute(String result) {

	            hideWait();
	            if (result.equals("success")) {
	                showTip("已向您的手机发送验证码，注意查收");
	                countThread = new Thread() {
	                    public void run() {
	                        // Unlike the dialog-open countdown, this one restarts count at 60
	                        // inside run, so each successful send gives a full 60 seconds.
	                        count = 60;
	                        while (count > 0) {
	                            try {
	                                Thread.sleep(1000);
	                            } catch (Exception e) {
	                                
	                            }
	                            if (countThread != this) {
	                                return;
	                            }
	                            textHandler.sendEmptyMessage(count);
	                            count--;
	                        }
	                    };
	                };
	                countThread.start();
	                setTextView(R.id.txtSendTip, "已发送验证码到："+phone, dialogView);
	                return;
	            } else if (result.equals("error")) {
	                showTip("获取短信验证码失败");
	                return;
	            }
	            showTip(result);
	        }
	    }
	 /**
	  * Posts the deletion with the stored phone, typed code and device identity. It refuses
	  * locally when neither phone nor the application flag shows a code was sent.
	  */
	 class DeleteTask extends AsyncTask {

	        @Override
	        public String doInBackground(String[] params) {
	            try {
	                if(StringUtil.stringNotNull(phone) || ALRIREXApplication.flag){
	                    Map<String, String> para = new HashMap<String, String>();
	                    para.put("Phone", phone);
	                    para.put("Code", txtCode.getText().toString());
	                    // substring(2) removes the "A0" prefix DataTask added, so "A0ABCDEF" sends
	                    // "ABCDEF", the uppercase colon-free form rather than the server's
	                    // original string.
	                    para.put("EquipmentIdentity", EquipmentIdentityStr.substring(2, EquipmentIdentityStr.length()));
	                    Log.d("TAG delete-----", "sending delete request");
	                    ActionResult result = ToolUtil.parseResult(HttpUtil
	                            .doPost(DeviceSettingActivity.this, "EquipmentIdentity/Delete", para));

	                    if (result.isSuccess()) {
	                        return "success";
	                    }
	                    return result.getMessage();
	                }else{
	                    return "您还没有发送验证码";
	                }
	             
	            } catch (Exception e) {
	                e.printStackTrace();
	                return "删除设备失败";
	            }

	        }

	        protected void onPostExecute(String result) {

	            hideWait();
	            if (result.equals("success")) {
	      
	               
	                showTip("删除成功");
	                // The list is reloaded from the server rather than edited locally, which
	                // renumbers the remaining rows.
	                DataTask task = new DataTask();

	                showWaitTranslateNew("正在刷新设备列表...", task);
	                task.execute();
	                // On failure the dialog stays open so the code can be retyped. It is dismissed
	                // and cleared only on success.
	                if (dialog != null && dialog.isShowing()) {
	                    dialog.dismiss();
	                    dialog = null;
	                }
	                return;
	            }
	            showTip(result);
	        }
	    }
	
}
