/*
 * Process-wide singleton holding SDK state that several classes share: init params, the game's
 * listeners, the last pay params, the login platform and several flags. All of these are held in
 * memory only. The privacy confirmation is the one value stored in SharedPreferences, so it is the
 * only one that survives a restart. BaseAdapter sets the logout state on login and logout and
 * fetches the listener for every callback.
 */
package com.oblelio.fusionsdk.helper;

import android.content.Context;

import com.oblelio.fusionsdk.entity.FsInitParams;
import com.oblelio.fusionsdk.entity.FsPayParams;
import com.oblelio.fusionsdk.listener.FsListener;
import com.oblelio.fusionsdk.listener.FsOverseaListener;

/** 融合SDK本地数据保存 */
public class FsLocalSaveHelper {

	/**
	 * Preference file and key for the persisted privacy flag. Changing either makes earlier
	 * confirmations read as false.
	 */
	private static final String SHARED_FILE_NAME = "fs_local_save";
	private static final String PRIVACY_CONFIRM = "fs_privacy_confirm";

	private static FsLocalSaveHelper instance;

	private FsInitParams fsInitParams;
	/**
	 * Must be set before any adapter callback, because BaseAdapter calls it without a null check.
	 */
	private FsListener fsListener;
	private FsOverseaListener fsOverseaListener;
	private FsPayParams fsPayParams;
	private String loginPlatform;
	private boolean logoutState;
	private boolean initSuccByLogin;
	/**
	 * Error tips start enabled; the other flags start false.
	 */
	private boolean showErrTip = true;

	/**
	 * Created on first use; its fields last as long as the process.
	 */
	public static FsLocalSaveHelper getInstance() {
		if (instance == null) {
			instance = new FsLocalSaveHelper();
		}
		return instance;
	}

	/** 是否已确认隐私政策 */
	public boolean getIsPrivacyConfirm(Context context) {
		// Defaults to false when nothing has been saved yet.
		return context.getSharedPreferences(SHARED_FILE_NAME, Context.MODE_PRIVATE).getBoolean(PRIVACY_CONFIRM, false);
	}

	public void setIsPrivacyConfirm(Context context, boolean isConfirm) {
		// commit writes synchronously, so the flag is on disk when this returns, and the calling
		// thread waits for it.
		context.getSharedPreferences(SHARED_FILE_NAME, Context.MODE_PRIVATE).edit().putBoolean(PRIVACY_CONFIRM, isConfirm).commit();
	}

	public FsInitParams getFsInitParams() {
		return fsInitParams;
	}

	public void setFsInitParams(FsInitParams fsInitParams) {
		this.fsInitParams = fsInitParams;
	}

	public FsListener getFsListener() {
		return fsListener;
	}

	public void setFsListener(FsListener fsListener) {
		this.fsListener = fsListener;
	}

	/** 海外版渠道适配器使用 */
	public FsOverseaListener getFsOverseaListener() {
		return fsOverseaListener;
	}

	public void setFsOverseaListener(FsOverseaListener fsOverseaListener) {
		this.fsOverseaListener = fsOverseaListener;
	}

	public void setFsPayParams(FsPayParams fsPayParams) {
		this.fsPayParams = fsPayParams;
	}

	public String getLoginPlatform() {
		return loginPlatform;
	}

	public void setLoginPlatform(String loginPlatform) {
		this.loginPlatform = loginPlatform;
	}

	/** 是否处于退出登录状态 */
	public boolean isLogoutState() {
		return logoutState;
	}

	public void setLogoutState(boolean logoutState) {
		this.logoutState = logoutState;
	}

	/** 是否由登录触发的初始化 */
	public boolean isInitSuccByLogin() {
		return initSuccByLogin;
	}

	public void setIsInitSuccByLogin(boolean initSuccByLogin) {
		this.initSuccByLogin = initSuccByLogin;
	}

	/** 是否显示错误提示 */
	public boolean isShowErrTip() {
		return showErrTip;
	}

	public void setIsShowErrTip(boolean showErrTip) {
		this.showErrTip = showErrTip;
	}
}
