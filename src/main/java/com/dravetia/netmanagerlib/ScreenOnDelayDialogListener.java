/*
 * On confirm, stores the spinner's selection as the screen-on timeout and shows it in the
 * activity's summary text. This happens only if the selection differs from the stored string,
 * whose default is "10 sec"; the dialog closes in all cases.
 */
package com.dravetia.netmanagerlib;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Spinner;

import com.dravetia.netmanagerlib.settings.ControlSettings;

class ScreenOnDelayDialogListener implements DialogInterface.OnClickListener {
	final BaseSettingsActivity activity;
	private final Spinner spinner;
	private final SharedPreferences prefs;

	ScreenOnDelayDialogListener(BaseSettingsActivity activity,
			Spinner spinner, SharedPreferences prefs) {
		this.activity = activity;
		this.spinner = spinner;
		this.prefs = prefs;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The cast needs the spinner's items to be Strings; any other item type throws here.
		String curValue = (String) spinner.getSelectedItem();
		String prevValue = prefs.getString(ControlSettings.screenOnTimeout,
				"10 sec");
		if (!prevValue.equals(curValue)) {
			SharedPreferences.Editor prefsEditor = prefs.edit();
			prefsEditor.putString(ControlSettings.screenOnTimeout, curValue);
			prefsEditor.commit();
			activity.screenOnSettingsText.setText(curValue);
		}
		dialog.dismiss();
	}
}
