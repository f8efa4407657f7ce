/*
 * Robolectric tests of AppLauncher's buttons, sponsor slots, ad popups and back handling. Ad feeds
 * are written straight into the ad preferences, and AsyncTasks wait in a paused executor, so each
 * test chooses when ad loading runs and then idles the main looper to deliver the results.
 * appBrainAsked reads the log to tell whether a click reached the matching SDK.
 */
package com.obretix.livewallpaper.s4nexus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.google.ads.AdView;
import com.obretix.ads.AdManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppLauncherTest {
	/**
	 * Both %d slots get the index, so the name ends in the same digit as the url path. The image
	 * names a missing file.
	 */
	static final String ITEM = "{\"name\":\"App%d\",\"description\":\"d\",\"image\":\"file:/none.png\",\"url\":\"http://127.0.0.1/%d\",\"expire\":\"2999-1-1\",\"region\":\"ALL\"}";
	PausedExecutorService adTasks = new PausedExecutorService();

	@Before
	public void holdAdTasks() {
		ShadowPausedAsyncTask.overrideExecutor(adTasks);
	}

	/** Puts n valid items in the ad cache, with a fetch deadline in the future. */
	static void cacheAds(int n) {
		StringBuilder feed = new StringBuilder("[");
		for (int i = 0; i < n; i++)
			feed.append(i > 0 ? "," : "").append(String.format(ITEM, i, i));
		cacheFeed(feed.append("]").toString());
	}

	static void cacheFeed(String feed) {
		// The preference file and key names are literal strings and must match the ones AdManager
		// reads.
		RuntimeEnvironment.getApplication().getSharedPreferences("kiwi_ads_settings", Context.MODE_PRIVATE).edit()
				.putString("ads_cache", feed).putLong("ads_request_time", System.currentTimeMillis() + 3600000).commit();
		ReflectionHelpers.setStaticField(AdManager.class, "loading", false); // a held task of an earlier test left it set
	}

	/** With only an "AD" item, the screen's listener shows its popup on failToLoad (wall) and on loadThirdPartyAd (single). */
	static void assertAdPopupsAskAppBrain(Class<? extends Activity> screen) {
		// Turns item 0 into the "AD" item and makes it the only one in the feed.
		cacheFeed("[" + String.format(ITEM, 0, 0).replace("App0", "AD") + "]");
		// A fresh executor holds only the tasks started from here on.
		PausedExecutorService adTasks = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(adTasks);
		Robolectric.buildActivity(screen).setup();
		for (int i = 0; i < 2; i++) {
			AdManager.loadAd(); // always shows; a second load while the screen's is pending only sets that
			adTasks.runAll();
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("More apps", shadowOf(popup).getTitle());
			// Clearing the log first means appBrainAsked sees only what the OK click logs.
			ShadowLog.clear();
			popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(appBrainAsked());
			// The reset makes sure the next round's latest dialog is a new one.
			ShadowAlertDialog.reset();
		}
	}

	static boolean appBrainAsked() {
		return ShadowLog.getLogs().stream().anyMatch(l -> l.tag.toLowerCase().contains("appbrain"));
	}

	/** The share chooser with the app's line. */
	static void assertShares(Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the send intent inside EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("S4Nexus live wallpaper: market://details?id=com.obretix.livewallpaper.s4nexus",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	static Intent click(Activity activity, int id) {
		// Returns the activity the click started, or null if it started none.
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void buttonsStartTheirScreens() {
		AppLauncher launcher = Robolectric.buildActivity(AppLauncher.class).setup().get();
		assertTrue(launcher.findViewById(R.id.adView) instanceof AdView);
		assertEquals(Settings.class.getName(), click(launcher, R.id.wallpaper_setting).getComponent().getClassName());
		assertEquals("market://search?q=pub:Example Apps", click(launcher, R.id.app_kiwi).getDataString());
		assertShares(click(launcher, R.id.sponsor2));
		// sponsor1 starts no activity, so its effect is checked through the log.
		click(launcher, R.id.sponsor1);
		assertTrue(appBrainAsked());
		Intent set = click(launcher, R.id.set_wallpaper);
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, set.getAction());
		// The wallpaper chooser must come preselected on the S4Nexus service.
		assertEquals(new ComponentName(launcher, S4Nexus.class),
				set.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
		assertTrue(launcher.isFinishing());
	}

	@Test
	public void setWallpaperWithNoChooserKeepsLauncherOpen() {
		// With checkActivities on, starting an activity that cannot be resolved throws
		// ActivityNotFoundException, so the launcher has to catch it and stay open.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		AppLauncher launcher = Robolectric.buildActivity(AppLauncher.class).setup().get();
		launcher.findViewById(R.id.set_wallpaper).performClick();
		assertFalse(launcher.isFinishing());
	}

	@Test
	public void cachedAdsSwitchSponsors() {
		cacheAds(2);
		AppLauncher launcher = Robolectric.buildActivity(AppLauncher.class).setup().get();
		// Once the ad tasks and their results have run, sponsor2 shows an ad name such as App1 in
		// place of the share action.
		adTasks.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		Button sponsor2 = launcher.findViewById(R.id.sponsor2);
		assertTrue(sponsor2.getText().toString().startsWith("App"));
		// charAt(3) is the digit after "App", which matches the url path for the single-digit
		// indices used here.
		assertEquals("http://127.0.0.1/" + sponsor2.getText().charAt(3), click(launcher, R.id.sponsor2).getDataString());
	}

	@Test
	public void failedAndThirdPartyAdsShowPopups() {
		assertAdPopupsAskAppBrain(AppLauncher.class);
	}

	@Test
	public void backWithTooFewAdsAsksAppBrainAndFinishes() {
		// Three ads are one fewer than the wall needs, so back goes to the other SDK.
		cacheAds(3);
		AppLauncher launcher = Robolectric.buildActivity(AppLauncher.class).setup().get();
		ShadowLog.clear();
		launcher.onBackPressed();
		assertTrue(appBrainAsked());
		assertTrue(launcher.isFinishing());
	}
}
