/*
 * Resolves colors for eight named themes. The constructor looks up six theme colors from the theme
 * name once and keeps the name. getColorResource later uses that stored name to pick the theme's
 * variant of a named color such as RED or BLUE. getWeekColor reads each weekday's chosen color
 * name from SharedPreferences and passes it through that lookup. The top-bar drawable lookups take
 * the theme name as an argument instead, and all names must match exactly, so unknown names fall
 * to default colors or to 0.
 */
package com.sellaren.mcal;

import android.content.SharedPreferences;
import android.content.res.Resources;

public class ColorManager {
	
	/**
	 * Theme name given to the constructor; getColorResource branches on it for every later lookup.
	 */
	private String colorData;
	
	/**
	 * Used to turn each color resource ID into a packed ARGB int.
	 */
	private Resources res;
	
	//背景色
	protected int backgroundColor;
	
	//影・境界線
	protected int backgroundLineColor;
	
	//戻る・次へグレー
	protected int backgroundShadowColor;
	
	//本日の色
	protected int nowDayColor;
	
	//選択時色
	protected int normalColor;
	
	//アイコン色
	protected int iconColor;
	
	/**
	 * Each theme branch fills all six color fields. An unmatched name leaves them at 0, a fully
	 * transparent color, and a null theme throws NullPointerException.
	 */
	public ColorManager(Resources mRes, String theme) {
		colorData = theme;
		this.res = mRes;
		
		if (theme.equals("BLACK")) {
			// Colors are resolved only here, and this class never reassigns colorData or these
			// fields, so a theme change needs a new ColorManager.
			backgroundColor = res.getColor(R.color.backgroundColor_black);
			backgroundLineColor = res.getColor(R.color.backgroundLineColor_black);
			backgroundShadowColor = res.getColor(R.color.backgroundShadowColor_black);
			nowDayColor = res.getColor(R.color.nowDayColor_black);
			normalColor = res.getColor(R.color.normalColor_black);
			iconColor = res.getColor(R.color.iconColor_black);
	 	} else if (theme.equals("WHITE")) {
	 		backgroundColor = res.getColor(R.color.backgroundColor_white);
			backgroundLineColor = res.getColor(R.color.backgroundLineColor_white);
			backgroundShadowColor = res.getColor(R.color.backgroundShadowColor_white);
			nowDayColor = res.getColor(R.color.nowDayColor_white);
			normalColor = res.getColor(R.color.normalColor_white);
			iconColor = res.getColor(R.color.iconColor_white);
	 	} else if (theme.equals("GRAY")) {
	 		backgroundColor = res.getColor(R.color.backgroundColor_gray);
			backgroundLineColor = res.getColor(R.color.backgroundLineColor_gray);
			backgroundShadowColor = res.getColor(R.color.backgroundShadowColor_gray);
			nowDayColor = res.getColor(R.color.nowDayColor_gray);
			normalColor = res.getColor(R.color.normalColor_gray);
			iconColor = res.getColor(R.color.iconColor_gray);
	 	} else if (theme.equals("PINK")) {
	 		backgroundColor = res.getColor(R.color.backgroundColor_pink);
			backgroundLineColor = res.getColor(R.color.backgroundLineColor_pink);
			backgroundShadowColor = res.getColor(R.color.backgroundShadowColor_pink);
			nowDayColor = res.getColor(R.color.nowDayColor_pink);
			normalColor = res.getColor(R.color.normalColor_pink);
			iconColor = res.getColor(R.color.iconColor_pink);
	 	} else if (theme.equals("BLUE")) {
	 		backgroundColor = res.getColor(R.color.backgroundColor_blue);
			backgroundLineColor = res.getColor(R.color.backgroundLineColor_blue);
			backgroundShadowColor = res.getColor(R.color.backgroundShadowColor_blue);
			nowDayColor = res.getColor(R.color.nowDayColor_blue);
			normalColor = res.getColor(R.color.normalColor_blue);
			iconColor = res.getColor(R.color.iconColor_blue);
	 	} else if (theme.equals("ORANGE")) {
	 		backgroundColor = res.getColor(R.color.backgroundColor_orange);
			backgroundLineColor = res.getColor(R.color.backgroundLineColor_orange);
			backgroundShadowColor = res.getColor(R.color.backgroundShadowColor_orange);
			nowDayColor = res.getColor(R.color.nowDayColor_orange);
			normalColor = res.getColor(R.color.normalColor_orange);
			iconColor = res.getColor(R.color.iconColor_orange);
	 	} else if (theme.equals("GREEN")) {
	 		backgroundColor = res.getColor(R.color.backgroundColor_green);
			backgroundLineColor = res.getColor(R.color.backgroundLineColor_green);
			backgroundShadowColor = res.getColor(R.color.backgroundShadowColor_green);
			nowDayColor = res.getColor(R.color.nowDayColor_green);
			normalColor = res.getColor(R.color.normalColor_green);
			iconColor = res.getColor(R.color.iconColor_green);
	 	} else if (theme.equals("PARPLE")) {
	 		backgroundColor = res.getColor(R.color.backgroundColor_parple);
			backgroundLineColor = res.getColor(R.color.backgroundLineColor_parple);
			backgroundShadowColor = res.getColor(R.color.backgroundShadowColor_parple);
			nowDayColor = res.getColor(R.color.nowDayColor_parple);
			normalColor = res.getColor(R.color.normalColor_parple);
			iconColor = res.getColor(R.color.iconColor_parple);
	 	} 	
	}
	
