/*
 * Shows and edits the memo text for one calendar day, given by year, month and day extras in the
 * starting intent. onCreate reads those extras, scaledDensity and the SKIN_COLOR preference. It
 * builds the whole screen in code: a top bar with back and erase buttons, a colored line, a date
 * row, and a ruled text editor that takes the remaining height. It then loads the day's data
 * through DataSQLiteManager and puts its messageString into the editor. The back button, the back
 * key and the menu all lead to backIntent, which deletes or saves the day's row, sets RESULT_OK
 * and finishes. mColorManager must exist before the layout is built, because the layout and
 * LinedEditText read its colors.
 */
package com.sellaren.mcal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MessageActivity extends Activity {

	// ************************************************************
	// instance
	// ************************************************************

	// functions
	private ColorManager mColorManager;
	/**
	 * Loaded once in onCreate; backIntent later reads its iconString and saves or deletes through
	 * it.
	 */
	private DataSQLiteManager mDataSQliteManager;

	// variables
	private LinearLayout wholeLinearLayout;
	/**
	 * Created by createMessageLayout, so it exists only after setContentView(getLayout()) has run.
	 */
	private LinedEditText messageEditText;

	// import intents
	private float scaledDensity;

	/**
	 * The day being edited, taken from intent extras, and 0 when an extra is missing. It is used
	 * for loading, for the date label and for the save or delete.
	 */
	private int displayYear;
	private int displayMonth;
	private int displayDay;

	/**
	 * Skin name from preferences, "BLACK" by default. The background pickers compare it as an
	 * exact string.
	 */
	private String colorDATA;

	// ************************************************************
	// constants
	// ************************************************************

	private final int FILL_PARENT = ViewGroup.LayoutParams.FILL_PARENT;
	private final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;

	/**
	 * Sizes in density-independent units. Each use multiplies by scaledDensity, so 46 at a density
	 * of 2.0 gives a bar 92 pixels high.
	 */
	private final int topButtonLayoutHeight = 46;
	private final int topButtonLineHeight = 4;

	private final int buttonWidth = 60;
	private final int buttonHeight = 42;

	private final int dayLayoutHeight = 50;

	// ************************************************************
	// onCreate
	// ************************************************************

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// タイトルを非表示
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// --------------------------------------
		// GetIntentData
		// --------------------------------------
		Intent intent = getIntent();
		// When this extra is missing the value is 0, and every scaled size becomes 0 pixels.
		scaledDensity = intent.getFloatExtra("scaledDensity", 0);

		// 表示日付
		displayYear = intent.getIntExtra("displayYear", 0);
		displayMonth = intent.getIntExtra("displayMonth", 0);
		displayDay = intent.getIntExtra("displayDay", 0);

		// -------------------------------------
		// Class Manager
		// -------------------------------------
		// 「Shared Preferences」から大域変数をロード
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		colorDATA = prefs.getString("SKIN_COLOR", "BLACK");

		// ColorManager
		mColorManager = new ColorManager(getResources(), colorDATA);
		// DataSQLiteManager
		mDataSQliteManager = new DataSQLiteManager(this);

		// ----------------------
		// Activity
		// ----------------------
		setContentView(getLayout());

		// ----------------------
		// Data Load
		// ----------------------
		mDataSQliteManager.loadScheduleData(displayYear, displayMonth, displayDay, true, true, true);
		// messageString is read only after loadScheduleData has run. The editor was created inside
		// getLayout above, so this line must stay after setContentView.
		messageEditText.setText(mDataSQliteManager.messageString);
	}

	// ************************************************************
	// Activity Layout
	// ************************************************************

	private LinearLayout getLayout() {
		// ----------------------------------------------
		// WholeLayout
		// ----------------------------------------------
		wholeLinearLayout = new LinearLayout(this);
		// Vertical root. Children are added in the order top bar, line, date row, message area,
		// which is their order on screen.
		wholeLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(FILL_PARENT, FILL_PARENT));
		wholeLinearLayout.setBackgroundColor(mColorManager.backgroundColor);
		wholeLinearLayout.setOrientation(LinearLayout.VERTICAL);

		// ----------------------
		// TopButton
		// ----------------------
		createTopButtonLayout();

		// ----------------------
		// MonthLayout
		// ----------------------
		createMonthLayout();

		// ----------------------
		// Message
		// ----------------------
		createMessageLayout();

		return wholeLinearLayout;
	}

	private void createTopButtonLayout() {
		// ---------------------------
		// TopButtonLayout
		// ---------------------------
		LinearLayout topButtonLinearLayout = new LinearLayout(this);
		topButtonLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(FILL_PARENT, (int) (topButtonLayoutHeight * scaledDensity)));
		topButtonLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		topButtonLinearLayout.setBackgroundResource(mColorManager.getTopBackgroundResources(colorDATA));
		// addView
		wholeLinearLayout.addView(topButtonLinearLayout);

		// ---------------------------
		// leftTopButtonLinearLayout
		// ---------------------------
		LinearLayout leftTopButtonLinearLayout = new LinearLayout(this);
		leftTopButtonLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(WRAP_CONTENT, FILL_PARENT));
		leftTopButtonLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		leftTopButtonLinearLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		leftTopButtonLinearLayout.setPadding((int) (8 * scaledDensity), 0, (int) (8 * scaledDensity), 0);
		// addView
		topButtonLinearLayout.addView(leftTopButtonLinearLayout);

		// ---------------------------
		// rightTopButtonLinearLayout
		// ---------------------------
		LinearLayout rightTopButtonLinearLayout = new LinearLayout(this);
		// This half fills the remaining width, so RIGHT gravity pushes the erase button to the far
		// edge while the back button stays at the left.
		rightTopButtonLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(FILL_PARENT, FILL_PARENT));
		rightTopButtonLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		rightTopButtonLinearLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		rightTopButtonLinearLayout.setPadding((int) (8 * scaledDensity), 0, (int) (8 * scaledDensity), 0);
		// addView
		topButtonLinearLayout.addView(rightTopButtonLinearLayout);

		// ----------------------
		// backButton
		// ----------------------
		Button backButton = new Button(this);
		backButton.setLayoutParams(new ViewGroup.LayoutParams((int) (buttonWidth * scaledDensity), (int) (buttonHeight * scaledDensity)));
		backButton.setBackgroundResource(R.drawable.top_button_back);
		// addView
		leftTopButtonLinearLayout.addView(backButton);

		// ----------------------
		// eraseButton
		// ----------------------
		Button eraseButton = new Button(this);
		eraseButton.setLayoutParams(new ViewGroup.LayoutParams((int) (buttonWidth * scaledDensity), (int) (buttonHeight * scaledDensity)));
		eraseButton.setBackgroundResource(R.drawable.top_button_erase);
		// addView
		rightTopButtonLinearLayout.addView(eraseButton);

		// ----------------------
		// TopButtonLine
		// ----------------------
		View lineView = new View(this);
		// Added to the root after the bar, so it sits directly below it.
		lineView.setLayoutParams(new ViewGroup.LayoutParams(FILL_PARENT, (int) (topButtonLineHeight * scaledDensity)));
		lineView.setBackgroundResource(mColorManager.getTopLineResources(colorDATA));
		// addView
		wholeLinearLayout.addView(lineView);

		// **************************************************
		// OnClick
		// **************************************************

		backButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {
				backIntent();
			}
		});

		// Erase only clears the editor; nothing is written until backIntent runs.
		eraseButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {
				clearMessage();
			}
		});
	}

	/**
	 * Builds one centered label with the text from CalendarManager.getYYYYMMDD for the display
	 * date, on a background chosen by getBackDayResources.
	 */
	private void createMonthLayout() {
		// ------------------------------------------
		// YMD Layout
		// ------------------------------------------
		int mHeight = (int) (dayLayoutHeight * scaledDensity);
		// LinearLayout
		LinearLayout ymdLinearLayout = new LinearLayout(this);
		ymdLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(FILL_PARENT, mHeight));
		ymdLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		ymdLinearLayout.setGravity(Gravity.CENTER);
		// addView
		wholeLinearLayout.addView(ymdLinearLayout);

		// 日付表示
		CalendarManager mCalendarManager = new CalendarManager();

		// ***********************************************************
		// YearTextView
		// ***********************************************************
		TextView yearTextView = new TextView(this);
		yearTextView.setLayoutParams(new ViewGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
		yearTextView.setGravity(Gravity.CENTER);
		yearTextView.setTextSize(20);
		yearTextView.setPadding((int) (4 * scaledDensity), 0, (int) (4 * scaledDensity), 0);
		yearTextView.setTextColor(mColorManager.normalColor);
		// text settings
		yearTextView.setText(mCalendarManager.getYYYYMMDD(this, displayYear, displayMonth, displayDay));
		// background template
		yearTextView.setBackgroundResource(getBackDayResources());
		// add View
		ymdLinearLayout.addView(yearTextView);
	}

	private void createMessageLayout() {
		// -------------------------
		// MessageFrameLayout
		// -------------------------
		FrameLayout messageFrameLayout = new FrameLayout(this);
		// Height 0 with weight 1 makes the message area take all the height left over after the
		// fixed-height rows.
		messageFrameLayout.setLayoutParams(new LinearLayout.LayoutParams(FILL_PARENT, 0, 1));
		messageFrameLayout.setPadding((int) (6 * scaledDensity), (int) (6 * scaledDensity), (int) (6 * scaledDensity), (int) (6 * scaledDensity));
		// addView
		wholeLinearLayout.addView(messageFrameLayout);

		// 罫線の表示用内部Layout
		FrameLayout backMessageFrameLayout = new FrameLayout(this);
		// This inner frame carries the ruled window background; its 2-unit padding insets the
		// editor from the frame's edges.
		backMessageFrameLayout.setLayoutParams(new FrameLayout.LayoutParams(FILL_PARENT, FILL_PARENT));
		backMessageFrameLayout.setPadding((int) (2 * scaledDensity), (int) (2 * scaledDensity), (int) (2 * scaledDensity), (int) (2 * scaledDensity));
		backMessageFrameLayout.setBackgroundResource(getBackMessageLayoutResources());
		// addView
		messageFrameLayout.addView(backMessageFrameLayout);

		// -------------------------
		// MessageEditText
		// -------------------------
		messageEditText = new LinedEditText(this, null);
		// LayoutParams
		messageEditText.setLayoutParams(new ViewGroup.LayoutParams(FILL_PARENT, FILL_PARENT));
		// gravity
		messageEditText.setGravity(Gravity.LEFT | Gravity.TOP);
		messageEditText.setTextSize(22);
		messageEditText.setScrollContainer(true);
		// color
		messageEditText.setTextColor(mColorManager.normalColor);
		// backgrond
		messageEditText.setBackgroundColor(Color.TRANSPARENT);
		// addView
		backMessageFrameLayout.addView(messageEditText);
	}

	/**
	 * The WHITE skin gets the black date background, and every other skin gets the white one.
	 */
	private int getBackDayResources() {
		int resourceItem;
		if (colorDATA.equals("WHITE")) {
			resourceItem = R.drawable.year_background_black;
		} else {
			resourceItem = R.drawable.year_background_white;
		}
		return resourceItem;
	}

	/**
	 * Tests for BLACK rather than WHITE, so a skin that is neither gets the black window here but
	 * the white date background above.
	 */
	private int getBackMessageLayoutResources() {
		int resourceItem;
		if (colorDATA.equals("BLACK")) {
			resourceItem = R.drawable.line_window_white_default;
		} else {
			resourceItem = R.drawable.line_window_black_default;
		}
		return resourceItem;
	}

	// ************************************************************
	// Key Event
	// ************************************************************

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is handled here for both actions. ACTION_DOWN runs backIntent and returns false,
		// and any other back action returns true. Neither reaches super, so the default back
		// handling never runs. All other keys go to super.
		boolean changed = false;
		int code = event.getKeyCode();
		// --------------------------------
		// Key : Back Key
		// --------------------------------
		if (code == KeyEvent.KEYCODE_BACK) {
			int action = event.getAction();
			if (action == KeyEvent.ACTION_DOWN) {
				backIntent();
				return false;
			}
			return true;
		} else {
			changed = super.dispatchKeyEvent(event);
		}
		return changed;
	}

	// ************************************************************
	// Function
	// ************************************************************

	private void clearMessage() {
		messageEditText.setText("");
	}

	/**
	 * If the manager's iconString is "NONE" and the editor is empty, the day's row is deleted,
	 * with the same date as both range start and end. Otherwise the editor text is saved, even
	 * when empty.
	 */
	private void backIntent() {
		// Delete DB
		if (mDataSQliteManager.iconString.equals("NONE") && messageEditText.getText().toString().length() == 0) {
			mDataSQliteManager.deleteScheduleData(displayYear, displayMonth, displayDay, displayYear, displayMonth, displayDay);
		} else {
			mDataSQliteManager.saveMessageData(displayYear, displayMonth, displayDay, messageEditText.getText().toString());
		}

		Intent intent = new Intent(this, MainActivity.class);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
		// The intent is returned as result data with RESULT_OK; finish then closes this screen.
		setResult(RESULT_OK, intent);

		// インテントの実施
		finish();
	}

	// ************************************************************
	// OptionMenu
	// ************************************************************

	// Menu //
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// アイコンメニューアイテムを追加
		int id = 0;
		// id++ gives 0 to erase and 1 to back. onOptionsItemSelected switches on these same
		// numbers, so the order of the add calls fixes the mapping.
		menu.add(Menu.NONE, id++, 0, R.string.menu_erase).setIcon(R.drawable.menu_delete);
		menu.add(1, id++, 0, R.string.menu_back).setIcon(R.drawable.menu_back);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			clearMessage();
			return true;
		case 1:
			backIntent();
			return true;
		}
		// Any other id goes to the default handling.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * An inner class, because its constructor reads the activity's mColorManager. It must be
	 * created after that field is set.
	 */
	public class LinedEditText extends EditText {
		/**
		 * Reused on every onDraw call, so drawing allocates no new objects.
		 */
		private Rect mRect = new Rect();
		private Paint mPaint = new Paint();

		public LinedEditText(Context context, AttributeSet attrs) {
			super(context, attrs);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setColor(mColorManager.backgroundLineColor);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// getLineCount counts the text's layout lines, so rules appear under written lines and
			// not across the empty area below them.
			int count = getLineCount();
			Rect r = mRect;
			Paint paint = mPaint;

			for (int i = 0; i < count; i++) {
				// getLineBounds は該当行の範囲をrに代入し、ベースラインのy座標を返す
				int baseline = getLineBounds(i, r);
				// Each rule runs across the line's bounds, one pixel below its baseline.
				canvas.drawLine(r.left, baseline + 1, r.right, baseline + 1, paint);
			}
			// The text is drawn after the rules, so it sits on top of them.
			super.onDraw(canvas);
		}
	}
}
