/*
 * Shows six months of one year at a time as small calendars in a three-row, two-column grid, under
 * a header with the year and previous/next buttons and above an ad strip. Flicks, header buttons,
 * options-menu entries and a date picker all change displayYear and displayMonth. Each change
 * rebuilds the whole grid through getLayout, adds it to the ViewAnimator and asks AnimationManager
 * to slide to it with a direction code. Tapping a month returns that year and month to the caller
 * as the activity result and closes the screen. displayMonth only picks the half shown: 1–6 shows
 * January–June and 7–12 shows July–December.
 */
package com.sellaren.mcal;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import java.util.Calendar;

public class YearActivity extends Activity {
    //定数
    private final int FILL_PARENT = LinearLayout.LayoutParams.FILL_PARENT;
    /**
     * Flick thresholds are given in density-independent units and scaled once in onCreate, so they
     * cannot be final.
     */
    private int FLICK_LENGTH_X = 160; 	//フリック感知距離
    private int FLICK_LENGTH_Y = 160; 	//フリック感知距離
    /**
     * Header, divider-line and ad heights in density-independent units; every use multiplies them
     * by scaledDensity.
     */
    private final int topHeight = 40;
    private final int topLineHeight = 4;
    private final int adHeight = 52;

    //メイン
    private GestureDetector mGestureDetector;
    /**
     * Collaborators are all created in onCreate before the first getLayout call, because building
     * the grid reads colours, calendar data and the week start through them.
     */
    private AdLayout mAdLayout;
    private AnimationManager mAnimationManager;
    private DataSQLiteManager mDataSQliteManager;
    private CalendarManager mCalendarManager;
    private ColorManager mColorManager;
    private SharedPreferences defaultSP;

    //widget
    private TextView yearTextView;
    /**
     * Outer vertical container: header bar, divider line, the animator holding the month grid,
     * then the ad strip, in that order.
     */
    private LinearLayout wholeLayout;
    /**
     * Root of the most recently built month grid; getLayout replaces it on every rebuild.
     */
    private LinearLayout wholeLinearLayout;
    /**
     * Despite the name, each entry is a horizontal row holding two month cells; month index id
     * goes into row id/2.
     */
    private LinearLayout[] columnLayout = new LinearLayout[3];
    /**
     * Day area of the month currently being built; createDayLayout adds into this field, so it
     * must be assigned before that call.
     */
    private LinearLayout monthLayout;
    /**
     * Tappable background of the month currently being built; setButtonResource styles whatever
     * this field holds at that moment.
     */
    private Button backButton;
    private LinearLayout adLinearLayout;
    private ViewAnimator mViewAnimator;

    //data
    private int displayYear;
    /**
     * Any month in the half-year being shown; values up to 6 show January–June and 7 or more show
     * July–December.
     */
    private int displayMonth;
    /**
     * Day of month when the screen was created; only used as the date picker's initial day.
     */
    private int displayToday;
    private float scaledDensity;
    /**
     * First month of the shown half, 1 or 7, set while building each month cell.
     */
    private int setMonth;
    /**
     * Loop counter for the six month cells, kept as a field so each click listener can copy it
     * when created.
     */
    private int id;
    private String colorDATA;
    private String styleDATA;
    /**
     * Week-start ID from CalendarManager; day columns are shifted by it and weekday colours follow
     * it.
     */
    private int beginWeekID;

