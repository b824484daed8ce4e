/*
 * Checks runtime permissions and requests the missing ones, keeping one pending callback in a
 * static field until the result arrives. The host must forward onRequestPermissionsResult. That
 * method matches REQUEST_CODE, clears the pending callback, and calls allow only when every result
 * is granted. When nothing is missing, onPermissionSuccess fires at once.
 */
package com.oblelio.fusionsdk.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.oblelio.fusionsdk.adapter.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** 权限检测 */
public class FusionPermissionManagement2 {

	public static final int REQUEST_CODE = 10086;

	private static FusionPermissionCallback _callback;

	/** 权限回调 */
	public interface FusionPermissionCallback {
		/** 申请后被拒绝 */
		void onPermissionDeny();

		/** 申请后已授权 */
		void onPermissionAllow();

		/** 无需申请,已全部授权 */
		void onPermissionSuccess();
	}

	/** 检测权限,未授权时申请 */
	public static void checkPermissions(Activity activity, String[] perms, FusionPermissionCallback callback) {
		// A null list means READ_PHONE_STATE only.
		if (perms == null) {
			perms = new String[] {Manifest.permission.READ_PHONE_STATE};
		}
		List<String> denied = new ArrayList<String>();
		for (String perm : perms) {
			if (activity.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
				denied.add(perm);
			}
		}
		if (denied.isEmpty()) {
			callback.onPermissionSuccess();
		} else {
			// A second request made before the first result arrives replaces the stored callback,
			// so only the latest caller is answered.
			_callback = callback;
			activity.requestPermissions(denied.toArray(new String[0]), REQUEST_CODE);
		}
	}

	/** 权限申请结果 */
	public static void onRequestPermissionsResult(BaseAdapter adapter, int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode != REQUEST_CODE || _callback == null) {
			return;
		}
		FusionPermissionCallback callback = _callback;
		// Cleared before the call so that a callback starting a new check can store its own.
		_callback = null;
		// An empty result means the request was cancelled.
		boolean isAllGranted = grantResults.length > 0;
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				isAllGranted = false;
			}
		}
		if (isAllGranted) {
			callback.onPermissionAllow();
		} else {
			callback.onPermissionDeny();
		}
	}
}
