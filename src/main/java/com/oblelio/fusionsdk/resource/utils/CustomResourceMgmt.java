/*
 * Inflates layouts by resource name rather than by R ids. getInstance replaces the shared context
 * on every call, so getLayout uses the last context passed.
 */
package com.oblelio.fusionsdk.resource.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/** 按名称获取资源 */
public class CustomResourceMgmt {

	private static CustomResourceMgmt instance;

	private Context context;

	public static CustomResourceMgmt getInstance(Context context) {
		if (instance == null) {
			instance = new CustomResourceMgmt();
		}
		instance.context = context;
		return instance;
	}

	/** 加载布局 */
	public View getLayout(String name) {
		// getIdentifier returns 0 for an unknown name, and inflate then throws.
		int id = context.getResources().getIdentifier(name, "layout", context.getPackageName());
		return LayoutInflater.from(context).inflate(id, null);
	}
}
