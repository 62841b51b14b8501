/*
 * Dialog button handler that closes the dialog without touching preferences, so the stored value
 * stays as it was.
 */
package com.dravetia.netmanagerlib;

import android.content.DialogInterface;

class ScreenOnDelayCancelListener implements DialogInterface.OnClickListener {
	final BaseSettingsActivity activity;

	ScreenOnDelayCancelListener(BaseSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
