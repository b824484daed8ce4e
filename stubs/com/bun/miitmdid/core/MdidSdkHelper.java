package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.bun.miitmdid.interfaces.IIdentifierListener;

import java.util.UUID;

/**
 * STAND-IN for the MSA SDK's entry point (the device's OAID service). The stand-in device has an
 * OAID: a random id made on first use and kept, as a device keeps it.
 */
public class MdidSdkHelper {

	/** Hands the OAID to the listener; returns 0. */
	public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
		SharedPreferences prefs = context.getSharedPreferences("msa_device", Context.MODE_PRIVATE);
		String oaid = prefs.getString("oaid", null);
		if (oaid == null) {
			oaid = UUID.randomUUID().toString();
			prefs.edit().putString("oaid", oaid).commit();
		}
		final String id = oaid;
		listener.OnSupport(true, () -> id);
		return 0;
	}
}
