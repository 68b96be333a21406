package com.alrirex.view.banner;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

/**
 * 全局的应用上下文、资源和主线程 Handler（由 ALRIREXApplication 启动时 init）
 */
public class UIUtils {

	private static Context context;
	private static final Handler handler = new Handler(Looper.getMainLooper());

	public static void init(Context appContext) {
		context = appContext.getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}

	public static Resources getResources() {
		return context.getResources();
	}

	/**
	 * 在主线程延迟执行
	 */
	public static boolean postDelayed(Runnable runnable, long delayMillis) {
		return handler.postDelayed(runnable, delayMillis);
	}

	public static void removeCallbacks(Runnable runnable) {
		handler.removeCallbacks(runnable);
	}
}
