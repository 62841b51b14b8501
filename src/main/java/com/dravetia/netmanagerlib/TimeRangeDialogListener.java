/*
 * On confirm, compares the start and end pickers' hours and minutes with the four stored
 * airplane-time integers, staging each value that differs. It builds a summary as start
 * hour:minute, end hour:minute through activity.padTwoDigits. When anything changed, it shows the
 * summary, commits, cancels the flight-mode schedule and schedules daily entry again only if
 * airPlaneOn is set. The dialog is dismissed in all cases.
 */
package com.dravetia.netmanagerlib;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.TimePicker;

import com.dravetia.netmanagerlib.settings.ControlSettings;
import com.dravetia.netmanagerlib.settings.FlightModeScheduler;

class TimeRangeDialogListener implements DialogInterface.OnClickListener {
	final BaseSettingsActivity activity;
	private final SharedPreferences prefs;
	private final TimePicker startTimePicker;
	private final TimePicker endTimePicker;

	TimeRangeDialogListener(BaseSettingsActivity activity,
			SharedPreferences prefs, TimePicker startTimePicker,
			TimePicker endTimePicker) {
		this.activity = activity;
		this.prefs = prefs;
		this.startTimePicker = startTimePicker;
		this.endTimePicker = endTimePicker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String message = "";
		// A new editor on each call; nothing staged on it is written unless change ends up true.
		SharedPreferences.Editor prefsEditor = prefs.edit();
		boolean change = false;
		// First value
		int picked = startTimePicker.getCurrentHour();
		// The default -1 lies outside any picker hour or minute, so a value never stored always
		// counts as changed; e.g. a first save of 22:30 to 06:00 stages all four values.
		int stored = prefs.getInt(ControlSettings.airPlaneOnStartHour, -1);
		if (picked != stored) {
			change = true;
			prefsEditor.putInt(ControlSettings.airPlaneOnStartHour, picked);
			message += activity.padTwoDigits(picked);
		} else {
			message += activity.padTwoDigits(stored);
		}
		// Second value
		picked = startTimePicker.getCurrentMinute();
		stored = prefs.getInt(ControlSettings.airPlaneOnStartMinute, -1);
		if (picked != stored) {
			change = true;
			prefsEditor.putInt(ControlSettings.airPlaneOnStartMinute, picked);
			message += ":" + activity.padTwoDigits(picked);
		} else {
			message += ":" + activity.padTwoDigits(stored);
		}
		// Third value
		picked = endTimePicker.getCurrentHour();
		stored = prefs.getInt(ControlSettings.airPlaneOnEndHour, -1);
		if (picked != stored) {
			change = true;
			prefsEditor.putInt(ControlSettings.airPlaneOnEndHour, picked);
			message += ", " + activity.padTwoDigits(picked);
		} else {
			message += ", " + activity.padTwoDigits(stored);
		}
		// Fourth value
		picked = endTimePicker.getCurrentMinute();
		stored = prefs.getInt(ControlSettings.airPlaneOnEndMinute, -1);
		if (picked != stored) {
			change = true;
			prefsEditor.putInt(ControlSettings.airPlaneOnEndMinute, picked);
			message += ":" + activity.padTwoDigits(picked);
		} else {
			message += ":" + activity.padTwoDigits(stored);
		}
		if (change) {
			activity.airPlaneSettingsText.setText(message);
			prefsEditor.commit();
			// The old schedule is cancelled before any new one is made; with airPlaneOn false it
			// stays cancelled.
			FlightModeScheduler.cancelSchedule();
			boolean airPlaneOn = prefs.getBoolean(ControlSettings.airPlaneOn,
					false);
			if (airPlaneOn) {
				FlightModeScheduler.scheduleDailyEnter();
			}
		}
		dialog.dismiss();
	}
}
