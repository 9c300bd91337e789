/*
 * Shows one calendar day: a month and year header, a large day number, a moon-phase image, the
 * weekday, and an icon and memo read through DataSQLiteManager. The views can't be built in
 * onCreate, because their sizes depend on the visible window height. onCreate posts a measurement,
 * and when it runs onGetBarHeightListener builds the top bar, a ViewAnimator page from getLayout
 * and the ad strip, then calls loadData. Touch listeners on the icon, day number and memo set
 * flags, and the shared GestureDetector reads them to send a tap to the icon screen, the message
 * screen or the color dialog. Horizontal flings move one day back or forward and animate in a
 * freshly built page.
 */
package com.sellaren.mcal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

public class DayActivity extends Activity {

	private final int FILL_PARENT = LayoutParams.FILL_PARENT;
	private final int WRAP_CONTENT = LayoutParams.WRAP_CONTENT;

	/**
	 * Holds 60 until onCreate multiplies it by scaledDensity; from then on it is a pixel distance,
	 * e.g. 120 px at a scaledDensity of 2.0.
	 */
	private int FLICK_LENGTH_X = 60;
	/**
	 * All heights and widths below are in density-independent units and are multiplied by
	 * scaledDensity where they are used. The five layout heights are also summed in onGetBarHeight
	 * to work out the memo area height.
	 */
	private final int adHeight						= 52;

	private final int topButtonLayoutHeight			= 46;
	private final int topButtonLineHeight			= 4;
	private final int buttonWidth					= 60;
	private final int buttonHeight					= 42;

	private final int monthHeight					= 50;
	private final int mainLayoutHeight				= 160;

	/* 変数・クラス群 */

	// date
	private int displayYear;
	/**
	 * One-based: createMonthLayout indexes the month name array with displayMonth - 1, so the
	 * default of 0 taken when the intent has no extra gives index -1 there.
	 */
	private int displayMonth;
	private int displayDay;

	/**
	 * The factor every pixel size in this class is multiplied by; it is also passed on to
	 * IconActivity and MessageActivity.
	 */
	private float scaledDensity;

	// title
	private TextView dayTextView;
	private TextView weekTextView;

	// memo
	private ImageView iconImageView;
	private LinedEditText messageEditText;
	/**
	 * Stays 0 until onGetBarHeight has built the views, and onResume uses a value above 0 as the
	 * sign that loadData has views to write to.
	 */
	private int messageLayoutHeight;

	// touch
	private boolean iconTouchFlag				= false;
	/**
	 * Each touched view sets its flag just before handing the event to mGestureDetector, so
	 * onSingleTapUp knows which view was tapped. Every tap, every fling and every touch that
	 * reaches the activity itself clear all three flags.
	 */
	private boolean messageTouchFlag			= false;
	private boolean weekTouchFlag				= false;

	// ad
	private LinearLayout adLinearLayout ;

	// layout
	private LinearLayout wholeLayout;
	/**
	 * Each day change adds a new page built by getLayout, and AnimationManager.changeView switches
	 * to it.
	 */
	private ViewAnimator mViewAnimator;

	/**
	 * Replaced on every getLayout call. The three column layouts are set by createMainLayout and
	 * then filled by the createLeft, Center and Right methods, which read these fields.
	 */
	private LinearLayout wholeLinearLayout;
	private LinearLayout leftMainLinearLayout;
	private LinearLayout centerMainLinearLayout;
	private LinearLayout rightMainLinearLayout;

	// helper
	private DataSQLiteManager mDataSQliteManager;
	private MoonPhaseManager mMoonPhaseManager;
	private GestureDetector mGestureDetector;
	private AnimationManager mAnimationManager;
	private CalendarManager mCalendarManager;
	private ColorManager mColorManager;
	private AdLayout mAdLayout;

	/* インスタンス変数・クラス群 */

	// preferences
	private SharedPreferences defaultSP;
	/**
	 * Skin name read once in onCreate, with "BLACK" as the default. It chooses the color set in
	 * ColorManager and the icon button drawable.
	 */
	private String colorDATA;


/*---- オーバーライドメソッド ----*/

	/*--------------------*/
	//
	//  onCreate
	//
	/*--------------------*/

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// タイトルバー非表示
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// dpの取得
		final DisplayMetrics metrics = new DisplayMetrics();
		// Only scaledDensity is kept from these metrics.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		scaledDensity = metrics.scaledDensity;

		// Intent
		final Intent intent = getIntent();
		// A missing extra reads as 0, so the caller must supply all three date parts.
		displayYear = intent.getIntExtra("displayYear", 0);
		displayMonth = intent.getIntExtra("displayMonth", 0);
		displayDay = intent.getIntExtra("displayDay", 0);

		// Preference
		defaultSP = PreferenceManager.getDefaultSharedPreferences(this);
		colorDATA = defaultSP.getString("SKIN_COLOR", "BLACK");

		// 変数
		FLICK_LENGTH_X = (int)(FLICK_LENGTH_X * scaledDensity);

