/*
 * Forwards init, pay, role submission and local-notification calls to each component class listed
 * in the third_components config entry. init builds the list through ThirdSdkUtil.loadClasses and
 * must run first. Before init, or when the entry is empty, each forwarding call loops over an
 * empty list and does nothing. Components are called in config order.
 */
package com.oblelio.fusionsdk.util;

import android.app.Activity;

import com.oblelio.fusionsdk.entity.FsPayParams;
import com.oblelio.fusionsdk.entity.GameRoleInfo;

import java.util.ArrayList;
import java.util.List;

/** 第三方组件,类名由配置参数third_components给出,逗号分隔 */
public class ThirdComponentsUtil {

	private static ThirdComponentsUtil instance;

	private List<IThirdComponents> components = new ArrayList<IThirdComponents>();

	/** 第三方组件接口 */
	public interface IThirdComponents {
		void init(Activity activity, String channelTag);

		void pay(Activity activity, FsPayParams fsPayParams);

		void submitGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo);

		/** @param timeStamp 通知时间,毫秒时间戳 */
		void addLocalNotification(Activity activity, String title, String content, String timeStamp);
	}

	public static ThirdComponentsUtil getInstance() {
		if (instance == null) {
			instance = new ThirdComponentsUtil();
		}
		return instance;
	}

	public void init(Activity activity, String channelTag) {
		// Each init replaces the list, so calling it twice creates fresh instances. A class that
		// fails to load is skipped.
		components = ThirdSdkUtil.loadClasses("third_components", IThirdComponents.class);
		for (IThirdComponents component : components) {
			component.init(activity, channelTag);
		}
	}

	public void pay(Activity activity, FsPayParams fsPayParams) {
		for (IThirdComponents component : components) {
			// An exception from one component ends the loop, so later components miss that call.
			component.pay(activity, fsPayParams);
		}
	}

	public void submitGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo) {
		for (IThirdComponents component : components) {
			component.submitGameRoleInfo(activity, gameRoleInfo);
		}
	}

	public void addLocalNotification(Activity activity, String title, String content, String timeStamp) {
		for (IThirdComponents component : components) {
			component.addLocalNotification(activity, title, content, timeStamp);
		}
	}
}
