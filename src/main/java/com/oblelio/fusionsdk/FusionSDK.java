/*
 * Acts as a single facade that forwards a game's SDK calls (init, login, pay, role reporting,
 * exit, user centre) to the platform adapter held in the inherited `_adapter` field. Init runs in
 * this order: `init` stores the params and listener in FsLocalSaveHelper, then
 * `checkPrivacyConfirm` either opens the privacy screen or calls `onPrivacyConfirm`. That method
 * loads the config, creates the adapter, sets the server URL, may check permissions, and then
 * calls `doInitSdk`. Most adapter calls are posted to the UI thread. If login is called before
 * init finishes, a 3-second retry of init is scheduled and a flag is set so that `onInitSuccess`
 * replays the login. The static `JyMiYue.FS_SDK_URL` and the FsLocalSaveHelper singleton are
 * shared state.
 */
package com.oblelio.fusionsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.widget.Toast;

import com.oblelio.fusionsdk.adapter.AdapterManager;
import com.oblelio.fusionsdk.constant.JyMiYue;
import com.oblelio.fusionsdk.define.FusionExtendListenerType;
import com.oblelio.fusionsdk.entity.FsInitParams;
import com.oblelio.fusionsdk.entity.FsPayParams;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.entity.SDKUserInfo;
import com.oblelio.fusionsdk.fspyment.PayManagement;
import com.oblelio.fusionsdk.helper.ActivationHelper;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.inf.IFusionSDK;
import com.oblelio.fusionsdk.listener.FsListener;
import com.oblelio.fusionsdk.listener.FsOverseaListener;
import com.oblelio.fusionsdk.util.FusionPermissionManagement2;
import com.oblelio.fusionsdk.util.JyLog;
import com.oblelio.fusionsdk.util.JyUtil;
import com.oblelio.fusionsdk.util.ThirdComponentsUtil;
import com.oblelio.fusionsdk.util.ThirdSdkUtil;
import com.oblelio.fusionsdk.util.deviceutil.DeviceIdUtil;
import com.oblelio.fusionsdk.util.deviceutil.NotchUtil;
import com.oblelio.fusionsdk.util.privacy.FusionPrivacyActivity;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * 融合SDK SDK
 */
public class FusionSDK extends FusionActivitySDK implements IFusionSDK{
	
	/**
	 * Holds the activity from the most recent `init` call. Login, pay and the other entry points
	 * take their own activity argument and do not update this field.
	 */
	private Activity _appActivity;
	/**
	 * Created when the class loads, and the constructor is private, so `getInstance` normally
	 * returns this one object.
	 */
	private static FusionSDK instance=new FusionSDK();
	/**
	 * Set when `waitForInitSucc` starts its retry thread and reset after that thread's 3-second
	 * check, so repeated logins during init start only one waiting thread.
	 */
	private boolean isWait=false;
	private FusionSDK(){}

	/**
	 * 获取当前版本号
	 * @return 版本号
	 */
	public static String getVersion() {
		return "2.5";
	}

	/**
	 * 获取FusionSDK实例
	 * @return FusionSDK实例
	 */
	public static FusionSDK getInstance() {
		if (instance == null) {
			instance = new FusionSDK();
		}
		return instance;
	}

