package com.sellaren.mcal;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ViewAnimator;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app under Robolectric as the launcher would (MAIN, LAUNCHER), takes MainActivity
 * through its lifecycle and prints the month screen it then shows. Run it with the README's start
 * command; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class MainLauncher {

	@Test
	public void start() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		ShadowLooper.idleMainLooper();
		ViewAnimator animator = Screen.first(activity.getWindow().getDecorView(), ViewAnimator.class);
		ViewGroup month = (ViewGroup) animator.getCurrentView();
		for (List<String> row : Screen.rows(month)) {
			StringBuilder line = new StringBuilder();
			for (String cell : row) {
				line.append(String.format("%5s", cell));
			}
			if (line.toString().trim().length() > 0) {
				System.out.println(line);
			}
		}
	}
}
