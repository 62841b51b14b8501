/*
 * Cancel-button handler for the sync settings dialog: it closes the dialog and writes nothing.
 */
package com.dravetia.netmanagerlib;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final BaseSettingsActivity activity;

    DismissClickListener(BaseSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
