/*
 * Handler task: shows the status notification and drops queued copies.
 */
package com.dravetia.netmanagerlib.settings;

class NotificationTask implements Runnable {

	@Override
	public void run() {
		ConnectionUtil.showNotification();
		ConnectionUtil.handler.removeCallbacks(this);
	}
}
