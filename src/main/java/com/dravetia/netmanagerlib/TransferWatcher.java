package com.dravetia.netmanagerlib;

import android.net.TrafficStats;

import com.dravetia.netmanagerlib.settings.AppLog;
import com.dravetia.netmanagerlib.settings.ControlSettings;

/**
 * Samples total device traffic. While enough bytes move between runs it re-posts itself every 100
 * ms; once traffic falls to the threshold it reports idle to the service.
 */
class TransferWatcher implements Runnable {
        final NetManagerService trafficState;
	        
	        TransferWatcher(NetManagerService trafficState){
	        	this.trafficState = trafficState;
	        }
	        @Override
	        public void run() {
	        	NetManagerService.lastRxBytes = TrafficStats.getTotalRxBytes();
	        	NetManagerService.lastTxBytes = TrafficStats.getTotalTxBytes();

	            // Delta since the stored baseline. The baseline advances only on the active
	            // branch, so the idle branch leaves it at the last active sample.
	            long readPerSec = NetManagerService.lastRxBytes - NetManagerService.rxBytes;
	            long sendPerSec = NetManagerService.lastTxBytes - NetManagerService.txBytes;
	            AppLog.log("ScreenService", "read1:"+NetManagerService.rxBytes+",send1:"+NetManagerService.txBytes+", read2:"+NetManagerService.lastRxBytes+", send2:"+NetManagerService.lastTxBytes);
	            AppLog.log("ScreenService", "readTR:"+readPerSec+",sendTR:"+sendPerSec);

	            // The byte delta is compared against ControlSettings.delayMillis as its threshold.
	            if (readPerSec  > ControlSettings.delayMillis || sendPerSec  > ControlSettings.delayMillis) {
	                NetManagerService.idleCount++;
	                AppLog.log("ScreenService", "transfer active:"+NetManagerService.idleCount);
	                NetManagerService.rxBytes = NetManagerService.lastRxBytes;
	            	NetManagerService.txBytes = NetManagerService.lastTxBytes;
	                NetManagerService.handler.postDelayed(this, 100);
	            } else {
	            	AppLog.log("ScreenService", "transfer NOT active:"+NetManagerService.idleCount);
	            	trafficState.onScreenOffIdle();
	            }
	        }
}
