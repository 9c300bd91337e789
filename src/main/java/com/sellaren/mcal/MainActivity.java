/*
 * Shows a one-month calendar grid and moves between months and years by flicks, menu commands or a
 * date picker. Every move updates displayYear and displayMonth, then setMonthLayout builds a fresh
 * MonthLayout, adds it to the ViewAnimator and wires its day buttons. After that,
 * AnimationManager.changeView is called with a slide code: 0 for next month, 2 for previous month,
 * 1 for next year and 3 for previous year. Tapping a day opens DayActivity, and the year, list and
 * option screens are started for a result that can move the displayed month. The chosen item
 * string and a stored version number are kept in the default SharedPreferences.
 */
package com.sellaren.mcal;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ViewAnimator;

import java.util.Calendar;

/*
 * カレンダーの表示を行う。前後の月を表示する時にはアニメーションを入れる。
 * タッチイベントを取得し、前月、次月、前年、次年の表示を行う。
 * カレンダーのボタンから予定の確認ができる「DayActivity」を呼び出す。
 */

public class MainActivity extends Activity {
	public Context context = this;
	
	private final int FILL_PARENT = ViewGroup.LayoutParams.FILL_PARENT;
	/**
	 * Given in dp and converted to pixels in onCreate. For example, at scaledDensity 2 a swipe
	 * must cover 120 px.
	 */
	private int FLICK_LENGTH_X = 60;	//フリック動作の閾値ｘ
	private int FLICK_LENGTH_Y = 60;	//フリック動作の閾値ｙ
	
	/**
	 * Height of the ad strip in dp, scaled to pixels in createAdLayout.
	 */
	private final int adHeight	= 52;
	
	private int touchBottun_X = 0;							//タッチされたボタンの位置ｘ
	private int touchBottun_Y = 0;							//タッチされたボタンの位置ｙ
	/**
	 * Hand the current loop cell to each click listener created in setMonthLayout, which copies
	 * them when it is created.
	 */
	private int setX = 0;
	private int setY = 0;				
	private boolean touchFlag = false;						//タッチフラグ			
	/**
	 * Set from the launching intent and cleared after its first use in setMonthLayout, so later
	 * rebuilds do not start the screen again.
	 */
	private boolean startWidget = false;					//ウィジェットからの起動フラグ
	
	private int displayYear;								//表示する年
	private int displayMonth;								//表示する月
	/**
	 * Read once in onCreate and not updated afterwards. The date picker and the widget DAY launch
	 * use it.
	 */
	private int displayToday;								//今日
	private String itemString;								//設定したアイテムの文字列
	
	private float scaledDensity;							//画面のdpi
	private MonthLayout mMonthLayout;						//カレンダーのレイアウト
	private AdLayout mAdLayout;								//広告のレイアウト
	private LinearLayout wholeLayout;
	private LinearLayout adLinearLayout;
	private ViewAnimator mViewAnimator;
	private GestureDetector mGestureDetector;				//タッチイベントを検出			
	private SharedPreferences defaultSP;					//設定データの取得
	/**
	 * One editor is shared by checkVersion and onStop, and changes are written by its commit
	 * calls.
	 */
	private SharedPreferences.Editor defaultEditor;			//設定データの編集
	private AnimationManager mAnimationManager;
	

