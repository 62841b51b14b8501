/*
 * Checkable row that saves the screen-off flag under screenOff in the shared control preferences
 * and takes no other action.
 */
package com.dravetia.netmanagerlib.layouts;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.AttributeSet;

import com.dravetia.netmanagerlib.BaseSettingsActivity;
import com.dravetia.netmanagerlib.settings.ControlSettings;

public class ScreenOffLayout extends CheckableRelativeLayout {

	
	/**
	 * Both labels are the same, so the text does not change with the checked state.
	 */
	private static final String[] LABELS = {"Screen Off Delay", "Screen Off Delay"};

	
	public ScreenOffLayout(Context context) {
		super(context);
		setStatus(LABELS);
		
	}

	public ScreenOffLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStatus(LABELS);
	}

	
	/**
	 * With no setEnabled override, the checked state is never read back from preferences here and
	 * starts unchecked.
	 */
	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		BaseSettingsActivity context = (BaseSettingsActivity) getContext();
		SharedPreferences prefs = context.getSharedPreferences(ControlSettings.controlConnections, Context.MODE_PRIVATE);
		Editor prefsEditor = prefs.edit();
		prefsEditor.putBoolean(ControlSettings.screenOff, checked);
		prefsEditor.commit();
		
	}
	

}
