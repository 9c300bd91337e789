/*
 * Drives the month view under Robolectric. launch starts it as the launcher would, takes it
 * through setup and drains the main looper, so posted work such as the start dialog has run.
 * Helpers seed default preferences: startedBefore stores a VERSION to mark an earlier start, and
 * setting writes keys such as BEGIN_WEEK. shownMonth reads the current page as rows of cell texts.
 * Tests check the grid and weekday order, icons and colours, the version and license dialogs,
 * fling navigation and its year limits, the menu's intents, and a month handed back by another
 * activity.
 */
package com.sellaren.mcal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.InputStream;
import java.util.Calendar;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * English month names indexed by Calendar.MONTH, which counts from 0, so MONTHS[0] is January.
	 * ListCalendarActivityTest reads it too.
	 */
	static final String[] MONTHS = { "January", "February", "March", "April", "May", "June", "July",
			"August", "September", "October", "November", "December" };

	static ActivityController<MainActivity> launch() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
		// Idling runs what the activity posted to the main looper during setup, so its dialogs and
		// first page exist before a test reads them.
		ShadowLooper.idleMainLooper();
		return controller;
	}

	static MainActivity start() {
		return launch().get();
	}

	/** Stores the version the app has, as an earlier start did, so that settings are kept. */
	static void startedBefore() {
		// commit writes before it returns, so the value is in place before the next activity reads
		// preferences.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putFloat("VERSION", 1.0f).commit();
	}

	static void setting(String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString(key, value).commit();
	}

	/** The rows of the month page the activity shows now: header, weekdays, spacer, six weeks. */
	static List<List<String>> shownMonth(Activity activity) {
		return Screen.rows(Days.page(activity));
	}

	private static void assertMonth(Activity main, String month, int year) {
		List<String> header = shownMonth(main).get(0);
		// Row 0 is the header, whose first two cells hold the month name and the year. For
		// example, "August" and "1999" give "August 1999".
		assertEquals(month + " " + year, header.get(0) + " " + header.get(1));
	}

	@Test
	public void startShowsTheCurrentMonthWithDayOneUnderItsWeekday() {
		List<List<String>> month = shownMonth(start());

		Calendar first = Calendar.getInstance();
		// Setting day 1 makes DAY_OF_WEEK that of the month's first day. With Sunday first, Sunday
		// (1) maps to column 0, so day 1 sits in column DAY_OF_WEEK - 1 of row 3, the first week
		// after the header, weekday and spacer rows.
		first.set(Calendar.DAY_OF_MONTH, 1);
		assertEquals(MONTHS[first.get(Calendar.MONTH)], month.get(0).get(0));
		assertEquals(String.valueOf(first.get(Calendar.YEAR)), month.get(0).get(1));
		assertEquals("Sun", month.get(1).get(0));
		assertEquals("1", month.get(3).get(first.get(Calendar.DAY_OF_WEEK) - 1));
	}

	@Test
	public void mondayFirstMovesTheWeekdayRowAndDayOneAndTodayIsHighlighted() {
		startedBefore();
		setting("BEGIN_WEEK", "MONDAY");
		// The icon and the colour go on separate days, 4 and 5 March, so each can be found in its
		// own cell of the March 2026 page.
		Days.data().saveIconData(2026, 3, 4, "SUN");
		Days.data().saveColorData(2026, 3, 5, "GREEN");
		MainActivity main = Days.month(2026, 3);

		List<List<String>> month = shownMonth(main);
		assertEquals("[Mon, Tue, Wed, Thu, Fri, Sat, Sun]", month.get(1).toString());
		// 1 March 2026 is a Sunday: the last column of the first week.
		assertEquals("[, , , , , , 1]", month.get(3).toString());
		assertNotNull(Days.withImage(Screen.cell(Days.page(main), "4"), R.drawable.icon_sun));
		assertEquals(main.getResources().getColor(R.color.greenWeek_black),
				Screen.withText(Days.page(main), "5").getCurrentTextColor());

		// Menu item 3 jumps to today's month. The highlight may sit on any view inside today's
		// cell, so the background of every view in it is checked for the nowDay colour.
		shadowOf(main).clickMenuItem(3);
		Calendar today = Calendar.getInstance();
		ViewGroup todayCell = Screen.cell(Days.page(main), String.valueOf(today.get(Calendar.DAY_OF_MONTH)));
		int highlight = main.getResources().getColor(R.color.nowDayColor_black);
		boolean highlighted = false;
		for (View view : Screen.all(todayCell, View.class)) {
			highlighted |= view.getBackground() instanceof ColorDrawable
					&& ((ColorDrawable) view.getBackground()).getColor() == highlight;
		}
		assertTrue(highlighted);
	}

	@Test
	public void firstRunShowsTheVersionDialogAndItsLicenseLinksOpenTheApacheText() throws Exception {
		MainActivity main = start();
		// With no VERSION stored, this start shows the version dialog, which is the latest
		// AlertDialog.
		AlertDialog version = ShadowAlertDialog.getLatestAlertDialog();
		View versionView = shadowOf(version).getView();
		assertTrue(Screen.text(versionView).startsWith("mcal Ver.1.0"));

		Screen.withText(versionView, "About the license").performClick();
		AlertDialog license = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("License", shadowOf(license).getTitle().toString());
		Screen.withText(shadowOf(license).getView(), "Apache 2.0 license").performClick();
		WebView text = (WebView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		// The license opens in a WebView loaded from the app's assets, and the asset itself is
		// then read to confirm that it holds the Apache license.
		assertEquals("file:///android_asset/license.txt", shadowOf(text).getLastLoadedUrl());
		InputStream asset = main.getAssets().open("license.txt");
		// Delimiting on \A, the start of input, makes next return the whole stream as one token.
		assertTrue(new Scanner(asset).useDelimiter("\\A").next().contains("Apache License"));
	}

	@Test
	public void secondStartKeepsSettingsAndShowsNoVersionDialog() {
		startedBefore();
		setting("BEGIN_WEEK", "MONDAY");
		MainActivity main = start();
		// No dialog was shown at all, so the latest AlertDialog is null.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Mon", shownMonth(main).get(1).get(0));
	}

	@Test
	public void flingsStepMonthsAndYearsWithinTheLimits() {
		MainActivity main = Days.month(2026, 12);
		// A negative dx moves one month forward and a positive dx one month back. A vertical swipe
		// moves a whole year: positive dy goes back a year, negative dy goes forward.
		Screen.fling(main, -200, 0);
		assertMonth(main, "January", 2027);
		Screen.fling(main, 200, 0);
		Screen.fling(main, 200, 0);
		assertMonth(main, "November", 2026);
		Screen.fling(main, 0, 200);
		assertMonth(main, "November", 2025);
		Screen.fling(main, 0, -200);
		assertMonth(main, "November", 2026);

		// The range ends at January 1900 and December 2100. A back swipe from January 1900 changes
		// nothing, and a year forward from May 2100 stops at December 2100 rather than May 2101,
		// where a further month forward also stays put.
		shadowOf(main).clickMenuItem(2);
		Days.pickDate(1900, 1, 1);
		Screen.fling(main, 200, 0);
		assertMonth(main, "January", 1900);
		shadowOf(main).clickMenuItem(2);
		Days.pickDate(2100, 5, 1);
		Screen.fling(main, 0, -200);
		assertMonth(main, "December", 2100);
		Screen.fling(main, -200, 0);
		assertMonth(main, "December", 2100);
	}

	@Test
	public void menuOpensTodayYearListAndOptions() {
		MainActivity main = Days.month(2030, 4);
		shadowOf(main).clickMenuItem(3);
		Calendar today = Calendar.getInstance();
		assertMonth(main, MONTHS[today.get(Calendar.MONTH)], today.get(Calendar.YEAR));

		shadowOf(main).clickMenuItem(2);
		// The date is picked again because menu item 3 moved the page to today, and the intents
		// must carry April 2030.
		Days.pickDate(2030, 4, 1);
		// Menu items 0, 1 and 4 start the year view, the list view and the options. The first two
		// pass the month on show as displayYear and displayMonth.
		shadowOf(main).clickMenuItem(0);
		Intent year = shadowOf(main).getNextStartedActivity();
		assertEquals(YearActivity.class.getName(), year.getComponent().getClassName());
		assertEquals(2030, year.getIntExtra("displayYear", 0));
		assertEquals(4, year.getIntExtra("displayMonth", 0));
		shadowOf(main).clickMenuItem(1);
		Intent list = shadowOf(main).getNextStartedActivity();
		assertEquals(ListCalendarActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(4, list.getIntExtra("displayMonth", 0));
		shadowOf(main).clickMenuItem(4);
		assertEquals(OptionActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void monthReturnedByAnotherViewShowsWhenTheMonthViewComesBack() {
		ActivityController<MainActivity> controller = launch();
		MainActivity main = controller.get();
		shadowOf(main).clickMenuItem(0);
		Intent request = shadowOf(main).getNextStartedActivity();
		// The month view is paused and stopped as it would be while another activity covers it.
		controller.pause().stop();

		// The result reaches the stopped month view before it starts again, as under target 29.
		Intent result = new Intent().putExtra("displayYear", 1999).putExtra("displayMonth", 8);
		shadowOf(main).receiveResult(request, Activity.RESULT_OK, result);
		// Only after restart and resume must the page show August 1999, the month carried by the
		// result.
		controller.restart().resume();
		assertMonth(main, "August", 1999);
	}
}
