/*
 * Fixture shared by the SDK tests. Before each test it drops the SDK's static state, points
 * FS_SDK_URL at a newly started loopback server and builds a plain Activity; after it, it stops
 * the server and interrupts the SDK's leftover threads. The listener records every callback as one
 * string in events. config() overrides config properties and must run after the Activity exists
 * and before initAgreed(). idle() and waitFor() drive the main looper: idle() for work already
 * posted, waitFor() for work that arrives from other threads.
 */
package com.oblelio.fusionsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.oblelio.fusionsdk.constant.JyMiYue;
import com.oblelio.fusionsdk.entity.FsInitParams;
import com.oblelio.fusionsdk.entity.FsPayParams;
import com.oblelio.fusionsdk.entity.SDKUserInfo;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.listener.FsListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stub.channel.ChannelAdapterStub;
import stub.server.FusionServerStub;

/** A game Activity, a listener that records every callback, and the server stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

	/**
	 * A copy-on-write list lets the test thread read events while other threads append to it.
	 */
	protected final List<String> events = new CopyOnWriteArrayList<>();
	protected final FusionServerStub server = new FusionServerStub();
	protected Activity activity;
	/**
	 * Each callback becomes "name" plus its arguments separated by spaces, for example "initFailed
	 * 1 -1 msg"; only the uid or order id stands for an object.
	 */
	protected final FsListener listener = new FsListener() {
		public void onInitSuccess() { events.add("initSuccess"); }
		public void onInitFailed(int code, int subCode, String msg) { events.add("initFailed " + code + " " + subCode + " " + msg); }
		public void onLoginSuccess(SDKUserInfo user) { events.add("loginSuccess " + user.getUid()); }
		public void onLoginFailed(int code, String msg) { events.add("loginFailed " + code); }
		public void onLogout() { events.add("logout"); }
		public void onPaySuccess(FsPayParams params) { events.add("paySuccess " + params.getFsOrderId()); }
		public void onPayFailed(int code, String msg) { events.add("payFailed " + code + " " + msg); }
		public void onExit() { events.add("exit"); }
	};

	@Before
	public void setUpSdk() throws Exception {
		// resetSdk skips String and primitive statics, so FS_SDK_URL is set here on every test;
		// tests such as btParamSwitchesServerUrl change it.
		resetSdk();
		ChannelAdapterStub.setPayAllowed(false);
		// Each test gets a fresh server on a free port and empty activation and order lists.
		JyMiYue.FS_SDK_URL = server.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDownSdk() throws InterruptedException {
		server.stop();
		// The SDK's delayed threads (unnamed) end when interrupted: none may reach the next test.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// "Thread-" followed by a number is the default name Java gives unnamed threads, so
			// only those are interrupted; each gets up to 2 s to end.
			if (t.getName().startsWith("Thread-")) {
				t.interrupt();
				t.join(2000);
			}
		}
	}

	/** Drops the SDK's singletons, which outlive a test in Robolectric's sandbox, as a new start does. */
	protected void resetSdk() throws Exception {
		for (String name : new String[] {"FusionSDK", "helper.FsLocalSaveHelper", "helper.FusionConfigHelper",
				"adapter.AdapterManager", "util.deviceutil.DeviceIdUtil", "util.deviceutil.NotchUtil", "util.ThirdSdkUtil",
				"util.ThirdComponentsUtil", "fspyment.PayManagement", "helper.ActivationHelper",
				"resource.utils.CustomResourceMgmt", "util.FusionPermissionManagement2"}) {
			for (Field f : Class.forName("com.oblelio.fusionsdk." + name).getDeclaredFields()) {
				// Only static, non-final fields of reference type other than String are nulled,
				// which clears singleton instances; primitive and String statics keep their values
				// across tests.
				if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())
						&& !f.getType().isPrimitive() && f.getType() != String.class) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
	}

	/** Sets a config param as if the shipped file held it. */
	protected void config(String name, String value) throws Exception {
		// Loads the config from the current Activity first, so the "config" field holds the
		// Properties that the override below is written into.
		FusionConfigHelper.getInstance().setSdkConfig(activity);
		Field f = FusionConfigHelper.class.getDeclaredField("config");
		f.setAccessible(true);
		((Properties) f.get(FusionConfigHelper.getInstance())).setProperty(name, value);
	}

	/** init as a game calls it, the privacy screen agreed to before. */
	protected void initAgreed(FsInitParams params) {
		// Stored consent makes init skip the privacy screen; channel_tag is always overwritten
		// with "tag1", even in params a test built.
		FsLocalSaveHelper.getInstance().setIsPrivacyConfirm(activity, true);
		params.channel_tag = "tag1";
		FusionSDK.getInstance().init(activity, params, listener);
		// Runs only work already posted to the main looper; work on other threads needs waitFor.
		idle();
	}

	protected void initAgreed() {
		initAgreed(new FsInitParams());
	}

	protected static List<String> logs(String tag) {
		// Keeps only the message text of entries logged under the tag.
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).toList();
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, for at most ms milliseconds. */
	protected boolean waitFor(BooleanSupplier condition, long ms) throws InterruptedException {
		// Runs the looper and checks the condition every 20 ms until ms have passed; with ms of 0
		// the condition is never checked and false is returned.
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(20)) {
			idle();
			if (condition.getAsBoolean()) {
				return true;
			}
		}
		return false;
	}
}
