/*
 * Wraps DevicePolicyManager to check, request and use device-admin rights for locking the screen,
 * keyed on a component built from the framework DeviceAdminReceiver class.
 */
package com.pw.flymelockscreen;

import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class DeviceAdminHelper {

	public static boolean isAdminActive(Context context) {
		DevicePolicyManager dpm = (DevicePolicyManager) context
				.getSystemService(Context.DEVICE_POLICY_SERVICE);
		ComponentName adminName = new ComponentName(context,
				DeviceAdminReceiver.class);
		return dpm.isAdminActive(adminName);
	}

	public static void requestAdmin(Context context) {
		ComponentName adminName = new ComponentName(context,
				DeviceAdminReceiver.class);
		Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
		intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminName);
		// NEW_TASK is needed because a Service calls this, and starting an activity from a
		// non-activity context requires that flag.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void lockScreen(Context context) {
		DevicePolicyManager dpm = (DevicePolicyManager) context
				.getSystemService(Context.DEVICE_POLICY_SERVICE);
		// Without admin rights, this opens the request screen instead, so that press does not
		// lock.
		if (!isAdminActive(context)) {
			requestAdmin(context);
		} else {
			dpm.lockNow();
		}
	}

}
