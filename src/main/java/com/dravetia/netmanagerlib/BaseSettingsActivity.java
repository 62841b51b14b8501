/*
 * Runs the main settings screen. onCreate binds each custom row layout to its status TextView, and
 * refreshStatus matches those rows to the controlConnections preferences and the in-memory
 * connectionEnabled flag. The flag is loaded from isActive on every resume and flipped by enable,
 * disable and toggle, which also tell ScreenStateManager and redraw. Subclasses override isActive,
 * enable and disable to tie the flag to a real service; here isActive is always false. Four
 * settings dialogs load saved values into their widgets and pass them, with the preferences, to
 * their OK and Cancel listeners.
 */
package com.dravetia.netmanagerlib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dravetia.netmanagerlib.layouts.AirPlaneLayout;
import com.dravetia.netmanagerlib.layouts.BTLayout;
import com.dravetia.netmanagerlib.layouts.CallLayout;
import com.dravetia.netmanagerlib.layouts.DataLayout;
import com.dravetia.netmanagerlib.layouts.NotificationLayout;
import com.dravetia.netmanagerlib.layouts.ScreenOffLayout;
import com.dravetia.netmanagerlib.layouts.ScreenOnLayout;
import com.dravetia.netmanagerlib.layouts.ServiceLayout;
import com.dravetia.netmanagerlib.layouts.SyncLayout;
import com.dravetia.netmanagerlib.layouts.WifiLayout;
import com.dravetia.netmanagerlib.settings.ControlSettings;
import com.dravetia.netmanagerlib.settings.ScreenStateManager;

@SuppressLint("Registered")
public class BaseSettingsActivity extends Activity {

	/**
	 * Mirrors whether the managing service runs: it is set from isActive on resume and changed by
	 * enable and disable, and it decides which rows refreshStatus enables.
	 */
	private boolean connectionEnabled;

	private ServiceLayout serviceLayout;
	private WifiLayout wifiLayout;
	private DataLayout dataLayout;
	private BTLayout btLayout;

	/**
	 * These fields are package-private so listeners in this package, such as
	 * ScreenOnClickListener, can read them; onCreate assigns all of them.
	 */
	ScreenOnLayout screenOnLayout;
	AirPlaneLayout airPlaneLayout;
	SyncLayout syncLayout;
	TextView syncSettingsText;
	TextView airPlaneSettingsText;
	TextView screenOnSettingsText;
	ScreenOffLayout screenOffLayout;
	TextView screenOffSettingsText;

	private CallLayout callLayout;
	private NotificationLayout notificationLayout;

	/**
	 * Pads to two characters for the time summary: 7 gives "07", 14 gives "14".
	 */
	String padTwoDigits(int value) {
		return value < 10 ? "0" + value : String.valueOf(value);
	}

	/**
	 * Loads the saved screen-on timeout into the spinner before the dialog opens; the OK listener
	 * receives the spinner and preferences, and the Cancel listener receives the activity.
	 */
	void showScreenOnSettingsDialog(Context context) {

		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(LayoutIds.screen_on_settings,
				(ViewGroup) this.getCurrentFocus());

		SharedPreferences prefs = getSharedPreferences(ControlSettings.controlConnections,
				Context.MODE_PRIVATE);
		Spinner spinner = (Spinner) layout.findViewById(ViewIds.spinner1);
		restoreSpinnerSelection(prefs, spinner, ControlSettings.screenOnTimeout);
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setTitle(ControlSettings.screenOnTitle)
				.setMessage(ControlSettings.screenOnDescription)
				.setPositiveButton(ControlSettings.okLabel,
						new ScreenOnDelayDialogListener(this, spinner, prefs))
				.setNegativeButton(ControlSettings.cancelLabel, new ScreenOnDelayCancelListener(this));
		// show() builds the dialog again from the builder, so the view set after this create()
		// call is still part of what appears.
		builder.create();
		builder.setView(layout);
		builder.show();
	}