    /**
     * Builds all state and the view tree, reading intent extras, display metrics and preferences
     * before any view is created.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //Intentデータ受け取り
        Intent it = getIntent();
        // Missing extras give 0; a month of 0 still falls in the first half because it is below 7.
        displayYear = it.getIntExtra("displayYear",0);
        displayMonth = it.getIntExtra("displayMonth",0);
        //現在の日付
        Calendar calendar = Calendar.getInstance();
        displayToday = calendar.get(Calendar.DATE);
        //密度
        DisplayMetrics metrics = new DisplayMetrics();
        Display disp = getWindowManager().getDefaultDisplay();
        disp.getMetrics(metrics);
        scaledDensity = metrics.scaledDensity;
        //DefaultSharedPreference
        defaultSP = PreferenceManager.getDefaultSharedPreferences(this);
        colorDATA = defaultSP.getString("SKIN_COLOR", "BLACK");
        styleDATA = defaultSP.getString("SKIN_STYLE", "SIMPLE");

        // Compound assignment on an int truncates the float product, e.g. 160 at density 1.5
        // becomes 240 pixels.
        FLICK_LENGTH_X *= scaledDensity;
        FLICK_LENGTH_Y *= scaledDensity;
        mDataSQliteManager = new DataSQLiteManager(this);
        mAnimationManager = new AnimationManager();

        mColorManager = new ColorManager(getResources(),colorDATA);


        mCalendarManager = new CalendarManager();

        mAdLayout = new AdLayout(this);

        // Must be set before getLayout below, since createDayLayout computes column offsets and
        // weekday colours from it.
        beginWeekID = mCalendarManager.getWeekID(defaultSP.getString("BEGIN_WEEK", "SUNDAY"));

        mGestureDetector = new GestureDetector(this, simpleOnGestureListener);

        //メイン実行
        mViewAnimator = new ViewAnimator(this);
        // Zero height with weight 1 lets the animator take all space left between the header and
        // the ad strip.
        mViewAnimator.setLayoutParams(new LinearLayout.LayoutParams(
                        FILL_PARENT, 0, 1.0f));
        mViewAnimator.addView(getLayout());

        wholeLayout = new LinearLayout(this);
        wholeLayout.setLayoutParams(new LinearLayout.LayoutParams(
                        FILL_PARENT, FILL_PARENT));
        wholeLayout.setOrientation(LinearLayout.VERTICAL);
        wholeLayout.setBackgroundColor(mColorManager.backgroundColor);

        // The header and divider are added before the animator and the ad strip after it, which
        // fixes their vertical order.
        createButtonLayout();
        wholeLayout.addView(mViewAnimator);
        createAdLayout();

        setContentView(wholeLayout);

    }

    /**
     * Re-reads the animation duration preference on every start, so a change made elsewhere
     * applies when the screen returns.
     */
    public void onStart(){
        super.onStart();
        mAnimationManager.setAnimation(this,defaultSP.getString("ANIME_DURATION", "NORMAL"));
    }

    //Menu
    public boolean onCreateOptionsMenu(Menu menu){
        super.onCreateOptionsMenu(menu);

        //(グループ,ID,順番,タイトル)
        int id = 0;
        // Item IDs come from the counter as 0, 1 and 2, matching the cases in
        // onOptionsItemSelected.
        menu.add(0, id++, Menu.NONE, R.string.menu_today).setIcon(R.drawable.menu_today);
        menu.add(1, id++, Menu.NONE, R.string.menu_month).setIcon(R.drawable.menu_month);
        menu.add(2, id++, Menu.NONE, R.string.menu_back).setIcon(R.drawable.menu_back);

        return true;
    }

    //Menu Selected
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result = true;

        // 0 jumps to today's half-year, 1 opens the date picker, 2 closes without setting a
        // result.
        switch(item.getItemId())
        {
            case 0:
                setThisMonth();
                break;

            case 1:
                setDatePickerDialog();
                break;

            case 2:
                finish();
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Builds a fresh month grid for the current displayYear and displayMonth; callers add the
     * returned view to the animator.
     */
    protected LinearLayout getLayout(){
        wholeLinearLayout = new LinearLayout(this);
        wholeLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                FILL_PARENT, FILL_PARENT));
        wholeLinearLayout.setBackgroundColor(mColorManager.backgroundColor);
        wholeLinearLayout.setOrientation(LinearLayout.VERTICAL);

        createMainLayout();

