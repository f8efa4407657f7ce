package com.obretix.livewallpaper.s4nexus;

import com.appbrain.AppBrain;
import com.obretix.ads.Popup.OnAdPopupListener;

/**
 * Popup action used after a failed ad load; goes straight to the offer wall for the launcher.
 */
class ExitPopupListener extends OnAdPopupListener {

	final LauncherAdListener adListener;

	ExitPopupListener(LauncherAdListener adListener) {
		super();
		this.adListener = adListener;

	}

	@Override
	public void onClick() {
		AppBrain.getAds().showOfferWall(adListener.launcher);
	}

}