	@Override
    public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);	//タイトルバーを削除
		defaultSP = PreferenceManager.getDefaultSharedPreferences(this);		
		defaultEditor = defaultSP.edit();				//設定データの取得編集
		Calendar calendar = Calendar.getInstance();	
		displayYear = calendar.get(Calendar.YEAR);		//今年
		displayMonth = calendar.get(Calendar.MONTH) +1;	//今月(Calendarの取得値は月-1なので+1する)
		displayToday = calendar.get(Calendar.DATE);		//今日			
		DisplayMetrics outMetrics = new DisplayMetrics();
		WindowManager windowManager = this.getWindowManager();
		windowManager.getDefaultDisplay().getMetrics(outMetrics);
		scaledDensity = outMetrics.scaledDensity;//画面のdpiを用意
		checkVersion();									//バージョンチェック
		// simpleOnGestureListener is declared near the end of the class, but field initializers
		// run before onCreate, so it is already set here.
		mGestureDetector = new GestureDetector(this, simpleOnGestureListener);
		FLICK_LENGTH_X = (int) (FLICK_LENGTH_X * scaledDensity);	//フリック距離調整
		FLICK_LENGTH_Y = (int) (FLICK_LENGTH_Y * scaledDensity);
		startWidget = getIntent().getBooleanExtra("startWidget", false);
		mAdLayout = new AdLayout(this);			
		mAnimationManager = new AnimationManager();
		createWholeLayout();						//親レイアウトの生成
	}
	
	@Override
	public void onStart() {
		super.onStart();
		mAnimationManager.setAnimation(this, defaultSP.getString("ANIME_DURATION", "NORMAL"));	
		itemString = defaultSP.getString("SET_ITEM", "HOLIDAY");	//前回設定したアイテム
		// Clears the months added since the last start, so the grid is rebuilt with the current
		// settings and item.
		mViewAnimator.removeAllViews();	
		setMonthLayout();
	}
	
	@Override
	public void onStop() {		
		super.onStop();
		// Saves the item so the next onStart restores it.
		defaultEditor.putString("SET_ITEM", itemString);
		defaultEditor.commit();
	}	

	@Override
    public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult (final int requestCode, final int resultCode, final Intent data) {
		if(resultCode == RESULT_OK){
			// Falls back to the current value when the returning screen sends no extra. The change
			// shows when the grid is next rebuilt.
			displayYear = data.getIntExtra("displayYear", displayYear);
			displayMonth = data.getIntExtra("displayMonth", displayMonth);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		super.onCreateOptionsMenu(menu);

		// The item ids 0 to 4 match the cases in onOptionsItemSelected, so the order of the adds
		// fixes which action each item runs.
		int itemNum = 0;	//メニューを追加する毎に加算するid
		MenuItem item;
		item = menu.add(0, itemNum++, 0, R.string.menu_year);
		item.setIcon(R.drawable.menu_year);
		item = menu.add(1, itemNum++, 0, R.string.menu_list);
		item.setIcon(R.drawable.menu_list);
		item = menu.add(2, itemNum++, 0, R.string.menu_month);
		item.setIcon(R.drawable.menu_month);
		item = menu.add(3, itemNum++, 0, R.string.menu_today);
		item.setIcon(R.drawable.menu_today);
		item = menu.add(4, itemNum++, 0, R.string.menu_preference);
		item.setIcon(R.drawable.menu_preference);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case 0:		//年のカレンダー
			Intent yearIntent = new Intent(this, YearActivity.class);
			yearIntent.putExtra("displayYear", displayYear);
			yearIntent.putExtra("displayMonth", displayMonth);
			yearIntent.setAction(Intent.ACTION_VIEW);
			startActivityForResult(yearIntent, 0);
			break;
		case 1:		//リストのカレンダー
			Intent listIntent = new Intent(this, ListCalendarActivity.class);
			listIntent.putExtra("displayYear", displayYear);
			listIntent.putExtra("displayMonth", displayMonth);
			listIntent.setAction(Intent.ACTION_VIEW);
			startActivityForResult(listIntent, 0);
			break;
		case 2:		//日付を選択
			setDatePickerDialog();
			break;
		case 3:		//今日
			setThisMonth();
			break;
		case 4:		//オプション
			Intent optionIntent = new Intent(this, OptionActivity.class);
			optionIntent.setAction(Intent.ACTION_VIEW);
			startActivityForResult(optionIntent, 0);
			break;
		default :
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
	
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// Touches on empty parts of the screen go to the same detector that the day buttons use.
		return mGestureDetector.onTouchEvent(event);
	}
	
	private void setPrevMonth(){	//前月
		// January 1900 is the lower limit. There the month stays the same, but the grid is still
		// rebuilt and animated.
		if(displayYear != 1900 || displayMonth != 1){
			if(displayMonth == 1){
				displayYear--;
				displayMonth = 12;
			} else {
				displayMonth--;
			}
		}
		setMonthLayout();
		mAnimationManager.changeView(mViewAnimator, 2);			
	}
	
	private void setNextMonth(){	//次月
		// December 2100 is the upper limit. There the month is kept, but the slide still runs.
		if(displayYear != 2100 || displayMonth != 12){
			if(displayMonth == 12){
				displayYear++;
				displayMonth = 1;
			} else {
				displayMonth++;
			}
		}
		setMonthLayout();
		mAnimationManager.changeView(mViewAnimator, 0);	
	}
	
	private void setPrevYear(){		//前年
		// In 1900 the year cannot go back, so the grid moves to January instead. For example,
		// 1900-07 becomes 1900-01.
		if(displayYear == 1900){
			displayMonth = 1;
		} else {
			displayYear--;
		}
		setMonthLayout();
		mAnimationManager.changeView(mViewAnimator, 3);
	}
	
	private void setNextYear(){		//次年
		// In 2100 the grid moves to December instead of a later year.
		if(displayYear == 2100){
			displayMonth = 12;
		} else {
			displayYear++;
		}
		setMonthLayout();
		mAnimationManager.changeView(mViewAnimator, 1);
	}

	private void setThisMonth(){
		Calendar calendar = Calendar.getInstance();	
		setDayJump(calendar.get(Calendar.YEAR),				//今年
				calendar.get(Calendar.MONTH) +1,			//今月
				calendar.get(Calendar.DATE));				//今日
	}
	
	/**
	 * Picks the slide direction by comparing the target with the shown month. For example, going
	 * from 2024-05 to 2023-12 finds the year smaller and gives 2, a backward slide. The same month
	 * gives 3. jumpDay is not used.
	 */
	private void setDayJump(final int jumpYear, final int jumpMonth, final int jumpDay){
		int slideFlag;
		if(displayYear < jumpYear){
			slideFlag = 0;
		} else if(displayYear > jumpYear){
			slideFlag = 2;
		} else if(displayMonth < jumpMonth){
			slideFlag = 0;
		} else if(displayMonth > jumpMonth){
			slideFlag = 2;
		} else {
			slideFlag = 3;
		}
		displayYear = jumpYear;
		displayMonth = jumpMonth;
		setMonthLayout();
		mAnimationManager.changeView(mViewAnimator, slideFlag);
	}
	
	
	private void setMonthLayout() {
		//MonthLayoutの生成
		mMonthLayout = new MonthLayout(this, displayYear, displayMonth, displayToday, scaledDensity, itemString);
		wholeLayout.setBackgroundColor(mMonthLayout.mColorManager.backgroundColor);
		// Each call adds one more child to the animator, and onStart removes them all.
		mViewAnimator.addView(mMonthLayout.getLayout(), new ViewGroup.LayoutParams(FILL_PARENT, FILL_PARENT));
			
		//ボタンにタッチリスナーの登録
		for(int y=0; y<6; y++){
			for(int x=0; x<7; x++){
				if(mMonthLayout.rowDayButton [y][x] != null){
					// Passes touches on a button to the gesture detector, so a flick that starts
					// on a day still changes the month.
					mMonthLayout.rowDayButton [y][x].setOnTouchListener(new View.OnTouchListener(){
						public boolean onTouch(final View view, final MotionEvent event) {
							return mGestureDetector.onTouchEvent(event);
						}	
					});
				}
				if(mMonthLayout.rowDayButton [y][x] != null){
					// The loop variables are not final, so they cannot be read inside the
					// anonymous listener. Copying them through these fields into the listener's
					// own x and y pins each button to its own grid cell.
					setX = x;
					setY = y;
					mMonthLayout.rowDayButton [y][x].setOnClickListener(new View.OnClickListener(){
						private int x = setX;
						private int y = setY;
						public void onClick(final View view) {
							Intent intent = new Intent(MainActivity.this, DayActivity.class);		
							intent.setAction(Intent.ACTION_VIEW);
							intent.putExtra("displayYear", displayYear);
							intent.putExtra("displayMonth", displayMonth);
							// setDay maps the grid cell to the day number sent to DayActivity.
							intent.putExtra("displayDay",mMonthLayout.setDay[y][x]);
							startActivityForResult(intent, 0);
						}
					});
				}
			}
		}
		
		//ウィジットからの呼び出しの場合
		String startDATA = defaultSP.getString("WIDGET_START", "NORMAL");
		if (startWidget) {
			if (startDATA.equals("DAY")) {
				Intent intent = new Intent(MainActivity.this, DayActivity.class);		
				intent.setAction(Intent.ACTION_VIEW);
				intent.putExtra("displayYear", displayYear);
				intent.putExtra("displayMonth", displayMonth);
				intent.putExtra("displayDay",displayToday);
				startActivityForResult(intent, 0);
			}else if (startDATA.equals("YEAR")) {
				Intent intent = new Intent(MainActivity.this, YearActivity.class);
				intent.setAction(Intent.ACTION_VIEW);
				intent.putExtra("displayYear", displayYear);
				intent.putExtra("displayMonth", displayMonth);
				startActivityForResult(intent, 0);
			}else if (startDATA.equals("LIST")) {
				Intent intent = new Intent(MainActivity.this, ListCalendarActivity.class);
				intent.setAction(Intent.ACTION_VIEW);
				intent.putExtra("displayYear", displayYear);
				intent.putExtra("displayMonth", displayMonth);
				startActivityForResult(intent, 0);
			}
			startWidget = false;
		}
	}
	
	public void setDatePickerDialog() {	
		// Clamps the shown year to 1900 to 2100 before the picker opens with it.
		if(displayYear < 1900 ) setDayJump(1900, 1, 1);
		else if(displayYear > 2100 ) setDayJump(2100,12,1);

		DatePickerDialog datePickerDialog = new DatePickerDialog(
				this,
				new DatePickerDialog.OnDateSetListener(){					
					public void onDateSet(final DatePicker datePicker, final int year, final int month, final int day){
						// DatePicker months are zero-based, so this adds 1 here and the
						// constructor is given displayMonth-1.
						setDayJump(year, month+1, day);
					}
				},
				displayYear,displayMonth-1, displayToday);
		datePickerDialog.show();
	}
	
	private void checkVersion(){
		// Used when the package info cannot be found. Otherwise versionName is parsed as a float.
		float nowVersion = 2f;
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
			nowVersion = Float.parseFloat(packageInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {}
		
		float oldVersion = defaultSP.getFloat("VERSION", 0f);
		// A stored 0 means no version has been saved yet, so every stored preference is wiped when
		// the editor next commits.
		if(oldVersion == 0f){
			defaultEditor.clear();
		}
		// On the first run or after a version change, the new version is saved and the version
		// dialog is shown once.
		if(oldVersion != nowVersion) {
			defaultEditor.putFloat("VERSION", nowVersion);
			defaultEditor.commit();
			VersionDialog mVersionDialog = new VersionDialog(this);
			mVersionDialog.createDialog();	
		}
	}
	
	private void createWholeLayout() {
		wholeLayout = new LinearLayout(this);
		LinearLayout.LayoutParams wholeParams = new LinearLayout.LayoutParams(FILL_PARENT, FILL_PARENT);
		wholeLayout.setLayoutParams(wholeParams);
		wholeLayout.setOrientation(LinearLayout.VERTICAL);
		
		mViewAnimator = new ViewAnimator(this);
		// A zero height with weight 1 lets the calendar take all the height left above the
		// fixed-height ad strip.
		LinearLayout.LayoutParams viewAni = new LinearLayout.LayoutParams(FILL_PARENT, 0, 1.0f);
		mViewAnimator.setLayoutParams(viewAni);
		wholeLayout.addView(mViewAnimator);
		
		createAdLayout();
		setContentView(wholeLayout);
	}
	
	private void createAdLayout() {
		adLinearLayout = new LinearLayout(this);
		LinearLayout.LayoutParams layoutAd = new LinearLayout.LayoutParams(FILL_PARENT, (int)(adHeight*scaledDensity));
		adLinearLayout.setLayoutParams(layoutAd);
		adLinearLayout.setOrientation(LinearLayout.VERTICAL);
		adLinearLayout.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
		wholeLayout.addView(adLinearLayout);
		adLinearLayout.addView(mAdLayout.getAdLayout());
	}
	
	private final GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener(){	
		@Override
		public boolean onSingleTapUp(final MotionEvent event) {	//タップ
			// Opens the day only for a cell with a day number above 0 while touchFlag is set.
			// After the tap, the touched cell and the flag are reset.
			if(mMonthLayout.setDay[touchBottun_Y][touchBottun_X] > 0 && touchFlag){
				Intent intent = new Intent(MainActivity.this, DayActivity.class);		
				intent.setAction(Intent.ACTION_VIEW);
				intent.putExtra("displayYear", displayYear);
				intent.putExtra("displayMonth", displayMonth);
				intent.putExtra("displayDay",mMonthLayout.setDay[touchBottun_Y][touchBottun_X]);
				startActivityForResult(intent, 0);
			}
			touchBottun_X = 0;
			touchBottun_Y = 0;
			touchFlag = false;
			return super.onSingleTapUp(event);
		}
		
		@Override
		public boolean onFling(final MotionEvent event1, final MotionEvent event2, final float velocityX, final float velocityY) {	//フリック
			// A positive dx means the finger moved right. For example, at threshold 120 a move
			// with dx=150 and dy=40 is mostly horizontal and goes to the previous month.
			int touchX = (int)(event2.getX() - event1.getX());
			int touchY = (int)(event2.getY() - event1.getY());
			if((Math.abs(touchX) > Math.abs(touchY)) && Math.abs(touchX) >= FLICK_LENGTH_X) {
				if(touchX >= FLICK_LENGTH_X){
					setPrevMonth();	//前月
				}else{
					setNextMonth(); //次月
				}
			}else if(Math.abs(touchY) >= FLICK_LENGTH_Y) {
				if(touchY >= FLICK_LENGTH_Y){
					setPrevYear();	//前年
				}else{
					setNextYear();	//次年
				}
			}
			touchBottun_X = 0;
			touchBottun_Y = 0;
			touchFlag = false;
			return super.onFling(event1, event2, velocityX, velocityY);
		}
	};
}
