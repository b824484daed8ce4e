/*
 * Loads key/value settings once from the fs_sdk_config.properties asset and serves them by name.
 * Every getter returns null until setSdkConfig has succeeded. Other classes read adapter_class,
 * fs_app_id, sdk_name, third_sdk and third_components from here.
 */
package com.oblelio.fusionsdk.helper;

import android.content.Context;

import com.oblelio.fusionsdk.util.JyLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/** 融合SDK配置,读取assets/fs_sdk_config.properties */
public class FusionConfigHelper {

	private static final String CONFIG_FILE = "fs_sdk_config.properties";

	private static FusionConfigHelper instance;

	private Properties config;

	public static FusionConfigHelper getInstance() {
		if (instance == null) {
			instance = new FusionConfigHelper();
		}
		return instance;
	}

	/** 加载配置,已加载时不再读取 */
	public boolean setSdkConfig(Context context) {
		// After one success, later calls return true without reading the asset again. A failure
		// leaves config null, so the next call retries.
		if (config != null) {
			return true;
		}
		try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
			Properties properties = new Properties();
			// Reading through a UTF-8 Reader loads non-ASCII values as written, instead of the
			// ISO-8859-1 that Properties.load(InputStream) assumes.
			properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
			config = properties;
			return true;
		} catch (IOException e) {
			JyLog.e("FusionConfigHelper setSdkConfig failed", e);
			return false;
		}
	}

	public String getSdkParam(String name) {
		// An unknown key and an unloaded config both give null.
		return config == null ? null : config.getProperty(name);
	}

	public String getSdkName() {
		return getSdkParam("sdk_name");
	}

	/** 隐私政策页在初始化之前打开,所以这里先加载配置 */
	public String getPlatformTag(Context context) {
		setSdkConfig(context);
		return getSdkParam("platform_tag");
	}

	public String getProjectName() {
		return getSdkParam("project_name");
	}
}
