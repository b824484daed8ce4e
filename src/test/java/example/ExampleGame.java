/*
 * An example game run under Robolectric: GameActivity calls FusionSDK.init in onCreate, passes
 * permission results on to the SDK and prints every listener callback. The play test points the
 * SDK at a loopback server and then goes through the main steps in order. It agrees on the privacy
 * screen, logs in, submits role data, pays, schedules a local notification, logs out, logs in
 * again and exits, printing what it sees. Between steps play(ms) keeps the main looper running
 * while real time passes for the SDK's threads.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.oblelio.fusionsdk.FusionSDK;
import com.oblelio.fusionsdk.constant.JyMiYue;
import com.oblelio.fusionsdk.entity.FsInitParams;
import com.oblelio.fusionsdk.entity.FsPayParams;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.entity.SDKUserInfo;
import com.oblelio.fusionsdk.listener.FsListener;
import com.oblelio.fusionsdk.util.privacy.FusionPrivacyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import stub.server.FusionServerStub;

/** The example game: a game's part, run under Robolectric as its host. It prints; it asserts nothing. */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

	public static class GameActivity extends Activity implements FsListener {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			FsInitParams params = new FsInitParams();
			params.channel_tag = "example";
			// The Activity is its own listener; init runs in onCreate, so the privacy Intent is
			// already recorded when setup() returns.
			FusionSDK.getInstance().init(this, params, this);
		}

		@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
			// Hands answers to permission requests made through this Activity back to the SDK.
			FusionSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
		}

		public void onInitSuccess() { say("init success"); }
		public void onInitFailed(int code, int subCode, String msg) { say("init failed " + code + " " + msg); }
		public void onLoginSuccess(SDKUserInfo user) { say("login success: " + user.getUid() + " / " + user.getUserName()); }
		public void onLoginFailed(int code, String msg) { say("login failed " + code + " " + msg); }
		public void onLogout() { say("logout"); }
		public void onPaySuccess(FsPayParams params) { say("pay success, order " + params.getFsOrderId()); }
		public void onPayFailed(int code, String msg) { say("pay failed " + code + " " + msg); }
		public void onExit() { say("exit"); }
	}

	static void say(String line) {
		System.out.println("[game] " + line);
	}

	static void play(long ms) throws InterruptedException {
		// Keeps idling the main looper every 50 ms until ms of wall-clock time have passed.
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(50)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void play() throws Exception {
		FusionServerStub server = new FusionServerStub();
		// Set before the Activity is built, because init runs in its onCreate.
		JyMiYue.FS_SDK_URL = server.start();
		say("fusion server stand-in at " + JyMiYue.FS_SDK_URL);
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();

		FusionPrivacyActivity privacy = Robolectric.buildActivity(FusionPrivacyActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
		View screen = privacy.getWindow().getDecorView();
		WebView page = screen.findViewWithTag("privacy_webview");
		say("privacy screen loads " + shadowOf(page).getLastLoadedUrl());
		// No page can be fetched here: its HTML reaches the screen as the page's script hands it on.
		Object bridge = shadowOf(page).getJavascriptInterface("local_obj");
		Method showSource = bridge.getClass().getMethod("showSource", String.class);
		showSource.setAccessible(true);
		// HTML that holds policy text keeps the screen open until the confirm button is clicked
		// below.
		showSource.invoke(bridge, "<head><p>隐私政策: 本游戏使用融合SDK</p></head>");
		screen.findViewWithTag("privacy_confirm_btn").performClick();
		// 100 ms lets the consent and init callbacks run before login.
		play(100);

		FusionSDK sdk = FusionSDK.getInstance();
		sdk.login(game, "guest");
		GameRoleInfo role = new GameRoleInfo();
		role.setRoleName("hero");
		// The same role object is submitted with data type 1 and then 3.
		role.setDataType(1);
		sdk.submitGameRoleInfo(game, role);
		role.setDataType(3);
		sdk.submitGameRoleInfo(game, role);
		FsPayParams pay = new FsPayParams();
		pay.setCpOrderId("cp-0001");
		pay.setProductName("60 gems");
		pay.setPrice(600);
		sdk.pay(game, pay, role);
		// 4.5 s covers the order request and the activation, which PayTest expects about 4 s after
		// init.
		play(4500);
		say("fusion order id issued: " + pay.getFsOrderId());
		say("server recorded activations: " + server.activations);

		// The time is given as epoch milliseconds in a string, 60 s from now; idleFor moves the
		// looper clock 61 s so it passes that time.
		sdk.addLocalNotification(game, "Energy full", "Come back and play", String.valueOf(System.currentTimeMillis() + 60000));
		shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS);
		// Prints title and text of every notification the shadow manager has recorded; nothing is
		// printed if none was posted.
		for (Notification posted : shadowOf(game.getSystemService(NotificationManager.class)).getAllNotifications()) {
			say("notification posted: " + posted.extras.get(Notification.EXTRA_TITLE) + " / " + posted.extras.get(Notification.EXTRA_TEXT));
		}

		sdk.logout(game);
		sdk.login(game, "guest");
		// Logout, login and exit are queued back to back, and the 100 ms that follow let their
		// callbacks run before the server stops.
		sdk.exit(game);
		play(100);
		server.stop();
	}
}
