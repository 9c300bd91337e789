/*
 * Shows six delete options as a two-line list, and for the first five it confirms and then removes
 * memos over a date range through DataSQLiteManager.deleteScheduleData. onCreate reads today's
 * date once into nowYear, nowMonth and nowDay, builds the rows with createData and routes each
 * tap: row 5 starts DeletePickerActivity, and any other row goes to deleteDialog. Each bounded
 * date is read from mCalendarManager's dataYear, dataMonth and dataDay right after a setPrevDay,
 * setNextDay, setPrevMonth or setNextMonth call, so that call must come first. The row order in
 * createData and the case numbers in deleteDialog must stay aligned.
 */
package com.sellaren.mcal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeleteMemoryActivity extends Activity {

	public DataSQLiteManager mDataSQLiteManager;
	private CalendarManager mCalendarManager;

	private ListView listView;
	private final int FILL_PARENT = LinearLayout.LayoutParams.FILL_PARENT;

	/**
	 * Today's date with a 1-based month, set once when the activity is created; every later row
	 * and dialog reuses these values instead of reading the clock again.
	 */
	private int nowYear, nowMonth, nowDay;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("メモの消去");

		mCalendarManager = new CalendarManager();
		mDataSQLiteManager = new DataSQLiteManager(this);

		Calendar calendar = Calendar.getInstance();
		nowYear = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts January as 0, so adding 1 gives 1 to 12, the form passed to the
		// CalendarManager calls.
		nowMonth = calendar.get(Calendar.MONTH) + 1;
		nowDay = calendar.get(Calendar.DATE);

		listView = new ListView(this);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
			FILL_PARENT,
			FILL_PARENT
		);

		listView.setLayoutParams(layoutParams);

		List<Map<String, String>> dataList = createData();

		// Each map's "title" fills text1 and its "comment" fills text2 of the platform two-line
		// row, and the row position equals the map's index in the returned list.
		SimpleAdapter adapter = new SimpleAdapter(
			this,
			dataList,
			android.R.layout.simple_list_item_2,
			new String[] { "title", "comment" },
			new int[] { android.R.id.text1, android.R.id.text2 }
		);

		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Index 5 is the last row built by createData, the one with no preset range, so it
				// opens the date-picker screen instead of a dialog.
				if (position == 5) {
					Intent intent = new Intent(DeleteMemoryActivity.this, DeletePickerActivity.class);
					intent.setAction(Intent.ACTION_VIEW);
					startActivity(intent);
				} else {
					deleteDialog(position);
				}
			}
		});

		/*
		 * レイアウトを指定する。
		 */
		setContentView(listView);
	}

	/*
	 * 配列を作成する。
	 */
	private List<Map<String, String>> createData() {
		List<Map<String, String>> retDataList = new ArrayList<Map<String, String>>();
		Map<String, String> data;

		// Each set call overwrites mCalendarManager's data fields, so each row reads them right
		// after its own call; a range open at the start shows as " - end", and one open at the end
		// shows as " start - ".
		mCalendarManager.setPrevDay(nowYear, nowMonth, nowDay);
		data = new HashMap<String, String>();
		data.put("title", "Delete prior to today");
		data.put(
			"comment",
			" - " + mCalendarManager.getYYYYMMDD(this, mCalendarManager.dataYear, mCalendarManager.dataMonth, mCalendarManager.dataDay)
		);
		retDataList.add(data);

		mCalendarManager.setNextDay(nowYear, nowMonth, nowDay);
		data = new HashMap<String, String>();
		data.put("title", "Delete after today");
		data.put(
			"comment",
			" " + mCalendarManager.getYYYYMMDD(this, mCalendarManager.dataYear, mCalendarManager.dataMonth, mCalendarManager.dataDay) + " - "
		);
		retDataList.add(data);

		mCalendarManager.setPrevMonth(nowYear, nowMonth, nowDay);
		data = new HashMap<String, String>();
		data.put("title", "Delete prior to the current month");
		data.put(
			"comment",
			" - " + mCalendarManager.getYYYYMMDD(this, mCalendarManager.dataYear, mCalendarManager.dataMonth, mCalendarManager.dataDay)
		);
		retDataList.add(data);

		mCalendarManager.setNextMonth(nowYear, nowMonth, nowDay);
		data = new HashMap<String, String>();
		data.put("title", "Delete the next month or later");
		data.put(
			"comment",
			" " + mCalendarManager.getYYYYMMDD(this, mCalendarManager.dataYear, mCalendarManager.dataMonth, mCalendarManager.dataDay) + " - "
		);
		retDataList.add(data);

		// The last two rows have fixed text and need no calendar call.
		data = new HashMap<String, String>();
		data.put("title", "Delete all");
		data.put("comment", " Delete all memo");
		retDataList.add(data);

		data = new HashMap<String, String>();
		data.put("title", "Deleted by directly specifying");
		data.put("comment", " Delete the memo by directly specifying the date");
		retDataList.add(data);

		return retDataList;
	}

	/**
	 * Builds a confirmation for positions 0 to 4; the title and message use the same calendar call
	 * as the matching list row, and nothing is deleted until the positive button is pressed.
	 */
	public void deleteDialog(final int position) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);

		switch (position) {
			case 0:
				dialog.setTitle("Delete prior to today");
				mCalendarManager.setPrevDay(nowYear, nowMonth, nowDay);
				dialog.setMessage(
					" - " + mCalendarManager.getYYYYMMDD(this, mCalendarManager.dataYear, mCalendarManager.dataMonth, mCalendarManager.dataDay)
				);
				break;
			case 1:
				dialog.setTitle("Delete after today");
				mCalendarManager.setNextDay(nowYear, nowMonth, nowDay);
				dialog.setMessage(
					mCalendarManager.getYYYYMMDD(this, mCalendarManager.dataYear, mCalendarManager.dataMonth, mCalendarManager.dataDay) + " - "
				);
				break;
			case 2:
				dialog.setTitle("Delete prior to the current month");
				mCalendarManager.setPrevMonth(nowYear, nowMonth, nowDay);
				dialog.setMessage(
					" - " + mCalendarManager.getYYYYMMDD(this, mCalendarManager.dataYear, mCalendarManager.dataMonth, mCalendarManager.dataDay)
				);
				break;
			case 3:
				dialog.setTitle("Delete the next month or later");
				mCalendarManager.setNextMonth(nowYear, nowMonth, nowDay);
				dialog.setMessage(
					mCalendarManager.getYYYYMMDD(this, mCalendarManager.dataYear, mCalendarManager.dataMonth, mCalendarManager.dataDay) + " - "
				);
				break;
			case 4:
				dialog.setTitle("Delete all");
				dialog.setMessage("Delete all memo.");
		}

		dialog.setPositiveButton(
			R.string.button_delete,
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// The calendar call is repeated here so the delete uses data fields set
					// immediately before it, whatever another call may have left in them since the
					// message was built; the open end of each range is filled with the fixed
					// bounds 1900-01-01 or 2100-12-31.
					switch (position) {
						case 0:
							mCalendarManager.setPrevDay(nowYear, nowMonth, nowDay);
							// For example, confirming row 0 deletes from 1900-01-01 through the
							// date that setPrevDay left in dataYear, dataMonth and dataDay.
							mDataSQLiteManager.deleteScheduleData(
								1900,
								1,
								1,
								mCalendarManager.dataYear,
								mCalendarManager.dataMonth,
								mCalendarManager.dataDay
							);
							break;
						case 1:
							mCalendarManager.setNextDay(nowYear, nowMonth, nowDay);
							mDataSQLiteManager.deleteScheduleData(
								mCalendarManager.dataYear,
								mCalendarManager.dataMonth,
								mCalendarManager.dataDay,
								2100,
								12,
								31
							);
							break;
						case 2:
							mCalendarManager.setPrevMonth(nowYear, nowMonth, nowDay);
							mDataSQLiteManager.deleteScheduleData(
								1900,
								1,
								1,
								mCalendarManager.dataYear,
								mCalendarManager.dataMonth,
								mCalendarManager.dataDay
							);
							break;
						case 3:
							mCalendarManager.setNextMonth(nowYear, nowMonth, nowDay);
							mDataSQLiteManager.deleteScheduleData(
								mCalendarManager.dataYear,
								mCalendarManager.dataMonth,
								mCalendarManager.dataDay,
								2100,
								12,
								31
							);
							break;
						case 4:
							// Delete all passes the full fixed span, 1900-01-01 to 2100-12-31.
							mDataSQLiteManager.deleteScheduleData(1900, 1, 1, 2100, 12, 31);
							break;
					}
					// getBaseContext supplies a Context because this inside the anonymous listener
					// refers to the listener, not the activity.
					Toast.makeText(getBaseContext(), R.string.deleted_memo, Toast.LENGTH_SHORT).show();
					dialog.dismiss();
				}
			}
		);

		dialog.setNegativeButton(
			R.string.button_cancel,
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// Cancel closes the dialog without calling any delete.
					dialog.cancel();
				}
			}
		);
		dialog.create();
		// The dialog shows without blocking; the delete happens later in the positive button's
		// callback.
		dialog.show();
	}
}
