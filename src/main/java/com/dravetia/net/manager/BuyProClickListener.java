/*
 * Positive-button handler for the trial-expired dialog: it opens the store page, then dismisses
 * the dialog and finishes the activity behind it.
 */
package com.dravetia.net.manager;

import android.content.DialogInterface;

class BuyProClickListener implements DialogInterface.OnClickListener {
    final NetManagerTrialActivity activity;

    BuyProClickListener(NetManagerTrialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        activity.openProPurchasePage();

        dialog.dismiss();
        activity.finish();
    }
}
