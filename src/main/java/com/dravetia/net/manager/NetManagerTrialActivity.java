/*
 * Ties the base settings screen to NetManagerTrialService: enable and disable start and stop it,
 * and the screen counts as active only while it runs. On each resume the screen counts whole days
 * since a first-run date kept in the activity's own preferences. Past four days it flags expiry in
 * the shared control preferences and shows a dialog that cannot be cancelled. The menu and that
 * dialog lead to the same store page.
 */
package com.dravetia.net.manager;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;

import com.dravetia.net.manager.trial.R;
import com.dravetia.netmanagerlib.BaseSettingsActivity;
import com.dravetia.netmanagerlib.guide.GuideActivity;
import com.dravetia.netmanagerlib.rate.RateAppPrompt;
import com.dravetia.netmanagerlib.settings.ControlSettings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NetManagerTrialActivity extends BaseSettingsActivity {

	final String packageName = "com.dravetia.net.manager";

	/**
	 * A new dialog is built on each call; setCancelable(false) leaves its button as the only way
	 * out, and that button opens the store and finishes this activity.
	 */
	private void showTrialExpiredDialog() {
		new Dialog(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Your trial period has expired. "
				+ "If you enjoy using NetManager, please use a pro version of NetManager. Thanks for your support.")
				.setTitle("Get NetManager Pro")
				.setIcon(getApplicationInfo().icon)
				.setCancelable(false)
				.setPositiveButton("Get NetManager Pro",
						new BuyProClickListener(this));
		builder.create().show();
	}

	/**
	 * Opens the store listing for packageName through a market: URI, when an app store is there to
	 * open it. It is not private so that BuyProClickListener can call it.
	 */
	final void openProPurchasePage() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
				+ packageName));
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// No app store on the device: nothing opens.
		}
	}

	@SuppressLint("SimpleDateFormat")
	private boolean isTrialExpired() {
		boolean installDateExceeded = false;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// The first-run date lives in this activity's private preferences, apart from the
		// controlConnections file that receives the is_expired flag.
		SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
		String netManagerDateString = prefs.getString(ControlSettings.netManagerInstallDate, null);
		// First run: today's date is stored and the trial counts as not expired.
		if (netManagerDateString == null) {
			SharedPreferences.Editor edit = prefs.edit();
			String nowDateString = sdf.format(new Date());
			edit.putString(ControlSettings.netManagerInstallDate, nowDateString);
			edit.commit();
		} else {
			try {
				Date oldDate = sdf.parse(netManagerDateString);
				Date currentDate = new Date();
				long difference = currentDate.getTime() - oldDate.getTime();
				// Milliseconds become whole days by integer division, counted from midnight of the
				// stored day; checked at noon five days later this gives 5 days 12 hours,
				// truncated to 5, which is over 4 and expires; one day earlier it gives 4 and does
				// not.
				difference = (difference / (1000 * 60 * 60 * 24));
				if (difference > 4) {
					installDateExceeded = true;
					getSharedPreferences(ControlSettings.controlConnections, Context.MODE_PRIVATE).edit()
							.putBoolean("is_expired", true).commit();
				}
			} catch (ParseException e) {
				// A stored date that cannot be parsed is only logged, so the method returns false.
				e.printStackTrace();
			}
		}
		return installDateExceeded;
	}

	@Override
	public boolean isActive() {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		boolean isActive = false;
		// Integer.MAX_VALUE asks for every running service so no limit cuts the list short; the
		// screen is active when NetManagerTrialService is among them.
		for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (NetManagerTrialService.class.getName().equals(service.service.getClassName())) {
				isActive = true;
				break;
			}
		}
		return isActive;
	}

	@Override
	public void enable() {
		super.enable();

		// The base call runs first, setting the flag and redrawing before the service starts;
		// disable stops the service first and then runs the base steps.
		startService(new Intent(this, NetManagerTrialService.class));

	}

	@Override
	public void disable() {
		stopService(new Intent(this, NetManagerTrialService.class));

		super.disable();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {

			case R.id.menu_buy_pro :
				openProPurchasePage();
				break;

			case R.id.menu_rate :
				RateAppPrompt.showRateDialog(this, null);
				break;

			case R.id.menu_guide :
				Intent guideActivity = new Intent(this, GuideActivity.class);
				startActivity(guideActivity);
				break;

			default :
				// Items not handled here go to the base class; handled ones reach the return true
				// below.
				return super.onOptionsItemSelected(item);
		}

		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		RateAppPrompt.maybeShowRateDialog(this);

		// The base onResume has already synced the rows with the service, so once expired the
		// dialog is shown again on every resume.
		if (isTrialExpired())
			showTrialExpiredDialog();
	}
}
