/*
 * Creates the single channel adapter by reflection from the adapter_class config entry and keeps
 * it in a static field. The rest of the SDK reads that field through getAdapter.
 */
package com.oblelio.fusionsdk.adapter;

import android.app.Activity;

import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.util.JyLog;

/** 渠道适配器管理 */
public class AdapterManager {

	private static BaseAdapter _adapter;

	/** 按配置参数adapter_class创建适配器 */
	public static BaseAdapter initAdapter(Activity activity) {
		String className = FusionConfigHelper.getInstance().getSdkParam("adapter_class");
		try {
			// This needs an accessible no-arg constructor. A missing config value, an unknown
			// class or a class of the wrong type all land in the catch and leave the adapter null.
			_adapter = (BaseAdapter) Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			JyLog.e("AdapterManager initAdapter failed, adapter_class = " + className, e);
			_adapter = null;
		}
		return _adapter;
	}

	/**
	 * Returns null until initAdapter has succeeded.
	 */
	public static BaseAdapter getAdapter() {
		return _adapter;
	}
}
