/*
 * Passes ad manager callbacks to the Settings screen: a loaded ad cache refreshes its sponsor
 * list, while a load failure or a third-party request shows a popup titled with
 * more_app_title_label whose click goes to a different listener.
 */
package com.obretix.livewallpaper.s4nexus;

import com.obretix.ads.AdManager;
import com.obretix.ads.Popup;

class SettingsAdListener extends AdManager.OnAdListener {

	final Settings settings;

	SettingsAdListener(Settings settings) {
		this.settings = settings;
	}

	@Override
	public void adCacheLoaded() {
		settings.updateSponsorList();
	}

	@Override
	public void failToLoad() {
		// Clicking this popup opens the offer wall directly.
		Popup.createAdPopup(settings, settings.getString(R.string.more_app_title_label), 
				new MoreAppsPopupListener(this)).show();
	}

	@Override
	public void loadThirdPartyAd() {
		// Clicking this popup first tries the ad activity.
		Popup.createAdPopup(settings, settings.getString(R.string.more_app_title_label), 
				new ThirdPartyPopupListener(this)).show();
	}
}
