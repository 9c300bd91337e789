package com.sellaren.mcal;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Reads what a screen shows, as a user sees it: views found by class, and their texts. */
public final class Screen {

	private Screen() {
	}

	/** Every view of the given class under root, depth first. */
	public static <T extends View> List<T> all(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		collect(root, type, found);
		return found;
	}

	public static <T extends View> T first(View root, Class<T> type) {
		List<T> found = all(root, type);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The first non-empty text under view, or "" when it shows none. */
	public static String text(View view) {
		for (TextView textView : all(view, TextView.class)) {
			if (textView.getText().length() > 0) {
				return textView.getText().toString();
			}
		}
		return "";
	}

	/** The texts of a page's rows: one list per row, one text per cell ("" for a blank cell). */
	public static List<List<String>> rows(ViewGroup page) {
		List<List<String>> rows = new ArrayList<List<String>>();
		for (int i = 0; i < page.getChildCount(); i++) {
			List<String> cells = new ArrayList<String>();
			View row = page.getChildAt(i);
			if (row instanceof ViewGroup) {
				for (int j = 0; j < ((ViewGroup) row).getChildCount(); j++) {
					cells.add(text(((ViewGroup) row).getChildAt(j)));
				}
			}
			rows.add(cells);
		}
		return rows;
	}

	/** The cell of a page's rows that shows exactly this text. */
	public static ViewGroup cell(ViewGroup page, String text) {
		for (int i = 0; i < page.getChildCount(); i++) {
			View row = page.getChildAt(i);
			if (row instanceof ViewGroup) {
				for (int j = 0; j < ((ViewGroup) row).getChildCount(); j++) {
					View cell = ((ViewGroup) row).getChildAt(j);
					if (cell instanceof ViewGroup && text(cell).equals(text)) {
						return (ViewGroup) cell;
					}
				}
			}
		}
		return null;
	}

	/** A quick swipe by (dx, dy) pixels from the middle of the screen, as the activity gets it. */
	public static void fling(Activity activity, float dx, float dy) {
		long down = SystemClock.uptimeMillis();
		float x = 160, y = 235;
		MotionEvent[] events = {
				MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0),
				MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0),
				MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0) };
		for (MotionEvent event : events) {
			activity.onTouchEvent(event);
		}
	}

	/** The first text view under root that shows exactly this text. */
	public static TextView withText(View root, String text) {
		for (TextView textView : all(root, TextView.class)) {
			if (textView.getText().toString().equals(text)) {
				return textView;
			}
		}
		return null;
	}

	private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), type, found);
			}
		}
	}
}
