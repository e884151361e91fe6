/*
 * Reacts to a broadcast by reading the "sp" preferences that the settings screen writes, and
 * starts the service only when they allow it.
 */
package com.pw.flymelockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Starts DoubleClickHomeService at boot when both auto_run and start_service are on.
 */
public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences preferences = context.getSharedPreferences("sp",
				Context.MODE_PRIVATE);
		// The defaults differ, so with neither key stored start_service counts as off and nothing
		// starts.
		if (preferences.getBoolean("auto_run", true)
				&& preferences.getBoolean("start_service", false)) {
			context.startService(new Intent(context, DoubleClickHomeService.class));
		}
	}
}