		// インスタンシング
		mAnimationManager = new AnimationManager();
		// Created before any view is built, because every create method and LinedEditText read
		// colors from it.
		mColorManager = new ColorManager(getResources(), colorDATA);
		mCalendarManager = new CalendarManager();
		mMoonPhaseManager = new MoonPhaseManager(getResources(), scaledDensity);
		mDataSQliteManager = new DataSQLiteManager(this);
		mAdLayout = new AdLayout(this);
		// simpleOnGestureListener is a field initializer, so it already exists when this
		// constructor line runs in onCreate.
		mGestureDetector = new GestureDetector(this, simpleOnGestureListener);
		// Only posts the measurement. The views, setContentView and the first loadData happen
		// later, when the posted Runnable runs.
		setOnGetBarHeightListener(onGetBarHeightListener);
	}

	/*--------------------*/
	//
	//  onResume
	//
	/*--------------------*/

	@Override
	public void onResume() {
		super.onResume();

		// Animation 再設定
		mAnimationManager.setAnimation(this, defaultSP.getString("ANIME_DURATION", "NORMAL"));

		// Before the posted measurement has built the views, loadData would write to fields that
		// are still null, so the first load happens in onGetBarHeight. Later resumes, and
		// selectColorDialog's direct call, reload the shown date's data.
		if (messageLayoutHeight > 0)
			loadData();
	}

	/*--------------------*/
	//
	//	onStop
	//
	/*--------------------*/

	@Override
	public void onStop() {
		super.onStop();

		//App Widget update
		final DayAppWidgetUpdate mDayAppWidgetUpdate = new DayAppWidgetUpdate();
		// Refreshes the home-screen widget every time the screen stops, so widget content reflects
		// changes made here.
		mDayAppWidgetUpdate.update(this);
	}

