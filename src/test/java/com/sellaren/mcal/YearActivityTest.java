/*
 * Tests the half-year page of YearActivity under Robolectric: opening it at a year and 1-based
 * month, then reading back which year and six month names are shown. The shown helper turns the
 * page into text such as "2026 [Jul, Aug, Sep, Oct, Nov, Dec]" so each test can compare whole
 * pages. The tests cover day colours, today's highlight, stepping with buttons and flings, the
 * limits at 1900 and 2100, the menu, and the result sent back when a month is tapped.
 */
package com.sellaren.mcal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YearActivityTest {

	static YearActivity open(int year, int month) {
		return Days.month(YearActivity.class, year, month);
	}

	/** The year in the top bar and the month names of the page shown, in order. */
	static String shown(YearActivity year) {
		View screen = year.getWindow().getDecorView();
		List<String> months = new ArrayList<String>();
		// Only texts that equal a full month name count, and each is kept as its first three
		// letters, in the order the page's views are walked.
		for (TextView text : Screen.all(Days.page(year), TextView.class)) {
			for (String name : MainActivityTest.MONTHS) {
				if (text.getText().toString().equals(name)) {
					months.add(name.substring(0, 3));
				}
			}
		}
		String title = "";
		// The whole screen is searched, not just the page, and the last four-digit text found
		// wins; day numbers never have four digits.
		for (TextView text : Screen.all(screen, TextView.class)) {
			if (text.getText().toString().matches("\\d{4}")) {
				title = text.getText().toString();
			}
		}
		return title + " " + months;
	}

	/** The part of the page that shows one month: its name, then its weeks. */
	static ViewGroup month(YearActivity year, String name) {
		return (ViewGroup) Screen.withText(Days.page(year), name).getParent();
	}

	@Test
	public void pageShowsTheHalfYearWithDayColoursAndToday() {
		// Saved before the page opens, so 17 December 2026 is blue on the September 2026 page
		// below.
		Days.data().saveColorData(2026, 12, 17, "BLUE");
		Calendar today = Calendar.getInstance();
		YearActivity year = open(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
		String todayMonth = MainActivityTest.MONTHS[today.get(Calendar.MONTH)];
		assertTrue(shown(year), shown(year).contains(todayMonth.substring(0, 3)));

		int highlight = year.getResources().getColor(R.color.nowDayColor_black);
		int highlighted = 0;
		for (View view : Screen.all(Days.page(year), View.class)) {
			// Only solid-colour backgrounds are compared; exactly one view, today's day, is
			// expected to carry the highlight colour.
			if (view.getBackground() instanceof ColorDrawable && ((ColorDrawable) view.getBackground()).getColor() == highlight) {
				highlighted++;
			}
		}
		assertEquals(1, highlighted);

		// September is month 9, in the second half, so the page shows July to December.
		YearActivity december = open(2026, 9);
		assertEquals("2026 [Jul, Aug, Sep, Oct, Nov, Dec]", shown(december));
		assertEquals(year.getResources().getColor(R.color.blueWeek_black),
				Screen.withText(month(december, "December"), "17").getCurrentTextColor());
	}

	@Test
	public void buttonsStepHalfYearsAndFlingsStepYearsWithinTheLimits() {
		YearActivity year = open(2026, 3);
		View screen = year.getWindow().getDecorView();
		// March 2026 is in the first half, so one step back lands on the second half of 2025, and
		// two steps forward reach the second half of 2026.
		Days.withBackground(screen, R.drawable.top_button_prev).performClick();
		assertEquals("2025 [Jul, Aug, Sep, Oct, Nov, Dec]", shown(year));
		Days.withBackground(screen, R.drawable.top_button_next).performClick();
		Days.withBackground(screen, R.drawable.top_button_next).performClick();
		assertEquals("2026 [Jul, Aug, Sep, Oct, Nov, Dec]", shown(year));
		// A fling changes the year by one but keeps the same half.
		Screen.fling(year, 0, 300);
		assertEquals("2025 [Jul, Aug, Sep, Oct, Nov, Dec]", shown(year));
		Screen.fling(year, 0, -300);
		assertEquals("2026 [Jul, Aug, Sep, Oct, Nov, Dec]", shown(year));

		// The first half of 1900 is the lower limit, so neither a fling nor the back button moves
		// it.
		YearActivity first = open(1900, 2);
		Screen.fling(first, 0, 300);
		Days.withBackground(first.getWindow().getDecorView(), R.drawable.top_button_prev).performClick();
		assertEquals("1900 [Jan, Feb, Mar, Apr, May, Jun]", shown(first));
		YearActivity last = open(2100, 11);
		Screen.fling(last, 0, -300);
		Days.withBackground(last.getWindow().getDecorView(), R.drawable.top_button_next).performClick();
		assertEquals("2100 [Jul, Aug, Sep, Oct, Nov, Dec]", shown(last));
	}

	@Test
	public void menuJumpsToTodayAndAPickedMonthAndATappedMonthIsReturned() {
		YearActivity year = open(1990, 1);
		shadowOf(year).clickMenuItem(0);
		Calendar today = Calendar.getInstance();
		assertTrue(shown(year).startsWith(today.get(Calendar.YEAR) + " "));
		assertTrue(shown(year).contains(MainActivityTest.MONTHS[today.get(Calendar.MONTH)].substring(0, 3)));

		shadowOf(year).clickMenuItem(1);
		Days.pickDate(2040, 8, 1);
		assertEquals("2040 [Jul, Aug, Sep, Oct, Nov, Dec]", shown(year));

		// Each month's block sits in a frame whose first button taps that month; the result holds
		// the year and the 1-based month, here 10 for October.
		ViewGroup frame = (ViewGroup) month(year, "October").getParent();
		Screen.first(frame, Button.class).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(year).getResultCode());
		assertEquals(2040, shadowOf(year).getResultIntent().getIntExtra("displayYear", 0));
		assertEquals(10, shadowOf(year).getResultIntent().getIntExtra("displayMonth", 0));
		assertTrue(year.isFinishing());
	}
}
