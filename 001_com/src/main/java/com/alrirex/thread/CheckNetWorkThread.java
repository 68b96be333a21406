/*
 * Polls connectivity about every five seconds in an endless loop and writes the outcome into the
 * shared SysConstant.isNetWork flag. Each failed check posts to handler, but index limits the
 * toasts to one per outage, because only a later successful check resets index to zero.
 */
package com.alrirex.thread;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alrirex.util.SysConstant;

/**
 * 检测网络是否连接
 *
 */
public class CheckNetWorkThread extends Thread {
	Context context = null;
	int index = 0;
	public CheckNetWorkThread(Context context) {
		this.context = context;
	}

    /**
     * The Handler binds to the looper of the thread that constructs this object, so the toast is
     * shown there and not on the polling thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
			if(index>=1) return;
			Toast.makeText(context, "网络连接异常！", 3000).show();
			index++;
		}
    }; 
    
    @Override
    public void run() {
        while (true) {
            try {
				if(isConnect(context)){
					SysConstant.isNetWork = true;
					index = 0;
				}
				else
				{
					SysConstant.isNetWork = false;
					handler.sendEmptyMessage(0);
				}
                // 每隔5秒检测一次
				Thread.sleep(5 * 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
	/**
	 * 判断是否有网络连接
	 */
	public static boolean isConnect(Context context) {
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				// 获取网络连接管理的对象
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				// Only an active network that reports itself connected and is in state CONNECTED
				// gives true; a missing service or any exception gives false.
				if (info != null && info.isConnected()) {
					// 判断当前网络是否已经连接
					if (info.getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
}
