/*
 * Popup click handler that opens the AppBrain offer wall on the Settings screen held by its
 * SettingsAdListener.
 */
package com.obretix.livewallpaper.s4nexus;

import com.appbrain.AppBrain;
import com.obretix.ads.Popup;

class MoreAppsPopupListener extends Popup.OnAdPopupListener {
	final SettingsAdListener adListener;

	MoreAppsPopupListener(SettingsAdListener adListener) {
		this.adListener = adListener;
	}

	@Override
	public void onClick() {
		AppBrain.getAds().showOfferWall(adListener.settings);
	}
}
