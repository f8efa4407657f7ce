package com.obretix.ads;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Fetches ad images in the background, keeps them in memory and, while caching, as files in the
 * cache folder. The one listener hears about each loaded image on the main thread.
 */
public class ImageLoader {

	/**
	 * Synchronized because background tasks read this map while the main thread writes it.
	 */
	private final Map<String, Bitmap> images = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	/**
	 * The disk cache stays off until setCache turns it on with a folder.
	 */
	private boolean useCache = false;
	private File cacheDir;
	private OnImageLoaderListener listener;

	public void setCache(boolean use, File dir){
		useCache = use;
		cacheDir = dir;
	}

	public void setListener(OnImageLoaderListener listener){
		this.listener = listener;
	}

	/** The image from memory, or null */
	public Bitmap getImage(String url){
		return images.get(url);
	}

	/** The image from the disk cache, or null */
	public Bitmap getImageFromCache(String url){
		// With no cache, no folder or no url, the disk is not touched. A missing file or a read
		// error also gives null.
		if(!useCache || cacheDir == null || url == null){
			return null;
		}
		try {
			FileInputStream in = new FileInputStream(cacheFile(url));
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	public void loadImage(String url){
		loadImage(url, null);
	}

	/** Loads the image in the background, then calls the listener with the tag */
	public void loadImage(String url, Object tag){
		new LoadImageTask(url, tag).execute();
	}

	/** Fetches each image into the disk cache in the background */
	public void saveImageCache(String[] urls){
		new SaveImageTask().execute(urls);
	}

	private File cacheFile(String url){
		// The file name comes from the url's hash, for example "ad_-1234". Two urls with the same
		// hash share one file.
		return new File(cacheDir, "ad_" + url.hashCode());
	}

	/* from the disk cache, else from the url (and then into the disk cache); null if it fails */
	private Bitmap fetch(String url){
		// The disk is checked first, so a cached image is never downloaded again.
		Bitmap bitmap = getImageFromCache(url);
		if(bitmap != null){
			return bitmap;
		}
		byte[] data;
		try {
			InputStream in = new URL(url).openStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				byte[] buf = new byte[4096];
				int n;
				// The whole body is kept as bytes so the cache file gets exactly what was
				// downloaded.
				while((n = in.read(buf)) != -1){
					out.write(buf, 0, n);
				}
			} finally {
				in.close();
			}
			data = out.toByteArray();
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (Exception e) {
			// Any failure (bad url, I/O, undecodable data) gives null, and nothing is written to
			// disk.
			return null;
		}
		// Only data that decoded is written. A failed write is ignored and the bitmap is still
		// returned.
		if(bitmap != null && useCache && cacheDir != null){
			try {
				FileOutputStream file = new FileOutputStream(cacheFile(url));
				try {
					file.write(data);
				} finally {
					file.close();
				}
			} catch (Exception e) {
			}
		}
		return bitmap;
	}

	private class LoadImageTask extends AsyncTask<Void, Void, Bitmap> {

		private final String url;
		private final Object tag;

		LoadImageTask(String url, Object tag){
			this.url = url;
			this.tag = tag;
		}

		protected Bitmap doInBackground(Void... params){
			Bitmap bitmap = images.get(url);
			// A memory hit skips the disk and the network.
			return (bitmap != null) ? bitmap : fetch(url);
		}

		protected void onPostExecute(Bitmap bitmap){
			// Failed loads are neither kept nor reported to the listener.
			if(bitmap == null){
				return;
			}
			// The listener is read at delivery time, so whichever listener is set then hears about
			// the image.
			images.put(url, bitmap);
			if(listener != null){
				listener.onImageLoaded(bitmap, tag);
			}
		}
	}

	private class SaveImageTask extends AsyncTask<String, Void, Void> {

		/**
		 * Fills only the disk cache. The fetched bitmaps are not put in memory.
		 */
		protected Void doInBackground(String... urls){
			for(String url : urls){
				fetch(url);
			}
			return null;
		}
	}

	/**
	 * Called on the main thread with each loaded image and the tag given to loadImage
	 */
	public interface OnImageLoaderListener {

		void onImageLoaded(Bitmap bitmap, Object info);
	}
}
