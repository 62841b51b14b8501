/*
 * Receives the start-sync broadcast that SyncManager registers it for and hands it to the shared
 * SyncManager's startSync.
 */
package com.dravetia.netmanagerlib.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class EnterSyncReceiver extends BroadcastReceiver {
  
  @Override
  public void onReceive(Context context, Intent intent) {
    
    SyncManager.getInstance().startSync(context);
  }
  
}
