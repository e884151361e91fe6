/*
 * Robolectric tests of the settings screen and the boot receiver, working through the shared "sp"
 * preferences and the shadow application's queues of started and stopped services and activities.
 * When the screen must read stored values, each test writes them before launch, then launches
 * through the launcher intent. It then clicks rows and checks the stored flag, the checkbox and
 * the service calls. AboutActivityTest also uses installStore.
 */
package com.pw.flymelockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowApplication shadowApp = shadowOf(app);
	private final SharedPreferences sp = app.getSharedPreferences("sp", 0);

	/** Starts the activity that the launcher's MAIN/LAUNCHER intent resolves to, as the host does. */
	@SuppressWarnings("unchecked")
	private MainActivity launch() throws Exception {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> cls = (Class<? extends Activity>) Class
				.forName(intent.getComponent().getClassName());
		// The cast fails if the launcher intent resolves to any class other than MainActivity, so
		// this also checks the manifest's entry point.
		return (MainActivity) Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static boolean checked(Activity activity, int id) {
		return ((CheckBox) activity.findViewById(id)).isChecked();
	}

	private static void assertService(Intent intent) {
		assertEquals(DoubleClickHomeService.class.getName(), intent.getComponent().getClassName());
	}

	/** Lets market:// pages open, as an installed store app would. */
	static void installStore() {
		ComponentName store = new ComponentName("com.example.store", "Store");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		// Implicit intents resolve only to activities whose filter carries CATEGORY_DEFAULT, so
		// without it getAppIntent would still return null.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("market");
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.addActivityIfNotPresent(store);
		pm.addIntentFilterForActivity(store, filter);
	}

	@Test
	public void launcherOpensSettingsScreenMirroringStoredValues() throws Exception {
		// commit writes synchronously, so the values are in place before the activity reads them
		// on creation.
		sp.edit().putBoolean("run_keyguard", true).putBoolean("start_service", true).commit();
		MainActivity activity = launch();
		ActionBar bar = activity.getActionBar();
		assertEquals(ActionBar.DISPLAY_SHOW_CUSTOM, bar.getDisplayOptions());
		assertEquals(app.getString(R.string.app_name), ((TextView) bar.getCustomView()).getText());
		assertTrue(checked(activity, R.id.cbStartService));
		assertTrue(checked(activity, R.id.cbAutoRun));
		assertTrue(checked(activity, R.id.cbKeyguard));
		assertFalse(checked(activity, R.id.cbCloseNotifi));
		// With start_service stored as true, launching starts the service and stops nothing.
		assertService(shadowApp.getNextStartedService());
		assertNull(shadowApp.getNextStoppedService());
	}

	@Test
	public void startServiceRowStartsThenStopsTheService() throws Exception {
		MainActivity activity = launch();
		// With start_service unset, launching stops the service before any click.
		assertService(shadowApp.getNextStoppedService());
		activity.findViewById(R.id.itemStartService).performClick();
		assertTrue(sp.getBoolean("start_service", false));
		assertTrue(checked(activity, R.id.cbStartService));
		assertService(shadowApp.getNextStartedService());
		activity.findViewById(R.id.itemStartService).performClick();
		assertFalse(sp.getBoolean("start_service", true));
		assertFalse(checked(activity, R.id.cbStartService));
		assertService(shadowApp.getNextStoppedService());
	}

	@Test
	public void closeNotifiRowRestartsARunningServiceWithoutNotification() throws Exception {
		sp.edit().putBoolean("start_service", true).commit();
		MainActivity activity = launch();
		// Clears the start made at launch, so the next assertion sees the restart caused by the
		// click.
		shadowApp.clearStartedServices();
		activity.findViewById(R.id.itemCloseNotifi).performClick();
		assertTrue(sp.getBoolean("close_notifi", false));
		assertTrue(checked(activity, R.id.cbCloseNotifi));
		assertService(shadowApp.getNextStoppedService());
		// The row stops the service and then starts it again, in that order.
		assertService(shadowApp.getNextStartedService());
		DoubleClickHomeService service = Robolectric.setupService(DoubleClickHomeService.class);
		// The restarted service reads close_notifi and runs with no foreground notification.
		assertNull(shadowOf(service).getLastForegroundNotification());
	}

	@Test
	public void aboutRowOpensAboutAndBuyRowOpensTheStoreOnlyWhenOneIsInstalled() throws Exception {
		MainActivity activity = launch();
		activity.findViewById(R.id.itemAbout).performClick();
		assertEquals(AboutActivity.class.getName(),
				shadowApp.getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.itemBuyApp).performClick();
		// No store can open market pages yet, so the buy row starts nothing.
		assertNull(shadowApp.getNextStartedActivity());
		installStore();
		activity.findViewById(R.id.itemBuyApp).performClick();
		Intent store = shadowApp.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.pw.flymelockscreen", store.getDataString());
	}

	@Test
	public void bootStartsTheServiceOnlyWhenAutoRunAndStartServiceAreOn() throws Exception {
		MainActivity activity = launch();
		activity.findViewById(R.id.itemStartService).performClick();
		// Drops the start caused by the click, so only the receiver's start is checked.
		shadowApp.clearStartedServices();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		assertService(shadowApp.getNextStartedService());

		// auto_run defaults to true, so this first click turns it off, and the boot broadcast then
		// starts nothing even though start_service stays on.
		activity.findViewById(R.id.itemAutoRun).performClick();
		assertFalse(checked(activity, R.id.cbAutoRun));
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		assertNull(shadowApp.getNextStartedService());
	}
}
