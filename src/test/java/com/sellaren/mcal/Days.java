package com.sellaren.mcal;

import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** What the tests do as a user, and what they read back from the app's database. */
public final class Days {

	private Days() {
	}

	static DataSQLiteManager data() {
		return new DataSQLiteManager(RuntimeEnvironment.getApplication());
	}

	/** The manager with the day's stored memo, icon and colour loaded. */
	static DataSQLiteManager stored(int year, int month, int day) {
		DataSQLiteManager data = data();
		data.loadScheduleData(year, month, day, true, true, true);
		return data;
	}

	/** Rows stored for the day (0 or 1). */
	static int rows(int year, int month, int day) {
		SQLiteDatabase db = new DataSQLiteOpenHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT count(*) FROM schedule WHERE year = ? AND month = ? AND day = ?",
				new String[] { String.valueOf(year), String.valueOf(month), String.valueOf(day) });
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		db.close();
		return count;
	}

	/** The page an activity's ViewAnimator shows now. */
	static ViewGroup page(android.app.Activity activity) {
		ViewAnimator animator = Screen.first(activity.getWindow().getDecorView(), ViewAnimator.class);
		return (ViewGroup) animator.getCurrentView();
	}

	/** Picks a date in the date picker dialog that is showing, and presses its OK button. */
	static void pickDate(int year, int month, int day) {
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month - 1, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The month view moved to the given month by its Month menu. */
	static MainActivity month(int year, int month) {
		MainActivity main = MainActivityTest.start();
		shadowOf(main).clickMenuItem(2);
		pickDate(year, month, 1);
		return main;
	}

	/** Taps a day of the month view and opens the day view that the tap starts. */
	static ActivityController<DayActivity> tapDay(MainActivity main, int day) {
		Screen.first(Screen.cell(page(main), String.valueOf(day)), Button.class).performClick();
		return open(DayActivity.class, shadowOf(main).getNextStartedActivity());
	}

	static <T extends android.app.Activity> ActivityController<T> open(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		ShadowLooper.idleMainLooper();
		return controller;
	}

	/** A year or list view opened on a month, with the extras the month view gives it. */
	static <T extends android.app.Activity> T month(Class<T> type, int year, int month) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
				.putExtra("displayYear", year).putExtra("displayMonth", month);
		return open(type, intent).get();
	}

	/** The day view for a date, started with the extras the month view gives it. */
	static ActivityController<DayActivity> day(int year, int month, int day) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DayActivity.class)
				.putExtra("displayYear", year).putExtra("displayMonth", month).putExtra("displayDay", day);
		return open(DayActivity.class, intent);
	}

	static void pressBack(android.app.Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** The resource a drawable was loaded from, or 0. */
	static int resourceOf(Drawable drawable) {
		return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
	}

	/** The first view under root whose background was loaded from the resource. */
	static View withBackground(View root, int resource) {
		for (View view : Screen.all(root, View.class)) {
			if (resourceOf(view.getBackground()) == resource) {
				return view;
			}
		}
		return null;
	}

	/** The first image under root that shows the resource. */
	static ImageView withImage(View root, int resource) {
		for (ImageView image : Screen.all(root, ImageView.class)) {
			if (resourceOf(image.getDrawable()) == resource) {
				return image;
			}
		}
		return null;
	}
}
