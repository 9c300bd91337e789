/*
 * Tests the two delete screens: DeleteMemoryActivity's list of preset ranges, each of which asks
 * for confirmation, and DeletePickerActivity's pair of date pickers. Memos are saved on days
 * around today and on the 1900 and 2100 limits, and Days.rows then shows which days survive each
 * delete.
 */
package com.sellaren.mcal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeleteMemoryActivityTest {

	private static int[] date(Calendar calendar) {
		// Calendar months are 0-based, so 1 is added.
		return new int[] { calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE) };
	}

	/**
	 * First moves today to dayOfMonth if one is given, then shifts by months, then by days.
	 * today(-1, 0, 1) is the day before the first of this month, that is, last month's last day.
	 */
	private static int[] today(int dayShift, int monthShift, int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		if (dayOfMonth > 0) {
			calendar.set(Calendar.DATE, dayOfMonth);
		}
		calendar.add(Calendar.MONTH, monthShift);
		calendar.add(Calendar.DATE, dayShift);
		return date(calendar);
	}

	private static int key(int[] day) {
		// Packs a date as yyyymmdd so that integer order is date order. For example, 2026-03-10
		// becomes 20260310.
		return day[0] * 10000 + day[1] * 100 + day[2];
	}

	private static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Idling lets the dialog's click handler finish before the database is checked.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void eachPresetAsksThenDeletesJustItsRangeAndTheLastRowOpensThePicker() {
		int[] today = today(0, 0, 0);
		int[] thisMonth = today(0, 0, 1);
		int[] nextMonth = today(0, 1, 1);
		int[][] days = { { 1900, 1, 1 }, today(-1, 0, 1), today(-1, 0, 0), today, today(1, 0, 0), nextMonth,
				{ 2100, 12, 31 } };
		DeleteMemoryActivity activity = Robolectric.buildActivity(DeleteMemoryActivity.class).setup().get();
		ListView list = Screen.first(activity.getWindow().getDecorView(), ListView.class);

		// Rows 0 to 4 are the presets. The memos are saved again each round, because the previous
		// round deleted some of them.
		for (int row = 0; row < 5; row++) {
			for (int[] day : days) {
				Days.data().saveMessageData(day[0], day[1], day[2], "memo");
			}
			list.performItemClick(null, row, row);
			// Answering no deletes nothing, so every day still has its row.
			answer(DialogInterface.BUTTON_NEGATIVE);
			for (int[] day : days) {
				assertEquals(1, Days.rows(day[0], day[1], day[2]));
			}

			list.performItemClick(null, row, row);
			answer(DialogInterface.BUTTON_POSITIVE);
			for (int[] day : days) {
				int at = key(day);
				// Row 0 deletes days before today, row 1 days after today, row 2 days before this
				// month, row 3 days from next month on, and row 4 every day.
				boolean kept = row == 0 ? at >= key(today) : row == 1 ? at <= key(today)
						: row == 2 ? at >= key(thisMonth) : row == 3 ? at < key(nextMonth) : false;
				assertEquals("row " + row + " day " + at, kept ? 1 : 0, Days.rows(day[0], day[1], day[2]));
			}
		}

		// Row 5 opens the picker screen instead of deleting.
		list.performItemClick(null, 5, 5);
		assertEquals(DeletePickerActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pickedSpanIsDeletedWithBothEndsAndAReversedSpanDeletesNothing() {
		int[][] days = { { 2026, 3, 9 }, { 2026, 3, 10 }, { 2026, 3, 31 }, { 2026, 4, 5 }, { 2026, 4, 6 } };
		for (int[] day : days) {
			Days.data().saveMessageData(day[0], day[1], day[2], "memo");
		}
		DeletePickerActivity activity = Robolectric.buildActivity(DeletePickerActivity.class).setup().get();
		List<DatePicker> pickers = Screen.all(activity.getWindow().getDecorView(), DatePicker.class);
		Button delete = (Button) activity.findViewById(R.id.DeleteButton);

		// DatePicker months are 0-based, so the start is 5 April and the end is 10 March. A start
		// after the end only shows delete_miss, without asking and without deleting anything.
		pickers.get(0).updateDate(2026, 3, 5);
		pickers.get(1).updateDate(2026, 2, 10);
		delete.performClick();
		assertEquals(activity.getString(R.string.delete_miss), ShadowToast.getTextOfLatestToast());
		for (int[] day : days) {
			assertEquals(1, Days.rows(day[0], day[1], day[2]));
		}

		// The valid span runs from 10 March to 5 April. Its delete asks first, and the positive
		// answer goes ahead.
		pickers.get(0).updateDate(2026, 2, 10);
		pickers.get(1).updateDate(2026, 3, 5);
		delete.performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		// Both ends are inclusive: 10 March, 31 March and 5 April are deleted, while 9 March and 6
		// April stay.
		int[] kept = { 1, 0, 0, 0, 1 };
		for (int i = 0; i < days.length; i++) {
			assertEquals(days[i][1] + "/" + days[i][2], kept[i], Days.rows(days[i][0], days[i][1], days[i][2]));
		}
	}
}
