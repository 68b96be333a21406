/*
 * Queues an installer download with the platform DownloadManager and returns the id that the
 * download manager assigns.
 */
package com.alrirex.service;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * 通过系统下载管理器下载新版本安装包，进度与完成显示在通知栏
 */
public class UpdataAppManger {

	private Context context;

	public UpdataAppManger(Context context) {
		this.context = context;
	}

	/**
	 * 下载 url 到下载目录，appName 为通知标题和文件名
	 */
	public long downloadAPK(String url, String appName) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setTitle(appName);
		request.setDescription("正在下载新版本");
		request.setMimeType("application/vnd.android.package-archive");
		// Keeps the notification visible while the download runs and after it finishes.
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		// The file is saved as appName plus ".apk" in the public Downloads folder.
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, appName + ".apk");
		DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		// The returned id identifies this download in later DownloadManager queries or removal.
		return manager.enqueue(request);
	}
}
