/*
 * Background service that turns two Home presses within 400 ms into a screen lock. HomeKeyReceiver
 * is registered in onCreate and unregistered in onDestroy, and it calls handleHomePress, which
 * locks through DeviceAdminHelper. Settings come from the "sp" preferences that MainActivity
 * writes.
 */
package com.pw.flymelockscreen;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;

public class DoubleClickHomeService extends Service {

	private KeyguardManager keyguardManager;
	private final int foregroundNotificationId = 1;
	private SharedPreferences preferences;

	private void showForegroundNotification() {
		Intent intent = new Intent(this, MainActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				intent, 0);

		Notification.Builder builder = new Notification.Builder(this);
		builder.setOngoing(true);
		builder.setSmallIcon(R.drawable.logo);
		builder.setTicker(this.getString(R.string.app_name));
		builder.setContentIntent(pendingIntent);
		builder.setContentTitle(getString(R.string.app_name));
		builder.setContentText(getString(R.string.home_lock));

		boolean closeNotifi = preferences.getBoolean("close_notifi", false);
		Notification notification = builder.getNotification();

		// With close_notifi set, startForeground is skipped, so the service runs with no ongoing
		// notification.
		if (!closeNotifi) {
			AppLinkHelper.setupNotification(notification);
			notification.icon = R.drawable.notifi_icon;
			startForeground(foregroundNotificationId, notification);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private final int doubleClickInterval = 400;
	private long lastHomePressTime = 0;

	private HomeKeyReceiver homeKeyReceiver;

	final void handleHomePress() {
		// When run_keyguard is set, presses made while the keyguard is showing are ignored and do
		// not open a double-click window.
		if (preferences.getBoolean("run_keyguard", false)
				&& keyguardManager.inKeyguardRestrictedInputMode())
			return;
		long now = System.currentTimeMillis();
		// Example: presses at 1000 and 1300 ms differ by 300, which is under 400, so the screen
		// locks. The time then resets to 0, so a third press at 1500 starts a new window instead
		// of locking again.
		if (now - lastHomePressTime < doubleClickInterval) {
			DeviceAdminHelper.lockScreen(this);
			lastHomePressTime = 0;
		} else {
			lastHomePressTime = now;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		preferences = getSharedPreferences("sp", MODE_PRIVATE);
		keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		homeKeyReceiver = new HomeKeyReceiver(this);
		registerReceiver(homeKeyReceiver, new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		// Asks for admin rights as soon as the service starts, rather than waiting for the first
		// double press.
		if (!DeviceAdminHelper.isAdminActive(this)) {
			DeviceAdminHelper.requestAdmin(this);
		}
		showForegroundNotification();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(homeKeyReceiver);
	}

}
