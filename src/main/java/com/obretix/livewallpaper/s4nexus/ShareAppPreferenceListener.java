/*
 * Lets a settings preference open the same share chooser as the launcher's button, with Settings
 * as the activity.
 */
package com.obretix.livewallpaper.s4nexus;

import android.preference.Preference;

class ShareAppPreferenceListener implements Preference.OnPreferenceClickListener {
	final Settings settings;

	ShareAppPreferenceListener(Settings settings) {
		this.settings = settings;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		ShareClickListener.share(settings);
		return true;
	}
}
