package com.dravetia.netmanagerlib.layouts;

import android.content.Context;
import android.util.AttributeSet;

import com.dravetia.netmanagerlib.BaseSettingsActivity;

public class ServiceLayout extends CheckableLinearLayout {
	
	private static final String[] statusLabels9 = {"Stop Service", "Start Service"};


	public ServiceLayout(Context context) {
		super(context);
		this.statusLabels = statusLabels9;
	}

	public ServiceLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.statusLabels = statusLabels9;
	}
	
	/**
	 * Toggles the activity first; super.performClick then also toggles this layout's own flag.
	 */
	@Override
	public boolean performClick() {
		((BaseSettingsActivity)getContext()).toggle();
		return super.performClick();
	}

}
