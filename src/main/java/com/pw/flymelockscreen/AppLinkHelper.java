/*
 * Builds intents that open a store page, and marks notifications so they cannot be cleared; both
 * are static helpers that keep no state.
 */
package com.pw.flymelockscreen;

import android.app.Notification;
import android.content.Intent;
import android.net.Uri;

public class AppLinkHelper {

	/**
	 * Store page of the app with this package name, or null when no installed app can open it.
	 */
	public static Intent getAppIntent(String appIdentify) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + appIdentify));
		// Checking for a handler first lets callers skip starting the intent, because starting an
		// intent that has no handler throws ActivityNotFoundException.
		if (intent.resolveActivity(MyApplication.getInstance()
				.getPackageManager()) == null) {
			return null;
		}
		return intent;
	}

	/**
	 * Keeps the foreground notification from being cleared.
	 */
	public static void setupNotification(Notification notification) {
		notification.flags |= Notification.FLAG_NO_CLEAR;
	}
}