	//上部背景色
	protected int getTopBackgroundResources(String themeName) {
		// The value is a drawable resource ID, not a color int; an unknown theme name returns 0,
		// which is not a valid resource ID.
		int color = 0;
		
		if (themeName.equals("BLACK")) {
			color = R.drawable.top_back_black;
	 	} else if (themeName.equals("WHITE")) {
	 		color = R.drawable.top_back_white;
	 	} else if (themeName.equals("GRAY")) {
	 		color = R.drawable.top_back_gray;
	 	} else if (themeName.equals("PINK")) {
	 		color = R.drawable.top_back_pink;
	 	} else if (themeName.equals("BLUE")) {
	 		color = R.drawable.top_back_blue;
	 	} else if (themeName.equals("ORANGE")) {
	 		color = R.drawable.top_back_orange;
	 	} else if (themeName.equals("GREEN")) {
	 		color = R.drawable.top_back_green;
	 	} else if (themeName.equals("PARPLE")) {
	 		color = R.drawable.top_back_parple;
	 	}
		
		return color;
	}
	
	protected int getTopLineResources(String themeName) {
		// Same theme-to-drawable mapping as getTopBackgroundResources, but for the top line
		// drawables; it also uses the argument, not the stored theme.
		int color = 0;
		
		if (themeName.equals("BLACK")) {
			color = R.drawable.top_line_black;
	 	} else if (themeName.equals("WHITE")) {
	 		color = R.drawable.top_line_white;
	 	} else if (themeName.equals("GRAY")) {
	 		color = R.drawable.top_line_gray;
	 	} else if (themeName.equals("PINK")) {
	 		color = R.drawable.top_line_pink;
	 	} else if (themeName.equals("BLUE")) {
	 		color = R.drawable.top_line_blue;
	 	} else if (themeName.equals("ORANGE")) {
	 		color = R.drawable.top_line_orange;
	 	} else if (themeName.equals("GREEN")) {
	 		color = R.drawable.top_line_green;
	 	} else if (themeName.equals("PARPLE")) {
	 		color = R.drawable.top_line_parple;
	 	}
		
		return color;
	}
	
