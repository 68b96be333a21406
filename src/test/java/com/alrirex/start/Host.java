package com.alrirex.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.PrintStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the app under Robolectric the way Android would: the manifest's Application (Robolectric makes it), then its
 * launcher activity. A started activity is created from its Intent and becomes the current screen; finish() returns to
 * the one before with its result. Each step is one line (type, click, item, longclick, back, open, link, pick, show); after it the main looper
 * and the background work run until both are quiet, and the screen is printed.
 */
public class Host {

	private static final class Screen {
		final ActivityController<? extends Activity> controller;
		final Activity requester;
		final int requestCode;

		Screen(ActivityController<? extends Activity> controller, Activity requester, int requestCode) {
			this.controller = controller;
			this.requester = requester;
			this.requestCode = requestCode;
		}
	}

	/** The classes of the app's own code (both parts). */
	private static final String APP_CODE = "(com\\.alrirex|com\\.calvobex|com\\.webank)\\..*";

	private final Deque<Screen> stack = new ArrayDeque<>();
	private final Set<Thread> hostThreads = new HashSet<>(Thread.getAllStackTraces().keySet());
	private final List<String> outside = new ArrayList<>();
	private Screen picker; // the last request for a result that went to another app (gallery, file picker)
	private android.net.Uri pickerOutput; // where that request asked the picture to be written (a camera's EXTRA_OUTPUT)
	private int toastsSeen;
	private int notificationsSeen;
	private final PrintStream out;
	private java.util.concurrent.ThreadPoolExecutor tasks; // where this app's AsyncTasks run
	private static java.util.concurrent.ThreadPoolExecutor earlierTasks;

	/** The app launched and the servers' sample user logged in. */
	public static Host login() {
		return login("zhangsan", "123456");
	}

	/** The app launched and that user of the servers' stand-in logged in (zhangsan, or the second sample user lisi, 654321). */
	public static Host login(String name, String password) {
		Host host = new Host(null).launch();
		host.steps("type txtLoginName " + name, "type txtLoginPwd " + password, "click login");
		return host;
	}

	/** Fails unless the screen holds each text. */
	public static void has(String screen, String... texts) {
		for (String text : texts) {
			org.junit.Assert.assertTrue(text + " not in:\n" + screen, screen.contains(text));
		}
	}

	/** Types the password on the shown pay keypad; returns the screen after the last digit. */
	public String pay(String password) {
		String screen = "";
		for (char digit : password.toCharArray()) {
			screen = step("click \"" + digit + "\"");
		}
		return screen;
	}

	/** @param out where each step and screen is printed; null prints nothing (the tests read the returned screens). */
	public Host(PrintStream out) {
		endEarlierApp();
		Backend.forgetAnswers();
		this.out = out;
	}

