/*
 * Tests of login, logout, role data and the calls FusionSDK passes on to the channel adapter.
 * ChannelAdapterStub signs in a user whose uid is the platform name, "_" and the device id, so
 * guestUid() rebuilds the expected uid the same way. Events come from SdkTestBase's recording
 * listener, and logs() reads what the adapter logged.
 */
package com.oblelio.fusionsdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import com.oblelio.fusionsdk.entity.FsInitParams;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.util.deviceutil.DeviceIdUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class LoginTest extends SdkTestBase {

	private String guestUid() {
		return "guest_" + DeviceIdUtil.getInstance().getDeviceId(activity);
	}

	@Test
	public void loginGivesUserFromDeviceAndPlatform() {
		initAgreed();
		FusionSDK.getInstance().login(activity, "guest");
		idle();
		assertEquals(List.of("initSuccess", "loginSuccess " + guestUid()), events);
		assertEquals(guestUid(), FusionSDK.getInstance().queryUserInfo().getUid());
	}

	@Test
	public void loginBeforeInitWaitsOnceThenReplaysOnce() throws Exception {
		FsInitParams params = new FsInitParams();
		params.isCheckPhoneStatePermission = true;
		// Turning on the permission check leaves init waiting on a permission answer, so the SDK
		// is not yet initialised when login is called.
		initAgreed(params);
		ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
		// Login is called twice while init is pending; one waiting toast and only one
		// "waitForInitSucc" log line are expected.
		FusionSDK.getInstance().login(activity, "guest");
		FusionSDK.getInstance().login(activity, "guest");
		idle();
		assertEquals("正在初始化,请稍候登录...", ShadowToast.getTextOfLatestToast());
		// After 3 s the channel has still not succeeded, so init runs again and asks again.
		assertTrue(waitFor(() -> shadowOf(activity).getLastRequestedPermission() != first, 5000));
		// The log text is matched with its spelling as it stands.
		assertEquals(1, logs("FusionSDK").stream().filter("FusisonSDK waitForInitSucc"::equals).count());

		ShadowActivity.PermissionsRequest again = shadowOf(activity).getLastRequestedPermission();
		// After the grant, initSuccess and a single replayed login must arrive within 3 s, and no
		// third event may follow within another second.
		FusionSDK.getInstance().onRequestPermissionsResult(again.requestCode, again.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
		assertTrue(waitFor(() -> events.size() == 2, 3000));
		assertFalse(waitFor(() -> events.size() > 2, 1000));
		assertEquals(List.of("initSuccess", "loginSuccess " + guestUid()), events);
	}

	@Test
	public void logoutDropsUserAndNextLoginSwitches() {
		initAgreed();
		FusionSDK.getInstance().login(activity, "guest");
		// Logout comes before idle(); afterwards the user is gone and the logout flag is set until
		// the next login clears it.
		FusionSDK.getInstance().logout(activity);
		idle();
		assertNull(FusionSDK.getInstance().queryUserInfo());
		assertTrue(FsLocalSaveHelper.getInstance().isLogoutState());
		FusionSDK.getInstance().login(activity, "guest");
		idle();
		assertFalse(FsLocalSaveHelper.getInstance().isLogoutState());
		assertEquals(List.of("initSuccess", "loginSuccess " + guestUid(), "logout", "loginSuccess " + guestUid()), events);
	}

	@Test
	public void roleDataUserCenterAndFloatViewReachChannel() {
		initAgreed();
		GameRoleInfo role = new GameRoleInfo();
		// Data type 2 is passed through as given; the game name is unset here and is expected to
		// be filled in ("Fusion Demo") before the adapter logs it.
		role.setDataType(2);
		role.setRoleName("hero");
		FusionSDK.getInstance().submitGameRoleInfo(activity, role);
		assertTrue(FusionSDK.getInstance().isShowUserCenter());
		FusionSDK.getInstance().showUserCenter(activity, true);
		FusionSDK.getInstance().showFloatView(activity, false);
		idle();
		assertEquals("Fusion Demo", role.getGameName());
		assertEquals(List.of("submitGameRoleInfo 2 Fusion Demo hero", "showUserCenter true", "showFloatView false"), logs("ChannelAdapterStub"));
	}

	@Test
	public void passThroughsAnswerFromChannelOrDefaults() {
		FusionSDK sdk = FusionSDK.getInstance();
		// Before init the ext info is null and login only shows a toast naming the missing
		// adapter; no event is recorded for it.
		assertNull(sdk.getFsExtInfo());
		sdk.login(activity, "guest");
		assertEquals("登录失败: _adapter == null", ShadowToast.getTextOfLatestToast());
		initAgreed();
		assertEquals("stubchannel", sdk.getSdkName());
		assertEquals("{\"region\":\"cn\"}", sdk.getFsExtInfo());
		sdk.exit(activity);
		idle();
		// Only initSuccess and exit are expected: the login made before init left no event.
		assertEquals(List.of("initSuccess", "exit"), events);
	}
}