	private void restoreFrequencyRadio(SharedPreferences prefs, RadioGroup frequencyGroup) {
		// A missing value defaults to "1 hour"; that and any unmatched string select
		// frequencyRadio3, while "10 min", "20 min", "30 min" and "2 hour" map to radios 0, 1, 2
		// and 4.
		String frequencyString = prefs.getString(ControlSettings.syncOnInterval, "1 hour");
		int frequencyButton = ViewIds.frequencyRadio3;
		if (frequencyString.equals("10 min")) {
			frequencyButton = ViewIds.frequencyRadio0;
		} else if (frequencyString.equals("20 min")) {
			frequencyButton = ViewIds.frequencyRadio1;
		} else if (frequencyString.equals("30 min")) {
			frequencyButton = ViewIds.frequencyRadio2;
		} else if (frequencyString.equals("2 hour")) {
			frequencyButton = ViewIds.frequencyRadio4;
		}
		frequencyGroup.check(frequencyButton);
	}

	private void restoreSpinnerSelection(SharedPreferences prefs, Spinner spinner, String option) {
		// Maps a stored timeout to a spinner index: "5 sec" is 0, "10 sec" is 1 (also the
		// default), "20 sec" is 2 and "30 sec" is 3; any other string leaves the spinner where it
		// was.
		String timeout = prefs.getString(option, "10 sec");
		if (timeout.equals("5 sec")) {
			spinner.setSelection(0);
		} else if (timeout.equals("10 sec")) {
			spinner.setSelection(1);
		} else if (timeout.equals("20 sec")) {
			spinner.setSelection(2);
		} else if (timeout.equals("30 sec")) {
			spinner.setSelection(3);
		}
	}

	private void restoreTimePickers(TimePicker startTime, TimePicker endTime, SharedPreferences prefs) {
		// Missing times fall back to the ControlSettings defaults, the same ones refreshStatus
		// writes on first run.
		startTime.setCurrentHour(prefs.getInt(ControlSettings.airPlaneOnStartHour,
				ControlSettings.defaultStartHour));
		startTime.setCurrentMinute(prefs.getInt(ControlSettings.airPlaneOnStartMinute,
				ControlSettings.defaultStartMinute));
		endTime.setCurrentHour(prefs.getInt(ControlSettings.airPlaneOnEndHour, ControlSettings.defaultEndHour));
		endTime.setCurrentMinute(prefs.getInt(ControlSettings.airPlaneOnEndMinute, ControlSettings.defaultEndMinute));
	}

	final void showScreenOffSettingsDialog(Context context) {

		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(LayoutIds.screen_on_settings,
				(ViewGroup) this.getCurrentFocus());

		SharedPreferences prefs = getSharedPreferences(ControlSettings.controlConnections,
				Context.MODE_PRIVATE);
		Spinner spinner = (Spinner) layout.findViewById(ViewIds.spinner1);
		// This follows the screen-on flow but reads screenOffTimeout and hands the result to the
		// screen-off listeners.
		restoreSpinnerSelection(prefs, spinner, ControlSettings.screenOffTimeout);
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setTitle(ControlSettings.screenOffTitle)
				.setMessage(ControlSettings.screenOffDescription)
				.setPositiveButton(ControlSettings.okLabel,
						new ScreenOffDelayDialogListener(this, spinner, prefs))
				.setNegativeButton(ControlSettings.cancelLabel, new ScreenOffDelayCancelListener(this));

		builder.create();
		builder.setView(layout);
		builder.show();
	}

	private void restoreDurationRadio(SharedPreferences prefs, RadioGroup durationGroup) {
		// The default "1 min" and any unmatched string select durationRadio1; "30 sec", "2 min",
		// "4 min" and "5 min" map to radios 0, 2, 3 and 4.
		String durationString = prefs.getString(ControlSettings.syncOnDuration, "1 min");
		int durationButton = ViewIds.durationRadio1;
		if (durationString.equals("30 sec")) {
			durationButton = ViewIds.durationRadio0;
		} else if (durationString.equals("2 min")) {
			durationButton = ViewIds.durationRadio2;
		} else if (durationString.equals("4 min")) {
			durationButton = ViewIds.durationRadio3;
		} else if (durationString.equals("5 min")) {
			durationButton = ViewIds.durationRadio4;
		}
		durationGroup.check(durationButton);
	}

