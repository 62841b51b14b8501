/*
 * Runs a daily airplane-mode window whose start and end times come from preferences.
 * registerReceivers builds the enter and exit broadcasts and must run before scheduleDailyEnter
 * sets a daily repeating alarm for the start. Entering switches connections off, stops sync, turns
 * airplane mode on and sets a one-shot alarm for the end. Exiting turns airplane mode off when
 * configured and restores connections and sync. isFlightModeActive, set by toggleAirplane, makes
 * ConnectionUtil skip turning Wi-Fi or mobile data on.
 */
package com.dravetia.netmanagerlib.settings;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.security.SecureRandom;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class FlightModeScheduler
{
	private static FlightModeEnterReceiver enterReceiver = null;
	private static FlightModeExitReceiver exitReceiver = null;
	private static AlarmManager alarmManager;
	private static PendingIntent enterIntent;
	private static PendingIntent exitIntent;
	private static boolean scheduled;
	/**
	 * Random hex suffix, fixed per process and appended to both actions, so these broadcasts match
	 * only receivers registered by this process.
	 */
	private static final String actionSuffix = "." + Long.toHexString(new SecureRandom().nextLong());

	/** Today's date at the given hour and minute */
	private static Calendar getTodayAt(int startHour, int startMinute)
	{
		Calendar calendar = new GregorianCalendar();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(Calendar.HOUR_OF_DAY, startHour);
		calendar.set(Calendar.MINUTE, startMinute);
		calendar.set(Calendar.SECOND, 0);
		return calendar;
	}

	public static void scheduleDailyEnter()
	{
		// scheduled blocks repeat scheduling until cancelSchedule clears it. Without a context
		// nothing is set, and a later call can try again.
		if(!scheduled && AppLog.getContext()!=null){
			scheduled = true;
		
		SharedPreferences prefs = AppLog.getPrefs();

		Calendar startTime = getTodayAt(prefs.getInt(ControlSettings.airPlaneOnStartHour,ControlSettings.defaultStartHour),prefs.getInt(ControlSettings.airPlaneOnStartMinute,ControlSettings.defaultStartMinute));
		Calendar endTime = getTodayAt(prefs.getInt(ControlSettings.airPlaneOnEndHour,6),prefs.getInt(ControlSettings.airPlaneOnEndMinute,ControlSettings.defaultEndMinute));
		
	// The start stays in the past while now is inside the window, so the alarm fires at once; it
	// moves to tomorrow only after a same-day window has ended. Example with 22:00 to 06:00: at
	// 03:00 the start becomes yesterday 22:00, at 23:00 it stays today 22:00, and at 12:00 today
	// 22:00 is still ahead.
	if(System.currentTimeMillis()>startTime.getTimeInMillis() && System.currentTimeMillis()>endTime.getTimeInMillis()){
		if(startTime.getTimeInMillis()<endTime.getTimeInMillis()){
			startTime.add(Calendar.DATE, 1);
		}
	}else{
	if(System.currentTimeMillis()<endTime.getTimeInMillis() && endTime.getTimeInMillis()<startTime.getTimeInMillis()){
		startTime.add(Calendar.DATE,-1);
	}
	}

		// Uses the enterIntent that registerReceivers builds, so registerReceivers must run first.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, startTime.getTimeInMillis(), AlarmManager.INTERVAL_DAY, enterIntent);
		AppLog.log("FM","FM scheduled for:"+" start Time:"+startTime.getTime());
		}
	}

	
	
	

	public static void enterFlightMode(Context context)
	{		
		// Order matters: disableAll queues the off tasks, sync stops, then toggleAirplane sets
		// isFlightModeActive. The queued off tasks still run, because only switching on is
		// blocked.
		if(!isFlightModeActive){
		ConnectionUtil.disableAll("Entered FM_MODE");
		SyncManager.getInstance().stopSync();
		toggleAirplane(false);
        
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		
		
		SharedPreferences prefs=context.getSharedPreferences(ControlSettings.controlConnections, 0);		
		Calendar endTime = getTodayAt(prefs.getInt(ControlSettings.airPlaneOnEndHour,6),prefs.getInt(ControlSettings.airPlaneOnEndMinute,ControlSettings.defaultEndMinute));
		
        // Example: entering at 22:00 with an end of 06:00 finds today's 06:00 already past, so the
        // exit alarm is set for 06:00 tomorrow.
        if (calendar.getTimeInMillis() > endTime.getTimeInMillis())
        {
        	endTime.add(Calendar.DATE, 1);
        }
        
        alarmManager.set(AlarmManager.RTC_WAKEUP, endTime.getTimeInMillis(), exitIntent);
        
		AppLog.log("FM","Entered FM_MODE at:"+calendar.getTime()+", exit scheduled for:"+endTime.getTime());
		}else{
			if(ControlSettings.debugEnabled){
				AppLog.log("FM","Already at FM");
				AppLog.toast("Already at FM");
			}
		}
	}

	private static void restoreSync(SharedPreferences preference)
	{
		// Sync returns only if it is enabled and Wi-Fi or mobile control is on.
		boolean syncOn = preference.getBoolean(ControlSettings.syncOn, false);
		boolean mobileControlEnabled = preference.getBoolean(ControlSettings.control3g, false);
		boolean wifiControlEnabled = preference.getBoolean(ControlSettings.controlWifi, false);

		if (syncOn)
			if (mobileControlEnabled || wifiControlEnabled)
				SyncManager.getInstance().scheduleSync();
	}

	public static boolean isFlightModeActive;

	/** Set airplane mode; passing false turns it on, true turns it off */
	private static void toggleAirplane(boolean on){
		Settings.System.putInt(AppLog.getContext().getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, on?0:1);

		Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		intent.putExtra("state", !on);
		AppLog.getContext().sendBroadcast(intent);
		
		isFlightModeActive = !on;
		AppLog.toast("Toggle FM:" + !on);
	}
	
	/** Switch off flight mode and restore networks */
	public static void exitFlightMode()
	{
		SharedPreferences prefs=AppLog.getPrefs();
		// Read before toggleAirplane clears it, so the connections are still restored.
		boolean wasFlightModeActive = isFlightModeActive;
		
		   // Airplane mode is switched off only when the airPlaneOn preference is set and the
		   // system setting reads 1.
		   if(prefs.getBoolean(ControlSettings.airPlaneOn,false)){
			   if((Settings.System.getInt(AppLog.getContext().getContentResolver(),
						Settings.System.AIRPLANE_MODE_ON, 0)==1)){
				  toggleAirplane(true);
			   }
				
			}
		 
		// Connections and sync are restored only if this class had entered flight mode.
		if (wasFlightModeActive)
		{
			
			
			ConnectionUtil.exitFlightMode();
			
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			AppLog.log("FM","Exit FM_MODE:" + calendar.getTime());
			
			restoreSync(prefs);
		}
	}

	/**Cancel the schedule for FM */
	public static void cancelSchedule()
	{
		// The alarms are cancelled only if scheduleDailyEnter ran; exitFlightMode still runs
		// whenever a context exists.
		if (scheduled)
		{
			AppLog.log("FM", "FM scheduler disabled");
			scheduled = false;
			alarmManager.cancel(enterIntent);
			alarmManager.cancel(exitIntent);
			
		}

		// Always exit flight mode
		if(AppLog.getContext()!=null)
		exitFlightMode();
	}

	

	public static void registerReceivers()
	{
		if (enterReceiver == null)
			enterReceiver = new FlightModeEnterReceiver();

		if (exitReceiver == null)
			exitReceiver = new FlightModeExitReceiver();
		
		// Needs AppLog's context. Request codes 0 and 1 with FLAG_CANCEL_CURRENT replace any
		// earlier PendingIntents, and setPackage keeps the broadcasts inside this app.
		alarmManager = (AlarmManager)AppLog.getContext().getSystemService(Context.ALARM_SERVICE);

		String enterAction = "com.dravetia.gimmepower.util.Enter_FlightMode" + actionSuffix;
		Intent enteringIntent = new Intent(enterAction);
		enteringIntent.setPackage(AppLog.getContext().getPackageName());
		enterIntent = PendingIntent.getBroadcast(AppLog.getContext(), 0, enteringIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		IntentFilter intentFilter = new IntentFilter(enterAction);
		AppLog.getContext().registerReceiver(enterReceiver, intentFilter);

		String exitAction = "com.dravetia.gimmepower.util.EXIT_FlightMode" + actionSuffix;
		Intent exitingIntent = new Intent(exitAction);
		exitingIntent.setPackage(AppLog.getContext().getPackageName());
		exitIntent = PendingIntent.getBroadcast(AppLog.getContext(), 1, exitingIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		intentFilter = new IntentFilter(exitAction);
		AppLog.getContext().registerReceiver(exitReceiver, intentFilter);
	}
}
