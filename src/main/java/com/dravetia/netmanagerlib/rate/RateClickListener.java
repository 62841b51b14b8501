package com.dravetia.netmanagerlib.rate;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Button Handlers
 */
class RateClickListener implements DialogInterface.OnClickListener {
	private final SharedPreferences.Editor editor;
	private final Context context;

	RateClickListener(SharedPreferences.Editor editor,Context context) {
		this.editor = editor;
		this.context=context;
	}

	/**
	 * Setting dont_show_again makes maybeShowRateDialog return false from now on. The click then
	 * opens the store page for the stored package name, when an app store is there to open it.
	 */
	public void onClick(DialogInterface dialog, int which) {
		if (editor != null) {
			editor.putBoolean("dont_show_again", true);
			editor.commit();
		}

		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+RateAppPrompt.packageName));
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// No app store on the device: nothing opens.
		}
		dialog.dismiss();
	}
}
