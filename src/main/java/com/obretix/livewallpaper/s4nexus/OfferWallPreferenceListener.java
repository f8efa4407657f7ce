/*
 * Preference click handler that opens the AppBrain offer wall on the Settings screen and returns
 * true so the click counts as handled.
 */
package com.obretix.livewallpaper.s4nexus;

import android.preference.Preference;

import com.appbrain.AppBrain;

class OfferWallPreferenceListener implements Preference.OnPreferenceClickListener {
	final Settings settings;

	OfferWallPreferenceListener(Settings settings) {
		this.settings = settings;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		AppBrain.getAds().showOfferWall(settings);
		return true;
	}
}
