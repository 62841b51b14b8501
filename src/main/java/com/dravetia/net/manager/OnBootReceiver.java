/*
 * Starts NetManagerTrialService on any broadcast this receiver gets, without checking the intent's
 * action.
 */
package com.dravetia.net.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OnBootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(context, NetManagerTrialService.class));
	}

}
