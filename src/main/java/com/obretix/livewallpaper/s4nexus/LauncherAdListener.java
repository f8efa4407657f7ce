/*
 * Relays AdManager callbacks to the launcher: a loaded ad cache refreshes the sponsor buttons, a
 * failed load shows a popup leading to the offer wall, and a third-party request shows a popup
 * that tries the ad activity first.
 */
package com.obretix.livewallpaper.s4nexus;

import com.obretix.ads.AdManager.OnAdListener;
import com.obretix.ads.Popup;

class LauncherAdListener extends OnAdListener {

	final AppLauncher launcher;

	LauncherAdListener(AppLauncher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void adCacheLoaded() {
		launcher.refreshSponsors();
	}

	@Override
	public void failToLoad() {
		Popup.createAdPopup(launcher,
				launcher.getString(R.string.more_app_title_label),
				new ExitPopupListener(this)).show();
	}

	@Override
	public void loadThirdPartyAd() {
		Popup.createAdPopup(launcher,
				launcher.getString(R.string.more_app_title_label),
				new AdPopupListener(this)).show();

	}
}
