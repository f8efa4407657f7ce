package com.obretix.livewallpaper.s4nexus;

import com.appbrain.b_2;
import com.obretix.ads.Popup.OnAdPopupListener;

/**
 * Popup action used after a failed ad load; goes straight to b_2 for the launcher.
 */
class ExitPopupListener extends OnAdPopupListener {

	final LauncherAdListener adListener;

	ExitPopupListener(LauncherAdListener adListener) {
		super();
		this.adListener = adListener;

	}

	@Override
	public void onClick() {
		b_2.a().b(adListener.launcher);
	}

}
