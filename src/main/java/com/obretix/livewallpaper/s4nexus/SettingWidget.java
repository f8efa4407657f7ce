/*
 * Home-screen widget whose image button opens the Settings activity.
 */
package com.obretix.livewallpaper.s4nexus;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class SettingWidget extends AppWidgetProvider {
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.widget);
		// Only the first id is used, both as the extra and as the PendingIntent request code, and
		// the resulting views are applied to every id in the array; an empty array throws here.
		int mAppWidgetId = appWidgetIds[0];
		Intent launchPreferencesIntent = new Intent(context, Settings.class);
		launchPreferencesIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
				mAppWidgetId);
		PendingIntent pendingIntent = PendingIntent.getActivity(context,
				mAppWidgetId, launchPreferencesIntent, 0);
		views.setOnClickPendingIntent(R.id.imageButton, pendingIntent);
		appWidgetManager.updateAppWidget(appWidgetIds, views);
		super.onUpdate(context, appWidgetManager, appWidgetIds);

	}
}
