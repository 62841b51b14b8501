/*
 * Handler task: turns Wi-Fi on and drops other queued copies.
 */
package com.dravetia.netmanagerlib.settings;

class WifiEnableTask implements Runnable {
	@Override
	public void run() {

		ConnectionUtil.setWifiEnabled(true);
		ConnectionUtil.handler.removeCallbacks(this);
	}
}
