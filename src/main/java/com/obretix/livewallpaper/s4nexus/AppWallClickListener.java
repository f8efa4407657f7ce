/*
 * Sponsor1's default action, set by setupAds: each click opens the AppBrain offer wall over the
 * launcher.
 */
package com.obretix.livewallpaper.s4nexus;

import android.view.View;
import android.view.View.OnClickListener;

import com.appbrain.AppBrain;

class AppWallClickListener implements OnClickListener {
	final AppLauncher launcher;

	AppWallClickListener(AppLauncher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void onClick(View v) {
		AppBrain.getAds().showOfferWall(launcher);
	}
}
