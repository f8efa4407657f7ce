package com.obretix.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Builds the small OK/Skip dialog that offers more apps.
 */
public class Popup {

	/**
	 * Returns a dialog that can't be cancelled: OK calls listener.onClick(), Skip listener.onCancel().
	 */
	public static AlertDialog createAdPopup(Activity activity, String title, final OnAdPopupListener listener) {
		// Not cancellable: back and outside touches do nothing, so only OK or Skip closes it.
		return new AlertDialog.Builder(activity)
		.setTitle(title)
		.setCancelable(false)
		.setPositiveButton(activity.getString(R.string.ok_title_label), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				listener.onClick();
			}
		})
		.setNegativeButton(activity.getString(R.string.skip_title_label), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				listener.onCancel();
			}
		})
		.create();
	}

	/**
	 * Callbacks of the popup's buttons
	 */
	public static class OnAdPopupListener {

		/**
		 * Empty defaults let a caller override only the button it cares about.
		 */
		public void onClick(){};

		public void onCancel(){};
	}
}
