/*
 * Checkable row that records whether the on-calls option is set, under callOn in the shared
 * control preferences; nothing in this class acts on the flag.
 */
package com.dravetia.netmanagerlib.layouts;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.AttributeSet;

import com.dravetia.netmanagerlib.BaseSettingsActivity;
import com.dravetia.netmanagerlib.settings.ControlSettings;

public class CallLayout extends CheckableLinearLayout {

	private static final String[] LABELS = {"Disable on calls", "Enable on calls"};


	public CallLayout(Context context) {
		super(context);
		this.statusLabels = LABELS;
	}

	public CallLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.statusLabels = LABELS;
	}
	
	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		BaseSettingsActivity context = (BaseSettingsActivity) getContext();
		SharedPreferences prefs = context.getSharedPreferences(ControlSettings.controlConnections, Context.MODE_PRIVATE);
		Editor prefsEditor = prefs.edit();
		prefsEditor.putBoolean(ControlSettings.callOn, checked);
		// commit writes synchronously, so the value is stored before setChecked returns.
		prefsEditor.commit();
	}

	@Override
	public void setEnabled(boolean enable) {
		super.setEnabled(enable);
		Context context = getContext();
		SharedPreferences prefs = context.getSharedPreferences(ControlSettings.controlConnections, Context.MODE_PRIVATE);
		boolean status = prefs.getBoolean(ControlSettings.callOn, false);
		// Reloads the saved flag through the base setter, so enabling never writes the preference
		// back; with nothing saved it reads false and the row is unchecked.
		super.setChecked(status);
	}

}
