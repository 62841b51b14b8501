/*
 * Receives the exit alarm set by FlightModeScheduler and hands off to
 * FlightModeScheduler.exitFlightMode.
 */
package com.dravetia.netmanagerlib.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class FlightModeExitReceiver extends BroadcastReceiver
{
	
	/** Receiver for exiting Flight mode */
	@Override
	public void onReceive(Context context, Intent intent)
	{
		FlightModeScheduler.exitFlightMode();
	}
}
