package com.oblelio.fusionsdk.constant;

/** 融合SDK服务器地址 */
public class JyMiYue {

	/** 默认地址 */
	public static String FS_SDK_URL = "http://api.fusion-sdk.example/";
	/** BT地址 */
	public static String FS_SDK_URL_BT = "http://api-bt.fusion-sdk.example/";
}
