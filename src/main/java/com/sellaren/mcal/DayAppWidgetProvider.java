package com.sellaren.mcal;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

/**
 * The day widget. Every update is handed on to DayAppWidgetUpdate, which redraws all instances.
 */
public class DayAppWidgetProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		DayAppWidgetUpdate mDayAppWidgetUpdate = new DayAppWidgetUpdate();
		mDayAppWidgetUpdate.update(context);
	}
}
