/*
 * Confirm handler for the sync dialog. It takes the label of the checked button in each radio
 * group and compares it with the stored string. It stages only the values that differ on the
 * shared editor while building an "interval, duration" summary. If either value changed, it shows
 * the summary, commits, then stops and reschedules SyncManager; in every case it dismisses the
 * dialog.
 */
package com.dravetia.netmanagerlib;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dravetia.netmanagerlib.settings.ControlSettings;
import com.dravetia.netmanagerlib.settings.SyncManager;

/**
 * Saves the two sync radio choices. frequencyGroup maps to syncOnInterval and durationGroup maps
 * to syncOnDuration.
 */
class DurationFrequencyDialogListener implements DialogInterface.OnClickListener {
	final BaseSettingsActivity activity;
	private final RadioGroup frequencyGroup;
	private final View rootView;
	private final SharedPreferences prefs;
	private final SharedPreferences.Editor prefsEditor;
	private final RadioGroup durationGroup;

	DurationFrequencyDialogListener(BaseSettingsActivity activity,
			RadioGroup frequencyGroup, View rootView, SharedPreferences prefs,
			SharedPreferences.Editor prefsEditor, RadioGroup durationGroup) {
		this.activity = activity;
		this.frequencyGroup = frequencyGroup;
		this.rootView = rootView;
		this.prefs = prefs;
		this.prefsEditor = prefsEditor;
		this.durationGroup = durationGroup;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String message = "";
		boolean change = false;
		int selectedId = frequencyGroup.getCheckedRadioButtonId();
		// Each group needs a checked button: with none, the id is -1, findViewById returns null
		// and reading the text throws.
		RadioButton radioButton = (RadioButton) rootView
				.findViewById(selectedId);
		String value = (String) radioButton.getText();
		String prefvalue = prefs.getString(ControlSettings.syncOnInterval,
				"1 hour");
		// Example: nothing stored and "1 hour" checked equals the default, so nothing is staged
		// and the message starts with "1 hour".
		if (!prefvalue.equals(value)) {
			change = true;
			prefsEditor.putString(ControlSettings.syncOnInterval, value);
			message += value;
		} else {
			message += prefvalue;
		}
		selectedId = durationGroup.getCheckedRadioButtonId();
		radioButton = (RadioButton) rootView.findViewById(selectedId);
		value = (String) radioButton.getText();
		prefvalue = prefs.getString(ControlSettings.syncOnDuration, "1 min");
		if (!prefvalue.equals(value)) {
			change = true;
			prefsEditor.putString(ControlSettings.syncOnDuration, value);
			message += ", " + value;
		} else {
			message += ", " + prefvalue;
		}
		// Commit runs before stopSync and scheduleSync, so scheduling happens with the new strings
		// already saved.
		if (change) {
			activity.syncSettingsText.setText(message);
			prefsEditor.commit();
			SyncManager.getInstance().stopSync();
			SyncManager.getInstance().scheduleSync();
		}
		dialog.dismiss();
	}
}
