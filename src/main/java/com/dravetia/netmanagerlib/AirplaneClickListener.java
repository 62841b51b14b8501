/*
 * Click handler that opens the airplane settings dialog for the activity, but only while its
 * airplane layout is enabled; other clicks do nothing.
 */
package com.dravetia.netmanagerlib;

import android.view.View;

class AirplaneClickListener implements View.OnClickListener {
	final BaseSettingsActivity activity;

	AirplaneClickListener(BaseSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.airPlaneLayout.isEnabled()) {
			activity.showAirplaneSettingsDialog(activity);
		}
	}
}
