/*
 * An Android screen that lets the user pick one icon for a single calendar day. onCreate reads the
 * date and a size scale factor from the launching intent, loads that day's record through
 * DataSQLiteManager, and then builds the whole view tree in code. The tree holds a top bar with
 * back and erase buttons, a date caption, a preview of the chosen icon and a scrollable grid of
 * icons to choose from. Tapping a grid cell or erase changes only setIconString and the preview.
 * backIntent, reached from the back button, the hardware BACK key or the menu, then saves or
 * deletes the day's record and finishes with RESULT_OK.
 */
package com.sellaren.mcal;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff.Mode;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class IconActivity extends Activity {

	// Screen Display Size
	private float scaledDensity;

	// intent data
	private int displayYear;
	/**
	 * Year, month and day together identify the record; each defaults to 0 when absent and is
	 * passed unchanged to the load, save and delete calls and to the date caption.
	 */
	private int displayMonth;
	private int displayDay;

	// DEFAULT VALUE
	private final int FILL_PARENT = LinearLayout.LayoutParams.FILL_PARENT;
	private final int WRAP_CONTENT = LinearLayout.LayoutParams.WRAP_CONTENT;

	private String colorDATA;
	/**
	 * Sizes both view arrays and bounds the grid loop; it must stay a multiple of 5, because the
	 * inner loop fills five cells before the outer test, so 102 would index past the arrays.
	 */
	private int iconQty = 100;

	/**
	 * Heights and widths are density-independent units: with scaledDensity 2.0 the 46-unit top bar
	 * is 92 px tall.
	 */
	private final int topButtonLayoutHeight = 46;
	private final int topButtonLineHeight = 4;
	private final int buttonWidth = 60;
	private final int buttonHeight = 42;
	private final int dayLayoutHeight = 50;
	private final int setIconLayoutHeight = 60;

	// Common Layout
	private LinearLayout wholeLinearLayout;

	// Color Manager
	private ColorManager mColorManager;
	private DataSQLiteManager mDataSQliteManager;
	/**
	 * Kept as a field so each cell's click listener can copy its current value when that listener
	 * is created.
	 */
	private int iconCount = 0;
	private ImageView[] iconImageView = new ImageView[iconQty];
	private Button[] rowBackButton = new Button[iconQty];

	private ImageView setIconImageView;

	/**
	 * Replaced in onCreate by the loaded icon; "NONE" together with an empty message makes
	 * backIntent delete the day instead of saving.
	 */
	private String setIconString = "NONE";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Get Intent data
		Intent intent = getIntent();

		// Get scaleDensity
		scaledDensity = intent.getFloatExtra("scaledDensity", 0);

		// Get intent data
		displayYear = intent.getIntExtra("displayYear", 0);
		displayMonth = intent.getIntExtra("displayMonth", 0);
		displayDay = intent.getIntExtra("displayDay", 0);

		// colorTheme
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		colorDATA = sp.getString("SKIN_COLOR", "BLACK");
		mColorManager = new ColorManager(getResources(), colorDATA);

		// Data manager
		mDataSQliteManager = new DataSQLiteManager(this);
		mDataSQliteManager.loadScheduleData(displayYear, displayMonth, displayDay, true, true, true);

		// Read only after loadScheduleData, so the preview starts with the icon already stored for
		// this day.
		setIconString = mDataSQliteManager.iconString;

		setContentView(getLayout());
	}

	/**
	 * The order of the four create calls is the top-to-bottom order of the sections on screen.
	 */
	private LinearLayout getLayout() {
		wholeLinearLayout = new LinearLayout(this);
		wholeLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(FILL_PARENT, FILL_PARENT));
		wholeLinearLayout.setBackgroundColor(mColorManager.backgroundColor);
		wholeLinearLayout.setOrientation(LinearLayout.VERTICAL);
		wholeLinearLayout.setGravity(Gravity.CENTER);

		createTopButtonLayout();

		createMonthLayout();

		createSetIconLayout();

		createSelectIconLayout();

		return wholeLinearLayout;
	}

	private void createTopButtonLayout() {
		// top Button Layout(Erase BACK buttons)
		LinearLayout topButtonLinearLayout = new LinearLayout(this);
		topButtonLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(FILL_PARENT, (int) (topButtonLayoutHeight * scaledDensity)));
		topButtonLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		topButtonLinearLayout.setBackgroundResource(mColorManager.getTopBackgroundResources(colorDATA));
		wholeLinearLayout.addView(topButtonLinearLayout);

		// Left Button
		LinearLayout leftTopButtonLinearLayout = new LinearLayout(this);
		leftTopButtonLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(WRAP_CONTENT, FILL_PARENT));
		leftTopButtonLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		leftTopButtonLinearLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		leftTopButtonLinearLayout.setPadding((int) (8 * scaledDensity), 0, (int) (8 * scaledDensity), 0);
		topButtonLinearLayout.addView(leftTopButtonLinearLayout);

		// Right Button
		LinearLayout rightTopButtonLinearLayout = new LinearLayout(this);
		// Filling the remaining width, together with RIGHT gravity, pushes the erase button to the
		// far right while back stays at the left.
		rightTopButtonLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(FILL_PARENT, FILL_PARENT));
		rightTopButtonLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		rightTopButtonLinearLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		rightTopButtonLinearLayout.setPadding((int) (8 * scaledDensity), 0, (int) (8 * scaledDensity), 0);
		topButtonLinearLayout.addView(rightTopButtonLinearLayout);

		Button backButton = new Button(this);
		backButton.setLayoutParams(new ViewGroup.LayoutParams((int) (buttonWidth * scaledDensity), (int) (buttonHeight * scaledDensity)));
		backButton.setBackgroundResource(R.drawable.top_button_back);
		leftTopButtonLinearLayout.addView(backButton);

		Button eraseButton = new Button(this);
		eraseButton.setLayoutParams(new ViewGroup.LayoutParams((int) (buttonWidth * scaledDensity), (int) (buttonHeight * scaledDensity)));
		eraseButton.setBackgroundResource(R.drawable.top_button_erase);
		rightTopButtonLinearLayout.addView(eraseButton);

		View lineView = new View(this);
		lineView.setLayoutParams(new ViewGroup.LayoutParams(FILL_PARENT, (int) (topButtonLineHeight * scaledDensity)));
		lineView.setBackgroundResource(mColorManager.getTopLineResources(colorDATA));
		wholeLinearLayout.addView(lineView);

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				backIntent();
			}
		});

		eraseButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clearIcon();
			}
		});

	}

	private void createMonthLayout() {
		// Year and Month Layout
		LinearLayout ymdLinearLayout = new LinearLayout(this);
		ymdLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(FILL_PARENT, (int) (dayLayoutHeight * scaledDensity)));
		ymdLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		ymdLinearLayout.setGravity(Gravity.CENTER);
		wholeLinearLayout.addView(ymdLinearLayout);

		CalendarManager mCalendarManager = new CalendarManager();
		// 年月表示
		TextView yearTextView = new TextView(this);
		yearTextView.setLayoutParams(new ViewGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
		yearTextView.setGravity(Gravity.CENTER);
		yearTextView.setTextSize(20.0f);
		yearTextView.setPadding((int) (4 * scaledDensity), 0, (int) (4 * scaledDensity), 0);
		yearTextView.setTextColor(mColorManager.normalColor);
		// The caption background is picked by theme: black only for WHITE, white for every other
		// value.
		yearTextView.setBackgroundResource(getBackDayResources());
		yearTextView.setText(mCalendarManager.getYYYYMMDD(this, displayYear, displayMonth, displayDay));
		ymdLinearLayout.addView(yearTextView);

	}

	private void createSetIconLayout() {
		LinearLayout setIconLinearLayout = new LinearLayout(this);
		setIconLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(FILL_PARENT, (int) (setIconLayoutHeight * scaledDensity)));
		setIconLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		setIconLinearLayout.setGravity(Gravity.CENTER);
		wholeLinearLayout.addView(setIconLinearLayout);

		FrameLayout iconFrameLayout = new FrameLayout(this);
		// A 52-unit frame with 6 units of padding on each side leaves a 40-unit area for the
		// previewed icon.
		iconFrameLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (52 * scaledDensity), (int) (52 * scaledDensity)));
		iconFrameLayout.setPadding((int) (6 * scaledDensity), (int) (6 * scaledDensity), (int) (6 * scaledDensity), (int) (6 * scaledDensity));
		iconFrameLayout.setBackgroundResource(getBackIconLayoutResources());
		setIconLinearLayout.addView(iconFrameLayout);

		setIconImageView = new ImageView(this);
		setIconImageView.setLayoutParams(new ViewGroup.LayoutParams(FILL_PARENT, FILL_PARENT));
		setIconImageView.setImageResource(mDataSQliteManager.getIconResource(setIconString));
		// SRC_IN keeps only the icon's opaque pixels and paints them in the theme's iconColor, so
		// one drawable serves every theme.
		setIconImageView.setColorFilter(mColorManager.iconColor, Mode.SRC_IN);
		iconFrameLayout.addView(setIconImageView);
	}

	private void createSelectIconLayout() {
		// Icon を並べるレイアウト
		FrameLayout selectIconFrameLayout = new FrameLayout(this);
		// Height 0 with weight 1 gives the grid all vertical space left after the fixed-height
		// sections above.
		selectIconFrameLayout.setLayoutParams(new LinearLayout.LayoutParams(FILL_PARENT, 0, 1.0f));
		selectIconFrameLayout.setPadding((int) (2 * scaledDensity), (int) (2 * scaledDensity), (int) (2 * scaledDensity), (int) (2 * scaledDensity));
		wholeLinearLayout.addView(selectIconFrameLayout);

		ScrollView selectScrollView = new ScrollView(this);
		selectScrollView.setLayoutParams(new FrameLayout.LayoutParams(FILL_PARENT, FILL_PARENT));
		selectScrollView.setBackgroundResource(getBackIconLayoutResources());
		selectIconFrameLayout.addView(selectScrollView);

		TableLayout selecttableLayout = new TableLayout(this);
		selecttableLayout.setLayoutParams(new TableLayout.LayoutParams(FILL_PARENT, FILL_PARENT));
		selectScrollView.addView(selecttableLayout);

		// five icons per row
		for (iconCount = 0; iconCount < iconQty;) {

			TableRow tableRow = new TableRow(this);
			tableRow.setLayoutParams(new ViewGroup.LayoutParams(FILL_PARENT, WRAP_CONTENT));
			tableRow.setGravity(Gravity.CENTER);
			selecttableLayout.addView(tableRow);

			for (int column = 0; column < 5; column++) {

				FrameLayout rowFrameLayout = new FrameLayout(this);
				// A 60-unit cell with 4 units of padding leaves exactly the 52 units used by the
				// button inside it.
				rowFrameLayout.setLayoutParams(new TableRow.LayoutParams((int) (60 * scaledDensity), (int) (60 * scaledDensity)));
				rowFrameLayout.setPadding((int) (4 * scaledDensity), (int) (4 * scaledDensity), (int) (4 * scaledDensity), (int) (4 * scaledDensity));
				tableRow.addView(rowFrameLayout);

				// Clickable background behind the icon
				rowBackButton[iconCount] = new Button(this);
				rowBackButton[iconCount].setLayoutParams(new TableRow.LayoutParams((int) (52 * scaledDensity), (int) (52 * scaledDensity)));
				rowBackButton[iconCount].setOnClickListener(new View.OnClickListener() {

					// Copies the index at creation time; reading iconCount in onClick would give
					// its final value, 100, for every cell.
					int iconIndex = iconCount;

					@Override
					public void onClick(View v) {
						// The chosen name is resolved back to a drawable for the preview; nothing
						// is stored until backIntent.
						setIconString = mDataSQliteManager.iconSort[iconIndex];
						setIconImageView.setImageResource(mDataSQliteManager.getIconResource(setIconString));
					}
				});
				rowBackButton[iconCount].setBackgroundResource(getBackIconLayoutResources());
				rowFrameLayout.addView(rowBackButton[iconCount]);

				iconImageView[iconCount] = new ImageView(this);
				iconImageView[iconCount].setLayoutParams(new TableRow.LayoutParams(FILL_PARENT, FILL_PARENT));

				iconImageView[iconCount].setPadding((int) (6 * scaledDensity), (int) (6 * scaledDensity), (int) (6 * scaledDensity), (int) (6 * scaledDensity));
				// Grid images are looked up by position, and the click listener uses the same
				// position to read iconSort.
				iconImageView[iconCount].setImageResource(mDataSQliteManager.getIconResource(iconCount));
				iconImageView[iconCount].setColorFilter(mColorManager.iconColor, Mode.SRC_IN);
				rowFrameLayout.addView(iconImageView[iconCount]);
				iconCount++;
			}

		}
	}

	/**
	 * Black theme gets white-framed buttons; every other theme value gets black-framed ones.
	 */
	private int getBackIconLayoutResources() {
		int resources = R.drawable.line_window_white_button;
		if (colorDATA.equals("BLACK")) {
			resources = R.drawable.line_window_white_button;
		} else {
			resources = R.drawable.line_window_black_button;
		}
		return resources;
	}

	private int getBackDayResources() {
		int resources = R.drawable.year_background_white;
		if (colorDATA.equals("WHITE")) {
			resources = R.drawable.year_background_black;
		} else {
			resources = R.drawable.year_background_white;
		}
		return resources;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// For BACK, ACTION_DOWN runs backIntent and returns false, while any other BACK action
		// keeps this true and is consumed; all other keys get the default handling.
		boolean end = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// BACK is handled on key down; the key up is consumed
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				backIntent();
				end = false;
			}
		} else {
			// BACK以外はデフォルトの動作(super)
			end = super.dispatchKeyEvent(event);
		}

		return end;
	}

	private void clearIcon() {

		// Erase selects the first entry of iconSort; whether backIntent later deletes the record
		// depends on that entry equalling "NONE".
		setIconString = mDataSQliteManager.iconSort[0];
		setIconImageView.setImageResource(mDataSQliteManager.getIconResource(setIconString));
	}

	private void backIntent() {
		// The record is deleted only when no icon is set and the loaded message is empty; start
		// and end date are the same, so only this one day is removed, and any other case stores
		// the icon.
		if (setIconString.equals("NONE") && (mDataSQliteManager.messageString.length() == 0)) {
			mDataSQliteManager.deleteScheduleData(displayYear, displayMonth, displayDay, displayYear, displayMonth, displayDay);
		} else {
			mDataSQliteManager.saveIconData(displayYear, displayMonth, displayDay, setIconString);
		}

		// The result intent only reports completion to the caller with RESULT_OK; finish closes
		// this screen.
		Intent intent = new Intent(this, DayActivity.class);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Incrementing menuId gives the items ids 0 and 1, which are the two cases handled in
		// onOptionsItemSelected.
		int menuId = 0;

		// MENU: erase
		// id:0, order:0
		menu.add(0, menuId++, 0, R.string.menu_erase).setIcon(R.drawable.menu_delete);

		// MENU: back
		// id:1, order:0
		menu.add(1, menuId++, 0, R.string.menu_back).setIcon(R.drawable.menu_back);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		// Id 0 is erase and id 1 is back, matching the order of items added in
		// onCreateOptionsMenu; other ids go to the default handler.
		switch (item.getItemId()) {
		case 0:
			clearIcon();
			result = true;
			break;
		case 1:
			backIntent();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}
}