        return wholeLinearLayout;
    }

    /**
     * Builds the header bar: previous button, centered year text, next button, then a divider line
     * beneath it.
     */
    private void createButtonLayout(){
        //topLayout
        LinearLayout topLayout = new LinearLayout(this);
        topLayout.setLayoutParams(new LinearLayout.LayoutParams(
                FILL_PARENT,(int)(topHeight * scaledDensity)));
        topLayout.setOrientation(LinearLayout.HORIZONTAL);
        topLayout.setBackgroundResource(mColorManager.getTopBackgroundResources(colorDATA));
        wholeLayout.addView(topLayout);

        /////////////////////////////////////////////
        //prev
        Button leftButton = new Button(this);
        leftButton.setLayoutParams(new ViewGroup.LayoutParams(
                (int)(80 * scaledDensity),(int)(topHeight * scaledDensity)));
        leftButton.setBackgroundResource(R.drawable.top_button_prev);
        leftButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                // The header buttons move by half a year, not a whole year, despite the method
                // names.
                setLeftYear();
            }
        });
        topLayout.addView(leftButton);

        //年
        LinearLayout monthLayout = new LinearLayout(this);
        monthLayout.setLayoutParams(new LinearLayout.LayoutParams(
                0,FILL_PARENT,1.0f));
        monthLayout.setOrientation(LinearLayout.HORIZONTAL);
        monthLayout.setGravity(Gravity.CENTER);
        topLayout.addView(monthLayout);

        yearTextView = new TextView(this);
        yearTextView.setLayoutParams(new LinearLayout.LayoutParams(
                FILL_PARENT,FILL_PARENT));
        yearTextView.setTextSize(22);
        yearTextView.setShadowLayer( 1, 2, 2, 0xff202020);
        yearTextView.setTextColor(Color.WHITE);
        yearTextView.setGravity(Gravity.CENTER);
        monthLayout.addView(yearTextView);

        // Only the year is shown; the half-year is visible only through the month names in the
        // grid.
        yearTextView.setText(String.valueOf(displayYear));

        //next
        Button rightButton = new Button(this);
        rightButton.setLayoutParams(new ViewGroup.LayoutParams(
                (int)(80 * scaledDensity),(int)(topHeight * scaledDensity)));
        rightButton.setBackgroundResource(R.drawable.top_button_next);
        rightButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                setRightYear();
            }
        });
        topLayout.addView(rightButton);


        /////////////////////////////////////////////
        //topLineLayout
        View lineView = new View(this);
        lineView.setLayoutParams(new ViewGroup.LayoutParams(FILL_PARENT,
                (int)(topLineHeight * scaledDensity)));
        lineView.setBackgroundResource(mColorManager.getTopLineResources(colorDATA));

        wholeLayout.addView(lineView);
    }

    //main
    private void createMainLayout() {
        // rowLayout
        LinearLayout rowLayout = new LinearLayout(this);
        rowLayout.setLayoutParams(new LinearLayout.LayoutParams(
                FILL_PARENT, 0, 1.0f));
        rowLayout.setPadding(0, (int)(2 * scaledDensity), 0, (int)(2 * scaledDensity));
        rowLayout.setOrientation(LinearLayout.VERTICAL);

        wholeLinearLayout.addView(rowLayout);

        for(int i=0;i < 3;i++){
            // columnLayout
            columnLayout[i] = new LinearLayout(this);
            columnLayout[i].setLayoutParams(new LinearLayout.LayoutParams(
                    FILL_PARENT, 0, 1.0f));
            columnLayout[i].setOrientation(LinearLayout.HORIZONTAL);

            rowLayout.addView(columnLayout[i]);
        }

        // The field id, not a local, is the counter, so the click listener below can copy its
        // current value.
        for (id=0; id < 6; id++) {
            // SIMPLE selects the full-border drawing (1), SHADOW the right/bottom shadow drawing
            // (11); other styles leave 0, which draws nothing.
            int type = 0;
            if(styleDATA.equals("SIMPLE")) {
                type = 1;
            }else if(styleDATA.equals("SHADOW")){
                type = 11;
            }

            //frameLayout
            FrameLayout monthFrameLayout = new FrameLayout(this);
            monthFrameLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    0, FILL_PARENT, 1.0f));

            monthFrameLayout.setPadding((int)(2 * scaledDensity), (int)(2 * scaledDensity), (int)(2 * scaledDensity), (int)(2 * scaledDensity));
            columnLayout[id/2].addView(monthFrameLayout);

            ////////////////////////////////////
            //background
            backButton = new Button(this);
            backButton.setLayoutParams(new ViewGroup.LayoutParams(
                    FILL_PARENT, FILL_PARENT));
            monthFrameLayout.addView(backButton);
            backButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Forwards touches on month backgrounds to the flick detector so flicks work
                    // over the grid too.
                    return mGestureDetector.onTouchEvent(event);
                }

            });

            // Must follow the assignment of backButton above, since it styles the button stored in
            // that field.
            setButtonResource();

            //backgroundLine
            LayoutView backDayView = new LayoutView(this,getLineColorResource(),type,scaledDensity);
            backDayView.setLayoutParams(new ViewGroup.LayoutParams(
                                FILL_PARENT, FILL_PARENT));
            monthFrameLayout.addView(backDayView);


            ////////////////////////////////////
            //月の日付部分レイアウト
            monthLayout = new LinearLayout(this);
            monthLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    FILL_PARENT, FILL_PARENT));
            monthLayout.setPadding(0, 0, 0, (int)(4 * scaledDensity));
            monthLayout.setOrientation(LinearLayout.VERTICAL);
            monthFrameLayout.addView(monthLayout);

            //日を作成
            if(displayMonth >= 7){
                setMonth = 7;
            }else{
                setMonth = 1;
            }
            createDayLayout(displayYear, setMonth + id, id);

            //ボタンを押すと動作する
            backButton.setOnClickListener(new View.OnClickListener() {
                // Field initializers run when the listener is created, freezing this cell's year
                // and month; reading displayYear or id inside onClick would see later values, with
                // id already 6.
                int year = displayYear;
                int month = setMonth + id;

                public void onClick(View v) {
                    Intent it = new Intent(YearActivity.this, MainActivity.class);
                    it.setAction(Intent.ACTION_VIEW);
                    it.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);

                    it.putExtra("displayYear", year);
                    it.putExtra("displayMonth", month);
                    YearActivity.this.setResult(Activity.RESULT_OK, it);
                    finish();
                }

            });
        }
    }

    //広告
    private void createAdLayout(){
        adLinearLayout = new LinearLayout(this);
        adLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                FILL_PARENT,(int)(adHeight * scaledDensity)));
        adLinearLayout.setOrientation(LinearLayout.VERTICAL);
        adLinearLayout.setGravity(Gravity.CENTER | Gravity.BOTTOM);
        wholeLayout.addView(adLinearLayout);

        adLinearLayout.addView(mAdLayout.getAdLayout());
    }


    /**
     * Fills monthLayout with a month-name label and a 6×7 day grid, filling cells in order and
     * colouring each day from stored data or its weekday.
     */
    private void createDayLayout(int year, int month, int id){
        int allDay = mCalendarManager.getMonthDays(year, month);
        // Offset of day 1 from the first column, wrapped into 0–6, e.g. weekday 2 with beginWeekID
        // 3 gives -1 + 7 = 6 empty leading cells.
        int topDay = mCalendarManager.getWeekday(year, month, 1) - beginWeekID;
        if(topDay < 0){
            topDay += 7;
        }
        int tempDay = 1;
        // Starts one below beginWeekID because it is incremented before each cell, so the first
        // column gets beginWeekID; after 6 it wraps to 0.
        int weekNumber = beginWeekID - 1;

        // Called before the cells are built because the loop below reads colorStringArray by day
        // index.
        mDataSQliteManager.loadScheduleDataMonth(year, month, allDay, false, false, true);
        ////////////////////////////////////
        TextView monthTextView = new TextView(this);
        monthTextView.setLayoutParams(new LinearLayout.LayoutParams(
                FILL_PARENT, 0, 1.2f));
        monthTextView.setGravity(Gravity.CENTER);
        monthTextView.setTextColor(mColorManager.normalColor);
        monthTextView.setTextSize(14);

        monthLayout.addView(monthTextView);

        // Month is 1-based here, so subtract one to index the name array.
        monthTextView.setText(mCalendarManager.stringMonthEnglishName[month - 1]);


        ////////////////////////////////////
        for (int dayY=0;dayY < 6; dayY++) {
            LinearLayout columnDayLinearLayout = new LinearLayout(this);
            columnDayLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    FILL_PARENT, 0, 1.0f));
            columnDayLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
            columnDayLinearLayout.setPadding((int)(4 * scaledDensity), 0 , (int)(4 * scaledDensity), 0);
            monthLayout.addView(columnDayLinearLayout);


            for(int dayX=0;dayX < 7;dayX++) {

                if(weekNumber >= 6){
                    weekNumber = 0;
                }else{
                    weekNumber ++;
                }
                ////////////////////////////////////
                //rowDayFrameLayout
                FrameLayout rowDayFrameLayout = new FrameLayout(this);
                rowDayFrameLayout.setLayoutParams(new LinearLayout.LayoutParams(
                        0, FILL_PARENT, 1.0f));
                columnDayLinearLayout.addView(rowDayFrameLayout);


                // Cell index dayY*7+dayX runs 0–41; cells before topDay stay empty and so do those
                // at or past topDay+allDay, e.g. topDay 6 with 31 days fills indices 6–36.
                if (dayY == 0 && dayX < topDay) {
                    //empty
                } else {
                    if (dayY*7+dayX < topDay + allDay) {
                        FrameLayout rowDayButtonFrameLayout = new FrameLayout(this);
                        rowDayButtonFrameLayout.setLayoutParams(new LinearLayout.LayoutParams(
                                FILL_PARENT, FILL_PARENT));
                        rowDayFrameLayout.addView(rowDayButtonFrameLayout);

                        //現在の日
                        Calendar mNowCalendar = Calendar.getInstance();
                        // Calendar.MONTH is zero-based, hence the +1 before comparing with the
                        // 1-based month.
                        if (mNowCalendar.get(Calendar.YEAR) == year
                                && (mNowCalendar.get(Calendar.MONTH) + 1) == month
                                && mNowCalendar.get(Calendar.DATE) == tempDay) {
                            FrameLayout nowDayLayout = new FrameLayout(this);
                            nowDayLayout.setLayoutParams(new ViewGroup.LayoutParams(
                                    FILL_PARENT, FILL_PARENT));
                            nowDayLayout.setPadding((int) (1 * scaledDensity), (int) (1 * scaledDensity), (int) (1 * scaledDensity), 0);
                            rowDayButtonFrameLayout.addView(nowDayLayout);

                            View nowDayView = new View(this);
                            nowDayView.setLayoutParams(new ViewGroup.LayoutParams(
                                    FILL_PARENT, FILL_PARENT));
                            nowDayView.setBackgroundColor(mColorManager.nowDayColor);
                            nowDayLayout.addView(nowDayView);
                        }


                        ////////////////////////////////////
                        //日付
                        TextView dayTextView = new TextView(this);
                        dayTextView.setLayoutParams(new ViewGroup.LayoutParams(
                                FILL_PARENT, FILL_PARENT));
                        dayTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
                        dayTextView.setTextSize(14);
                        // Added after the highlight in the same cell, so the FrameLayout draws the
                        // number on top of it.
                        rowDayFrameLayout.addView(dayTextView);

                        LinearLayout rowDayLinearLayout = new LinearLayout(this);
                        rowDayLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                                FILL_PARENT, FILL_PARENT));
                        rowDayLinearLayout.setOrientation(LinearLayout.VERTICAL);
                        rowDayLinearLayout.setGravity(Gravity.CENTER);
                        rowDayFrameLayout.addView(rowDayLinearLayout);

                        dayTextView.setText(String.valueOf(tempDay));

                        //日付色について
                        if(mDataSQliteManager.colorStringArray[tempDay-1].equals("DEFAULT") ||
                                mDataSQliteManager.colorStringArray[tempDay-1].equals("")) {
                            dayTextView.setTextColor(mColorManager.getWeekColor(defaultSP, weekNumber));
                        }else{
                            dayTextView.setTextColor(mColorManager.getColor(mDataSQliteManager.colorStringArray[tempDay-1]));

                        }

                        // Advances only on filled cells, so tempDay stays the date shown in the
                        // next filled cell.
                        tempDay++;
                    }
                }
            }
        }
    }


    /**
     * Picks the pressable background matching the skin colour; an unlisted colour leaves the
     * button's default background.
     */
    private void setButtonResource(){
        //背景色
        if(colorDATA.equals("BLACK")){
            backButton.setBackgroundResource(R.drawable.day_simple_button_black);
        }else if(colorDATA.equals("WHITE")){
            backButton.setBackgroundResource(R.drawable.day_simple_button_white);
        }else if(colorDATA.equals("GRAY")){
            backButton.setBackgroundResource(R.drawable.day_simple_button_gray);
        }else if(colorDATA.equals("PINK")){
            backButton.setBackgroundResource(R.drawable.day_simple_button_pink);
        }else if(colorDATA.equals("BLUE")){
            backButton.setBackgroundResource(R.drawable.day_simple_button_blue);
        }else if(colorDATA.equals("ORANGE")){
            backButton.setBackgroundResource(R.drawable.day_simple_button_orange);
        }else if(colorDATA.equals("GREEN")){
            backButton.setBackgroundResource(R.drawable.day_simple_button_green);
        }else if(colorDATA.equals("PARPLE")){
            backButton.setBackgroundResource(R.drawable.day_simple_button_parple);
        }
    }

    //onTouchイベントの検知
    public boolean onTouchEvent(MotionEvent event){
        //検知処理
        return mGestureDetector.onTouchEvent(event);
    }


    // ビュー位置の変更
    private void setPrevYear(){
        // Keeps the month, so the same half of the previous year is shown; at 1900 the year stays
        // but the grid is still rebuilt and animated.
        if(displayYear > 1900){
            displayYear --;
        }
        yearTextView.setText(String.valueOf(displayYear));

        mViewAnimator.addView(getLayout());
        mAnimationManager.changeView(mViewAnimator, 3);
    }

    private void setNextYear(){
        // Upper bound counterpart of setPrevYear; 2100 stays 2100 while the grid is still rebuilt.
        if (displayYear != 2100) {
            displayYear ++;
        }
        yearTextView.setText(String.valueOf(displayYear));

        mViewAnimator.addView(getLayout());
        mAnimationManager.changeView(mViewAnimator, 1);
    }

    /**
     * Moves back half a year, e.g. month 3 of 2020 becomes month 9 of 2019, and month 9 becomes
     * month 3 of the same year.
     */
    private void setLeftYear(){
        if(displayMonth <= 6){
            // In the first half of 1900 nothing changes, but the view is still rebuilt and
            // animated.
            if (displayYear != 1900) {
                displayYear--;
                displayMonth += 6;
            }
        }else{
            displayMonth -= 6;
        }
        yearTextView.setText(String.valueOf(displayYear));

        mViewAnimator.addView(getLayout());
        mAnimationManager.changeView(mViewAnimator, 2);
    }

    /**
     * Moves forward half a year, e.g. month 9 of 2020 becomes month 3 of 2021; nothing changes in
     * the second half of 2100.
     */
    private void setRightYear(){
        if(displayMonth >= 7){
            if (displayYear != 2100) {
                displayYear++;
                displayMonth -= 6;
            }
        }else{
            displayMonth += 6;
        }
        yearTextView.setText(String.valueOf(displayYear));

        mViewAnimator.addView(getLayout());
        mAnimationManager.changeView(mViewAnimator, 0);
    }


    //DatePickerDialog
    public void setDatePickerDialog(){

        // Clamps an out-of-range year to the 1900–2100 bound before the picker opens, so its
        // initial date lies in that range.
        if(displayYear < 1900){
            setDayJump(1900,1,1);
        }else if(displayYear > 2100){
            setDayJump(2100,12,1);
        }

        //onDateSetListener
        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener(){
            public void onDateSet(DatePicker view,  int pickYear, int pickMonth, int pickDay){
                // DatePicker months are zero-based, so the picked month is turned back into 1–12.
                setDayJump(pickYear, pickMonth + 1, pickDay);
            }
        };

        // Opens on displayMonth with the day captured at creation, converting month to the
        // picker's zero-based form.
        DatePickerDialog dialog = new DatePickerDialog(this, dateSetListener, displayYear, (displayMonth - 1),displayToday);
        dialog.show();
    }


    /**
     * Picks a slide direction from where the target lies, then moves to its half-year and
     * rebuilds.
     */
    private void setDayJump(int jumpYear, int jumpMonth, int jumpDay){
        int slideFlag = 3;
        // Later year uses 1, earlier year 3; within one year (month-1)/6 gives 0 for January–June
        // and 1 for July–December, e.g. month 4 to month 9 gives 0 < 1 and code 0, as in
        // setRightYear.
        if(displayYear < jumpYear){
            slideFlag = 1;
        }else if(displayYear > jumpYear){
            slideFlag = 3;
        }else{
            //同じなら
            if((displayMonth-1)/6 < (jumpMonth-1)/6){
                slideFlag = 0;
            }else if((displayMonth-1)/6 > (jumpMonth-1)/6){
                slideFlag = 2;
            }else{
                // Same half of the same year falls back to 3.
                slideFlag = 3;
            }
        }
        displayYear = jumpYear;
        displayMonth = jumpMonth;

        mViewAnimator.addView(getLayout());
        mAnimationManager.changeView(mViewAnimator, slideFlag);

        //yearTextView
        yearTextView.setText(String.valueOf(displayYear));
    }

    /**
     * Draws the border behind a month cell; type 1 outlines the rectangle one pixel inside its
     * edges, type 11 draws thick right and bottom lines as a shadow, any other type draws nothing.
     */
    private void setDrawCanvas(Canvas canvas,int color,int type,int width,int height,float scaledDensity){
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(1);

        switch(type){
            case 1:
                canvas.drawLine(0,0,width-1,0,paint);
                canvas.drawLine(0,height-1,width-1,height-1,paint);
                canvas.drawLine(0,0,0,height-1,paint);
                canvas.drawLine(width-1,0,width-1,height-1,paint);
                break;
            case 11:
                paint.setStrokeWidth(2 * scaledDensity);
                // Lines are 2 dp wide and inset 2 dp from the right and bottom edges; starting 3
                // dp from the top and left keeps the shadow off the corner.
                canvas.drawLine(width - 2 * scaledDensity, 3 * scaledDensity, width - 2 * scaledDensity, (height - 2 * scaledDensity), paint);
                canvas.drawLine(3 * scaledDensity, (height - 2 * scaledDensity), (width - 2 * scaledDensity), (height - 2 * scaledDensity), paint);
                break;
        }
    }

    //LineView
    private class LayoutView extends View{
        private int color;
        private int type;
        private float scaledDensity;

        public LayoutView(Context context,int color,int type,float scaledDensity){
            super(context);
            this.color = color;
            this.type = type;
            this.scaledDensity = scaledDensity;
        }

        public void onDraw(Canvas canvas){
            super.onDraw(canvas);

            setDrawCanvas(canvas , color , type , getWidth() , getHeight() , scaledDensity);
        }
    }

    /**
     * Returns the line or shadow colour for the current style; an unrecognized style returns 0,
     * used together with type 0 which draws nothing.
     */
    private int getLineColorResource() {
        int colorID = 0;
        if(styleDATA.equals("SIMPLE")){
            colorID = mColorManager.backgroundLineColor;
        }else if(styleDATA.equals("SHADOW")){
            colorID = mColorManager.backgroundShadowColor;
        }
        return colorID;
    }

    private void setThisMonth() {
        Calendar calendar = Calendar.getInstance();
        // Month is converted to 1-based before the jump, matching displayMonth.
        setDayJump(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1 , calendar.get(Calendar.DATE));
    }


    //フリックの検知
    private final GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener(){
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Positive X means the finger moved right and positive Y means it moved down.
            int flickLengthX = (int)(e2.getX() - e1.getX());
            int flickLengthY = (int)(e2.getY() - e1.getY());

            //左右スライド
            if(Math.abs(flickLengthX) > Math.abs(flickLengthY) && Math.abs(flickLengthX) >= FLICK_LENGTH_X) {
                // A rightward flick goes to the earlier half-year and a leftward one to the later
                // half.
                if(flickLengthX >= FLICK_LENGTH_X){
                    setLeftYear();
                }else{
                    setRightYear();
                }
            }
            //上下スライド
            else if(Math.abs(flickLengthY) > Math.abs(flickLengthX) && Math.abs(flickLengthY) >= FLICK_LENGTH_Y) {
                // A downward flick goes to the previous year and an upward one to the next year.
                if(flickLengthY >= FLICK_LENGTH_Y){
                    setPrevYear();
                }else{
                    setNextYear();
                }
            }

            Log.i(this.getClass().getName(), "onFling");
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    };

}
