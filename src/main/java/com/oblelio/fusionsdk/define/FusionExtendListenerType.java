/*
 * Maps numeric extension types to string descriptions. getDesc scans every value in turn, so
 * getDesc(2) gives "fs_ext_info" and any unknown type gives null.
 */
package com.oblelio.fusionsdk.define;

/** 融合SDK扩展类型 */
public enum FusionExtendListenerType {

	/** 融合SDK扩展信息 */
	FS_EXT_INFO(2, "fs_ext_info");

	private final int type;
	private final String desc;

	FusionExtendListenerType(int type, String desc) {
		this.type = type;
		this.desc = desc;
	}

	/** 获取类型描述 */
	public static String getDesc(int type) {
		for (FusionExtendListenerType value : values()) {
			if (value.type == type) {
				return value.desc;
			}
		}
		return null;
	}
}
