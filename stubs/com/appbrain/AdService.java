// Stand-in for the AppBrain SDK's ad service that AppBrain.getAds() returns: logs what is asked, shows nothing.
package com.appbrain;

import android.app.Activity;
import android.util.Log;

public class AdService {

	/** Asked by the settings screen when it closes */
	public void maybeShowInterstitial(Activity activity) {
		Log.i(AppBrain.TAG, "interstitial " + activity.getClass().getSimpleName());
	}

	public void showOfferWall(Activity activity) {
		Log.i(AppBrain.TAG, "offer wall " + activity.getClass().getSimpleName());
	}
}
