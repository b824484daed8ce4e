/*
 * Tests of FusionSDK.init under Robolectric: the first-run privacy screen and consent, the pages
 * that count as consent, failure when the config or adapter class is missing, server URL choice
 * from config, phone-permission gating, the debug dialog and crash-report start. Each test uses
 * SdkTestBase's fresh Activity, its recorded listener events and its loopback server, and calls
 * config() before initAgreed() so the overrides are in place when init reads them. showPrivacyPage
 * runs the privacy Activity that init starts and feeds it HTML through the WebView's JavaScript
 * interface.
 */
package com.oblelio.fusionsdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.View;
import android.webkit.WebView;

import com.oblelio.fusionsdk.constant.JyMiYue;
import com.oblelio.fusionsdk.entity.FsInitParams;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.util.privacy.FusionPrivacyActivity;
import com.oblelio.fusionsdk.util.privacy.FusionPrivacyActivity2;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class InitTest extends SdkTestBase {

	/** A game whose package holds no fs_sdk_config.properties. */
	public static class NoConfigActivity extends Activity {
		@Override
		public AssetManager getAssets() {
			// Returns the framework's own AssetManager instead of the app's, so the app assets
			// that hold the SDK config cannot be reached from this Activity.
			return Resources.getSystem().getAssets();
		}
	}

	/** Opens the privacy screen and hands it the page's HTML, as the WebView's script does. */
	private FusionPrivacyActivity showPrivacyPage(String html) throws Exception {
		// Consent is not stored here, unlike initAgreed, so init is expected to start the privacy
		// Activity instead of calling the listener.
		FusionSDK.getInstance().init(activity, new FsInitParams(), listener);
		// getNextStartedActivity pops the Intent Robolectric recorded, and building the privacy
		// Activity from it gives that screen the same extras init put in.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		FusionPrivacyActivity privacy = Robolectric.buildActivity(FusionPrivacyActivity.class, intent).setup().get();
		// getMethod finds only public methods, and setAccessible is still needed when the bridge's
		// own class is not public.
		Object js = shadowOf(webView(privacy)).getJavascriptInterface("local_obj");
		java.lang.reflect.Method showSource = js.getClass().getMethod("showSource", String.class);
		showSource.setAccessible(true);
		showSource.invoke(js, html);
		// Runs whatever showSource posted to the main looper, so the caller's view checks see the
		// result.
		idle();
		return privacy;
	}

	private static WebView webView(Activity privacy) {
		// findViewWithTag searches the whole decor view and gives null when no view carries the
		// tag.
		return privacy.getWindow().getDecorView().findViewWithTag("privacy_webview");
	}

	@Test
	public void firstRunShowsPrivacyPageAndInitsOnAgree() throws Exception {
		// HTML holding this policy text is expected to keep the screen open, with the content
		// shown and the loading button hidden. The pages in pagesWithoutPolicyCountAsConsent
		// instead close the screen at once.
		FusionPrivacyActivity privacy = showPrivacyPage("<head><p>隐私政策</p></head>");
		View root = privacy.getWindow().getDecorView();
		WebView web = webView(privacy);
		// With the config as shipped, the page is expected at this URL; setting project_name to
		// zgame moves it to the zgame host-two address.
		assertEquals("http://demo.gather-host-one.example/gather/?platform=android_demo&type=android", shadowOf(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, root.findViewWithTag("privacy_content").getVisibility());
		assertEquals(View.GONE, root.findViewWithTag("privacy_first_loading_btn").getVisibility());
		// Until the user agrees, no listener callback may fire.
		assertTrue(events.isEmpty());

		// Calls the WebViewClient directly, as a tapped link would; the link is expected to open
		// in FusionPrivacyActivity2 with the URL in the "url" extra.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://terms.example/");
		Intent link = shadowOf(privacy).getNextStartedActivity();
		assertEquals(FusionPrivacyActivity2.class.getName(), link.getComponent().getClassName());
		assertEquals("http://terms.example/", link.getStringExtra("url"));

		// Agreeing must finish the screen, store consent and then deliver exactly one initSuccess.
		root.findViewWithTag("privacy_confirm_btn").performClick();
		idle();
		assertTrue(privacy.isFinishing());
		assertTrue(FsLocalSaveHelper.getInstance().getIsPrivacyConfirm(activity));
		assertEquals(List.of("initSuccess"), events);
	}

	@Test
	public void pagesWithoutPolicyCountAsConsent() throws Exception {
		config("project_name", "zgame");
		for (String html : new String[] {"<head>policy</head>", "<head>404 页面不存在</head>", "<head>无内容</head>"}) {
			// Consent and events are reset on each pass so every page is judged as a fresh first
			// run; the singletons are not reset between passes.
			FsLocalSaveHelper.getInstance().setIsPrivacyConfirm(activity, false);
			events.clear();
			FusionPrivacyActivity privacy = showPrivacyPage(html);
			assertTrue(shadowOf(webView(privacy)).getLastLoadedUrl().startsWith("http://zgame.gather-host-two.example/"));
			// The HTML is the failure message, so a failing assertion names the page that did not
			// count as consent.
			assertTrue(html, privacy.isFinishing());
			assertEquals(List.of("initSuccess"), events);
		}
	}

	@Test
	public void laterRunGoesStraightToChannel() {
		initAgreed();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(List.of("initSuccess"), events);
		assertTrue(FusionSDK.getInstance().isSdkInitSucc());
		// No alert is expected with the default config; debugModeShowsDialog shows that is_debug
		// brings one up.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void missingConfigOrAdapterFailsInit() throws Exception {
		// Replaces the Activity from setUp before init, so the SDK reads its config through
		// NoConfigActivity's assets.
		activity = Robolectric.buildActivity(NoConfigActivity.class).setup().get();
		initAgreed();
		String noConfig = "找不到SDK配置,请检查assets文件下是否有配置文件!";
		// The event reads "initFailed code subCode msg", so this expects code 1 and subCode -1
		// along with the no-config text, which is also shown as a toast.
		assertEquals(List.of("initFailed 1 -1 " + noConfig), events);
		assertTrue(ShadowToast.showedToast(noConfig));

		// Drops the singletons from the first init so the second one starts from scratch.
		resetSdk();
		events.clear();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// config() runs against the newly built Activity, then points adapter_class at a class
		// that does not exist.
		config("adapter_class", "no.such.Adapter");
		initAgreed();
		assertEquals(List.of("initFailed 1 -1 初始化SDK适配器失败"), events);
		assertEquals("初始化SDK适配器失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void btParamSwitchesServerUrl() throws Exception {
		config("is_bt", "true");
		initAgreed();
		// FS_SDK_URL is a mutable static that setUp pointed at the loopback server; is_bt is
		// expected to overwrite it.
		assertEquals(JyMiYue.FS_SDK_URL_BT, JyMiYue.FS_SDK_URL);
	}

	@Test
	public void customUrlWinsOverBtAndSendsNoActivation() throws Exception {
		String base = JyMiYue.FS_SDK_URL;
		config("is_bt", "true");
		config("fs_sdk_url", base.substring(0, base.length() - 1));
		initAgreed();
		assertEquals(base, JyMiYue.FS_SDK_URL);
		// Waits 5 s, past the 4 s after which PayTest expects an activation, and expects none to
		// reach the server.
		assertFalse(waitFor(() -> !server.activations.isEmpty(), 5000));
	}

	@Test
	public void grantedPhonePermissionInitsAtOnce() {
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		FsInitParams params = new FsInitParams();
		params.isCheckPhoneStatePermission = true;
		initAgreed(params);
		assertNull(shadowOf(activity).getLastRequestedPermission());
		assertEquals(List.of("initSuccess"), events);
	}

	@Test
	public void requestedPhonePermissionInitsOnGrantOnly() {
		FsInitParams params = new FsInitParams();
		params.isCheckPhoneStatePermission = true;
		initAgreed(params);
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertArrayEquals(new String[] {Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);
		// -1 is PERMISSION_DENIED: the test expects a toast and no init callback.
		FusionSDK.getInstance().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {-1});
		assertEquals("未赋予相关权限, 可能不能正常游戏,请在手机设置中给予权限", ShadowToast.getTextOfLatestToast());
		assertTrue(events.isEmpty());

		// A second init asks again, and 0, PERMISSION_GRANTED, lets init finish after idle().
		initAgreed(params);
		request = shadowOf(activity).getLastRequestedPermission();
		FusionSDK.getInstance().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {0});
		idle();
		assertEquals(List.of("initSuccess"), events);
	}

	@Test
	public void debugModeShowsDialog() throws Exception {
		config("is_debug", "1");
		initAgreed();
		assertEquals("现在是debug模式,请勿上线！否则后果自负!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void buglyStartsOnlyWhenAllThreeAgree() throws Exception {
		// Starting crash reporting may replace the JVM-wide default handler, so it is saved here
		// and restored in finally for the tests after this one.
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		try {
			config("is_bugly", "1");
			initAgreed();
			// The config switch alone must not start crash reporting; params.isbugly and bugly_id
			// are also needed.
			assertSame(before, Thread.getDefaultUncaughtExceptionHandler());
			FsInitParams params = new FsInitParams();
			params.isbugly = true;
			params.bugly_id = "bugly1";
			initAgreed(params);
			assertEquals("bugly1", CrashReport.getAppID());
			// The channel is expected to join game name, sdk name and fs_app_id with "_": "Fusion
			// Demo", "stubchannel", "100".
			assertEquals("Fusion Demo_stubchannel_100", CrashReport.getAppChannel());
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}
}