/*---- プライベートメソッド ----*/

	/*--------------------*/
	//
	//  private method
	//
	/*--------------------*/

	/*****************************************************************/
	/** コンテンツ領域の高さを受け取るリスナー                          */
	/*****************************************************************/

	public abstract class OnGetBarHeightListener {
		/**
		 * The contentViewHeight argument is in pixels and comes from the visible window frame, and
		 * contentViewWidth is the full display width.
		 */
		abstract void onGetBarHeight(int contentViewHeight, int contentViewWidth);
	}

	/*****************************************************************/
	/** holidayIDをセットする                                         */
	/*****************************************************************/
	private void setHolidayID() {

		for (int j = 1; j <= 31; j++) {
			if (j == displayDay)
				break;
		}

	}

	/*****************************************************************/
	/** レイアウトを取得する                                          */
	/*****************************************************************/
	private LinearLayout getLayout() {

		// Builds a whole new page on each call. Because the text and image fields are reassigned
		// inside, the loadData that follows always writes to the newest page. The children are
		// added in order: month header, main row, then memo area, from top to bottom.
		setHolidayID();

		wholeLinearLayout = new LinearLayout(this);
		wholeLinearLayout.setLayoutParams(new LayoutParams(FILL_PARENT, WRAP_CONTENT));
		wholeLinearLayout.setOrientation(LinearLayout.VERTICAL);

		createMonthLayout();
		createMainLayout();
		createMessageLayout();

		return wholeLinearLayout;
	}

	/*******************************************************************/
	/** トップバーのボタンを貼り付ける                                     */
	/*******************************************************************/
	private void createTopButtonLayout() {

		// Adds the bar and then its colored line directly to wholeLayout. onGetBarHeight calls
		// this before adding the ViewAnimator, so both sit above the animated pages.
		final LinearLayout topButtonLinearLayout = new LinearLayout(this);
		topButtonLinearLayout.setLayoutParams(new LayoutParams(FILL_PARENT, (int)(topButtonLayoutHeight * scaledDensity)));
		topButtonLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		topButtonLinearLayout.setBackgroundResource(mColorManager.getTopBackgroundResources(colorDATA));
		wholeLayout.addView(topButtonLinearLayout);

		final LinearLayout leftTopButtonLinearLayout = new LinearLayout(this);
		leftTopButtonLinearLayout.setLayoutParams(new LayoutParams(WRAP_CONTENT, FILL_PARENT));
		leftTopButtonLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		leftTopButtonLinearLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		leftTopButtonLinearLayout.setPadding((int)(8 * scaledDensity), 0, (int)(8 * scaledDensity), 0);

		topButtonLinearLayout.addView(leftTopButtonLinearLayout);

		final LinearLayout rightTopButtonLinearLayout = new LinearLayout(this);
		// This container takes the remaining width and uses right gravity, so the color, icon and
		// message buttons sit against the right edge.
		rightTopButtonLinearLayout.setLayoutParams(new LayoutParams(FILL_PARENT, FILL_PARENT));
		rightTopButtonLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		rightTopButtonLinearLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		rightTopButtonLinearLayout.setPadding((int)(8 * scaledDensity), 0, (int)(8 * scaledDensity), 0);

		topButtonLinearLayout.addView(rightTopButtonLinearLayout);

		final Button backButton = new Button(this);
		backButton.setLayoutParams(new ViewGroup.LayoutParams((int)(buttonWidth * scaledDensity), (int)(buttonHeight * scaledDensity)));
		backButton.setBackgroundResource(R.drawable.top_button_back);
		leftTopButtonLinearLayout.addView(backButton);

		final Button colorButton = new Button(this);
		colorButton.setLayoutParams(new ViewGroup.LayoutParams((int)(buttonWidth * scaledDensity), (int)(buttonHeight * scaledDensity)));
		colorButton.setBackgroundResource(R.drawable.top_button_color);
		rightTopButtonLinearLayout.addView(colorButton);

		// An 8-unit gap between neighbouring buttons.
		final View spaceView = new View(this);
		spaceView.setLayoutParams(new ViewGroup.LayoutParams((int)(8 * scaledDensity), FILL_PARENT));
		rightTopButtonLinearLayout.addView(spaceView);

		final Button iconButton = new Button(this);
		iconButton.setLayoutParams(new ViewGroup.LayoutParams((int)(buttonWidth * scaledDensity), (int)(buttonHeight * scaledDensity)));
		iconButton.setBackgroundResource(R.drawable.top_button_icon);
		rightTopButtonLinearLayout.addView(iconButton);

		final View spaceView1 = new View(this);
		spaceView1.setLayoutParams(new ViewGroup.LayoutParams((int)(8 * scaledDensity), FILL_PARENT));
		rightTopButtonLinearLayout.addView(spaceView1);

		final Button messageButton = new Button(this);
		messageButton.setLayoutParams(new ViewGroup.LayoutParams((int)(buttonWidth * scaledDensity), (int)(buttonHeight * scaledDensity)));
		messageButton.setBackgroundResource(R.drawable.top_button_message);
		rightTopButtonLinearLayout.addView(messageButton);

		// line
		final View lineView = new View(this);
		lineView.setLayoutParams(new ViewGroup.LayoutParams(FILL_PARENT, (int)(topButtonLineHeight * scaledDensity)));
		lineView.setBackgroundResource(mColorManager.getTopLineResources(colorDATA));
		wholeLayout.addView(lineView);

		// The bar's buttons start the same actions as the menu and the tap gestures: the color
		// dialog, going back, the icon screen and the message screen.
		colorButton.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				selectColorDialog();
			}
		});

		backButton.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				backIntent();
			}
		});

		iconButton.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				iconIntent();
			}
		});

		messageButton.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				messageIntent();
			}
		});

	}

	/*****************************************************************/
	/** Month background TextViewを貼り付ける                          */
	/*****************************************************************/
	private void createMonthLayout() {

		// Three columns weighted 1 : 1.8 : 1, with the month name in the center and the year
		// right-aligned in the right column. For example, 380 px of width splits into 100, 180 and
		// 100 px.
		final LinearLayout ymLinearLayout = new LinearLayout(this);
		ymLinearLayout.setLayoutParams(new LayoutParams(FILL_PARENT, (int)(monthHeight * scaledDensity)));
		ymLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		wholeLinearLayout.addView(ymLinearLayout);

		final LinearLayout spaceLinearLayout = new LinearLayout(this);
		spaceLinearLayout.setLayoutParams(new LayoutParams(0, FILL_PARENT, 1f));
		spaceLinearLayout.setOrientation(LinearLayout.VERTICAL);
		ymLinearLayout.addView(spaceLinearLayout);

		final LinearLayout monthLinearLayout = new LinearLayout(this);
		monthLinearLayout.setLayoutParams(new LayoutParams(0, FILL_PARENT, 1.8f));
		monthLinearLayout.setOrientation(LinearLayout.VERTICAL);
		ymLinearLayout.addView(monthLinearLayout);

		final LinearLayout yearLinearLayout = new LinearLayout(this);
		yearLinearLayout.setLayoutParams(new LayoutParams(0, FILL_PARENT, 1f));
		yearLinearLayout.setOrientation(LinearLayout.VERTICAL);
		ymLinearLayout.addView(yearLinearLayout);

		final TextView monthEnTextView = new TextView(this);
		monthEnTextView.setLayoutParams(new LayoutParams(FILL_PARENT, 0, 1f));
		monthEnTextView.setGravity(Gravity.CENTER);
		monthEnTextView.setTextColor(mColorManager.normalColor);
		monthEnTextView.setTextSize(28);
		monthLinearLayout.addView(monthEnTextView);

		final TextView yearTextView = new TextView(this);
		yearTextView.setLayoutParams(new LayoutParams(FILL_PARENT, 0, 1f));
		yearTextView.setPadding(0, 0, (int)(12 * scaledDensity), 0);
		yearTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		yearTextView.setTextColor(mColorManager.normalColor);
		yearTextView.setTextSize(28);
		yearLinearLayout.addView(yearTextView);

		yearTextView.setText(String.valueOf(displayYear));
		// Turns the one-based month into a zero-based index, e.g. month 3 reads entry 2.
		monthEnTextView.setText(mCalendarManager.stringMonthEnglishName[displayMonth - 1]);

	}

	/*****************************************************************/
	/** Main背景LayoutとDay TextViewを貼り付ける                      */
	/*****************************************************************/
	private void createMainLayout() {

		final LinearLayout mainLinearLayout = new LinearLayout(this);
		// Fixed-height row split into columns weighted 1 : 2 : 1. The createLeft, Center and Right
		// calls below need the three column fields set first.
		mainLinearLayout.setLayoutParams(new LayoutParams(FILL_PARENT, (int)(mainLayoutHeight * scaledDensity)));
		mainLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		mainLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		wholeLinearLayout.addView(mainLinearLayout);


		leftMainLinearLayout = new LinearLayout(this);
		leftMainLinearLayout.setLayoutParams(new LayoutParams(0, FILL_PARENT, 1f));
		leftMainLinearLayout.setOrientation(LinearLayout.VERTICAL);
		leftMainLinearLayout.setGravity(Gravity.CENTER);
		mainLinearLayout.addView(leftMainLinearLayout);

		centerMainLinearLayout = new LinearLayout(this);
		centerMainLinearLayout.setLayoutParams(new LayoutParams(0, FILL_PARENT, 2f));
		centerMainLinearLayout.setOrientation(LinearLayout.VERTICAL);
		centerMainLinearLayout.setGravity(Gravity.CENTER);
		mainLinearLayout.addView(centerMainLinearLayout);

		rightMainLinearLayout = new LinearLayout(this);
		rightMainLinearLayout.setLayoutParams(new LayoutParams(0, FILL_PARENT, 1f));
		rightMainLinearLayout.setOrientation(LinearLayout.VERTICAL);
		rightMainLinearLayout.setGravity(Gravity.CENTER);
		mainLinearLayout.addView(rightMainLinearLayout);

		createLeftMainLayout();
		createCenterMainLayout();
		createRightMainLayout();

	}

	/*****************************************************************/
	/** メインLeft背景LayoutとメモImageViewを貼り付ける                */
	/*****************************************************************/
	private void createLeftMainLayout() {

		// Two equal-weight halves: the top half stays empty, so the icon is centered in the lower
		// half of the left column.
		final LinearLayout spaceLinearLayout = new LinearLayout(this);
		spaceLinearLayout.setLayoutParams(new LayoutParams(FILL_PARENT, 0, 1f));
		spaceLinearLayout.setGravity(Gravity.CENTER);
		leftMainLinearLayout.addView(spaceLinearLayout);

		final LinearLayout iconImageLinearLayout = new LinearLayout(this);
		iconImageLinearLayout.setLayoutParams(new LayoutParams(FILL_PARENT, 0, 1f));
		iconImageLinearLayout.setGravity(Gravity.CENTER);
		leftMainLinearLayout.addView(iconImageLinearLayout);

		final FrameLayout iconImageFrameLayout = new FrameLayout(this);
		// The FrameLayout stacks its children: the button drawn first is the icon's frame and
		// touch target, and the ImageView added later is drawn over it.
		iconImageFrameLayout.setLayoutParams(new FrameLayout.LayoutParams((int)(48*scaledDensity), (int)(48*scaledDensity)));
		iconImageLinearLayout.addView(iconImageFrameLayout);

		final Button iconBackButton = new Button(this);
		iconBackButton.setLayoutParams(new LayoutParams(FILL_PARENT, FILL_PARENT));
		// The drawable depends on the skin, see getIconBackButtonResources.
		iconBackButton.setBackgroundResource(getIconBackButtonResources());

		// アイコン用タッチイベントを設定
		iconBackButton.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent e) {
				// The flag must be set before the detector runs, because onSingleTapUp reads it
				// while handling this same event stream.
				iconTouchFlag = true;
				return mGestureDetector.onTouchEvent(e);
			}

		});

		iconImageFrameLayout.addView(iconBackButton);

		iconImageView = new ImageView(this);
		iconImageView.setLayoutParams(new ViewGroup.LayoutParams(FILL_PARENT, FILL_PARENT));
		iconImageView.setPadding((int)(2*scaledDensity), (int)(2*scaledDensity), (int)(2*scaledDensity), (int)(2*scaledDensity));
		iconImageFrameLayout.addView(iconImageView);

	}

	/*****************************************************************/
	/** メインCenter背景LayoutとDay TextViewを貼り付ける               */
	/*****************************************************************/
	private void createCenterMainLayout() {

		final FrameLayout weekFrameLayout = new FrameLayout(this);
		weekFrameLayout.setLayoutParams(new LayoutParams(FILL_PARENT, 0, 1f));
		centerMainLinearLayout.addView(weekFrameLayout);

		final Button backButton = new Button(this);
		backButton.setLayoutParams(new ViewGroup.LayoutParams(FILL_PARENT, FILL_PARENT));
		// Resource 0 clears the background, so the button is an invisible touch target lying under
		// the day number.
		backButton.setBackgroundResource(0);

		// 日付用タッチイベントを設定
		backButton.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent e) {
				// A tap on the day number opens the color dialog through onSingleTapUp.
				weekTouchFlag = true;
				return mGestureDetector.onTouchEvent(e);
			}

		});

		weekFrameLayout.addView(backButton);

		dayTextView = new TextView(this);
		dayTextView.setLayoutParams(new ViewGroup.LayoutParams(FILL_PARENT, FILL_PARENT));
		dayTextView.setGravity(Gravity.CENTER);
		// Set in scaled units (sp). The color is applied later in loadData.
		dayTextView.setTextSize(128);
		dayTextView.setTypeface(Typeface.DEFAULT_BOLD);
		dayTextView.setText(String.valueOf(displayDay));
		weekFrameLayout.addView(dayTextView);

	}

	/*****************************************************************/
	/** メインRight背景LayoutとWeek TextViewを貼り付ける               */
	/*****************************************************************/
	private void createRightMainLayout() {

		final LinearLayout moonImageLinearLayout = new LinearLayout(this);
		moonImageLinearLayout.setLayoutParams(new LayoutParams(FILL_PARENT, 0, 1f));
		moonImageLinearLayout.setGravity(Gravity.CENTER);
		rightMainLinearLayout.addView(moonImageLinearLayout);

		final FrameLayout moonImageFrameLayout = new FrameLayout(this);
		moonImageFrameLayout.setLayoutParams(new LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
		moonImageLinearLayout.addView(moonImageFrameLayout);

		// moon back
		final ImageView moonImageView = new ImageView(this);
		moonImageView.setLayoutParams(new ViewGroup.LayoutParams((int) (40 * scaledDensity), (int) (40 * scaledDensity)));
		// The moon image is computed from the date when the page is built; loadData does not
		// change it.
		moonImageView.setImageBitmap(mMoonPhaseManager.getMoonPhaseBitmap(displayYear, displayMonth, displayDay));
		moonImageView.setBackgroundResource(R.drawable.moon_back);
		moonImageFrameLayout.addView(moonImageView);

		final FrameLayout weekFrameLayout = new FrameLayout(this);
		weekFrameLayout.setLayoutParams(new LayoutParams(FILL_PARENT, 0, 1f));
		weekFrameLayout.setPadding((int)(8*scaledDensity), (int)(16*scaledDensity), (int)(8*scaledDensity), (int)(16*scaledDensity));
		rightMainLinearLayout.addView(weekFrameLayout);

		weekTextView = new TextView(this);
		weekTextView.setLayoutParams(new LayoutParams(FILL_PARENT, FILL_PARENT));
		weekTextView.setGravity(Gravity.CENTER);
		weekTextView.setTextSize(28);
		weekTextView.setTextColor(mColorManager.normalColor);
		// getWeekday gives an index into weekString, and loadData uses the same index to choose
		// the weekday color.
		weekTextView.setText("" + mCalendarManager.weekString[mCalendarManager.getWeekday(displayYear, displayMonth, displayDay)]);
		weekFrameLayout.addView(weekTextView);

	}

	/*****************************************************************/
	/** メモ用背景LayoutとMessage EditTextViewを貼り付ける             */
	/*****************************************************************/
	private void createMessageLayout() {

		final LinearLayout messageLinearLayout = new LinearLayout(this);
		// Weight 1 with zero height makes the memo area take whatever height is left under the
		// header and main row.
		messageLinearLayout.setLayoutParams(new LayoutParams(FILL_PARENT, 0, 1f));
		messageLinearLayout.setOrientation(LinearLayout.VERTICAL);
		messageLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		wholeLinearLayout.addView(messageLinearLayout);

		final ScrollView messageScrollView = new ScrollView(this);
		messageScrollView.setLayoutParams(new FrameLayout.LayoutParams(FILL_PARENT, WRAP_CONTENT));
		messageScrollView.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent e) {
				// A tap in the memo area opens the message screen through onSingleTapUp, and a
				// fling there changes the day.
				messageTouchFlag = true;
				return mGestureDetector.onTouchEvent(e);
			}

		});
		messageLinearLayout.addView(messageScrollView);

		final FrameLayout messageFrameLayout = new FrameLayout(this);
		messageFrameLayout.setLayoutParams(new FrameLayout.LayoutParams(FILL_PARENT, WRAP_CONTENT));
		messageFrameLayout.setPadding((int)(16 * scaledDensity), 0, (int)(16 * scaledDensity), 0);
		messageScrollView.addView(messageFrameLayout);

		// This background view holds 20 empty lines at a fixed height of messageLayoutHeight - 1,
		// so the ruled lines fill the memo area even when the memo is short. messageEditText is
		// stacked on top of it with a transparent background.
		LinedEditText backEditText = new LinedEditText(this);
		backEditText.setLayoutParams(new LinearLayout.LayoutParams(FILL_PARENT , messageLayoutHeight - 1));
		backEditText.setGravity(Gravity.TOP | Gravity.LEFT);
		backEditText.setTextSize(22);
		backEditText.setTextColor(mColorManager.normalColor);
		// 20text line
		backEditText.setText("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
		messageFrameLayout.addView(backEditText);

		// message
		messageEditText = new LinedEditText(this);
		messageEditText.setLayoutParams(new ViewGroup.LayoutParams(FILL_PARENT, WRAP_CONTENT));
		messageEditText.setGravity(Gravity.TOP | Gravity.LEFT);
		messageEditText.setTextSize(22);
		messageEditText.setTextColor(mColorManager.normalColor);
		messageEditText.setBackgroundColor(Color.TRANSPARENT);
		// With no input type and no focus, the memo text is display-only on this screen.
		messageEditText.setRawInputType(InputType.TYPE_NULL);
		messageEditText.setFocusable(false);
		messageFrameLayout.addView(messageEditText);

	}

	/*****************************************************************/
	/** Adlayoutを貼り付ける                           */
	/*****************************************************************/
	private void createAdLayout() {

		// Added after the ViewAnimator so it sits at the bottom. Its height is one of the values
		// subtracted when working out messageLayoutHeight.
		adLinearLayout = new LinearLayout(this);
		adLinearLayout.setLayoutParams(new LayoutParams(FILL_PARENT, (int)(adHeight * scaledDensity)));
		adLinearLayout.setOrientation(LinearLayout.VERTICAL);
		adLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		wholeLayout.addView(adLinearLayout);

		adLinearLayout.addView(mAdLayout.getAdLayout());

	}

