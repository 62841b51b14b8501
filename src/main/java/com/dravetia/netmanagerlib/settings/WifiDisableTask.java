/*
 * Handler task: turns Wi-Fi off and drops other queued copies.
 */
package com.dravetia.netmanagerlib.settings;

class WifiDisableTask implements Runnable {
	@Override
	public void run() {

		ConnectionUtil.setWifiEnabled(false);
		ConnectionUtil.handler.removeCallbacks(this);
	}
}