	//曜日の色
	protected int getWeekColor(SharedPreferences SP, int weekID) {

		// When no choice is saved, the defaults make Sunday RED, Saturday BLUE and the other days
		// DEFAULT. getColorResource maps DEFAULT to the theme's normalColor, and any weekID
		// outside 0 to 6 gets that normal color too.
		int weekColor = 0;
		
		if (weekID == 0) {
			// Example: with the BLACK theme and no saved SUN_COLOR, the name RED resolves to
			// redWeek_black, and res turns that ID into the packed color int.
			weekColor = res.getColor(getColorResource(SP.getString("SUN_COLOR", "RED")));
		} else if (weekID == 1) {
			weekColor = res.getColor(getColorResource(SP.getString("MON_COLOR", "DEFAULT")));
		} else if (weekID == 2) {
			weekColor = res.getColor(getColorResource(SP.getString("TUE_COLOR", "DEFAULT")));
		} else if (weekID == 3) {
			weekColor = res.getColor(getColorResource(SP.getString("WED_COLOR", "DEFAULT")));
		} else if (weekID == 4) {
			weekColor = res.getColor(getColorResource(SP.getString("THU_COLOR", "DEFAULT")));
		} else if (weekID == 5) {
			weekColor = res.getColor(getColorResource(SP.getString("FRI_COLOR", "DEFAULT")));
		} else if (weekID == 6) {
			weekColor = res.getColor(getColorResource(SP.getString("SAT_COLOR", "BLUE")));
		} else {
			weekColor = res.getColor(getColorResource("DEFAULT"));
		}
		
		return weekColor;
	}
	
	//色データ取得
	protected int getColor(String colorData) {
		// The colorData parameter shadows the field. It is passed on as the color name, while
		// getColorResource still picks the theme from the field.
		return res.getColor(getColorResource(colorData));
	}

