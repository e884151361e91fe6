/*
 * About screen: it shows the app's version under a custom action bar title. Taps on its items open
 * an email chooser, copy a contact string to the clipboard, or open other apps through
 * AppLinkHelper.
 */
package com.pw.flymelockscreen;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class AboutActivity extends Activity {

	/**
	 * Builds an ACTION_SEND intent addressed from string resources and wraps it in a chooser with
	 * an empty title, so the user picks the mail app.
	 */
	public void sendFeedbackEmail() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("plain/text");
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { getString(R.string.my_email) });
		intent.putExtra(Intent.EXTRA_SUBJECT,
				getString(R.string.my_email_subject));
		startActivity(Intent.createChooser(intent, ""));
	}

	@SuppressWarnings("deprecation")
	public void copyToClipboard(String text) {
		ClipboardManager clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		clip.setText(text);
	}

	/**
	 * Dispatches on the tapped view's id; ids not listed here do nothing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.itemEmail:
			sendFeedbackEmail();
			break;
		case R.id.itemQQ:
			copyToClipboard(getString(R.string.my_qq));
			Toast.makeText(this, R.string.copy_success, Toast.LENGTH_SHORT)
					.show();
			break;
		case R.id.itemApps:
			// When the helper returns null, nothing is launched and the user sees no message.
			Intent i1 = AppLinkHelper.getAppIntent(getString(R.string.appIdentify_pccontrolsf));
			if (i1 != null) {
				startActivity(i1);
			}
			break;
		case R.id.itemScore:
			Intent i2 = AppLinkHelper.getAppIntent(getString(R.string.appIdentify_home_screen));
			if (i2 != null) {
				startActivity(i2);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		ActionBar actionbar = getActionBar();
		LayoutInflater inflater = LayoutInflater.from(this);
		@SuppressLint("InflateParams")
		View customView = inflater.inflate(R.layout.custom_title_bar, null);
		TextView title = customView.findViewById(R.id.title);
		title.setText(R.string.about);
		actionbar.setCustomView(customView);
		// The mask is every current option plus DISPLAY_SHOW_CUSTOM, and the value is
		// DISPLAY_SHOW_CUSTOM alone, so every other flag is cleared: HOME|TITLE becomes just
		// CUSTOM, and only the inflated title view shows.
		actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,
				actionbar.getDisplayOptions() | ActionBar.DISPLAY_SHOW_CUSTOM);
		// If the lookup throws NameNotFoundException, the version view keeps whatever its layout
		// sets.
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			TextView versionTV = findViewById(R.id.tvVersion);
			versionTV.setText(pi.versionName);
		} catch (PackageManager.NameNotFoundException e) {
		}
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
	}
}
