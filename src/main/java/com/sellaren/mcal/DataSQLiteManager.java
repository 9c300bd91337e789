/*
 * Stores and reads per-day schedule entries (message, icon name, color name) in an SQLite table
 * named "schedule", keyed by year, month and day, and turns icon names into drawable resource ids.
 * The load methods return nothing: they fill protected fields, either single-day strings or
 * 31-slot month arrays, so a caller must run a load before reading those fields. Each save method
 * first queries for the day's row, then updates only its own column or inserts a full row with
 * defaults for the other two. Every database method opens its own connection through helper and
 * closes it before returning. Icons can be picked by name, by index into iconSort, or from the
 * last loaded day.
 */
package com.sellaren.mcal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataSQLiteManager {
	// コンテキストを定義
	private Context mContext;

	// 対象がないときに使う
	protected String messageString = "";
	/**
	 * Filled by loadScheduleData when its icon flag is set. Until a load runs it stays "", which
	 * getIconResource() maps to 0.
	 */
	protected String iconString = "";
	protected String colorString = "";
	/**
	 * Thirty-one slots cover the longest month. A row for day d is stored at index d - 1, so day 1
	 * goes to slot 0 and day 31 to slot 30.
	 */
	protected String[] messageStringArray = new String[31];
	protected String[] iconStringArray = new String[31];
	protected String[] colorStringArray = new String[31];
	/**
	 * The constant names are the exact strings kept in the icon column. getIconResource uses
	 * Enum.valueOf, which is case-sensitive, so a stored "birth" is not the same as BIRTH.
	 */
	protected enum iconSortEnum {
		NONE, 
		MA_FLOW, MA_STA, MA_SIM, MA_CUP, 
		BIRTH, PRESE, SHOP, MUSIC, SALON, CLINIC, DINNER, 
		MOVIE, NECK, DUST, CARD, PAY, MONEY, CASE, 
		DRINK, PENCIL, NOTE, BOOK, PEN, 
		PIZZA, MAIL, DRIVER, CLIP, HEART, STAR, PHONE, MOBILE, TV, 
		CAMERA, MOUSE, CAR, TRACK, BUS, BIKE, GAS, CYCLE, YOT, 
		PLANE, HOUSE, FACT, SUN, CLOUD, UMB, MOON, FIRE, FLOW, 
		COIN, CLOCK, HANG, GOOD, MAN, WOMAN, BOY, GIRL, CAUT, 
		A, B, C, D, E, F, 
		G, H, I, J, K, L, 
		M, N, O, P, Q, R, 
		S, T, U, V, W, X, 
		Y, Z, QUES, EXCL, AT, DOLL, 
		_1, _2, _3, _4, _5, _6, _7, _8, _9, _0
		}
	/**
	 * Lists the same names in the same order as iconSortEnum, so index n names the n-th constant.
	 * getIconResource(int) depends on this. Adding or moving an icon means changing both lists and
	 * the switch in getIconResource together.
	 */
	protected String[] iconSort = {
			"NONE", 
			"MA_FLOW", "MA_STA", "MA_SIM", "MA_CUP", 
			"BIRTH", "PRESE", "SHOP", "MUSIC", "SALON", "CLINIC", "DINNER", 
			"MOVIE", "NECK", "DUST", "CARD", "PAY", "MONEY", "CASE", 
			"DRINK", "PENCIL", "NOTE", "BOOK", "PEN", 
			"PIZZA", "MAIL", "DRIVER", "CLIP", "HEART", "STAR", "PHONE", "MOBILE", "TV", 
			"CAMERA", "MOUSE", "CAR", "TRACK", "BUS", "BIKE", "GAS", "CYCLE", "YOT", 
			"PLANE", "HOUSE", "FACT", "SUN", "CLOUD", "UMB", "MOON", "FIRE", "FLOW", 
			"COIN", "CLOCK", "HANG", "GOOD", "MAN", "WOMAN", "BOY", "GIRL", "CAUT", 
			"A", "B", "C", "D", "E", "F", 
			"G", "H", "I", "J", "K", "L", 
			"M", "N", "O", "P", "Q", "R", 
			"S", "T", "U", "V", "W", "X", 
			"Y", "Z", "QUES", "EXCL", "AT", "DOLL", 
			"_1", "_2", "_3", "_4", "_5", "_6", "_7", "_8", "_9", "_0"
	};
	
	//SQLiteOpenHelperオブジェクトを準備
	public SQLiteOpenHelper helper;

	/**
	 * コンストラクタ
	 */
	public DataSQLiteManager(Context context){
		//コンテキストを引数から設定
		mContext = context;
		//ユーザーが使うDB
		helper = new DataSQLiteOpenHelper(mContext);
	}
	
	/**
	 * 指定された日付のデータ1日分を読み込む
	 * @param DISPLAY_YEAR
	 * @param DISPLAY_MONTH
	 * @param DISPLAY_DAY
	 */
	protected void loadScheduleData(int DISPLAY_YEAR, int DISPLAY_MONTH, int DISPLAY_DAY, boolean MESSAGE_FLAG, boolean ICON_FLAG, boolean COLOR_FLAG){
		String[] colNames = {"year", "month", "day", "message", "icon", "color"};
		String whereClause = "year = ? and month = ? and day = ?";
		String[] whereArgs = {String.valueOf(DISPLAY_YEAR), String.valueOf(DISPLAY_MONTH), String.valueOf(DISPLAY_DAY)};
		// Every load opens a fresh readable database and closes it at the end, so nothing stays
		// open between calls.
		SQLiteDatabase db = this.helper.getReadableDatabase();
		Cursor cursor = db.query("schedule", colNames, whereClause, whereArgs, null, null, null);
		//order文未設定なので順序は保証されない
		boolean isEof = cursor.moveToFirst();
		//メモ･アイコン･色の初期化
		if(MESSAGE_FLAG) this.messageString = "";
		// These defaults are what callers see for a day with no row: an empty message, "NONE"
		// (which gives resource 0) and "DEFAULT". A field whose flag is false keeps whatever the
		// previous load left in it.
		if(ICON_FLAG) this.iconString = "NONE";
		if(COLOR_FLAG) this.colorString = "DEFAULT";
		// If several rows share one date, each pass overwrites the fields, so the last row the
		// cursor returns wins. Without an ORDER BY, which row that is depends on SQLite.
		while(isEof){
			//メモ
			if(MESSAGE_FLAG) this.messageString = cursor.getString(cursor.getColumnIndex("message"));
			//アイコン
			if(ICON_FLAG) this.iconString = cursor.getString(cursor.getColumnIndex("icon"));
			//色
			if(COLOR_FLAG) this.colorString = cursor.getString(cursor.getColumnIndex("color"));
			isEof = cursor.moveToNext();
		}
		// The cursor is closed before the database that produced it.
		cursor.close();
		db.close();
	}
	
	/**
	 * 指定された月のデータを月何日かの配列の中に入れる
	 * @param DISPLAY_YEAR
	 * @param DISPLAY_MONTH
	 * @param MONTH_DAYS
	 */
	protected void loadScheduleDataMonth(int DISPLAY_YEAR, int DISPLAY_MONTH, int MONTH_DAYS, boolean MESSAGE_FLAG, boolean ICON_FLAG, boolean COLOR_FLAG){
		String[] colNames = {"year", "month", "day", "message", "icon", "color"};
		String whereClause = "year = ? and month = ?";
		String[] whereArgs = {String.valueOf(DISPLAY_YEAR), String.valueOf(DISPLAY_MONTH)};
		SQLiteDatabase db = this.helper.getReadableDatabase();
		// One query returns every row of the month; each row is then placed by its day column
		// instead of running one query per day.
		Cursor cursor = db.query("schedule", colNames, whereClause, whereArgs, null, null, null);
		//order文未設定なので順序は保証されない
		boolean isEof = cursor.moveToFirst();
		//メモ･アイコン･色の初期化
		if(MESSAGE_FLAG) for(int n=0; n<31; n++) this.messageStringArray[n] = "";
		// Empty icon slots are set to "" rather than "NONE". getIconResource("") also returns 0,
		// so empty and NONE days draw the same way.
		if(ICON_FLAG) for(int n=0; n<31; n++) this.iconStringArray[n] = "";
		if(COLOR_FLAG) for(int n=0; n<31; n++) this.colorStringArray[n] = "";
		// Slots for days without a row keep the "" written above, but only for the kinds whose
		// flag is set. Arrays whose flag is false keep values from the earlier month.
		while(isEof){
			//メモの配列
			if(MESSAGE_FLAG) this.messageStringArray[Integer.parseInt(cursor.getString(cursor.getColumnIndex("day")))-1] = cursor.getString(cursor.getColumnIndex("message"));
			//アイコンの配列
			if(ICON_FLAG) this.iconStringArray[Integer.parseInt(cursor.getString(cursor.getColumnIndex("day")))-1] = cursor.getString(cursor.getColumnIndex("icon"));
			//色の配列
			if(COLOR_FLAG) this.colorStringArray[Integer.parseInt(cursor.getString(cursor.getColumnIndex("day")))-1] = cursor.getString(cursor.getColumnIndex("color"));
			isEof = cursor.moveToNext();
		}
		cursor.close();
		db.close();
	}
	
	/**
	 * 日付とメモをDBに保存
	 * @param DISPLAY_YEAR
	 * @param DISPLAY_MONTH
	 * @param DISPLAY_DAY
	 * @param EDIT_MESSAGE
	 */
	protected void saveMessageData(int DISPLAY_YEAR, int DISPLAY_MONTH, int DISPLAY_DAY, String EDIT_MESSAGE){
		// A writable database is needed here because the same connection both checks for the row
		// and then updates or inserts it.
		SQLiteDatabase db = this.helper.getWritableDatabase();
		String[] colNames = {"year", "month", "day", "message", "icon", "color"};
		String whereClause = "year = ? and month = ? and day = ?";
		String[] whereArgs = {String.valueOf(DISPLAY_YEAR), String.valueOf(DISPLAY_MONTH), String.valueOf(DISPLAY_DAY)};
		// This query only tests whether the date already has a row; the columns it fetches are
		// never read.
		Cursor cursor = db.query("schedule", colNames, whereClause, whereArgs, null, null, null);
		boolean isEof = cursor.moveToFirst();
		//もしデータがあればupdate
		if(isEof){
			ContentValues values = new ContentValues();
			values.put("message", EDIT_MESSAGE);
			// Only the message column changes, so the stored icon and color are kept. The update
			// uses the same date filter as the query, so every row for that date gets the new
			// message.
			db.update("schedule", values, whereClause, whereArgs);
		}
		//なければinsert
		else{
			ContentValues values = new ContentValues();
			values.put("year", DISPLAY_YEAR);
			values.put("month", DISPLAY_MONTH);
			values.put("day", DISPLAY_DAY);
			values.put("message", EDIT_MESSAGE);
			// The defaults match the ones loadScheduleData gives days without a row, so a new row
			// reads back the same as an empty day apart from the saved message.
			values.put("icon", "NONE");	// nullは保存しない
			values.put("color", "DEFAULT");
			db.insert("schedule", null, values);
		}
		cursor.close();
		db.close();
	}
	
	/**
	 * 日付とアイコンをDBに保存
	 * @param DISPLAY_YEAR
	 * @param DISPLAY_MONTH
	 * @param DISPLAY_DAY
	 * @param EDIT_ICON
	 */
	protected void saveIconData(int DISPLAY_YEAR, int DISPLAY_MONTH, int DISPLAY_DAY, String EDIT_ICON){
		SQLiteDatabase db = this.helper.getWritableDatabase();
		String[] colNames = {"year", "month", "day", "message", "icon", "color"};
		String whereClause = "year = ? and month = ? and day = ?";
		String[] whereArgs = {String.valueOf(DISPLAY_YEAR), String.valueOf(DISPLAY_MONTH), String.valueOf(DISPLAY_DAY)};
		// Same existence check as saveMessageData: an existing row has only its icon replaced.
		Cursor cursor = db.query("schedule", colNames, whereClause, whereArgs, null, null, null);
		boolean isEof = cursor.moveToFirst();
		//もしデータがあればupdate
		if(isEof){
			ContentValues values = new ContentValues();
			values.put("icon", EDIT_ICON);
			db.update("schedule", values, whereClause, whereArgs);
		}
		//なければinsert
		else{
			ContentValues values = new ContentValues();
			values.put("year", DISPLAY_YEAR);
			values.put("month", DISPLAY_MONTH);
			values.put("day", DISPLAY_DAY);
			// A new row starts with an empty message and "DEFAULT" color, so only the icon is
			// visible.
			values.put("message", "");	// nullは保存しない
			values.put("icon", EDIT_ICON);
			values.put("color", "DEFAULT");
			db.insert("schedule", null, values);
		}
		cursor.close();
		db.close();
	}
	
	/**
	 * 日付と色をDBに保存
	 * @param DISPLAY_YEAR
	 * @param DISPLAY_MONTH
	 * @param DISPLAY_DAY
	 * @param EDIT_COLOR
	 */
	protected void saveColorData(int DISPLAY_YEAR, int DISPLAY_MONTH, int DISPLAY_DAY, String EDIT_COLOR){
		SQLiteDatabase db = this.helper.getWritableDatabase();
		String[] colNames = {"year", "month", "day", "message", "icon", "color"};
		String whereClause = "year = ? and month = ? and day = ?";
		String[] whereArgs = {String.valueOf(DISPLAY_YEAR), String.valueOf(DISPLAY_MONTH), String.valueOf(DISPLAY_DAY)};
		// Same check-then-write pattern; here only the color column is written on update.
		Cursor cursor = db.query("schedule", colNames, whereClause, whereArgs, null, null, null);
		boolean isEof = cursor.moveToFirst();
		//もしデータがあればupdate
		if(isEof){
			ContentValues values = new ContentValues();
			values.put("color", EDIT_COLOR);
			db.update("schedule", values, whereClause, whereArgs);
		}
		//なければinsert
		else{
			ContentValues values = new ContentValues();
			values.put("year", DISPLAY_YEAR);
			values.put("month", DISPLAY_MONTH);
			values.put("day", DISPLAY_DAY);
			values.put("message", "");	// nullは保存しない
			// A new row gets an empty message and "NONE" as icon, the values loads treat as empty.
			values.put("icon", "NONE");
			values.put("color", EDIT_COLOR);
			db.insert("schedule", null, values);
		}
		cursor.close();
		db.close();
	}
	
	/**
	 * 日付の範囲を指定してデータを一括削除する
	 */
	protected void deleteScheduleData(int DELETE_YEAR_BEFORE, int DELETE_MONTH_BEFORE, int DELETE_DAY_BEFORE, int DELETE_YEAR_AFTER, int DELETE_MONTH_AFTER, int DELETE_DAY_AFTER){
		SQLiteDatabase db = this.helper.getWritableDatabase();
		// Deletes every row whose date lies inclusively between the BEFORE date and the AFTER
		// date. The first group keeps dates on or after the start; the second keeps dates on or
		// before the end. Each group compares year, then month, then day. For a start of (Y, 11,
		// 20) and an end of (Y+1, 2, 5), a row at (Y, 12, 1) passes the first group through month
		// 12 > 11 and the second through year Y < Y+1. If the start is later than the end, no row
		// passes both groups and nothing is deleted.
		String whereClause = "((year = ? and month = ? and day >= ?) or (year = ? and month > ?) or (year > ?)) and ((year = ? and month = ? and day <= ?) or (year = ? and month < ?) or (year < ?))";
		// The twelve values fill the twelve placeholders in order. The start year appears three
		// times and the end year three times, matching each group's three clauses.
		String[] whereArgs = {
				String.valueOf(DELETE_YEAR_BEFORE), String.valueOf(DELETE_MONTH_BEFORE), String.valueOf(DELETE_DAY_BEFORE), 
				String.valueOf(DELETE_YEAR_BEFORE), String.valueOf(DELETE_MONTH_BEFORE), String.valueOf(DELETE_YEAR_BEFORE), 
				String.valueOf(DELETE_YEAR_AFTER),  String.valueOf(DELETE_MONTH_AFTER),  String.valueOf(DELETE_DAY_AFTER), 
				String.valueOf(DELETE_YEAR_AFTER),  String.valueOf(DELETE_MONTH_AFTER),  String.valueOf(DELETE_YEAR_AFTER)
		};
		// A single delete statement removes the whole range; no query runs first.
		db.delete("schedule", whereClause, whereArgs);
		db.close();
	}
	
	/**
	 * アイコン名を指定して、アイコンのリソースを取得する
	 * @param ICON
	 * @return 
	 */
	protected int getIconResource(String ICON){
		int ICON_SRC;
		// An empty name skips the enum lookup and gives 0, the same result as "NONE", which lets
		// callers treat 0 as "no icon".
		if(ICON.length() > 0){
			iconSortEnum iconResourceEnum;
			// Any name that is not exactly a constant's name falls back to NONE, so a bad stored
			// value gives 0 instead of throwing.
			try{iconResourceEnum = iconSortEnum.valueOf(ICON);}
			catch(IllegalArgumentException e){iconResourceEnum = iconSortEnum.valueOf("NONE");}
			catch(NullPointerException e){iconResourceEnum = iconSortEnum.valueOf("NONE");}
			switch(iconResourceEnum){
				// 0 is not a valid drawable id, so callers can test for it to leave the icon
				// blank.
				case NONE:           ICON_SRC = 0; break;
				//丸
				case MA_FLOW:        ICON_SRC = R.drawable.icon_mark_flower; break;
				case MA_STA:         ICON_SRC = R.drawable.icon_mark_star; break;
				case MA_SIM:         ICON_SRC = R.drawable.icon_mark_simple; break;
				case MA_CUP:         ICON_SRC = R.drawable.icon_mark_cup; break;
				case BIRTH:          ICON_SRC = R.drawable.icon_birthday; break;
				case PRESE:          ICON_SRC = R.drawable.icon_present; break;
				case SHOP:           ICON_SRC = R.drawable.icon_shopping; break;
				case MUSIC:          ICON_SRC = R.drawable.icon_music; break;
				case SALON:          ICON_SRC = R.drawable.icon_salon; break;
				case CLINIC:         ICON_SRC = R.drawable.icon_clinic; break;
				case DINNER:         ICON_SRC = R.drawable.icon_dinner; break;
				case MOVIE:          ICON_SRC = R.drawable.icon_movie; break;
				case NECK:           ICON_SRC = R.drawable.icon_necktie; break;
				case DUST:           ICON_SRC = R.drawable.icon_dust; break;
				case CARD:           ICON_SRC = R.drawable.icon_card; break;
				case PAY:            ICON_SRC = R.drawable.icon_pay; break;
				case MONEY:          ICON_SRC = R.drawable.icon_money; break;
				case CASE:           ICON_SRC = R.drawable.icon_case; break;
				case DRINK:          ICON_SRC = R.drawable.icon_drink; break;
				case PENCIL:         ICON_SRC = R.drawable.icon_pencil; break;
				case NOTE:           ICON_SRC = R.drawable.icon_note; break;
				case BOOK:           ICON_SRC = R.drawable.icon_book; break;
				case PEN:            ICON_SRC = R.drawable.icon_pen; break;
				case PIZZA:          ICON_SRC = R.drawable.icon_pizza; break;
				case MAIL:           ICON_SRC = R.drawable.icon_mail; break;
				case DRIVER:         ICON_SRC = R.drawable.icon_driver; break;
				case CLIP:           ICON_SRC = R.drawable.icon_clip; break;
				case HEART:          ICON_SRC = R.drawable.icon_heart; break;
				case STAR:           ICON_SRC = R.drawable.icon_star; break;
				case PHONE:          ICON_SRC = R.drawable.icon_phone; break;
				case MOBILE:         ICON_SRC = R.drawable.icon_mobile; break;
				case TV:             ICON_SRC = R.drawable.icon_tv; break;
				case CAMERA:         ICON_SRC = R.drawable.icon_camera; break;
				case MOUSE:          ICON_SRC = R.drawable.icon_mouse; break;
				case CYCLE:          ICON_SRC = R.drawable.icon_cycle; break;
				case TRACK:          ICON_SRC = R.drawable.icon_track; break;
				case CAR:            ICON_SRC = R.drawable.icon_car; break;
				case GAS:            ICON_SRC = R.drawable.icon_gasoline; break;
				case YOT:            ICON_SRC = R.drawable.icon_yot; break;
				case BUS:            ICON_SRC = R.drawable.icon_bus; break;
				case BIKE:           ICON_SRC = R.drawable.icon_bike; break;
				case PLANE:          ICON_SRC = R.drawable.icon_plane; break;
				case HOUSE:          ICON_SRC = R.drawable.icon_house; break;
				case FACT:           ICON_SRC = R.drawable.icon_factory; break;
				case SUN:            ICON_SRC = R.drawable.icon_sun; break;
				case MOON:           ICON_SRC = R.drawable.icon_moon; break;
				case FIRE:           ICON_SRC = R.drawable.icon_fire; break;
				case UMB:            ICON_SRC = R.drawable.icon_umbrella; break;
				case CLOUD:          ICON_SRC = R.drawable.icon_cloud; break;
				case FLOW:           ICON_SRC = R.drawable.icon_flower; break;
				case COIN:           ICON_SRC = R.drawable.icon_coin; break;
				case CLOCK:          ICON_SRC = R.drawable.icon_clock; break;
				case HANG:           ICON_SRC = R.drawable.icon_hanger; break;
				case GOOD:           ICON_SRC = R.drawable.icon_good; break;
				case MAN:            ICON_SRC = R.drawable.icon_man; break;
				case WOMAN:          ICON_SRC = R.drawable.icon_woman; break;
				case BOY:            ICON_SRC = R.drawable.icon_boy; break;
				case GIRL:           ICON_SRC = R.drawable.icon_girl; break;
				case CAUT:           ICON_SRC = R.drawable.icon_caution; break;
				//記号
				case QUES:           ICON_SRC = R.drawable.icon_question; break;
				case EXCL:           ICON_SRC = R.drawable.icon_exclamation; break;
				case AT:             ICON_SRC = R.drawable.icon_atmark; break;
				case DOLL:           ICON_SRC = R.drawable.icon_doller; break;
				//アルファベット
				case A:              ICON_SRC = R.drawable.icon_word_a; break;
				case B:              ICON_SRC = R.drawable.icon_word_b; break;
				case C:              ICON_SRC = R.drawable.icon_word_c; break;
				case D:              ICON_SRC = R.drawable.icon_word_d; break;
				case E:              ICON_SRC = R.drawable.icon_word_e; break;
				case F:              ICON_SRC = R.drawable.icon_word_f; break;
				case G:              ICON_SRC = R.drawable.icon_word_g; break;
				case H:              ICON_SRC = R.drawable.icon_word_h; break;
				case I:              ICON_SRC = R.drawable.icon_word_i; break;
				case J:              ICON_SRC = R.drawable.icon_word_j; break;
				case K:              ICON_SRC = R.drawable.icon_word_k; break;
				case L:              ICON_SRC = R.drawable.icon_word_l; break;
				case M:              ICON_SRC = R.drawable.icon_word_m; break;
				case N:              ICON_SRC = R.drawable.icon_word_n; break;
				case O:              ICON_SRC = R.drawable.icon_word_o; break;
				case P:              ICON_SRC = R.drawable.icon_word_p; break;
				case Q:              ICON_SRC = R.drawable.icon_word_q; break;
				case R:              ICON_SRC = R.drawable.icon_word_r; break;
				case S:              ICON_SRC = R.drawable.icon_word_s; break;
				case T:              ICON_SRC = R.drawable.icon_word_t; break;
				case U:              ICON_SRC = R.drawable.icon_word_u; break;
				case V:              ICON_SRC = R.drawable.icon_word_v; break;
				case W:              ICON_SRC = R.drawable.icon_word_w; break;
				case X:              ICON_SRC = R.drawable.icon_word_x; break;
				case Y:              ICON_SRC = R.drawable.icon_word_y; break;
				case Z:              ICON_SRC = R.drawable.icon_word_z; break;
				//数字
				case _1:             ICON_SRC = R.drawable.icon_num_1; break;
				case _2:             ICON_SRC = R.drawable.icon_num_2; break;
				case _3:             ICON_SRC = R.drawable.icon_num_3; break;
				case _4:             ICON_SRC = R.drawable.icon_num_4; break;
				case _5:             ICON_SRC = R.drawable.icon_num_5; break;
				case _6:             ICON_SRC = R.drawable.icon_num_6; break;
				case _7:             ICON_SRC = R.drawable.icon_num_7; break;
				case _8:             ICON_SRC = R.drawable.icon_num_8; break;
				case _9:             ICON_SRC = R.drawable.icon_num_9; break;
				case _0:             ICON_SRC = R.drawable.icon_num_0; break;
				default:             ICON_SRC = R.drawable.icon_none; break;
			}
		}else{
			ICON_SRC = 0;
		}
		return ICON_SRC;
	}
	
	/**
	 * アイコン番号(0～)を渡してアイコンのリソースを取得する
	 * @param ICON_NUM
	 * @return
	 */
	protected int getIconResource(int ICON_NUM){
		// The index must lie between 0 and iconSort.length - 1, or the array access throws. Index
		// 0 gives "NONE" and returns 0. Index 5 gives "BIRTH" and returns
		// R.drawable.icon_birthday.
		return getIconResource(this.iconSort[ICON_NUM]);
	}
	
	/**
	 * 読み込み済みのアイコン名からアイコンのリソースを取得する
	 * @return
	 */
	protected int getIconResource(){
		// Depends on a prior loadScheduleData call with the icon flag set. Otherwise it reflects
		// an older day, or "" (returning 0) if no load has run.
		return getIconResource(this.iconString);
	}
}
