/*
 * Opens one ad item's url with ACTION_VIEW from the launcher; when no app can handle the url, the
 * click does nothing.
 */
package com.obretix.livewallpaper.s4nexus;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

import com.obretix.ads.AdManager.AdItem;

class AdItemClickListener implements OnClickListener {
	final AppLauncher launcher;
	private final AdItem item;

	AdItemClickListener(AppLauncher launcher, AdItem item) {
		this.launcher = launcher;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		try {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(item.url));
			// NO_HISTORY keeps the opened activity out of the back stack once the user leaves it.
			browserIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			launcher.startActivity(browserIntent);
		} catch (ActivityNotFoundException e) {

		}
	}
}
