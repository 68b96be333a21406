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
 * the one before with its result. Each step is one line (type, click, item, back, open, show); after it the main looper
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

	private final Deque<Screen> stack = new ArrayDeque<>();
	private final Set<Thread> hostThreads = new HashSet<>(Thread.getAllStackTraces().keySet());
	private final List<String> outside = new ArrayList<>();
	private int toastsSeen;
	private final PrintStream out;

	/** @param out where each step and screen is printed; null prints nothing (the tests read the returned screens). */
	public Host(PrintStream out) {
		this.out = out;
	}

	/** Starts the launcher activity of the manifest. */
	public Host launch() {
		Application app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
		main.setClassName(app.getPackageName(), launcher.activityInfo.name);
		shadowOf(app).grantPermissions(permissions(app));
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
			} else {
				ReflectionHelpers.callInstanceMethod(edit, "setText", ReflectionHelpers.ClassParameter.from(CharSequence.class, text));
			}
			break;
		case "click":
			if (w[1].startsWith("\"")) {
				clickText(line.substring(line.indexOf('"') + 1, line.lastIndexOf('"')));
			} else {
				find(w[1]).performClick();
			}
			break;
		case "item":
			clickItem(find(w[1]), Integer.parseInt(w[2]));
			break;
		case "back":
			Dialog dialog = dialog();
			if (dialog != null) {
				dialog.onBackPressed();
			} else {
				screenActivity().onBackPressed();
			}
			break;
		case "open":
			open(line.substring(5).trim());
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

	private void open(String args) {
		String[] w = args.split("\\s+");
		String name = w[0].contains(".") && !w[0].startsWith("com.") ? "com.alrirex.activity." + w[0] : w[0];
		if (!name.contains(".")) {
			name = "com.alrirex.activity." + name;
		}
		Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
		for (int i = 1; i < w.length; i++) {
			int eq = w[i].indexOf('=');
			intent.putExtra(w[i].substring(0, eq), w[i].substring(eq + 1));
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
	}

	private boolean busy() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t != Thread.currentThread() && !hostThreads.contains(t) && t.getState() == Thread.State.RUNNABLE) {
				return true;
			}
		}
		return !shadowOf(Looper.getMainLooper()).isIdle();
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
			outside.add(intent.toString());
			return;
		}
		if (!stack.isEmpty()) {
			stack.peek().controller.pause().stop();
		}
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
		stack.push(new Screen(controller, requester, requestCode));
		controller.setup();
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

	private Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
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
		int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id",
				RuntimeEnvironment.getApplication().getPackageName());
		for (View root : roots()) {
			View found = findShown(root, id);
			if (found != null) {
				return found;
			}
		}
		throw new IllegalStateException("no shown view with id " + idName);
	}

	private static View findShown(View view, int id) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view.getId() == id) {
			return view;
		}
		for (View child : children(view)) {
			View found = findShown(child, id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The children that show: a ViewPager shows only its current page. */
	private static List<View> children(View view) {
		List<View> children = new ArrayList<>();
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View child = group.getChildAt(i);
				if (!(view instanceof ViewPager) || child.getLeft() == view.getScrollX()) {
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
					list.performItemClick(row, i, adapter.getItemId(i));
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

	private void clickItem(View view, int n) {
		if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			list.performItemClick(list.getAdapter().getView(n, null, list), n, list.getAdapter().getItemId(n));
		} else {
			RecyclerView list = (RecyclerView) view;
			list.scrollToPosition(n);
			layout(top().getWindow().getDecorView());
			list.findViewHolderForAdapterPosition(n).itemView.performClick();
		}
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
		}
		for (View child : children(view)) {
			print(child, s, indent);
		}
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
		}
	}
}
