// Stand-in for the AppBrain SDK's entry class (obfuscated name b_2): logs what is asked, shows nothing.
package com.appbrain;

import android.content.Context;
import android.util.Log;

public class b_2 {

	static final String TAG = "AppBrain";

	private static final Ads ads = new Ads();

	/** Starts the SDK */
	public static void a(Context context) {
		Log.i(TAG, "start " + context.getClass().getSimpleName());
	}

	/** The ads object */
	public static Ads a() {
		return ads;
	}
}