	//色ID取得
	protected int getColorResource(String color) {

		// The outer branch picks the theme from the stored name and the inner branch picks the
		// color. Any color name other than the six listed, DEFAULT included, maps to that theme's
		// normalColor, and a null color throws NullPointerException.
		if (colorData.equals("BLACK")) {
			if (color.equals("RED")) {
				return R.color.redWeek_black;
			} else if (color.equals("BLUE")) {
				return R.color.blueWeek_black;
			} else if (color.equals("YELLOW")) {
				return R.color.yellowWeek_black;
			} else if (color.equals("GREEN")) {
				return R.color.greenWeek_black;
			} else if (color.equals("ORANGE")) {
				return R.color.orangeWeek_black;
			} else if (color.equals("PARPLE")) {
				return R.color.parpleWeek_black;
			} else {
				return R.color.normalColor_black;
			}
 		} else if (colorData.equals("WHITE")) {
 			if (color.equals("RED")) {
				return R.color.redWeek_white;
			} else if (color.equals("BLUE")) {
				return R.color.blueWeek_white;
			} else if (color.equals("YELLOW")) {
				return R.color.yellowWeek_white;
			} else if (color.equals("GREEN")) {
				return R.color.greenWeek_white;
			} else if (color.equals("ORANGE")) {
				return R.color.orangeWeek_white;
			} else if (color.equals("PARPLE")) {
				return R.color.parpleWeek_white;
			} else {
				return R.color.normalColor_white;
			}
 		} else if (colorData.equals("GRAY")) {
 			if (color.equals("RED")) {
				return R.color.redWeek_gray;
			} else if (color.equals("BLUE")) {
				return R.color.blueWeek_gray;
			} else if (color.equals("YELLOW")) {
				return R.color.yellowWeek_gray;
			} else if (color.equals("GREEN")) {
				return R.color.greenWeek_gray;
			} else if (color.equals("ORANGE")) {
				return R.color.orangeWeek_gray;
			} else if (color.equals("PARPLE")) {
				return R.color.parpleWeek_gray;
			} else {
				return R.color.normalColor_gray;
			}
 		} else if (colorData.equals("PINK")) {
 			if (color.equals("RED")) {
				return R.color.redWeek_pink;
			} else if (color.equals("BLUE")) {
				return R.color.blueWeek_pink;
			} else if (color.equals("YELLOW")) {
				return R.color.yellowWeek_pink;
			} else if (color.equals("GREEN")) {
				return R.color.greenWeek_pink;
			} else if (color.equals("ORANGE")) {
				return R.color.orangeWeek_pink;
			} else if (color.equals("PARPLE")) {
				return R.color.parpleWeek_pink;
			} else {
				return R.color.normalColor_pink;
			}
 		} else if (colorData.equals("BLUE")) {
 			if (color.equals("RED")) {
				return R.color.redWeek_blue;
			} else if (color.equals("BLUE")) {
				return R.color.blueWeek_blue;
			} else if (color.equals("YELLOW")) {
				return R.color.yellowWeek_blue;
			} else if (color.equals("GREEN")) {
				return R.color.greenWeek_blue;
			} else if (color.equals("ORANGE")) {
				return R.color.orangeWeek_blue;
			} else if (color.equals("PARPLE")) {
				return R.color.parpleWeek_blue;
			} else {
				return R.color.normalColor_blue;
			}
 		} else if (colorData.equals("ORANGE")) {
 			if (color.equals("RED")) {
				return R.color.redWeek_orange;
			} else if (color.equals("BLUE")) {
				return R.color.blueWeek_orange;
			} else if (color.equals("YELLOW")) {
				return R.color.yellowWeek_orange;
			} else if (color.equals("GREEN")) {
				return R.color.greenWeek_orange;
			} else if (color.equals("ORANGE")) {
				return R.color.orangeWeek_orange;
			} else if (color.equals("PARPLE")) {
				return R.color.parpleWeek_orange;
			} else {
				return R.color.normalColor_orange;
			}
 		} else if (colorData.equals("GREEN")) {
 			if (color.equals("RED")) {
				return R.color.redWeek_green;
			} else if (color.equals("BLUE")) {
				return R.color.blueWeek_green;
			} else if (color.equals("YELLOW")) {
				return R.color.yellowWeek_green;
			} else if (color.equals("GREEN")) {
				return R.color.greenWeek_green;
			} else if (color.equals("ORANGE")) {
				return R.color.orangeWeek_green;
			} else if (color.equals("PARPLE")) {
				return R.color.parpleWeek_green;
			} else {
				return R.color.normalColor_green;
			}
 		} else if (colorData.equals("PARPLE")) {
 			if (color.equals("RED")) {
				return R.color.redWeek_parple;
			} else if (color.equals("BLUE")) {
				return R.color.blueWeek_parple;
			} else if (color.equals("YELLOW")) {
				return R.color.yellowWeek_parple;
			} else if (color.equals("GREEN")) {
				return R.color.greenWeek_parple;
			} else if (color.equals("ORANGE")) {
				return R.color.orangeWeek_parple;
			} else if (color.equals("PARPLE")) {
				return R.color.parpleWeek_parple;
			} else {
				return R.color.normalColor_parple;
			}
 		}
		// Reached only when the stored theme matches none of the eight names. 0 is not a valid
		// resource ID, so the res.getColor calls in getWeekColor and getColor throw
		// Resources.NotFoundException with it.
		return 0;
	}
	
	//ダイアログ用リスト取得
	protected int getSelectColorID(String weekColor) {
		// Gives the position in the color selection list. Any name other than the six colors,
		// DEFAULT included, is 0, and RED through PARPLE are 1 through 6 in the order tested here.
		if (weekColor.equals("RED")) {
			return 1;
		} else if (weekColor.equals("BLUE")) {
			return 2;
		} else if (weekColor.equals("YELLOW")) {
			return 3;
		} else if (weekColor.equals("GREEN")) {
			return 4;
		} else if (weekColor.equals("ORANGE")) {
			return 5;
		} else if (weekColor.equals("PARPLE")) {
			return 6;
		} else {
			return 0;
		}
	}
}
