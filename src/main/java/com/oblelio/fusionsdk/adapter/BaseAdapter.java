/*
 * Abstract base that channel adapters extend. Subclasses implement init, login, logout, exit and
 * pay against their channel SDK, then report each outcome by calling the protected on* methods.
 * Those methods update shared state and forward to the game's FsListener held by
 * FsLocalSaveHelper. The adapter keeps its own init flag and user info, while the logout state
 * lives in FsLocalSaveHelper where other code can read it. Config reads go through
 * FusionConfigHelper, so they return null until the config has loaded. Optional features default
 * to off or no-op, and a subclass turns one on by overriding it.
 */
package com.oblelio.fusionsdk.adapter;

import android.app.Activity;

import com.oblelio.fusionsdk.FusionSDK;
import com.oblelio.fusionsdk.entity.FsPayParams;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.entity.SDKUserInfo;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.listener.FsListener;

/** 渠道适配器基类 */
public abstract class BaseAdapter {

	/**
	 * Set through setAppActivity. onInitSuccess hands this to FusionSDK, so it passes null there
	 * if init succeeds before this is set.
	 */
	protected Activity _appActivity;
	protected boolean _isLandScape;
	/**
	 * Becomes true only in onInitSuccess and is never reset in this class.
	 */
	private boolean _isSdkInitSucc;
	/**
	 * Set by onLoginSuccess and cleared by onLogout, so queryUserInfo returns null before the
	 * first login and after a logout.
	 */
	private SDKUserInfo _userInfo;
	/** 是否已实名认证,由渠道设置 */
	protected boolean isCardVerify;
	/** 实名认证年龄,由渠道设置 */
	protected int cardVerifyAge;

	public abstract void initSDK(Activity activity);

	public abstract void login(Activity activity, String platformName);

	public abstract void logout(Activity activity);

	public abstract void exit(Activity activity);

	public abstract void pay(Activity activity, FsPayParams fsPayParams, GameRoleInfo gameRoleInfo);

	public void onCreate(Activity activity) {}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}

	/** 切换账号登录 */
	public void switchLogin(Activity activity, String platformName) {
		// By default a switch just logs in again with the same platform name; override to change
		// this.
		login(activity, platformName);
	}

	public void setAppActivity(Activity activity) {
		_appActivity = activity;
	}

	public void setIsLandScape(boolean isLandScape) {
		_isLandScape = isLandScape;
	}

	public boolean isSdkInitSucc() {
		return _isSdkInitSucc;
	}

	public String getSdkParam(String name) {
		return FusionConfigHelper.getInstance().getSdkParam(name);
	}

	public String getSdkName() {
		return FusionConfigHelper.getInstance().getSdkName();
	}

	public String getExtrasConfig(String name) {
		return getSdkParam(name);
	}

	public boolean isDebugMode() {
		// Only the exact string "1" enables debug. A missing key gives null, which returns false.
		return "1".equals(getSdkParam("is_debug"));
	}

	public boolean isCheckPermission() {
		return true;
	}

	public boolean isUseBugly() {
		return true;
	}

	public String getSdkUrl() {
		return null;
	}

	public SDKUserInfo queryUserInfo() {
		return _userInfo;
	}

	public boolean getIsCardVerify() {
		return isCardVerify;
	}

	public int getCardVerifyAge() {
		return cardVerifyAge;
	}

	public boolean isShowExitDialog() {
		return false;
	}

	/**
	 * By default no optional method is reported as supported, which matches both callFunction
	 * overloads returning null.
	 */
	public boolean isSupportMethod(String methodName) {
		return false;
	}

	public String callFunction(Activity activity, int funcType, String funcParams) {
		return null;
	}

	public String callFunction(Activity activity, String funcName, String funcParams) {
		return null;
	}

	public void submitGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo) {}

	public boolean isShowUserCenter() {
		return false;
	}

	public void showUserCenter(Activity activity, boolean show) {}

	public void showFloatView(Activity activity, boolean show) {}

	public boolean isAdapterLoginDialog() {
		return false;
	}

	/**
	 * Fetches the listener on every call, so one replaced later through setFsListener is picked
	 * up. It is called without a null check, so the listener must be set before any callback
	 * fires.
	 */
	private FsListener getListener() {
		return FsLocalSaveHelper.getInstance().getFsListener();
	}

	/** 渠道初始化成功 */
	protected void onInitSuccess() {
		// The flag is set before the game is notified, so listener code that checks isSdkInitSucc
		// already sees true.
		_isSdkInitSucc = true;
		getListener().onInitSuccess();
		// Replays a login that was waiting for init.
		FusionSDK.getInstance().onInitSuccess(_appActivity);
	}

	/** 渠道登录成功 */
	protected void onLoginSuccess(SDKUserInfo userInfo) {
		// User info is stored before the listener runs, so queryUserInfo called inside
		// onLoginSuccess already returns it. The logout state is cleared at the same point.
		_userInfo = userInfo;
		FsLocalSaveHelper.getInstance().setLogoutState(false);
		getListener().onLoginSuccess(userInfo);
	}

	protected void onLoginFailed(int code, String msg) {
		getListener().onLoginFailed(code, msg);
	}

	/** 渠道退出登录 */
	protected void onLogout() {
		// Mirrors onLoginSuccess: it clears the user and sets the logout state before telling the
		// game.
		_userInfo = null;
		FsLocalSaveHelper.getInstance().setLogoutState(true);
		getListener().onLogout();
	}

	protected void onPaySuccess(FsPayParams fsPayParams) {
		getListener().onPaySuccess(fsPayParams);
	}

	/**
	 * Failure callbacks pass the channel's code and message through unchanged.
	 */
	protected void onPayFailed(int code, String msg) {
		getListener().onPayFailed(code, msg);
	}

	protected void onExit() {
		getListener().onExit();
	}
}
