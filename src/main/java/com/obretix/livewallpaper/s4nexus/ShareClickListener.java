/*
 * Builds a plain-text send intent whose text is a formatted string filled with the app's name and
 * package id, and offers it through a titled chooser. The launcher button and the settings
 * preference both reach it through the static share.
 */
package com.obretix.livewallpaper.s4nexus;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Launcher's sponsor2 action: shares a line naming the app and its store link through a chooser.
 */
class ShareClickListener implements OnClickListener {
	final AppLauncher launcher;

	ShareClickListener(AppLauncher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void onClick(View v) {
		share(launcher);
	}

	static void share(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text,
				activity.getString(R.string.app_name), activity.getPackageName()));
		// If no app can receive the intent, the failure is swallowed and nothing opens.
		try {
			activity.startActivity(Intent.createChooser(intent,
					activity.getString(R.string.share_app_title_label)));
		} catch (ActivityNotFoundException e) {

		}
	}
}
