/*
 * Background step of loadAd: downloads the ads JSON only when the stored next-fetch time has
 * passed, and saves it with a next-fetch time 8 hours ahead. Then, on the UI thread, it calls
 * AdManager.showAd and clears the loading flag.
 */
package com.obretix.ads;

import android.content.SharedPreferences;
import android.os.AsyncTask;

class LoadAdTask extends AsyncTask<String,Void,Boolean>{

	@Override
	protected void onPreExecute() {

	}

	protected Boolean doInBackground(String...urls) {

		Boolean ret = true;
		try {
			/* check time here */
			long time = AdManager.prefs.getLong(AdManager.ADS_REQUEST_TIME, 0);
			long date = System.currentTimeMillis();

			/* request again */
			if(time <= date){
				/* request the data from url */
				String adstr = AdManager.retrieveStreamString(urls[0]);

				// A failed fetch also empties the cache and waits the full interval before
				// retrying, so getAdList returns null in the meantime.
				if(adstr == null){

					/* set time */
					SharedPreferences.Editor edit = AdManager.prefs.edit();

					/* set data */
					edit.putString(AdManager.ADS_CACHE, "");
					edit.putLong(AdManager.ADS_REQUEST_TIME, System.currentTimeMillis() + (1000 * 60 * 60 * AdManager.ADS_FETCHING_TIME)); // fetch again after 8 hours
					edit.commit();

					return false;
				}

				/* set time */
				SharedPreferences.Editor edit = AdManager.prefs.edit();

				/* set data */
				edit.putString(AdManager.ADS_CACHE, adstr);
				edit.putLong(AdManager.ADS_REQUEST_TIME, System.currentTimeMillis() + (1000 * 60 * 60 * AdManager.ADS_FETCHING_TIME)); // fetch again after 8 hours
				edit.commit();
			}
			else{

				/* check items */
				String adstr = AdManager.prefs.getString(AdManager.ADS_CACHE, "");
				if(adstr.equals("")){
					return false;
				}
			}
		} catch (Exception e) {
			return false;
		}

		return ret;
	}

	protected void onPostExecute(Boolean result) {
		
		// showAd runs regardless of the result; it reads the cache itself rather than this
		// Boolean.
		AdManager.showAd();
		AdManager.loading = false;
	}
}
