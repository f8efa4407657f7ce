/*
 * Uses Robolectric's shadow widget manager to create a SettingWidget and click its image button.
 * It then checks that the next started activity is Settings and that it carries the new widget's
 * id as EXTRA_APPWIDGET_ID.
 */
package com.obretix.livewallpaper.s4nexus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class SettingWidgetTest {
	@Test
	public void buttonOpensSettingsWithWidgetId() {
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
		int id = widgets.createWidget(SettingWidget.class, R.layout.widget);
		widgets.getViewFor(id).findViewById(R.id.imageButton).performClick();
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Settings.class.getName(), opened.getComponent().getClassName());
		// With -1 as the default, the check fails when the extra is missing, unless the created id
		// is itself -1.
		assertEquals(id, opened.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
	}
}
