/*
 * Collects static helpers. The main path turns server JSON into an ActionResult. parseResult and
 * parseResultForPage decode the top-level object with jsonToMap and set the success flag and the
 * message; they then either unpack the message through fillMessage or decode rows with jsonToList.
 * All of these share parse, which yields null for null or invalid text, and toMap, which turns
 * every value into text, so nested objects and arrays arrive as JSON strings to be parsed again.
 * The remaining methods are independent helpers for time text, screen sizes, the clipboard, status
 * names and bitmaps.
 */
package com.alrirex.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.alrirex.model.ActionResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 通用工具类：解析服务器返回的 JSON、时间格式、屏幕尺寸、图片等
 */
public class ToolUtil {

	/**
	 * 解析服务器返回 {"success":"true|false","message":...}。
	 * 与 BaseActivity.getResult 一致："true" 成功，"false" 失败并带 message，其余（含 "error"、null）为"加载数据失败！"。
	 * message 为 JSON 对象时其字段放入 mapList，为 JSON 数组时放入 resultList。
	 */
	public static ActionResult parseResult(String json) {
		ActionResult result = new ActionResult();
		Map<String, String> map = jsonToMap(json);
		// Because toMap turns values into text, both "success":true and "success":"true" match
		// here.
		if (map != null && "true".equals(map.get("success"))) {
			result.setSuccess(true);
			result.setMessage(map.get("message"));
		} else if (map != null && "false".equals(map.get("success"))) {
			result.setSuccess(false);
			result.setMessage(map.get("message"));
		} else {
			result.setSuccess(false);
			result.setMessage("加载数据失败！");
		}
		// Runs for failures too, so a structured failure message still fills mapList or
		// resultList; the fixed failure text is not JSON and leaves both empty.
		fillMessage(result);
		return result;
	}

	/**
	 * 解析分页结果 {"total":n,"rows":[...]}（rows 也可是 JSON 文本）。
	 * 有 success 字段时按其值，否则有 total 或 rows 即为成功。
	 */
	public static ActionResult parseResultForPage(String json) {
		ActionResult result = new ActionResult();
		Map<String, String> map = jsonToMap(json);
		if (map == null) {
			result.setSuccess(false);
			result.setMessage("加载数据失败！");
			return result;
		}
		String success = map.get("success");
		// An explicit success value wins, so "success":false with rows present is still a failure.
		if (success != null) {
			result.setSuccess("true".equals(success));
		} else {
			result.setSuccess(map.containsKey("rows") || map.containsKey("total"));
		}
		result.setMessage(map.get("message"));
		try {
			// A total of 25 arrives as "25" and parses to 25; a missing key, or text such as
			// "25.0", throws and falls back to 0.
			result.setTotal(Integer.parseInt(map.get("total")));
		} catch (Exception e) {
			result.setTotal(0);
		}
		if (map.containsKey("rows")) {
			// toMap already turned rows into JSON text, so it is parsed a second time here; a rows
			// value that is not an array gives an empty list.
			result.setResultList(jsonToList(map.get("rows")));
		} else {
			// The message is unpacked only when there are no rows, so rows and an array message
			// never mix.
			fillMessage(result);
		}
		return result;
	}

	// message 是 JSON 对象或数组时拆出其内容
	private static void fillMessage(ActionResult result) {
		Object value = parse(result.getMessage());
		// A plain string or number message leaves both collections at their defaults.
		if (value instanceof JSONObject) {
			result.setMapList(toMap((JSONObject) value));
		} else if (value instanceof JSONArray) {
			result.setResultList(toList((JSONArray) value));
		}
	}

	/**
	 * Returns whatever JSONTokener reads first; callers act only on JSONObject and JSONArray, and
	 * any parse error becomes null.
	 */
	private static Object parse(String json) {
		if (json == null) {
			return null;
		}
		try {
			return new JSONTokener(json).nextValue();
		} catch (Exception e) {
			return null;
		}
	}

