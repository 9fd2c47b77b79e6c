package com.zxing.view.widget;

import android.app.Activity;

/**
 * The app's name for SystemBarTint (com.readystatesoftware.systembartint 1.0.4, served): tints the status and
 * navigation bars behind a translucent window.
 */
public class SystemBarTintManager extends com.readystatesoftware.systembartint.SystemBarTintManager {

	/**
	 * Adds nothing to the library class; callers just use this package's name.
	 */
	public SystemBarTintManager(Activity activity) {
		super(activity);
	}
}
