/*
 * Fetches a JSON list of ads in the background, caches it in shared preferences with a next-fetch
 * time, and shows either one ad or a wall of several as a dialog over the activity given to init.
 * init must run first: it stores the activity, the preferences, the SIM country code and the
 * request URL in static fields that later calls read. loadAd records the chance, the type and the
 * list-only flag, then starts a LoadAdTask whose onPostExecute calls showAd. showAd filters the
 * cached JSON through buildAdList and reports each outcome through the single OnAdListener. The
 * showAdActivity methods instead read the cached list and open AdActivity.
 */
package com.obretix.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class AdManager {

	/**
	 * Turn value to true to debug
	 */
	public final static boolean debug = false;

	/**	Ad types */
	public final static int ADS_TYPE_ALL = 1;
	public final static int ADS_TYPE_SINGLE = 2;
	public final static int ADS_TYPE_WALL = 3;

	/** Shared Preference name */
	public final static String SHARED_PREFS_NAME = "kiwi_ads_settings";

	/** Shared Preference cache name */
	public final static String ADS_CACHE = "ads_cache";

	/** Shared Preference cache time name */
	public final static String ADS_REQUEST_TIME = "ads_request_time";

	/** Shared Preference View name */
	public final static String ADS_VIEW = "ads_view";

	/** Shared Preference Wall View name */
	public final static String ADS_WALL_VIEW = "ads_wall_view";

	/**
	 * Preference key holding the earliest time, in milliseconds, at which maybeShowAdActivityAtEnd
	 * may show its popup again.
	 */
	public final static String ADS_ACTIVITY_REQUEST_TIME = "ads_activity_request_time";
	
	/** Chance of showing an ad */
	public final static int ADS_PERCENTAGE_ALWAYS = 100;
	public final static int ADS_PERCENTAGE_HIGH = 50;
	public final static int ADS_PERCENTAGE_LOW = 25;

	public final static int ADS_PERCENTAGE_MEDIUM = 30;
	
	/**
	 * Hours between fetches; LoadAdTask multiplies this by 1000*60*60, so 8 gives 28,800,000 ms.
	 */
	public final static int ADS_FETCHING_TIME = 8;

	/**
	 * Shared by every dialog and by FileListAdapter; each createPopup or createWall call replaces
	 * the loader's single listener.
	 */
	static ImageLoader imageLoader=new ImageLoader();
	
	/**
	 * Set by init and cleared by destroy; loadAd returns early while it is null, and the dialogs
	 * are built on it.
	 */
	static Activity app;
	static SharedPreferences prefs;
	
	/**
	 * True while a LoadAdTask runs; set in loadAd and cleared in onPostExecute after showAd, so a
	 * second loadAd in between starts no new request.
	 */
	static boolean loading = false;
	/**
	 * Last dialog built; the image callbacks look up their ImageView through it.
	 */
	static AlertDialog adDialog;
	
	private static String baseUrl = "https://cdn.example/android/ads/";
	private static int adPercentage = ADS_PERCENTAGE_HIGH;
	private static OnAdListener adListener;
	private static boolean loadAdListOnly = false;
	private static int adType = ADS_TYPE_ALL;
	/**
	 * Upper-case SIM country code matched against each item's region list; empty when unknown.
	 */
	private static String cid = "";
	/**
	 * Request URL built by init as baseUrl + appname + "/ads_" + language + ".json", e.g. app name
	 * demo with language en gives baseUrl + "demo/ads_en.json".
	 */
	private static String url = "";

	public static final String TAG = "AdManager";

	/**
	 * Drops the activity and listener references, so loadAd does nothing until init runs again;
	 * prefs and the other static state are kept.
	 */
	public static void destroy(){
		app = null;
		adListener = null;
	}
	
	/**
	 * Init the ads
	 * 
	 */
	public static void init(Activity parent, String appname){

		// The listener is reset to null here, so setListener must be called after init.
		AdManager.app = parent;
		AdManager.prefs = (SharedPreferences) app.getSharedPreferences(SHARED_PREFS_NAME, 0);
		AdManager.adListener = null;
		
		/* get country code */
		cid = "";
		// Falls back to an empty code if the telephony service is missing or returns null, since
		// toUpperCase would then throw.
		try {
			cid = ((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();
			cid = cid.toUpperCase(Locale.US);
		} catch (Exception e) {
			cid = "";
		}
		
		imageLoader.setCache(true, app.getCacheDir());

		// The default locale's language code selects which JSON file is fetched.
		String language = Locale.getDefault().getLanguage().toLowerCase();
		url = baseUrl + appname + "/ads_" + language + ".json";
	}
	
	/**
	 * Shows a popup that offers AdActivity, and the activity is finished whichever button is
	 * chosen. Returns false without showing anything when offline, when the cached list is missing
	 * or past its refresh time, or when it holds three items or fewer; returns true once the popup
	 * is shown.
	 */
	public static boolean showAdActivityAtEnd(final Activity activity){

		Boolean offline = Boolean.valueOf(true);

		try {
			/* check internet */
			ConnectivityManager conMgr =  (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = conMgr.getActiveNetworkInfo();
			// Counts as offline unless there is an active network in the CONNECTED state.
			offline = ((info == null || !(info.getState() == NetworkInfo.State.CONNECTED)) ? Boolean.valueOf(true) : Boolean.valueOf(false));
		} catch (Exception e) {
			return false;
		}

		if(offline){
			return false;
		}

		try {
			ArrayList<AdItem> adlist = getAdList();
			if(adlist==null){
				return false;
			}

			// More than three valid items are needed: four passes, three does not.
			if(adlist.size() <= 3){
				return false;
			}

			/* popup dialog here */
			Popup.createAdPopup(activity, activity.getString(R.string.more_app_title_label), 
					new Popup.OnAdPopupListener() {

				public void onClick() {
					try{
						activity.startActivity(new Intent(activity, AdActivity.class));
					}catch(ActivityNotFoundException e){
					}
					// Runs even when AdActivity could not be started.
					activity.finish();
				}

				public void onCancel(){
					activity.finish();
				}

			}).show();

		} catch (Exception e) {
			return false;
		}

		return true;
	}
	
	/**
	 * Works like showAdActivityAtEnd, but shows the popup at most once per two days. Inside that
	 * window it finishes the activity itself and still returns true.
	 */
	public static boolean maybeShowAdActivityAtEnd(final Activity activity){

		Boolean offline = Boolean.valueOf(true);

		try {
			/* check internet */
			ConnectivityManager conMgr =  (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = conMgr.getActiveNetworkInfo();
			offline = ((info == null || !(info.getState() == NetworkInfo.State.CONNECTED)) ? Boolean.valueOf(true) : Boolean.valueOf(false));
		} catch (Exception e) {
			return false;
		}

		if(offline){
			return false;
		}

		try {
			ArrayList<AdItem> adlist = getAdList();
			if(adlist==null){
				return false;
			}

			if(adlist.size()<=3){
				return false;
			}

			AdManager.prefs = activity.getSharedPreferences(SHARED_PREFS_NAME, 0);

			long adTime = AdManager.prefs.getLong(ADS_ACTIVITY_REQUEST_TIME, 0);
			long date = System.currentTimeMillis();
			// A stored time of 0, meaning never shown, always passes.
			if(adTime <= date){

				/* popup dialog here */
				Popup.createAdPopup(activity, activity.getString(R.string.more_app_title_label), 
						new Popup.OnAdPopupListener() {

					public void onClick() {
						try{
							activity.startActivity(new Intent(activity, AdActivity.class));
						}catch(ActivityNotFoundException e){
						}
						activity.finish();
					}

					public void onCancel(){
						activity.finish();
					}

				}).show();

				/* set the new time */
				date = System.currentTimeMillis() + (1000 * 60 * 60 * 24 * 2); // every 2 days
				// The next allowed time is now plus 172,800,000 ms; it is written only after the
				// popup is shown.
				SharedPreferences.Editor edit = AdManager.prefs.edit();
				edit.putLong(ADS_ACTIVITY_REQUEST_TIME, date);
				edit.commit();
			}
			else{
				activity.finish();
			}

		} catch (Exception e) {
			return false;
		}

		return true;
	}
	
	/**
	 * Opens AdActivity directly under the same online and list-size checks, leaving the calling
	 * activity running.
	 */
	public static boolean showAdActivity(final Activity activity){

		Boolean offline = Boolean.valueOf(true);

		try {
			/* check internet */
			ConnectivityManager conMgr =  (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = conMgr.getActiveNetworkInfo();
			offline = ((info == null || !(info.getState() == NetworkInfo.State.CONNECTED)) ? Boolean.valueOf(true) : Boolean.valueOf(false));
		} catch (Exception e) {
			return false;
		}

		if(offline){
			return false;
		}

		try {
			ArrayList<AdItem> adlist = getAdList();
			if(adlist==null){
				return false;
			}

			if(adlist.size() <= 3){
				return false;
			}

			/* popup ad activity here */
			try{
				activity.startActivity(new Intent(activity, AdActivity.class));
			}catch(ActivityNotFoundException e){
			}

		} catch (Exception e) {
			return false;
		}

		return true;
	}
	
	/**
	 * Load the ads, if we need to show, show it
	 */
	public static void loadAd(){
		// A 100 percent chance means an ad is shown whenever a valid cached list exists, and type
		// ALL alternates between wall and single ad.
		loadAd(ADS_PERCENTAGE_ALWAYS, ADS_TYPE_ALL, false);
	}
	
	/**
	 * Load the ads, if we need to show, show it
	 * @param percentage : 1->100
	 */
	public static void loadAd(int percentage){
		loadAd(percentage, ADS_TYPE_ALL, false);
	}
	
	/**
	 * Load the ads, if we need to show, show it
	 * 
	 * @param percentage : 1->100
	 * @param type : ad type
	 */
	public static void loadAd(int percentage, int type){
		loadAd(percentage, type, false);
	}
	
	/**
	 * Delivers the valid, shuffled list through adListloaded instead of showing a dialog.
	 */
	public static void loadAdList() {
		
		loadAd(ADS_PERCENTAGE_ALWAYS, ADS_TYPE_WALL, true);
		
	}
	
	/**
	 * Load the ads, if we need to show, show it
	 * 
	 * @param percentage : 1->100
	 * 
	 */
	public static void loadAd(int percentage, int type, boolean returnAdList){
		
		AdManager.loadAdListOnly = returnAdList;
		// Zero or negative becomes 10, which showAd turns into a 1 in 10 chance.
		AdManager.adPercentage = ((percentage<=0)?10:percentage);
		AdManager.adType = type;
				
		if(AdManager.app == null){
			return;
		}
		if(prefs == null){
			return;
		}
		
		Boolean offline = Boolean.valueOf(true);
				
		try {
			/* check internet */
			ConnectivityManager conMgr =  (ConnectivityManager)app.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = conMgr.getActiveNetworkInfo();
			offline = ((info == null || !(info.getState() == NetworkInfo.State.CONNECTED)) ? Boolean.valueOf(true) : Boolean.valueOf(false));
		} catch (Exception e) {
			return;
		}
		
		// When offline, the listener only gets isOffline and no cached ad is shown.
		if(offline){
			if(AdManager.adListener!=null){
				try {
					AdManager.adListener.isOffline();
				} catch (Exception e2) {
				}
			}
		}
		else{
			// A request already running keeps going and its showAd uses the settings just stored.
			if(!loading){
				loading = true;
				/* request the list in background */
				new LoadAdTask().execute(AdManager.url);
			}
		}
	}
	
	public static void setListener(OnAdListener listener){
		AdManager.adListener = listener;
	}
	
	/**
	 * Called on the UI thread after each LoadAdTask, whether or not the fetch succeeded; it works
	 * only from the cached JSON.
	 */
	static void showAd(){

		if(AdManager.adListener!=null){
			try {
				AdManager.adListener.adCacheLoaded();
			} catch (Exception e2) {
			}
		}

		// Integer division turns the percentage into a 1-in-n draw: 50 gives 2, 25 gives 4, 30
		// gives 3 (about 33%), and 100 gives 1, so c is always 0.
		int ads_p = 100/adPercentage;
		Random r = new Random();
		int c = r.nextInt(ads_p);

		/* not show the ad */
		if(c!=0){
			if(AdManager.adListener!=null){
				try {
					AdManager.adListener.adNotShowed();
				} catch (Exception e2) {
				}
			}
			
			/* load into memory */
			loadImageItem();
			
			return;
		}
		
		/* check data */
		String adstr = prefs.getString(ADS_CACHE, "");
		if(adstr.equals("")){
			if(AdManager.adListener!=null){
				try {
					AdManager.adListener.failToLoad();
				} catch (Exception e2) {
				}
			}
			return;
		}

		if (AdManager.loadAdListOnly) {
			
			// Passing true drops placeholder and incomplete entries, so the listener gets only
			// displayable items.
			ArrayList<AdItem> adlist = buildAdList(adstr, cid, true);
			if(adlist == null){
				if(AdManager.adListener!=null){
					try {
						AdManager.adListener.failToLoad();
					} catch (Exception e2) {
					}
				}
				return;
			}
			
			Collections.shuffle(adlist);
			if(AdManager.adListener!=null){
				try {
					AdManager.adListener.adListloaded(adlist);
				} catch (Exception e2) {
				}
			}
			return;
		}
		else{

			boolean wallcond = true;

			// Type ALL alternates by a stored counter: an even count means a wall, so views 0, 2
			// and 4 show walls and views 1 and 3 show single ads.
			if(adType==ADS_TYPE_SINGLE){
				wallcond = false;
			}
			else if(adType==ADS_TYPE_WALL){
				wallcond = true;
			}
			else{
				int vnumber = prefs.getInt(ADS_WALL_VIEW, 0);
				wallcond = ((vnumber%2 == 0)?true:false);
				SharedPreferences.Editor edit = prefs.edit();
				edit.putInt(ADS_WALL_VIEW, (vnumber+1));
				edit.commit();
			}

			// Single-ad lists keep incomplete items, so those can be handed to a third-party ad
			// below.
			ArrayList<AdItem> adlist = buildAdList(adstr, cid, wallcond);
			if(adlist == null){
				if(AdManager.adListener!=null){
					try {
						AdManager.adListener.failToLoad();
					} catch (Exception e2) {
					}
				}
				return;
			}

			/* too few items for a wall, fall back to a single ad */
			if(wallcond){
				// A wall needs at least two items; with only one, the list is rebuilt without the
				// completeness filter and a single ad is shown.
				if(adlist.size() < 2){

					adlist = buildAdList(adstr, cid, false);
					if(adlist == null){
						if(AdManager.adListener!=null){
							try {
								AdManager.adListener.failToLoad();
							} catch (Exception e2) {
							}
						}
						return;
					}

					wallcond = false;
				}
			}

			try {
				
				if (wallcond) {
					
					Collections.shuffle(adlist);
					
					// Keeps the first five shuffled items; for example, eight items lose indexes
					// 7, 6 and 5.
					if(adlist.size()>5){
						for(int i=adlist.size()-1; i>4; i--){
							adlist.remove(i);
						}
					}
					
					createWall(adlist).show();
					
					/* notify the wall is shown */
					if(AdManager.adListener!=null){
						try {
							AdManager.adListener.adWallShowed();
						} catch (Exception e2) {
						}
					}

					return;
				}
				else{
					int itemNumber = adlist.size();
					// The stored counter modulo the list size picks the item in turn; for example,
					// counter 7 over 3 items shows index 1.
					int vnumber = prefs.getInt(ADS_VIEW, 0);

					/* instance the ad item to manage */
					AdItem aditem = adlist.get(vnumber%itemNumber);

					SharedPreferences.Editor edit = prefs.edit();
					edit.putInt(ADS_VIEW, (vnumber+1));
					edit.commit();

					/* show single ad */
					
					if(	aditem.name.equals("AD") || aditem.description.equals("") || aditem.image.equals("") || aditem.url.equals("")){
						// An item named AD, or one with an empty description, image or url, is a
						// slot handed to the listener instead of a popup.
						if(AdManager.adListener!=null){
							try {
								AdManager.adListener.loadThirdPartyAd();
							} catch (Exception e2) {
							}
						}
						return;
					}
					createPopup(aditem.name, aditem.description, aditem.url, aditem.image).show();
					if(AdManager.adListener!=null){
						try {
							AdManager.adListener.adShowed();
						} catch (Exception e2) {
						}
					}

					return;
				}

			} catch (Exception e) {
				if(AdManager.adListener!=null){
					try {
						AdManager.adListener.failToLoad();
					} catch (Exception e2) {
					}
				}
				return;
			}	
		}
	}
	
	/**
	 * Returns the complete items shuffled, or null when the cache is empty, past its refresh time,
	 * or yields no complete item. It reads the static prefs, so init must have set them.
	 */
	public static ArrayList<AdItem> getAdList(){
		
		String adstr = prefs.getString(ADS_CACHE, "");
		if(adstr.equals("")){
			return null;
		}
		
		long time = prefs.getLong(ADS_REQUEST_TIME, 0);
		long date = System.currentTimeMillis();
		// The cache counts as fresh only before the next-fetch time that LoadAdTask stored; after
		// that, null is returned even if data remains.
		if(time > date){
			ArrayList<AdItem> adlist = buildAdList(adstr, cid, true);
			if(adlist==null){
				return null;
			}
			
			if(adlist.size() < 1){
				return null;
			}
			
			Collections.shuffle(adlist);
			return adlist;
		}
		
		return null;
	}
	
	/* get the image cache */
	public static Bitmap getAdImageFromCache(String url){
		
		return imageLoader.getImageFromCache(url);
		
	}
	
	/* download image to cache */
	private static void saveImageCache(){
		
		String adstr = prefs.getString(ADS_CACHE, "");
		if(adstr.equals("")){
			return;
		}
		
		try {
			ArrayList<AdItem> adlist = buildAdList(adstr, cid, true);
			if(adlist == null){
				return;
			}
			if(adlist.size() == 0){
				return;
			}
			
			// Collects the image URLs of the complete items for the loader to store.
			String[] urls = new String[adlist.size()];
			for(int i=0; i<adlist.size(); i++){
				AdItem aditem = adlist.get(i);
				urls[i] = aditem.image;
			}
			
			imageLoader.saveImageCache(urls);
			
		} catch (Exception e) {
			Log.e(TAG, "Can't save image cache...");
		}
		
	}
	
	/* save to memory */
	private static void loadImageItem(){
		
		String adstr = prefs.getString(ADS_CACHE, "");
		if(adstr.equals("")){
			return;
		}
		
		try {
			ArrayList<AdItem> adlist = buildAdList(adstr, cid, true);
			if(adlist == null){
				return;
			}
			if(adlist.size() == 0){
				return;
			}
			
			// Clears the dialog listener, so these preloads trigger no dialog callback.
			imageLoader.setListener(null);
			
			for(int i=0; i<adlist.size(); i++){
				AdItem aditem = adlist.get(i);
				imageLoader.loadImage(aditem.image);
			}
			
		} catch (Exception e) {
			Log.e(TAG, "Can't Load image item to memory...");
		}
		
	}
	
	/**
	 * Parses the JSON array with Gson and keeps items whose expiry has not passed and whose region
	 * matches cid. With losethread true, it also drops items named AD or with an empty
	 * description, image or url. Returns null for an empty result or for any parse or field error,
	 * since the catch swallows everything.
	 */
	private static ArrayList<AdItem> buildAdList(String adstr, String cid, boolean losethread){

		try {
			/* refresh inner list */
			ArrayList<AdItem> adlist = new ArrayList<AdItem>();

			/* conver the string to json item */
			AdItem[] aditems = null;

			final Gson gson = new Gson();

			aditems = gson.fromJson(adstr, AdItem[].class);

			/* build list and filter 1 */
			for(int i=0; i<aditems.length; i++){

				// expire and region are not copied; they are read from the parsed item below.
				AdItem aditem = new AdItem();

				aditem.name = aditems[i].name;
				aditem.description = aditems[i].description;
				aditem.image = aditems[i].image;
				aditem.url = aditems[i].url;
				aditem.androidid = aditems[i].androidid;
				
				try {
					if(aditem.androidid!=null){
						String aid = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
						if(aid!=null){						
							// Appends the device's Android ID under the item's parameter name; for
							// example, url x?a=1 with androidid dev becomes x?a=1&dev= followed by
							// the ID.
							aditem.url = aditems[i].url + "&" + aditem.androidid + "=" + aid;
						}
					}
				} catch (Exception e) {
				}

				/* filter */

				/* date */
				String[] strs = aditems[i].expire.split("-");
				Calendar curcal = Calendar.getInstance();
				Calendar cal = Calendar.getInstance();				
				// Month is zero-based in Calendar, and the time of day stays that of now. An item
				// is therefore kept through its expiry day and dropped from the next day.
				cal.set(Integer.valueOf(strs[0]), Integer.valueOf(strs[1])-1, Integer.valueOf(strs[2]));

				boolean expired = ((curcal.getTimeInMillis() <= cal.getTimeInMillis())?false:true);
				boolean region_match = false;

				String reg = aditems[i].region;
				// Empty or ALL matches any country. Otherwise cid must equal one comma-separated
				// entry exactly, with no trimming, so "US, GB" does not match GB.
				if(reg.equals("ALL") || reg.equals("")){
					region_match = true;
				}
				else{
					String[] regs = reg.split(",");
					for(int j=0; j<regs.length; j++){
						if(regs[j].equals(cid)){
							region_match = true;
						}
					}
				}
				
				/* if we want only valid list */
				if(losethread){
										
					/* add to list here */
					if(	aditem.name.equals("AD") || aditem.description.equals("") || aditem.image.equals("") || aditem.url.equals("")){
						// Setting these flags makes the check below reject the item.
						region_match = false;
						expired = true;
					}
					
				}

				if(expired == false && region_match == true){
					adlist.add(aditem);
				}
			}

			if(adlist.size() == 0){
				return null;
			}

			return adlist;

		} catch (Exception e) {
		}

		return null;
	}
	
	/**
	 * Builds a non-cancelable dialog whose OK button opens the ad url without keeping it in
	 * history. The image is requested when the dialog shows and is set when the loader reports
	 * back with the same url as its tag.
	 */
	private static AlertDialog createPopup(String head, String adInfor, final String url, final String image){

		/* load the views */
		final LayoutInflater inflater = (LayoutInflater) app.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View adinfo = inflater.inflate(R.layout.popup, null);

		AlertDialog.Builder b = new AlertDialog.Builder(app);
		b.setView(adinfo);
		b.setTitle(head)
		.setCancelable(false)
		.setPositiveButton(app.getString(R.string.ok_title_label), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				try{
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					app.startActivity(intent);
				}catch(ActivityNotFoundException e){
				}
				dialog.cancel();
			}
		})
		.setNegativeButton(app.getString(R.string.skip_title_label), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});     
		TextView inft = ((TextView)adinfo.findViewById(R.id.ad_description));
		inft.setText(adInfor);

		adDialog = b.create();
		adDialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				// The image url doubles as the tag that the listener below compares against.
				imageLoader.loadImage(image, image);
			}
		});
		
		imageLoader.setListener(new ImageLoader.OnImageLoaderListener() {
			
			@Override
			public void onImageLoaded(Bitmap bitmap, Object info) {
				try {
					if(adDialog!=null){
						if(image.equals(info)){
							ImageView imageview = ((ImageView) adDialog.findViewById(R.id.ad_image));
							if(imageview!=null){
								imageview.setImageBitmap(bitmap);
							}
						}
					}
				} catch (Exception e) {
				}	
			}
		});
		
		return adDialog;
	}

	/**
	 * Builds the wall dialog from the items; tapping a row opens the url that FileListAdapter
	 * stored as the row's tag. Each image is requested with its list index as tag.
	 */
	private static AlertDialog createWall(final ArrayList<AdItem> adlist){

		/* load the views */
		final LayoutInflater inflater = (LayoutInflater) app.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View adwallinfo = inflater.inflate(R.layout.wall, null);

		AlertDialog.Builder b2 = new AlertDialog.Builder(app);
		b2.setView(adwallinfo);
		
		b2.setTitle(app.getString(R.string.app_wall2_title_label))
		.setCancelable(false)
		.setNegativeButton(app.getString(R.string.skip_title_label), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});  

		FileListAdapter lad = new FileListAdapter(app, R.layout.wall_item, adlist);

		ListView lv = (ListView) adwallinfo.findViewById(R.id.ad_list);
		lv.setAdapter(lad);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> a, View v, int i, long id) {
				try{

					String url = (String) v.getTag();
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					app.startActivity(intent);
				}catch(ActivityNotFoundException e){
				}
			}
		});

		adDialog = b2.create();
		adDialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				for(int i=0; i<adlist.size(); i++){
					imageLoader.loadImage(adlist.get(i).image, Integer.valueOf(i));
				}
			}
		});
		
		imageLoader.setListener(new ImageLoader.OnImageLoaderListener() {
			
			@Override
			public void onImageLoaded(Bitmap bitmap, Object info) {

				try {
					if(adDialog!=null){
						int position = (Integer) info;
						ListView lv= (ListView) adDialog.findViewById(R.id.ad_list);
						// Row views exist only for visible positions, so the position is shifted
						// by the first visible one; other positions throw and the catch ignores
						// them.
						ImageView itemIcon = (ImageView) lv.getChildAt(position - lv.getFirstVisiblePosition()).findViewById(R.id.ad_image);
						
						if(itemIcon!=null){
							itemIcon.setImageBitmap(bitmap);
						}
					}
				} catch (Exception e) {
				}
				
			}
		});
		
		return adDialog;
	}
	
	/* retrieve infor from server */
	static String retrieveStreamString(String url)
	{
		// ...Define a new instance of HttpClient
		HttpClient httpclient = new DefaultHttpClient();

		// ...Instantiate a GET HTTP method
		HttpGet httpget = new HttpGet(url);
		// Stays null unless the status is 200, so any other status or an I/O failure returns null.
		String responseString = null;

		try {

			HttpResponse response = httpclient.execute(httpget);
			StatusLine status = response.getStatusLine();
			if(status.getStatusCode() == 200)
			{
				HttpEntity entity = response.getEntity();
				responseString = EntityUtils.toString(entity, HTTP.UTF_8);
			}

		} catch (IOException e) {
			//Closing the request and releasing connection
			httpget.abort();
		} finally {
			// Shuts the client down on every path, success or failure.
			httpclient.getConnectionManager().shutdown();
		}

		return responseString;
	}

	/**
	 * Gson fills these fields by name from each JSON object. expire must be three dash-separated
	 * numbers and region must be present, or buildAdList returns null for the whole list.
	 */
	public static class AdItem{
		/** Name */
		public String name;
		
		/** Description */
		public String description;
		
		/** Image **/
		public String image;
		
		/** Url link **/
		public String url;
		
		/** Android ID **/
		public String androidid;
		
		/** Expiry date (year-month-day), the item is dropped once it has passed **/
		public String expire;
		
		/** Comma separated region codes or ALL, the item is dropped if the region does not match **/
		public String region;
	}

	/**
	 * Callbacks reporting the status of the ad loading
	 *
	 */
	public static class OnAdListener {
		
		/**
		 * Each callback does nothing by default, so a subclass overrides only what it needs;
		 * AdManager ignores any exception they throw.
		 */
		public void isOffline(){};

		public void adCacheLoaded(){};

		public void adNotShowed(){};

		public void adShowed(){};

		public void adWallShowed(){};

		public void failToLoad(){};
		
		public void loadThirdPartyAd(){};
		
		/**
		 * Receives the shuffled complete list when loadAdList was used.
		 */
		public void adListloaded(ArrayList<AdItem> adlist){};
	}
}
