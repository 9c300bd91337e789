/*
 * Checks the month list screen under Robolectric. open starts the activity on a given year and
 * month. list finds its ListView in the window's view tree. row asks that list's adapter for one
 * day's view, so assertions read each row as the adapter builds it, without scrolling. Tests store
 * memo, icon and colour data before opening, click the arrow buttons and menu items, and read the
 * result intent the activity sets when it leaves.
 */
package com.sellaren.mcal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListCalendarActivityTest {

	static ListCalendarActivity open(int year, int month) {
		return Days.month(ListCalendarActivity.class, year, month);
	}

	static ListView list(ListCalendarActivity list) {
		return Screen.first(list.getWindow().getDecorView(), ListView.class);
	}

	/** The row the list shows for a day of its month, as its adapter builds it. */
	static View row(ListCalendarActivity list, int day) {
		ListView listView = list(list);
		// Adapter positions start at 0 for day 1, so day 29 is position 28. Passing no convertView
		// asks for a new row rather than a recycled one.
		return listView.getAdapter().getView(day - 1, null, listView);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void rowsShowEachDaysWeekdayColourIconAndMemoWithTodayHighlighted() {
		// The data is saved before the activity opens so the adapter finds it when it builds rows.
		// 2024 is a leap year, so February has 29 rows.
		Days.data().saveMessageData(2024, 2, 29, "Leap day");
		Days.data().saveIconData(2024, 2, 29, "STAR");
		Days.data().saveColorData(2024, 2, 29, "ORANGE");
		ListCalendarActivity list = open(2024, 2);

		assertEquals(29, list(list).getAdapter().getCount());
		View leap = row(list, 29);
		assertEquals("29", text(leap, R.id.dayText));
		// 29 February 2024 fell on a Thursday.
		assertEquals("Thu", text(leap, R.id.weekText));
		assertEquals("Leap day", text(leap, R.id.memoText));
		// The expected colour is the black-skin orange, so this check relies on black being the
		// skin in use when SKIN_COLOR is unset.
		assertEquals(list.getResources().getColor(R.color.orangeWeek_black),
				((TextView) leap.findViewById(R.id.dayText)).getCurrentTextColor());
		ImageView icon = (ImageView) leap.findViewById(R.id.iconImage);
		assertEquals(View.VISIBLE, icon.getVisibility());
		assertEquals(R.drawable.icon_star, Days.resourceOf(icon.getDrawable()));
		// Day 28 has no saved data: its icon view is GONE rather than just empty, and its memo
		// text is empty.
		assertEquals(View.GONE, row(list, 28).findViewById(R.id.iconImage).getVisibility());
		assertEquals("", text(row(list, 28), R.id.memoText));

		Calendar today = Calendar.getInstance();
		// Today's highlight can only show on the current month, so a second activity is opened on
		// it.
		ListCalendarActivity now = open(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
		int day = today.get(Calendar.DAY_OF_MONTH);
		int highlight = list.getResources().getColor(R.color.nowDayColor_black);
		assertEquals(highlight, ((ColorDrawable) row(now, day).findViewById(R.id.listFrameLayout).getBackground()).getColor());
		// Another day of the same month must keep the plain background. Day 2 is used when today
		// is the 1st, so the two days never coincide.
		int other = day == 1 ? 2 : 1;
		assertEquals(list.getResources().getColor(R.color.backgroundColor_black),
				((ColorDrawable) row(now, other).findViewById(R.id.listFrameLayout).getBackground()).getColor());
	}

	@Test
	public void buttonsAndMenuStepMonthsAndBackReturnsTheMonthShown() {
		// December 2026 is chosen so one click on the next button crosses the year into January
		// 2027, which has 31 days.
		ListCalendarActivity list = open(2026, 12);
		View screen = list.getWindow().getDecorView();
		Days.withBackground(screen, R.drawable.top_button_next).performClick();
		assertEquals(31, list(list).getAdapter().getCount());
		// The header shows the month and year as separate texts, so each is searched for on its
		// own.
		assertTrue(Screen.withText(screen, "January") != null && Screen.withText(screen, "2027") != null);
		Days.withBackground(screen, R.drawable.top_button_prev).performClick();
		// After the previous button returns to December 2026, menu item 0 steps one month back to
		// November 2026, which has 30 days.
		shadowOf(list).clickMenuItem(0);
		assertTrue(Screen.withText(screen, "November") != null && Screen.withText(screen, "2026") != null);
		assertEquals(30, list(list).getAdapter().getCount());
		shadowOf(list).clickMenuItem(1);
		shadowOf(list).clickMenuItem(1);
		// Menu item 1 is clicked twice with no check of its own. The month then shown comes from
		// the date picked through menu item 3: February 2023, with 28 days.
		shadowOf(list).clickMenuItem(3);
		Days.pickDate(2023, 2, 1);
		assertEquals(28, list(list).getAdapter().getCount());
		assertTrue(Screen.withText(screen, "February") != null && Screen.withText(screen, "2023") != null);

		// Menu item 4 closes the list with RESULT_OK. It hands back the month on show under the
		// same displayYear and displayMonth extras that carry a month into these activities.
		shadowOf(list).clickMenuItem(4);
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		assertEquals(2023, shadowOf(list).getResultIntent().getIntExtra("displayYear", 0));
		assertEquals(2, shadowOf(list).getResultIntent().getIntExtra("displayMonth", 0));

		shadowOf(list).clickMenuItem(2);
		Calendar today = Calendar.getInstance();
		assertTrue(Screen.withText(screen, MainActivityTest.MONTHS[today.get(Calendar.MONTH)]) != null);
	}

	@Test
	public void tappingARowOpensThatDay() {
		ListCalendarActivity list = open(2026, 12);
		ListView listView = list(list);
		// Position 16 is day 17, since rows start at day 1. The started intent must carry 2026, 12
		// and 17.
		listView.performItemClick(row(list, 17), 16, 16);
		Intent day = shadowOf(list).getNextStartedActivity();
		assertEquals(DayActivity.class.getName(), day.getComponent().getClassName());
		assertEquals(2026, day.getIntExtra("displayYear", 0));
		assertEquals(12, day.getIntExtra("displayMonth", 0));
		assertEquals(17, day.getIntExtra("displayDay", 0));
	}
}
