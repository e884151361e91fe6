/*
 * Settings screen whose checkboxes mirror four boolean keys in the "sp" preferences:
 * start_service, auto_run, run_keyguard and close_notifi. Each setter writes its key, commits, and
 * updates its checkbox. onClick flips a stored value through these setters, and onResume
 * re-applies every stored value so the boxes and the service match the preferences.
 */
package com.pw.flymelockscreen;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;

public class MainActivity extends Activity {

	private CheckBox startServiceBox, autoRunBox, keyguardBox, closeNotifiBox;

	private SharedPreferences preferences;
	/**
	 * One editor is created in onCreate and reused; each setter commits right after its put.
	 */
	private SharedPreferences.Editor preferencesEditor;

	/**
	 * Calling startService on a service that is already running does not rerun its onCreate, so
	 * onResume can call this again and again.
	 */
	private void startLockService() {
		preferencesEditor.putBoolean("start_service", true);
		preferencesEditor.commit();
		startServiceBox.setChecked(true);
		startService(new Intent(this, DoubleClickHomeService.class));
	}

	private void setAutoRun(boolean run) {
		preferencesEditor.putBoolean("auto_run", run);
		preferencesEditor.commit();
		autoRunBox.setChecked(run);
	}

	private void stopLockService() {
		preferencesEditor.putBoolean("start_service", false);
		preferencesEditor.commit();
		startServiceBox.setChecked(false);
		stopService(new Intent(this, DoubleClickHomeService.class));
	}

	private void setKeyguardLock(boolean locked) {
		preferencesEditor.putBoolean("run_keyguard", locked);
		preferencesEditor.commit();
		keyguardBox.setChecked(locked);
	}

	private void setCloseNotifi(boolean closed) {
		preferencesEditor.putBoolean("close_notifi", closed);
		preferencesEditor.commit();
		closeNotifiBox.setChecked(closed);
	}

	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.itemStartService:
			// The stored value, not the checkbox state, decides which way the toggle goes.
			if (preferences.getBoolean("start_service", false)) {
				stopLockService();
			} else {
				startLockService();
			}
			break;
		case R.id.itemAutoRun:
			// auto_run defaults to true here and in onResume, so the first tap on a fresh install
			// stores false.
			setAutoRun(!preferences.getBoolean("auto_run", true));
			break;
		case R.id.itemKeyguard:
			setKeyguardLock(!preferences.getBoolean("run_keyguard", false));
			break;
		case R.id.itemCloseNotifi:
			setCloseNotifi(!preferences.getBoolean("close_notifi", false));
			// The service reads the notification choice only in its onCreate, so a running service
			// is stopped and started again to pick up the change.
			if (preferences.getBoolean("start_service", false)) {
				intent = new Intent(this, DoubleClickHomeService.class);
				stopService(intent);
				startService(intent);
			}
			break;
		case R.id.itemAbout:
			intent = new Intent(this, AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.itemBuyApp:
			intent = AppLinkHelper.getAppIntent(getString(R.string.appIdentify_home_screen));
			if (intent != null) {
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		preferences = getSharedPreferences("sp", MODE_PRIVATE);
		preferencesEditor = preferences.edit();

		setContentView(R.layout.activity_main);

		ActionBar actionbar = getActionBar();
		LayoutInflater inflater = LayoutInflater.from(this);
		@SuppressLint("InflateParams")
		View customView = inflater.inflate(R.layout.custom_title_bar, null);
		actionbar.setCustomView(customView);
		actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,
				actionbar.getDisplayOptions() | ActionBar.DISPLAY_SHOW_CUSTOM);

		startServiceBox = findViewById(R.id.cbStartService);
		autoRunBox = findViewById(R.id.cbAutoRun);
		keyguardBox = findViewById(R.id.cbKeyguard);
		closeNotifiBox = findViewById(R.id.cbCloseNotifi);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each setter writes back the value just read, which stores defaults on first run and
		// syncs the checkboxes after returning to this screen.
		setAutoRun(preferences.getBoolean("auto_run", true));
		setKeyguardLock(preferences.getBoolean("run_keyguard", false));
		setCloseNotifi(preferences.getBoolean("close_notifi", false));
		// Starting or stopping here makes the service follow the stored flag each time the screen
		// resumes.
		if (preferences.getBoolean("start_service", false))
			startLockService();
		else
			stopLockService();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
