/*
 * Asks the MSA SDK for the OAID and hands the result to an AppIdsUpdater. getOAid starts the SDK
 * with this object as its listener. OnSupport then passes on the OAID, or an empty string when the
 * device does not support it or no id is returned.
 */
package com.oblelio.fusionsdk.util.deviceutil.helper;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.oblelio.fusionsdk.util.JyLog;

/** 通过移动安全联盟MSA SDK获取OAID */
public class OAIDHelper implements IIdentifierListener {

	private final AppIdsUpdater _listener;

	public OAIDHelper(AppIdsUpdater listener) {
		_listener = listener;
	}

	public void getOAid(Context context) {
		// Only the init result code is logged; the id itself arrives through OnSupport.
		int code = MdidSdkHelper.InitSdk(context, true, this);
		JyLog.i("OAIDHelper InitSdk code = " + code);
	}

	@Override
	public void OnSupport(boolean isSupport, IdSupplier supplier) {
		String oaid = isSupport && supplier != null ? supplier.getOAID() : null;
		_listener.OnIdsAvalid(oaid == null ? "" : oaid);
	}
}
