/*
 * Counts calls to maybeShowRateDialog and records the time of the first one in the
 * rate_net_manager_app preferences. Once both thresholds are met it shows a rate dialog on each
 * call, until a Rate or No thanks click sets dont_show_again. showRateDialog saves the package
 * name in a static field that RateClickListener reads when it builds the store link.
 */
package com.dravetia.netmanagerlib.rate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Rate-app dialog and the logic deciding when to show it.
 */
public class RateAppPrompt {

	static String packageName;
	/**
	 * Rate dialog
	 */
	public static void showRateDialog(final Context context,
			final SharedPreferences.Editor editor) {

		packageName = context.getApplicationInfo().packageName;

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(
				"If you enjoy using NetManager, please take a moment to rate it. Thanks for your support!")
				.setTitle("Rate NetManager")
				.setIcon(context.getApplicationInfo().icon)
				.setCancelable(false)
				.setPositiveButton("Rate", new RateClickListener(editor, context))
				.setNeutralButton("Later", new LaterClickListener())
				.setNegativeButton("No, thanks",
						new NoThanksClickListener(editor));
		builder.create().show();
	}

	/**
	 * Show the Rate Dialog if the criteria is satisfied
	 * @param context
	 * @return true if shown, false otherwise
	 */
	public static  boolean maybeShowRateDialog(Context context)
	{
		SharedPreferences prefs = context.getSharedPreferences(
				"rate_net_manager_app", 0);
		if (prefs.getBoolean("dont_show_again", false)) {
			return false;
		}

		SharedPreferences.Editor editor = prefs.edit();

		long launchCount = prefs.getLong("net_manager_launch_count", 0) + 1;
		editor.putLong("net_manager_launch_count", launchCount);

		long firstLaunchDate = prefs.getLong("net_manager_date_first_launch", 0);
		if (firstLaunchDate == 0) {
			firstLaunchDate = System.currentTimeMillis();
			editor.putLong("net_manager_date_first_launch", firstLaunchDate);
		}

		// Wait at least n days before opening
		if (launchCount >= 7) {
			// 259200000 ms is three days. With the first call at time T, the seventh or any later
			// call shows the dialog only from T plus three days on.
			if (System.currentTimeMillis() >= firstLaunchDate
					+ (259200000L)) {
				// The same editor goes to the button listeners, which add dont_show_again to it
				// and commit again.
				showRateDialog(context, editor);
				editor.commit();
				return true;
			}
		}

		editor.commit();
		return false;
	}
}
