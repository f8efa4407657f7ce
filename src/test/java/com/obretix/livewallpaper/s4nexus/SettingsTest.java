/*
 * Opens the Settings preference activity under Robolectric and checks four things: how the mode
 * and show settings enable other entries, what the share_app, app_wall and sponsor1 entries do
 * when clicked, the ad popups, and back with and without cached ads. The AppBrain stubs report
 * each call only as a log line, so the log is cleared before every step that checks for an
 * AppBrain call.
 */
package com.obretix.livewallpaper.s4nexus;

import static com.obretix.livewallpaper.s4nexus.AppLauncherTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.preference.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	static Settings open() {
		// Any AsyncTask the activity starts is queued on a paused executor instead of running
		// during setup.
		ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
		return Robolectric.buildActivity(Settings.class).setup().get();
	}

	@SuppressWarnings("deprecation")
	static void click(Settings settings, String key) {
		// Calls the click listener directly rather than performClick, so the entry's enabled state
		// is never checked.
		Preference preference = settings.findPreference(key);
		preference.getOnPreferenceClickListener().onPreferenceClick(preference);
	}

	@SuppressWarnings("deprecation")
	@Test
	public void modeAndShowEnableTheirOptions() {
		Settings settings = open();
		Preference auto = settings.findPreference("auto");
		Preference quantity = settings.findPreference("quantity");
		assertTrue(auto.isEnabled() && quantity.isEnabled());
		// Mode 2 with show off must disable auto, quantity, size and speed; the activity has to
		// react to the committed change by itself.
		auto.getSharedPreferences().edit().putString("mode", "2").putBoolean("show", false).commit();
		assertFalse(auto.isEnabled() || quantity.isEnabled()
				|| settings.findPreference("size").isEnabled() || settings.findPreference("speed").isEnabled());
		auto.getSharedPreferences().edit().putString("mode", "3").commit();
		assertFalse(auto.isEnabled());
		// Mode 1 with show on must enable them again.
		auto.getSharedPreferences().edit().putString("mode", "1").putBoolean("show", true).commit();
		assertTrue(auto.isEnabled() && quantity.isEnabled() && settings.findPreference("speed").isEnabled());
	}

	@Test
	public void entriesRunTheirListeners() {
		Settings settings = open();
		click(settings, "share_app");
		assertShares(shadowOf(settings).getNextStartedActivity());
		ShadowLog.clear();
		click(settings, "app_wall");
		assertTrue(appBrainAsked());
		ShadowLog.clear();
		click(settings, "sponsor1");
		assertTrue(appBrainAsked());
	}

	@Test
	public void failedAndThirdPartyAdsShowPopups() {
		assertAdPopupsAskAppBrain(Settings.class);
	}

	@Test
	public void backShowsTheEndPopupOrAsksAppBrain() {
		Settings settings = open();
		ShadowLog.clear();
		// With no ads cached, back asks AppBrain and finishes; after cacheAds(4), a new activity
		// shows an end dialog instead and stays open.
		settings.onBackPressed();
		assertTrue(appBrainAsked() && settings.isFinishing());
		cacheAds(4);
		settings = open();
		ShadowLog.clear();
		settings.onBackPressed();
		assertFalse(appBrainAsked() || settings.isFinishing());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
