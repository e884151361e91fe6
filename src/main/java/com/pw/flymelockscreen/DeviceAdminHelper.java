package com.pw.flymelockscreen;

import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class DeviceAdminHelper {

	/**
	 * True only if the component built from DeviceAdminReceiver is an active device admin.
	 */
	public static boolean isAdminActive2(Context context) {
		DevicePolicyManager dpm = (DevicePolicyManager) context
				.getSystemService(Context.DEVICE_POLICY_SERVICE);
		ComponentName mAdminName = new ComponentName(context,
				DeviceAdminReceiver.class);
		return dpm.isAdminActive(mAdminName);
	}

	public static void requestAdmin(Context context) {
		ComponentName mAdminName = new ComponentName(context,
				DeviceAdminReceiver.class);
		Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
		intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mAdminName);
		// NEW_TASK is needed because callers include a Service context, which cannot start an
		// activity without it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Without admin rights this asks for them instead of locking, so the triggering double press
	 * does not lock.
	 */
	public static void lockScreen(Context context) {
		DevicePolicyManager mDPM = (DevicePolicyManager) context
				.getSystemService(Context.DEVICE_POLICY_SERVICE);
		if (!isAdminActive2(context)) {
			requestAdmin(context);
		} else {
			mDPM.lockNow();
		}
	}

}
