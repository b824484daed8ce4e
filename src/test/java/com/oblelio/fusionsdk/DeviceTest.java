/*
 * Robolectric tests for device identity, notch detection, third-party forwarding and local
 * notifications, driven through FusionSDK with SdkTestBase helpers such as initAgreed, resetSdk,
 * config, idle and logs. They pin the device id format fs3_<source>_<hex>, where source 1 is OAID,
 * 2 IMEI, 3 ANDROID_ID and 4 a random id. They also check that the id survives an SDK reset.
 */
package com.oblelio.fusionsdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.graphics.Insets;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.DisplayCutout;

import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.util.JyUtil;
import com.oblelio.fusionsdk.util.deviceutil.DeviceIdUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class DeviceTest extends SdkTestBase {

	/**
	 * Submits a role with the given dataType and roleId "r" plus the type, then idles so posted
	 * work completes before the assertions.
	 */
	private void submitRole(int type) {
		GameRoleInfo role = new GameRoleInfo();
		role.setDataType(type);
		role.setRoleId("r" + type);
		FusionSDK.getInstance().submitGameRoleInfo(activity, role);
		idle();
	}

	@Test
	public void deviceIdComesFromOaidAndIsKept() throws Exception {
		initAgreed();
		// The expected id is built from the MD5 of the oaid stored in the msa_device preferences.
		String id = "fs3_1_" + JyUtil.stringToMD5(activity.getSharedPreferences("msa_device", 0).getString("oaid", null));
		assertEquals(id, DeviceIdUtil.getInstance().getDeviceId(activity));
		assertEquals("oaid", DeviceIdUtil.getInstance().getDeviceIdType());
		resetSdk();
		// The OAID source is cleared after the reset, so a matching id shows it comes from saved
		// state rather than a fresh OAID lookup.
		activity.getSharedPreferences("msa_device", 0).edit().clear().commit();
		initAgreed();
		assertEquals(id, DeviceIdUtil.getInstance().getDeviceId(activity));
	}

	@Test
	public void deviceIdFallsBackToImeiThenAndroidIdThenRandomUuid() throws Exception {
		// Granting READ_PHONE_STATE lets the IMEI be read. The checks that follow remove the
		// sources one at a time.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager phone = activity.getSystemService(TelephonyManager.class);
		ContentResolver resolver = activity.getContentResolver();
		shadowOf(phone).setDeviceId("imei1");
		assertEquals("fs3_2_" + JyUtil.stringToMD5("imei1"), DeviceIdUtil.getInstance().getDeviceId(activity));
		resetSdk();
		// With no IMEI, ANDROID_ID becomes the next source and gives type 3.
		shadowOf(phone).setDeviceId(null);
		Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "aid1");
		assertEquals("fs3_3_" + JyUtil.stringToMD5("aid1"), DeviceIdUtil.getInstance().getDeviceId(activity));
		resetSdk();
		// With this ANDROID_ID value and the fs_local_device store cleared, the id falls back to
		// the random form.
		Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		activity.getSharedPreferences("fs_local_device", 0).edit().clear().commit();
		String id = DeviceIdUtil.getInstance().getDeviceId(activity);
		assertTrue(id.matches("fs3_4_[0-9a-f]{32}"));
		resetSdk();
		// The random id must be the same after a reset, which shows it is persisted rather than
		// regenerated.
		assertEquals(id, DeviceIdUtil.getInstance().getDeviceId(activity));
		assertEquals("random_uuid", DeviceIdUtil.getInstance().getDeviceIdType());
	}

	@Test
	public void notchFollowsDisplayCutout() {
		// An 80-pixel top inset makes the display report a cutout, which init records.
		shadowOf(activity.getWindowManager().getDefaultDisplay()).setDisplayCutout(new DisplayCutout(Insets.of(0, 80, 0, 0), null, null, null, null));
		initAgreed();
		assertTrue(FusionSDK.getInstance().getIsNotch());
	}

	@Test
	public void roleDataReachesStatSdksByTypeAndComponentsAlways() {
		initAgreed();
		// With no cutout set, the default display reports none.
		assertFalse(FusionSDK.getInstance().getIsNotch());
		submitRole(1);
		submitRole(2);
		submitRole(3);
		// The two init lines come from one stat SDK and one component. Types 1 and 3 also reach
		// the stat SDK, while type 2 reaches only the components.
		assertEquals(List.of("init tag1", "init tag1", "statCreateRole tag1 r1", "submitGameRoleInfo tag1 1",
				"submitGameRoleInfo tag1 2", "statLoginRole tag1 r3", "submitGameRoleInfo tag1 3"), logs("ThirdPartyStub"));
	}

	@Test
	public void emptyComponentsParamLoadsNone() throws Exception {
		// An empty third_components entry loads no component, so only the stat SDK's init is
		// logged and type 2 reaches nothing.
		config("third_components", "");
		initAgreed();
		submitRole(2);
		assertEquals(List.of("init tag1"), logs("ThirdPartyStub"));
	}

	@Test
	public void localNotificationPostedAtItsTime() {
		initAgreed();
		ShadowNotificationManager manager = shadowOf(activity.getSystemService(NotificationManager.class));
		// A time one second in the past is posted as soon as the looper idles.
		FusionSDK.getInstance().addLocalNotification(activity, "title", "body", String.valueOf(System.currentTimeMillis() - 1000));
		idle();
		Notification posted = manager.getAllNotifications().get(0);
		assertEquals("title body", posted.extras.getString(Notification.EXTRA_TITLE) + " " + posted.extras.getString(Notification.EXTRA_TEXT));
		FusionSDK.getInstance().addLocalNotification(activity, "later", "body", String.valueOf(System.currentTimeMillis() + 60000));
		// The notification scheduled 60 s ahead is still pending after 50 s and has appeared after
		// 65 s.
		ShadowLooper.idleMainLooper(50, TimeUnit.SECONDS);
		assertEquals(1, manager.size());
		ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
		assertEquals(2, manager.size());
	}
}
