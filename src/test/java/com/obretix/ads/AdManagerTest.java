/*
 * Robolectric tests of AdManager and its helpers, driven through the shared preferences it reads.
 * feed writes a JSON list of ads as the cached feed with a fetch deadline an hour ahead, so the
 * calls under test use the cache rather than the network. AsyncTasks go to a paused executor, and
 * run() drains it and idles the main looper until both are empty, so background loads and their
 * posted results finish before the asserts. The listener appends one word per callback to calls,
 * which lets a test check both the order and the number of outcomes.
 */
package com.obretix.ads;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.obretix.ads.AdManager.AdItem;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
	/**
	 * An expiry far enough ahead that items meant to stay valid never lapse during a run.
	 */
	static final String Y = "2099-1-1";
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	final PausedExecutorService ex = new PausedExecutorService();
	final StringBuilder calls = new StringBuilder();
	Activity act;
	SharedPreferences prefs;

	@Before public void setUp() {
		// Tasks now wait in ex until run() executes them.
		ShadowPausedAsyncTask.overrideExecutor(ex);
		// loading is static, and a task held by an earlier test can leave it set.
		AdManager.loading = false;
		act = screen();
		AdManager.init(act, "v2");
		AdManager.setListener(new AdManager.OnAdListener() {
			public void isOffline() { calls.append("offline "); }
			public void adShowed() { calls.append("single "); }
			public void adWallShowed() { calls.append("wall "); }
			public void failToLoad() { calls.append("fail "); }
			public void loadThirdPartyAd() { calls.append("third "); }
		});
		prefs = act.getSharedPreferences(AdManager.SHARED_PREFS_NAME, 0);
	}

	static Activity screen() { return Robolectric.buildActivity(Activity.class).setup().get(); }

	/**
	 * Stops only when a pass runs no task, because a result posted to the looper can queue more
	 * tasks.
	 */
	void run() { do shadowOf(getMainLooper()).idle(); while (ex.runAll() > 0); }

	static AlertDialog latest() { return ShadowAlertDialog.getLatestAlertDialog(); }

	static String item(String name, String image, String expire, String region) {
		return "{name:'" + name + "',description:'about " + name + "',image:'" + image
				+ "',url:'http://x/?" + name + "',expire:'" + expire + "',region:'" + region + "'}";
	}

	/**
	 * A complete item valid in every region whose image url names a missing file, so its image
	 * load fails.
	 */
	static String ok(String name) { return item(name, "file:/none", Y, "ALL"); }

	void feed(String... items) {
		prefs.edit().putString(AdManager.ADS_CACHE, "[" + String.join(",", items) + "]")
				.putLong(AdManager.ADS_REQUEST_TIME, System.currentTimeMillis() + 3600000).commit();
	}

	String png(int w) throws Exception {
		File f = tmp.newFile();
		FileOutputStream o = new FileOutputStream(f);
		Bitmap.createBitmap(w, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
		o.close();
		return f.toURI().toString();
	}

	/**
	 * getNextStartedActivity also removes that intent, so a later call looks at the next start.
	 */
	void assertOpened(Activity a) {
		assertEquals(AdActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	void assertSoon(String key, long ms) {
		// The stored deadline must be ms from now, within a minute either way.
		assertEquals(ms, prefs.getLong(key, 0) - System.currentTimeMillis(), 60000);
	}

	@Test public void offlineLoadAdCallsIsOfflineAndOpensNothing() {
		feed(ok("a"), ok("b"), ok("c"), ok("d"));
		// With no active network, loadAd reports offline and ignores even a full cached feed.
		shadowOf((ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		AdManager.loadAd(50);
		run();
		assertEquals("offline ", calls.toString());
		// The asserts pass only if all three return false, and in that case all three are called.
		assertFalse(AdManager.showAdActivity(act) || AdManager.showAdActivityAtEnd(act)
				|| AdManager.maybeShowAdActivityAtEnd(act));
		assertNull(shadowOf(act).getNextStartedActivity());
		assertFalse(act.isFinishing());
	}

	@Test public void cachedFeedShowsWallThenSingleAndFallsBack() throws Exception {
		String img = png(7);
		feed(item("s", img, Y, "ALL"), ok("AD"), ok("a"), ok("b"), ok("c"), ok("d"), ok("e"));
		AdManager.loadAd();
		run();
		// The wall dialog's list holds 5 rows for this seven-item feed, and the "AD" item is among
		// those dropped.
		assertEquals(5, ((ListView) latest().findViewById(R.id.ad_list)).getAdapter().getCount());
		AdManager.loadAd();
		run();
		// The second load shows the single ad, item s, with its 7-pixel-wide image.
		TextView text = latest().findViewById(R.id.ad_description);
		assertEquals("about s", text.getText().toString());
		ImageView image = latest().findViewById(R.id.ad_image);
		assertEquals(7, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		// one complete item is too few for a wall: the single ad is then the second, "AD"
		feed(ok("s"), ok("AD"));
		AdManager.loadAd();
		run();
		feed(item("old", img, "2000-1-1", "ALL"));
		// The feed's only item has expired, so a single-ad request finds nothing and fails. The
		// trace is wall, single, third (for the s and AD feed), fail.
		AdManager.loadAd(100, AdManager.ADS_TYPE_SINGLE);
		run();
		assertEquals("wall single third fail ", calls.toString());
	}

	@Test public void fetchStoresFeedOn200AndClearsItOnFailure() throws Exception {
		// A local server on a free port answers /ok with 200 and every other path with 404, both
		// with the body [1], so the tests can tell a stored body from a dropped one.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", h -> {
			byte[] b = "[1]".getBytes();
			h.sendResponseHeaders(h.getRequestURI().getPath().equals("/ok") ? 200 : 404, b.length);
			h.getResponseBody().write(b);
			h.close();
		});
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			// A 404 gives null even though a body was sent.
			assertNull(AdManager.retrieveStreamString(base + "/no"));
			new LoadAdTask().execute(base + "/ok");
			run();
			assertEquals("[1]", prefs.getString(AdManager.ADS_CACHE, null));
			assertSoon(AdManager.ADS_REQUEST_TIME, 8 * 3600000);
			// Zeroing the deadline lets the next check prove that a failed fetch writes it again.
			prefs.edit().putLong(AdManager.ADS_REQUEST_TIME, 0).commit();
			new LoadAdTask().execute(base + "/no");
			run();
			// A failed fetch stores an empty feed, yet still pushes the next fetch 8 hours away.
			assertEquals("", prefs.getString(AdManager.ADS_CACHE, null));
			assertSoon(AdManager.ADS_REQUEST_TIME, 8 * 3600000);
		} finally {
			server.stop(0);
		}
	}

	@Test public void adListDropsExpiredForeignAndIncompleteItems() {
		Settings.Secure.putString(act.getContentResolver(), Settings.Secure.ANDROID_ID, "dev1");
		// Of six items only a and b survive: an empty region counts as valid, while the expired,
		// FR/DE, "AD" and image-less items are dropped. Because a has androidid, its url gains an
		// aid parameter carrying the device id.
		feed(ok("a").replace("}", ",androidid:'aid'}"), item("b", "i", Y, ""), item("old", "i", "2000-1-1", "ALL"),
				item("fr", "i", Y, "FR,DE"), ok("AD"), item("noimg", "", Y, "ALL"));
		ArrayList<AdItem> list = AdManager.getAdList();
		assertEquals(2, list.size());
		for (AdItem i : list) assertEquals(i.name.equals("a") ? "http://x/?a&aid=dev1" : "http://x/?b", i.url);
		shadowOf((TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("de");
		// After init runs again with a German SIM, the FR/DE item joins the list, giving 3.
		AdManager.init(act, "v2");
		assertEquals(3, AdManager.getAdList().size());
		prefs.edit().putLong(AdManager.ADS_REQUEST_TIME, 0).commit();
		// Once the fetch deadline has passed, the cache is not used at all.
		assertNull(AdManager.getAdList());
	}

	@Test public void adActivityNeedsFourItemsAndEndPopupComesEveryTwoDays() {
		// Three valid items plus "AD" is one short of the four the activity needs.
		feed(ok("a"), ok("b"), ok("c"), ok("AD"));
		assertFalse(AdManager.showAdActivity(act));
		assertNull(shadowOf(act).getNextStartedActivity());
		feed(ok("a"), ok("b"), ok("c"), ok("d"));
		assertTrue(AdManager.showAdActivity(act));
		assertOpened(act);
		assertTrue(AdManager.showAdActivityAtEnd(act));
		run();
		// OK on the end popup opens the wall and finishes the calling screen.
		latest().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		run();
		assertOpened(act);
		assertTrue(act.isFinishing());
		Activity b = screen();
		assertTrue(AdManager.maybeShowAdActivityAtEnd(b));
		run();
		AlertDialog popup = latest();
		// Skip finishes the screen without opening anything and pushes the next offer two days
		// away.
		popup.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		run();
		assertTrue(b.isFinishing());
		assertNull(shadowOf(b).getNextStartedActivity());
		assertSoon(AdManager.ADS_ACTIVITY_REQUEST_TIME, 2 * 24 * 3600000L);
		Activity c = screen();
		// Within those two days, the call still finishes the screen and returns true, but shows no
		// new popup.
		assertTrue(AdManager.maybeShowAdActivityAtEnd(c));
		run();
		assertSame(popup, latest());
		assertTrue(c.isFinishing());
	}

	@Test public void adActivityListsCachedAdsAndSponsorEntriesOpenTheirUrl() throws Exception {
		feed(ok("a"), ok("b"), ok("AD"));
		AdActivity wall = Robolectric.buildActivity(AdActivity.class).setup().get();
		ListView list = wall.findViewById(R.id.ad_list);
		// "AD" is left out of the wall's list, leaving 2 rows.
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		list.performItemClick(row, 0, 0);
		Intent open = shadowOf(wall).getNextStartedActivity();
		assertEquals(row.getTag(), open.getDataString());
		// The flags must be exactly NO_HISTORY and nothing more.
		assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY, open.getFlags());
		com.obretix.livewallpaper.s4nexus.Settings settings = Robolectric.buildActivity(
				com.obretix.livewallpaper.s4nexus.Settings.class).setup().get();
		run();
		PreferenceGroup sponsor = (PreferenceGroup) settings.findPreference("sponsor");
		assertEquals(2, sponsor.getPreferenceCount());
		Preference p = sponsor.getPreference(0);
		assertEquals("about " + p.getTitle(), p.getSummary().toString());
		// The entry has no icon, because its image file is missing.
		assertNull(p.getIcon());
		p.performClick(null);
		assertEquals("http://x/?" + p.getTitle(), shadowOf(settings).getNextStartedActivity().getDataString());
		// a reused row whose new ad has no image yet does not keep the previous ad's image
		String url = png(5);
		feed(item("a", url, Y, "ALL"), ok("b"), ok("AD"));
		list = Robolectric.buildActivity(AdActivity.class).setup().get().findViewById(R.id.ad_list);
		run();
		// The test does not rely on list order, so it looks up which row holds a.
		int a = ((AdItem) list.getAdapter().getItem(0)).name.equals("a") ? 0 : 1;
		ImageView image = list.getAdapter().getView(a, null, list).findViewById(R.id.ad_image);
		assertSame(AdManager.imageLoader.getImage(url), ((BitmapDrawable) image.getDrawable()).getBitmap());
		// Passing a's row back as the recycled view checks that b's row does not inherit a's
		// bitmap.
		image = list.getAdapter().getView(1 - a, (View) image.getParent(), list).findViewById(R.id.ad_image);
		assertNotSame(AdManager.imageLoader.getImage(url), ((BitmapDrawable) image.getDrawable()).getBitmap());
		// With no cached feed, AdActivity finishes during setup.
		prefs.edit().clear().commit();
		assertTrue(Robolectric.buildActivity(AdActivity.class).setup().get().isFinishing());
	}

	@Test public void imageLoadsIntoMemoryAndDiskCacheAndReachesListener() throws Exception {
		// bad names an empty file, so decoding gives null. file:/none names no file at all.
		String url = png(5), other = png(4), bad = tmp.newFile().toURI().toString();
		Object[] got = new Object[2];
		ImageLoader loader = AdManager.imageLoader;
		loader.setListener((bitmap, tag) -> { got[0] = bitmap; got[1] = tag; });
		loader.loadImage(url, "t");
		loader.loadImage(bad, "bad");
		loader.loadImage("file:/none", "none");
		// saveImageCache fills only the disk cache, which is why other is later absent from memory
		// but present on disk.
		loader.saveImageCache(new String[] {other});
		run();
		// Failed loads stop before the listener, so the only callback is from the good image
		// tagged t.
		assertEquals("t", got[1]);
		assertSame(got[0], loader.getImage(url));
		// Reading it back from disk shows that AdManager's init turned on the loader's disk cache.
		assertEquals(5, AdManager.getAdImageFromCache(url).getWidth());
		assertNull(loader.getImage(bad));
		assertNull(loader.getImageFromCache(bad));
		assertNull(loader.getImage(other));
		assertEquals(4, loader.getImageFromCache(other).getWidth());
		Preference p = new PreferenceNewApp(act, "n", "d", AdManager.getAdImageFromCache(url), "u");
		assertEquals(5, ((BitmapDrawable) p.getIcon()).getBitmap().getWidth());
	}
}
