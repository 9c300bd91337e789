/*
 * Shows one month as a scrollable list of its days, one row per day with the weekday, a colored
 * day number, an optional icon and a memo taken from schedule data loaded for that month. The
 * screen is built from three parts: a fixed header bar with previous and next buttons and the
 * month and year titles, a ViewAnimator that holds the month list, and an ad strip at the bottom.
 * Every month change updates displayYear and displayMonth, refreshes the titles, builds a new list
 * page with getLayout and passes the animator to AnimationManager with a direction code. Tapping a
 * row opens DayActivity for that day. Leaving the screen returns the shown year and month to the
 * caller as the result.
 */
package com.sellaren.mcal;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ListCalendarActivity extends Activity {
	private final int FILL_PARENT = LinearLayout.LayoutParams.FILL_PARENT;
	private final int topHeight = 40;			//上部アイコンボタンの高さ
	private final int topLineHeight = 4;		//上部ラインの高さ
	private final int adHeight = 52;			//広告の高さ
	private int displayYear;							//表示中の年
	private int displayMonth;							//表示中の月
	private int displayToday;							//本日の日
	private int monthDays;								//表示されている月の日数

	private TextView monthTitle;						//表示月のタイトル
	private TextView yearTitle;							//表示年のタイトル
	private LinearLayout wholeLayout;					//画面による更新される為、レイアウトマネージャを再びコントロールするための変数を事前に宣言
	private LinearLayout wholeLinearLayout;
	private LinearLayout adLinearLayout;
	private AnimationManager mAnimationManager;			//アニメーションマネージャ
	private ColorManager mColorManager;					//カラーマネージャ
	private CalendarManager mCalendarManager;			//カレンダーマネージャ
	private DataSQLiteManager mDataSQliteManager;		//DBLiteマネージャ
	private AdLayout mAdLayout;							//広告レイアウト
	private ViewAnimator mViewAnimator;					//レイアウトアニメーション制御部
	private SharedPreferences defaultSP;				//デフォルトSharedPreferences

	private String colorDATA;							//テーマカラーの状態
	private float scaledDensity;						//画面密度のスケール
	
	/**
	 * Reads the theme color and the year and month passed by the launching activity, then builds
	 * the fixed frame. Views are stacked in the order they are added: the header bar and its line
	 * first, the animator second and the ad strip last. The animator's list page is added only
	 * later, in onStart.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		//画面密度の情報
		DisplayMetrics metrics = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		scaledDensity = metrics.scaledDensity;

		//defaultSharedPreferenanceの読み込み
		defaultSP = PreferenceManager.getDefaultSharedPreferences(this);
		colorDATA = defaultSP.getString("SKIN_COLOR", "BLACK");

		//アクティビティ間情報の取得
		Intent intent =this.getIntent();
		// Both extras default to 0 when missing. displayMonth is a 1-based month (1 = January)
		// everywhere in this class, so month names are indexed with displayMonth-1.
		displayYear =intent.getIntExtra("displayYear", 0);
		displayMonth =intent.getIntExtra("displayMonth", 0);
		// Today's day of the month, used only as the initial day shown by the date picker.
		displayToday =Calendar.getInstance().get(Calendar.DATE);

		//クラスの呼び出し
		mAnimationManager = new AnimationManager();
		mColorManager = new ColorManager(getResources(), colorDATA);
		mCalendarManager = new CalendarManager();
		mDataSQliteManager = new DataSQLiteManager(this);
		mAdLayout = new AdLayout(this);
		
		monthDays = mCalendarManager.getMonthDays(displayYear, displayMonth);
		mViewAnimator = new ViewAnimator(getBaseContext());
		// Height 0 with weight 1 makes the animator take whatever height is left after the
		// fixed-height header, line and ad strip.
		mViewAnimator.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,0, 1f));

		//全体の縦レイアウト
		wholeLayout = new LinearLayout(this);
		wholeLayout.setLayoutParams(new LinearLayout.LayoutParams(FILL_PARENT, FILL_PARENT));
		wholeLayout.setOrientation(LinearLayout.VERTICAL);
		wholeLayout.setBackgroundColor(mColorManager.backgroundColor);

		// Must run before any month change, because it creates monthTitle and yearTitle, which the
		// navigation methods update.
		createButtonLayout();					//アイコンボタン設置

		wholeLayout.addView(mViewAnimator);

		createAdLayout();						//広告サイズを確保
		
		setContentView(wholeLayout);
	}
	/**
	 * Runs on first show and again each time the activity comes back to the front, for example
	 * after DayActivity closes. Dropping all pages and adding a freshly built one reloads the
	 * month's schedule data, so changes made elsewhere appear. The animation speed is read again
	 * here, so a changed preference takes effect.
	 */
	public void onStart() {
		super.onStart();

		//アニメーション速度を読み込み
		mAnimationManager.setAnimation(this ,defaultSP.getString("ANIME_DURATION", "NORMAL"));
		mViewAnimator.removeAllViews();
		mViewAnimator.addView(getLayout());
	}
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// Item ids 0 to 4 are the case values handled in onOptionsItemSelected: 0 previous, 1
		// next, 2 this month, 3 date picker, 4 back. Each item is also placed in its own group.
		int GroupId=0;
		int ItemId=0;

		// メニュー作成
		menu.add(GroupId,ItemId,0,R.string.menu_prev).setIcon(R.drawable.menu_prev);
		ItemId++;
		menu.add(GroupId+1,ItemId,0,R.string.menu_next).setIcon(R.drawable.menu_next);
		ItemId++;
		menu.add(GroupId+2,ItemId,0,R.string.menu_today).setIcon(R.drawable.menu_today);
		ItemId++;
		menu.add(GroupId+3,ItemId,0,R.string.menu_month).setIcon(R.drawable.menu_month);
		ItemId++;
		menu.add(GroupId+4,ItemId,0,R.string.menu_back).setIcon(R.drawable.menu_back);

		return true;
	}
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = true;
		switch (item.getItemId()) {
		case 0:
			setPrevMonth();
			break;
		case 1:
			setNextMonth();
			break;
		case 2:
			setThisMonth();
			break;
		case 3:
			setDatePickerDialog();
			break;
		case 4:
			backIntent();
			break;
		default:
			// Any id other than 0 to 4 falls through to the framework's default handling.
			flag = super.onOptionsItemSelected(item);
			break;
		}
		return flag;
	}

	/**
	 * Creates a new page container on each call and stores it in wholeLinearLayout before calling
	 * createMainLayout, because createMainLayout adds its views to that field. Callers then add
	 * the returned page to mViewAnimator.
	 */
	private LinearLayout getLayout(){
		wholeLinearLayout = new LinearLayout(this);
		wholeLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		wholeLinearLayout.setOrientation(LinearLayout.VERTICAL);

		createMainLayout();					//カレンダー表示部
		return wholeLinearLayout;
	}

	//上部のボタン群表示部分
	private void createButtonLayout() {
		
		// ボタン表示制御部分
		LinearLayout topLayout = new LinearLayout(this);
		// Sizes are given in density-independent units and multiplied by scaledDensity, so at a
		// scale of 1.5 the bar is 40 × 1.5 = 60 pixels tall; the int cast drops any fraction.
		topLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int) (topHeight*scaledDensity)));
		topLayout.setOrientation(LinearLayout.HORIZONTAL);
		topLayout.setBackgroundResource(mColorManager.getTopBackgroundResources(colorDATA));
		wholeLayout.addView(topLayout);

		// 前月ボタン
		Button prevButton =new Button(this);
		prevButton.setLayoutParams(new ViewGroup.LayoutParams((int) (80*scaledDensity), (int) (topHeight*scaledDensity)));
		prevButton.setBackgroundResource(R.drawable.top_button_prev);
		prevButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setPrevMonth();
			}
		});
		topLayout.addView(prevButton);

		// 月表示部分
		LinearLayout monthLayout =new LinearLayout(this);
		// Zero width with weight 1 lets the title block fill the space between the two 80-unit
		// buttons.
		monthLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 1f));
		monthLayout.setOrientation(LinearLayout.HORIZONTAL);
		monthLayout.setGravity(Gravity.CENTER);
		topLayout.addView(monthLayout);
		monthTitle =new TextView(this);
		// The month and year titles split the block by weights 1.8 to 1, so the month name gets
		// about 64 percent of the width.
		monthTitle.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 1.8f));
		monthTitle.setTextSize(20);
		monthTitle.setShadowLayer(1, 2, 2, 0xFF202020);
		monthTitle.setTextColor(0xFFFFFFFF);
		monthTitle.setText(mCalendarManager.stringMonthEnglishName[displayMonth-1]);
		monthTitle.setGravity(Gravity.CENTER);
		monthLayout.addView(monthTitle);
		yearTitle =new TextView(this);
		yearTitle.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 1f));
		yearTitle.setTextSize(20);
		yearTitle.setShadowLayer(1, 2, 2, 0xFF202020);
		yearTitle.setTextColor(0xFFFFFFFF);
		yearTitle.setText(String.valueOf(displayYear));
		yearTitle.setGravity(Gravity.CENTER);
		monthLayout.addView(yearTitle);


		// 次月ボタン
		Button nextButton =new Button(this);
		nextButton.setLayoutParams(new ViewGroup.LayoutParams((int) (80*scaledDensity), (int) (topHeight*scaledDensity)));
		nextButton.setBackgroundResource(R.drawable.top_button_next);
		nextButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setNextMonth();
			}
		});
		topLayout.addView(nextButton);

		//ライン表示部
		View lineView = new View(this);
		lineView.setLayoutParams(new ViewGroup.LayoutParams(FILL_PARENT, (int) (topLineHeight*scaledDensity)));
		lineView.setBackgroundResource(mColorManager.getTopLineResources(colorDATA));
		wholeLayout.addView(lineView);
	}

	//カレンダー表示部
	private void createMainLayout() {
		
		//表示月の日数を更新
		monthDays = mCalendarManager.getMonthDays(displayYear, displayMonth);

		//表示月のデータモデルをDataSQliteManagerクラスに設定
		mDataSQliteManager.loadScheduleDataMonth(displayYear, displayMonth, monthDays, true, true, true);
		
		// メイン表示部分
		LinearLayout MainLayout =new LinearLayout(this);
		// The month's schedule arrays are loaded just above, before the adapter is set, because
		// rows read them by day index when they are drawn. monthDays is recomputed there because
		// the shown month may have changed since the last build.
		MainLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 1f));
		MainLayout.setOrientation(LinearLayout.VERTICAL);
		wholeLinearLayout.addView(MainLayout);

		ListView calList = new ListView(this);
		calList.setScrollingCacheEnabled(false);
		// A cache color hint of 0 is transparent, so the list does not paint a solid color behind
		// the rows while scrolling over the themed background.
		calList.setCacheColorHint(0);
		calList.setFadingEdgeLength(0);
		// setScrollbarFadingEnabled exists only from Eclair, so older devices skip the call.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR){		//eclair仕様になったら
			calList.setScrollbarFadingEnabled(false);			
		}
		
		//区切り線の色
		ShapeDrawable sd = new ShapeDrawable(new RectShape());
		// SRC_IN tints the plain rectangle with the theme's line color, which gives one-pixel
		// dividers in that color.
		sd.setColorFilter(mColorManager.backgroundLineColor, PorterDuff.Mode.SRC_IN);

		calList.setDivider(sd);
		calList.setDividerHeight(1);

		List<ListCalendarActivity.ListItem> list = new ArrayList<ListCalendarActivity.ListItem>();
		// One item per day from 1 to monthDays, so list position p holds day p+1. For example,
		// February 2012 has 29 days, giving positions 0 to 28.
		for(int i =1;i<=monthDays;i++){
			ListCalendarActivity.ListItem item = new ListCalendarActivity.ListItem();
			item.setListDay(i);
			list.add(item);
		}
		ListAdapter adapter = new ListAdapter(this, list);
		calList.setAdapter(adapter);
		calList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent intent =new Intent(ListCalendarActivity.this ,DayActivity.class);
				intent.setAction(Intent.ACTION_VIEW);
				intent.putExtra("displayYear", displayYear);
				intent.putExtra("displayMonth", displayMonth);
				// Position is zero-based, so the first row opens day 1.
				intent.putExtra("displayDay", position+1);
				// Uses request code 0. When DayActivity closes, onStart rebuilds the list with
				// fresh data.
				startActivityForResult(intent ,0);
			}
		});
		MainLayout.addView(calList);
	}

	//広告表示部
	private void createAdLayout() {
		
		//広告表示部分
		adLinearLayout =new LinearLayout(this);
		// A strip of fixed 52-unit height at the bottom of the screen, holding the view returned
		// by AdLayout.
		adLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(FILL_PARENT, (int) (adHeight*scaledDensity)));
		adLinearLayout.setOrientation(LinearLayout.VERTICAL);
		adLinearLayout.setGravity(Gravity.CENTER|Gravity.BOTTOM);
		wholeLayout.addView(adLinearLayout);
		adLinearLayout.addView(mAdLayout.getAdLayout());
	}
	//リスト背景色設定メソッド
	private int getListViewResource() {
		// Maps the theme name to a row background color resource. Any name not listed keeps the
		// black default. "PARPLE" is matched exactly as written.
		int result = R.color.list_item_black;
		if (colorDATA.equals("BLACK")) {
			result=R.color.list_item_black;
		}else if (colorDATA.equals("WHITE")) {
			result=R.color.list_item_white;
		}else if (colorDATA.equals("GRAY")) {
			result=R.color.list_item_gray;
		}else if (colorDATA.equals("PINK")) {
			result=R.color.list_item_pink;
		}else if (colorDATA.equals("BLUE")) {
			result=R.color.list_item_blue;
		}else if (colorDATA.equals("ORANGE")) {
			result=R.color.list_item_orange;
		}else if (colorDATA.equals("GREEN")) {
			result=R.color.list_item_green;
		}else if (colorDATA.equals("PARPLE")) {
			result=R.color.list_item_parple;
		}
		return result;
	}

	private void setPrevMonth() {	//前月への変更
		// At January 1900 the month stays the same, but the page is still rebuilt and animated.
		// Otherwise January steps back to December of the previous year, so 1/2011 becomes
		// 12/2010.
		if (displayYear==1900&&displayMonth==1) {
		}else{
			if (displayMonth==1) {
				displayYear--;
				displayMonth=12;
			}else{
				displayMonth--;
			}
		}
		monthTitle.setText(mCalendarManager.stringMonthEnglishName[displayMonth-1]);
		yearTitle.setText(String.valueOf(displayYear));
		mViewAnimator.addView(getLayout());
		// Code 2 is the backward slide, matching the slideFlag values in setDayJump.
		mAnimationManager.changeView(mViewAnimator,2);
	}
	private void setNextMonth() {	//次月への変更
		// December 2100 is the upper limit. Below it, December 2010 steps forward to January 2011.
		if (displayYear==2100&&displayMonth==12) {
		}else{
			if (displayMonth==12) {
				displayYear++;
				displayMonth=1;
			}else{
				displayMonth++;
			}
		}
		monthTitle.setText(mCalendarManager.stringMonthEnglishName[displayMonth-1]);
		yearTitle.setText(String.valueOf(displayYear));
		mViewAnimator.addView(getLayout());
		// Code 0 is the forward slide.
		mAnimationManager.changeView(mViewAnimator,0);
	}
	/**
	 * Hands the shown year and month back to the caller as a RESULT_OK result, then closes, so the
	 * caller can show the same month.
	 */
	private void backIntent() {
		Intent intent =new Intent(this ,MainActivity.class);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
		intent.putExtra("displayYear", displayYear);
		intent.putExtra("displayMonth", displayMonth);
		setResult(RESULT_OK ,intent);
		finish();
	}
	/**
	 * On the back key's down event, the result is returned through backIntent. The matching up
	 * event is reported as handled. All other keys take the normal dispatch path.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				backIntent();	
			} else {
				flag = true;
			}
		} else {
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}
	//表示範囲外なら範囲内へ移動してからDatePickerDialogを表示
	public void setDatePickerDialog() {
		// The picker opens on the shown month, so a year outside 1900 to 2100 is first moved to
		// the nearest limit. For example, 1899 jumps to January 1900 and 2150 jumps to December
		// 2100.
		if (displayYear<1900) {
			setDayJump(1900, 1, 1);
		}else if(displayYear>2100) {
			setDayJump(2100, 12, 1);
		}
		DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int pickYear, int pickMonth, int pickDay) {
				// DatePicker months are zero-based, so one is added here. For the same reason,
				// displayMonth-1 is passed when creating the dialog below.
				setDayJump(pickYear, pickMonth+1, pickDay);
			}
		}, displayYear,displayMonth-1,displayToday);
		datePickerDialog.show();
	}
	/**
	 * Chooses the slide direction by comparing the target with the shown month. A later year, or
	 * the same year with a later month, slides forward (0). Everything else slides backward (2),
	 * including a jump to the same month. For example, going from March 2011 to January 2011 gives
	 * 2.
	 */
	private void setDayJump(int jumpYear ,int jumpMonth ,int jumpDay) {
		int slideFlag;		//0:次へ進むアニメーション 2:前へ戻るアニメーション
		if (displayYear<jumpYear) {
			slideFlag = 0;
		}else if(displayYear>jumpYear) {
			slideFlag = 2;
		}else{
			if (displayMonth<jumpMonth) {
				slideFlag = 0;
			}else if(displayMonth>jumpMonth){
				slideFlag = 2;
			}else{
				slideFlag = 2;
			}
		}
		displayYear = jumpYear;
		displayMonth = jumpMonth;
		monthTitle.setText(mCalendarManager.stringMonthEnglishName[displayMonth-1]);
		yearTitle.setText(String.valueOf(displayYear));
		mViewAnimator.addView(getLayout());
		mAnimationManager.changeView(mViewAnimator,slideFlag);		
	}	
	//今月へ移動
	private void setThisMonth(){
		Calendar cal = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so +1 converts it to the 1-based month used in this class.
		setDayJump(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)+1, cal.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * Row adapter for the month list. Rows are inflated from R.layout.row in getView, so 0 is
	 * passed as the resource id. getView reads the schedule arrays loaded in createMainLayout,
	 * plus the enclosing activity's displayYear and displayMonth.
	 */
	class ListAdapter extends ArrayAdapter<ListItem> {
		private LayoutInflater mInflater;
		public ListAdapter(Context context, List<ListItem> objects) {
			super(context, 0, objects);
			mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled. Every widget below is set in both branches of each check, so a
			// reused row never keeps an old highlight, color or icon.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.row, null);
			}
			ListItem item = getItem(position);
			if(item != null){
				int  weekID = mCalendarManager.getWeekday(displayYear,displayMonth,item.getListDay());
				int day = item.getListDay();

				FrameLayout listFrameLayout = (FrameLayout)convertView.findViewById(R.id.listFrameLayout);

				//本日日付有無の検出
				Calendar cal = Calendar.getInstance();
				// Only the row matching today's year, month and day gets the nowDayColor
				// background. Calendar.MONTH is zero-based, hence the +1.
				if(cal.get(Calendar.YEAR)==displayYear && cal.get(Calendar.MONTH)+1==displayMonth && cal.get(Calendar.DATE)== day){
					listFrameLayout.setBackgroundColor(mColorManager.nowDayColor);
				}else{
					listFrameLayout.setBackgroundColor(mColorManager.backgroundColor);
				}
				
				LinearLayout listLinearLayout = (LinearLayout)convertView.findViewById(R.id.listLinearLayout);
				listLinearLayout.setBackgroundResource(getListViewResource());

				//日付の表示
				TextView dayText = (TextView)convertView.findViewById(R.id.dayText);
				dayText.setText(String.valueOf(day));

				//週の表示
				TextView weekText = (TextView)convertView.findViewById(R.id.weekText);
				weekText.setText(mCalendarManager.weekString[weekID]);
				weekText.setTextColor(mColorManager.getWeekColor(defaultSP, weekID));

				//日付の色
				if (!mDataSQliteManager.colorStringArray[day-1].equals("DEFAULT")&&!mDataSQliteManager.colorStringArray[day-1].equals("")) {
					dayText.setTextColor(mColorManager.getColor(mDataSQliteManager.colorStringArray[day-1]));
				}else{
					dayText.setTextColor(mColorManager.getWeekColor(defaultSP, weekID));
				}

				//アイコン表示
				ImageView iconImage = (ImageView)convertView.findViewById(R.id.iconImage);
				// "NONE" or an empty string means no icon, and the view is set to GONE so it takes
				// no space. Otherwise the icon is shown and tinted with iconColor.
				if (!mDataSQliteManager.iconStringArray[day-1].equals("NONE")&&!mDataSQliteManager.iconStringArray[day-1].equals("")) {
					iconImage.setImageResource(mDataSQliteManager.getIconResource(mDataSQliteManager.iconStringArray[day-1]));
					iconImage.setColorFilter(mColorManager.iconColor,PorterDuff.Mode.SRC_IN);	//アイコンの色
					iconImage.setVisibility(View.VISIBLE);
				}else{
					iconImage.setVisibility(View.GONE);
				}

				//メッセージ表示
				TextView memoText = (TextView)convertView.findViewById(R.id.memoText);
				memoText.setTextColor(mColorManager.normalColor);
				memoText.setText(mDataSQliteManager.messageStringArray[day-1]);			
			}
			return convertView;
		}
	}
	/**
	 * Row model for the list. The code here sets only the day number, which getView reads to find
	 * the weekday and the schedule entries. The icon and memo strings start empty.
	 */
	public class ListItem{
		private int listDay;
		private String iconString;
		private String memoString;

		public ListItem(){
			listDay=0;
			iconString="";
			memoString="";
		}
		public void setListDay(int day) {
			this.listDay = day;
		}
		public void setIconString(String icon){
			this.iconString = icon;
		}
		public void setMemoString(String memo){
			this.memoString = memo;
		}
		public int getListDay() {
			return listDay;
		}
		public String getIconString() {
			return iconString;
		}
		public String getMemoString() {
			return memoString;
		}
	}
}
