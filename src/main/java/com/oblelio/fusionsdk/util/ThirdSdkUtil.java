/*
 * Loads the stat SDK classes listed in the third_sdk config entry and forwards init, create-role
 * and login-role events to each one in config order. loadClasses is shared with
 * ThirdComponentsUtil. It creates each comma-separated class through its no-arg constructor and
 * keeps the ones that load.
 */
package com.oblelio.fusionsdk.util;

import android.app.Activity;
import android.text.TextUtils;

import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;

import java.util.ArrayList;
import java.util.List;

/** 第三方统计SDK,类名由配置参数third_sdk给出,逗号分隔 */
public class ThirdSdkUtil {

	private static ThirdSdkUtil instance;

	private List<IThirdSdk> sdks = new ArrayList<IThirdSdk>();

	/** 第三方统计SDK接口 */
	public interface IThirdSdk {
		void init(Activity activity, String channelTag);

		void statCreateRole(Activity activity, GameRoleInfo gameRoleInfo);

		void statLoginRole(Activity activity, GameRoleInfo gameRoleInfo);
	}

	public static ThirdSdkUtil getInstance() {
		if (instance == null) {
			instance = new ThirdSdkUtil();
		}
		return instance;
	}

	/** 加载配置参数中逗号分隔的类 */
	static <T> List<T> loadClasses(String paramName, Class<T> type) {
		List<T> list = new ArrayList<T>();
		String classNames = FusionConfigHelper.getInstance().getSdkParam(paramName);
		// A missing or empty entry loads nothing.
		if (TextUtils.isEmpty(classNames)) {
			return list;
		}
		for (String className : classNames.split(",")) {
			// Trimming allows spaces after commas, and empty pieces such as the middle of "a,,b"
			// are skipped.
			className = className.trim();
			if (className.length() == 0) {
				continue;
			}
			try {
				// type.cast throws for a class that does not implement the interface. The catch
				// logs that and skips the class, so one bad entry does not stop the rest.
				list.add(type.cast(Class.forName(className).getDeclaredConstructor().newInstance()));
			} catch (Exception e) {
				JyLog.e("load " + paramName + " class failed: " + className, e);
			}
		}
		return list;
	}

	public void init(Activity activity, String channelTag) {
		sdks = loadClasses("third_sdk", IThirdSdk.class);
		for (IThirdSdk sdk : sdks) {
			sdk.init(activity, channelTag);
		}
	}

	public void statCreateRole(Activity activity, GameRoleInfo gameRoleInfo) {
		for (IThirdSdk sdk : sdks) {
			sdk.statCreateRole(activity, gameRoleInfo);
		}
	}

	public void statLoginRole(Activity activity, GameRoleInfo gameRoleInfo) {
		for (IThirdSdk sdk : sdks) {
			sdk.statLoginRole(activity, gameRoleInfo);
		}
	}
}
