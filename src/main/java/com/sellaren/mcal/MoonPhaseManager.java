/*
 * Estimates the moon's age for a calendar date and returns one of 31 preloaded phase images.
 * getMoonPhase computes a rounded age in days, which getMoonPhaseBitmap uses directly as an index
 * into picMoon.
 */
package com.sellaren.mcal;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.Date;
import java.util.GregorianCalendar;

public class MoonPhaseManager {
	protected Bitmap[] picMoon;
	protected Bitmap backMoon;

	protected MoonPhaseManager(Resources resources, float scaledDensity){
		// Index 30 reuses the moon_00 image, because an age of 29.5 or more rounds up to 30 and is
		// shown like age 0.
		picMoon = new Bitmap[31];

		picMoon[0] = BitmapFactory.decodeResource(resources, R.drawable.moon_00);
		picMoon[1] = BitmapFactory.decodeResource(resources, R.drawable.moon_01);
		picMoon[2] = BitmapFactory.decodeResource(resources, R.drawable.moon_02);
		picMoon[3] = BitmapFactory.decodeResource(resources, R.drawable.moon_03);
		picMoon[4] = BitmapFactory.decodeResource(resources, R.drawable.moon_04);
		picMoon[5] = BitmapFactory.decodeResource(resources, R.drawable.moon_05);
		picMoon[6] = BitmapFactory.decodeResource(resources, R.drawable.moon_06);
		picMoon[7] = BitmapFactory.decodeResource(resources, R.drawable.moon_07);
		picMoon[8] = BitmapFactory.decodeResource(resources, R.drawable.moon_08);
		picMoon[9] = BitmapFactory.decodeResource(resources, R.drawable.moon_09);
		picMoon[10] = BitmapFactory.decodeResource(resources, R.drawable.moon_10);
		picMoon[11] = BitmapFactory.decodeResource(resources, R.drawable.moon_11);
		picMoon[12] = BitmapFactory.decodeResource(resources, R.drawable.moon_12);
		picMoon[13] = BitmapFactory.decodeResource(resources, R.drawable.moon_13);
		picMoon[14] = BitmapFactory.decodeResource(resources, R.drawable.moon_14);
		picMoon[15] = BitmapFactory.decodeResource(resources, R.drawable.moon_15);
		picMoon[16] = BitmapFactory.decodeResource(resources, R.drawable.moon_16);
		picMoon[17] = BitmapFactory.decodeResource(resources, R.drawable.moon_17);
		picMoon[18] = BitmapFactory.decodeResource(resources, R.drawable.moon_18);
		picMoon[19] = BitmapFactory.decodeResource(resources, R.drawable.moon_19);
		picMoon[20] = BitmapFactory.decodeResource(resources, R.drawable.moon_20);
		picMoon[21] = BitmapFactory.decodeResource(resources, R.drawable.moon_21);
		picMoon[22] = BitmapFactory.decodeResource(resources, R.drawable.moon_22);
		picMoon[23] = BitmapFactory.decodeResource(resources, R.drawable.moon_23);
		picMoon[24] = BitmapFactory.decodeResource(resources, R.drawable.moon_24);
		picMoon[25] = BitmapFactory.decodeResource(resources, R.drawable.moon_25);
		picMoon[26] = BitmapFactory.decodeResource(resources, R.drawable.moon_26);
		picMoon[27] = BitmapFactory.decodeResource(resources, R.drawable.moon_27);
		picMoon[28] = BitmapFactory.decodeResource(resources, R.drawable.moon_28);
		picMoon[29] = BitmapFactory.decodeResource(resources, R.drawable.moon_29);
		picMoon[30] = BitmapFactory.decodeResource(resources, R.drawable.moon_00);

		backMoon = BitmapFactory.decodeResource(resources, R.drawable.moon_back);
	}

	/**
	 * Counts whole days from the epoch to noon of the date, adds 18.7 and takes the remainder of
	 * the 29.530589-day mean synodic month. The long division truncates first, so the epoch day
	 * itself gives 0 days, j = 18.7, and index 19.
	 */
	private int getMoonPhase(int year, int month, int day) {
		// month is 1-based; GregorianCalendar expects 0-based
		Date date  = (new GregorianCalendar(year, month - 1, day)).getTime();
		date.setHours(12);		
		Date t_Epoc = (new GregorianCalendar(1880, 0, 1)).getTime(); //Epoc 1880/01/01
		double j = ((date.getTime() - t_Epoc.getTime()) / 86400000L + 18.7) % 29.530589;
		// Java's % keeps the dividend's sign, so dates before the epoch give a negative j and fall
		// back to a formula on the year modulo 19; e.g. year 1800, month 1, day 1: 1789 % 19 = 3,
		// 3*11 + 0 + 1 = 34, 34 % 30 = 4.
		if(j < 0){
			int[] mp = new int[12];
			mp[0] = 0;
			mp[1] = 2;
			mp[2] = 0;
			mp[3] = 2;
			mp[4] = 2;
			mp[5] = 4;
			mp[6] = 5;
			mp[7] = 6;
			mp[8] = 7;
			mp[9] = 8;
			mp[10] = 9;
			mp[11] = 10;
			j = ( ( year - 11 ) % 19 * 11 + mp[month-1] + day ) % 30;
		}
		// Adding 0.5 before floor rounds to nearest, so 29.3 yields 29 and 29.5 yields 30.
		return (int)Math.floor(0.5 + j);
	}

	/**
	 * For dates on or after the epoch j is below 29.530589, so the index is at most 30 and fits
	 * the 31-entry array.
	 */
	protected Bitmap getMoonPhaseBitmap(int year, int month, int day){
		return picMoon[getMoonPhase(year, month, day)];
	}
}
