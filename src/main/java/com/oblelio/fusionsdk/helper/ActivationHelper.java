/*
 * Reports an app activation to the fusion server. sendActivation gathers the app id, SDK name,
 * device id and type, and package name on the calling thread. It then posts them from a new thread
 * and only logs the response or the error. Nothing is retried, and no result reaches the caller.
 */
package com.oblelio.fusionsdk.helper;

import android.content.Context;

import com.oblelio.fusionsdk.constant.JyMiYue;
import com.oblelio.fusionsdk.util.JyLog;
import com.oblelio.fusionsdk.util.JyUtil;
import com.oblelio.fusionsdk.util.deviceutil.DeviceIdUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/** 激活上报 */
public class ActivationHelper {

	private static ActivationHelper instance;

	private final Context context;

	private ActivationHelper(Context context) {
		// Keeps the application context so the singleton does not hold on to an Activity.
		this.context = context.getApplicationContext();
	}

	public static ActivationHelper getInstance(Context context) {
		// Only the context passed on the first call is kept; later arguments are ignored.
		if (instance == null) {
			instance = new ActivationHelper(context);
		}
		return instance;
	}

	/** 子线程发送激活 */
	public void sendActivation() {
		final Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("fs_app_id", FusionConfigHelper.getInstance().getSdkParam("fs_app_id"));
		params.put("sdk_name", FusionConfigHelper.getInstance().getSdkName());
		params.put("device_id", DeviceIdUtil.getInstance().getDeviceId(context));
		params.put("device_id_type", DeviceIdUtil.getInstance().getDeviceIdType());
		params.put("package_name", context.getPackageName());
		final String url = JyMiYue.FS_SDK_URL + "activation";
		new Thread(new Runnable() {
			public void run() {
				try {
					JyLog.i("ActivationHelper sendActivation response = " + JyUtil.postForm(url, params));
				} catch (Exception e) {
					JyLog.e("ActivationHelper sendActivation failed", e);
				}
			}
		}).start();
	}
}
