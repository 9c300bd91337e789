/*
 * Redraws every instance of the day widget for today from the saved widget preferences and the
 * day's schedule data. update reads the background, icon and text-colour choices, loads today's
 * entry through DataSQLiteManager, and picks a layout with or without an icon. It then sets the
 * background, text colours, an optional tinted icon, the month, day and weekday text, and a tap
 * intent that opens MainActivity. The preference strings it compares against are the ones
 * DayAppWidgetSettingActivity writes.
 */
package com.sellaren.mcal;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import java.util.Calendar;

public class DayAppWidgetUpdate {

	protected void update(Context context) {

		SharedPreferences defaultSP = PreferenceManager
				.getDefaultSharedPreferences(context);
		// These defaults match the ones the settings screen uses, so both agree before anything
		// has been saved.
		String colorDATA = defaultSP.getString("WIDGET_COLOR", "BLACK");
		String iconDATA = defaultSP.getString("WIDGET_ICON", "DISPLAY");
		String iconColorDATA = defaultSP.getString("WIDGET_ICON_COLOR",
				"ORANGE");
		String dayColorDATA = defaultSP.getString("WIDGET_DAY_COLOR", "COLOR");

		String[] stringWeek = new String[] { "Sun", "Mon", "Tue", "Wed", "Thu",
				"Fri", "Sat" };
		String[] stringMonth = new String[] { "Jan", "Feb", "Mar", "Apr",
				"May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };

		CalendarManager mCalendarManager = new CalendarManager();
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so month indexes stringMonth directly while month + 1 is
		// passed to the calendar and schedule calls.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// weekID later indexes stringWeek, so it must lie in 0..6, counting from Sunday.
		int weekID = mCalendarManager.getWeekday(year, month + 1, day);

		DataSQLiteManager mDataSQLiteManager = new DataSQLiteManager(context);
		// Fills iconString, colorString and the icon resource that are read below.
		mDataSQLiteManager.loadScheduleData(year, month + 1, day, false, true,
				true);

		StringBuilder thisDayString = new StringBuilder();
		thisDayString.append(day);

		AppWidgetManager awm = AppWidgetManager.getInstance(context);
		RemoteViews rv;
		// The icon layout is used only when icons are allowed and today's entry has a named icon
		// with a non-zero drawable; the same four-part test gates the icon drawing further down,
		// so both tests must stay identical.
		if (iconDATA.equals("DISPLAY")
				&& !mDataSQLiteManager.iconString.equals("NONE")
				&& !mDataSQLiteManager.iconString.equals("")
				&& mDataSQLiteManager.getIconResource() != 0) {
			rv = new RemoteViews("com.sellaren.mcal", R.layout.day_widget_icon);
		} else {
			rv = new RemoteViews("com.sellaren.mcal", R.layout.day_widget);
		}

		// Each of the sixteen values the settings screen can store has a branch. Each branch sets
		// the background drawable, a month text colour and a "WHITE" or "BLACK" ColorManager that
		// supplies the day and weekday colours.
		ColorManager mColorManager = null;
		if (colorDATA.equals("RED")) {
			rv.setImageViewResource(R.id.WidgetBack, R.drawable.widget_red);
			rv.setTextColor(R.id.MonthText, Color.argb(255, 255, 255, 255));
			mColorManager = new ColorManager(context.getResources(), "WHITE");
		} else if (colorDATA.equals("ORANGE")) {
			rv.setImageViewResource(R.id.WidgetBack, R.drawable.widget_orange);
			rv.setTextColor(R.id.MonthText, Color.argb(255, 255, 255, 255));
			mColorManager = new ColorManager(context.getResources(), "WHITE");
		} else if (colorDATA.equals("YELLOW")) {
			rv.setImageViewResource(R.id.WidgetBack, R.drawable.widget_yellow);
			// Yellow is the only coloured background given dark month text, here at alpha 224.
			rv.setTextColor(R.id.MonthText, Color.argb(224, 0, 0, 0));
			mColorManager = new ColorManager(context.getResources(), "WHITE");
		} else if (colorDATA.equals("PINK")) {
			rv.setImageViewResource(R.id.WidgetBack, R.drawable.widget_pink);
			rv.setTextColor(R.id.MonthText, Color.argb(255, 255, 255, 255));
			mColorManager = new ColorManager(context.getResources(), "WHITE");
		} else if (colorDATA.equals("BLUE")) {
			rv.setImageViewResource(R.id.WidgetBack, R.drawable.widget_blue);
			rv.setTextColor(R.id.MonthText, Color.argb(255, 255, 255, 255));
			mColorManager = new ColorManager(context.getResources(), "WHITE");
		} else if (colorDATA.equals("PARPLE")) {
			rv.setImageViewResource(R.id.WidgetBack, R.drawable.widget_parple);
			rv.setTextColor(R.id.MonthText, Color.argb(255, 255, 255, 255));
			mColorManager = new ColorManager(context.getResources(), "WHITE");
		} else if (colorDATA.equals("GREEN")) {
			rv.setImageViewResource(R.id.WidgetBack, R.drawable.widget_green);
			rv.setTextColor(R.id.MonthText, Color.argb(255, 255, 255, 255));
			mColorManager = new ColorManager(context.getResources(), "WHITE");
		} else if (colorDATA.equals("GRAY")) {
			rv.setImageViewResource(R.id.WidgetBack, R.drawable.widget_gray);
			rv.setTextColor(R.id.MonthText, Color.argb(255, 255, 255, 255));
			mColorManager = new ColorManager(context.getResources(), "WHITE");
		} else if (colorDATA.equals("BLACK")) {
			rv.setImageViewResource(R.id.WidgetBack, R.drawable.widget_black);
			rv.setTextColor(R.id.MonthText, Color.argb(240, 255, 255, 255));
			mColorManager = new ColorManager(context.getResources(), "WHITE");
		} else if (colorDATA.equals("WHITE")) {
			rv.setImageViewResource(R.id.WidgetBack, R.drawable.widget_white);
			rv.setTextColor(R.id.MonthText, Color.argb(255, 0, 0, 0));
			mColorManager = new ColorManager(context.getResources(), "WHITE");
		} else if (colorDATA.equals("BLACK_BLACK")) {
			rv.setImageViewResource(R.id.WidgetBack,
					R.drawable.widget_black_black);
			rv.setTextColor(R.id.MonthText, Color.argb(224, 255, 255, 255));
			mColorManager = new ColorManager(context.getResources(), "BLACK");
		} else if (colorDATA.equals("GRAY_BLACK")) {
			rv.setImageViewResource(R.id.WidgetBack,
					R.drawable.widget_gray_black);
			rv.setTextColor(R.id.MonthText, Color.argb(255, 255, 255, 255));
			mColorManager = new ColorManager(context.getResources(), "BLACK");
		} else if (colorDATA.equals("NONE_WHITE")) {
			rv.setImageViewResource(R.id.WidgetBack,
					R.drawable.widget_none_white);
			rv.setTextColor(R.id.MonthText, Color.argb(255, 0, 0, 0));
			mColorManager = new ColorManager(context.getResources(), "WHITE");
		} else if (colorDATA.equals("NONE_GRAY")) {
			rv.setImageViewResource(R.id.WidgetBack, R.drawable.widget_none_gray);
			rv.setTextColor(R.id.MonthText, Color.argb(224, 255, 255, 255));
			mColorManager = new ColorManager(context.getResources(), "BLACK");
		} else if (colorDATA.equals("NONE_BLACK")) {
			rv.setImageViewResource(R.id.WidgetBack,
					R.drawable.widget_none_black);
			rv.setTextColor(R.id.MonthText, Color.argb(224, 255, 255, 255));
			mColorManager = new ColorManager(context.getResources(), "BLACK");
		} else if (colorDATA.equals("WIN_BLACK")) {
			rv.setImageViewResource(R.id.WidgetBack,
					R.drawable.widget_window_black);
			rv.setTextColor(R.id.MonthText, Color.argb(224, 255, 255, 255));
			mColorManager = new ColorManager(context.getResources(),
					"BLACK");
		}

		// COLOR tints the day by the entry's colour string and the weekday through getWeekColor
		// using the preferences; any other value uses the theme's normal colour for both.
		if (dayColorDATA.equals("COLOR")) {
			rv.setTextColor(R.id.DayText,
					mColorManager.getColor(mDataSQLiteManager.colorString));
			rv.setTextColor(R.id.WeekText,
					mColorManager.getWeekColor(defaultSP, weekID));
		} else {
			rv.setTextColor(R.id.DayText, mColorManager.normalColor);
			rv.setTextColor(R.id.WeekText, mColorManager.normalColor);
		}

		if (iconDATA.equals("DISPLAY")
				&& !mDataSQLiteManager.iconString.equals("NONE")
				&& !mDataSQLiteManager.iconString.equals("")
				&& mDataSQLiteManager.getIconResource() != 0) {
			int iconColor;
			// MONO or any unrecognised value falls through to the theme's normal colour.
			if (iconColorDATA.equals("ORANGE")) {
				iconColor = context.getResources().getColor(
						R.color.widgetIconColorOrange);
			} else if (iconColorDATA.equals("BLUE")) {
				iconColor = context.getResources().getColor(
						R.color.widgetIconColorBlue);
			} else if (iconColorDATA.equals("GREEN")) {
				iconColor = context.getResources().getColor(
						R.color.widgetIconColorGreen);
			} else {
				iconColor = mColorManager.normalColor;
			}

			// decodeResource yields null when the drawable cannot be decoded as a bitmap; in that
			// case IconImage is cleared instead.
			Bitmap picIcon = BitmapFactory.decodeResource(context
					.getResources(), mDataSQLiteManager.getIconResource());

			if (picIcon != null) {
				// Scaling to a fixed 60 x 60 means the pixel buffer below always has 3600 entries,
				// whatever the source size.
				picIcon = Bitmap.createScaledBitmap(picIcon, 60, 60, true);
				int[] pixels;
				int width = picIcon.getWidth();
				int height = picIcon.getHeight();
				pixels = new int[width * height];
				picIcon.getPixels(pixels, 0, width, 0, 0, width, height);

				int pixel;
				int alpha;
				for (int y = 0; y < height; y++) {
					for (int x = 0; x < width; x++) {
						pixel = pixels[y * width + x];
						// (alpha + 1) << 24 added to an opaque color wraps to the icon's alpha
						alpha = 16777216 + Color.alpha(pixel) * 16777216;
						// For example, with an opaque iconColor, alpha 0 adds 1 << 24 and the top
						// byte wraps from 0xFF + 0x01 to 0x00. Alpha 255 adds 256 << 24, which is
						// 0 in a 32-bit int, and alpha 128 gives 0xFF + 0x81 = 0x80. The source
						// RGB is discarded, so the icon becomes a solid shape in iconColor.
						pixel = iconColor + alpha;
						pixels[y * width + x] = pixel;
					}
				}
				picIcon.setPixels(pixels, 0, width, 0, 0, width, height);
				rv.setImageViewBitmap(R.id.IconImage, picIcon);
			} else {
				rv.setImageViewResource(R.id.IconImage, 0);
			}
		}

		rv.setTextViewText(R.id.MonthText, stringMonth[month]);
		// The day number is built once as a StringBuilder, which setTextViewText accepts as a
		// CharSequence.
		rv.setTextViewText(R.id.DayText, thisDayString);
		rv.setTextViewText(R.id.WeekText, stringWeek[weekID]);

		Intent intent = new Intent(context, MainActivity.class);
		// MainActivity can read this extra to tell that it was opened from the widget.
		intent.putExtra("startWidget", true);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
		// on each update.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		rv.setOnClickPendingIntent(R.id.WidgetBack, pendingIntent);

		ComponentName widget = new ComponentName(context,
				DayAppWidgetProvider.class);
		// Passing the provider's ComponentName applies the same RemoteViews to every placed
		// instance of the widget.
		awm.updateAppWidget(widget, rv);
	}
}
