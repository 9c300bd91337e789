/*
 * Tests the day widget through Robolectric's ShadowAppWidgetManager, with WidgetUpdates configured
 * as a shadow class. A placed widget is inflated, then read for today's month, day and weekday
 * text and for their colours. Those colours come from preferences written with
 * MainActivityTest.setting and from the day's stored data. Other tests check the redraw after the
 * day view or the weekday colour screen stops, or after a direct DayAppWidgetUpdate.update call.
 * They also check the tap route through MainActivity to the WIDGET_START screen, the choices the
 * settings screen stores, the background drawn for each WIDGET_COLOR, and text contrast measured
 * on natively drawn pixels.
 */
package com.sellaren.mcal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetUpdates.class)
public class DayAppWidgetTest {

	/**
	 * Indexed by month - 1 to give the widget's month text.
	 */
	private static final String[] MONTHS = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct",
			"Nov", "Dec" };
	/** The WIDGET_COLOR values, in the order the settings offer them. */
	private static final String[] BACKGROUNDS = { "BLACK", "GRAY", "WHITE", "RED", "ORANGE", "YELLOW", "PINK", "BLUE",
			"PARPLE", "GREEN", "BLACK_BLACK", "GRAY_BLACK", "NONE_WHITE", "NONE_GRAY", "NONE_BLACK", "WIN_BLACK" };
	/**
	 * Indexed by DAY_OF_WEEK - 1, because DAY_OF_WEEK counts from 1 for Sunday.
	 */
	private static final String[] WEEKDAYS = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Today's date is read once, when the test instance is created, and its month is converted to
	 * 1-based to match the app's extras.
	 */
	private final Calendar today = Calendar.getInstance();
	private final int year = today.get(Calendar.YEAR);
	private final int month = today.get(Calendar.MONTH) + 1;
	private final int day = today.get(Calendar.DATE);

	private ShadowAppWidgetManager widgets() {
		return shadowOf(AppWidgetManager.getInstance(app));
	}

	/** Places a day widget on the home screen, which asks the provider for its first update. */
	private int place() {
		// createWidget gives the id that later getViewFor calls use to read the widget's current
		// views.
		return widgets().createWidget(DayAppWidgetProvider.class, R.layout.day_widget);
	}

	private String text(View widget, int id) {
		return ((TextView) widget.findViewById(id)).getText().toString();
	}

	private int color(View widget, int id) {
		return ((TextView) widget.findViewById(id)).getCurrentTextColor();
	}

	private int resource(int id) {
		return app.getResources().getColor(id);
	}

	@Test
	public void widgetShowsTodayInItsColoursWithTheDaysIconAndRefreshesWhenTheDayViewCloses() {
		int id = place();
		View widget = widgets().getViewFor(id);
		assertEquals(MONTHS[month - 1], text(widget, R.id.MonthText));
		assertEquals(String.valueOf(day), text(widget, R.id.DayText));
		assertEquals(WEEKDAYS[today.get(Calendar.DAY_OF_WEEK) - 1], text(widget, R.id.WeekText));
		// With no widget settings stored, the month text is white at alpha 240.
		assertEquals(Color.argb(240, 255, 255, 255), color(widget, R.id.MonthText));
		assertEquals(resource(R.color.normalColor_white), color(widget, R.id.DayText));
		// With no icon stored for today, the widget has no IconImage view at all.
		assertNull(widget.findViewById(R.id.IconImage));

		// The day view is opened before the data changes. Stopping it is what makes the widget
		// show the new colour and icon.
		ActivityController<DayActivity> dayView = Days.day(year, month, day);
		Days.data().saveIconData(year, month, day, "HEART");
		Days.data().saveColorData(year, month, day, "GREEN");
		dayView.pause().stop();

		widget = widgets().getViewFor(id);
		assertEquals(resource(R.color.greenWeek_white), color(widget, R.id.DayText));
		Bitmap icon = ((BitmapDrawable) ((ImageView) widget.findViewById(R.id.IconImage)).getDrawable()).getBitmap();
		assertEquals(60, icon.getWidth());
		// OR-ing with 0xFF000000 forces the alpha to opaque, so only the RGB of the centre pixel
		// is compared. For example, 0x80112233 becomes 0xFF112233.
		assertEquals(resource(R.color.widgetIconColorOrange), icon.getPixel(30, 30) | 0xFF000000);

		// Closing the weekday colours refreshes it too.
		MainActivityTest.startedBefore();
		// Builds today's weekday key. On a Thursday, for example, index 4 gives "THU_COLOR".
		MainActivityTest.setting(new String[] { "SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT" }
				[today.get(Calendar.DAY_OF_WEEK) - 1] + "_COLOR", "PARPLE");
		// Setting up and then stopping WeekColorActivity is enough to refresh the widget's weekday
		// colour.
		Robolectric.buildActivity(WeekColorActivity.class).setup().pause().stop();
		assertEquals(resource(R.color.parpleWeek_white), color(widgets().getViewFor(id), R.id.WeekText));

		// WIDGET_ICON set to "NONE" hides the icon even though a HEART is still stored for today.
		MainActivityTest.setting("WIDGET_ICON", "NONE");
		new DayAppWidgetUpdate().update(app);
		assertNull(widgets().getViewFor(id).findViewById(R.id.IconImage));
	}

	/** Taps the widget and starts what it opens, as the home screen does. */
	private Intent tapOpens(int id, String start) {
		MainActivityTest.startedBefore();
		MainActivityTest.setting("WIDGET_START", start);
		// The widget's tap is on WidgetBack. It starts MainActivity, which in turn starts the
		// WIDGET_START screen.
		widgets().getViewFor(id).findViewById(R.id.WidgetBack).performClick();
		Intent main = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		// Idling lets MainActivity start its follow-up screen. With "NORMAL" nothing further is
		// started and the result is null.
		ShadowLooper.idleMainLooper();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void tapOpensTheMonthViewAndTheScreenChosenForTheWidget() {
		int id = place();
		Intent dayView = tapOpens(id, "DAY");
		assertEquals(DayActivity.class.getName(), dayView.getComponent().getClassName());
		// The day view is given today's day of the month.
		assertEquals(day, dayView.getIntExtra("displayDay", 0));
		assertEquals(YearActivity.class.getName(), tapOpens(id, "YEAR").getComponent().getClassName());
		assertEquals(ListCalendarActivity.class.getName(), tapOpens(id, "LIST").getComponent().getClassName());
		assertNull(tapOpens(id, "NORMAL"));
	}

	@Test
	public void settingsOutlineTheStoredBackgroundAndStoreTheChoicesWhenClosed() {
		int id = place();
		MainActivityTest.setting("WIDGET_COLOR", "BLUE");
		ActivityController<DayAppWidgetSettingActivity> settings =
				Robolectric.buildActivity(DayAppWidgetSettingActivity.class).setup();
		View screen = settings.get().getWindow().getDecorView();
		List<Button> backgrounds = Screen.all(screen, Button.class);
		// There are 16 background buttons, in BACKGROUNDS order. The stored BLUE is index 7 and is
		// the only one outlined with line_widget.
		assertEquals(16, backgrounds.size());
		assertEquals(R.drawable.line_widget, Days.resourceOf(backgrounds.get(7).getBackground()));
		assertNull(backgrounds.get(0).getBackground());

		// Clicking RED at index 3 moves the outline from BLUE to RED.
		backgrounds.get(3).performClick();
		assertNull(backgrounds.get(7).getBackground());
		assertEquals(R.drawable.line_widget, Days.resourceOf(backgrounds.get(3).getBackground()));
		List<Spinner> choices = Screen.all(screen, Spinner.class);
		choices.get(0).setSelection(0);
		choices.get(1).setSelection(1);
		choices.get(2).setSelection(1);
		choices.get(3).setSelection(2);
		// Idling lets the spinners' selection callbacks run before the screen closes.
		ShadowLooper.idleMainLooper();
		// The choices reach the preferences, and the widget is redrawn, only after the screen is
		// closed.
		settings.pause().stop().destroy();

		assertEquals("RED", prefs().getString("WIDGET_COLOR", ""));
		assertEquals("BLUE", prefs().getString("WIDGET_ICON_COLOR", ""));
		assertEquals("MONO", prefs().getString("WIDGET_DAY_COLOR", ""));
		assertEquals("YEAR", prefs().getString("WIDGET_START", ""));
		View widget = widgets().getViewFor(id);
		assertEquals(R.drawable.widget_red,
				Days.resourceOf(((ImageView) widget.findViewById(R.id.WidgetBack)).getDrawable()));
		// With these choices the month text is opaque white rather than the default alpha 240, and
		// the weekday text uses the normal colour.
		assertEquals(Color.WHITE, color(widget, R.id.MonthText));
		assertEquals(resource(R.color.normalColor_white), color(widget, R.id.WeekText));
	}

	@Test
	public void everyBackgroundTheSettingsOfferIsTheOneTheWidgetDraws() {
		int id = place();
		// The drawables are listed in the same order as BACKGROUNDS, so "WIN_BLACK" maps to
		// widget_window_black.
		int[] drawn = { R.drawable.widget_black, R.drawable.widget_gray, R.drawable.widget_white, R.drawable.widget_red,
				R.drawable.widget_orange, R.drawable.widget_yellow, R.drawable.widget_pink, R.drawable.widget_blue,
				R.drawable.widget_parple, R.drawable.widget_green, R.drawable.widget_black_black,
				R.drawable.widget_gray_black, R.drawable.widget_none_white, R.drawable.widget_none_gray,
				R.drawable.widget_none_black, R.drawable.widget_window_black };
		ActivityController<DayAppWidgetSettingActivity> settings =
				Robolectric.buildActivity(DayAppWidgetSettingActivity.class).setup();
		// The settings screen's preview images appear in the same order as its background buttons.
		List<ImageView> previews = Screen.all(settings.get().getWindow().getDecorView(), ImageView.class);
		for (int i = 0; i < BACKGROUNDS.length; i++) {
			assertEquals(BACKGROUNDS[i], drawn[i], Days.resourceOf(previews.get(i).getDrawable()));
			MainActivityTest.setting("WIDGET_COLOR", BACKGROUNDS[i]);
			new DayAppWidgetUpdate().update(app);
			View widget = widgets().getViewFor(id);
			assertEquals(BACKGROUNDS[i], drawn[i],
					Days.resourceOf(((ImageView) widget.findViewById(R.id.WidgetBack)).getDrawable()));
		}
	}

	/** WCAG contrast of a text colour, blended by its alpha, against an opaque background pixel. */
	private static double contrast(int text, int back) {
		// Blends the text colour over the background by its alpha, then takes the WCAG ratio of
		// relative luminances. Opaque white on black gives (1 + 0.05) / (0 + 0.05) = 21.
		float a = Color.alpha(text) / 255f;
		int blended = Color.rgb(Math.round(Color.red(text) * a + Color.red(back) * (1 - a)),
				Math.round(Color.green(text) * a + Color.green(back) * (1 - a)),
				Math.round(Color.blue(text) * a + Color.blue(back) * (1 - a)));
		double one = Color.luminance(blended);
		double two = Color.luminance(back);
		return (Math.max(one, two) + 0.05) / (Math.min(one, two) + 0.05);
	}

	/** The lowest contrast of a text view's text against the widget's background behind it. */
	private static double lowestContrast(View widget, Bitmap back, int id) {
		TextView text = widget.findViewById(id);
		int[] at = new int[2];
		// Adds up each ancestor's left and top to place the text view in the widget's coordinates,
		// which the background bitmap uses.
		for (View v = text; v != widget; v = (View) v.getParent()) {
			at[0] += v.getLeft();
			at[1] += v.getTop();
		}
		// The box covers only the first line, from its left to its right edge and from its top to
		// its bottom, shifted by the view's padding.
		int left = at[0] + text.getTotalPaddingLeft() + (int) text.getLayout().getLineLeft(0);
		int right = at[0] + text.getTotalPaddingLeft() + (int) text.getLayout().getLineRight(0);
		int top = at[1] + text.getTotalPaddingTop() + text.getLayout().getLineTop(0);
		int bottom = at[1] + text.getTotalPaddingTop() + text.getLayout().getLineBottom(0);
		double lowest = Double.MAX_VALUE;
		// Tests every background pixel inside the box and keeps the lowest contrast found.
		for (int x = left; x < right; x++) {
			for (int y = top; y < bottom; y++) {
				lowest = Math.min(lowest, contrast(text.getCurrentTextColor(), back.getPixel(x, y)));
			}
		}
		return lowest;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void monthDayAndWeekdayReadOnEveryOpaqueBackgroundAndTheBackgroundsDiffer() {
		int id = place();
		// The day's colour is stored as BLUE and every weekday is set to RED, so all three texts
		// use configured colours rather than the defaults.
		Days.data().saveColorData(year, month, day, "BLUE");
		for (String weekday : new String[] { "SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT" }) {
			MainActivityTest.setting(weekday + "_COLOR", "RED");
		}
		Set<String> looks = new HashSet<>();
		// Each background is checked once without an icon and once with one.
		for (boolean icon : new boolean[] { false, true }) {
			if (icon) {
				Days.data().saveIconData(year, month, day, "HEART");
			}
			for (String value : BACKGROUNDS) {
				MainActivityTest.setting("WIDGET_COLOR", value);
				new DayAppWidgetUpdate().update(app);
				View widget = widgets().getViewFor(id);
				// Measuring and laying out at 220 by 220 gives the views real positions. The
				// bitmap has the same size.
				widget.measure(View.MeasureSpec.makeMeasureSpec(220, View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(220, View.MeasureSpec.EXACTLY));
				widget.layout(0, 0, 220, 220);
				Bitmap back = Bitmap.createBitmap(220, 220, Bitmap.Config.ARGB_8888);
				// Only WidgetBack is drawn, so the bitmap holds just the background that sits
				// behind the text.
				widget.findViewById(R.id.WidgetBack).draw(new Canvas(back));
				// Two sample pixels, one near the top and one lower down, form each background's
				// look. The see-through values are recorded too, before they are skipped.
				looks.add(back.getPixel(110, 10) + " " + back.getPixel(110, 150));
				if (value.startsWith("NONE")) {
					continue; // see-through: what lies behind is the home screen's
				}
				for (int text : new int[] { R.id.MonthText, R.id.DayText, R.id.WeekText }) {
					double lowest = lowestContrast(widget, back, text);
					// 3:1 is the WCAG minimum contrast for large text.
					assertTrue(value + " " + text(widget, text) + " " + lowest, lowest >= 3);
				}
			}
		}
		// 32 draws, 16 values times two icon states, must give exactly 16 distinct looks. So each
		// value looks different, and adding the icon does not change the sampled pixels.
		assertEquals(16, looks.size());
	}

	/**
	 * The settings screen stores its WIDGET_ choices in the default shared preferences.
	 */
	private android.content.SharedPreferences prefs() {
		return android.preference.PreferenceManager.getDefaultSharedPreferences(app);
	}
}
