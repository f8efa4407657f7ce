/*
 * Launcher activity with three buttons: apply the S4Nexus live wallpaper, open Settings, or search
 * the market for the publisher's apps. setupAds starts the banner and AdManager, and gives the two
 * sponsor buttons default actions. Once LauncherAdListener reports a loaded ad cache,
 * refreshSponsors rewires those buttons to the ad activity and to the first ad item. Back either
 * shows an end-of-session ad activity, or opens the offer wall and closes.
 */
package com.obretix.livewallpaper.s4nexus;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebViewDatabase;
import android.widget.Button;
import android.widget.Toast;

import com.appbrain.AppBrain;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.obretix.ads.AdManager;
import com.obretix.ads.AdManager.AdItem;

import java.util.ArrayList;

public class AppLauncher extends Activity implements OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.applauncher);

		findViewById(R.id.set_wallpaper).setOnClickListener(this);
		findViewById(R.id.wallpaper_setting).setOnClickListener(this);
		findViewById(R.id.app_kiwi).setOnClickListener(this);
		setupAds();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// When showAdActivityAtEnd returns true, back neither opens the offer wall nor finishes;
		// only a false result closes the launcher.
		if (!AdManager.showAdActivityAtEnd(this)) {
			AppBrain.getAds().showOfferWall(this);
			finish();
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.set_wallpaper:
			// API 16 and up can go straight to the preview of this wallpaper's own service, while
			// older versions show a toast and then the generic live wallpaper chooser.
			if (android.os.Build.VERSION.SDK_INT >= 16) {
				try {
					Intent intent = new Intent();
					ComponentName component = new ComponentName(this,
							S4Nexus.class);
					intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
					intent.putExtra(
							WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
							component);
					startActivity(intent);
					// finish runs only after startActivity succeeds, so if no activity matches,
					// the launcher stays open.
					finish();
				} catch (ActivityNotFoundException e) {

				}
			} else {
				Toast.makeText(this, R.string.choose_app, Toast.LENGTH_LONG)
						.show();
				try {
					Intent intent = new Intent();
					intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
					startActivity(intent);
					finish();
				} catch (ActivityNotFoundException e) {

				}
			}
			break;

		case R.id.wallpaper_setting:
			try {
				startActivity(new Intent(this, Settings.class));
			} catch (ActivityNotFoundException e) {

			}
			break;

		case R.id.app_kiwi:
			try {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://search?q=pub:Example Apps"));
				startActivity(browserIntent);
			} catch (ActivityNotFoundException e) {

			}
			break;

		}
	}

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
		AdManager.setListener(new LauncherAdListener(this));
		AdManager.loadAd(50);

		// These are the defaults until refreshSponsors replaces them: sponsor1 opens the offer
		// wall and sponsor2 gets ShareClickListener.
		Button sponsor1 = (Button) findViewById(R.id.sponsor1);
		sponsor1.setVisibility(Button.VISIBLE);
		sponsor1.setText(R.string.app_wall_title_label);
		sponsor1.setOnClickListener(new AppWallClickListener(this));
		Button sponsor2 = (Button) findViewById(R.id.sponsor2);
		sponsor2.setVisibility(Button.VISIBLE);
		sponsor2.setText(R.string.share_app_title_label);
		sponsor2.setOnClickListener(new ShareClickListener(this));

	}

	/**
	 * Called from LauncherAdListener.adCacheLoaded. sponsor1 is rewired before the first item is
	 * read, so an empty list throws at get(0), the catch swallows it, and sponsor2 keeps its
	 * default; a null list changes nothing.
	 */
	final void refreshSponsors() {
		try {
			ArrayList<AdItem> adItems = AdManager.getAdList();
			if (adItems != null) {
				Button sponsor1 = (Button) findViewById(R.id.sponsor1);
				sponsor1.setVisibility(Button.VISIBLE);
				sponsor1.setText(R.string.app_wall_title_label);
				sponsor1.setOnClickListener(new InterstitialClickListener(this));

				AdItem firstItem = adItems.get(0);

				Button sponsor2 = (Button) findViewById(R.id.sponsor2);
				sponsor2.setVisibility(Button.VISIBLE);
				// ARGB colour, fully opaque.
				sponsor2.setTextColor(0xFF973322);
				sponsor2.setText(firstItem.name);
				sponsor2.setOnClickListener(new AdItemClickListener(this,
						firstItem));

			}
		} catch (Exception e) {
		}
	}
}
