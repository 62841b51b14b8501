package com.dravetia.netmanagerlib.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ExitSyncReceiver extends BroadcastReceiver {


	@Override
	public void onReceive(Context context, Intent intent) {
		// The one-shot EXIT_Sync alarm that SyncManager sets ends the current sync run.
		SyncManager.getInstance().endSync(context);
	}
}
