/*
 * Checkable row that saves the data flag under control3g in the shared control preferences and
 * reloads ConnectionUtil's settings. While the host BaseSettingsActivity is enabled, it also
 * passes the flag to setThreeGOnly.
 */
package com.dravetia.netmanagerlib.layouts;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.AttributeSet;

import com.dravetia.netmanagerlib.BaseSettingsActivity;
import com.dravetia.netmanagerlib.settings.ConnectionUtil;
import com.dravetia.netmanagerlib.settings.ControlSettings;

public class DataLayout extends CheckableLinearLayout {
	
	private static final String[] LABELS = {"Disable Data", "Enable Data"};


	public DataLayout(Context context) {
		super(context);
		this.statusLabels = LABELS;
	}

	public DataLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.statusLabels = LABELS;
	}
	
	/**
	 * Unlike setChecked, this does not call refreshStatus on the activity.
	 */
	public void saveAndApply(boolean checked) {
		super.setChecked(checked);
		BaseSettingsActivity context = (BaseSettingsActivity) getContext();
		SharedPreferences prefs = context.getSharedPreferences(ControlSettings.controlConnections, Context.MODE_PRIVATE);
		Editor prefsEditor = prefs.edit();
		prefsEditor.putBoolean(ControlSettings.control3g, checked);
		prefsEditor.commit();
		// Runs after the synchronous commit so the reload sees the new value; when the activity is
		// disabled the call is skipped, and setEnabled does not apply it later.
		ConnectionUtil.loadPreferences();
		if(context.isEnabled())
			ConnectionUtil.setThreeGOnly(checked);
	}
	
	@Override
	public void setChecked(boolean checked) {
		// The activity's refreshStatus runs only after the save and apply.
		saveAndApply(checked);
		((BaseSettingsActivity) getContext()).refreshStatus();
	}

	@Override
	public void setEnabled(boolean enable) {
		super.setEnabled(enable);
		Context context = getContext();
		SharedPreferences prefs = context.getSharedPreferences(ControlSettings.controlConnections, Context.MODE_PRIVATE);
		boolean status = prefs.getBoolean(ControlSettings.control3g, false);
		// Restores the stored flag through the base setter, so nothing is saved or applied; with
		// nothing stored the row is unchecked.
		super.setChecked(status);
	}

}
