/*
 * Lists the ads AdManager has cached, opens a tapped ad's url in a viewer, and closes itself at
 * once when AdManager gives no list. Images load in the background through AdManager's shared
 * imageLoader, and each finished image refreshes the adapter so its row can show it.
 */
package com.obretix.ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obretix.ads.AdManager.AdItem;

import java.util.ArrayList;

/**
 * Full screen ad wall: lists the cached ads; a tap opens the ad's url. Finishes when there are none.
 */
public class AdActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getAdList gives null when there is no usable feed, for example once the stored fetch
		// deadline has passed.
		final ArrayList<AdItem> adlist = AdManager.getAdList();
		if(adlist == null){
			finish();
			return;
		}

		setContentView(R.layout.wall);

		final FileListAdapter adapter = new FileListAdapter(this, R.layout.wall_item, adlist);
		ListView lv = (ListView) findViewById(R.id.ad_list);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> a, View v, int i, long id) {
				try{
					// Each row's tag carries the url to open. If no app can view it, the exception
					// is swallowed and the tap does nothing.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse((String) v.getTag()));
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(intent);
				}catch(ActivityNotFoundException e){
				}
			}
		});

		// FileListAdapter shows each image from imageLoader once it is loaded.
		AdManager.imageLoader.setListener(new ImageLoader.OnImageLoaderListener() {

			@Override
			public void onImageLoaded(Bitmap bitmap, Object info) {
				// This replaces any earlier listener, because ImageLoader keeps only one.
				adapter.notifyDataSetChanged();
			}
		});
		for(int i=0; i<adlist.size(); i++){
			// Each url becomes its own background task. An image already in memory still reports
			// back through the listener.
			AdManager.imageLoader.loadImage(adlist.get(i).image);
		}
	}
}
