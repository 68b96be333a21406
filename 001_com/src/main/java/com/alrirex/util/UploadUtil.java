/*
 * Posts one file as a multipart form to the given URL and returns the server's reply body decoded
 * as UTF-8 text, adding the session id from SysConstant as a text field when one is set. Every
 * failure is turned into a return string rather than an exception, so callers must check the
 * result text.
 */
package com.alrirex.util;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.io.File;

/**
 * 文件上传：以 multipart 表单（字段 file，另带 DiySessionId）提交到 url，返回服务器的回复文本；
 * 失败时返回 "error" 或 "error:状态码"
 */
public class UploadUtil {

	public static String uploadFile(File file, String url) {
		// A new client is made for each call, and the finally block shuts its connection manager
		// down on every path, including both early returns.
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpPost post = new HttpPost(url);
			MultipartEntityBuilder builder = MultipartEntityBuilder.create();
			builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
			builder.addPart("file", new FileBody(file));
			if (SysConstant.sessionId != null) {
				builder.addTextBody("DiySessionId", SysConstant.sessionId);
			}
			post.setEntity(builder.build());
			HttpResponse response = client.execute(post);
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK) {
				return EntityUtils.toString(response.getEntity(), "utf-8");
			}
			// Any non-200 status returns its code without reading the body; a 404 gives
			// "error:404".
			return "error:" + statusCode;
		} catch (Exception e) {
			e.printStackTrace();
			return "error";
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
}