/*---- ユーザーメソッド ----*/

	/*--------------------*/
	//
	//  backIntent
	//
	/*--------------------*/

	private void backIntent() {

		// Only year and month are returned, so the caller receives the month to show but not the
		// day.
		final Intent intent = new Intent(this, MainActivity.class);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
		intent.putExtra("displayYear", displayYear);
		intent.putExtra("displayMonth", displayMonth);

		// The result is set before finish so that it reaches the activity that started this one.
		setResult(RESULT_OK, intent);
		finish();

	}

	/*--------------------*/
	//
	//  iconIntent
	//
	/*--------------------*/

	private void iconIntent() {

		// Passes the shown date and the density; the icon choice takes effect when onResume
		// reloads the data.
		final Intent intent = new Intent(this, IconActivity.class);
		intent.setAction(Intent.ACTION_VIEW);
		intent.putExtra("scaledDensity", scaledDensity);
		intent.putExtra("displayYear", displayYear);
		intent.putExtra("displayMonth", displayMonth);
		intent.putExtra("displayDay", displayDay);
		startActivity(intent);

	}

	/*--------------------*/
	//
	//  messageIntent
	//
	/*--------------------*/

	private void messageIntent() {

		// Same extras as iconIntent; the memo shown here is refreshed by loadData in onResume on
		// return.
		final Intent intent = new Intent(this, MessageActivity.class);
		intent.setAction(Intent.ACTION_VIEW);
		intent.putExtra("scaledDensity", scaledDensity);
		intent.putExtra("displayYear", displayYear);
		intent.putExtra("displayMonth", displayMonth);
		intent.putExtra("displayDay", displayDay);
		startActivity(intent);

	}

	/*--------------------*/
	//
	//  dispatchKeyEvent(KeyEvent e)
	//
	/*--------------------*/

	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {

		// backkeyが押されたら
		if (e.getKeyCode() == KeyEvent.KEYCODE_BACK) {

			// ACTION_DOWNで戻る
			if (e.getAction() == KeyEvent.ACTION_DOWN) {
				// On key down, backIntent sets the result and finishes. The back key is never
				// passed to super, and the key-up is consumed with true, so the default back
				// handling never runs.
				backIntent();
				return false;
			} else
				return true;
		} else
			return super.dispatchKeyEvent(e);

	}

	/*--------------------*/
	//
	//  Resources
	//
	/*--------------------*/

	private int getIconBackButtonResources() {

		int resource;

		// A "BLACK" skin gets the white button drawable; every other skin gets the black one.
		if (colorDATA.equals("BLACK"))
			resource = R.drawable.line_window_white_button;
		else
			resource = R.drawable.line_window_black_button;

		return resource;

	}

	/*****************************************************************/
	/** コンテンツ領域の高さを取得してリスナーへ渡す                    */
	/*****************************************************************/
	public void setOnGetBarHeightListener(final OnGetBarHeightListener onGetBarHeightListener) {

		// The window frame is read inside a Runnable posted on the window's decor view, which runs
		// it once the window is attached. The result reaches the listener only on that later run,
		// so nothing may assume it has happened by the end of onCreate.
		getWindow().getDecorView().post(new Runnable() {

			public void run() {

				// Uses the full display size, not the view size, as the starting point.
				final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				final Display disp = wm.getDefaultDisplay();
				final int displayWidth = disp.getWidth();
				final int displayHeight = disp.getHeight();

				final Rect rect = new Rect();
				final Window window = getWindow();
				window.getDecorView().getWindowVisibleDisplayFrame(rect);

				final int contentViewWidth = displayWidth;
				final int contentViewHeight;

				// With no bar above the visible frame, the height is the full display when the
				// frame reaches its bottom, or the frame's bottom otherwise. With a bar above it,
				// the bar is subtracted, e.g. a display height of 800 and a top of 38 give 762.
				if (rect.top == 0) {
					if (rect.bottom == displayHeight)
						contentViewHeight = displayHeight;
					else
						contentViewHeight = rect.bottom;
				} else
					contentViewHeight = displayHeight - rect.top;

				// Called on the UI thread, because posted Runnables run there, so the listener may
				// build views.
				onGetBarHeightListener.onGetBarHeight(contentViewHeight, contentViewWidth);

			}

		});

	}

	/*--------------------       LinedEditText       ------------------------------*/
	/*-----------------------------------------------------------------------------*/

	public class LinedEditText extends TextView {

		// Member Variables
		private Rect mRect;
		private Paint mPaint;

		// Constructor
		public LinedEditText(Context context) {

			super(context);

			mRect = new Rect();
			mPaint = new Paint();
			mPaint.setStyle(Paint.Style.STROKE);
			// The ruled lines take the skin's line color. Because ColorManager is read here, it
			// must exist before any LinedEditText is built.
			mPaint.setColor(mColorManager.backgroundLineColor);

		}

		@Override
		protected void onDraw(Canvas canvas) {

			// For each text line, getLineBounds fills r with the line's box and returns its
			// baseline, and a line is drawn one pixel below that baseline across the box.
			// super.onDraw runs last, so the text is drawn over the lines.
			int count = getLineCount();
			Rect r = mRect;
			Paint paint = mPaint;

			for (int i = 0; i < count; i++) {
				int baseline = getLineBounds(i, r);
				canvas.drawLine(r.left, baseline + 1, r.right, baseline + 1, paint);
			}

			super.onDraw(canvas);

		}

	}

