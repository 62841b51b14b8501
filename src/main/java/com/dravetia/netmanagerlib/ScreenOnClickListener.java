/*
 * Click handler for the screen-on image: it opens the screen-on settings dialog only while that
 * row is enabled, as refreshStatus last set it.
 */
package com.dravetia.netmanagerlib;

import android.view.View;

class ScreenOnClickListener implements View.OnClickListener {
    final BaseSettingsActivity activity;

    ScreenOnClickListener(BaseSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.screenOnLayout.isEnabled()) {
            activity.showScreenOnSettingsDialog(activity);
        }
    }
}
