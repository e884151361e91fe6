/*
 * Drives DoubleClickHomeService with ACTION_CLOSE_SYSTEM_DIALOGS broadcasts that carry a reason
 * extra, and checks when it locks the keyguard or asks for device admin. Each test builds a new
 * service, and activateAdmin must run before the service is created for creation to skip the admin
 * request. Locking is observed through the shadow KeyguardManager, which the tests unlock by hand
 * to start over.
 */
package com.pw.flymelockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DoubleClickHomeServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowApplication shadowApp = shadowOf(app);
	private final KeyguardManager keyguard = (KeyguardManager) app
			.getSystemService(Context.KEYGUARD_SERVICE);
	/**
	 * Must equal the component that the service puts in its admin request, or assertAsksForAdmin
	 * fails.
	 */
	private final ComponentName admin = new ComponentName(app, DeviceAdminReceiver.class);

	private void activateAdmin() {
		shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE))
				.setActiveAdmin(admin);
	}

	/** Sends the broadcast that the system sends when a key closes the system dialogs. */
	private void press(String reason) {
		Intent intent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		if (reason != null) {
			intent.putExtra("reason", reason);
		}
		app.sendBroadcast(intent);
		// Broadcasts are delivered on the main looper, so idling it makes the receiver run before
		// the caller asserts.
		ShadowLooper.idleMainLooper();
	}

	private void assertAsksForAdmin() {
		Intent request = shadowApp.getNextStartedActivity();
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
		assertEquals(admin, request.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
		// The request is started from a service rather than an activity, so it needs
		// FLAG_ACTIVITY_NEW_TASK, and comparing all the flags also fails if any other flag is
		// added.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, request.getFlags());
	}

	@Test
	public void createRegistersReceiverAsksForAdminAndShowsNotification() {
		DoubleClickHomeService service = Robolectric.buildService(DoubleClickHomeService.class)
				.create().get();
		assertTrue(shadowApp.hasReceiverForIntent(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)));
		assertAsksForAdmin();

		Notification notification = shadowOf(service).getLastForegroundNotification();
		assertEquals(R.drawable.notifi_icon, notification.icon);
		// The mask checks that both bits are set and ignores any other flags the platform adds.
		int kept = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
		assertEquals(kept, notification.flags & kept);
		assertEquals(app.getString(R.string.app_name),
				notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(app.getString(R.string.home_lock),
				notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(MainActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		service.onDestroy();
		assertFalse(shadowApp.hasReceiverForIntent(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)));

		// Once admin is active, creating the service asks for nothing.
		activateAdmin();
		Robolectric.setupService(DoubleClickHomeService.class);
		assertNull(shadowApp.getNextStartedActivity());
	}

	@Test
	public void quickHomePairLocksAndSlowOrOtherPressesDoNot() throws Exception {
		activateAdmin();
		Robolectric.setupService(DoubleClickHomeService.class);

		press("homekey");
		// The 450 ms gap is long enough that the second press does not count as a pair, yet it
		// becomes the new first press, so the third press right after it locks.
		Thread.sleep(450);
		press("homekey");
		assertFalse(keyguard.isKeyguardLocked());
		press("homekey");
		assertTrue(keyguard.isKeyguardLocked());

		// The lock resets the pair: the next press is a first one.
		shadowOf(keyguard).setKeyguardLocked(false);
		press("homekey");
		assertFalse(keyguard.isKeyguardLocked());

		press("recentapps");
		press("recentapps");
		// A null reason sends the broadcast without the extra, and only "homekey" presses count.
		press(null);
		press(null);
		assertFalse(keyguard.isKeyguardLocked());
		assertNull(shadowApp.getNextStartedActivity());
	}

	@Test
	public void quickHomePairWithoutAdminAsksForIt() {
		Robolectric.setupService(DoubleClickHomeService.class);
		// Drains the admin request made on creation, so the next assertion sees the request made
		// by the home pair.
		shadowApp.getNextStartedActivity();

		press("homekey");
		press("homekey");
		assertAsksForAdmin();
		assertFalse(keyguard.isKeyguardLocked());
	}

	@Test
	public void keyguardRowMakesPressesOnTheKeyguardNotCount() {
		activateAdmin();
		Robolectric.setupService(DoubleClickHomeService.class);
		// With run_keyguard off by default, presses made while the keyguard is in restricted input
		// mode still lock.
		shadowOf(keyguard).setinRestrictedInputMode(true);
		press("homekey");
		press("homekey");
		assertTrue(keyguard.isKeyguardLocked());
		shadowOf(keyguard).setKeyguardLocked(false);

		Robolectric.setupActivity(MainActivity.class).findViewById(R.id.itemKeyguard).performClick();
		assertTrue(app.getSharedPreferences("sp", 0).getBoolean("run_keyguard", false));
		press("homekey");
		press("homekey");
		// After the keyguard row turns run_keyguard on, those presses are ignored and leave no
		// first press pending, as the lone press after leaving restricted mode shows.
		assertFalse(keyguard.isKeyguardLocked());

		shadowOf(keyguard).setinRestrictedInputMode(false);
		press("homekey");
		assertFalse(keyguard.isKeyguardLocked());
		press("homekey");
		assertTrue(keyguard.isKeyguardLocked());
	}
}
