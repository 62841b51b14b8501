/*
 * Dismisses the rate dialog without saving anything, so the prompt can return.
 */
package com.dravetia.netmanagerlib.rate;

import android.content.DialogInterface;

class LaterClickListener implements DialogInterface.OnClickListener {
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
