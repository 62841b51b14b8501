/*
 * Switches Wi-Fi, mobile data and Bluetooth through delayed tasks posted on one shared Handler,
 * and reports the result in a status notification. The entry points post a Wi-Fi, mobile or
 * Bluetooth task. After the Wi-Fi task switches, it posts StopConnectionTask after switchDelay,
 * which aligns mobile data with Wi-Fi and schedules the notification. State lives in static
 * fields: the three control flags from preferences, wifiEnabledByApp, manualOverride and
 * statusText. setIntentFactory must run after AppLog.setContext and before any switch, because it
 * fetches the system managers and loads the flags.
 */
package com.dravetia.netmanagerlib.settings;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.Log;

import com.dravetia.netmanagerlib.DrawableIds;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ConnectionUtil {


	private static ConnectivityManager connectivityManager;
	private static WifiManager wifiManager;
	/**
	 * Milliseconds before StopConnectionTask or a mobile task runs; updateDelay sets it at the
	 * start of each Wi-Fi or mobile switch.
	 */
	private static long switchDelay;
	/**
	 * Never changed here. With mobile control on, it lets syncMobileWithWifi turn data back on
	 * when Wi-Fi failed to connect.
	 */
	private static boolean mobileRestoreOnWifiLoss = true;
	/**
	 * All delayed tasks of this class share this Handler, which is created on the Looper of the
	 * thread that first loads the class.
	 */
	final static Handler handler = new Handler();
	/**
	 * True from setWifiEnabled(true) until resetConnections. It tells syncMobileWithWifi to act on
	 * the Wi-Fi result instead of the control flags.
	 */
	private static boolean wifiEnabledByApp;
	private static boolean bluetoothControlEnabled;
	private static boolean wifiControlEnabled;
	private static boolean mobileControlEnabled;
	private static String LOG_TAG = "ConnectionUtil";
	/**
	 * Found once by name and cached. If nothing matches, it stays null, the search repeats on each
	 * call and invokeMethod does nothing.
	 */
	private static Method setMobileDataMethod;
	private static IntentFactory intentFactory;
    /**
     * disableAll sets it so that the next reset forces mobile data off; exitFlightMode,
     * applyMobileConnection and resetConnections clear it.
     */
    private static boolean manualOverride=false;
	/**
	 * Reason for the latest switch. updateDelay looks for 'Sync' in it, scheduleNotification
	 * compares it with the service-destroyed message, and the notification shows it in debug mode
	 * before it is cleared.
	 */
	private static String statusText = "";
	private static Runnable notificationRunnable = new NotificationTask();

	private static Runnable wifiOnRunnable = new WifiEnableTask();
	private static Runnable wifiOffRunnable = new WifiDisableTask();

	private static Runnable mobileOnRunnable = new MobileEnableTask();
	private static Runnable mobileOffRunnable = new MobileDisableTask();

	private static Runnable bluetoothOffRunnable = new BluetoothDisableTask();
	private static Runnable bluetoothOnRunnable = new BluetoothEnableTask();

	private static Runnable stopRunnable = new StopConnectionTask();
	/**
	 * Parses the screen-on timeout text, default '10 sec', with ControlSettings.parseDuration. It
	 * needs AppLog's context, because getPrefs returns null without one.
	 */
	public static long getScreenOnDelay() {
		
		return ControlSettings.parseDuration(AppLog.getPrefs().getString(ControlSettings.screenOnTimeout, "10 sec"));
	}

	private static NetworkInfo getNetworkInfo(int type) {
		ConnectivityManager cm = (ConnectivityManager) AppLog.getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getNetworkInfo(type);
	}

	/**
	 * Returns the reflective call's result, or null when the method is null or the call throws one
	 * of the three caught exceptions, which are only logged.
	 */
	private static Object invokeMethod(Object manager, Method serviceMethod,
			Object... args) {
		Object result = null;
		if (serviceMethod != null) {
			serviceMethod.setAccessible(true);
			try {
				result = serviceMethod.invoke(manager, args);

			} catch (IllegalArgumentException e) {
				Log.d(LOG_TAG, "IllegalArgumentException for "
						+ serviceMethod.getName());
			} catch (IllegalAccessException e) {
				Log.d(LOG_TAG, "IllegalAccessException for "
						+ serviceMethod.getName());
			} catch (InvocationTargetException e) {
				Log.d(LOG_TAG, "InvocationTargetException for "
						+ serviceMethod.getName() + "; Reason: "
						+ e.getLocalizedMessage());
			}
		}
		return result;
	}

	/** Form the status string depending on Wifi/Mobile enabled/disabled */
	public static String buildStatusString(boolean wifi, boolean mobileOn, boolean isTitle) {
		String statusString = "Wifi:";
		if(wifi)
			statusString +="On";
		else
			statusString +="Off";
		if(!wifiControlEnabled && !isTitle){
			statusString += "(Disabled)";			
		}
		statusString +=", Data:";
		if(mobileOn)
			statusString += "On";
		else
			statusString += "Off";
		if(!mobileControlEnabled && !isTitle){
			statusString += "(Disabled)";
		}
		return statusString;
	}

	/**
	 * Scans only the methods declared on the object's own class, not inherited ones, and returns
	 * the last one whose name contains methodName, or null.
	 */
	private static Method findMethodByName(Object obj, String methodName) {
		Method methodCandidate = null;
		Class<?> objectClass = null;

		try {
			objectClass = Class.forName(obj.getClass()
					.getName());
		} catch (ClassNotFoundException e) {
			Log.d("getMethodFromClass", "class not found");

		}
		try {
			for (Method m : objectClass
					.getDeclaredMethods()) {
				if (m.getName().contains(methodName)) {
					methodCandidate = m;
				}
			}
		} catch (SecurityException e) {
			Log.d("getMethodFromClass", "SecurityException for " + methodName);
		}

		return methodCandidate;
	}

	/**
	 * Also the setup step. It needs AppLog's context, fetches the system managers on the first
	 * call and reloads the control flags on every call.
	 */
	public static void setIntentFactory(IntentFactory factory) {
		intentFactory = factory;
		if (connectivityManager == null) {
			connectivityManager = (ConnectivityManager) AppLog.getContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
		}
		if (wifiManager == null) {
			wifiManager = (WifiManager) AppLog.getContext().getSystemService(
					Context.WIFI_SERVICE);
		}
		loadPreferences();
	}

	/** Switch off all connections after the configured timeout */
	public static void disableAll(String message) {
		// With manualOverride set, the reset after the Wi-Fi switch turns mobile data off even
		// when mobile control is enabled.
		ConnectionUtil.manualOverride=true;
		applyMode(false,message);
	}

	/** Switch only the Wifi connection */
	public static void setWifiOnly(boolean wifiOn) {
		statusText ="onLyWIFI"+wifiOn;
		switchWifi(wifiOn);
	}

	/** Switch the controlled connections on/off and set the status text */
	public static void applyMode(boolean state , String message) {
		statusText = message;
		// Bluetooth is switched on its own. Of Wi-Fi and mobile, only one is switched, Wi-Fi
		// first, and mobile then follows Wi-Fi through StopConnectionTask. If neither is
		// controlled, only the notification is scheduled.
		if (bluetoothControlEnabled) {
			scheduleBluetoothSwitch(state);
		}

		if (wifiControlEnabled)
			switchWifi(state);
		else if (mobileControlEnabled)
			switchMobile(state);
		else
			scheduleNotification();
	}

	/** Display the current network status in notification */
	public static void showNotification() {

		Intent configIntent = intentFactory.createIntent(AppLog.getContext());

		NotificationManager notificationManager = (NotificationManager) AppLog.getContext()
				.getSystemService(Context.NOTIFICATION_SERVICE);

		PendingIntent contentIntent = PendingIntent.getActivity(
				AppLog.getContext(), 0, configIntent, 0);
		Notification notification = new Notification(
				DrawableIds.ic_launcher, "",
				System.currentTimeMillis());

		boolean wifi = isWifiConnected();
		boolean mobile = isMobileConnected();

		String title = buildStatusString(wifi, mobile, true);
		String data = buildStatusString(wifi, mobile, false);

		if (ControlSettings.debugEnabled) {
			data += ":" + statusText;
		}

		AppLog.log(LOG_TAG, "displayNotification: " + data);

		notification.setLatestEventInfo(AppLog.getContext(), title, data,
				contentIntent);
		// This fixed id is shared with cancelNotification, so each call replaces the previous
		// status notification.
		notificationManager.notify(4641, notification);
		statusText = "";
	}

	public static void setThreeGOnly(boolean threeGOn) {
		statusText ="onLy3G"+threeGOn;
		switchMobile(threeGOn);

	}

	/** Schedule a Notification within a time gap */
	public static void scheduleNotification() {
		// Posts the notification 4 s later if notifications are on and the status is not the
		// service-destroyed message; otherwise the reason text is dropped. Several posts within
		// that gap give one notification, because NotificationTask removes its other queued copies
		// when it runs.
		if (AppLog.getPrefs().getBoolean(
				ControlSettings.notificationOn,
				false) && !statusText.equals(ControlSettings.serviceDestroyedMessage)) {
			handler.postDelayed(notificationRunnable, 4000);
		} else {
			statusText = "";
		}
	}

	/** Enable/Disable Bluetooth */
	public static void scheduleBluetoothSwitch(boolean turnOn) {
		// Unlike switchWifi, this does not remove a pending opposite task, so on and then off
		// within 500 ms both run in that order.
		if (turnOn) {
			handler.postDelayed(bluetoothOnRunnable, 500);
		} else {
			handler.postDelayed(bluetoothOffRunnable, 500);
		}
	}

	/** Restore connections when leaving flight mode */
	public static void exitFlightMode() {
    // Screen on: Wi-Fi is switched to match whether Wi-Fi control is enabled, and Bluetooth is
    // turned on regardless of its flag. Screen off: everything goes off as in disableAll.
    if(ScreenStateManager.getInstance().isScreenOn()){
    	statusText ="Exit FM mode1";
    	manualOverride=false;
		switchWifi(wifiControlEnabled);
		scheduleBluetoothSwitch(true);	
    }else{
    	disableAll("Exit FM mode2");
    }
	}

	/** Actual Wifi switch depending on user is on/off mode */
	public static void setWifiEnabled(boolean on) {
			// Turning on is skipped during flight mode, while turning off always goes through.
			// StopConnectionTask is then posted after the switchDelay set by the preceding
			// switchWifi.
			if(!on || !FlightModeScheduler.isFlightModeActive){
				wifiManager.setWifiEnabled(on);
				wifiEnabledByApp = on;
				AppLog.log(LOG_TAG, "wifi Connection is toggled:" + on);
				handler.postDelayed(stopRunnable,getSwitchDelay());
			}

	}

	/** Called by the stop runnable, cancel all connection sync logic and schedule notification */
	public static void resetConnections() {
		syncMobileWithWifi();
		scheduleNotification();
		wifiEnabledByApp = false;
		ConnectionUtil.manualOverride=false;
	}

	/** Determine if hotspot is enabled. */
	public static boolean isHotspotEnabled() {

		boolean wifiApEnabled = false;

		try {
			Method method = wifiManager.getClass().getDeclaredMethod("isWifiApEnabled");
			method.setAccessible(true);
			wifiApEnabled = (Boolean) method.invoke(wifiManager);
		} catch (Throwable ignored) {
		}
		return wifiApEnabled;
	}

	/** Update delay configuration */
	private static void updateDelay(boolean on) {

		// Cancelling the pending reset means only the latest switch's StopConnectionTask runs.
		handler.removeCallbacks(stopRunnable);

		// Example: statusText 'Sync on' gives 5000 ms in either direction. Otherwise on uses the
		// screen-on timeout and off uses the screen-off timeout.
		if (statusText.contains("Sync")) {
			switchDelay = 5000;
		} else if (on) {

			switchDelay = getScreenOnDelay();
		} else {

			switchDelay = getScreenOffDelay();
		}
	}

	/** Determine if the Wifi connection is enabled/disabled */
	public static boolean isWifiConnected() {
		return getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
	}

	private static void switchWifi(boolean on) {

		updateDelay(on);

		if (on) {
			// Removing the opposite task lets the latest request win when calls come less than 1 s
			// apart.
			handler.removeCallbacks(wifiOffRunnable);
			handler.postDelayed(wifiOnRunnable, 1000);
		} else {
			handler.removeCallbacks(wifiOnRunnable);
			handler.postDelayed(wifiOffRunnable, 1000);
		}
	}

	/** Determine if the Mobile connection is enabled/disabled */
	public static boolean isMobileConnected() {
		// A device without mobile data has no mobile network info.
		NetworkInfo info = getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		return info != null && info.isConnected();
	}

	public static void loadPreferences() {

		SharedPreferences prefs = AppLog.getPrefs();
		wifiControlEnabled = prefs.getBoolean(ControlSettings.controlWifi,
				false);
		mobileControlEnabled = prefs.getBoolean(
				ControlSettings.control3g, false);

		bluetoothControlEnabled = prefs.getBoolean(ControlSettings.controlBt,
				false);

	}

	/** Actual mobile switch depending on user is on/off mode */
	private static void switchMobile(boolean on) {
		updateDelay(on);
		if (on) {
			handler.removeCallbacks(mobileOffRunnable);
			// Unlike Wi-Fi's fixed 1 s, the mobile task waits the whole switchDelay and then
			// schedules its own notification.
			handler.postDelayed(mobileOnRunnable, getSwitchDelay());
		} else {
			handler.removeCallbacks(mobileOnRunnable);
			handler.postDelayed(mobileOffRunnable, getSwitchDelay());
		}
	}

	public static long getSwitchDelay() {
		return switchDelay;
	}

	/**
	 * Does nothing at all for on during flight mode. Data changes only when it differs from the
	 * current connection state. Turning on is held back while Wi-Fi is connected, which leaves
	 * statusText 'WIFI'. The notification is scheduled whether or not data changed.
	 */
	static void applyMobileConnection(boolean on) {
		ConnectionUtil.manualOverride=false;
		if (!on || !FlightModeScheduler.isFlightModeActive) {
		if (on != isMobileConnected()) {
			AppLog.log(LOG_TAG, "gConnection is toggled:" + on);
			//check for wifi availability
			if (on && !isWifiConnected() || !on) {
				ConnectionUtil.setMobileData(on);
			}else{
				statusText ="WIFI";
				AppLog.log(LOG_TAG,	"gConnection is not activated due to wifi connection is available:");
			}
		}
		scheduleNotification();
		}
	}

	public static void cancelNotification() {
		NotificationManager mNotificationManager = (NotificationManager) AppLog.getContext()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(4641);
	}

	/** Set mobile data connection with a method call */
	private static void setMobileData(boolean on) {

		if (setMobileDataMethod == null) {
			String methodName = "setMobileDataEnabled";

			setMobileDataMethod = findMethodByName(connectivityManager,
					methodName);

		}

		invokeMethod(connectivityManager, setMobileDataMethod,
				on);

	}

	/**
	 * Returns true when Bluetooth is already in the requested state. Otherwise it returns the
	 * result of enable or disable, which only says whether the change started.
	 */
	static boolean setBluetooth(boolean enable) {
		boolean isEnabled = true;

		Log.i(LOG_TAG, "Bluetooth set:" + enable);
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// Get the current Bluetooth state
		boolean currentState = mBluetoothAdapter.isEnabled();

		if (enable && !currentState) {

			isEnabled = mBluetoothAdapter.enable();
		} else if (!enable && currentState) {
			isEnabled = mBluetoothAdapter.disable();
		}

		return isEnabled;
	}

	private static long getScreenOffDelay() {
		
		return ControlSettings.parseDuration(AppLog.getPrefs().getString(ControlSettings.screenOffTimeout, "10 sec"));

	}

	private static void syncMobileWithWifi() {

		if (wifiEnabledByApp) {
			if (isWifiConnected()) {
				if (mobileControlEnabled) {
					ConnectionUtil.setMobileData(false);
					AppLog.log(LOG_TAG,
							"3g Connection is disabled due to wifi connection");
				}
			} else {
				// Wi-Fi that the app turned on but that has not connected by reset time is
				// switched off again.
				wifiManager.setWifiEnabled(false);
				if (mobileRestoreOnWifiLoss && mobileControlEnabled) {

					ConnectionUtil.setMobileData(true);

					AppLog.log(LOG_TAG,
							"3g Connection is enabled due to wifi connection is not available");
				}
			}

		} else {
			//manual mode
			if(ConnectionUtil.manualOverride){
				//disableMode
				AppLog.log(LOG_TAG,"3g Connection is also disabling...force");
				ConnectionUtil.setMobileData(false);
			}else{
			if(mobileControlEnabled)
				AppLog.log(LOG_TAG,"3g Connection is enabling...");
			else
				AppLog.log(LOG_TAG,"3g Connection is also disabling...");
			
			// Sets data directly, so the flight-mode and Wi-Fi checks in applyMobileConnection do
			// not apply.
			ConnectionUtil.setMobileData(mobileControlEnabled);
		}

	}
	}
}
