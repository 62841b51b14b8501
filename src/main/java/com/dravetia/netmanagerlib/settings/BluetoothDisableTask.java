/*
 * Handler task: turns Bluetooth off and drops other queued copies.
 */
package com.dravetia.netmanagerlib.settings;

// bluetooth off task
class BluetoothDisableTask implements Runnable {
	@Override
	public void run() {

		ConnectionUtil.setBluetooth(false);
		ConnectionUtil.handler.removeCallbacks(this);
	}
}
