/*
 * Checkable row that saves an airplane flag in the shared control preferences and turns it into a
 * daily schedule through FlightModeScheduler, acting only while the host BaseSettingsActivity is
 * enabled.
 */
package com.dravetia.netmanagerlib.layouts;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.AttributeSet;

import com.dravetia.netmanagerlib.BaseSettingsActivity;
import com.dravetia.netmanagerlib.settings.ControlSettings;
import com.dravetia.netmanagerlib.settings.FlightModeScheduler;

public class AirPlaneLayout extends CheckableRelativeLayout {

	private static final String[] LABELS = {"Disable Airplane", "Enable Airplane"};


	public AirPlaneLayout(Context context) {
		super(context);
		setStatus(LABELS);
		
	}

	public AirPlaneLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStatus(LABELS);
	}

	private void applyAirplaneMode(boolean checked){
        if(checked) FlightModeScheduler.scheduleDailyEnter();
        else FlightModeScheduler.cancelSchedule();
    }
	
	/**
	 * Restores the checked state from preferences without scheduling, and calls the base
	 * setEnabled so this class's override is skipped.
	 */
	public void syncWithPrefs(boolean enable) {
		super.setEnabled(enable);
		Context context = getContext();
		SharedPreferences prefs = context.getSharedPreferences(ControlSettings.controlConnections, Context.MODE_PRIVATE);
		boolean status = prefs.getBoolean(ControlSettings.airPlaneOn, false);
		super.setChecked(status);
	}

	/**
	 * Changes only the shown state; nothing is saved or scheduled.
	 */
	public void setCheckedOnly(boolean checked) {
		super.setChecked(checked);
	}
	
	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		BaseSettingsActivity context = (BaseSettingsActivity) getContext();
		// The flag is saved even when the activity is disabled, so it takes effect on the next
		// setEnabled(true).
		if(context.isEnabled()) {
			applyAirplaneMode(checked);
		}
		SharedPreferences prefs = context.getSharedPreferences(ControlSettings.controlConnections, Context.MODE_PRIVATE);
		Editor prefsEditor = prefs.edit();
		prefsEditor.putBoolean(ControlSettings.airPlaneOn, checked);
		prefsEditor.commit();
	}
	
	@Override
	public void setEnabled(boolean enable) {
		super.setEnabled(enable);
		Context context = getContext();
		SharedPreferences prefs = context.getSharedPreferences(ControlSettings.controlConnections, Context.MODE_PRIVATE);
		boolean status = prefs.getBoolean(ControlSettings.airPlaneOn, false);
		// With true stored, setEnabled(false) cancels the schedule but keeps the row checked, and
		// setEnabled(true) schedules again.
		if(enable) applyAirplaneMode(status);
		else applyAirplaneMode(false);
		// Uses the base setter, so restoring the state neither saves nor applies it a second time.
		super.setChecked(status);
		
	}

}
