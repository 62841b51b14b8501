/*
 * Handler task: applies mobile data on, then drops other queued copies.
 */
package com.dravetia.netmanagerlib.settings;

// mobile on task
class MobileEnableTask implements Runnable {
	@Override
	public void run() {
		ConnectionUtil.applyMobileConnection(true);
		ConnectionUtil.handler.removeCallbacks(this);
	}
}
