package com.dravetia.netmanagerlib.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Enter flight mode on this
 */
public class FlightModeEnterReceiver extends BroadcastReceiver
{

	@Override
	/** Receiver for entering flight mode */
	public void onReceive(Context context, Intent intent)
	{
		// Fired by the daily enter alarm; repeats while already active are ignored.
		FlightModeScheduler.enterFlightMode(context);
	}
}
