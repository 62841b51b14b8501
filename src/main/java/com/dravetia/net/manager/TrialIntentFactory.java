/*
 * IntentFactory implementation whose intent opens NetManagerTrialActivity explicitly, for code
 * that holds an IntentFactory.
 */
package com.dravetia.net.manager;

import android.content.Context;
import android.content.Intent;

import com.dravetia.netmanagerlib.settings.IntentFactory;

public class TrialIntentFactory implements IntentFactory {

	@Override
	public Intent createIntent(Context context) {
		return new Intent(context, NetManagerTrialActivity.class);
	}

}
