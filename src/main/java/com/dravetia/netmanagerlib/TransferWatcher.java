/*
 * Polls device-wide traffic to decide when the network has gone quiet. Each run reads the total
 * received and sent byte counters and subtracts the baseline kept in NetManagerService's static
 * fields. If traffic in either direction is above ControlSettings.trafficThresholdBytes, the run
 * bumps activeCount, moves the baseline forward and reposts this task 100 ms later on the service
 * handler. Otherwise polling ends and the service's onScreenOffIdle runs.
 */
package com.dravetia.netmanagerlib;

import android.net.TrafficStats;

import com.dravetia.netmanagerlib.settings.AppLog;
import com.dravetia.netmanagerlib.settings.ControlSettings;

class TransferWatcher implements Runnable {
        final NetManagerService service;
	        
	        TransferWatcher(NetManagerService service){
	        	this.service = service;
	        }
	        @Override
	        public void run() {
	        	NetManagerService.lastRxBytes = TrafficStats.getTotalRxBytes();
	        	NetManagerService.lastTxBytes = TrafficStats.getTotalTxBytes();

	            // Example: a baseline of 5000 and a counter of 7000 give readBytes 2000, which
	            // counts as active when the threshold is 1000.
	            long readBytes = NetManagerService.lastRxBytes - NetManagerService.rxBytes;
	            long sentBytes = NetManagerService.lastTxBytes - NetManagerService.txBytes;
	            AppLog.log("ScreenService", "read1:"+NetManagerService.rxBytes+",send1:"+NetManagerService.txBytes+", read2:"+NetManagerService.lastRxBytes+", send2:"+NetManagerService.lastTxBytes);
	            AppLog.log("ScreenService", "readTR:"+readBytes+",sendTR:"+sentBytes);

	            // More than the threshold in either direction counts as active traffic.
	            if (readBytes  > ControlSettings.trafficThresholdBytes || sentBytes  > ControlSettings.trafficThresholdBytes) {
	                NetManagerService.activeCount++;
	                AppLog.log("ScreenService", "transfer active:"+NetManagerService.activeCount);
	                // Moving the baseline makes each check measure only the traffic since the
	                // previous check.
	                NetManagerService.rxBytes = NetManagerService.lastRxBytes;
	            	NetManagerService.txBytes = NetManagerService.lastTxBytes;
	                NetManagerService.handler.postDelayed(this, 100);
	            } else {
	            	AppLog.log("ScreenService", "transfer NOT active:"+NetManagerService.activeCount);
	            	service.onScreenOffIdle();
	            }
	        }
}
