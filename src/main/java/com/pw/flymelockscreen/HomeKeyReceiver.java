/*
 * Listens for the system-dialog close broadcast and passes presses whose reason extra is "homekey"
 * to the owning DoubleClickHomeService; other reasons, such as "recentapps", are only logged.
 */
package com.pw.flymelockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class HomeKeyReceiver extends BroadcastReceiver {

	final DoubleClickHomeService service;

	final String extraReasonKey = "reason";
	final String recentAppsReason = "recentapps";
	final String homeKeyReason = "homekey";

	public HomeKeyReceiver(DoubleClickHomeService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
			String reason = intent.getStringExtra(extraReasonKey);
			// Every reason received, null included, is logged at error level.
			Log.e("DoubleClickHomeService", "SYSTEM_DIALOG_REASON: " + reason);
			// A broadcast with no reason extra is ignored.
			if (reason != null) {
				if (reason.equals(homeKeyReason)) {
					service.handleHomePress();
				} else if (reason.equals(recentAppsReason)) {
					// Recent apps key: no action.
				}
			}
		}
	}
}
