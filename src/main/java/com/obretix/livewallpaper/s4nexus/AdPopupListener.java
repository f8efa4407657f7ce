package com.obretix.livewallpaper.s4nexus;

import com.appbrain.AppBrain;
import com.obretix.ads.AdManager;
import com.obretix.ads.Popup.OnAdPopupListener;

/**
 * Popup action: tries the ad activity first and falls back to the offer wall only when it was not shown.
 */
class AdPopupListener extends OnAdPopupListener {

	final LauncherAdListener adListener;

	AdPopupListener(LauncherAdListener adListener) {
		super();
		this.adListener = adListener;

	}

	@Override
	public void onClick() {
		if (!AdManager.showAdActivity(adListener.launcher)) {
			AppBrain.getAds().showOfferWall(adListener.launcher);
		}
	}
}
