package com.obretix.livewallpaper.s4nexus;

import android.view.View;
import android.view.View.OnClickListener;

import com.appbrain.AppBrain;
import com.obretix.ads.AdManager;

/**
 * Sponsor1 action after the ad cache loads; falls back to the offer wall when the ad activity is not shown.
 */
class InterstitialClickListener implements OnClickListener {
	final AppLauncher launcher;

	InterstitialClickListener(AppLauncher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void onClick(View v) {
		if (!AdManager.showAdActivity(launcher)) {
			AppBrain.getAds().showOfferWall(launcher);
		}
	}
}
