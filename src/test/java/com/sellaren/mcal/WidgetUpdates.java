package com.sellaren.mcal;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Robolectric 4.18.1 has no shadow for updateAppWidget(ComponentName, RemoteViews): this one
 * hands it on to the shadowed updateAppWidget(int[], RemoteViews) for the provider's widgets.
 */
@Implements(AppWidgetManager.class)
public class WidgetUpdates extends ShadowAppWidgetManager {

	@Implementation
	protected void updateAppWidget(ComponentName provider, RemoteViews views) {
		updateAppWidget(getAppWidgetIds(provider), views);
	}
}
