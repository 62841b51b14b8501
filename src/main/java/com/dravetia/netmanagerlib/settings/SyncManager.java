/*
 * Runs periodic sync windows while the screen is off. registerReceivers must run first, because it
 * sets up the alarm manager, the start and stop broadcasts and their receivers. scheduleSync then
 * sets a repeating alarm whose broadcast reaches startSync. Each startSync holds a wake lock for
 * up to ten seconds, turns connections on and sets a one-shot stop alarm; endSync turns the
 * connections off again. stopSync cancels both alarms.
 */
package com.dravetia.netmanagerlib.settings;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.PowerManager;

import java.util.Date;

public class SyncManager {

  /**
   * Null whenever no lock is held; releaseLock checks it so that extra calls do nothing.
   */
  private static PowerManager.WakeLock wakeLock;

  private static SyncManager instance;
  /**
   * Set by scheduleSync and cleared only by stopSync, so the repeating alarm is set at most once
   * between those calls.
   */
  private boolean syncScheduled;
  private boolean syncInProgress;

  /**
   * Created when the class loads, so it binds to that thread's Looper and the delayed lock release
   * runs on that thread.
   */
  private final static Handler handler = new Handler();
  private Runnable releaseLockTask;

  private PendingIntent syncStartIntent;
  private PendingIntent syncStopIntent;

  private AlarmManager alarmManager;

  private EnterSyncReceiver enterSyncReceiver;
  private ExitSyncReceiver exitSyncReceiver;

  private SyncManager() {


    releaseLockTask = new LockReleaseTask(this);

    enterSyncReceiver = new EnterSyncReceiver();
    exitSyncReceiver = new ExitSyncReceiver();
  }

  public static SyncManager getInstance() {

    if (instance == null) {

      instance = new SyncManager();
    }
    return instance;
  }
    
