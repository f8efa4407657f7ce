package com.obretix.livewallpaper.s4nexus;

import com.appbrain.b_2;
import com.obretix.ads.Popup;

class MoreAppsPopupListener extends Popup.OnAdPopupListener {
	final SettingsAdListener adListener;

	MoreAppsPopupListener(SettingsAdListener adListener) {
		this.adListener = adListener;
	}

	@Override
	public void onClick() {
		b_2.a().b(adListener.settings);
	}
}
