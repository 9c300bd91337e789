/*
 * Does Gregorian date arithmetic for the calendar: month lengths with leap Februaries, the weekday
 * of a date, weekend classification, date labels ordered by locale, and one-step moves by day or
 * month. The move methods return nothing and write the new date into the shared dataYear,
 * dataMonth and dataDay fields, so callers read those fields after each call. Months run 1 to 12
 * and weekdays 0 (Sunday) to 6 (Saturday).
 */
package com.sellaren.mcal;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;

public class CalendarManager {
	
	//曜日名
	protected String[] weekString = new String[] { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
	
	//月名
	protected String[] stringMonthEnglishName = new String[]{ "January", "February", "March", "April", 
															  "May", "June", "July", "August", 
															  "September", "October", "November", "December" };
	
	//年月日
	protected int dataYear, dataMonth, dataDay;
	
	//月日数計算
	protected int getMonthDays(int year, int month) {
		// Slot 0 is unused so that months 1 to 12 index the table directly; the check below raises
		// February to 29 in leap years.
		int[] monthDays = new int[13];
		monthDays[1] = 31;
		monthDays[2] = 28;
		monthDays[3] = 31;
		monthDays[4] = 30;
		monthDays[5] = 31;
		monthDays[6] = 30;
		monthDays[7] = 31;
		monthDays[8] = 31;
		monthDays[9] = 30;
		monthDays[10] = 31;
		monthDays[11] = 30;
		monthDays[12] = 31;
        
		int days = monthDays[month];

		if (isLeapYear(year, month) == true) {
			days = 29;
		}			
		return days;
	}
	
	//うるう年計算
	private boolean isLeapYear(int year, int month) {
		boolean leapYear = false;
		
		// Only February can be a leap month. A year not divisible by 4 fails, and a century year
		// passes only when divisible by 400, so 1900 is not a leap year but 2000 is.
		if (!(year % 4 == 0) || !(month == 2)) {
			leapYear = false;
		} else if ((year % 100 == 0)) {
			if ((year % 400 == 0)) {
				leapYear = true;
			}
		} else {
			leapYear = true;
		}
		
		return leapYear;
	}
	
	//曜日計算
	protected int getWeekday(int year, int month, int day) {
        int tempYear = year;    /* 年をtempYear変数にコピーする  */
        int tempMonth = month;  /* 月をtempMonth変数にコピーする */
        int tempDay = day;      /* 日をtempDay変数にコピーする   */
 
        //1,2月なら、
        // 年から1へらす
        // 月に12足す
        if (tempMonth == 1 || tempMonth == 2) {
            // January and February count as months 13 and 14 of the previous year, so the leap day
            // ends the counted year. Example: 1 Jan 2024 becomes month 13 of 2023, giving
            // 2023+505-20+5+35+1 = 2549, and 2549 % 7 = 1, which is Monday.
            tempYear = tempYear - 1;
            tempMonth = 12 + tempMonth;
        }
        //曜日算出
        //0～6を日～土として返す
        return
            (tempYear + (tempYear/4) - (tempYear/100)
            + (tempYear/400) + ((13*tempMonth+8)/5)
            + (tempDay))%7;        
    }
	
	//祝日判別
	protected int getHolidayNumber(int year, int month, int day) {
		int returnHoliday = 0;
		// Returns 1 for Saturday, 2 for Sunday and 0 for every other day; only the weekday decides
		// the result.
		int week = getWeekday(year, month, day);
		
		//土曜日の場合
		if (week == 6) {
			returnHoliday = 1;
		//日曜日の場合
		} else if (week == 0) {
			returnHoliday = 2;
		}
		
		return returnHoliday;
	}

	//表記方式(システム依存)
	protected String getYYYYMMDD(Context mContext, int year, int month, int day) {
		SimpleDateFormat sdf = (SimpleDateFormat)DateFormat.getDateFormat(mContext);

		// The first letter of the system's localized short date pattern sets the order: day first,
		// month first, or year first otherwise. A pattern starting with M gives "March 5 2024".
		char dateType = sdf.toLocalizedPattern().charAt(0);
		
		//Daymonthyear
		if ((dateType == 'D') || (dateType == 'd')) {
			return  String.valueOf(day) + " " + stringMonthEnglishName[month - 1] + " " + String.valueOf(year);
		//monthDayYear
		} else if ((dateType == 'M') || (dateType == 'm')) {
			return  stringMonthEnglishName[month - 1] + " " + String.valueOf(day) + " " + String.valueOf(year);
		//yearmonthday
		} else {
			return  String.valueOf(year) + " " + stringMonthEnglishName[month - 1] + " " + String.valueOf(day);
		}
	}

	//日移動
	protected void setPrevDay(int year, int month, int day) {
		if (day > 1) {
			dataYear = year;
			dataMonth = month;
			dataDay = day - 1;
		} else if (month > 1) {
			dataYear = year;
			dataMonth = month - 1;
			// Going back from day 1 lands on the last day of the previous month, so 1 March 2024
			// becomes 29 February 2024.
			dataDay = getMonthDays(dataYear, dataMonth);
		} else {
			dataYear = year - 1;
			dataMonth = 12;
			dataDay = getMonthDays(dataYear, dataMonth);
		}
	}
	
	protected void setNextDay(int year, int month, int day) {
		if (day < getMonthDays(year, month)) {
			dataYear = year;
			dataMonth = month;
			dataDay = day + 1;
		} else if (month < 12) {
			dataYear = year;
			dataMonth = month + 1;
			dataDay = 1;
		} else {
			dataYear = year + 1;
			dataMonth = 1;
			dataDay = 1;
		}
	}
	
	//月移動
	protected void setPrevMonth(int year, int month, int day) {
		// setPrevMonth lands on the last day of the previous month and setNextMonth on day 1;
		// neither one uses the day argument.
		if (month > 1) {
			dataYear = year;
			dataMonth = month - 1;
			dataDay = getMonthDays(dataYear, dataMonth);
		} else {
			dataYear = year - 1;
			dataMonth = 12;
			dataDay = getMonthDays(dataYear, dataMonth);
		}
	}
	
	protected void setNextMonth(int year, int month, int day) {
		if (month < 12) {
			dataYear = year;
			dataMonth = month + 1;
			dataDay = 1;
		} else {
			dataYear = year + 1;
			dataMonth = 1;
			dataDay = 1;
		}
	}
	
	//曜日ID取得
	protected int getWeekID(String week) {

		// Unrecognised names, lowercase ones included, fall back to 0, the same as SUNDAY.
		int weekID = 0;
		
		if (week.equals("SUNDAY")) {
			weekID = 0;
		} else if (week.equals("MONDAY")) {
			weekID = 1;
		} else if (week.equals("TUESDAY")) {
			weekID = 2;
		} else if (week.equals("WEDNESDAY")) {
			weekID = 3;
		} else if (week.equals("THURSDAY")) {
			weekID = 4;
		} else if (week.equals("FRIDAY")) {
			weekID = 5;
		} else if (week.equals("SATURDAY")) {
			weekID = 6;
		}
		
		return weekID;
	}
}
