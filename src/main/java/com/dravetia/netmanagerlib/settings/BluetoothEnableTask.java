/*
 * Handler task: turns Bluetooth on and drops other queued copies.
 */
package com.dravetia.netmanagerlib.settings;

// bt on task
class BluetoothEnableTask implements Runnable {
	@Override
	public void run() {
		ConnectionUtil.setBluetooth(true);
		ConnectionUtil.handler.removeCallbacks(this);
	}
}
