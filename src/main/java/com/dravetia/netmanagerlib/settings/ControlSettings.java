/*
 * Holds shared preference key names, default values, dialog text and one duration parser used
 * across the settings code. Most fields are public static and not final, so any caller can change
 * them at runtime.
 */
package com.dravetia.netmanagerlib.settings;

public class ControlSettings {


	/** Shared Prefs name (connections) */
	public static String controlConnections = "control_connections";
	/**
	 * Keys for boolean switches; SyncManager checks control3g and controlWifi before it schedules
	 * sync.
	 */
	public static String control3g = "control_3g";
	public static String controlWifi = "control_wifi";
	public static String controlBt = "control_bt";

	/**
	 * The default window runs from 23:59 to 07:00, so the end time is earlier on the clock than
	 * the start time.
	 */
	public static int defaultStartHour = 23;
	public static int defaultStartMinute = 59;
	public static int defaultEndHour = 7;
	public static int defaultEndMinute = 0;

	/**
	 * ScreenStateReceiver reads this key from the controlConnections preferences to choose between
	 * reacting to screen-on or to unlock.
	 */
	public static String screenOn = "screen_on";
	public static String screenOnTimeout = "screen_on_timeout";
	public static String airPlaneOn = "airPlane_on";
	public static String airPlaneOnStartHour = "airPlane_on_start_time_hour";
	public static String airPlaneOnStartMinute = "airPlane_on_start_time_minute";
	public static String airPlaneOnEndHour = "airPlane_on_end_time_hour";
	public static String airPlaneOnEndMinute = "airPlane_on_end_time_minute";
	public static String syncOn = "sync_on";
	/** time interval between sync starts */
	public static String syncOnInterval = "sync_on_interval";
	/** duration for which a sync stays active */
	public static String syncOnDuration = "sync_on_duration";
	public static String screenOff = "screen_off";
	public static String screenOffTimeout = "screen_off_timeout";
	public static String callOn = "call_on";
	public static String notificationOn = "notification_on";

	public static long trafficThresholdBytes = 500;

	public static final CharSequence okLabel = "OK";
	public static final CharSequence cancelLabel = "CANCEL";

	public static final CharSequence screenOnTitle = "Screen On/Unlock Settings";
	public static final CharSequence screenOnDescription = "Connection will be enabled some seconds after the screen is turned on/unlocked.";

	public static final CharSequence screenOffTitle = "Screen Off Settings";
	public static final CharSequence screenOffDescription = "Connection will be disabled some seconds after the screen is turned off.";

	public static final CharSequence syncTitle = "Synchronization Settings";

	public static final CharSequence airplaneModeDescription = "Airplane mode will be enabled for specified interval times. While airplane mode is on, connection/synchronization will be disabled.";

	public static final CharSequence airplaneTitle = "Airplane Settings";
	public static final CharSequence airplaneSettingsDescription = "Airplane mode will be enabled for specified interval times. While airplane mode is on, connection/synchronization will be disabled.";

	public static String netManagerInstallDate = "net_manager_install_date";
	public static String expireControlDate = "expireControlDate";

	/**
	 * When true, SyncManager logs and shows a toast for each lock and sync step.
	 */
	public static boolean debugEnabled = false;
	
  public static String serviceDestroyedMessage = "Service Destroyed";

	
	/** Parses values like "1 min", "30 sec" or "1 hour" into milliseconds. */
	public static long parseDuration(String interval) {

		// Takes the text before the first space as the number, so "30 sec" gives 30. Input with no
		// space makes indexOf return -1 and substring throw. A non-numeric prefix makes parseLong
		// throw NumberFormatException.
		long millis = Long.parseLong(interval.substring(0,
				interval.indexOf(" ")));

		// The unit is found by substring and checked in this order, so "1 min" becomes 60000 ms
		// and "1 hour" becomes 3600000 ms; an unknown unit leaves the bare number unchanged.
		if (interval.contains("min")) {
			millis *= 60 * 1000;
		} else if (interval.contains("sec")) {
			millis *= 1000;
		} else if (interval.contains("hour")) {
			millis *= 60 * 60 * 1000;
		}
		return millis;
	}
}