/*---- インタフェース実装メソッド ----*/
	/*--------------------*/
	//
	//  OnGetBarHeightListener
	//
	/*--------------------*/

	private OnGetBarHeightListener onGetBarHeightListener = new OnGetBarHeightListener() {
		void onGetBarHeight(int contentViewHeight, int contentViewWidth) {

			// Subtracts the fixed bars, 46 + 4 + 50 + 160 + 52 = 312 units, plus 1 px. For
			// example, a content height of 762 px at a scaledDensity of 1.5 gives 762 - 468 - 1 =
			// 293 px, and the background lines view then gets 292 px.
			messageLayoutHeight = contentViewHeight
				- (int)(((topButtonLayoutHeight + topButtonLineHeight + monthHeight + mainLayoutHeight + adHeight) * scaledDensity))
				- 1;
			wholeLayout = new LinearLayout(getBaseContext());
			wholeLayout.setLayoutParams(new LayoutParams(FILL_PARENT, FILL_PARENT));
			wholeLayout.setBackgroundColor(mColorManager.backgroundColor);
			wholeLayout.setOrientation(LinearLayout.VERTICAL);

			// トップバーボタンを貼り付け
			createTopButtonLayout();

			// Weight 1 with zero height lets the animator fill the space between the top bar and
			// the ad strip.
			mViewAnimator = new ViewAnimator(getBaseContext());
			mViewAnimator.setLayoutParams(new LayoutParams(FILL_PARENT, 0, 1f));

			wholeLayout.addView(mViewAnimator);

			createAdLayout();

			// The first page is added and filled only after the content view is set. loadData then
			// sets messageLayoutHeight-dependent views' data, and from here on onResume reloads as
			// well.
			setContentView(wholeLayout);
			mViewAnimator.addView(getLayout());
			loadData();

		}
	};


	/*****************************************************************/
	/* 表示するデータをロード                                         */
	/*****************************************************************/
	private void loadData() {

		// Loads the shown date's record into the manager; messageString, colorString and
		// getIconResource below read from that loaded state.
		mDataSQliteManager.loadScheduleData(displayYear, displayMonth, displayDay, true, true, true);

		// アイコンの状態
		iconImageView.setImageResource(mDataSQliteManager.getIconResource());
		// SRC_IN tints every opaque pixel of the icon with iconColor.
		iconImageView.setColorFilter(mColorManager.iconColor, PorterDuff.Mode.SRC_IN);

		// メッセージの状態
		messageEditText.setText(mDataSQliteManager.messageString);

		final int weekID = mCalendarManager.getWeekday(displayYear, displayMonth, displayDay);

		// Week TextViewの状態
		weekTextView.setTextColor(mColorManager.getWeekColor(defaultSP, weekID));

		// Day TextViewの状態
		if (mDataSQliteManager.colorString.equals("DEFAULT"))
			dayTextView.setTextColor(mColorManager.getWeekColor(defaultSP, weekID));
		else
			dayTextView.setTextColor(mColorManager.getColor(mDataSQliteManager.colorString));

	}

	/*****************************************************************/
	/* DefaultモードのMenuButton                                      */
	/*****************************************************************/
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		super.onCreateOptionsMenu(menu);
		// Items get ids 0 to 3 in order, and onOptionsItemSelected switches on those same numbers,
		// so the order here and the cases there must stay in step.
		int nId = 0;
		menu.add(0, nId++, 0, R.string.menu_icon).setIcon(R.drawable.menu_icon);
		menu.add(1, nId++, 0, R.string.menu_message).setIcon(R.drawable.menu_message);
		menu.add(2, nId++, 0, R.string.menu_delete).setIcon(R.drawable.menu_delete);
		menu.add(3, nId++, 0, R.string.menu_back).setIcon(R.drawable.menu_back);
		return true;

	}

	/*****************************************************************/
	/* DefaultモードのMenuButton選択                                  */
	/*****************************************************************/
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		// アイコン画面へ
		case 0:
			iconIntent();
			break;

		// メッセージ編集画面へ
		case 1:
			messageIntent();
			break;

		// 削除ダイアログへ
		case 2:
			deleteDialog();
			break;

		// 戻る
		case 3:
			backIntent();
			break;

		default:
			// Ids other than 0 to 3 fall through to the default handling.
			return super.onOptionsItemSelected(item);
		}

		return true;

	}

	/*****************************************************************/
	/* メモの削除ダイアログ                                           */
	/*****************************************************************/
	public void deleteDialog() {

		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(R.string.memo_delete);

		// The date text comes from CalendarManager.getYYYYMMDD for the shown date.
		dialog.setMessage("Delete \"" + mCalendarManager.getYYYYMMDD(this, displayYear, displayMonth, displayDay) + "\"");

		dialog.setPositiveButton(R.string.button_delete, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {

				// Passes the shown date as both the first and the second date triple.
				mDataSQliteManager.deleteScheduleData(
					displayYear, displayMonth, displayDay,
					displayYear, displayMonth, displayDay
				);

				// Updates the visible page directly instead of calling loadData: the icon from
				// getIconResource(0) and an empty memo.
				iconImageView.setImageResource(mDataSQliteManager.getIconResource(0));
				messageEditText.setText("");

				dialog.dismiss();
				Toast.makeText(getBaseContext(), R.string.deleted_memo, Toast.LENGTH_SHORT).show();

			}

		});

		dialog.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}

		});

		dialog.create();
		dialog.show();

	}

	/*****************************************************************/
	/** タッチ時の処理                                                */
	/*****************************************************************/
	@Override
	public boolean onTouchEvent(MotionEvent e) {

		// Reached only by touches that no child view consumed, so clearing the flags makes a tap
		// on empty space do nothing while a fling there still changes the day.
		iconTouchFlag = messageTouchFlag = weekTouchFlag = false;
		return mGestureDetector.onTouchEvent(e);

	}

	/*--------------------------------------*/
	//
	//  GestureDetector.SimpleOnGestureListener
	//
	/*--------------------------------------*/

	private GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {

		/* クリック */

		public boolean onSingleTapUp(MotionEvent e) {

			// Only one action runs per tap, checked in order icon, memo, then day number.
			if (iconTouchFlag)
				iconIntent();
			else if (messageTouchFlag)
				messageIntent();
			else if (weekTouchFlag)
				selectColorDialog();

			iconTouchFlag = messageTouchFlag = weekTouchFlag = false;

			return super.onSingleTapUp(e);

		}

	    /* スクロール */

	    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

	    	// Total movement from the start of the gesture to the release point, in pixels.
	    	final int touchX = (int)((e2.getX() - e1.getX()));
	        final int touchY = (int)((e2.getY() - e1.getY()));

			// The day changes only when horizontal movement outweighs vertical movement and
			// reaches FLICK_LENGTH_X. Moving right goes back a day, and moving left goes forward.
			// For example, with a threshold of 120, dx 150 and dy 40 go back a day, and dx -130
			// goes forward.
			if (Math.abs(touchX) > Math.abs(touchY)) {
				if (Math.abs(touchX) >= FLICK_LENGTH_X) {

					// 前日へ
					if (touchX >= FLICK_LENGTH_X)
						setPrevDay();
					// 翌日へ
					else
						setNextDay();

				}
			}

			iconTouchFlag = messageTouchFlag = weekTouchFlag = false;

			return super.onFling(e1, e2, velocityX, velocityY);

		}

	};

	/*--------------------------------------*/
	//
	//  前にずらす
	//
	/*--------------------------------------*/

	private void setPrevDay() {

		// On the 1st, this steps to the last day of the previous month, taken from getMonthDays,
		// and wraps December back into the previous year, e.g. 2024-03-01 becomes 2024-02-29. In
		// January 1900 on day 1 the date stays the same, but a page is still added and animated.
		if (displayDay <= 1)
			if (displayYear != 1900 || displayMonth != 1)
				if (displayMonth == 1) {

					displayYear--;
					displayMonth = 12;
					displayDay = mCalendarManager.getMonthDays(displayYear, displayMonth);

				} else {

					displayMonth--;
					displayDay = mCalendarManager.getMonthDays(displayYear, displayMonth);

				}
			else
				;
		else
			displayDay--;

		// A new page is built for the new date and animated in with direction 2 (setNextDay uses
		// 0), then filled by loadData.
		mViewAnimator.addView(getLayout());
		mAnimationManager.changeView(mViewAnimator, 2);
		loadData();

	}

	/*--------------------------------------*/
	//
	//  次にずらす
	//
	/*--------------------------------------*/

	private void setNextDay() {

		// On or past the month's last day, this moves to the 1st of the next month and wraps into
		// January of the next year. In December 2100 it stays on the same date.
		if (mCalendarManager.getMonthDays(displayYear, displayMonth) <= displayDay)
			if (displayYear != 2100 || displayMonth != 12)
				if (displayMonth == 12) {

					displayYear++;
					displayMonth = 1;
					displayDay = 1;

				} else {

					displayMonth++;
					displayDay = 1;

				}
			else
				;
		else
			displayDay++;

		mViewAnimator.addView(getLayout());
		mAnimationManager.changeView(mViewAnimator, 0);
		loadData();

	}

	/*--------------------------------------*/
	//
	//  selectColorDialog()
	//
	/*--------------------------------------*/

	private String[] colorString = {
		"Default", "Red", "Blue", "Yellow", "Green", "Orange", "Parple",
	};

	/**
	 * Parallel to colorString: the index chosen in the dialog picks the key stored here, so both
	 * arrays must keep the same order and length.
	 */
	private String[] colorData = {
		"DEFAULT", "RED", "BLUE", "YELLOW", "GREEN", "ORANGE", "PARPLE",
	};

	/**
	 * Opens with the stored color checked, using getSelectColorID to turn the loaded colorString
	 * into an index.
	 */
	private void selectColorDialog() {

		AlertDialog.Builder mediaAlertDialogBuilder = new AlertDialog.Builder(this);
		mediaAlertDialogBuilder.setTitle(R.string.select_color_title);
		mediaAlertDialogBuilder.setSingleChoiceItems(
			colorString, mColorManager.getSelectColorID(mDataSQliteManager.colorString),
			new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int item) {

					// Saves the chosen color key for the shown date only.
					mDataSQliteManager.saveColorData(displayYear, displayMonth, displayDay, colorData[item]);

					// Calling onResume directly re-applies the animation setting and reloads the
					// data, so the day number shows the new color right away.
					onResume();
					dialog.cancel();

				}

			}

		);

		// Cancel closes the dialog without saving anything.
		mediaAlertDialogBuilder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}

		});

		mediaAlertDialogBuilder.show();

	}

}
