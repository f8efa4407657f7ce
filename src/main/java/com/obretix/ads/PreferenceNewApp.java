package com.obretix.ads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.Preference;

/**
 * A sponsor entry: the app's name as title, its description as summary and its image as icon;
 * a click opens the url.
 */
public class PreferenceNewApp extends Preference {

	private final String url;

	public PreferenceNewApp(Context context, String name, String description, Bitmap bitmap, String url) {
		super(context);
		this.url = url;
		setTitle(name);
		setSummary(description);
		// Without a bitmap the entry gets no icon at all.
		if(bitmap != null){
			setIcon(new BitmapDrawable(context.getResources(), bitmap));
		}
	}

	@Override
	protected void onClick() {
		try{
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// NO_HISTORY keeps the opened page out of the back stack. With no app to handle the
			// url, the click does nothing.
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			getContext().startActivity(intent);
		}catch(ActivityNotFoundException e){
		}
	}
}
