/*
 * Launches the app under Robolectric and checks that the returned activity is the trial activity,
 * that each settings row shows its label, and that four summary views show their starting text.
 * Every check compares exact strings read through one helper.
 */
package com.dravetia.net.manager;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.dravetia.netmanagerlib.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

	/**
	 * A missing id makes findViewById return null, so this call fails with a NullPointerException
	 * rather than an assertion message.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void launchShowsEveryRowWithItsLabelAndTheFreshInstallSummaries() throws Exception {
		Activity activity = NetManagerLauncher.launch();

		// Compares exact classes, so a subclass would fail.
		assertEquals(NetManagerTrialActivity.class, activity.getClass());
		assertEquals("Start Service", text(activity, ViewIds.textView1));
		assertEquals("Enable Wifi", text(activity, ViewIds.textView3));
		assertEquals("Enable Data", text(activity, ViewIds.textView4));
		assertEquals("Enable Bluetooth", text(activity, ViewIds.textView39));
		assertEquals("Screen Unlock", text(activity, ViewIds.screenOnTextView));
		assertEquals("Screen Off Delay", text(activity, ViewIds.screenOffTextView));
		assertEquals("Enable Sync", text(activity, ViewIds.syncTextView));
		assertEquals("Enable Airplane", text(activity, ViewIds.airPlaneTextView));
		assertEquals("Enable on calls", text(activity, ViewIds.textView31));
		assertEquals("Enable Notification", text(activity, ViewIds.textView41));

		// Summaries must match the formatted text exactly, separators and spacing included.
		assertEquals("10 sec", text(activity, ViewIds.screenOnSettingsTextView));
		assertEquals("10 sec", text(activity, ViewIds.screenOffSettingsTextView));
		assertEquals("1 hour, 1 min", text(activity, ViewIds.syncSettingsTextView));
		assertEquals("23:59, 07:00", text(activity, ViewIds.airPlaneSettingsTextView));
	}
}
