/*
 * Forwards the activity's permission-request results to the channel adapter held in _adapter, and
 * does nothing while no adapter is set.
 */
package com.oblelio.fusionsdk;

import com.oblelio.fusionsdk.adapter.BaseAdapter;

/** 融合SDK Activity生命周期回调 */
public class FusionActivitySDK {

	protected BaseAdapter _adapter;

	/** 权限申请结果回调,转交适配器 */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (_adapter != null) {
			_adapter.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
}
