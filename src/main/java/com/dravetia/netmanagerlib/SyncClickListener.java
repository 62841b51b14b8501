/*
 * Click handler that opens the sync settings dialog for the activity, only while its sync layout
 * is enabled.
 */
package com.dravetia.netmanagerlib;

import android.view.View;

class SyncClickListener implements View.OnClickListener {
	final BaseSettingsActivity activity;

	SyncClickListener(BaseSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.syncLayout.isEnabled()) {
			activity.showSyncSettingsDialog(activity);
		}
	}
}
