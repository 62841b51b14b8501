/*
 * Runs the trial service under Robolectric and checks how it switches Wi-Fi, Bluetooth and flight
 * mode in answer to boot, screen, unlock and call events, to its sync and flight-mode alarms, and
 * to the settings in "control_connections". Each test commits its settings before start(). It then
 * drives events through broadcasts, the telephony shadow or by firing scheduled alarms, and moves
 * the main looper's clock with advance() because the service acts after delays. setUp turns Wi-Fi
 * off, so Wi-Fi being on later shows that the service turned it on. The ShadowTrafficStats
 * counters and the Wi-Fi network info given to the connectivity shadow decide whether the service
 * sees the link as busy or connected.
 */
package com.dravetia.net.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.dravetia.netmanagerlib.FreshProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowTrafficStats;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NetManagerTrialServiceTest {

	private Application app;
	private SharedPreferences prefs;
	private WifiManager wifi;
	/**
	 * Shadow of the alarm manager. getNextScheduledAlarm removes the alarm it returns, so
	 * successive calls walk through the alarms in the shadow's list.
	 */
	private ShadowAlarmManager alarms;

	@Before
	public void setUp() throws Exception {
		FreshProcess.reset();
		app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("control_connections", Context.MODE_PRIVATE);
		wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// Starts each test with Wi-Fi off.
		wifi.setWifiEnabled(false);
		alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	private ServiceController<NetManagerTrialService> start() {
		// Built without an intent. The controller is returned so that tests can call destroy() to
		// stop the service.
		return Robolectric.buildService(NetManagerTrialService.class).create().startCommand(0, 1);
	}

	private static void advance(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private void broadcast(String action) {
		app.sendBroadcast(new Intent(action));
		// Idling delivers the broadcast to the receivers registered by the service before the
		// caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void fire(ScheduledAlarm alarm) throws Exception {
		// Sends the alarm's PendingIntent directly instead of waiting for its trigger time. send()
		// throws CanceledException if the intent was cancelled, hence the throws clause.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void setCallState(int state, String number) {
		// The shadow updates the call state and number. Idling runs any listener callbacks that
		// were posted.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state, number);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void setWifiConnected(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The arguments are network type, subtype 0, available true, and the connected flag. The
		// service's later check reads this info to decide whether to keep Wi-Fi on.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, connected));
	}

	private Notification statusNotification() {
		// Returns null when no notification with this id is showing.
		return shadowOf((android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(4641);
	}

	@Test
	public void bootStartsTheService() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();

		// The boot broadcast must result in a recorded start of the trial service.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(NetManagerTrialService.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void startWithTheScreenOnTurnsControlledWifiOnAndKeepsItWhenItConnects() {
		prefs.edit().putBoolean("control_wifi", true).commit();
		setWifiConnected(true);
		start();

		// Wi-Fi is on after one second and still on after 16, because the network reports
		// connected.
		advance(1);
		assertTrue(wifi.isWifiEnabled());
		advance(15);
		assertTrue(wifi.isWifiEnabled());
	}

	@Test
	public void wifiThatDoesNotConnectIsTurnedOffAfterTheDelay() {
		prefs.edit().putBoolean("control_wifi", true).commit();
		start();

		advance(1);
		assertTrue(wifi.isWifiEnabled());
		// Without a connection, the same 16 seconds end with Wi-Fi off, so the connection check
		// falls between one and 16 seconds after start.
		advance(15);
		assertFalse(wifi.isWifiEnabled());
	}

	@Test
	public void startWithTheScreenOffTurnsConnectionsOff() {
		prefs.edit().putBoolean("control_wifi", true).commit();
		wifi.setWifiEnabled(true);
		// The shadow PowerManager reports the screen as not interactive, so start itself counts as
		// screen-off.
		shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
		start();

		advance(2);
		assertFalse(wifi.isWifiEnabled());
	}

	@Test
	public void screenOffOnceTrafficIsIdleTurnsWifiAndBluetoothOffAndUnlockTurnsThemOn() {
		prefs.edit().putBoolean("control_wifi", true).putBoolean("control_bt", true).commit();
		setWifiConnected(true);
		BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
		bluetooth.enable();
		start();
		advance(16);
		assertTrue(wifi.isWifiEnabled());

		// Both counters are set before screen-off. Raising the received total below means the
		// first two readings differ.
		ShadowTrafficStats.setTotalRxBytes(10000);
		ShadowTrafficStats.setTotalTxBytes(10000);
		broadcast(Intent.ACTION_SCREEN_OFF);
		// Traffic still moving at the first check: the watcher waits.
		ShadowTrafficStats.setTotalRxBytes(20000);
		advance(1);
		assertTrue(wifi.isWifiEnabled());
		advance(2);
		// By three seconds the counters have stopped moving, so Wi-Fi and Bluetooth both go off.
		assertFalse(wifi.isWifiEnabled());
		assertFalse(bluetooth.isEnabled());

		broadcast(Intent.ACTION_SCREEN_ON);
		advance(2);
		assertFalse("without screen_on only unlock counts", wifi.isWifiEnabled());
		// Unlock turns both back on, since without screen_on the screen-on broadcast alone does
		// nothing.
		broadcast(Intent.ACTION_USER_PRESENT);
		advance(2);
		assertTrue(wifi.isWifiEnabled());
		assertTrue(bluetooth.isEnabled());
	}

	@Test
	public void withScreenOnSetTheScreenOnBroadcastTurnsWifiOn() {
		prefs.edit().putBoolean("control_wifi", true).putBoolean("screen_on", true).commit();
		start();
		broadcast(Intent.ACTION_SCREEN_OFF);
		advance(3);
		assertFalse(wifi.isWifiEnabled());

		// With screen_on stored, the screen-on broadcast alone turns Wi-Fi back on within a
		// second.
		broadcast(Intent.ACTION_SCREEN_ON);
		advance(1);
		assertTrue(wifi.isWifiEnabled());
	}

	@Test
	public void aRingingCallTurnsConnectionsOffAndIdleAfterItTurnsThemOn() {
		prefs.edit().putBoolean("control_wifi", true).commit();
		setWifiConnected(true);
		start();
		advance(16);

		// A ringing call turns Wi-Fi off within two seconds, and the idle state afterwards turns
		// it back on.
		setCallState(TelephonyManager.CALL_STATE_RINGING, "5551234");
		advance(2);
		assertFalse(wifi.isWifiEnabled());

		setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		advance(2);
		assertTrue(wifi.isWifiEnabled());

		// A ringing call whose number the platform withholds.
		setCallState(TelephonyManager.CALL_STATE_RINGING, null);
		advance(2);
		assertFalse(wifi.isWifiEnabled());
	}

	@Test
	public void withCallOnAnOutgoingCallLeavesConnectionsOn() {
		prefs.edit().putBoolean("control_wifi", true).putBoolean("call_on", true).commit();
		setWifiConnected(true);
		start();
		advance(16);

		// With call_on stored, an off-hook call leaves Wi-Fi on.
		setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "5551234");
		advance(2);
		assertTrue(wifi.isWifiEnabled());
	}

	@Test
	public void aCallInProgressAtScreenOffKeepsConnectionsOn() {
		prefs.edit().putBoolean("control_wifi", true).putBoolean("call_on", true).commit();
		setWifiConnected(true);
		start();
		advance(16);
		// The off-hook state is set before screen-off, so a call already in progress must also
		// keep Wi-Fi on through the screen-off wait.
		setCallState(TelephonyManager.CALL_STATE_OFFHOOK, null);

		broadcast(Intent.ACTION_SCREEN_OFF);
		advance(3);
		assertTrue(wifi.isWifiEnabled());
	}

	@Test
	public void theSyncAlarmRunsASyncWithAWakeLockAndTheStopAlarmEndsIt() throws Exception {
		prefs.edit().putBoolean("control_wifi", true).putBoolean("sync_on", true)
				.putString("sync_on_interval", "10 min").putString("sync_on_duration", "30 sec").commit();
		setWifiConnected(true);
		start();
		broadcast(Intent.ACTION_SCREEN_OFF);
		advance(3);
		assertFalse(wifi.isWifiEnabled());

		ScheduledAlarm sync = alarms.getNextScheduledAlarm();
		// "10 min" becomes a repeating alarm every 600,000 ms.
		assertEquals(10 * 60 * 1000, sync.getIntervalMs());
		fire(sync);
		// Firing the sync alarm takes a wake lock, and it must still be held while Wi-Fi comes on.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		advance(1);
		assertTrue(wifi.isWifiEnabled());

		ScheduledAlarm stop = alarms.getNextScheduledAlarm();
		// With "30 sec" the stop alarm is expected 35,000 ms ahead, give or take 2,000 ms for time
		// that passes during the test.
		assertEquals(35 * 1000, stop.getTriggerAtMs() - System.currentTimeMillis(), 2000);
		fire(stop);
		advance(2);
		assertFalse(wifi.isWifiEnabled());
		// Ending the sync turns Wi-Fi off again and releases the wake lock.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void theFlightModeWindowEntersAndLeavesFlightMode() throws Exception {
		// The window runs from 23:00 to 06:00. The keys are spelled exactly as the service reads
		// them.
		prefs.edit().putBoolean("control_wifi", true).putBoolean("airPlane_on", true)
				.putInt("airPlane_on_start_time_hour", 23).putInt("airPlane_on_start_time_minute", 0)
				.putInt("airPlane_on_end_hour", 6).putInt("airPlane_on_end_time_minute", 0).commit();
		setWifiConnected(true);
		start();
		advance(16);
		assertTrue(wifi.isWifiEnabled());

		ScheduledAlarm enter = alarms.getNextScheduledAlarm();
		// The entering alarm repeats once a day.
		assertEquals(AlarmManager.INTERVAL_DAY, enter.getIntervalMs());
		fire(enter);
		advance(2);
		assertFalse(wifi.isWifiEnabled());
		// Entering flight mode turns Wi-Fi off and sets the system AIRPLANE_MODE_ON setting to 1.
		assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0));

		// The next alarm leaves flight mode. The setting is back to 0 at once, while Wi-Fi returns
		// only after the delay.
		fire(alarms.getNextScheduledAlarm());
		assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0));
		advance(2);
		assertTrue(wifi.isWifiEnabled());
	}

	@Test
	public void screenOnDuringFlightModeLeavesConnectionsOff() throws Exception {
		prefs.edit().putBoolean("control_wifi", true).putBoolean("airPlane_on", true).commit();
		start();
		// airPlane_on is set without any times, and the first scheduled alarm is fired to enter
		// the window.
		fire(alarms.getNextScheduledAlarm());
		advance(2);

		// Unlocking during flight mode must not turn Wi-Fi back on.
		broadcast(Intent.ACTION_USER_PRESENT);
		advance(2);
		assertFalse(wifi.isWifiEnabled());
	}

	@Test
	public void theStatusNotificationShowsTheConnectionsAndOpensTheTrialActivity() {
		prefs.edit().putBoolean("notification_on", true).commit();
		start();
		advance(5);

		Notification notification = statusNotification();
		assertNotNull(notification);
		assertEquals("Wifi:Off, Data:On", notification.extras.getString(Notification.EXTRA_TITLE));
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		// The tap target comes from the intent factory that the trial service's getIntentFactory
		// override returns.
		assertEquals(NetManagerTrialActivity.class.getName(), opens.getComponent().getClassName());
	}

	@Test
	public void onADeviceWithoutMobileDataTheNotificationShowsDataOff() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no mobile network info at all, the title reports data as off.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		prefs.edit().putBoolean("notification_on", true).commit();
		start();
		advance(5);

		Notification notification = statusNotification();
		assertEquals("Wifi:Off, Data:Off", notification.extras.getString(Notification.EXTRA_TITLE));
	}

	@Test
	public void aStopDuringTheScreenOffWaitEndsTheWaitToo() {
		prefs.edit().putBoolean("control_wifi", true).putBoolean("sync_on", true).commit();
		ServiceController<NetManagerTrialService> service = start();
		ShadowTrafficStats.setTotalRxBytes(10000);
		ShadowTrafficStats.setTotalTxBytes(10000);
		broadcast(Intent.ACTION_SCREEN_OFF);

		// The service is stopped while the screen-off traffic check is still pending. Three
		// seconds later no alarm may exist, so the pending check must not go on to schedule a
		// sync.
		service.destroy();
		advance(3);
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void aStopDuringTheFlightModeWindowLeavesNoSyncBehind() throws Exception {
		prefs.edit().putBoolean("control_wifi", true).putBoolean("sync_on", true).putBoolean("airPlane_on", true).commit();
		ServiceController<NetManagerTrialService> service = start();
		// Enters the flight-mode window before stopping. Stopping must then cancel the window's
		// alarms as well as any sync alarm.
		fire(alarms.getNextScheduledAlarm());

		service.destroy();
		advance(3);
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void stopUnregistersCancelsAndTurnsEverythingOff() {
		prefs.edit().putBoolean("control_wifi", true).putBoolean("notification_on", true)
				.putBoolean("airPlane_on", true).commit();
		setWifiConnected(true);
		ServiceController<NetManagerTrialService> service = start();
		advance(20);
		assertTrue(wifi.isWifiEnabled());

		// destroy() must turn Wi-Fi off, cancel every alarm and remove the notification.
		service.destroy();
		advance(2);
		assertFalse(wifi.isWifiEnabled());
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		assertNull(statusNotification());
		// A later unlock changes nothing, because the stopped service no longer receives it.
		broadcast(Intent.ACTION_USER_PRESENT);
		advance(2);
		assertFalse(wifi.isWifiEnabled());
	}

	@Test
	public void aStartAfterTheTrialIsOverControlsNothing() {
		// With is_expired stored, neither start nor unlock turns Wi-Fi on.
		prefs.edit().putBoolean("control_wifi", true).putBoolean("is_expired", true).commit();
		start();
		advance(2);
		assertFalse(wifi.isWifiEnabled());

		broadcast(Intent.ACTION_USER_PRESENT);
		advance(2);
		assertFalse(wifi.isWifiEnabled());
	}
}