	/** Starts the launcher activity of the manifest. */
	public Host launch() {
		Application app = RuntimeEnvironment.getApplication();
		// the FileProvider keeps the roots of the app directory it saw first, which an earlier test's app had: forget them
		((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(android.support.v4.content.FileProvider.class, "sCache")).clear();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
		main.setClassName(app.getPackageName(), launcher.activityInfo.name);
		shadowOf(app).grantPermissions(permissions(app));
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // a phone's storage
		push(main, null, -1);
		settle();
		if (out != null) {
			out.println(screen());
		}
		return this;
	}

	/** The permissions that the manifest asks for: the user grants them, as a tester would. */
	private static String[] permissions(Application app) {
		try {
			String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(),
					android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
			return asked == null ? new String[0] : asked;
		} catch (android.content.pm.PackageManager.NameNotFoundException e) {
			return new String[0];
		}
	}

	public Activity top() {
		return stack.peek().controller.get();
	}

	/** The activity shown: the top one, or on a TabActivity the current tab's activity. */
	public Activity screenActivity() {
		Activity top = top();
		if (top instanceof android.app.ActivityGroup) {
			Activity tab = ((android.app.ActivityGroup) top).getLocalActivityManager().getCurrentActivity();
			if (tab != null) {
				return tab;
			}
		}
		return top;
	}

	/** Runs the step lines in turn and returns the screen after the last. */
	public String steps(String... lines) {
		String screen = "";
		for (String line : lines) {
			screen = step(line);
		}
		return screen;
	}

	/** Runs one step line and returns the screen printed after it. */
	public String step(String line) {
		line = line.trim();
		if (line.isEmpty() || line.startsWith("#")) {
			return "";
		}
		String[] w = line.split("\\s+", 3);
		switch (w[0]) {
		case "type":
			View edit = find(w[1]);
			String text = w.length > 2 ? w[2] : "";
			if (edit instanceof TextView) {
				((TextView) edit).setText(text);
			} else if (java.util.Arrays.stream(edit.getClass().getMethods()).noneMatch(m -> m.getName().equals("setText")) && fieldIn(edit) != null) {
				fieldIn(edit).setText(text); // a group whose fields have no id of their own (they print with its name): its first edit field
			} else {
				ReflectionHelpers.callInstanceMethod(edit, "setText", ReflectionHelpers.ClassParameter.from(CharSequence.class, text));
			}
			break;
		case "click":
			if (w[1].startsWith("\"")) {
				clickText(line.substring(line.indexOf('"') + 1, line.lastIndexOf('"')));
			} else {
				View clicked = find(w[1]);
				if (clicked.isEnabled() && clicked.isClickable()) { // a device gives a disabled or unclickable view no click
					clicked.performClick();
				}
			}
			break;
		case "item":
			String[] at = w[2].split("\\s+");
			clickItem(find(w[1]), Integer.parseInt(at[0]), at.length > 1 ? at[1] : null);
			break;
		case "back":
			Dialog dialog = dialog();
			if (dialog != null) {
				dialog.onBackPressed();
			} else { // the back key as a device sends it, through the screen's own key handling; the key up presses back when the down began tracking
				android.view.KeyEvent down = new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK);
				Activity shown = screenActivity();
				shown.dispatchKeyEvent(down);
				int tracking = (down.getFlags() & android.view.KeyEvent.FLAG_START_TRACKING) != 0 ? android.view.KeyEvent.FLAG_TRACKING : 0;
				shown.dispatchKeyEvent(new android.view.KeyEvent(0, 0, android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK, 0, 0, -1, 0, tracking));
			}
			break;
		case "open":
			open(line.substring(5).trim());
			break;
		case "link":
			link((android.webkit.WebView) find(w[1]), w[2]);
			break;
		case "pick":
			pick(line.substring(5).trim());
			break;
		case "swipe":
			swipe(find(w[1]));
			break;
		case "longclick":
			longClick(find(w[1]), w.length > 2 ? Integer.parseInt(w[2]) : -1);
			break;
		case "wait":
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(Long.parseLong(w[1]))); // delayed work runs
			break;
		case "show":
			break;
		default:
			throw new IllegalArgumentException("unknown step: " + line);
		}
		settle();
		String screen = screen();
		if (out != null) {
			out.println("> " + line);
			out.println(screen);
		}
		return screen;
	}

	/** Follows a link in the web view, as a tap on it would: the page's WebViewClient decides first. */
	private static void link(android.webkit.WebView web, String url) {
		android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
		if (client == null || !client.shouldOverrideUrlLoading(web, url)) {
			web.loadUrl(url);
		}
	}

	/** Answers the last request that went to another app (a gallery, a file picker, a camera) with the picture file at that path. */
	private void pick(String path) {
		Screen asked = picker;
		picker = null;
		if (pickerOutput != null) { // a camera: the photo is the file written where it was asked (the app's FileProvider URI)
			Object paths = "file".equals(pickerOutput.getScheme()) ? null : ReflectionHelpers.callStaticMethod(android.support.v4.content.FileProvider.class, "getPathStrategy",
					ReflectionHelpers.ClassParameter.from(android.content.Context.class, RuntimeEnvironment.getApplication()),
					ReflectionHelpers.ClassParameter.from(String.class, pickerOutput.getAuthority()));
			java.io.File photo = "file".equals(pickerOutput.getScheme()) ? new java.io.File(pickerOutput.getPath()) // or a plain file URI
					: ReflectionHelpers.callInstanceMethod(paths, "getFileForUri", ReflectionHelpers.ClassParameter.from(android.net.Uri.class, pickerOutput));
			try {
				java.nio.file.Files.copy(java.nio.file.Paths.get(path), photo.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
		}
		Intent data = new Intent().setData(android.net.Uri.fromFile(new java.io.File(path).getAbsoluteFile()));
		shadowOf(asked.requester).callOnActivityResult(asked.requestCode, Activity.RESULT_OK, data);
	}

	/** Draws one stroke with the finger across the middle of the view (a signature pad), from a quarter to three quarters of its width. */
	private static void swipe(View view) {
		long t = android.os.SystemClock.uptimeMillis();
		float y = view.getHeight() / 2f, x0 = view.getWidth() / 4f, x1 = view.getWidth() * 3 / 4f;
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x0, y, 0));
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, x1, y, 0));
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, x1, y, 0));
	}

	private void open(String args) {
		String[] w = args.split("\\s+");
		String name = w[0].contains(".") && !w[0].startsWith("com.") ? "com.alrirex.activity." + w[0] : w[0];
		if (!name.contains(".")) {
			name = "com.alrirex.activity." + name;
		}
		Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
		for (int i = 1; i < w.length; i++) {
			int eq = w[i].indexOf('=');
			String key = w[i].substring(0, eq);
			if (key.contains(":")) { // key:Class={json}, an object extra that the screen reads with getSerializable
				String type = key.substring(key.indexOf(':') + 1);
				try {
					Class<?> cls = Class.forName(type.startsWith("com.") ? type : "com.alrirex.activity." + type);
					intent.putExtra(key.substring(0, key.indexOf(':')),
							(java.io.Serializable) new com.google.gson.Gson().fromJson(w[i].substring(eq + 1), cls));
				} catch (ClassNotFoundException e) {
					throw new IllegalArgumentException(e);
				}
			} else {
				intent.putExtra(key, w[i].substring(eq + 1));
			}
		}
		push(intent, null, -1);
	}

	// ---- running -------------------------------------------------------------------------------------------

	/** Runs the main looper and the background work until both are quiet, starting and finishing screens. */
	public void settle() {
		int quiet = 0;
		long end = System.currentTimeMillis() + 30000;
		while (quiet < 4 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (startsAndFinishes() || busy()) {
				quiet = 0;
				sleep(40);
				continue;
			}
			quiet++;
			sleep(25);
		}
		if (quiet < 4) {
			System.err.println("[settle timed out] looper idle " + shadowOf(Looper.getMainLooper()).isIdle());
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				if (t != Thread.currentThread() && (t.getState() == Thread.State.RUNNABLE || task(t.getStackTrace()) != null)) {
					System.err.println("[settle timed out] " + t.getName() + " " + t.getState() + " "
							+ java.util.Arrays.toString(java.util.Arrays.copyOf(t.getStackTrace(), Math.min(8, t.getStackTrace().length))));
				}
			}
		}
	}

	private boolean busy() {
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			// (native graphics' RenderThread always runs)
			if (t.getKey() != Thread.currentThread() && (!hostThreads.contains(t.getKey()) && t.getKey().getState() == Thread.State.RUNNABLE
					&& !t.getKey().getName().equals("RenderThread") || task(t.getValue()) != null || working(t.getKey(), t.getValue()))) {
				return true;
			}
		}
		return tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty() || !shadowOf(Looper.getMainLooper()).isIdle();
	}

	/**
	 * An app that ran before in this JVM (an earlier test) is gone, as its process would be: its threads that are still
	 * in the app's code (endless pollers, flippers, sleeping tasks) are ended, so that they neither post to this app's
	 * main looper nor count as its background work.
	 */
	@SuppressWarnings("removal")
	private void endEarlierApp() {
		List<Thread> ended = new ArrayList<>();
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement e : t.getKey() == Thread.currentThread() ? new StackTraceElement[0] : t.getValue()) {
				if (e.getClassName().matches(APP_CODE)) {
					try {
						t.getKey().stop();
					} catch (UnsupportedOperationException newerJava) {
						t.getKey().interrupt();
					}
					ended.add(t.getKey());
					break;
				}
			}
		}
		// each ends before this app starts (a pending stop would hit whatever the thread runs next)
		for (Thread t : ended) {
			try {
				t.join(2000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		// this app's AsyncTasks run one at a time, as on Android, on a thread of their own that no ended task has touched
		if (earlierTasks != null) {
			earlierTasks.shutdownNow();
		}
		tasks = earlierTasks = new java.util.concurrent.ThreadPoolExecutor(1, 1, 0, java.util.concurrent.TimeUnit.MILLISECONDS,
				new java.util.concurrent.LinkedBlockingQueue<>());
		org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(tasks);
	}

	/** A thread (also one that was there before, from a pool) running or blocked in the app's code or on a socket. */
	private static boolean working(Thread thread, StackTraceElement[] stack) {
		if (thread.getState() != Thread.State.RUNNABLE && thread.getState() != Thread.State.BLOCKED) {
			return false;
		}
		for (StackTraceElement e : stack) {
			if (e.getClassName().matches(APP_CODE + "|java\\.net\\.Socket.*|sun\\.nio\\.ch\\.NioSocketImpl")) {
				return true;
			}
		}
		return false;
	}

	/** The class whose doInBackground the thread is in (a task at work, also while it sleeps or waits), or null. */
	private static String task(StackTraceElement[] stack) {
		for (StackTraceElement e : stack) {
			if (e.getMethodName().equals("doInBackground")) {
				return e.getClassName();
			}
		}
		return null;
	}

	private boolean startsAndFinishes() {
		boolean changed = false;
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		Intent service;
		while ((service = app.getNextStartedService()) != null) {
			startService(service);
			changed = true;
		}
		ShadowActivity.IntentForResult started;
		while (!stack.isEmpty() && (started = shadowOf(top()).getNextStartedActivityForResult()) != null) {
			push(started.intent, screenActivity(), started.requestCode);
			changed = true;
		}
		while (stack.size() > 1 && top().isFinishing()) {
			Screen done = stack.pop();
			ShadowActivity shadow = shadowOf(done.controller.get());
			done.controller.pause().stop().destroy();
			ActivityController<? extends Activity> back = stack.peek().controller;
			back.restart();
			if (done.requestCode >= 0) {
				shadowOf(done.requester).callOnActivityResult(done.requestCode, shadow.getResultCode(), shadow.getResultIntent());
			}
			back.resume();
			changed = true;
		}
		return changed;
	}

	private void push(Intent intent, Activity requester, int requestCode) {
		Class<? extends Activity> cls = resolve(intent);
		if (cls == null) {
			outside.add(described(intent));
			if (requestCode >= 0) {
				picker = new Screen(null, requester, requestCode);
				pickerOutput = intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
			}
			return;
		}
		if (!stack.isEmpty()) {
			stack.peek().controller.pause().stop();
		}
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
		stack.push(new Screen(controller, requester, requestCode));
		controller.setup();
	}

	/** An intent meant for another app, with its extras, and a chooser's with those of the intent that it offers. */
	private static String described(Intent intent) {
		Intent offered = intent.getParcelableExtra(Intent.EXTRA_INTENT);
		return intent + (intent.getExtras() == null ? "" : " " + intent.getExtras()) + (offered == null ? "" : " " + described(offered));
	}

	@SuppressWarnings("unchecked")
	private Class<? extends Activity> resolve(Intent intent) {
		Application app = RuntimeEnvironment.getApplication();
		ComponentName component = intent.getComponent();
		if (component == null) {
			List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
			if (found.isEmpty() || !app.getPackageName().equals(found.get(0).activityInfo.packageName)) {
				return null;
			}
			component = new ComponentName(app, found.get(0).activityInfo.name);
			intent.setComponent(component);
		}
		try {
			return (Class<? extends Activity>) Class.forName(component.getClassName());
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	private void startService(Intent intent) {
		Application app = RuntimeEnvironment.getApplication();
		ComponentName component = intent.getComponent();
		if (component == null) {
			ResolveInfo found = app.getPackageManager().resolveService(intent, 0);
			if (found == null) {
				outside.add(intent.toString());
				return;
			}
			component = new ComponentName(app, found.serviceInfo.name);
		}
		try {
			Class<? extends Service> cls = (Class<? extends Service>) Class.forName(component.getClassName());
			Robolectric.buildService(cls, intent).create().startCommand(0, 1);
		} catch (ClassNotFoundException e) {
			outside.add(intent.toString());
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	// ---- finding and clicking ------------------------------------------------------------------------------

	/** The latest dialog that shows: when a later one (a wait dialog) has closed, the one still open on this screen. */
	private Dialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			Dialog dialog = shown.get(i);
			if (dialog.isShowing() && (i == shown.size() - 1 || ownedByScreen(dialog.getContext()))) {
				return dialog;
			}
		}
		return null;
	}

	private boolean ownedByScreen(android.content.Context context) {
		while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
			context = ((android.content.ContextWrapper) context).getBaseContext();
		}
		return context == top() || context == screenActivity();
	}

	private PopupWindow popup() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup != null && popup.isShowing() ? popup : null;
	}

	/** The roots searched and printed, the front-most first. */
	private List<View> roots() {
		List<View> roots = new ArrayList<>();
		Dialog dialog = dialog();
		if (dialog != null) {
			roots.add(dialog.getWindow().getDecorView());
		}
		PopupWindow popup = popup();
		if (popup != null) {
			roots.add(popup.getContentView());
		}
		View decor = top().getWindow().getDecorView();
		layout(decor);
		roots.add(decor);
		return roots;
	}

	private static void layout(View root) {
		int w = root.getResources().getDisplayMetrics().widthPixels;
		int h = root.getResources().getDisplayMetrics().heightPixels;
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
	}

	/** The shown view with that R.id name on the current screen or dialog. */
	public View find(String idName) {
		int colon = idName.indexOf(':'); // "id:n": the n-th shown view with that id (0 the first), for rows of a form made from one layout
		int nth = colon < 0 ? 0 : Integer.parseInt(idName.substring(colon + 1));
		int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(colon < 0 ? idName : idName.substring(0, colon), "id",
				RuntimeEnvironment.getApplication().getPackageName());
		List<View> found = new ArrayList<>();
		for (View root : roots()) {
			allShown(root, id, found);
		}
		if (found.size() > nth) {
			return found.get(nth);
		}
		throw new IllegalStateException("no shown view with id " + idName);
	}

	private static void allShown(View view, int id, List<View> found) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view.getId() == id) {
			found.add(view);
		}
		for (View child : children(view)) {
			allShown(child, id, found);
		}
	}

	/** The children that show: a ViewPager shows only its current page. */
	private static List<View> children(View view) {
		List<View> children = new ArrayList<>();
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View child = group.getChildAt(i);
				if (!(view instanceof ViewPager) || ((ViewPager) view).getCurrentItem() == (int) ReflectionHelpers.getField(child.getLayoutParams(), "position")) {
					children.add(child);
				}
			}
		}
		return children;
	}

	private void clickText(String text) {
		for (View root : roots()) {
			if (clickText(root, text)) {
				return;
			}
		}
		throw new IllegalStateException("no shown view with text " + text);
	}

	private boolean clickText(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			View target = view;
			while (!target.hasOnClickListeners() && !(target instanceof CompoundButton) && target.getParent() instanceof View
					&& !(target.getParent() instanceof AdapterView)) {
				target = (View) target.getParent();
			}
			(target.hasOnClickListeners() || target instanceof CompoundButton ? target : view).performClick();
			return true;
		}
		if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			Adapter adapter = list.getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				View row = adapter.getView(i, null, list);
				if (texts(row).contains(text)) {
					View own = listenerWith(row, text);
					if (own != null) {
						own.performClick(); // a row's view with its own click listener takes the tap, as on a device
					} else if (!clickNested(row, text)) {
						list.performItemClick(row, i, adapter.getItemId(i));
					}
					return true;
				}
			}
		}
		for (View child : children(view)) {
			if (clickText(child, text)) {
				return true;
			}
		}
		return false;
	}

	/** Clicks the text in a list nested in a row (a grid of cells inside a list row). */
	private boolean clickNested(View view, String text) {
		if (view instanceof AdapterView) {
			return clickText(view, text);
		}
		for (View child : children(view)) {
			if (clickNested(child, text)) {
				return true;
			}
		}
		return false;
	}

	/** The shown view with that text, or its nearest parent inside the row, that has a click listener; else null. */
	private static View listenerWith(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
				if (v.hasOnClickListeners()) {
					return v;
				}
			}
			return null;
		}
		for (View child : children(view)) {
			View found = listenerWith(child, text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Presses and holds the view, or with n, row n of the list (the row's own long-click listener first, else the list's). */
	private static void longClick(View view, int n) {
		if (n < 0) {
			view.performLongClick();
			return;
		}
		if (view instanceof RecyclerView) {
			RecyclerView recycler = (RecyclerView) view;
			recycler.scrollToPosition(n);
			layout(recycler.getRootView());
			recycler.findViewHolderForAdapterPosition(n).itemView.performLongClick();
			return;
		}
		AdapterView<?> list = (AdapterView<?>) view;
		View row = list.getAdapter().getView(n, null, list);
		if (row.isLongClickable()) {
			row.performLongClick();
		} else if (list.getOnItemLongClickListener() != null) {
			list.getOnItemLongClickListener().onItemLongClick(list, row, n, list.getAdapter().getItemId(n));
		}
	}

	/** Clicks row n of the list, or with a child id name, the view with that id in row n (a button of the row). */
	private void clickItem(View view, int n, String child) {
		View row;
		if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			row = list.getAdapter().getView(n, null, list);
			if (child == null) {
				list.performItemClick(row, n, list.getAdapter().getItemId(n));
				return;
			}
		} else if (!(view instanceof RecyclerView)) { // a list of the app's own kind: its item click, headers counted first as in ListView
			Adapter adapter = ownAdapter(view);
			int headers = ReflectionHelpers.callInstanceMethod(view, "getHeaderViewsCount");
			ReflectionHelpers.callInstanceMethod(view, "performItemClick", ReflectionHelpers.ClassParameter.from(View.class, adapter.getView(n, null, (ViewGroup) view)),
					ReflectionHelpers.ClassParameter.from(int.class, headers + n), ReflectionHelpers.ClassParameter.from(long.class, adapter.getItemId(n)));
			return;
		} else {
			RecyclerView list = (RecyclerView) view;
			list.scrollToPosition(n);
			layout(top().getWindow().getDecorView());
			row = list.findViewHolderForAdapterPosition(n).itemView;
		}
		if (child != null) {
			row = row.findViewById(RuntimeEnvironment.getApplication().getResources().getIdentifier(child, "id",
					RuntimeEnvironment.getApplication().getPackageName()));
		}
		row.performClick();
	}

	// ---- printing ------------------------------------------------------------------------------------------

	/** The current activity's class (and its current tab's), its views' texts, list rows, dialog and new toasts. */
	public String screen() {
		StringBuilder s = new StringBuilder();
		s.append("[screen] ").append(top().getClass().getName());
		if (screenActivity() != top()) {
			s.append(" > ").append(screenActivity().getClass().getName());
		}
		s.append('\n');
		List<View> roots = roots();
		for (int i = roots.size() - 1; i >= 0; i--) {
			if (i < roots.size() - 1) {
				s.append(roots.get(i) == roots.get(0) && dialog() != null ? "[dialog]\n" : "[popup]\n");
			}
			print(roots.get(i), s, "  ");
		}
		List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (; toastsSeen < toasts.size(); toastsSeen++) {
			Object text = ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsSeen)), "text");
			s.append("[toast] ").append(text == null ? texts(toasts.get(toastsSeen).getView()) : text).append('\n');
		}
		List<android.app.Notification> notes = shadowOf((android.app.NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications();
		for (; notificationsSeen < notes.size(); notificationsSeen++) {
			android.os.Bundle extras = notes.get(notificationsSeen).extras;
			s.append("[notification] ").append(extras.getCharSequence(android.app.Notification.EXTRA_TITLE)).append(": ")
					.append(extras.getCharSequence(android.app.Notification.EXTRA_TEXT)).append('\n');
		}
		for (String intent : outside) {
			s.append("[outside the app] ").append(intent).append('\n');
		}
		outside.clear();
		return s.toString();
	}

	private void print(View view, StringBuilder s, String indent) {
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text.length() > 0 || view instanceof android.widget.EditText) {
				s.append(indent).append(name(view)).append(": ");
				if (view instanceof CompoundButton) {
					s.append(((CompoundButton) view).isChecked() ? "[x] " : "[ ] ");
				}
				s.append(text.toString().replace('\n', ' ')).append('\n');
			}
		}
		if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			Adapter adapter = list.getAdapter();
			s.append(indent).append(name(view)).append(": list of ").append(adapter == null ? 0 : adapter.getCount()).append('\n');
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				s.append(indent).append("  row ").append(i).append(": ").append(String.join(" | ", texts(adapter.getView(i, null, list)))).append('\n');
			}
		} else if (view instanceof RecyclerView) {
			RecyclerView list = (RecyclerView) view;
			RecyclerView.Adapter adapter = list.getAdapter();
			s.append(indent).append(name(view)).append(": list of ").append(adapter == null ? 0 : adapter.getItemCount()).append('\n');
			for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
				RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
				bind(adapter, holder, i);
				s.append(indent).append("  row ").append(i).append(": ").append(String.join(" | ", texts(holder.itemView))).append('\n');
			}
			return;
		} else if (view instanceof ViewGroup && ownAdapter(view) != null) { // a list of the app's own kind
			Adapter adapter = ownAdapter(view);
			s.append(indent).append(name(view)).append(": list of ").append(adapter.getCount()).append('\n');
			for (int i = 0; i < adapter.getCount(); i++) {
				s.append(indent).append("  row ").append(i).append(": ").append(String.join(" | ", texts(adapter.getView(i, null, (ViewGroup) view)))).append('\n');
			}
			return;
		}
		for (View child : children(view)) {
			print(child, s, indent);
		}
	}

	/** The adapter of a list of the app's own kind (a view group whose getAdapter() gives an Adapter), else null. */
	private static Adapter ownAdapter(View view) {
		try {
			Object adapter = view.getClass().getMethod("getAdapter").invoke(view);
			return adapter instanceof Adapter ? (Adapter) adapter : null;
		} catch (ReflectiveOperationException e) {
			return null;
		}
	}

	/** The first edit field in the view, else null. */
	private static android.widget.EditText fieldIn(View view) {
		if (view instanceof android.widget.EditText) {
			return (android.widget.EditText) view;
		}
		for (View child : children(view)) {
			android.widget.EditText found = fieldIn(child);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static void bind(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position) {
		adapter.bindViewHolder(holder, position);
	}

	/** The view's id name; for a view with none, its nearest named parent's in brackets. */
	private static String name(View view) {
		if (view.getId() == View.NO_ID) {
			return view.getParent() instanceof View ? "(" + name((View) view.getParent()).replaceAll("[()]", "") + ")" : "-";
		}
		try {
			return view.getResources().getResourceEntryName(view.getId());
		} catch (RuntimeException e) {
			return "#" + view.getId();
		}
	}

	/** The shown texts in a view, in tree order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString().replace('\n', ' '));
		}
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		} else if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) { // a list inside a list row
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				collect(list.getAdapter().getView(i, null, list), texts);
			}
		}
	}
}
