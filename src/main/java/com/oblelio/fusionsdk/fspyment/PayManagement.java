/*
 * Runs a two-step purchase. fusionSdkPay posts the order form to the fusion server on a background
 * thread. On code 0 it stores the returned order_id in the pay params and calls the current
 * adapter's pay on the UI thread. Any other code, a parse error or a network error is reported to
 * the game's onPayFailed, also on the UI thread. createManagement keeps one instance and replaces
 * it whenever a different activity is passed.
 */
package com.oblelio.fusionsdk.fspyment;

import android.app.Activity;

import com.oblelio.fusionsdk.adapter.AdapterManager;
import com.oblelio.fusionsdk.constant.JyMiYue;
import com.oblelio.fusionsdk.entity.FsPayParams;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.util.JyLog;
import com.oblelio.fusionsdk.util.JyUtil;
import com.oblelio.fusionsdk.util.deviceutil.DeviceIdUtil;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** 融合支付: 先向融合SDK服务器下单,再调用渠道支付 */
public class PayManagement {

	private static PayManagement instance;

	private final Activity activity;

	private PayManagement(Activity activity) {
		this.activity = activity;
	}

	public static PayManagement createManagement(Activity activity) {
		// This is an identity comparison: a different Activity object, such as a recreated
		// activity, replaces the stored instance.
		if (instance == null || instance.activity != activity) {
			instance = new PayManagement(activity);
		}
		return instance;
	}

	/** 融合支付流程 */
	public static void fusionSdkPay(final Activity activity, String sdkName, final FsPayParams fsPayParams, final GameRoleInfo gameRoleInfo) {
		// A LinkedHashMap keeps insertion order, so postForm writes the fields in exactly this
		// order. Null values, such as an unset ext, are sent as empty strings.
		final Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("fs_app_id", FusionConfigHelper.getInstance().getSdkParam("fs_app_id"));
		params.put("sdk_name", sdkName);
		params.put("device_id", DeviceIdUtil.getInstance().getDeviceId(activity));
		params.put("cp_order_id", fsPayParams.getCpOrderId());
		params.put("product_id", fsPayParams.getProductId());
		params.put("product_name", fsPayParams.getProductName());
		// Price goes out in fen as a decimal string.
		params.put("price", String.valueOf(fsPayParams.getPrice()));
		params.put("ext", fsPayParams.getExt());
		params.put("is_sandbox", String.valueOf(fsPayParams.getIsSandbox()));
		params.put("server_id", gameRoleInfo.getServerId());
		params.put("role_id", gameRoleInfo.getRoleId());
		params.put("role_name", gameRoleInfo.getRoleName());
		final String url = JyMiYue.FS_SDK_URL + "pay/order";
		// The request runs off the main thread because postForm blocks. Both outcomes are posted
		// back with runOnUiThread.
		new Thread(new Runnable() {
			public void run() {
				int code = -1;
				String msg;
				try {
					String response = JyUtil.postForm(url, params);
					JyLog.i("PayManagement order response = " + response);
					JSONObject json = new JSONObject(response);
					// A missing code defaults to -1, so a response without one is treated as a
					// failure.
					code = json.optInt("code", -1);
					msg = json.optString("msg");
					if (code == 0) {
						// getJSONObject and getString throw when data or order_id is absent. That
						// lands in the catch and is reported as a -1 failure.
						fsPayParams.setFsOrderId(json.getJSONObject("data").getString("order_id"));
						activity.runOnUiThread(new Runnable() {
							public void run() {
								AdapterManager.getAdapter().pay(activity, fsPayParams, gameRoleInfo);
							}
						});
						// Returning here skips the failure report below; only the success path
						// exits early.
						return;
					}
				} catch (Exception e) {
					JyLog.e("PayManagement order failed", e);
					// Reset to -1 because code may already hold the parsed value when the
					// exception came from reading data.
					code = -1;
					msg = "下单失败: " + e.getMessage();
				}
				// Copied into finals so the inner Runnable can capture them. For example, a
				// response with code 1001 is reported as onPayFailed(1001, msg).
				final int failCode = code;
				final String failMsg = msg;
				activity.runOnUiThread(new Runnable() {
					public void run() {
						FsLocalSaveHelper.getInstance().getFsListener().onPayFailed(failCode, failMsg);
					}
				});
			}
		}).start();
	}
}
