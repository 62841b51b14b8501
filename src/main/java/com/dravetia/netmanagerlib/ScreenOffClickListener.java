/*
 * Click handler that shows the screen-off settings dialog only when the activity's screen-off
 * layout is enabled, and ignores clicks otherwise.
 */
package com.dravetia.netmanagerlib;

import android.view.View;

class ScreenOffClickListener implements View.OnClickListener {
	final BaseSettingsActivity activity;

	ScreenOffClickListener(BaseSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.screenOffLayout.isEnabled()) {
			activity.showScreenOffSettingsDialog(activity);
		}
	}
}
