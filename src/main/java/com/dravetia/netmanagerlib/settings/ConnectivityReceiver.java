package com.dravetia.netmanagerlib.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ConnectivityReceiver extends BroadcastReceiver {


	@Override
	public void onReceive(Context context, Intent intent) {
		// Any connectivity broadcast ends the current sync through SyncManager.
		SyncManager.getInstance().endSync(context);
	}
}