	final void showSyncSettingsDialog(Context context) {

		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(LayoutIds.sync_settings, (ViewGroup) this.getCurrentFocus());

		SharedPreferences prefs = getSharedPreferences(ControlSettings.controlConnections,
				Context.MODE_PRIVATE);
		// One editor is opened here and given, with both radio groups and the inflated layout, to
		// the OK listener.
		SharedPreferences.Editor editor = prefs.edit();

		RadioGroup frequencyGroup = (RadioGroup) layout.findViewById(ViewIds.frequencyGroup);
		restoreFrequencyRadio(prefs, frequencyGroup);
		RadioGroup durationGroup = (RadioGroup) layout.findViewById(ViewIds.durationGroup);
		restoreDurationRadio(prefs, durationGroup);

		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setTitle(ControlSettings.syncTitle)
				.setMessage(ControlSettings.airplaneModeDescription)
				.setPositiveButton(ControlSettings.okLabel,
						new DurationFrequencyDialogListener(this, frequencyGroup, layout, prefs, editor, durationGroup))
				.setNegativeButton(ControlSettings.cancelLabel, new DismissClickListener(this));

		builder.create();
		builder.setView(layout);
		builder.show();
	}

	final void showAirplaneSettingsDialog(Context context) {

		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(LayoutIds.airplane_settings, (ViewGroup) this.getCurrentFocus());

		TimePicker startTime = (TimePicker) layout.findViewById(ViewIds.startTimePicker);
		// Both pickers switch to 24-hour display before the saved hours and minutes are loaded
		// into them.
		startTime.setIs24HourView(true);
		TimePicker endTime = (TimePicker) layout.findViewById(ViewIds.endTimePicker);
		endTime.setIs24HourView(true);

		SharedPreferences prefs = getSharedPreferences(ControlSettings.controlConnections,
				Context.MODE_PRIVATE);
		restoreTimePickers(startTime, endTime, prefs);

		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setTitle(ControlSettings.airplaneTitle)
				.setMessage(ControlSettings.airplaneSettingsDescription)
				.setPositiveButton(ControlSettings.okLabel,
						new TimeRangeDialogListener(this, prefs, startTime, endTime))
				.setNegativeButton(ControlSettings.cancelLabel, new CancelTimeDialogListener(this));
		builder.create();
		builder.setView(layout);
		builder.show();
	}

	/**
	 * The base version always returns false; onResume copies the result into connectionEnabled.
	 */
	public boolean isActive() {
		return false;
	}

	/**
	 * Sets the flag, then redraws, then marks the screen on in ScreenStateManager; disable runs
	 * the same three steps in reverse order.
	 */
	public void enable() {
		connectionEnabled = true;
		refreshStatus();
		ScreenStateManager.getInstance().setScreenOn(true);
	}

	public void disable() {
		ScreenStateManager.getInstance().setScreenOn(false);
		connectionEnabled = false;
		refreshStatus();
	}

