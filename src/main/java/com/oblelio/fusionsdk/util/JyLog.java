/*
 * Thin wrappers over android.util.Log that tag every SDK message with FusionSDK, so one logcat
 * filter shows them all.
 */
package com.oblelio.fusionsdk.util;

import android.util.Log;

/** 融合SDK日志 */
public class JyLog {

	private static final String TAG = "FusionSDK";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void w(String msg, Throwable tr) {
		Log.w(TAG, msg, tr);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void e(String msg, Throwable tr) {
		Log.e(TAG, msg, tr);
	}
}
