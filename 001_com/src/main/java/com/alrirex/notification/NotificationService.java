/*
 * Runs a background service that polls for notices and messages. The first start command schedules
 * a NotificationTimeTask on a five-thread pool. It runs at once and then every 60 seconds. The
 * pool is built in onCreate, and shutdownNow in onDestroy cancels further runs.
 */
package com.alrirex.notification;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Timer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

@SuppressLint("NewApi")
public class NotificationService extends Service {

	/**
	 * Must exist before onStartCommand runs, since scheduling uses it. onCreate precedes every
	 * start command, so it does.
	 */
	ScheduledExecutorService pool = null;
	Timer alarmTimer = null;
	private ScheduledFuture<?> pollTask = null;
	

	@Override
	public void onCreate() {
		// 调度线程池总数
		pool = Executors.newScheduledThreadPool(5);

	}

	@Override
	public void onDestroy() {
		pool.shutdownNow();
	}

	@Override
	public void onRebind(Intent intent) {

	}

	@Override
	public void onStart(Intent intent, int startId) {

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The first start command schedules the task on this pool. The first run is immediate,
		// then one every 60 seconds.
		if (pollTask == null) {
			pollTask = pool.scheduleAtFixedRate(new NotificationTimeTask(this), 0, 60,
					TimeUnit.SECONDS);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Returning true asks the system to call onRebind, not onBind, when clients bind again
		// later.
		return true;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// A null binder means the service can only be started, not bound.
		return null;
	}

}
