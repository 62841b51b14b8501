/*
 * RelativeLayout that acts as a Checkable toggle whose drawable state, selection and bound
 * TextView follow a checked flag. Subclasses supply the two statusLabels and usually override
 * setChecked to save or act, and toggle and performClick route through that override.
 */
package com.dravetia.netmanagerlib.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CheckableRelativeLayout extends RelativeLayout implements
		Checkable {

	public CheckableRelativeLayout(Context context) {
		super(context);
	}
	
	protected String[] statusLabels;

	public CheckableRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private boolean checked = false;
	private TextView textView;
	
	/**
	 * Index 0 when checked, else 1, so with {"Disable X", "Enable X"} a checked row reads "Disable
	 * X"; statusLabels must be set first.
	 */
	public String getCurrentStatus() {
		return checked ? statusLabels[0] : statusLabels[1];
	}

	public String[] getStatus() {
		return statusLabels;
	}

	public TextView getTextView() {
		return textView;
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// Two extra slots are reserved for the enabled and checked states merged below.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 2);
		if (isEnabled()) {
			mergeDrawableStates(drawableState, ENABLED_DRAWABLE_STATE);
			if (isChecked()) {
				mergeDrawableStates(drawableState, CHECKED_DRAWABLE_STATE);
			}
		}
		// Selection and text are refreshed only when the drawable state is rebuilt; setChecked
		// does not trigger that itself.
		setSelected(checked);
		if(textView != null) textView.setText(getCurrentStatus());
		return drawableState;
	}

	@Override
	public boolean performClick() {
		// Toggling before super.performClick lets click listeners see the new state.
		toggle();
		return super.performClick();
	}

	@Override
	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	/**
	 * @param statusLabels
	 *            the statusLabels to set
	 */
	public void setStatus(String[] statusLabels) {
		this.statusLabels = statusLabels;
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}

	private static final int[] CHECKED_DRAWABLE_STATE = { android.R.attr.state_checked };
	
	private static final int[] ENABLED_DRAWABLE_STATE = { android.R.attr.state_enabled };

}