  private void acquireLock(Context ctx) {
       
    PowerManager powerMgr = (PowerManager) ctx
        .getSystemService(Context.POWER_SERVICE);
    
    // A new reference-counted lock is made for each run; each acquire needs one release, which
    // releaseLock makes once before dropping the reference.
    wakeLock = powerMgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
        "com.dravetia.gimmepower.util.LOCK");
    wakeLock.setReferenceCounted(true);
    wakeLock.acquire();
    
    
    if(ControlSettings.debugEnabled){
      
      AppLog.log("LOCK", "Lock acquired." + new Date());
      AppLog.toast("Lock acquired.");
    }
    // The lock lasts at most ten seconds unless endSync, stopSync or a direct releaseLock call
    // releases it earlier.
    scheduleLockRelease();
  }

  private long getSyncDurationMillis() {

    SharedPreferences preferences = AppLog.getPrefs();

    String duration = preferences.getString(ControlSettings.syncOnDuration,
        "1 min");

    long millis = ControlSettings.parseDuration(duration);

    // Adds five seconds to the set duration; the default "1 min" gives 60000 + 5000 = 65000 ms
    // before the stop alarm.
    return millis + 5 * 1000;

  }

  private long getSyncIntervalMillis() {

    SharedPreferences preferences = AppLog.getPrefs();

    String interval = preferences.getString(ControlSettings.syncOnInterval,
        "1 hour");

    return ControlSettings.parseDuration(interval);
  }

  
  /**
   * Ends one sync run: frees the lock, clears the in-progress flag and disables all connections. The
   * repeating schedule stays in place.
   */
  public void endSync(Context ctx) {
    
    releaseLock();

    syncInProgress = false;
    
    ConnectionUtil.disableAll("Sync End");// disable all for sync end
    
    if(ControlSettings.debugEnabled){
      
      AppLog.log("SYNC", "Synch End." + new Date());
      
      AppLog.toast("Synch End.");
    }
    
  }

  
  public void stopSync() {
    
    if (syncScheduled) {

      syncScheduled = false;

      // Cancels the repeating start alarm and any pending stop alarm for a run in progress.
      alarmManager.cancel(syncStartIntent);
      alarmManager.cancel(syncStopIntent);
      
      if(ControlSettings.debugEnabled){
        
        AppLog.log("SYNC", "Synch Stopped." + new Date());
        AppLog.toast("Synch Stopped.");
      }
      
      
      if (syncInProgress)
        releaseLock();// if in between a sync
    }

  }
  
  public void startSync(Context ctx) {
    
    // Flight mode cancels the whole schedule, not only this run.
    if (FlightModeScheduler.isFlightModeActive) {

      stopSync();
      return;
    }
    // disable sync task if screen is on
    if(ScreenStateManager.getInstance().isScreenOn()){
      
      return;
    }

    // The flag is set before the lock and connections, so stopSync can release the lock of a run
    // already under way.
    this.syncInProgress = true;

    acquireLock(ctx);
    ConnectionUtil.applyMode(true, "Sync started");

    // RTC_WAKEUP fires the stop broadcast even if the device is asleep, once the duration plus
    // five seconds has passed.
    alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
        + getSyncDurationMillis(), syncStopIntent);
    
    
    if(ControlSettings.debugEnabled){
      
      AppLog.log("SYNC", "Synch start." + new Date());
      AppLog.toast("Sync started.");
    }

    
  }
  
  public void releaseLock() {
    
    if (wakeLock != null) {

      // Removing the pending timed release keeps LockReleaseTask from running after a manual
      // release.
      handler.removeCallbacks(releaseLockTask);
      wakeLock.release();
      wakeLock = null;
      if(ControlSettings.debugEnabled){
        
        AppLog.log("SYNC", "Lock released." + new Date());
        AppLog.toast("Lock released.");
      }
    }
  }


  public void registerReceivers(Context ctx) {

    // Must run before scheduleSync, startSync or stopSync, which use the alarm manager and pending
    // intents set here.
    alarmManager = (AlarmManager) ctx
        .getSystemService(Context.ALARM_SERVICE);

    Intent intent = new Intent(
        "com.dravetia.gimmepower.util.Enter_Sync");
    // Request codes 2 and 3 keep the two PendingIntents apart; FLAG_CANCEL_CURRENT replaces any
    // earlier one built from the same intent.
    syncStartIntent = PendingIntent.getBroadcast(ctx, 2, intent,
        PendingIntent.FLAG_CANCEL_CURRENT);
    IntentFilter filter = new IntentFilter(
        "com.dravetia.gimmepower.util.Enter_Sync");
    ctx.registerReceiver(enterSyncReceiver, filter);

    Intent stopSyncIntent = new Intent(
        "com.dravetia.gimmepower.util.EXIT_Sync");
    syncStopIntent = PendingIntent.getBroadcast(ctx, 3,
        stopSyncIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    IntentFilter syncFilter = new IntentFilter(
        "com.dravetia.gimmepower.util.EXIT_Sync");
    ctx.registerReceiver(exitSyncReceiver, syncFilter);
  }


  public void scheduleSync() {

    // Skips when sync is already scheduled, in flight mode, while the screen is on, or when no
    // preferences are available.
    if (syncScheduled)
      return;

    if (FlightModeScheduler.isFlightModeActive) {
      return;
    }
    // disable sync task if screen is on
    if(ScreenStateManager.getInstance().isScreenOn()){
      
      return;
    }

    boolean isAutoSyncEnabled = false;
    boolean is3gEnabled = false;
    boolean canConnectWifi = false;

    SharedPreferences preferences = AppLog.getPrefs();

    if (preferences == null)
      return;

    isAutoSyncEnabled = preferences.getBoolean(ControlSettings.syncOn,
        false);

    is3gEnabled = preferences
        .getBoolean(ControlSettings.control3g, false);
    canConnectWifi = preferences.getBoolean(ControlSettings.controlWifi,
        false);

    // Needs sync switched on plus either the 3G or the Wi-Fi control switch.
    if (isAutoSyncEnabled && (is3gEnabled || canConnectWifi)) {

      syncScheduled = true;
      
      if(ControlSettings.debugEnabled){
        
        AppLog.log("SYNC", "Synch Trigerred." + new Date());
        AppLog.toast("Synch Trigerred.");
      }

      long interval = getSyncIntervalMillis();

      // The first start comes one interval from now, then one every interval; with the default "1
      // hour", the first sync is about 3600000 ms away.
      alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
          System.currentTimeMillis() + interval, interval,
          syncStartIntent);
    }

   
  }
  public void scheduleLockRelease() {

    // Ten-second delay; releaseLock cancels this post if it runs first.
    handler.postDelayed(releaseLockTask, 10 * 1000);
  }
}
