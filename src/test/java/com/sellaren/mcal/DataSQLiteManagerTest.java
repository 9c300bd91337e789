/*
 * Runs DataSQLiteManager against a real SQLite database under Robolectric. New managers and
 * read-backs come from the Days helpers. The checks cover saves that keep one row per day and
 * change one column each, the defaults for a day with no row, loading a month into per-day arrays,
 * range deletes that include both ends, and the mapping from icon names to drawables.
 */
package com.sellaren.mcal;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataSQLiteManagerTest {

	@Test
	public void eachSaveInsertsTheDayOnceThenUpdatesOnlyItsOwnColumn() {
		DataSQLiteManager data = Days.data();
		// The first save of any column inserts the day's row, with the message "" and the colour
		// "DEFAULT" in the columns that were not given.
		data.saveIconData(2026, 5, 20, "STAR");
		DataSQLiteManager stored = Days.stored(2026, 5, 20);
		assertEquals("", stored.messageString);
		assertEquals("STAR", stored.iconString);
		assertEquals("DEFAULT", stored.colorString);

		data.saveMessageData(2026, 5, 20, "Trip");
		data.saveColorData(2026, 5, 20, "GREEN");
		stored = Days.stored(2026, 5, 20);
		// Later saves update the existing row, so the day still has exactly one row and the
		// earlier icon is kept.
		assertEquals(1, Days.rows(2026, 5, 20));
		assertEquals("Trip", stored.messageString);
		assertEquals("STAR", stored.iconString);
		assertEquals("GREEN", stored.colorString);

		// A day with no row reads as an empty one.
		stored = Days.stored(2026, 5, 21);
		assertEquals("", stored.messageString);
		assertEquals("NONE", stored.iconString);
		assertEquals("DEFAULT", stored.colorString);
	}

	@Test
	public void monthLoadFillsEachDaysSlotAndClearsTheOthers() {
		DataSQLiteManager data = Days.data();
		data.saveMessageData(2024, 2, 29, "Leap");
		data.saveIconData(2024, 2, 1, "MOON");
		data.saveMessageData(2024, 3, 1, "Other month");
		// Loads February 2024, which has 29 days, into arrays indexed by day - 1, so 29 February
		// is index 28 and 1 February is index 0. The March memo is not picked up.
		data.loadScheduleDataMonth(2024, 2, 29, true, true, true);
		assertEquals("Leap", data.messageStringArray[28]);
		assertEquals("MOON", data.iconStringArray[0]);
		assertEquals("", data.messageStringArray[0]);
		// In the month arrays a day with no row, or a column that was never set, reads as "". This
		// differs from the "DEFAULT" that a single-day load gives.
		assertEquals("", data.colorStringArray[1]);
		// Index 30 lies beyond February's 29 days and is cleared to "".
		assertEquals("", data.messageStringArray[30]);
	}

	@Test
	public void deleteRangeKeepsBothEndsInsideAcrossMonthsAndYears() {
		DataSQLiteManager data = Days.data();
		int[][] days = { { 2025, 12, 30 }, { 2025, 12, 31 }, { 2026, 3, 9 }, { 2026, 3, 10 }, { 2026, 3, 31 },
				{ 2026, 4, 5 }, { 2026, 4, 6 }, { 2027, 1, 1 }, { 2027, 1, 2 } };
		for (int[] day : days) {
			data.saveMessageData(day[0], day[1], day[2], "memo");
		}

		// Deletes 10 March through 5 April inclusive: 9 March and 6 April survive, and the three
		// days inside the span, including 31 March, are removed.
		data.deleteScheduleData(2026, 3, 10, 2026, 4, 5);
		int[] kept = { 1, 1, 1, 0, 0, 0, 1, 1, 1 };
		for (int i = 0; i < days.length; i++) {
			assertEquals(days[i][1] + "/" + days[i][2], kept[i], Days.rows(days[i][0], days[i][1], days[i][2]));
		}

		// The span crosses two year ends. Both its ends, 31 December 2025 and 1 January 2027, are
		// deleted, while their neighbours 30 December 2025 and 2 January 2027 stay.
		data.deleteScheduleData(2025, 12, 31, 2027, 1, 1);
		kept = new int[] { 1, 0, 0, 0, 0, 0, 0, 0, 1 };
		for (int i = 0; i < days.length; i++) {
			assertEquals(days[i][1] + "/" + days[i][2], kept[i], Days.rows(days[i][0], days[i][1], days[i][2]));
		}
	}

	@Test
	public void iconNamesMapToTheirPicturesAndUnknownOrEmptyToNone() {
		DataSQLiteManager data = Days.data();
		assertEquals(R.drawable.icon_birthday, data.getIconResource("BIRTH"));
		assertEquals(R.drawable.icon_num_0, data.getIconResource("_0"));
		// "NONE", an unknown name and the empty string all give 0, meaning no picture.
		assertEquals(0, data.getIconResource("NONE"));
		assertEquals(0, data.getIconResource("NO_SUCH_ICON"));
		assertEquals(0, data.getIconResource(""));
		// The int overload looks an icon up by position. Position 1 is the flower, and iconSort
		// holds 100 entries.
		assertEquals(R.drawable.icon_mark_flower, data.getIconResource(1));
		assertEquals(100, data.iconSort.length);
	}
}