	/**
	 * 展示错误提示
	 * @param activity Activity上下文
	 * @param tip 消息提示
	 */
	private static void showErrorTip(final Activity activity, final String tip)
	{
		// Toasts must be shown on the UI thread. Posting here lets this be called from the
		// sleeping worker threads below as well as from the UI thread.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(activity, tip, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * 获取当前Activity
	 * @return Activity实例
	 */
	public Activity getAppActivity()
	{
		return _appActivity;
	}

	/** 检测隐私政策是否确认 */
	private void checkPrivacyConfirm(final Activity activity, final FsInitParams fsInitParams, final FsListener fsListener)
	{
		// When this stored flag is false, init stops after launching FusionPrivacyActivity and the
		// listener gets no callback yet. The rest of init runs only when the public
		// `onPrivacyConfirm` is later called with the params and listener.
		boolean isConfirm = FsLocalSaveHelper.getInstance().getIsPrivacyConfirm(activity);
		if (!isConfirm) {
			//未确认隐私政策
			Intent intent = new Intent(activity, FusionPrivacyActivity.class);
			activity.startActivity(intent);
		} else {
			onPrivacyConfirm(activity, fsInitParams, fsListener);
		}
	}

	/** 用户已确认隐私政策 */
	public void onPrivacyConfirm(final Activity activity, final FsInitParams fsInitParams, final FsListener fsListener)
	{
		// The config must load first because the URL setters, bugly setup and adapter creation all
		// read sdk params from FusionConfigHelper. On failure the listener has already received
		// `onInitFailed`.
		if (!checkLoadFusionConfig(activity, fsListener)) {
			return;
		}

		// An existing adapter is reused, so a repeated init (for example the retry from
		// `waitForInitSucc`) keeps the same adapter instance.
		if (_adapter == null) {
			_adapter = AdapterManager.initAdapter(activity);
		}

		if (_adapter == null) {
			final String msg = "初始化SDK适配器失败";
			JyLog.e(msg);
			showErrorTip(activity, msg);
			doFsListenerFailed(fsListener, msg);
		} else {
			try {
				// Both setters write JyMiYue.FS_SDK_URL, so the BT URL is applied first and a
				// non-empty adapter or fs_sdk_url address then overrides it. setCustomFsSdkUrl
				// reads _adapter, so it must run after the null check above.
				setFsSdkBtUrl();
				setCustomFsSdkUrl();

				_adapter.onCreate(activity);
				//注意顺序
				_adapter.setAppActivity(activity);
				// Only the exact constant SCREEN_ORIENTATION_LANDSCAPE counts as landscape; sensor
				// or reverse landscape requests are treated as portrait.
				_adapter.setIsLandScape(activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				JyLog.i("FusionSDK fsInitParams.isCheckPhoneStatePermission = " + fsInitParams.isCheckPhoneStatePermission);
				// Permissions are checked only when both the caller's flag and the adapter ask for
				// it; otherwise init proceeds at once.
				if (fsInitParams.isCheckPhoneStatePermission && _adapter.isCheckPermission()) {
					doCheckPermission(activity, new FusionPermissionManagement2.FusionPermissionCallback() {
						@Override
						public void onPermissionDeny() {
							// When permissions are denied, init does not run and the listener gets
							// no failure callback; only this long toast is shown.
							Toast.makeText(activity,"未赋予相关权限, 可能不能正常游戏,请在手机设置中给予权限", Toast.LENGTH_LONG).show();
						}
						@Override
						public void onPermissionAllow() {
							// `onPermissionAllow` skips init if the adapter already reports
							// success, while `onPermissionSuccess` below always runs it.
							if (!isSdkInitSucc()) {
								doInitSdk(activity, fsInitParams);
							}
						}
						@Override
						public void onPermissionSuccess() {
							doInitSdk(activity, fsInitParams);
						}
					});
				} else {
					doInitSdk(activity, fsInitParams);
				}
			} catch (Exception e) {
				// Any exception from the URL setup, the adapter lifecycle calls or the start of
				// the permission check is reported as a failure through `doFsListenerFailed`.
				JyLog.e("fusioninitSDK exception=" + e.getMessage(), e);
				showErrorTip(activity, "初始化融合SDK失败");
				doFsListenerFailed(fsListener, e.getMessage());
			}
		}
	}

	/**
	 * 初始化SDK
	 * @param activity Activity实例
	 * @param fsInitParams 初始化参数实体类
	 * @param fsListener FS监听器
	 */
	@Override
	public void init(Activity activity, FsInitParams fsInitParams, FsListener fsListener) {
		JyLog.i("FusionSDK init");
		// This method can be called again by the login retry in `waitForInitSucc`, using the
		// params and listener stored below.
		this._appActivity = activity;

		// These are stored so that `login` can hand them to `waitForInitSucc` if init has not
		// finished.
		FsLocalSaveHelper.getInstance().setFsInitParams(fsInitParams);
		FsLocalSaveHelper.getInstance().setFsListener(fsListener);

		checkPrivacyConfirm(activity, fsInitParams, fsListener);
	}

	/** 权限检测校验成功执行初始化 */
	private void doInitSdk(final Activity activity, FsInitParams fsInitParams)
	{
		JyLog.i("FusionSDK fsInitParams.doInitSdk");
		// The device-id and notch helpers are set up synchronously. The adapter's `initSDK` is
		// only posted to the UI thread, so the components, debug check and activation below may
		// run before it.
		DeviceIdUtil.getInstance().init(activity);
		NotchUtil.getInstance().init(activity);

		activity.runOnUiThread(new Runnable() {
			public void run() {
				JyLog.i("FusionSDK _adapter.initSDK");
				_adapter.initSDK(activity);
			}
		});

		// The BT URL is reapplied here, and `sendActivation` then calls `setCustomFsSdkUrl`, so
		// the same precedence as in `onPrivacyConfirm` decides the final URL.
		setFsSdkBtUrl();
		initComponents(activity, fsInitParams);
		checkIsDebugMode(activity);
		sendActivation(activity);
	}

	/**
	 * 发送激活
	 * @param activity Activity实例
	 */
	private void sendActivation(final Activity activity)
	{
		// The return value is true whenever the adapter URL or the `fs_sdk_url` param is
		// non-empty, and in that case no activation is sent.
		boolean isOversea = setCustomFsSdkUrl();
		if (!isOversea) {
			Thread thread = new Thread(new Runnable() {
				public void run() {
					try{
						// Activation is sent 4 seconds after init, on the UI thread. If the thread
						// is interrupted during the sleep, activation is skipped and only a stack
						// trace is printed.
						Thread.sleep(4000);
						activity.runOnUiThread(new Runnable() {
							public void run() {
								ActivationHelper.getInstance(activity).sendActivation();
							}
						});
					}catch(InterruptedException e){
						e.printStackTrace();
					}
				}
			});
			thread.start();
		}
	}
	
	/**
	 * 设置SDK配置 参数名称:is_bt, 若参数值为true则使用BT地址
	 */
	private void setFsSdkBtUrl()
	{
		boolean isBt = false;
		// Only the exact string "true" enables the BT address; values such as "TRUE" or "1" leave
		// the URL as it is. A false value does not reset the URL, so an address set earlier
		// remains.
		String strIsBt = FusionConfigHelper.getInstance().getSdkParam("is_bt");
		if (strIsBt != null && strIsBt.equals("true")) {
			isBt = true;
		}

		if (isBt) {
			JyMiYue.FS_SDK_URL = JyMiYue.FS_SDK_URL_BT;
		}
		JyLog.e("FusionSDK setFsSdkUrl isBT = " + isBt);
	}

	/**
	 * 设置自定义SDK链接地址 参数名称: fs_sdk_url
	 * @return 当前是否为国外版本
	 */
	private boolean setCustomFsSdkUrl()
	{
		boolean isOversea = false;
		// The adapter's URL takes priority, and the `fs_sdk_url` config param is read only when
		// that URL is empty.
		String url = _adapter.getSdkUrl();

		if (!TextUtils.isEmpty(url)) {
			isOversea = true;
		} else {
			url = FusionConfigHelper.getInstance().getSdkParam("fs_sdk_url");
		}

		if (!TextUtils.isEmpty(url)) {
			// A trailing slash is added so that later paths can be appended, for example
			// "base/api" becomes "base/api/". A value that already ends in "/" is kept unchanged.
			if (!url.endsWith("/")) {
				url = url + "/";
			}
			JyMiYue.FS_SDK_URL = url;
			isOversea = true;
		}
		JyLog.e("FusionSDK setOverseaFsSdkUrl isOversea = " + isOversea);
		return isOversea;
	}

	private void doFsListenerFailed(FsListener fsListener, String msg)
	{
		if (fsListener != null) {
			// Every init failure in this class reports the fixed pair (1, -1) together with the
			// message text.
			fsListener.onInitFailed(1, -1, msg);
		}
	}

	/**
	 * 检查配置文件状态
	 * @param activity Activity实例
	 * @param fsListener FS监听器
	 */
	private boolean checkLoadFusionConfig(Activity activity, FsListener fsListener)
	{
		// Returns false when the SDK config cannot be loaded for this activity; the tip tells the
		// user to check the assets folder.
		boolean isSucc = FusionConfigHelper.getInstance().setSdkConfig(activity);
		if(!isSucc){
			final String msg = "找不到SDK配置,请检查assets文件下是否有配置文件!";
			showErrorTip(activity, msg);
			doFsListenerFailed(fsListener, msg);
		}
		return isSucc;
	}

	/**
	 * 是否处于调试模式
	 * @param activity Activity实例
	 */
	private void checkIsDebugMode(Activity activity)
	{
		//检查是否是debug模式
		if(_adapter.isDebugMode()){
			// The dialog cannot be cancelled with back or an outside tap; only the positive button
			// closes it.
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("提示");
			builder.setMessage("现在是debug模式,请勿上线！否则后果自负!");
			builder.setCancelable(false);

			builder.setPositiveButton("知道了！", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}

	/**
	 * 检测权限
	 * @param activity Activity
	 * @param callBack FusionPermissionCallback callBack
	 */
	private void doCheckPermission(Activity activity, FusionPermissionManagement2.FusionPermissionCallback callBack)
	{
		// The outcome arrives through `callBack`. The system's permission result reaches the
		// manager through `onRequestPermissionsResult` at the end of this class.
		FusionPermissionManagement2.checkPermissions(activity, null, callBack);
	}

	/**
	 * 初始化组件
	 * @param activity Activity实例
	 */
	private void initComponents(Activity activity, FsInitParams fsInitParams) {
		setBugly(activity, fsInitParams);
		// Both third-party utilities receive the channel tag from the init params.
		ThirdSdkUtil.getInstance().init(activity, fsInitParams.channel_tag);
		ThirdComponentsUtil.getInstance().init(activity, fsInitParams.channel_tag);
	}

	/**
	 * 设置bugly
	 * @param activity Activity实例
	 */
	private void setBugly(Activity activity, FsInitParams fsInitParams) {
		boolean isInitBugly = fsInitParams.isbugly;
		String isBugly = FusionConfigHelper.getInstance().getSdkParam("is_bugly");
		// Bugly starts only when three conditions hold: the caller's `isbugly` is true, the config
		// `is_bugly` is exactly "1", and the adapter allows it.
		if (isInitBugly && isBugly != null && "1".equals(isBugly)) {
			//判断表示单个游戏是否允许使用bugly
			if (_adapter.isUseBugly()) {
				CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(activity);
				String fsAppId = FusionConfigHelper.getInstance().getSdkParam("fs_app_id");
				String sdkName = FusionConfigHelper.getInstance().getSdkParam("sdk_name");
				// The caller's `bugly_id` is used when it is non-empty; otherwise the fixed
				// literal is passed.
				String bugly_id =  (fsInitParams.bugly_id != null && fsInitParams.bugly_id.length() > 0) ? fsInitParams.bugly_id : "YOUR_BUGLY_APP_ID";
				// The channel label joins app name, sdk name and app id with underscores, for
				// example "Game", "abc" and "100" give "Game_abc_100". A missing param appears as
				// "null" through string concatenation.
				strategy.setAppChannel(JyUtil.getAppName(activity, activity.getPackageName()) + "_" + sdkName + "_" + fsAppId);//bugly上显示渠道
				strategy.setAppPackageName(activity.getPackageName());
				CrashReport.initCrashReport(activity.getApplicationContext(), bugly_id, false, strategy);
				JyLog.i("setBugly id = " + bugly_id);
			}
		}
	}

	/**
	 * 登录
	 * @param activity Activity实例
	 * @param platformName 登录渠道名称
	 */
	@Override
	public void login(final Activity activity, final String platformName)
	{
		JyLog.i("FusionSDK login");
		try {
			// These are read up front so that a retry started below uses exactly what `init`
			// stored.
			final FsInitParams fsInitParams = FsLocalSaveHelper.getInstance().getFsInitParams();
			final FsListener fsListener = FsLocalSaveHelper.getInstance().getFsListener();

			JyLog.i("FusionSDK login _adapter != null :" + (_adapter != null));
			if (_adapter != null) {
				_adapter.setAppActivity(activity);
				// The platform is saved so that `onInitSuccess` can replay this login once init
				// completes.
				FsLocalSaveHelper.getInstance().setLoginPlatform(platformName);
				if (_adapter.isSdkInitSucc()) {
					activity.runOnUiThread(new Runnable() {
						public void run() {
							// After a logout, the adapter's `switchLogin` is used instead of a
							// plain `login`.
							if (FsLocalSaveHelper.getInstance().isLogoutState()) {
								_adapter.switchLogin(activity, platformName);
							} else {
								JyLog.i("FusionSDK login _adapter.login");
								_adapter.login(activity, platformName);
							}
						}
					});
				} else {
					JyLog.e("未完成初始化,不能登录.等待初始化完成." + "login failed, please init");
					showErrorTip(activity, "正在初始化,请稍候登录...");
					// The login is not queued here. The wait sets the login-triggered flag, so
					// `onInitSuccess` calls `login` again with the saved platform.
					waitForInitSucc(activity, fsInitParams, fsListener);
				}
			} else {
				JyLog.e("_adapter == null");
				showErrorTip(activity, "登录失败: _adapter == null");
			}
		} catch (Exception e) {
			JyLog.e("fusionlogin exception=" + e.getMessage(), e);

			// Exceptions are always logged, but the toast appears only when error tips are enabled
			// in local save.
			if (FsLocalSaveHelper.getInstance().isShowErrTip()) {
				showErrorTip(activity, "登录融合SDK失败，" + e.getMessage());
			}
		}
	}

	/**
	 * 等待初始化完成
	 * @param activity Activity实例
	 * @param fsInitParams 初始化参数实体类
	 * @param fsListener  FS监听器
	 */
	private void waitForInitSucc(final Activity activity, final FsInitParams fsInitParams, final FsListener fsListener)
	{
		if (!isWait) {
			JyLog.i("FusisonSDK waitForInitSucc");
			isWait = true;
			// This flag is set before the thread starts, so an `onInitSuccess` that arrives during
			// the wait still triggers the automatic login.
			FsLocalSaveHelper.getInstance().setIsInitSuccByLogin(true);
			Thread thread = new Thread(new Runnable() {
				public void run() {
					try{
						Thread.sleep(3000);
						JyLog.i("FusisonSDK waitForInitSucc _adapter.isSdkInitSucc() = " + _adapter.isSdkInitSucc());
						// After 3 seconds, if the adapter still reports no success, the whole init
						// runs again with the stored params, including the privacy check, and
						// reuses the existing adapter.
						if (!_adapter.isSdkInitSucc()) {
							//超过等待时间,执行初始化
							activity.runOnUiThread(new Runnable() {
								public void run() {
									init(activity, fsInitParams, fsListener);
								}
							});
						}
						isWait = false;
					}catch(InterruptedException e){
						e.printStackTrace();
					}
				}
			});
			thread.start();
		}
	}

	/**
	 * 退出登录
	 * @param activity Activity实例
	 */
	@Override
	public void logout(final Activity activity)
	{
		JyLog.i("FusionSDK logout");
		if (_adapter != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					_adapter.logout(activity);
				}
			});
		}
	}

	/**
	 * 支付
	 * @param activity Activity实例
	 * @param fsPayParams 支付参数实体类
	 * @param gameRoleInfo 角色信息实体类
	 */
	@Override
	public void pay(final Activity activity, final FsPayParams fsPayParams, final GameRoleInfo gameRoleInfo) {
		JyLog.i("FusionSDK pay");
		try {
			if (_adapter != null) {

				// `is_sandbox` must parse as an int; a non-numeric value is logged and ignored,
				// and null or empty values are skipped. In those cases `fsPayParams` keeps
				// whatever sandbox value it already had.
				String strIsSandbox = _adapter.getSdkParam("is_sandbox");
				if (strIsSandbox != null && strIsSandbox.length() > 0) {
					try {
						int isSandbox = Integer.parseInt(strIsSandbox);
						fsPayParams.setIsSandbox(isSandbox);
					} catch (NumberFormatException numEx) {
						//忽略
						JyLog.w(numEx.getMessage(), numEx);
					}
				}

				// This fills in the caller's `gameRoleInfo` object itself when it has no game
				// name.
				fixGameName(activity, gameRoleInfo);

				// The pay params are saved before PayManagement is created and before the pay call
				// is posted.
				FsLocalSaveHelper.getInstance().setFsPayParams(fsPayParams);
				PayManagement.createManagement(activity);

				// The sdk name is read on the calling thread. The fusion payment and then the
				// third-party pay hook run later on the UI thread.
				final String sdkName = FusionConfigHelper.getInstance().getSdkName();
				activity.runOnUiThread(new Runnable()
				{
					public void run() {
						//开始融合支付流程
						PayManagement.fusionSdkPay(activity, sdkName, fsPayParams, gameRoleInfo);
						ThirdComponentsUtil.getInstance().pay(activity, fsPayParams);
					}
				});
			}
		} catch (Exception e) {
			JyLog.e("fusionpay exception=" + e.getMessage(), e);
			if (FsLocalSaveHelper.getInstance().isShowErrTip()) {
				showErrorTip(activity, "充值融合SDK失败，" + e.getMessage());
			}
		}
	}

	/** 游戏名称校正 */
	private void fixGameName(Activity activity, GameRoleInfo gameRoleInfo)
	{
		String gameName = gameRoleInfo.getGameName();
		// A null or empty game name is replaced by the app's label for this package, and the value
		// is written back into the object.
		if (gameName == null || gameName.length() == 0) {
			gameName = JyUtil.getAppName(activity, activity.getPackageName());
			gameRoleInfo.setGameName(gameName);
		}
	}

	/**
	 * 退出游戏的入口,点击游戏里的退出按钮的时候调用.
	 * @param activity Activity实例
	 */
	@Override
	public void exit(final Activity activity) {
		// With no adapter this method does nothing, and the caller gets no signal.
		if (_adapter != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					_adapter.exit(activity);
				}
			});			
		}
	}
	
	/**
	 * 设置是否横屏
	 * @param isLandScape
	 */
	@Override
	public void setIsLandScape(boolean isLandScape) {	
		if (_adapter != null) {
			_adapter.setIsLandScape(isLandScape);
		}
	}
	
	/**
	 * 设置海外版融合SDK 回调监听器
	 * @param fsOverseaListener FS海外监听器
	 */
	public void setFsOverseaListener(FsOverseaListener fsOverseaListener)
	{
		FsLocalSaveHelper.getInstance().setFsOverseaListener(fsOverseaListener);
	}
	
	/**
	 * 是否显示退出框<br/>
	 * 由具体SDK决定是否支持自定义退出框.
	 * @return 是否显示退出框
	 */
	@Override
	public boolean isShowExitDialog() {
		// Returns false until an adapter exists; afterwards the adapter decides.
		if (_adapter != null) {
			return _adapter.isShowExitDialog();
		}
		return false;
	}
	
	/**
	 * SDK是否支持某个方法
	 * @param methodName 方法名称
	 * @return 是否支持该方法
	 */
	@Override
	public boolean  isSupportMethod(String methodName) {
		if (_adapter != null) {
			return _adapter.isSupportMethod(methodName);
		}
		return false;
	}

	/**
	 * 融合SDK本地数据保存
	 * 具体属性方法参考实体类FsLocalSaveHelper
	 * @see com.oblelio.fusionsdk.helper.FsLocalSaveHelper
	 */
	public FsLocalSaveHelper getLocalSave()
	{
		return FsLocalSaveHelper.getInstance();
	}

	@Override
	public String getSdkName()
	{
		String sdkName = null;
		// Returns null until the adapter has been created during init.
		if (_adapter != null) {
			sdkName = _adapter.getSdkName();
		}
		return sdkName;
	}
	
	@Override
	public String callFunction(final Activity activity, final int funcType, final String funcParams)
	{
		String callFucResponse = null;
		if (_adapter != null) {
			// Both `callFunction` overloads return null when there is no adapter; otherwise the
			// adapter's response is passed through.
			callFucResponse = _adapter.callFunction(activity, funcType, funcParams);
		}
		return callFucResponse;
	}

	@Override
	public String callFunction(final Activity activity, final String funcName, final String funcParams)
	{
		String callFucResponse = null;
		if (_adapter != null) {
			callFucResponse = _adapter.callFunction(activity, funcName, funcParams);
		}
		return callFucResponse;
	}

	public boolean getIsCardVerify() {
		if (_adapter != null) {
			// Without an adapter, card verification reads as false and the verify age below reads
			// as 0.
			return _adapter.getIsCardVerify();
		}else{
			return false;
		}
	}
	
	public int getCardVerifyAge() {
		if (_adapter != null) {
			return _adapter.getCardVerifyAge();
		}else{
			return 0;
		}
	}
	
	public boolean getIsNotch() {
		return NotchUtil.getInstance().getIsNotch();
	}

	/**
	 * 获取融合SDK扩展信息
	 * @return 融合SDK扩展参数
	 */
	public String getFsExtInfo()
	{
		// Looks up the extras config under the name FusionExtendListenerType returns for 2, so it
		// is null when there is no adapter.
		return getExtrasConfig(FusionExtendListenerType.getDesc(2));
	}

	@Override
	public String getExtrasConfig(String name)
	{
		String extString = null;
		if (_adapter != null) {
			extString = _adapter.getExtrasConfig(name);
		}
		return extString;
	}

	/**
	 * 上传角色数据
	 * @param activity Activity实例
	 * @param gameRoleInfo 角色信息实体类
	 */
	@Override
	public void submitGameRoleInfo(final Activity activity, final GameRoleInfo gameRoleInfo) {
		JyLog.i("FusionSDK submitGameRoleInfo, dataType = " + gameRoleInfo.getDataType());
		try {
			if (_adapter != null) {
				activity.runOnUiThread(new Runnable() {
					public void run() {
						fixGameName(activity, gameRoleInfo);
						_adapter.submitGameRoleInfo(activity,gameRoleInfo);
						//如果有开发第三方如点融SDK等数据采集,就在这里完成上报数据到第三方.
						if(gameRoleInfo.getDataType() == 1){
							ThirdSdkUtil.getInstance().statCreateRole(activity, gameRoleInfo);
						}else if(gameRoleInfo.getDataType() == 3){
							ThirdSdkUtil.getInstance().statLoginRole(activity, gameRoleInfo);
						}
						ThirdComponentsUtil.getInstance().submitGameRoleInfo(activity, gameRoleInfo);
					}
				});
			}
		} catch (Exception e) {
			// This catch covers only scheduling the runnable; exceptions inside it are thrown
			// later on the UI thread.
			JyLog.e("fusionpay exception=" + e.getMessage(), e);
		}
	}
	
	/**
	 * 是否显示用户中心
	 * @return 是否显示用户中心
	 */
	@Override
	public boolean isShowUserCenter() {
		if (_adapter != null) {
			return _adapter.isShowUserCenter();
		} else {
			return false;
		}
	}

	/**
	 * 打开用户中心
	 * @param activity Activity实例
	 * @param show 是否显示
	 */
	@Override
	public void showUserCenter(final Activity activity, final boolean show) {
		if (_adapter != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					_adapter.showUserCenter(activity, show);
				}
			});
		}
	}

	/**
	 * 显示浮动按钮
	 * @param activity Activity实例
	 * @param show 是否显示
	 */
	@Override
	public void showFloatView(final Activity activity, final boolean show) {
		if (_adapter != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					_adapter.showFloatView(activity, show);
				}
			});
		}
	}

	/**
	 * 判断sdk是否已经初始化成功
	 * @return 是否已初始化成功
	 */
	public boolean isSdkInitSucc() {
		boolean isSucc = false;
		// Both conditions must hold. Each call also writes a log line, including the repeated
		// checks from `waitForInitSucc` and the permission callback.
		if (_adapter != null && _adapter.isSdkInitSucc()) {
			isSucc = true;
		}
		JyLog.i("isSdkInitSucc = " + isSucc);
		return isSucc;
	}

	/**
	 * 初始化完成
	 * @param activity Activity实例
	 */
	public void onInitSuccess(final Activity activity) {
		// Only an init that a login was waiting for triggers the automatic login. The flag is
		// cleared before the thread starts, so a second `onInitSuccess` call does not schedule
		// another replay.
		if (FsLocalSaveHelper.getInstance().isInitSuccByLogin()) {
			FsLocalSaveHelper.getInstance().setIsInitSuccByLogin(false);
			Thread thread = new Thread(new Runnable() {
				public void run() {
					try {
						// After a 500 ms delay, the tip and the replayed login run on the UI
						// thread with the platform that `login` saved.
						Thread.sleep(500);
						activity.runOnUiThread(new Runnable() {
							public void run() {
								showErrorTip(activity, "初始化完成,正在登录...");
								FsLocalSaveHelper.getInstance().setIsInitSuccByLogin(false);
								login(activity, FsLocalSaveHelper.getInstance().getLoginPlatform());
							}
						});
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			});
			thread.start();
		}
	}

	/**
	 * 添加本地通知
	 * @param activity Activity实例
	 * @param title 消息标题
	 * @param content 消息主体
	 * @param timeStamp 定时
	 */
	public void addLocalNotification(Activity activity, String title, String content, String timeStamp) {
		// The title, content and time stamp are passed unchanged to ThirdComponentsUtil; no
		// parsing happens here.
		ThirdComponentsUtil.getInstance().addLocalNotification(activity, title, content, timeStamp);
	}

	/**
	 * 废弃-是否是适配器自定义登录框
	 * @return 废弃
	 */
	@Override
	@Deprecated
	public boolean checkNeedLoginView()
	{
		boolean _checkNeedLoginView = false;
		// Returns true only when an adapter exists and reports that it uses its own login dialog.
		if (_adapter != null && _adapter.isAdapterLoginDialog()) {
			_checkNeedLoginView = true;
		}
		return _checkNeedLoginView;
	}

	/**
	 * 查询user id
	 * @return 账号对象
	 */
	@Override
	public SDKUserInfo queryUserInfo() {
		// Returns null before the adapter exists; otherwise it returns the adapter's result.
		SDKUserInfo userInfo = null;
		if (_adapter != null) {
			userInfo = _adapter.queryUserInfo();
		}
		return userInfo;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		JyLog.i("FusionSDK onRequestPermissionsResult requestCode = " + requestCode);
		// The permission manager sees the result before the parent class does.
		FusionPermissionManagement2.onRequestPermissionsResult(_adapter, requestCode, permissions, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
