/*
 * Records whether the display reports a cutout. init must run before getIsNotch, which returns
 * false until then.
 */
package com.oblelio.fusionsdk.util.deviceutil;

import android.app.Activity;

/** 刘海屏检测 */
public class NotchUtil {

	private static NotchUtil instance;

	private boolean isNotch;

	public static NotchUtil getInstance() {
		if (instance == null) {
			instance = new NotchUtil();
		}
		return instance;
	}

	public void init(Activity activity) {
		// Display.getCutout exists from API 29 on.
		isNotch = activity.getWindowManager().getDefaultDisplay().getCutout() != null;
	}

	public boolean getIsNotch() {
		return isNotch;
	}
}
