/*
 * Builds one month's calendar page as a vertical view tree: a header with the English month name
 * and year, a row of seven weekday labels, then a six-by-seven grid of day cells. The constructor
 * reads skin color, skin style, the memo switch and the first weekday from default shared
 * preferences. getLayout must be called next to build the views, and it is what fills the
 * protected rowDayButton and setDay grids. Cell borders are drawn by two small view classes whose
 * onDraw hands a style code to setDrawCanvas.
 */
package com.sellaren.mcal;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

public class MonthLayout{
	private final int FILL_PARENT = LinearLayout.LayoutParams.FILL_PARENT;
	private final int WRAP_CONTENT = LinearLayout.LayoutParams.WRAP_CONTENT;
	private final float scaledDensity;
	/**
	 * Header and weekday-row heights in density-independent units; each use multiplies by
	 * scaledDensity, so 40 at density 2.0 gives an 80-pixel header.
	 */
	private final int monthHeight = 40;
	private final int weekHeight = 25;

	private LinearLayout wholeLinearLayout;
	private Context mContext;

	private SharedPreferences defaultSP;
	private String colorDATA, styleDATA;
	private boolean memoFlag;

	protected ColorManager mColorManager;
	private CalendarManager mCalendarManager;
	private DataSQLiteManager mDataSQliteManager;

	private TextView monthEnTextView, yearTextView;

	private int displayYear, displayMonth;
	private int beginWeekID;

	/**
	 * Indexed [row][column]; a slot is null for cells outside the month and is never assigned when
	 * the memo function is off, so callers must check before use.
	 */
	protected Button[][] rowDayButton = new Button[6][7];

	/**
	 * setDay holds the day of month shown in each cell, or 0 for a blank cell, and is written by
	 * createDayLayout.
	 */
	protected int[][] setDay = new int[6][7];
	protected int[][] setHoliday = new int[6][7];

	public MonthLayout(Context context, int displayYear, int displayMonth, int displayToday, float scaledDensity, String itemString){
		memoFlag = true;

		mContext = context;
		defaultSP = PreferenceManager.getDefaultSharedPreferences(mContext);
		colorDATA = defaultSP.getString("SKIN_COLOR", "BLACK");
		styleDATA = defaultSP.getString("SKIN_STYLE", "SIMPLE");
		memoFlag = defaultSP.getBoolean("MEMO_FUNCTION", true);

		this.displayYear = displayYear;
		this.displayMonth = displayMonth;
		this.scaledDensity = scaledDensity;

		mColorManager = new ColorManager(context.getResources(), colorDATA);
		mCalendarManager = new CalendarManager();
		mDataSQliteManager = new DataSQLiteManager(mContext);

		// beginWeekID is the weekday index that starts each row; the header labels and the grid
		// columns both count on from it.
		beginWeekID = mCalendarManager.getWeekID(defaultSP.getString("BEGIN_WEEK", "SUNDAY"));
	}

	/**
	 * Each call builds a fresh tree and replaces wholeLinearLayout; the three create methods
	 * append to it, so their call order is the on-screen order.
	 */
	protected LinearLayout getLayout(){
		wholeLinearLayout = new LinearLayout(mContext);
		wholeLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(FILL_PARENT, FILL_PARENT));
		wholeLinearLayout.setBackgroundColor(mColorManager.backgroundColor);
		wholeLinearLayout.setOrientation(LinearLayout.VERTICAL);
		createMonthLayout();
		createWeekLayout();
		createDayLayout();

