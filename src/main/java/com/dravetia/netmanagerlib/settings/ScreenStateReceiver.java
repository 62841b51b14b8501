/*
 * Turns screen broadcasts into updates of the shared screen flag and into calls on the service.
 * The screenOn preference picks what counts as turning on: when it is set, screen-on reacts and
 * unlock is ignored; when it is unset, only unlock reacts. Screen-off reacts only if the flag is
 * on and the call state is IDLE.
 */
package com.dravetia.netmanagerlib.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

class ScreenStateReceiver extends BroadcastReceiver {
  
  final ScreenStateManager owner;
  ScreenStateReceiver(ScreenStateManager owner) {
    
    this.owner = owner;
  }
  
  @Override
  public void onReceive(Context context, Intent intent) {

    String action = intent.getAction();
    if (action.equals(Intent.ACTION_SCREEN_OFF)) {

      String state = owner.service.getCallStateListener().getCallState();

      // Requiring the flag to be on means onScreenOff follows only an earlier on event; during a
      // call the flag stays on.
      if (owner.screenOn && state.equals("IDLE")) {
        
          owner. setScreenOn(false);
          owner.service.onScreenOff("Screen_off");
        
      }
    } else if (action.equals(Intent.ACTION_SCREEN_ON)) {

      SharedPreferences preferences = context.getSharedPreferences(
          ControlSettings.controlConnections, Context.MODE_PRIVATE);
      
      if (preferences.getBoolean(ControlSettings.screenOn, false)) {
             

        owner.setScreenOn(true);
       
        owner.service.onScreenOn("Screen_on");
      }

    } else if (action.equals(Intent.ACTION_USER_PRESENT)) {

      SharedPreferences preferences = context.getSharedPreferences(
          ControlSettings.controlConnections, Context.MODE_PRIVATE);

      if (preferences.getBoolean(ControlSettings.screenOn, false)) {
        return;
      }

      owner.setScreenOn(true);
      owner.service.onScreenOn("Screen_unlock");

    }
  }

}
