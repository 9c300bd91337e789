/*
 * Checks CalendarManager's date arithmetic against fixed month lengths and against
 * java.util.GregorianCalendar. The step methods do not return a date: they write it into the
 * shared dataYear, dataMonth and dataDay fields, and assertDate reads those fields back after each
 * call.
 */
package com.sellaren.mcal;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class CalendarManagerTest {

	/**
	 * JUnit makes a new test instance for each test method, so each test starts with a fresh
	 * manager and fresh data fields.
	 */
	private final CalendarManager calendar = new CalendarManager();

	@Test
	public void monthLengthsFollowTheGregorianLeapYearRule() {
		int[] lengths = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
		// Months are 1-based here, so the expected length sits at index month - 1.
		for (int month = 1; month <= 12; month++) {
			assertEquals(lengths[month - 1], calendar.getMonthDays(2023, month));
		}
		// 1900 is divisible by 100 but not by 400, so its February has 28 days, while 2000
		// (divisible by 400) and 2024 (divisible by 4) have 29.
		assertEquals(28, calendar.getMonthDays(1900, 2));
		assertEquals(29, calendar.getMonthDays(2000, 2));
		assertEquals(29, calendar.getMonthDays(2024, 2));
		assertEquals(31, calendar.getMonthDays(2024, 1));
	}

	@Test
	public void weekdaysMatchTheGregorianCalendarFrom1900To2100() {
		for (int year = 1900; year <= 2100; year++) {
			for (int month = 1; month <= 12; month++) {
				// Only the first and last day of each month are checked, and the last day comes
				// from the manager's own getMonthDays.
				for (int day : new int[] { 1, calendar.getMonthDays(year, month) }) {
					GregorianCalendar date = new GregorianCalendar(year, month - 1, day);
					// GregorianCalendar counts DAY_OF_WEEK from 1 for Sunday, so subtracting 1
					// expects getWeekday to give 0 for Sunday through 6 for Saturday.
					assertEquals(year + "-" + month + "-" + day, date.get(Calendar.DAY_OF_WEEK) - 1,
							calendar.getWeekday(year, month, day));
				}
			}
		}
		assertEquals(1, calendar.getWeekID("MONDAY"));
		assertEquals(6, calendar.getWeekID("SATURDAY"));
		// Names are matched case-sensitively, and an unmatched name gives 0.
		assertEquals(0, calendar.getWeekID("monday"));
	}

	@Test
	public void dayAndMonthStepsCrossMonthAndYearEnds() {
		calendar.setPrevDay(2026, 1, 1);
		assertDate(2025, 12, 31);
		calendar.setPrevDay(2024, 3, 1);
		assertDate(2024, 2, 29);
		calendar.setNextDay(2023, 2, 28);
		assertDate(2023, 3, 1);
		calendar.setNextDay(2026, 12, 31);
		assertDate(2027, 1, 1);
		calendar.setNextDay(2026, 12, 17);
		assertDate(2026, 12, 18);
		// A month step back from 15 January lands on 31 December, the previous month's last day,
		// not on the 15th.
		calendar.setPrevMonth(2026, 1, 15);
		assertDate(2025, 12, 31);
		calendar.setPrevMonth(2026, 3, 15);
		assertDate(2026, 2, 28);
		// A month step forward lands on the first of the next month, here across the year end.
		calendar.setNextMonth(2026, 12, 15);
		assertDate(2027, 1, 1);
	}

	private void assertDate(int year, int month, int day) {
		assertEquals(year + "-" + month + "-" + day,
				calendar.dataYear + "-" + calendar.dataMonth + "-" + calendar.dataDay);
	}
}
