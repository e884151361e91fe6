/*
 * Robolectric test that opens the about screen and clicks each row in turn. It checks the title,
 * the version text, the mail chooser, the clipboard copy with its toast, and the two store links,
 * first with no store able to open market pages and then with one.
 */
package com.pw.flymelockscreen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Test
	public void aboutScreenShowsVersionAndEachRowDoesItsJob() {
		AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
		ShadowActivity shadow = shadowOf(activity);
		assertEquals(activity.getString(R.string.about),
				((TextView) activity.getActionBar().getCustomView()).getText());
		assertEquals("1.0", ((TextView) activity.findViewById(R.id.tvVersion)).getText());

		activity.findViewById(R.id.itemEmail).performClick();
		// The mail row starts a chooser, so the actual send intent is read back out of the
		// chooser's EXTRA_INTENT.
		Intent chooser = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertArrayEquals(new String[] { activity.getString(R.string.my_email) },
				send.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(activity.getString(R.string.my_email_subject),
				send.getStringExtra(Intent.EXTRA_SUBJECT));

		activity.findViewById(R.id.itemQQ).performClick();
		ClipboardManager clip = (ClipboardManager) activity
				.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(activity.getString(R.string.my_qq), clip.getText().toString());
		assertEquals(activity.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());

		// With no store installed, getAppIntent returns null for both rows, so neither click
		// starts anything and the started-activity queue stays empty.
		activity.findViewById(R.id.itemApps).performClick();
		activity.findViewById(R.id.itemScore).performClick();
		assertNull(shadow.getNextStartedActivity());

		MainActivityTest.installStore();
		activity.findViewById(R.id.itemApps).performClick();
		// The apps row opens another package's page, while the score row opens this app's own
		// package.
		assertEquals("market://details?id=com.example.pccontrol",
				shadow.getNextStartedActivity().getDataString());
		activity.findViewById(R.id.itemScore).performClick();
		assertEquals("market://details?id=com.pw.flymelockscreen",
				shadow.getNextStartedActivity().getDataString());
	}
}
