// Stand-in for the AppBrain SDK's ads object that b_2.a() returns: logs what is asked, shows nothing.
package com.appbrain;

import android.app.Activity;
import android.util.Log;

public class Ads {

	/** Asked by the settings screen when it closes */
	public void a(Activity activity) {
		Log.i(b_2.TAG, "a " + activity.getClass().getSimpleName());
	}

	/** The offer wall */
	public void b(Activity activity) {
		Log.i(b_2.TAG, "b offer wall " + activity.getClass().getSimpleName());
	}
}