	/**
	 * Relies on onCreate having assigned every layout and TextView; onResume, enable and disable
	 * all call it.
	 */
	public void refreshStatus() {
		SharedPreferences prefs = getBaseContext().getSharedPreferences(ControlSettings.controlConnections,
				Context.MODE_PRIVATE);
		// The five connection rows follow the flag directly.
		wifiLayout.setEnabled(connectionEnabled);
		dataLayout.setEnabled(connectionEnabled);
		btLayout.setEnabled(connectionEnabled);
		callLayout.setEnabled(connectionEnabled);
		notificationLayout.setEnabled(connectionEnabled);
		// Only at API level 17 or lower does the airplane row follow the flag; on higher levels it
		// gets false.
		if (Build.VERSION.SDK_INT <= 17) {
			airPlaneLayout.syncWithPrefs(connectionEnabled);
		} else {
			airPlaneLayout.syncWithPrefs(false);
		}
		if (connectionEnabled) {
			boolean wifiChecked = prefs.getBoolean(ControlSettings.controlWifi, false);
			// Where a stored choice differs from the row's checked state, saveAndApply brings the
			// row in line: controlWifi true with the row unchecked applies true.
			if (wifiChecked != wifiLayout.isChecked()) {
				wifiLayout.saveAndApply(wifiChecked);
			}
			boolean dataChecked = prefs.getBoolean(ControlSettings.control3g, false);
			if (dataChecked != dataLayout.isChecked()) {
				dataLayout.saveAndApply(dataChecked);
			}
			// The screen-on, screen-off and sync rows are enabled only while the flag is on and
			// Wi-Fi or data is controlled; in every other case all three are disabled.
			if (dataChecked || wifiChecked) {
				screenOnLayout.setEnabled(true);
				screenOffLayout.setEnabled(true);
				if (dataChecked || wifiChecked) {
					syncLayout.setEnabled(true);
					boolean syncChecked = prefs.getBoolean(ControlSettings.syncOn, false);
					if (syncChecked != syncLayout.isChecked()) {
						syncLayout.setCheckedOnly(syncChecked);
					}
				}
			} else {
				screenOnLayout.setEnabled(false);
				screenOffLayout.setEnabled(false);
				syncLayout.setEnabled(false);
			}
			boolean airPlaneOnChecked = prefs.getBoolean(ControlSettings.airPlaneOn, false);
			airPlaneLayout.setCheckedOnly(airPlaneOnChecked);
		} else {
			screenOnLayout.setEnabled(false);
			screenOffLayout.setEnabled(false);
			syncLayout.setEnabled(false);
		}
		// Summary texts are refreshed whatever the flag, with the dialogs' defaults: "10 sec" for
		// both screen timeouts and "1 hour, 1 min" for sync.
		String screenOn = prefs.getString(ControlSettings.screenOnTimeout, "10 sec");
		screenOnSettingsText.setText(screenOn);
		String screenOff = prefs.getString(ControlSettings.screenOffTimeout, "10 sec");
		screenOffSettingsText.setText(screenOff);
		String interval = prefs.getString(ControlSettings.syncOnInterval, "1 hour");
		String duration = prefs.getString(ControlSettings.syncOnDuration, "1 min");
		syncSettingsText.setText(interval + ", " + duration);

		// -1 marks an unset time. Only startHour is checked, and when it is unset all four
		// defaults are written together, so a fresh install shows the default range and keeps it.
		int startHour = prefs.getInt(ControlSettings.airPlaneOnStartHour, -1);
		int startMin = prefs.getInt(ControlSettings.airPlaneOnStartMinute, -1);
		int endHour = prefs.getInt(ControlSettings.airPlaneOnEndHour, -1);
		int endMin = prefs.getInt(ControlSettings.airPlaneOnEndMinute, -1);
		if (startHour == -1) {
			SharedPreferences.Editor editor = prefs.edit();
			startHour = ControlSettings.defaultStartHour;
			startMin = ControlSettings.defaultStartMinute;
			endHour = ControlSettings.defaultEndHour;
			endMin = ControlSettings.defaultEndMinute;
			editor.putInt(ControlSettings.airPlaneOnStartHour, startHour);
			editor.putInt(ControlSettings.airPlaneOnStartMinute, startMin);
			editor.putInt(ControlSettings.airPlaneOnEndHour, endHour);
			editor.putInt(ControlSettings.airPlaneOnEndMinute, endMin);
			editor.commit();
		}
		// Shown as HH:MM, HH:MM; start 22:0 and end 7:5 appear as "22:00, 07:05".
		airPlaneSettingsText.setText(padTwoDigits(startHour) + ":" + padTwoDigits(startMin) + ", "
				+ padTwoDigits(endHour) + ":" + padTwoDigits(endMin));
	}

	/**
	 * Switches to the opposite of the current flag through disable or enable.
	 */
	public void toggle() {
		if (connectionEnabled) {
			disable();
		} else {
			enable();
		}
	}

	public boolean isEnabled() {
		return connectionEnabled;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_main);
		// Keeps the display on while this screen is visible.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Each row follows one pattern: find the layout, seed its status TextView from
		// getCurrentStatus, then hand that TextView to the layout.
		TextView textView = (TextView) findViewById(ViewIds.textView1);
		serviceLayout = (ServiceLayout) findViewById(ViewIds.startLayout);
		textView.setText(serviceLayout.getCurrentStatus());
		serviceLayout.setTextView(textView);

