// Stand-in for the AppBrain SDK's entry class: logs what is asked, shows nothing.
package com.appbrain;

import android.content.Context;
import android.util.Log;

public class AppBrain {

	static final String TAG = "AppBrain";

	private static final AdService ads = new AdService();

	/** Starts the SDK */
	public static void init(Context context) {
		Log.i(TAG, "start " + context.getClass().getSimpleName());
	}

	public static AdService getAds() {
		return ads;
	}
}
