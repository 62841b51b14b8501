/*
 * Handler task: applies mobile data off, then drops other queued copies.
 */
package com.dravetia.netmanagerlib.settings;

// mobile off task
class MobileDisableTask implements Runnable {
	@Override
	public void run() {
		ConnectionUtil.applyMobileConnection(false);
		ConnectionUtil.handler.removeCallbacks(this);
	}
}
