package com.calvobex.jmsht.pangold.view.swipeback;

import android.app.Activity;

import java.lang.reflect.Method;

public class Utils {
	private Utils() {
	}

	/**
	 * Makes the activity's window translucent, so the screen below shows while it slides out.
	 * The platform's method is hidden; where it cannot be reached the window stays as it is.
	 */
	public static void convertActivityToTranslucent(Activity activity) {
		try {
			Class<?> translucentConversionListener = null;
			for (Class<?> c : Activity.class.getDeclaredClasses()) {
				if (c.getSimpleName().contains("TranslucentConversionListener")) {
					translucentConversionListener = c;
				}
			}
			Method method = Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversionListener,
					android.app.ActivityOptions.class);
			method.setAccessible(true);
			method.invoke(activity, null, null);
		} catch (Throwable t) {
			// Left opaque.
		}
	}
}
