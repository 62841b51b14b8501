/*
 * Handles the decline button. It records dont_show_again so maybeShowRateDialog stops showing the
 * prompt, then dismisses the dialog; with a null editor it only dismisses.
 */
package com.dravetia.netmanagerlib.rate;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class NoThanksClickListener implements DialogInterface.OnClickListener {
	private final SharedPreferences.Editor editor;

	NoThanksClickListener(SharedPreferences.Editor editor) {
		this.editor = editor;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (editor != null) {
			editor.putBoolean("dont_show_again", true);
			editor.commit();
		}
		dialog.dismiss();
	}
}
