/*
 * Immutable login result built by a channel adapter and handed to the game through onLoginSuccess.
 * queryUserInfo returns this same object until logout.
 */
package com.oblelio.fusionsdk.entity;

/** 登录用户信息 */
public class SDKUserInfo {

	private String uid;
	private String userName;
	private String token;

	public SDKUserInfo(String uid, String userName, String token) {
		this.uid = uid;
		this.userName = userName;
		this.token = token;
	}

	public String getUid() {
		return uid;
	}

	public String getUserName() {
		return userName;
	}

	public String getToken() {
		return token;
	}
}
