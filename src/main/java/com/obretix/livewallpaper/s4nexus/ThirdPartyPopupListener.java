/*
 * On a popup click, opens the ad activity through AdManager, and falls back to the AppBrain offer
 * wall when showAdActivity returns false.
 */
package com.obretix.livewallpaper.s4nexus;

import com.appbrain.AppBrain;
import com.obretix.ads.AdManager;
import com.obretix.ads.Popup;

class ThirdPartyPopupListener extends Popup.OnAdPopupListener {
	final SettingsAdListener adListener;

	ThirdPartyPopupListener(SettingsAdListener adListener) {
		this.adListener = adListener;
	}

	@Override
	public void onClick() {
		if (!AdManager.showAdActivity(adListener.settings)) AppBrain.getAds().showOfferWall(adListener.settings);
	}
}
