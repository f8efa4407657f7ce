/*
 * Preference screen for the wallpaper, backed by the shared preferences file named settings. It
 * keeps dependent options in step, both at start and whenever their keys change. The mode choice
 * enables or disables the auto checkbox, and the show flag enables or disables quantity, size and
 * speed. It also runs the same ad setup as the launcher, but with SettingsAdListener, and
 * updateSponsorList fills the sponsor category from AdManager's ad list.
 */
package com.obretix.livewallpaper.s4nexus;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.webkit.WebViewDatabase;

import com.appbrain.AppBrain;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.obretix.ads.AdManager;
import com.obretix.ads.AdManager.AdItem;
import com.obretix.ads.PreferenceNewApp;

import java.util.ArrayList;

public class Settings extends PreferenceActivity implements
		OnSharedPreferenceChangeListener {
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Naming the file before inflating makes the inflated preferences read and write settings,
		// the same file the update methods open directly.
		getPreferenceManager().setSharedPreferencesName("settings");
		addPreferencesFromResource(R.xml.settings);
		setContentView(R.layout.preference);
		// Registered here and unregistered in onDestroy, so key changes reach this activity only
		// between the two.
		getPreferenceManager().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);

		PreferenceScreen shareApps = (PreferenceScreen) findPreference("share_app");
		shareApps.setOnPreferenceClickListener(new ShareAppPreferenceListener(
				this));

		PreferenceScreen adWall = (PreferenceScreen) findPreference("app_wall");
		adWall.setOnPreferenceClickListener(new AdActivityPreferenceListener(
				this));

		updateAutoPreference();

		updateListPreferences();

		setupAds();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onDestroy() {
		getPreferenceManager().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// If maybeShowAdActivityAtEnd returns true, the activity stays open; otherwise an AppBrain
		// interstitial may appear and the activity finishes.
		if (!AdManager.maybeShowAdActivityAtEnd(this)) {
			AppBrain.getAds().maybeShowInterstitial(this);
			finish();
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreference,
			String key) {
		if (key.equals("mode")) {
			updateAutoPreference();
		} else if (key.equals("show")) {
			updateListPreferences();
		}
	}

	@SuppressWarnings("deprecation")
	private void updateAutoPreference() {
		// mode is stored as a string and defaults to "1"; a non-numeric value makes
		// Integer.valueOf throw, and values other than 1 or 2 leave the checkbox as it was.
		int mode = Integer.valueOf(getSharedPreferences("settings",
				Context.MODE_PRIVATE).getString("mode", "1"));
		CheckBoxPreference canScroll = (CheckBoxPreference) findPreference("auto");
		if (mode == 1) {
			canScroll.setEnabled(true);
		} else if (mode == 2) {
			canScroll.setEnabled(false);
		}
	}

	@SuppressWarnings("deprecation")
	private void updateListPreferences() {
		// Defaults to false, so all three lists start disabled until show is set.
		boolean show = getSharedPreferences("settings",
				Context.MODE_PRIVATE).getBoolean("show", false);
		ListPreference quantity = (ListPreference) findPreference("quantity");
		ListPreference size = (ListPreference) findPreference("size");
		ListPreference speed = (ListPreference) findPreference("speed");
		if (show) {
			quantity.setEnabled(true);
			size.setEnabled(true);
			speed.setEnabled(true);
		} else {
			quantity.setEnabled(false);
			size.setEnabled(false);
			speed.setEnabled(false);
		}
	}

	@SuppressWarnings("deprecation")
	private void setupAds() {
		AppBrain.init(this);

		if (WebViewDatabase.getInstance(this) != null) {
			final AdView adView = (AdView) findViewById(R.id.adView);
			final AdRequest req = new AdRequest();
			req.addTestDevice("69FD88CD9100BA3DD9BD845FE4726F72");
			req.addTestDevice("C5AD91C95231F8AAFB59D68939AB17C9");
			adView.loadAd(req);
		}
		AdManager.init(this, "v2");
		AdManager.setListener(new SettingsAdListener(this));
		AdManager.loadAd(50);

		PreferenceScreen sponsor1 = (PreferenceScreen) findPreference("sponsor1");
		sponsor1.setTitle(R.string.app_wall_title_label);
		sponsor1.setOnPreferenceClickListener(new OfferWallPreferenceListener(this));
	}
	

	@SuppressWarnings("deprecation")
	final void updateSponsorList() {
		try {
			ArrayList<AdItem> adItems = AdManager.getAdList();
			if (adItems != null) {
				if (adItems.size() == 1) {
					PreferenceCategory sponsor = (PreferenceCategory) findPreference("sponsor");
					AdItem firstItem = adItems.get(0);
					Preference preference = new PreferenceNewApp(this,
							firstItem.name, firstItem.description,
							AdManager.getAdImageFromCache(firstItem.image),
							firstItem.url);
					sponsor.addPreference(preference);
				} else {
					PreferenceCategory sponsor = (PreferenceCategory) findPreference("sponsor");
					sponsor.removeAll();
					for (int i = 0; i < 2; i++) {
						AdItem firstItem = adItems.get(i);
						Preference preference = new PreferenceNewApp(this,
								firstItem.name, firstItem.description,
								AdManager.getAdImageFromCache(firstItem.image),
								firstItem.url);
						sponsor.addPreference(preference);
					}
				}
			}
		} catch (Exception e) {
		}
	}

}
