/*
 * Renders each ad item of the wall as a row: the image comes from the shared image loader, with a
 * placeholder until it is loaded, followed by the name and description, and the url is stored as
 * the row's tag for the wall's click handler to open. Rows are inflated from the given layout, and
 * recycled views are reused.
 */
package com.obretix.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obretix.ads.AdManager.AdItem;

import java.util.ArrayList;

class FileListAdapter extends ArrayAdapter<AdItem>{
	
	private ArrayList<AdItem> items;
	private Context context;
	private int resourceId;

	public FileListAdapter(Context context, int resourceid, ArrayList<AdItem> item) {
		super(context, resourceid, item);
		this.items = item;
		this.context = context;
		resourceId = resourceid;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(resourceId, null);
		}
		try{
			AdItem o = items.get(position);
			if (o != null) {

				/* image */
				ImageView image = ((ImageView) v.findViewById(R.id.ad_image));
				if(image!=null){
					/* get image from the image loader */
					Bitmap bitmap = AdManager.imageLoader.getImage(o.image);
					if(bitmap!=null){
						image.setImageBitmap(bitmap);
					}else{
						image.setImageResource(R.drawable.ad_placeholder);
					}
				}

				/* name */
				TextView t1 = (TextView) v.findViewById(R.id.ad_name);
				if(t1!=null){
					t1.setText(o.name);
				}

				/* description */
				TextView t2 = (TextView) v.findViewById(R.id.ad_description);
				if(t2!=null){
					t2.setText(o.description);					
				}

				/* tag */
				v.setTag(o.url);
			}
		}
		catch(Exception e){

		}
		return v;
	}
}
