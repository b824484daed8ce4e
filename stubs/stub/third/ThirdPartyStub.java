package stub.third;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.oblelio.fusionsdk.entity.FsPayParams;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.util.ThirdComponentsUtil;
import com.oblelio.fusionsdk.util.ThirdSdkUtil;

/**
 * STAND-IN for a third-party stat SDK and component: records each event it gets in the log
 * (tag ThirdPartyStub) and posts local notifications through NotificationManager.
 */
public class ThirdPartyStub implements ThirdSdkUtil.IThirdSdk, ThirdComponentsUtil.IThirdComponents {

	private static final String TAG = "ThirdPartyStub";
	private static final String CHANNEL_ID = "local_notification";
	private static int notificationId = 0;

	private String channelTag;

	@Override
	public void init(Activity activity, String channelTag) {
		this.channelTag = channelTag;
		Log.i(TAG, "init " + channelTag);
	}

	@Override
	public void statCreateRole(Activity activity, GameRoleInfo gameRoleInfo) {
		Log.i(TAG, "statCreateRole " + channelTag + " " + gameRoleInfo.getRoleId());
	}

	@Override
	public void statLoginRole(Activity activity, GameRoleInfo gameRoleInfo) {
		Log.i(TAG, "statLoginRole " + channelTag + " " + gameRoleInfo.getRoleId());
	}

	@Override
	public void pay(Activity activity, FsPayParams fsPayParams) {
		Log.i(TAG, "pay " + channelTag + " " + fsPayParams.getCpOrderId() + " " + fsPayParams.getPrice());
	}

	@Override
	public void submitGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo) {
		Log.i(TAG, "submitGameRoleInfo " + channelTag + " " + gameRoleInfo.getDataType());
	}

	/** Posts the notification at timeStamp (epoch ms); a past time posts it now. */
	@Override
	public void addLocalNotification(Activity activity, String title, String content, String timeStamp) {
		long when = Long.parseLong(timeStamp);
		final NotificationManager manager = activity.getSystemService(NotificationManager.class);
		manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Local", NotificationManager.IMPORTANCE_DEFAULT));
		final Notification notification = new Notification.Builder(activity, CHANNEL_ID)
				.setSmallIcon(android.R.drawable.ic_dialog_info)
				.setContentTitle(title)
				.setContentText(content)
				.setWhen(when)
				.build();
		final int id = ++notificationId;
		new Handler(Looper.getMainLooper()).postDelayed(() -> {
			manager.notify(id, notification);
			Log.i(TAG, "notification posted " + title);
		}, Math.max(0, when - System.currentTimeMillis()));
	}
}
