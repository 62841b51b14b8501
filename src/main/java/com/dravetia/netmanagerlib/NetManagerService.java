/*
 * Started, not bound, service that switches network connections off and on around screen changes.
 * Unless the stored is_expired flag is set, onStartCommand prepares the shared helpers and swaps
 * in a new PhoneCallStateListener. It then registers the screen receiver, restarts sync, schedules
 * flight mode, and applies or disables connections according to the current screen state.
 * onScreenOff records traffic totals in static fields and posts pollTask on the static handler, or
 * calls onScreenOffIdle directly, and onScreenOn cancels that post. onDestroy undoes the screen
 * and call registrations and disables connections.
 */
package com.dravetia.netmanagerlib;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.dravetia.netmanagerlib.settings.AppLog;
import com.dravetia.netmanagerlib.settings.ConnectionUtil;
import com.dravetia.netmanagerlib.settings.ControlSettings;
import com.dravetia.netmanagerlib.settings.FlightModeScheduler;
import com.dravetia.netmanagerlib.settings.IntentFactory;
import com.dravetia.netmanagerlib.settings.ScreenStateManager;
import com.dravetia.netmanagerlib.settings.SyncManager;

/**
 * Screen state watching and connection controlling service.
 */
@SuppressLint("Registered")
public class NetManagerService extends Service {

    /**
     * Built without a Looper argument, so it posts to the looper of the thread that initialises
     * this class; pollTask is posted and removed only through it.
     */
    static Handler handler = new Handler();

    /**
     * Static, so it outlives a single service instance; both listen methods and the call-state
     * checks read this field, which stays null until the first non-expired start.
     */
    private static PhoneCallStateListener callStateListener;
    /**
     * Totals captured from TrafficStats by onScreenOff, set again on each screen-off that passes
     * the flight-mode and tethering checks.
     */
    static long rxBytes;
    static long txBytes;
    static long lastRxBytes;
    static long lastTxBytes;
    static int activeCount;
    private BroadcastReceiver screenReceiver = null;
    /**
     * One Runnable per instance, so removeCallbacks in onScreenOn and onDestroy drops the same
     * post that onScreenOff queued.
     */
    private Runnable pollTask = new TransferWatcher(this);

