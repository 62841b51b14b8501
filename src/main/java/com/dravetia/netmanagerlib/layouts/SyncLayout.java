/*
 * Checkable row that saves the sync flag in the shared control preferences and, while the host
 * BaseSettingsActivity is enabled, starts or stops sync through the SyncManager singleton.
 */
package com.dravetia.netmanagerlib.layouts;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.AttributeSet;

import com.dravetia.netmanagerlib.BaseSettingsActivity;
import com.dravetia.netmanagerlib.settings.ControlSettings;
import com.dravetia.netmanagerlib.settings.SyncManager;

public class SyncLayout extends CheckableRelativeLayout {

	private static final String[] LABELS = {"Disable Sync ", "Enable Sync"};
	

	public SyncLayout(Context context) {
		super(context);
		statusLabels = LABELS;
		
	}

	public SyncLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		statusLabels = LABELS;
		
	}
	
	private void applySync(boolean checked) {
		
    	if (checked) {
    		SyncManager.getInstance().scheduleSync();
    	}
    		
    	else {
    		SyncManager.getInstance().stopSync();
    	}
    		

	}
	
	/**
	 * Updates only the shown state, without saving or touching sync.
	 */
	public void setCheckedOnly(boolean checked) {
		super.setChecked(checked);
	}
	
	
	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		BaseSettingsActivity context = (BaseSettingsActivity) getContext();
		SharedPreferences prefs = context.getSharedPreferences(ControlSettings.controlConnections, Context.MODE_PRIVATE);
		Editor prefsEditor = prefs.edit();
		prefsEditor.putBoolean(ControlSettings.syncOn, checked);
		prefsEditor.commit();
		// The flag is saved first and applied only if the activity is enabled; a flag saved while
		// disabled takes effect at the next setEnabled(true).
		if(context.isEnabled()) applySync(checked);
		
	}
	
	@Override
	public void setEnabled(boolean enable) {
		super.setEnabled(enable);
		Context context = getContext();
		SharedPreferences prefs = context.getSharedPreferences(ControlSettings.controlConnections, Context.MODE_PRIVATE);
		boolean status = prefs.getBoolean(ControlSettings.syncOn, false);
		// Disabling stops sync but keeps the stored flag: with true stored, setEnabled(false)
		// stops sync and leaves the row checked, and setEnabled(true) schedules again.
		if(enable) applySync(status);
		else applySync(false);
		// Uses the base setter, so restoring neither saves nor applies again.
		super.setChecked(status);
		
	}

}
