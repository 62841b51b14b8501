/*
 * Posted by SyncManager with a delay, so that its wake lock is released when the timeout ends.
 */
package com.dravetia.netmanagerlib.settings;

class LockReleaseTask implements Runnable {
  
  final SyncManager owner;
  LockReleaseTask(SyncManager owner) {
    
    this.owner = owner;
  }
  
  @Override
  public void run() {
    
    owner.releaseLock();
  }
}
