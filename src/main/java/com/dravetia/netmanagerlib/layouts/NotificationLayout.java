/*
 * Checkable row that saves the notification flag in the shared control preferences and at once
 * shows or cancels the ConnectionUtil notification to match.
 */
package com.dravetia.netmanagerlib.layouts;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.AttributeSet;

import com.dravetia.netmanagerlib.BaseSettingsActivity;
import com.dravetia.netmanagerlib.settings.ConnectionUtil;
import com.dravetia.netmanagerlib.settings.ControlSettings;

public class NotificationLayout extends CheckableLinearLayout {

	private static final String[] LABELS = {"Disable Notification", "Enable Notification"};


	public NotificationLayout(Context context) {
		super(context);
		this.statusLabels = LABELS;
	}

	public NotificationLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.statusLabels = LABELS;
	}
	
	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		BaseSettingsActivity context = (BaseSettingsActivity) getContext();
		SharedPreferences prefs = context.getSharedPreferences(ControlSettings.controlConnections, Context.MODE_PRIVATE);
		Editor prefsEditor = prefs.edit();
		prefsEditor.putBoolean(ControlSettings.notificationOn, checked);
		// Synchronous commit, so the flag is stored before the notification changes.
		prefsEditor.commit();
		// Unlike the connection rows, this does not check whether the host activity is enabled, so
		// the notification follows the flag in every case.
		if(!checked) {
			ConnectionUtil.cancelNotification();
		} else {
			ConnectionUtil.showNotification();
		}
	}
	


	@Override
	public void setEnabled(boolean enable) {
		super.setEnabled(enable);
		Context context = getContext();
		SharedPreferences prefs = context.getSharedPreferences(ControlSettings.controlConnections, Context.MODE_PRIVATE);
		boolean status = prefs.getBoolean(ControlSettings.notificationOn, false);
		// Restores only the checked state; enabling the row neither shows nor cancels the
		// notification, and with nothing saved it reads false.
		super.setChecked(status);
	}

}
