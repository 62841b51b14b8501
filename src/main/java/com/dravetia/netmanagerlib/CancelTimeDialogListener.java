/*
 * Dialog button handler that only dismisses the dialog and writes no preferences, so values
 * changed inside that dialog are not saved.
 */
package com.dravetia.netmanagerlib;

import android.content.DialogInterface;

class CancelTimeDialogListener implements DialogInterface.OnClickListener {
	final BaseSettingsActivity activity;

	CancelTimeDialogListener(BaseSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
