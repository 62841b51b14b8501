/*
 * Checkable row whose click starts or stops the service through the host activity's toggle.
 */
package com.dravetia.netmanagerlib.layouts;

import android.content.Context;
import android.util.AttributeSet;

import com.dravetia.netmanagerlib.BaseSettingsActivity;

public class ServiceLayout extends CheckableLinearLayout {
	
	private static final String[] LABELS = {"Stop Service", "Start Service"};


	public ServiceLayout(Context context) {
		super(context);
		this.statusLabels = LABELS;
	}

	public ServiceLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.statusLabels = LABELS;
	}
	
	@Override
	public boolean performClick() {
		((BaseSettingsActivity)getContext()).toggle();
		// The base performClick then flips the local checked flag, which is saved nowhere, and
		// runs the click listeners.
		return super.performClick();
	}

}
