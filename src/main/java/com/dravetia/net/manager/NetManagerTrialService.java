package com.dravetia.net.manager;

import com.dravetia.netmanagerlib.NetManagerService;
import com.dravetia.netmanagerlib.settings.IntentFactory;

/**
 * Trial build of the library's service. Its status notification opens the trial settings
 * activity.
 */
public class NetManagerTrialService extends NetManagerService {

	@Override
	public IntentFactory getIntentFactory() {
		return new TrialIntentFactory();
	}

}
