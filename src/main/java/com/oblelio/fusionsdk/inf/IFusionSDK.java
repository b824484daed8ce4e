/*
 * Public API the game uses to call into the fusion SDK. The game calls init with its FsListener,
 * then login, pay, logout and exit. Optional features sit behind isSupportMethod and the isShow*
 * queries. The action methods return void, and their outcomes reach the game through the listener
 * passed to init.
 */
package com.oblelio.fusionsdk.inf;

import android.app.Activity;

import com.oblelio.fusionsdk.entity.FsInitParams;
import com.oblelio.fusionsdk.entity.FsPayParams;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.entity.SDKUserInfo;
import com.oblelio.fusionsdk.listener.FsListener;

/** 融合SDK接口 */
public interface IFusionSDK {

	void init(Activity activity, FsInitParams fsInitParams, FsListener fsListener);

	void login(Activity activity, String platformName);

	void logout(Activity activity);

	void pay(Activity activity, FsPayParams fsPayParams, GameRoleInfo gameRoleInfo);

	void exit(Activity activity);

	void setIsLandScape(boolean isLandScape);

	boolean isShowExitDialog();

	boolean isSupportMethod(String methodName);

	String getSdkName();

	String callFunction(Activity activity, int funcType, String funcParams);

	String callFunction(Activity activity, String funcName, String funcParams);

	String getExtrasConfig(String name);

	void submitGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo);

	boolean isShowUserCenter();

	void showUserCenter(Activity activity, boolean show);

	void showFloatView(Activity activity, boolean show);

	@Deprecated
	boolean checkNeedLoginView();

	SDKUserInfo queryUserInfo();

	/**
	 * The host Activity must forward this so that permission requests started by the SDK can
	 * complete.
	 */
	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
