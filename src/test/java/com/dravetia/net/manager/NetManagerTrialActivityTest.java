/*
 * Drives the trial settings activity the way the launcher and a user would, under Robolectric on a
 * 360x800 dp screen, and checks what each tap leaves behind: keys in the "control_connections"
 * preferences, row labels and enabled states, started services and activities, and shown dialogs.
 * The helpers build state in layers. launch() resumes the manifest's launcher activity.
 * launchWithServiceRunning() also taps the service row and runs the service it started.
 * launchWithWifiControlled() then taps the Wi-Fi row, so the rows that depend on it become
 * enabled. The rate-prompt and trial-expiry tests seed their own preference files before
 * launching, because the activity reads them while it starts.
 */
package com.dravetia.net.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.dravetia.netmanagerlib.FreshProcess;
import com.dravetia.netmanagerlib.ViewIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;

/** Drives the settings screen that the launcher opens, as a user taps it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class NetManagerTrialActivityTest {

	/**
	 * One day in milliseconds, 86,400,000. It is used to back-date the first-launch time in the
	 * rate-prompt tests.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;

	private Application app;
	/**
	 * The tests read this file to see what each row stored. contains() tells an absent key apart
	 * from a stored default.
	 */
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		// Runs before the application and its preferences are fetched, so each test starts from
		// the state this reset leaves.
		FreshProcess.reset();
		app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("control_connections", Context.MODE_PRIVATE);
	}

	/**
	 * Runs every task already due on the main looper without moving its clock. Clicks, dialog
	 * buttons and service work are posted there, so assertions made before idling would see stale
	 * state.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Moves the main looper's clock forward and runs whatever becomes due on the way. The Wi-Fi
	 * and Bluetooth checks wait with advance(1) before they read the adapter state.
	 */
	private static void advance(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** A finger down and up in the middle of the view, sent through its window. */
	private static void tap(View view) {
		int[] xy = new int[2];
		// getLocationInWindow gives the top-left corner in window coordinates, and half the size
		// is added to reach the centre. For example, a view at (0, 200) sized 360x48 is touched at
		// (180, 224).
		view.getLocationInWindow(xy);
		float x = xy[0] + view.getWidth() / 2f;
		float y = xy[1] + view.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		// The events go to the root view rather than to the view's performClick. They therefore
		// pass through hit testing and the touched view's own enabled and clickable handling,
		// which disabledRowsIgnoreTaps relies on.
		View window = view.getRootView();
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// The up event shares the down event's start time and comes 50 ms later, well inside the
		// long-press timeout, so the gesture counts as a tap.
		window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		// A view's touch handling posts the resulting click rather than running it at once, so
		// idling here runs the click listener before the caller asserts.
		idle();
	}

	private static String text(NetManagerTrialActivity activity, int id) {
		// Throws ClassCastException if the id belongs to a view that is not a TextView.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static NetManagerTrialActivity launch() throws Exception {
		// The cast makes a test fail at once if the manifest's launcher activity is any other
		// class.
		return (NetManagerTrialActivity) NetManagerLauncher.launch();
	}

	/** Taps the service row and runs the service it starts, as Android would. */
	private NetManagerTrialActivity launchWithServiceRunning() throws Exception {
		NetManagerTrialActivity activity = launch();
		tap(activity.findViewById(ViewIds.startLayout));
		// Robolectric only records the start request. This pops the recorded intent so the service
		// can be built from it and run.
		Intent started = shadowOf(app).getNextStartedService();
		// create() then startCommand() with flags 0 and start id 1 is the order Android uses to
		// bring a started service up.
		Robolectric.buildService(NetManagerTrialService.class, started).create().startCommand(0, 1);
		idle();
		return activity;
	}

	/** With Wi-Fi controlled, the screen-on, screen-off and sync rows are enabled. */
	private NetManagerTrialActivity launchWithWifiControlled() throws Exception {
		NetManagerTrialActivity activity = launchWithServiceRunning();
		// The second tap needs the service already running, because the Wi-Fi row is disabled
		// until then.
		tap(activity.findViewById(ViewIds.wifiLinearLayout));
		return activity;
	}

	private static void click(AlertDialog dialog, int button) {
		// getButton takes a DialogInterface constant such as BUTTON_POSITIVE. The idle runs the
		// dismissal and anything the button's handler posts.
		dialog.getButton(button).performClick();
		idle();
	}

	private Intent nextStartedActivity() {
		// Removes and returns the oldest recorded activity start, or null when there is none. The
		// "opens nothing" checks rely on that null.
		return shadowOf(app).getNextStartedActivity();
	}

	private void setInstalledDaysAgo(int days) {
		Calendar installed = Calendar.getInstance();
		// Calendar arithmetic moves the date back by whole calendar days. The yyyy-MM-dd format
		// then drops the time of day, so 5 means five dates back whatever the hour.
		installed.add(Calendar.DATE, -days);
		// The install date lives in a preferences file named after the activity class. commit()
		// rather than apply() makes the write finish before the following launch reads it.
		app.getSharedPreferences(NetManagerTrialActivity.class.getName(), Context.MODE_PRIVATE).edit()
				.putString("net_manager_install_date", new SimpleDateFormat("yyyy-MM-dd").format(installed.getTime()))
				.commit();
	}

	/**
	 * Seeds the rate prompt's counters: the launches recorded so far, and the first launch as
	 * epoch milliseconds.
	 */
	private void setRateHistory(long launches, long firstLaunch) {
		app.getSharedPreferences("rate_net_manager_app", Context.MODE_PRIVATE).edit()
				.putLong("net_manager_launch_count", launches)
				.putLong("net_manager_date_first_launch", firstLaunch).commit();
	}

	// Job 3

	@Test
	public void serviceRowStartsAndStopsTheServiceAndTheOtherRowsFollow() throws Exception {
		NetManagerTrialActivity activity = launch();
		View wifiRow = activity.findViewById(ViewIds.wifiLinearLayout);
		// The Wi-Fi row is disabled until the service is started.
		assertFalse(wifiRow.isEnabled());

		tap(activity.findViewById(ViewIds.startLayout));
		assertEquals(NetManagerTrialService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertTrue(wifiRow.isEnabled());
		assertEquals("Stop Service", text(activity, ViewIds.textView1));

		tap(activity.findViewById(ViewIds.startLayout));
		assertEquals(NetManagerTrialService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertFalse(wifiRow.isEnabled());
		// Stopping reverses both the label and the dependent rows.
		assertEquals("Start Service", text(activity, ViewIds.textView1));
	}

	@Test
	public void onResumeTheServiceRowFollowsTheRunningService() throws Exception {
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, NetManagerTrialService.class);
		// The shadow ActivityManager reports the service as running before the activity exists.
		// The activity must therefore detect it on its own while launching, with no tap.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setServices(Collections.singletonList(running));

		NetManagerTrialActivity activity = launch();
		assertTrue(activity.isEnabled());
		assertEquals("Stop Service", text(activity, ViewIds.textView1));
		assertTrue(activity.findViewById(ViewIds.wifiLinearLayout).isEnabled());
	}

	// Jobs 4 to 8

	@Test
	public void wifiRowStoresItsChoiceAndSwitchesWifi() throws Exception {
		NetManagerTrialActivity activity = launchWithServiceRunning();
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);

		tap(activity.findViewById(ViewIds.wifiLinearLayout));
		assertTrue(prefs.getBoolean("control_wifi", false));
		assertEquals("Disable Wifi", text(activity, ViewIds.textView3));
		assertTrue("screen-on row follows", activity.findViewById(ViewIds.screenOnLayout).isEnabled());
		// The adapter switch is checked only after a second of looper time, not immediately after
		// the tap.
		advance(1);
		assertTrue(wifi.isWifiEnabled());

		tap(activity.findViewById(ViewIds.wifiLinearLayout));
		// Passing true as the default makes this pass only if false was actually stored.
		assertFalse(prefs.getBoolean("control_wifi", true));
		advance(1);
		assertFalse(wifi.isWifiEnabled());
	}

	@Test
	public void dataRowStoresItsChoice() throws Exception {
		NetManagerTrialActivity activity = launchWithServiceRunning();

		tap(activity.findViewById(ViewIds.dataLinearLayout));
		assertTrue(prefs.getBoolean("control_3g", false));
		assertEquals("Disable Data", text(activity, ViewIds.textView4));
		// Data control alone is enough to enable the sync row.
		assertTrue(activity.findViewById(ViewIds.syncLayout).isEnabled());
	}

	@Test
	public void bluetoothRowStoresItsChoiceAndSwitchesBluetooth() throws Exception {
		NetManagerTrialActivity activity = launchWithServiceRunning();

		tap(activity.findViewById(ViewIds.btLayout));
		assertTrue(prefs.getBoolean("control_bt", false));
		assertEquals("Disable Bluetooth", text(activity, ViewIds.textView39));
		advance(1);
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
	}

	@Test
	public void callsRowStoresItsChoice() throws Exception {
		NetManagerTrialActivity activity = launchWithServiceRunning();

		tap(activity.findViewById(ViewIds.callLinearLayout));
		assertTrue(prefs.getBoolean("call_on", false));
		assertEquals("Disable on calls", text(activity, ViewIds.textView31));
	}

	@Test
	public void notificationRowShowsAndCancelsTheStatusNotification() throws Exception {
		NetManagerTrialActivity activity = launchWithServiceRunning();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

		tap(activity.findViewById(ViewIds.notificationLinearLayout));
		assertTrue(prefs.getBoolean("notification_on", false));
		assertEquals("Disable Notification", text(activity, ViewIds.textView41));
		// Looked up by the id the status notification is posted under. The second tap must cancel
		// that same id, which the null check below confirms.
		Notification shown = shadowOf(notifications).getNotification(4641);
		assertEquals("Wifi:Off, Data:On", shown.extras.getString(Notification.EXTRA_TITLE));

		tap(activity.findViewById(ViewIds.notificationLinearLayout));
		assertFalse(prefs.getBoolean("notification_on", true));
		assertNull(shadowOf(notifications).getNotification(4641));
	}

	@Test
	public void disabledRowsIgnoreTaps() throws Exception {
		NetManagerTrialActivity activity = launch();

		// With no service running, both taps must change nothing: no stored key, the same label,
		// and no dialog.
		tap(activity.findViewById(ViewIds.wifiLinearLayout));
		tap(activity.findViewById(ViewIds.screenOnImageView));
		assertFalse(prefs.contains("control_wifi"));
		assertEquals("Enable Wifi", text(activity, ViewIds.textView3));
		assertNull(ShadowDialog.getLatestDialog());
	}

	// Jobs 9 and 10

	@Test
	public void screenOnRowAndItsDelayDialogStoreTheirChoice() throws Exception {
		NetManagerTrialActivity activity = launchWithWifiControlled();

		tap(activity.findViewById(ViewIds.screenOnLayout));
		assertTrue(prefs.getBoolean("screen_on", false));
		assertEquals("Screen On", text(activity, ViewIds.screenOnTextView));

		tap(activity.findViewById(ViewIds.screenOnImageView));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		Spinner spinner = dialog.findViewById(ViewIds.spinner1);
		// The delay spinner opens on "10 sec" when nothing is stored. Index 2 selects "20 sec",
		// and that item's text is stored as is and shown in the row.
		assertEquals("10 sec", spinner.getSelectedItem());
		spinner.setSelection(2);
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals("20 sec", prefs.getString("screen_on_timeout", null));
		assertEquals("20 sec", text(activity, ViewIds.screenOnSettingsTextView));
	}

	@Test
	public void screenOffDelayDialogStoresItsChoiceAndCancelWritesNothing() throws Exception {
		NetManagerTrialActivity activity = launchWithWifiControlled();

		tap(activity.findViewById(ViewIds.screenOffImageView));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((Spinner) dialog.findViewById(ViewIds.spinner1)).setSelection(3);
		// The negative button must leave the key absent, not stored with the spinner's value.
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(prefs.contains("screen_off_timeout"));

		tap(activity.findViewById(ViewIds.screenOffImageView));
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		((Spinner) dialog.findViewById(ViewIds.spinner1)).setSelection(3);
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals("30 sec", prefs.getString("screen_off_timeout", null));
		assertEquals("30 sec", text(activity, ViewIds.screenOffSettingsTextView));
	}

	@Test
	public void aDelayDialogOkWithNothingChangedWritesNothing() throws Exception {
		NetManagerTrialActivity activity = launchWithWifiControlled();

		tap(activity.findViewById(ViewIds.screenOffImageView));
		// Pressing OK on the untouched "10 sec" default still stores nothing, so the key stays
		// absent.
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertFalse(prefs.contains("screen_off_timeout"));
	}

	// Job 11

	@Test
	public void syncRowAndDialogStoreIntervalAndDurationAndReopenOnThem() throws Exception {
		NetManagerTrialActivity activity = launchWithWifiControlled();

		tap(activity.findViewById(ViewIds.syncLayout));
		assertTrue(prefs.getBoolean("sync_on", false));
		// The expected label ends in a space, and assertEquals compares it exactly.
		assertEquals("Disable Sync ", text(activity, ViewIds.syncTextView));

		tap(activity.findViewById(ViewIds.syncImageView));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((RadioGroup) dialog.findViewById(ViewIds.frequencyGroup)).check(ViewIds.frequencyRadio4);
		((RadioGroup) dialog.findViewById(ViewIds.durationGroup)).check(ViewIds.durationRadio3);
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals("2 hour", prefs.getString("sync_on_interval", null));
		assertEquals("4 min", prefs.getString("sync_on_duration", null));
		assertEquals("2 hour, 4 min", text(activity, ViewIds.syncSettingsTextView));

		tap(activity.findViewById(ViewIds.syncImageView));
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Reopening must check the same two radio buttons, so each stored string has to map back
		// to the button it came from.
		assertEquals(ViewIds.frequencyRadio4,
				((RadioGroup) dialog.findViewById(ViewIds.frequencyGroup)).getCheckedRadioButtonId());
		assertEquals(ViewIds.durationRadio3,
				((RadioGroup) dialog.findViewById(ViewIds.durationGroup)).getCheckedRadioButtonId());
	}

	// Job 12

	@Test
	public void aboveApi17TheAirplaneRowStaysDisabledAndItsImageOpensNothing() throws Exception {
		NetManagerTrialActivity activity = launchWithServiceRunning();

		// Even with the service running, the airplane row stays disabled here, and tapping its
		// image opens no dialog.
		assertFalse(activity.findViewById(ViewIds.airPlaneOnLayout).isEnabled());
		tap(activity.findViewById(ViewIds.airPlaneImageView));
		assertNull(ShadowDialog.getLatestDialog());
	}

	// Jobs 20, 21, 23: the menu

	@Test
	public void buyProOpensTheStorePage() throws Exception {
		NetManagerTrialActivity activity = launch();

		shadowOf(activity).clickMenuItem(com.dravetia.net.manager.trial.R.id.menu_buy_pro);
		Intent store = nextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// Buy Pro points at the package name without the trial suffix, while the rate links below
		// point at the trial package itself.
		assertEquals("market://details?id=com.dravetia.net.manager", store.getDataString());
	}

	@Test
	public void rateFromTheMenuOpensTheRateDialogWhoseRateButtonOpensTheStore() throws Exception {
		NetManagerTrialActivity activity = launch();

		shadowOf(activity).clickMenuItem(com.dravetia.net.manager.trial.R.id.menu_rate);
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("market://details?id=com.dravetia.net.manager.trial", nextStartedActivity().getDataString());
	}

	@Test
	public void withNoAppStoreRateAndBuyProOpenNothingAndTheScreenStays() throws Exception {
		// With checkActivities on, startActivity throws ActivityNotFoundException for an intent
		// nothing resolves, as on a device without a store. The test passes only if the activity
		// handles that and stays open.
		shadowOf(app).checkActivities(true);
		NetManagerTrialActivity activity = launch();

		shadowOf(activity).clickMenuItem(com.dravetia.net.manager.trial.R.id.menu_buy_pro);
		shadowOf(activity).clickMenuItem(com.dravetia.net.manager.trial.R.id.menu_rate);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		click(prompt, DialogInterface.BUTTON_POSITIVE);
		// The prompt still closes even though the store page could not open.
		assertFalse(prompt.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void guideShowsElevenTitledPagesAndItsFirstAndLastButtonsCloseIt() throws Exception {
		NetManagerTrialActivity activity = launch();
		shadowOf(activity).clickMenuItem(com.dravetia.net.manager.trial.R.id.menu_guide);
		Intent opened = nextStartedActivity();
		assertEquals(com.dravetia.netmanagerlib.guide.GuideActivity.class.getName(),
				opened.getComponent().getClassName());

		android.app.Activity guide = Robolectric.buildActivity(
				com.dravetia.netmanagerlib.guide.GuideActivity.class, opened).setup().get();
		android.support.v4.view.ViewPager pager = guide.findViewById(ViewIds.guide_pager);
		// The adapter has 11 pages, so index 10 is the last, titled "Lets Start".
		assertEquals(11, pager.getAdapter().getCount());
		assertEquals("Welcome", pager.getAdapter().getPageTitle(0));
		assertEquals("Lets Start", pager.getAdapter().getPageTitle(10));
		assertNotNull(guide.findViewById(ViewIds.guide_indicator));

		// Jumping without smooth scrolling, then idling, settles the last page so its startUsing
		// button is laid out before the click.
		pager.setCurrentItem(10, false);
		idle();
		guide.findViewById(ViewIds.startUsing).performClick();
		assertTrue(guide.isFinishing());

		// A new guide instance is built because the first one is already finishing.
		// maybeLaterButton is then clicked on a guide still on its first page.
		guide = Robolectric.buildActivity(com.dravetia.netmanagerlib.guide.GuideActivity.class, opened).setup().get();
		guide.findViewById(ViewIds.maybeLaterButton).performClick();
		assertTrue(guide.isFinishing());
	}

	// Job 21: the automatic prompt

	@Test
	public void theRatePromptShowsAtSevenLaunchesAndThreeDaysAndRateStopsIt() throws Exception {
		// Six recorded launches plus this launch make seven, and the first launch lies three days
		// back. That meets both thresholds, so the prompt shows during launch.
		setRateHistory(6, System.currentTimeMillis() - 3 * DAY);
		launch();

		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		click(prompt, DialogInterface.BUTTON_POSITIVE);
		assertEquals("market://details?id=com.dravetia.net.manager.trial", nextStartedActivity().getDataString());
		// Mode 0 is MODE_PRIVATE. Rating sets the flag that keeps the prompt from coming back.
		assertTrue(app.getSharedPreferences("rate_net_manager_app", 0).getBoolean("dont_show_again", false));
	}

	@Test
	public void theRatePromptWaitsForBothThresholds() throws Exception {
		// Six launches in all, three days back, is one launch short, so no dialog appears.
		setRateHistory(5, System.currentTimeMillis() - 3 * DAY);
		launch();
		assertNull(ShadowDialog.getLatestDialog());

		// Seven launches, but a first launch one minute less than three days back, is still not
		// enough. Elapsed time counts, not just the calendar date.
		setRateHistory(6, System.currentTimeMillis() - 3 * DAY + 60 * 1000);
		launch();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void laterOnlyClosesThePromptAndNoThanksStopsIt() throws Exception {
		SharedPreferences rate = app.getSharedPreferences("rate_net_manager_app", 0);
		setRateHistory(6, System.currentTimeMillis() - 3 * DAY);
		launch();
		// The neutral button, Later, leaves the flag unset and starts no activity, so the next
		// launch shows the prompt again.
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL);
		assertFalse(rate.getBoolean("dont_show_again", false));
		assertNull(nextStartedActivity());

		launch();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(rate.getBoolean("dont_show_again", false));
		// Clears the record of the latest dialog, so the null check after the next launch sees
		// only dialogs from that launch.
		ShadowDialog.reset();
		launch();
		assertNull(ShadowDialog.getLatestDialog());
	}

	// Job 22

	@Test
	public void afterTheTrialAnUncancellableDialogSendsToTheStoreAndTheServiceSeesIt() throws Exception {
		// Five dates back is past the trial, while four, in the test below, is not.
		setInstalledDaysAgo(5);
		NetManagerTrialActivity activity = launch();

		AlertDialog expired = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(expired.isShowing());
		assertFalse(shadowOf((Dialog) expired).isCancelable());
		// is_expired is written to "control_connections", the file the service reads, so the
		// service also learns that the trial is over.
		assertTrue(prefs.getBoolean("is_expired", false));

		click(expired, DialogInterface.BUTTON_POSITIVE);
		// The expiry dialog's only way on is the store page for the full package, after which the
		// activity finishes.
		assertEquals("market://details?id=com.dravetia.net.manager", nextStartedActivity().getDataString());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void fourWholeDaysAfterInstallTheTrialStillRuns() throws Exception {
		setInstalledDaysAgo(4);
		launch();

		assertNull(ShadowDialog.getLatestDialog());
		// The key must be absent, not merely false.
		assertFalse(prefs.contains("is_expired"));
	}
}