    /**
     * Needs callStateListener to be set. Calling this before onStartCommand has created the
     * listener is a silent no-op.
     */
    public static void startCallListening(Context context) {
        if (callStateListener != null) {
            TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            mgr.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    public static void stopCallListening(Context context) {
        if (callStateListener != null) {
            TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            mgr.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    public PhoneCallStateListener getCallStateListener() {
        return callStateListener;
    }

    /**
     * Empty hook run at the end of a non-expired start; a subclass can override it.
     */
    public void onStarted() {

    }

    /**
     * Empty hook run in place of the whole setup when is_expired is true.
     */
    public void onExpired() {

    }

    /**
     * Returns null here; onStartCommand hands the result to ConnectionUtil.setIntentFactory, so a
     * subclass overrides this to supply a factory.
     */
    public IntentFactory getIntentFactory() {
        return null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Wi-Fi control wins when both flags are true; with neither set, connections are not changed
     * here and only a notification is scheduled.
     */
    private void applyConnectionSetting(SharedPreferences prefs) {
        boolean controlWifiFlag = prefs.getBoolean(ControlSettings.controlWifi, false);
        boolean control3gFlag = prefs.getBoolean(ControlSettings.control3g, false);
        if (controlWifiFlag) {
            ConnectionUtil.setWifiOnly(true);
        } else if (control3gFlag) {
            ConnectionUtil.setThreeGOnly(true);
        } else {
            ConnectionUtil.scheduleNotification();
        }
    }

    private void cancelFlightMode(SharedPreferences prefs) {
        FlightModeScheduler.cancelSchedule();
    }

    /**
     * Nothing is cancelled here when airPlaneOn is false, so an existing schedule stays; onDestroy
     * uses cancelFlightMode for that.
     */
    private void scheduleFlightMode(SharedPreferences prefs) {
        boolean airPlaneOn = prefs.getBoolean(ControlSettings.airPlaneOn, false);
        if (airPlaneOn) {
            FlightModeScheduler.scheduleDailyEnter();
        }
    }

    private void disableConnection(String message) {
        ConnectionUtil.disableAll(message);
    }

    private void stopSync(SharedPreferences prefs) {
        SyncManager.getInstance().stopSync();
    }

    private void restartSync(SharedPreferences prefs) {
        SyncManager.getInstance().stopSync();
        SyncManager.getInstance().scheduleSync();
    }

    /**
     * Registered on the application context, which unregisterScreenReceiver also uses; the field
     * keeps the receiver so it can be removed.
     */
    private void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        screenReceiver = ScreenStateManager.getInstance().getReceiver(this);
        getApplicationContext().registerReceiver(screenReceiver, filter);
    }

    /**
     * The null check and reset make repeat calls harmless, e.g. onDestroy after an expired start
     * that never registered a receiver.
     */
    private void unregisterScreenReceiver() {
        if (screenReceiver != null) {
            getApplicationContext().unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Shutdown order: mark the screen off, drop a pending screen-off poll, stop both listeners,
        // stop sync, cancel the flight schedule (stopping the sync that leaving flight mode
        // schedules), and only then disable connections.
        super.onDestroy();

        SharedPreferences prefs = getSharedPreferences(ControlSettings.controlConnections, 0);

        ScreenStateManager.getInstance().setScreenOn(false);
        handler.removeCallbacks(pollTask);

        unregisterScreenReceiver();
        stopCallListening(getApplicationContext());
        stopSync(prefs);
        cancelFlightMode(prefs);
        stopSync(prefs);
        disableConnection(ControlSettings.serviceDestroyedMessage);
        ConnectionUtil.cancelNotification();
        if (ControlSettings.debugEnabled) {
            Toast.makeText(this, ControlSettings.serviceDestroyedMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Idle shutdown after screen-off: drops connections, restarts sync and schedules flight mode.
     * Final, and visible only inside this package.
     */
    final void onScreenOffIdle() {

        SharedPreferences prefs = getSharedPreferences(ControlSettings.controlConnections, 0);

        // Requires callStateListener to have been set by onStartCommand.
        if (callStateListener.getCallState().equals("IDLE")) {
            // Reached only when the call state is "IDLE"; any other state leaves connections
            // untouched.
            disableConnection("SCREEN_OFF");
            AppLog.log("ScreenService", "SCREEN_OFF" + " and disabling connection.");
            restartSync(prefs);
            scheduleFlightMode(prefs);
        }
    }

    public void onScreenOn(String reason) {
        // Cancels a queued pollTask before the early returns, so it is dropped even in flight mode
        // or while tethering.
        handler.removeCallbacks(pollTask);

        if (FlightModeScheduler.isFlightModeActive) {
            AppLog.log("ScreenService", "Screen On but in Flight Mod");
            return;
        }
        if (ConnectionUtil.isHotspotEnabled()) {
            AppLog.log("ScreenService", "Screen On but in Tethering enabled");
            return;
        }

        Context context = getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences(ControlSettings.controlConnections, 0);
        boolean callOn = prefs.getBoolean(ControlSettings.callOn, false);
        // Outside the idle state, connections are re-enabled only if callOn is true; e.g. a
        // non-idle state with callOn false skips applyMode.
        if (callStateListener.getCallState().equals("IDLE") || callOn) {
            ConnectionUtil.applyMode(true, reason);
            AppLog.log("ScreenService", reason + " and enabling connection.");
        }

        // Runs after any screen-on that passes both checks, whether or not applyMode ran.
        stopSync(prefs);
    }

    public void onScreenOff(String reason) {

        if (FlightModeScheduler.isFlightModeActive) {
            AppLog.log("ScreenService", "Screen On but in Flight Mod");
            return;
        }
        if (ConnectionUtil.isHotspotEnabled()) {
            AppLog.log("ScreenService", "Screen Off but in Tethering enabled");
            return;
        }
        // Baseline totals for the poll task. activeCount starts again from zero.
        rxBytes = TrafficStats.getTotalRxBytes();
        txBytes = TrafficStats.getTotalTxBytes();
        activeCount = 0;

        // Traffic counters are unsupported when either reports -1
        if (rxBytes != -1 && txBytes != -1) {
            handler.postDelayed(pollTask, 1000);
        } else {
            onScreenOffIdle();
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final Context context = getApplicationContext();
        AppLog.setContext(context);
        ConnectionUtil.setIntentFactory(getIntentFactory());

        // These registrations happen before the expiry check, so they run on every start, expired
        // or not.
        FlightModeScheduler.registerReceivers();
        SyncManager.getInstance().registerReceivers(context);

        SharedPreferences prefs = AppLog.getPrefs();
        boolean expired = prefs.getBoolean("is_expired", false);
        if (!expired) {
            // A new listener is created on each start, after the previous one stops listening. The
            // static field always holds the latest one.
            stopCallListening(context);
            callStateListener = new PhoneCallStateListener();
            registerScreenReceiver();
            startCallListening(context);
            restartSync(prefs);
            scheduleFlightMode(prefs);

            PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // isScreenOn reports whether the device is interactive; if it is, the saved Wi-Fi or
            // 3G choice is applied, otherwise connections are disabled.
            boolean isInteractive = power.isScreenOn();
            if (isInteractive) {
                ScreenStateManager.getInstance().setScreenOn(true);
                applyConnectionSetting(prefs);
            } else {
                ScreenStateManager.getInstance().setScreenOn(false);
                disableConnection("Service Restart");
            }

            if (ControlSettings.debugEnabled) {
                Toast.makeText(this, "Service Started", Toast.LENGTH_SHORT).show();
            }
            onStarted();
        } else {
            if (ControlSettings.debugEnabled) {
                Toast.makeText(this, "Program is Expired", Toast.LENGTH_SHORT).show();
            }
            onExpired();
        }

        // START_STICKY asks the system to recreate the service after killing it; a recreated start
        // may pass a null intent, which this method never reads.
        return START_STICKY;

    }

}
