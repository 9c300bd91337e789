/*
 * Opens the weekday colour screen with Wednesday stored as ORANGE and checks that its seven
 * spinners, Sunday to Saturday, show the stored or default colours. After Monday's spinner is
 * changed, pausing and stopping the activity must leave that choice in preferences along with
 * Sunday's default RED. A MainActivity started afterwards must colour its Mon header with it.
 */
package com.sellaren.mcal;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;
import android.widget.Spinner;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WeekColorActivityTest {

	@Test
	public void spinnersStartAtTheStoredColoursAndAChangeIsStoredOnLeavingAndUsed() {
		MainActivityTest.startedBefore();
		MainActivityTest.setting("WED_COLOR", "ORANGE");
		ActivityController<WeekColorActivity> controller = Robolectric.buildActivity(WeekColorActivity.class).setup();
		ShadowLooper.idleMainLooper();
		List<Spinner> days = Screen.all(controller.get().getWindow().getDecorView(), Spinner.class);

		assertEquals(7, days.size());
		String[] shown = new String[7];
		for (int i = 0; i < 7; i++) {
			shown[i] = days.get(i).getSelectedItem().toString();
		}
		assertEquals("Red Default Default Orange Default Default Blue", String.join(" ", shown));

		// Position 4 in the spinner is GREEN, the value expected under MON_COLOR.
		days.get(1).setSelection(4);
		ShadowLooper.idleMainLooper();
		controller.pause().stop();
		assertEquals("GREEN", PreferenceManager.getDefaultSharedPreferences(controller.get()).getString("MON_COLOR", ""));
		assertEquals("RED", PreferenceManager.getDefaultSharedPreferences(controller.get()).getString("SUN_COLOR", ""));

		MainActivity main = MainActivityTest.start();
		assertEquals(main.getResources().getColor(R.color.greenWeek_black),
				Screen.withText(Days.page(main), "Mon").getCurrentTextColor());
	}
}
