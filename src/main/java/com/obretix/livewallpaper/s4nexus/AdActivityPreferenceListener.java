/*
 * Preference click handler that tries AdManager's ad activity and opens the AppBrain offer wall
 * when showAdActivity returns false, always consuming the click.
 */
package com.obretix.livewallpaper.s4nexus;

import android.preference.Preference;

import com.appbrain.AppBrain;
import com.obretix.ads.AdManager;

class AdActivityPreferenceListener implements Preference.OnPreferenceClickListener {
	final Settings settings;

	AdActivityPreferenceListener(Settings settings) {
		this.settings = settings;

	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		if (!AdManager.showAdActivity(settings)) AppBrain.getAds().showOfferWall(settings);
		return true;
	}
}
