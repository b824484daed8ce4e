package com.oblelio.fusionsdk.entity;

/** 初始化参数 */
public class FsInitParams {

	/** 是否检测READ_PHONE_STATE权限 */
	public boolean isCheckPhoneStatePermission;
	/** 是否启用bugly */
	public boolean isbugly;
	/** 渠道标识 */
	public String channel_tag;
	/** bugly应用ID */
	public String bugly_id;
}
