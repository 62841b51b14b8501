/*
 * Checkable row that saves the screenOn flag in the shared control preferences and restores it
 * when enabled; it does nothing else with the flag.
 */
package com.dravetia.netmanagerlib.layouts;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.AttributeSet;

import com.dravetia.netmanagerlib.BaseSettingsActivity;
import com.dravetia.netmanagerlib.settings.ControlSettings;

public class ScreenOnLayout extends CheckableRelativeLayout {


	/**
	 * Checked shows "Screen On" and unchecked shows "Screen Unlock", since getCurrentStatus picks
	 * index 0 when checked.
	 */
	private static final String[] LABELS = {"Screen On", "Screen Unlock"};
	


	public ScreenOnLayout(Context context) {
		super(context);
		setStatus(LABELS);
		
	}

	public ScreenOnLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStatus(LABELS);
	}

	
	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		BaseSettingsActivity context = (BaseSettingsActivity) getContext();
		SharedPreferences prefs = context.getSharedPreferences(ControlSettings.controlConnections, Context.MODE_PRIVATE);
		Editor prefsEditor = prefs.edit();
		prefsEditor.putBoolean(ControlSettings.screenOn, checked);
		// Synchronous commit, so the value is stored once this returns.
		prefsEditor.commit();
		
	}
	

	@Override
	public void setEnabled(boolean enable) {
		super.setEnabled(enable);
		Context context = getContext();
		SharedPreferences prefs = context.getSharedPreferences(ControlSettings.controlConnections, Context.MODE_PRIVATE);
		boolean status = prefs.getBoolean(ControlSettings.screenOn, false);
		// Uses the base setter so restoring does not write the preference again; with nothing
		// saved it reads false.
		super.setChecked(status);
		
	}
}
