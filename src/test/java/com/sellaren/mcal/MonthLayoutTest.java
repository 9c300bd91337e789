/*
 * Builds MonthLayout straight from the application context and checks the day grid it computes and
 * the skin it applies. build fixes every constructor argument except year and month, and calls
 * getLayout before the arrays are read. setDay holds the day number per week and column, with 0
 * for a blank cell, and rowDayButton holds a button only where there is a day. Default preferences
 * written between builds, such as BEGIN_WEEK and the skin keys, shape the next layout.
 * ColorManager is checked on its own for weekday colours and colour names.
 */
package com.sellaren.mcal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MonthLayoutTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

	private MonthLayout build(int year, int month) {
		MonthLayout monthLayout = new MonthLayout(context, year, month, 1, 1f, "HOLIDAY");
		monthLayout.getLayout();
		return monthLayout;
	}

	@Test
	public void gridLeavesBlankCellsBeforeDayOneAndAfterTheLastDay() {
		// February 2026 starts on a Sunday and fills exactly four weeks.
		MonthLayout february = build(2026, 2);
		assertEquals(1, february.setDay[0][0]);
		assertEquals(28, february.setDay[3][6]);
		// The 28th ends at [3][6], so the fifth week is blank: setDay is 0 and there is no button.
		assertEquals(0, february.setDay[4][0]);
		assertNull(february.rowDayButton[4][0]);
		assertNotNull(february.rowDayButton[3][6]);

		// August 2026 starts on a Saturday and runs into the sixth week.
		MonthLayout august = build(2026, 8);
		assertEquals(0, august.setDay[0][5]);
		assertNull(august.rowDayButton[0][5]);
		assertEquals(1, august.setDay[0][6]);
		// The 31st falls in the sixth week, index 5, at column 1 (a Monday), and the rest of that
		// week is blank.
		assertEquals(31, august.setDay[5][1]);
		assertEquals(0, august.setDay[5][2]);

		// With Monday first, Sunday 1 February moves to the last column. February then needs five
		// weeks, and the 28th, a Saturday, lands at [4][5].
		settings.edit().putString("BEGIN_WEEK", "MONDAY").commit();
		MonthLayout mondayFirst = build(2026, 2);
		assertEquals(0, mondayFirst.setDay[0][5]);
		assertEquals(1, mondayFirst.setDay[0][6]);
		assertEquals(28, mondayFirst.setDay[4][5]);
	}

	@Test
	public void skinColourAndStyleChangeTheGrid() {
		settings.edit().putString("SKIN_COLOR", "PINK").putString("SKIN_STYLE", "SHADOW").commit();
		MonthLayout pink = build(2026, 2);
		LinearLayout page = pink.getLayout();
		assertEquals(context.getResources().getColor(R.color.backgroundColor_pink),
				((android.graphics.drawable.ColorDrawable) page.getBackground()).getColor());
		assertEquals(R.drawable.day_simple_button_pink, Days.resourceOf(pink.rowDayButton[0][0].getBackground()));
		View shadowed = (View) pink.rowDayButton[0][0].getParent();
		// The shadow style shows as 3 pixels of right padding on the parent of the first day
		// button. The simple style leaves that padding at 0.
		assertEquals(3, shadowed.getPaddingRight());

		settings.edit().putString("SKIN_COLOR", "WHITE").putString("SKIN_STYLE", "SIMPLE").commit();
		MonthLayout white = build(2026, 2);
		assertEquals(context.getResources().getColor(R.color.normalColor_white),
				Screen.withText((ViewGroup) white.getLayout(), "2026").getCurrentTextColor());
		assertEquals(0, ((View) white.rowDayButton[0][0].getParent()).getPaddingRight());
	}

	@Test
	public void weekdayColoursDefaultToRedSundayAndBlueSaturdayAndFollowTheSettings() {
		// Under the black skin, Sunday (0) defaults to red and Saturday (6) to blue, while a
		// middle weekday such as Wednesday (3) uses the normal colour.
		ColorManager black = new ColorManager(context.getResources(), "BLACK");
		assertEquals(color(R.color.redWeek_black), black.getWeekColor(settings, 0));
		assertEquals(color(R.color.normalColor_black), black.getWeekColor(settings, 3));
		assertEquals(color(R.color.blueWeek_black), black.getWeekColor(settings, 6));

		String[] keys = { "SUN_COLOR", "MON_COLOR", "TUE_COLOR", "WED_COLOR", "THU_COLOR", "FRI_COLOR", "SAT_COLOR" };
		for (int weekday = 0; weekday < 7; weekday++) {
			settings.edit().putString(keys[weekday], "YELLOW").commit();
			assertEquals(keys[weekday], color(R.color.yellowWeek_black), black.getWeekColor(settings, weekday));
		}
		// Setting DEFAULT gives Saturday the skin's normal colour rather than its usual blue.
		settings.edit().putString("SAT_COLOR", "DEFAULT").commit();
		assertEquals(color(R.color.normalColor_black), black.getWeekColor(settings, 6));

		ColorManager green = new ColorManager(context.getResources(), "GREEN");
		assertEquals(color(R.color.parpleWeek_green), green.getColor("PARPLE"));
		assertEquals(color(R.color.normalColor_green), green.getColor("DEFAULT"));
		// getSelectColorID turns a colour name into an index, and getColor turns the same names
		// into the green skin's colour values.
		assertEquals(3, green.getSelectColorID("YELLOW"));
		assertEquals(0, green.getSelectColorID("DEFAULT"));
	}

	private int color(int resource) {
		return context.getResources().getColor(resource);
	}
}
