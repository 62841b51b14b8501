/*
 * Handler task ending a switch: syncs mobile data, notifies, resets flags.
 */
package com.dravetia.netmanagerlib.settings;

/** Wind up the process */
class StopConnectionTask implements Runnable {
	@Override
	public void run() {
		ConnectionUtil.resetConnections();
		ConnectionUtil.handler.removeCallbacks(this);
	}
}
