package com.dravetia.netmanagerlib;

import com.dravetia.netmanagerlib.settings.AppLog;
import com.dravetia.netmanagerlib.settings.ConnectionUtil;
import com.dravetia.netmanagerlib.settings.FlightModeScheduler;
import com.dravetia.netmanagerlib.settings.ScreenStateManager;
import com.dravetia.netmanagerlib.settings.SyncManager;

import java.lang.reflect.Field;

/**
 * Robolectric keeps static fields from one test to the next. Each test starts the app as a new
 * process does, so it clears the library's static state here first.
 */
public final class FreshProcess {

	private FreshProcess() {
	}

	public static void reset() throws ReflectiveOperationException {
		set(ConnectionUtil.class, "connectivityManager", null);
		set(ConnectionUtil.class, "wifiManager", null);
		set(ConnectionUtil.class, "intentFactory", null);
		set(ConnectionUtil.class, "wifiEnabledByApp", false);
		set(ConnectionUtil.class, "manualOverride", false);
		set(ConnectionUtil.class, "statusText", "");
		set(SyncManager.class, "instance", null);
		set(SyncManager.class, "wakeLock", null);
		set(ScreenStateManager.class, "instance", null);
		set(FlightModeScheduler.class, "scheduled", false);
		set(NetManagerService.class, "callStateListener", null);
		FlightModeScheduler.isFlightModeActive = false;
		AppLog.setContext(null);
	}

	private static void set(Class<?> owner, String name, Object value) throws ReflectiveOperationException {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
