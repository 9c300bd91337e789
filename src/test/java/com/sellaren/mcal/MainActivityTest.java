package com.sellaren.mcal;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ViewAnimator;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	static final String[] MONTHS = { "January", "February", "March", "April", "May", "June", "July",
			"August", "September", "October", "November", "December" };

	static MainActivity start() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	/** The rows of the month page the activity shows now: header, weekdays, spacer, six weeks. */
	static List<List<String>> shownMonth(MainActivity activity) {
		ViewAnimator animator = Screen.first(activity.getWindow().getDecorView(), ViewAnimator.class);
		return Screen.rows((ViewGroup) animator.getCurrentView());
	}

	@Test
	public void startShowsTheCurrentMonthWithDayOneUnderItsWeekday() {
		List<List<String>> month = shownMonth(start());

		Calendar first = Calendar.getInstance();
		first.set(Calendar.DAY_OF_MONTH, 1);
		assertEquals(MONTHS[first.get(Calendar.MONTH)], month.get(0).get(0));
		assertEquals(String.valueOf(first.get(Calendar.YEAR)), month.get(0).get(1));
		assertEquals("Sun", month.get(1).get(0));
		assertEquals("1", month.get(3).get(first.get(Calendar.DAY_OF_WEEK) - 1));
	}
}
