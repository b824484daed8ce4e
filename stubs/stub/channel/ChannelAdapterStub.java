package stub.channel;

import android.app.Activity;
import android.util.Log;

import com.oblelio.fusionsdk.adapter.BaseAdapter;
import com.oblelio.fusionsdk.entity.FsPayParams;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.entity.SDKUserInfo;
import com.oblelio.fusionsdk.util.deviceutil.DeviceIdUtil;

import java.util.UUID;

/**
 * STAND-IN for a channel's sign-in and billing SDK (none can be had here).
 * Init succeeds; login signs in a user made from the device id and the platform name; logout and
 * exit report back; billing answers unpaid unless a test's own call has set it to pay.
 */
public class ChannelAdapterStub extends BaseAdapter {

	private static final String TAG = "ChannelAdapterStub";

	private static boolean payAllowed = false;

	/** For tests only: lets billing succeed. */
	public static void setPayAllowed(boolean allowed) {
		payAllowed = allowed;
	}

	@Override
	public void initSDK(Activity activity) {
		onInitSuccess();
	}

	@Override
	public void login(Activity activity, String platformName) {
		String deviceId = DeviceIdUtil.getInstance().getDeviceId(activity);
		onLoginSuccess(new SDKUserInfo(platformName + "_" + deviceId, platformName + " player", UUID.randomUUID().toString()));
	}

	@Override
	public void logout(Activity activity) {
		onLogout();
	}

	@Override
	public void exit(Activity activity) {
		onExit();
	}

	@Override
	public void pay(Activity activity, FsPayParams fsPayParams, GameRoleInfo gameRoleInfo) {
		Log.i(TAG, "pay order " + fsPayParams.getFsOrderId() + " price " + fsPayParams.getPrice());
		if (payAllowed) {
			onPaySuccess(fsPayParams);
		} else {
			onPayFailed(2, "unpaid");
		}
	}

	@Override
	public void submitGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo) {
		Log.i(TAG, "submitGameRoleInfo " + gameRoleInfo.getDataType() + " " + gameRoleInfo.getGameName() + " " + gameRoleInfo.getRoleName());
	}

	@Override
	public boolean isShowUserCenter() {
		return true;
	}

	@Override
	public void showUserCenter(Activity activity, boolean show) {
		Log.i(TAG, "showUserCenter " + show);
	}

	@Override
	public void showFloatView(Activity activity, boolean show) {
		Log.i(TAG, "showFloatView " + show);
	}
}
