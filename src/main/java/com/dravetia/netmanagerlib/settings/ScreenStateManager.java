/*
 * Keeps one shared screen-on flag and the receiver that updates it. getReceiver stores the service
 * that the receiver notifies, so it must be called before that receiver gets any broadcast.
 * SyncManager reads the flag to skip sync while the screen is on.
 */
package com.dravetia.netmanagerlib.settings;

import android.content.BroadcastReceiver;

import com.dravetia.netmanagerlib.NetManagerService;

public class ScreenStateManager {
  
  private static ScreenStateManager instance;
  boolean screenOn = false;
  private BroadcastReceiver screenReceiver;
  NetManagerService service;
  
  private ScreenStateManager() {
    
    screenReceiver = new ScreenStateReceiver(this);
  }
  
  public static ScreenStateManager getInstance() {
    
    if (instance == null) {
      
      instance = new ScreenStateManager();
    }
    return instance;
  }
  
  public BroadcastReceiver getReceiver(NetManagerService service) {
    
    this.service = service;
    return screenReceiver;
  }
  
  public void setScreenOn(boolean screenOn){
    
    AppLog.log("ScreenUtil", "screenStatus:" + screenOn);
    this.screenOn = screenOn;
  }

  public boolean isScreenOn() {
    
    return screenOn; 
  }

}