	private static HashMap<String, String> toMap(JSONObject obj) {
		// Declared as HashMap but built as LinkedHashMap, so the entries keep the order in which
		// keys() yields them.
		HashMap<String, String> map = new LinkedHashMap<String, String>();
		Iterator<String> keys = obj.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// String.valueOf turns 5 into "5", a JSON null into "null", and nested objects or
			// arrays into their JSON text.
			map.put(key, String.valueOf(obj.opt(key)));
		}
		return map;
	}

	private static List<Map<String, String>> toList(JSONArray array) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (int i = 0; i < array.length(); i++) {
			// Only object elements are kept; numbers, strings or nulls in the array are dropped,
			// so the list can be shorter than the array.
			Object item = array.opt(i);
			if (item instanceof JSONObject) {
				list.add(toMap((JSONObject) item));
			}
		}
		return list;
	}

	/**
	 * JSON 对象转 Map，嵌套的对象/数组以 JSON 文本保存；null 或非对象返回 null
	 */
	@SuppressWarnings("unchecked")
	public static <T> HashMap<String, T> jsonToMap(String json) {
		Object value = parse(json);
		if (value instanceof JSONObject) {
			// The cast is unchecked: the values are always strings, whatever T the caller names.
			return (HashMap<String, T>) toMap((JSONObject) value);
		}
		return null;
	}

	/**
	 * JSON 数组转 List；null 或非数组返回空列表
	 */
	public static List<Map<String, String>> jsonToList(String json) {
		Object value = parse(json);
		if (value instanceof JSONArray) {
			return toList((JSONArray) value);
		}
		// Returns a new empty list, so callers can iterate without a null check.
		return new ArrayList<Map<String, String>>();
	}

	public static String mapToJson(Map<String, String> map) {
		return new JSONObject(map).toString();
	}

	public static String listToJson(List<Map<String, String>> list) {
		JSONArray array = new JSONArray();
		for (Map<String, String> map : list) {
			// Each map becomes one JSON object, in list order.
			array.put(new JSONObject(map));
		}
		return array.toString();
	}

	/**
	 * 设备标识（作为 DiySessionId）：ANDROID_ID，取不到时生成一个并保存
	 */
	public static String getDeviceId(Context context) {
		// ANDROID_ID is preferred; the stored or generated id is used only when ANDROID_ID is null
		// or empty.
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (StringUtil.stringNotNull(id)) {
			return id;
		}
		id = DataUtil.getString(context, "device_id");
		if (!StringUtil.stringNotNull(id)) {
			// A random UUID without dashes gives 32 hex characters; it is stored under the same
			// key read above, so later calls can reuse it.
			id = UUID.randomUUID().toString().replace("-", "");
			DataUtil.putString(context, "device_id", id);
		}
		return id;
	}

	/**
	 * 时间格式转换，不能解析时原样返回
	 */
	public static String convertTime(String value, String fromFormat, String toFormat) {
		try {
			// Both patterns use the default locale; a null value, or text that does not fit
			// fromFormat, throws, and the input comes back unchanged.
			Date date = new SimpleDateFormat(fromFormat).parse(value);
			return new SimpleDateFormat(toFormat).format(date);
		} catch (Exception e) {
			return value;
		}
	}

	/**
	 * 毫秒数或 "/Date(毫秒)/" 转为 format 格式，其余原样返回
	 */
	public static String timeToStr(String time, String format) {
		if (time == null) {
			return null;
		}
		// Strips the wrapper, so "/Date(1000+0800)/" becomes "1000" and anything after the digits
		// is dropped; other text is left as it is, so plain millisecond text parses directly and
		// anything else fails parseLong and is returned unchanged.
		String digits = time.replaceAll("^/?Date\\((-?\\d+).*$", "$1");
		try {
			return new SimpleDateFormat(format).format(new Date(Long.parseLong(digits)));
		} catch (Exception e) {
			return time;
		}
	}

	public static String getCurrentTime(String format) {
		return new SimpleDateFormat(format).format(new Date());
	}

	/**
	 * 当前时段：早上、上午、中午、下午、晚上
	 */
	public static String getTimeStr() {
		// Hours 5–8 give "早上", 9–10 "上午", 11–12 "中午" and 13–17 "下午"; hours 18–23 and 0–4 all fall
		// through to "晚上".
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		if (hour >= 5 && hour < 9) {
			return "早上";
		} else if (hour >= 9 && hour < 11) {
			return "上午";
		} else if (hour >= 11 && hour < 13) {
			return "中午";
		} else if (hour >= 13 && hour < 18) {
			return "下午";
		}
		return "晚上";
	}

	/**
	 * 手机号：1 开头的 11 位数字
	 */
	public static boolean checkMobileNumber(String mobile) {
		// The second digit must be 3–9 and the whole string exactly 11 digits, so spaces, dashes
		// or a leading +86 fail the check.
		return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
	}

	public static int dip2px(Context context, float dpValue) {
		// Uses the context's density; adding 0.5 rounds to the nearest pixel, so 10.3 dp at
		// density 2 gives 20.6 + 0.5 = 21.1, stored as 21.
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static int getScreentWidth(Context context) {
		// Width reads the resource display metrics, while getScreentHeight reads the window's
		// default display; the two use different sources.
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreentHeight(Activity activity) {
		return getScreenPhysicalSize(activity).heightPixels;
	}

	public static DisplayMetrics getScreenPhysicalSize(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		// Fills a new DisplayMetrics from the window's default display.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	/**
	 * 复制到剪贴板
	 */
	public static void copy(Context context, String text) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// Replaces the current primary clip with plain text labelled "text".
		cm.setPrimaryClip(ClipData.newPlainText("text", text));
	}

	/**
	 * 距离（米）的显示文字：不足 1000 米显示"xx米"，否则显示"x.x公里"；不能解析时原样返回
	 */
	public static String countDistance(String meters) {
		try {
			double m = Double.parseDouble(meters);
			// Below 1000 the value is truncated, so 999.9 gives "999米"; from 1000 up it is shown
			// in kilometres with one decimal, so 1260 gives "1.3公里". Null or non-numeric text is
			// returned unchanged.
			return m < 1000 ? (int) m + "米" : new DecimalFormat("0.0").format(m / 1000) + "公里";
		} catch (Exception e) {
			return meters;
		}
	}

	/**
	 * 订单状态（01：等待付款；02：已付待发货；03：卖家已发货；04：确认收货；05：订单作废；06：商家订单取消；07：买家申请退货）
	 */
	public static String getOrderStatus(String status) {
		if (!StringUtil.stringNotNull(status)) {
			return "";
		}
		String[] names = { "等待付款", "已付待发货", "卖家已发货", "确认收货", "订单作废", "商家订单取消", "买家申请退货" };
		String[] codes = { "01", "02", "03", "04", "05", "06", "07" };
		// names and codes match by index, so "03" is index 2 and gives "卖家已发货"; an unknown code
		// gives an empty string.
		for (int i = 0; i < codes.length; i++) {
			if (codes[i].equals(status)) {
				return names[i];
			}
		}
		return "";
	}

	/**
	 * 采购单状态（11：等待付款；12：已付待发货；13：已发货；14：确认收货；15：订单作废）
	 */
	public static String getAgentOrderStatus(String status) {
		if (!StringUtil.stringNotNull(status)) {
			return "";
		}
		String[] names = { "等待付款", "已付待发货", "已发货", "确认收货", "订单作废" };
		String[] codes = { "11", "12", "13", "14", "15" };
		// Matched by index as above, so "13" gives "已发货".
		for (int i = 0; i < codes.length; i++) {
			if (codes[i].equals(status)) {
				return names[i];
			}
		}
		return "";
	}

	/**
	 * 省份简称列表（车牌、代理编号前缀），每项 {"name": 简称}
	 */
	public static List<Map<String, String>> getSRDList() {
		String names = "京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼";
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		// Builds one single-character map per character of the string: 31 entries, in string
		// order.
		for (int i = 0; i < names.length(); i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("name", String.valueOf(names.charAt(i)));
			list.add(map);
		}
		return list;
	}

	/**
	 * 按最长边 maxSide 缩小读取图片
	 */
	public static Bitmap getBitmapFromUri(Context context, Uri uri, int maxSide) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the image size and allocates no pixel memory.
		options.inJustDecodeBounds = true;
		InputStream in = context.getContentResolver().openInputStream(uri);
		BitmapFactory.decodeStream(in, null, options);
		// The first stream has been consumed, so the URI is opened again for the real decode.
		in.close();
		int sample = 1;
		// Doubles the sample size until the longer side fits: a 4000 px side with maxSide 1000
		// goes 1, 2, 4 and stops at 4000 / 4 = 1000.
		while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) {
			sample *= 2;
		}
		// New options leave inJustDecodeBounds false for the pixel decode.
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		in = context.getContentResolver().openInputStream(uri);
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();
		return bitmap;
	}

	/**
	 * 从网络地址读取图片，失败返回 null
	 */
	public static Bitmap getIntentImage(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Allows 10 seconds to connect and 10 to read; a timeout throws and ends in null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			try {
				// decodeStream itself returns null for data that is not an image.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				// The connection is closed on success and on failure alike.
				conn.disconnect();
			}
		}
	}

	/**
	 * 宽度超过 480 时等比缩小
	 */
	public static Bitmap resizeBitmap(Bitmap bitmap) {
		if (bitmap == null || bitmap.getWidth() <= 480) {
			return bitmap;
		}
		// Keeps the aspect ratio with integer math, so 960×640 becomes 480×320; Math.max keeps a
		// very wide image, such as 2000×3, from reaching height 0.
		int height = bitmap.getHeight() * 480 / bitmap.getWidth();
		return Bitmap.createScaledBitmap(bitmap, 480, Math.max(height, 1), true);
	}

	/**
	 * 裁成圆形图片
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		// Uses the shorter side as the square size and crops the centre, so 300×200 gives size
		// 200, left 50 and top 0.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		// ARGB_8888 keeps an alpha channel for the transparent corners.
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// The oval is drawn first and serves as the mask.
		canvas.drawOval(new RectF(0, 0, size, size), paint);
		// SRC_IN keeps bitmap pixels only where the oval was drawn, so the corners stay
		// transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
		return output;
	}
}
