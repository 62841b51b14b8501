/*
 * Supplies the Intent that the status notification opens when tapped.
 */
package com.dravetia.netmanagerlib.settings;

import android.content.Context;
import android.content.Intent;

public interface IntentFactory {
	Intent createIntent(Context context);
}
