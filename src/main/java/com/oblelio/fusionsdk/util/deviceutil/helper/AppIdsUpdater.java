package com.oblelio.fusionsdk.util.deviceutil.helper;

/** OAID回调 */
public interface AppIdsUpdater {

	/** @param id OAID,设备不提供时为空字符串 */
	void OnIdsAvalid(String id);
}