		wifiLayout = (WifiLayout) findViewById(ViewIds.wifiLinearLayout);
		TextView wifiView = (TextView) findViewById(ViewIds.textView3);
		wifiView.setText(wifiLayout.getCurrentStatus());
		wifiLayout.setTextView(wifiView);
		dataLayout = (DataLayout) findViewById(ViewIds.dataLinearLayout);
		TextView dataView = (TextView) findViewById(ViewIds.textView4);
		dataView.setText(dataLayout.getCurrentStatus());
		dataLayout.setTextView(dataView);

		btLayout = (BTLayout) findViewById(ViewIds.btLayout);
		TextView btView = (TextView) findViewById(ViewIds.textView39);
		btView.setText(btLayout.getCurrentStatus());
		btLayout.setTextView(btView);

		callLayout = (CallLayout) findViewById(ViewIds.callLinearLayout);
		TextView callView = (TextView) findViewById(ViewIds.textView31);
		callView.setText(callLayout.getCurrentStatus());
		callLayout.setTextView(callView);

		notificationLayout = (NotificationLayout) findViewById(ViewIds.notificationLinearLayout);
		TextView notificationView = (TextView) findViewById(ViewIds.textView41);
		notificationView.setText(notificationLayout.getCurrentStatus());
		notificationLayout.setTextView(notificationView);


		screenOnLayout = (ScreenOnLayout) findViewById(ViewIds.screenOnLayout);
		screenOnSettingsText = (TextView) findViewById(ViewIds.screenOnSettingsTextView);
		TextView screenOnView = (TextView) findViewById(ViewIds.screenOnTextView);
		screenOnView.setText(screenOnLayout.getCurrentStatus());
		screenOnLayout.setTextView(screenOnView);
		ImageView screenOnImageView = (ImageView) findViewById(ViewIds.screenOnImageView);
		// Tapping this image goes through ScreenOnClickListener, which opens the dialog only while
		// the row is enabled.
		screenOnImageView.setOnClickListener(new ScreenOnClickListener(this));

		screenOffLayout = (ScreenOffLayout) findViewById(ViewIds.screenOffLayout);
		screenOffSettingsText = (TextView) findViewById(ViewIds.screenOffSettingsTextView);
		TextView screenOffView = (TextView) findViewById(ViewIds.screenOffTextView);
		screenOffView.setText(screenOffLayout.getCurrentStatus());
		screenOffLayout.setTextView(screenOffView);
		ImageView screenOffImageView = (ImageView) findViewById(ViewIds.screenOffImageView);
		screenOffImageView.setOnClickListener(new ScreenOffClickListener(this));

		airPlaneLayout = (AirPlaneLayout) findViewById(ViewIds.airPlaneOnLayout);
		TextView airPlaneView = (TextView) findViewById(ViewIds.airPlaneTextView);
		airPlaneSettingsText = (TextView) findViewById(ViewIds.airPlaneSettingsTextView);
		airPlaneView.setText(airPlaneLayout.getCurrentStatus());
		airPlaneLayout.setTextView(airPlaneView);

		ImageView airPlaneImageView = (ImageView) findViewById(ViewIds.airPlaneImageView);
		airPlaneImageView.setOnClickListener(new AirplaneClickListener(this));

		syncLayout = (SyncLayout) findViewById(ViewIds.syncLayout);
		syncSettingsText = (TextView) findViewById(ViewIds.syncSettingsTextView);
		TextView syncView = (TextView) findViewById(ViewIds.syncTextView);
		syncView.setText(syncLayout.getCurrentStatus());
		syncLayout.setTextView(syncView);

		ImageView syncImageView = (ImageView) findViewById(ViewIds.syncImageView);
		syncImageView.setOnClickListener(new SyncClickListener(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is reloaded from the service state on every return to the screen, before the
		// redraw.
		boolean active = isActive();
		connectionEnabled = active;
		serviceLayout.setChecked(active);
		refreshStatus();

	}
}
