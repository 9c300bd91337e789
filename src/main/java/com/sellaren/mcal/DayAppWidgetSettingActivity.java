/*
 * Builds a settings screen for the day widget entirely in code: a grid of sixteen background
 * thumbnails followed by four spinners. getLayout reads each stored choice from the default
 * SharedPreferences and turns it into an index with getID. Those indexes mark the selected
 * thumbnail and preset each spinner. Click and selection listeners only change the index fields.
 * Nothing is written until onDestroy calls savePreference, which maps each index back through the
 * matching data array, commits, and then has DayAppWidgetUpdate redraw the widget.
 */
package com.sellaren.mcal;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class DayAppWidgetSettingActivity extends Activity {

	private final int FILL_PARENT = LinearLayout.LayoutParams.FILL_PARENT;
	private final int WRAP_CONTENT = LinearLayout.LayoutParams.WRAP_CONTENT;
	/**
	 * Running index into backColorDataString and rowBackButton while the grid is built; each
	 * button's click listener copies its value at the moment the listener is created.
	 */
	private int iconCount = 0;

	/**
	 * One button per background choice, indexed like backColorDataString; the size 16 matches that
	 * array's length, which both the grid loop and the click handler rely on.
	 */
	private Button rowBackButton[] = new Button[16];
	/**
	 * Each ID field holds the current choice as an index into its data array (widgetID into
	 * backColorDataString, and so on); savePreference turns these back into strings.
	 */
	private int iconID = 0;
	private int widgetID = 0;
	private int startID = 0;
	private int iconColorID = 0;
	private int textColorID = 0;

	/**
	 * Spinner labels; each must line up position for position with its data array below, because
	 * the chosen spinner position is saved as the index into that data array.
	 */
	private String[] startString = new String[] { "Default",
			"Day Memo Calendar", "Year Calendar", "List Calendar" };
	private String[] iconString = new String[] { "To display", "Not display" };
	private String[] iconColorString = new String[] { "Orange", "Blue",
			"Green", "Monochrome" };
	private String[] textColorString = new String[] { "Colored", "Monochrome" };

	/**
	 * Strings actually stored under WIDGET_COLOR and compared by DayAppWidgetUpdate; their order
	 * must also match the drawable switch in getwidgetImageView.
	 */
	private String[] backColorDataString = new String[] { "BLACK", "GRAY",
			"WHITE", "RED", "ORANGE", "YELLOW", "PINK", "BLUE", "PARPLE",
			"GREEN", "BLACK_BLACK", "GRAY_BLACK", "NONE_WHITE", "NONE_GRAY",
			"NONE_BLACK", "WIN_BLACK" };
	private String[] iconColorDataString = new String[] { "ORANGE", "BLUE",
			"GREEN", "MONO" };
	private String[] iconDataString = new String[] { "DISPLAY", "NONE" };
	private String[] textColorDataString = new String[] { "COLOR", "MONO" };
	private String[] startDataString = new String[] { "NORMAL", "DAY", "YEAR",
			"LIST" };

	private SharedPreferences defaultSP;
	private SharedPreferences.Editor defaultEditor;

	/**
	 * Factor that turns the fixed sizes below into pixels; it is set in getLayout before any view
	 * is sized, so 72 * 2.0 gives a 144-pixel button.
	 */
	private float scaledDensity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle(R.string.widget_pref_title);
		defaultSP = PreferenceManager.getDefaultSharedPreferences(this);
		// The editor is kept for savePreference, which is the only place that writes through it.
		defaultEditor = defaultSP.edit();

		// getLayout reads preferences, so defaultSP must already be assigned at this point.
		setContentView(getLayout());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Choices are persisted and pushed to the widget only here, when the activity is
		// destroyed, not as each control changes.
		savePreference();
	}

	private FrameLayout getLayout() {
		// Stored strings become indexes; a missing key uses the default string, and an unknown
		// string falls back to index 0 through getID.
		widgetID = getID(defaultSP.getString("WIDGET_COLOR", "BLACK"),
				backColorDataString);
		iconID = getID(defaultSP.getString("WIDGET_ICON", "DISPLAY"),
				iconDataString);
		startID = getID(defaultSP.getString("WIDGET_START", "NORMAL"),
				startDataString);
		iconColorID = getID(
				defaultSP.getString("WIDGET_ICON_COLOR", "ORANGE"),
				iconColorDataString);
		textColorID = getID(defaultSP.getString("WIDGET_DAY_COLOR", "COLOR"),
				textColorDataString);

		// This ColorManager is used here only for the screen's background colour.
		ColorManager mColorManager = new ColorManager(getResources(), "BLACK");

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		scaledDensity = metrics.scaledDensity;

		FrameLayout wholeFrameLayout = new FrameLayout(this);
		FrameLayout.LayoutParams wholeFrameLayoutParams = new FrameLayout.LayoutParams(
				FILL_PARENT, FILL_PARENT);
		wholeFrameLayout.setBackgroundColor(mColorManager.backgroundColor);
		wholeFrameLayout.setLayoutParams(wholeFrameLayoutParams);

		ScrollView wholeScrollView = new ScrollView(this);
		wholeScrollView.setLayoutParams(new FrameLayout.LayoutParams(
				FILL_PARENT, FILL_PARENT));
		wholeFrameLayout.addView(wholeScrollView);

		LinearLayout wholeLinearLayout = new LinearLayout(this);
		wholeLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				FILL_PARENT, FILL_PARENT));
		wholeLinearLayout.setOrientation(LinearLayout.VERTICAL);
		wholeLinearLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		wholeScrollView.addView(wholeLinearLayout);

		wholeLinearLayout.addView(getTextView(R.string.widget_pref_select_background));

		FrameLayout selectFrameLayout = new FrameLayout(this);
		selectFrameLayout.setLayoutParams(new FrameLayout.LayoutParams(
				FILL_PARENT, WRAP_CONTENT));
		selectFrameLayout.setPadding((int) (4 * scaledDensity),
				(int) (4 * scaledDensity), (int) (4 * scaledDensity),
				(int) (4 * scaledDensity));
		wholeLinearLayout.addView(selectFrameLayout);

		TableLayout selectTableLayout = new TableLayout(this);
		selectTableLayout.setLayoutParams(new TableLayout.LayoutParams(
				FILL_PARENT, FILL_PARENT));
		selectFrameLayout.addView(selectTableLayout);

		// Four background choices per row; iconCount advances once per choice
		iconCount = 0;
		// Sixteen choices fill exactly four rows of four; the inner loop does not test the bound
		// itself, so the array length must stay a multiple of 4.
		while (iconCount < backColorDataString.length) {
			TableRow tableRow = new TableRow(this);
			tableRow.setLayoutParams(new ViewGroup.LayoutParams(FILL_PARENT,
					(int) (80 * scaledDensity)));
			tableRow.setGravity(Gravity.CENTER);
			selectTableLayout.addView(tableRow);
			for (int n = 0; n < 4; n++) {
				FrameLayout rowFrameLayout = new FrameLayout(this);
				rowFrameLayout.setLayoutParams(new TableRow.LayoutParams(
						(int) (72 * scaledDensity), (int) (72 * scaledDensity)));
				tableRow.addView(rowFrameLayout);

				rowBackButton[iconCount] = new Button(this);
				rowBackButton[iconCount]
						.setLayoutParams(new TableRow.LayoutParams(
								(int) (72 * scaledDensity),
								(int) (72 * scaledDensity)));
				rowBackButton[iconCount]
						.setOnClickListener(new View.OnClickListener() {
							// This initializer runs when the listener is created, which fixes the
							// index for this button; reading iconCount inside onClick would
							// instead give its final value, 16.
							int n = iconCount;

							@Override
							public void onClick(View v) {
								widgetID = n;
								// Clears every highlight before setting this one, so only the
								// tapped thumbnail stays outlined.
								for (int i = 0; i < backColorDataString.length; i++) {
									rowBackButton[i].setBackgroundResource(0);
								}
								rowBackButton[n]
										.setBackgroundResource(R.drawable.line_widget);
							}
						});
				// On first build, only the thumbnail whose index matches the stored widgetID gets
				// the outline.
				if (iconCount == widgetID) {
					rowBackButton[iconCount]
							.setBackgroundResource(R.drawable.line_widget);
				} else {
					rowBackButton[iconCount].setBackgroundResource(0);
				}
				rowFrameLayout.addView(rowBackButton[iconCount]);

				LinearLayout widgetLinearLayout = new LinearLayout(this);
				widgetLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
						FILL_PARENT,FILL_PARENT));
				widgetLinearLayout.setGravity(Gravity.CENTER);
				rowFrameLayout.addView(widgetLinearLayout);

				ImageView widgetImageView = new ImageView(this);
				widgetImageView.setLayoutParams(new ViewGroup.LayoutParams(
						(int) (64 * scaledDensity), (int) (64 * scaledDensity)));
				widgetImageView.setImageResource(getwidgetImageView(iconCount));
				widgetLinearLayout.addView(widgetImageView);
				iconCount++;
			}
		}

		wholeLinearLayout.addView(getTextView(R.string.widget_pref_select_icon_display));
		// Each spinner starts at its stored index; getSpinner's listener updates the field that
		// belongs to the array passed in.
		wholeLinearLayout.addView(getSpinner(iconID, iconString));

		wholeLinearLayout.addView(getTextView(R.string.widget_pref_select_icon_color));
		wholeLinearLayout.addView(getSpinner(iconColorID, iconColorString));

		wholeLinearLayout.addView(getTextView(R.string.widget_pref_select_text_color));
		wholeLinearLayout.addView(getSpinner(textColorID, textColorString));

		wholeLinearLayout.addView(getTextView(R.string.widget_pref_select_start));
		wholeLinearLayout.addView(getSpinner(startID, startString));

		View spaceView = new View(this);
		spaceView.setLayoutParams(new ViewGroup.LayoutParams(FILL_PARENT,
				(int) (16 * scaledDensity)));
		wholeLinearLayout.addView(spaceView);

		return wholeFrameLayout;
	}

	private void savePreference() {
		// Indexes map back to their strings; commit writes synchronously before the update call,
		// so the updater reads the new values.
		defaultEditor.putString("WIDGET_COLOR", backColorDataString[widgetID]);
		defaultEditor.putString("WIDGET_ICON", iconDataString[iconID]);
		defaultEditor.putString("WIDGET_START", startDataString[startID]);
		defaultEditor.putString("WIDGET_ICON_COLOR",
				iconColorDataString[iconColorID]);
		defaultEditor.putString("WIDGET_DAY_COLOR",
				textColorDataString[textColorID]);
		defaultEditor.commit();

		DayAppWidgetUpdate mDayAppWidgetUpdate = new DayAppWidgetUpdate();
		// Redraws the widget from the values just committed.
		mDayAppWidgetUpdate.update(this);
	}

	/**
	 * Maps a background index to its thumbnail in backColorDataString order, so 12 gives
	 * widget_none_white; an index outside 0..15 keeps the initial widget_red.
	 */
	private int getwidgetImageView(int i) {
		int widgetResource = R.drawable.widget_red;
		switch (i) {
		case 0:
			widgetResource = R.drawable.widget_black;
			break;
		case 1:
			widgetResource = R.drawable.widget_gray;
			break;
		case 2:
			widgetResource = R.drawable.widget_white;
			break;
		case 3:
			widgetResource = R.drawable.widget_red;
			break;
		case 4:
			widgetResource = R.drawable.widget_orange;
			break;
		case 5:
			widgetResource = R.drawable.widget_yellow;
			break;
		case 6:
			widgetResource = R.drawable.widget_pink;
			break;
		case 7:
			widgetResource = R.drawable.widget_blue;
			break;
		case 8:
			widgetResource = R.drawable.widget_parple;
			break;
		case 9:
			widgetResource = R.drawable.widget_green;
			break;
		case 10:
			widgetResource = R.drawable.widget_black_black;
			break;
		case 11:
			widgetResource = R.drawable.widget_gray_black;
			break;
		case 12:
			widgetResource = R.drawable.widget_none_white;
			break;
		case 13:
			widgetResource = R.drawable.widget_none_gray;
			break;
		case 14:
			widgetResource = R.drawable.widget_none_black;
			break;
		case 15:
			widgetResource = R.drawable.widget_window_black;
			break;
		}
		return widgetResource;
	}

	private TextView getTextView(int stringResouce) {
		TextView textView = new TextView(this);
		textView.setLayoutParams(new ViewGroup.LayoutParams(FILL_PARENT,
				WRAP_CONTENT));
		// The wider left padding indents labels; all sizes are scaled by scaledDensity.
		textView.setPadding((int) (16 * scaledDensity),
				(int) (4 * scaledDensity), (int) (4 * scaledDensity),
				(int) (4 * scaledDensity));
		// TextView.setTextSize(float) takes scaled pixels, so the label follows the user's font
		// size.
		textView.setTextSize(18);
		textView.setText(stringResouce);
		return textView;
	}

	private Spinner getSpinner(int id, String[] stringArray) {
		Spinner spinner = new Spinner(this);
		spinner.setLayoutParams(new ViewGroup.LayoutParams(WRAP_CONTENT,
				WRAP_CONTENT));

		ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, stringArray);
		spinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(spinnerAdapter);
		// The callback that follows the first layout reports this same position, so it rewrites
		// the field with the value it already holds.
		spinner.setSelection(id);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View v,
					int position, long id) {
				// Arrays are compared by reference to tell which spinner fired, so each call must
				// pass the field's own array object; ArrayAdapter's item id equals the position,
				// giving the index directly.
				if (stringArray == startString) {
					startID = (int) id;
				} else if (stringArray == iconString) {
					iconID = (int) id;
				} else if (stringArray == iconColorString) {
					iconColorID = (int) id;
				} else if (stringArray == textColorString) {
					textColorID = (int) id;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		return spinner;
	}

	/**
	 * Linear search with an empty loop body. A missing or null stringData returns 0, so a stored
	 * "CYAN" checked against backColorDataString yields 0, the BLACK entry.
	 */
	private int getID(String stringData, String[] stringArray) {
		int id = 0;
		for (id = 0; id < stringArray.length
				&& !stringArray[id].equals(stringData); id++)
			;
		if (id >= stringArray.length)
			id = 0;
		return id;
	}
}
