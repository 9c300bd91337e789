/*
 * Drives the day view the way a user would. It is opened either by tapping a cell in the month
 * view or by starting it with Days.day's extras. The tests then step days by flings, edit the memo
 * and icon through their menus, pick a colour from a dialog and delete with a confirmation. Each
 * result is checked on screen and in the database through Days.stored and Days.rows. The colour is
 * also checked in the month, year and list views. Pressing Back hands the shown month back as a
 * RESULT_OK result.
 */
package com.sellaren.mcal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DayActivityTest {

	/**
	 * Searches start from the decor view so that every view in the window is included.
	 */
	private static View screen(Activity activity) {
		return activity.getWindow().getDecorView();
	}

	private static void assertShows(Activity activity, String... texts) {
		for (String text : texts) {
			// The missing text is the failure message.
			assertNotNull(text, Screen.withText(screen(activity), text));
		}
	}

	@Test
	public void tappedDayShowsItsDateMoonIconAndMemoAndBackReturnsItsMonth() {
		Days.data().saveMessageData(2026, 12, 17, "Dentist");
		Days.data().saveIconData(2026, 12, 17, "STAR");

		// The month view is moved to December 2026 through its Month menu, and the day view is
		// opened with the Intent that the tap on cell 17 started.
		DayActivity day = Days.tapDay(Days.month(2026, 12), 17).get();

		// 17 December 2026 is a Thursday, hence "Thu".
		assertShows(day, "December", "2026", "17", "Thu", "Dentist");
		assertNotNull(Days.withImage(screen(day), R.drawable.icon_star));
		ImageView moon = (ImageView) Days.withBackground(screen(day), R.drawable.moon_back);
		// The moon image is found by its moon_back background. The cast expects its picture to be
		// a bitmap.
		assertNotNull(((BitmapDrawable) moon.getDrawable()).getBitmap());

		Days.pressBack(day);
		// The result extras carry the shown year and month so that the month view can go back to
		// them.
		assertEquals(Activity.RESULT_OK, shadowOf(day).getResultCode());
		assertEquals(2026, shadowOf(day).getResultIntent().getIntExtra("displayYear", 0));
		assertEquals(12, shadowOf(day).getResultIntent().getIntExtra("displayMonth", 0));
	}

	@Test
	public void flingsStepDaysAcrossMonthAndYearEndsAndStopAtTheLimits() {
		DayActivity day = Days.day(2026, 12, 30).get();
		// A negative x velocity steps to the next day and a positive one to the previous day, as
		// the asserts that follow show.
		Screen.fling(day, -200, 0);
		assertShows(day, "December", "31", "Thu");
		Screen.fling(day, -200, 0);
		assertShows(day, "January", "2027", "1", "Fri");
		Screen.fling(day, 200, 0);
		assertShows(day, "December", "2026", "31");
		Days.pressBack(day);
		assertEquals(2026, shadowOf(day).getResultIntent().getIntExtra("displayYear", 0));

		// 1 January 1900 and 31 December 2100 are the limits. A fling past either one leaves the
		// date unchanged.
		DayActivity first = Days.day(1900, 1, 1).get();
		Screen.fling(first, 200, 0);
		assertShows(first, "January", "1900", "1");

		DayActivity last = Days.day(2100, 12, 31).get();
		Screen.fling(last, -200, 0);
		assertShows(last, "December", "2100", "31");
	}

	@Test
	public void memoIsSavedOnBackAndShownAndAnErasedMemoWithoutIconDeletesTheRow() {
		ActivityController<DayActivity> dayController = Days.day(2026, 12, 17);
		DayActivity day = dayController.get();

		// Menu item 1 starts MessageActivity, and the started Intent is used to open it.
		shadowOf(day).clickMenuItem(1);
		MessageActivity memo = Days.open(MessageActivity.class, shadowOf(day).getNextStartedActivity()).get();
		Screen.first(screen(memo), EditText.class).setText("Lunch");
		Days.pressBack(memo);
		// Pausing and resuming makes the day view show the memo that the editor saved.
		dayController.pause().resume();

		assertEquals(Activity.RESULT_OK, shadowOf(memo).getResultCode());
		assertShows(day, "Lunch");
		assertEquals("Lunch", Days.stored(2026, 12, 17).messageString);

		shadowOf(day).clickMenuItem(1);
		memo = Days.open(MessageActivity.class, shadowOf(day).getNextStartedActivity()).get();
		EditText edit = Screen.first(screen(memo), EditText.class);
		assertEquals("Lunch", edit.getText().toString());
		// Menu item 0 of the editor empties its text field.
		shadowOf(memo).clickMenuItem(0);
		assertEquals("", edit.getText().toString());
		Days.pressBack(memo);
		// On Back, the empty memo, together with the day having no icon, removes the day's row
		// entirely.
		assertEquals(0, Days.rows(2026, 12, 17));
	}

	@Test
	public void pickedIconIsSavedAndShownAndErasingItWithoutMemoDeletesTheRow() {
		ActivityController<DayActivity> dayController = Days.day(2026, 12, 17);
		DayActivity day = dayController.get();

		shadowOf(day).clickMenuItem(0);
		IconActivity icons = Days.open(IconActivity.class, shadowOf(day).getNextStartedActivity()).get();
		List<TableRow> grid = Screen.all(screen(icons), TableRow.class);
		assertEquals(20, grid.size());
		// The sixth icon, first of the second row, is the birthday cake.
		Screen.first(grid.get(1).getChildAt(0), android.widget.Button.class).performClick();
		Days.pressBack(icons);
		dayController.pause().resume();

		assertNotNull(Days.withImage(screen(day), R.drawable.icon_birthday));
		// A fresh month view on December 2026 checks that cell 17 shows the new icon too.
		MainActivity main = Days.month(2026, 12);
		assertNotNull(Days.withImage(Screen.cell(Days.page(main), "17"), R.drawable.icon_birthday));

		shadowOf(day).clickMenuItem(0);
		icons = Days.open(IconActivity.class, shadowOf(day).getNextStartedActivity()).get();
		// Menu item 0 of IconActivity erases the icon. With no memo stored, the row is then
		// removed.
		shadowOf(icons).clickMenuItem(0);
		Days.pressBack(icons);
		assertEquals(0, Days.rows(2026, 12, 17));
	}

	@Test
	public void dayColourIsStoredAndShownAtOnceAndInTheMonthYearAndListViews() {
		DayActivity day = Days.day(2026, 12, 17).get();
		int red = day.getResources().getColor(R.color.redWeek_black);

		Days.withBackground(screen(day), R.drawable.top_button_color).performClick();
		// Item 1 of the colour dialog is the one stored as "RED", as the next line checks.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

		assertEquals("RED", Days.stored(2026, 12, 17).colorString);
		// The day number changes colour straight away, without reopening the day view.
		assertEquals(red, Screen.withText(screen(day), "17").getCurrentTextColor());

		MainActivity main = Days.month(2026, 12);
		assertEquals(red, Screen.withText(Screen.cell(Days.page(main), "17"), "17").getCurrentTextColor());
		// Day 16 keeps the normal colour, so only the stored day is coloured.
		assertEquals(day.getResources().getColor(R.color.normalColor_black),
				Screen.withText(Screen.cell(Days.page(main), "16"), "16").getCurrentTextColor());

		YearActivity year = YearActivityTest.open(2026, 12);
		TextView december = Screen.withText(screen(year), "December");
		// The "December" label's parent is taken as the page that holds that month's day numbers.
		View decemberPage = (View) december.getParent();
		assertEquals(red, Screen.withText(decemberPage, "17").getCurrentTextColor());

		ListCalendarActivity list = ListCalendarActivityTest.open(2026, 12);
		assertEquals(red, ((TextView) ListCalendarActivityTest.row(list, 17).findViewById(R.id.dayText)).getCurrentTextColor());
	}

	@Test
	public void deleteAsksFirstThenRemovesTheRowAndClearsTheView() {
		Days.data().saveMessageData(2026, 12, 17, "Dentist");
		Days.data().saveIconData(2026, 12, 17, "STAR");
		DayActivity day = Days.day(2026, 12, 17).get();

		// Menu item 2 asks before deleting. The negative answer leaves the row in place.
		shadowOf(day).clickMenuItem(2);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling the main looper lets the dialog's click handling finish before the database is
		// read.
		ShadowLooper.idleMainLooper();
		assertEquals(1, Days.rows(2026, 12, 17));

		shadowOf(day).clickMenuItem(2);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, Days.rows(2026, 12, 17));
		// After deletion the memo text and the icon are both gone from the day view.
		assertNull(Screen.withText(screen(day), "Dentist"));
		assertNull(Days.withImage(screen(day), R.drawable.icon_star));
	}
}
