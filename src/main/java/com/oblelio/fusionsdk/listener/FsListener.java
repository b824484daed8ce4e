/*
 * Callbacks the game implements to receive SDK outcomes. BaseAdapter and PayManagement invoke
 * them, and PayManagement does so on the UI thread.
 */
package com.oblelio.fusionsdk.listener;

import com.oblelio.fusionsdk.entity.FsPayParams;
import com.oblelio.fusionsdk.entity.SDKUserInfo;

/** 融合SDK回调监听器,由游戏实现 */
public interface FsListener {

	void onInitSuccess();

	void onInitFailed(int code, int subCode, String msg);

	void onLoginSuccess(SDKUserInfo userInfo);

	void onLoginFailed(int code, String msg);

	void onLogout();

	void onPaySuccess(FsPayParams fsPayParams);

	void onPayFailed(int code, String msg);

	void onExit();
}