		return wholeLinearLayout;
	}

	private void createMonthLayout(){
		LinearLayout ymLinearLayout = new LinearLayout(mContext);
		ymLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(FILL_PARENT, (int)(monthHeight*scaledDensity)));
		ymLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		ymLinearLayout.setGravity(Gravity.CENTER);
		wholeLinearLayout.addView(ymLinearLayout);

		monthEnTextView = new TextView(mContext);
		monthEnTextView.setLayoutParams(new LinearLayout.LayoutParams(WRAP_CONTENT, FILL_PARENT));
		monthEnTextView.setPadding((int)(8*scaledDensity), 0,(int)(8*scaledDensity), 0);
		monthEnTextView.setGravity(Gravity.CENTER);
		monthEnTextView.setTextColor(mColorManager.normalColor);
		monthEnTextView.setTextSize(24);
		ymLinearLayout.addView(monthEnTextView);

		yearTextView = new TextView(mContext);
		yearTextView.setLayoutParams(new LinearLayout.LayoutParams(WRAP_CONTENT, FILL_PARENT));
		yearTextView.setPadding((int)(8*scaledDensity), 0,(int)(8*scaledDensity), 0);
		yearTextView.setGravity(Gravity.CENTER);
		yearTextView.setTextColor(mColorManager.normalColor);
		yearTextView.setTextSize(24);
		ymLinearLayout.addView(yearTextView);

		yearTextView.setText(String.valueOf(displayYear));
		// displayMonth is 1-based, so month 1 reads index 0 of the name array.
		monthEnTextView.setText(mCalendarManager.stringMonthEnglishName[displayMonth-1]);
	}

	private void createWeekLayout(){
		LinearLayout weekLinearLayout = new LinearLayout(mContext);
		weekLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(FILL_PARENT, (int)(weekHeight*scaledDensity)));
		weekLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		wholeLinearLayout.addView(weekLinearLayout);
		// Starting one below beginWeekID lets the increment at the top of the loop yield
		// beginWeekID first, wrapping after 6 to 0; e.g. beginWeekID 1 gives labels 1..6 then 0.
		int weekID = beginWeekID-1;
		for(int wCount = 0; wCount < 7; wCount++){
			if(weekID >= 6){
				weekID = 0;
			}else{
				weekID++;
			}
			// Border code for setDrawCanvas: in SIMPLE the first label gets top and bottom lines
			// and later ones add a left divider; SHADOW uses 11; any other style stays 0, which
			// draws nothing.
			int type = 0;
			if(styleDATA.equals("SIMPLE")){
				if(wCount == 0){
					type = 1;
				}else{
					type = 2;
				}
			}
			else if(styleDATA.equals("SHADOW")){
				type = 11;
			}
			FrameLayout weekRowFrameLayout = new FrameLayout(mContext);
			// Width 0 with weight 1 splits the row into seven equal columns.
			weekRowFrameLayout.setLayoutParams(new LinearLayout.LayoutParams(0, FILL_PARENT, 1));

			weekLinearLayout.addView(weekRowFrameLayout);

			LayoutTextView weekTextView = new LayoutTextView(mContext, getLineColorResource(), type,scaledDensity);
			weekTextView.setLayoutParams(new LinearLayout.LayoutParams(FILL_PARENT, FILL_PARENT));
			weekTextView.setGravity(Gravity.CENTER);

			weekTextView.setTextSize(14);
			weekTextView.setText(mCalendarManager.weekString[weekID]);
			weekRowFrameLayout.addView(weekTextView);
			weekTextView.setTextColor(mColorManager.getWeekColor(defaultSP, weekID));
		}
	}

	private void createDayLayout(){
		int monthDays = mCalendarManager.getMonthDays(displayYear, displayMonth);
		// The gap between the 1st's weekday and the starting weekday is the number of blank cells
		// before day 1, wrapped into 0..6; e.g. weekday 0 with beginWeekID 1 gives -1, so 6
		// blanks.
		int firstWeekday = mCalendarManager.getWeekday(displayYear, displayMonth, 1) - beginWeekID;
		if(firstWeekday < 0) firstWeekday += 7;
		int day = 1;
		// Must run before the loop, which reads the per-day icon and color string arrays at index
		// day-1.
		mDataSQliteManager.loadScheduleDataMonth(displayYear, displayMonth,
				monthDays, false, true, true);

		// Cycles exactly like the weekday header, so each column's weekID matches its label and
		// selects that weekday's text color.
		int weekID = beginWeekID-1;

		LinearLayout dayLinearLayout = new LinearLayout(mContext);
		dayLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(FILL_PARENT, WRAP_CONTENT));
		dayLinearLayout.setOrientation(LinearLayout.VERTICAL);
		wholeLinearLayout.addView(dayLinearLayout);

		for(int dayY = 0; dayY < 6; dayY ++){
			LinearLayout columnDayLinearLayout = new LinearLayout(mContext);
			// Height 0 with weight 1 makes the six rows share the remaining height equally.
			columnDayLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(FILL_PARENT, 0, 1));
			columnDayLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
			wholeLinearLayout.addView(columnDayLinearLayout);

			for(int dayX = 0; dayX < 7; dayX ++){
				if(weekID >= 6){
					weekID = 0;
				}else{
					weekID++;
				}

				int type = 0;
				// dayID is the cell index 0..41 in reading order. In SIMPLE, 35 is the bottom-left
				// cell, 36..41 the rest of the bottom row, 0 the top-left, 1..6 the rest of the
				// top row, and multiples of 7 the left column; code 3 matches no case in
				// setDrawCanvas, so the top-left cell gets no lines.
				int dayID = dayY * 7 + dayX;
				if(styleDATA.equals("SIMPLE")){
					if(dayID == 35){
						type = 1;
					}else if(dayID >= 36){
						type = 2;
					}else if(dayID == 0){
						type = 3;
					}else if(dayID >= 1 && dayID <= 6){
						type = 4;
					}else if(dayID % 7 == 0){
						type = 5;
					}else{
						type = 6;
					}
				}
				else if(styleDATA.equals("SHADOW")){
					type = 11;
				}

				FrameLayout rowDayFrameLayout = new FrameLayout(mContext);
				rowDayFrameLayout.setLayoutParams(new LinearLayout.LayoutParams(0, FILL_PARENT, 1));
				columnDayLinearLayout.addView(rowDayFrameLayout);

				// Blank when before the 1st in the first row or at or past firstWeekday+monthDays;
				// e.g. a 31-day month with 6 leading blanks fills cells 6..36 and leaves 37..41
				// blank. The day counter advances only in filled cells, so it stays within
				// 1..monthDays.
				if((dayY == 0 && dayX < firstWeekday) ||
						(dayY * 7 + dayX >= firstWeekday + monthDays)){
					rowDayButton[dayY][dayX] = null;
					setDay[dayY][dayX] = 0;
				}else{
					FrameLayout rowDayButtonFrameLayout = new FrameLayout(mContext);
					rowDayButtonFrameLayout.setLayoutParams(new LinearLayout.LayoutParams(FILL_PARENT, FILL_PARENT));
					rowDayFrameLayout.addView(rowDayButtonFrameLayout);

					// Today's cell gets a solid nowDayColor view beneath the button;
					// Calendar.MONTH is 0-based, hence the +1.
					Calendar calendar = Calendar.getInstance();
					if(calendar.get(Calendar.YEAR) == displayYear
							&& calendar.get(Calendar.MONTH)+1 == displayMonth
							&& calendar.get(Calendar.DAY_OF_MONTH) == day){
						View nowDayView = new View(mContext);
						nowDayView.setLayoutParams(new ViewGroup.LayoutParams(FILL_PARENT, FILL_PARENT));
						nowDayView.setBackgroundColor(mColorManager.nowDayColor);
						rowDayButtonFrameLayout.addView(nowDayView);
					}

					if(memoFlag){
						rowDayButton[dayY][dayX] = new Button(mContext);
						rowDayButton[dayY][dayX].setLayoutParams(new ViewGroup.LayoutParams(FILL_PARENT, FILL_PARENT));
						setButtonResource(dayX, dayY);
						rowDayButtonFrameLayout.addView(rowDayButton[dayY][dayX]);
					}

					TextView dayTextView = new TextView(mContext);
					dayTextView.setLayoutParams(new ViewGroup.LayoutParams(FILL_PARENT, FILL_PARENT));
					dayTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
					dayTextView.setTextSize(18);

					// Children of the cell FrameLayout stack in the order added: the button frame
					// at the bottom, then the number, then the icon column, and the border view
					// last so its lines draw over everything.
					rowDayFrameLayout.addView(dayTextView);

					LinearLayout rowDayLinearLayout = new LinearLayout(mContext);
					rowDayLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(FILL_PARENT, FILL_PARENT));
					rowDayLinearLayout.setOrientation(LinearLayout.VERTICAL);
					rowDayLinearLayout.setGravity(Gravity.CENTER);
					rowDayFrameLayout.addView(rowDayLinearLayout);

					View spaceView = new View(mContext);
					// An 18-unit spacer pushes the icon below the day number, which sits at the
					// top of the cell.
					spaceView.setLayoutParams(new ViewGroup.LayoutParams(FILL_PARENT, (int)(18*scaledDensity)));
					rowDayLinearLayout.addView(spaceView);

					// An icon is shown unless the entry is NONE or empty; once shown, the entry is
					// reset to NONE in the loaded array.
					if(!mDataSQliteManager.iconStringArray[day-1].equals("NONE")
							&& !mDataSQliteManager.iconStringArray[day-1].equals("")){
						ImageView itemImageView = new ImageView(mContext);
						itemImageView.setLayoutParams(new ViewGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
						itemImageView.setPadding((int)(2*scaledDensity), (int)(2*scaledDensity),
								(int)(2*scaledDensity), (int)(2*scaledDensity));

						rowDayLinearLayout.addView(itemImageView);
						itemImageView.setImageResource(mDataSQliteManager.getIconResource(
								mDataSQliteManager.iconStringArray[day-1]));
						// SRC_IN paints the icon's opaque pixels with the skin's icon color while
						// keeping its shape.
						itemImageView.setColorFilter(mColorManager.iconColor, PorterDuff.Mode.SRC_IN);
						mDataSQliteManager.iconStringArray[day-1] = "NONE";

					}
					dayTextView.setText(String.valueOf(day));
					setDay[dayY][dayX] = day;

					// An explicit per-day color wins unless the entry is DEFAULT or empty, in
					// which case the column's weekday color is used.
					if(!mDataSQliteManager.colorStringArray[day-1].equals("DEFAULT")
							&& !mDataSQliteManager.colorStringArray[day-1].equals("")){
						dayTextView.setTextColor(mColorManager.getColor(mDataSQliteManager.colorStringArray[day-1]));
					}else{
						dayTextView.setTextColor(mColorManager.getWeekColor(defaultSP, weekID));
					}
					// In SHADOW the button is inset 3 units on the right and bottom, keeping it
					// clear of the shadow strokes that setDrawCanvas draws 2 units in from those
					// edges.
					if(styleDATA.equals("SHADOW")){
						rowDayButtonFrameLayout.setPadding((int)(1*scaledDensity), (int)(1*scaledDensity),
								(int)(3*scaledDensity), (int)(3*scaledDensity));
					}
					day++;
				}

				// Added for every cell, blank or filled, so the grid lines stay continuous.
				LayoutView backDayView = new LayoutView(mContext, 
						getLineColorResource(), type,scaledDensity);
				backDayView.setLayoutParams(new ViewGroup.LayoutParams(FILL_PARENT, FILL_PARENT));
				rowDayFrameLayout.addView(backDayView);
			}
		}
	}

	/**
	 * Picks the button background drawable matching the skin color name; an unlisted name leaves
	 * the button's default background.
	 */
	private void setButtonResource(int dayX, int dayY){
		if(colorDATA.equals("BLACK")){
			rowDayButton[dayY][dayX].setBackgroundResource(R.drawable.day_simple_button_black);
		}else if(colorDATA.equals("WHITE")){
			rowDayButton[dayY][dayX].setBackgroundResource(R.drawable.day_simple_button_white);
		}else if(colorDATA.equals("GRAY")){
			rowDayButton[dayY][dayX].setBackgroundResource(R.drawable.day_simple_button_gray);
		}else if(colorDATA.equals("PINK")){
			rowDayButton[dayY][dayX].setBackgroundResource(R.drawable.day_simple_button_pink);
		}else if(colorDATA.equals("BLUE")){
			rowDayButton[dayY][dayX].setBackgroundResource(R.drawable.day_simple_button_blue);
		}else if(colorDATA.equals("ORANGE")){
			rowDayButton[dayY][dayX].setBackgroundResource(R.drawable.day_simple_button_orange);
		}else if(colorDATA.equals("GREEN")){
			rowDayButton[dayY][dayX].setBackgroundResource(R.drawable.day_simple_button_green);
		}else if(colorDATA.equals("PARPLE")){
			rowDayButton[dayY][dayX].setBackgroundResource(R.drawable.day_simple_button_parple);
		}
	}

	/**
	 * The returned value is used by setDrawCanvas as a paint color; other styles get 0, but their
	 * cells carry type 0 and draw nothing.
	 */
	private int getLineColorResource(){
		int resource = 0;
		if(styleDATA.equals("SIMPLE")){
			resource = mColorManager.backgroundLineColor;			
		}else if(styleDATA.equals("SHADOW")){
			resource = mColorManager.backgroundShadowColor;
		}
		return resource;
	}

	/**
	 * Draws borders with a 1-pixel stroke: 1 top and bottom, 2 left, top and bottom, 4 left only,
	 * 5 top only, 6 left and top, and any other code nothing; coordinates stop at width-1 and
	 * height-1, the last pixel inside. Code 11 draws a stroke 2 units thick along the right and
	 * bottom; e.g. at density 2.0 on a 100 by 80 view the right stroke runs at x=96 from y=6 to
	 * y=76.
	 */
	private void setDrawCanvas(Canvas canvas, int color, int type, int width, int height, float scaledDensity){
		Paint p = new Paint();
		p.setStyle(Paint.Style.FILL_AND_STROKE);
		p.setColor(color);
		p.setStrokeWidth(1);
		switch(type){
		case 1:
			canvas.drawLine(0, 0, width-1, 0, p);
			canvas.drawLine(0, height-1, width-1, height-1, p);
			break;
		case 2:
			canvas.drawLine(0, 0, 0, height-1, p);
			canvas.drawLine(0, 0, width-1, 0, p);
			canvas.drawLine(0, height-1, width-1, height-1, p);
			break;
		case 4:
			canvas.drawLine(0, 0, 0, height-1, p);
			break;
		case 5:
			canvas.drawLine(0, 0, width -1, 0, p);
			break;
		case 6:
			canvas.drawLine(0, 0, 0, height -1, p);
			canvas.drawLine(0, 0, width -1, 0, p);
			break;
		case 11:
			p.setStrokeWidth(2 * scaledDensity);
			canvas.drawLine(width - 2 * scaledDensity, 3 * scaledDensity,
					width - 2 * scaledDensity, height - 2 * scaledDensity, p);
			canvas.drawLine(3 * scaledDensity, height - 2 * scaledDensity,
					width - 2 * scaledDensity, height - 2 * scaledDensity, p);
			break;
		}
	}

	/**
	 * Weekday label that paints its border after the text. Its scaledDensity argument is not
	 * stored, so onDraw uses the enclosing MonthLayout's field.
	 */
	private class LayoutTextView extends TextView{
		private int color;
		private int type;
		public LayoutTextView(Context context, int color, int type, float scaledDensity) {
			super(context);
			this.color = color;
			this.type = type;
		}
		@Override
		public void onDraw(Canvas canvas){
			super.onDraw(canvas);
			setDrawCanvas(canvas, color, type, this.getWidth(), this.getHeight(), scaledDensity);
		}
	}

	/**
	 * Cell overlay with no background set here; its only drawing is the border chosen by type.
	 */
	private class LayoutView extends View{
		private int color;
		private int type;
		private float scaledDensity;

		public LayoutView(Context context, int color, int type, float scaledDensity) {
			super(context);
			this.color = color;
			this.type = type;
			this.scaledDensity = scaledDensity;
		}
		@Override
		public void onDraw(Canvas canvas){
			super.onDraw(canvas);

			setDrawCanvas(canvas, color, type, this.getWidth(), this.getHeight(), scaledDensity);
		}
	}
}
