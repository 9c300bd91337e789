/*
 * Lets the user pick a start date and an end date on two DatePickers, and after a confirmation
 * dialog deletes the memos in that span through DataSQLiteManager.deleteScheduleData. Both pickers
 * start at today. The delete button passes their dates, converted to 1-based months, to
 * deleteDialog, which checks the order, shows the span in the message and runs the delete on
 * confirm. A start date later than the end date only shows a toast.
 */
package com.sellaren.mcal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Toast;

import java.util.Calendar;

public class DeletePickerActivity extends Activity implements DatePicker.OnDateChangedListener {
	private DatePicker beforeDatePicker;
	private DatePicker afterDatePicker;
	private Button deleteButton;

	private DataSQLiteManager mDataSQLiteManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.memo_delete);
		setContentView(R.layout.delete_picker);

		mDataSQLiteManager = new DataSQLiteManager(this);

		Calendar nowCal = Calendar.getInstance();
		int nowYear = nowCal.get(Calendar.YEAR);
		int nowMonth = nowCal.get(Calendar.MONTH) + 1;
		int nowDay = nowCal.get(Calendar.DATE);

		beforeDatePicker = (DatePicker) findViewById(R.id.BeforeDatePicker);
		afterDatePicker = (DatePicker) findViewById(R.id.AfterDatePicker);
		// DatePicker takes a 0-based month, so 1 is subtracted from nowMonth; this activity is the
		// change listener for both pickers.
		beforeDatePicker.init(nowYear, nowMonth - 1, nowDay, this);
		afterDatePicker.init(nowYear, nowMonth - 1, nowDay, this);

		deleteButton = (Button) findViewById(R.id.DeleteButton);
		deleteButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// getMonth() is 0-based, so 1 is added to give the 1-based months that
				// deleteDialog expects.
				deleteDialog(
					beforeDatePicker.getYear(),
					beforeDatePicker.getMonth() + 1,
					beforeDatePicker.getDayOfMonth(),
					afterDatePicker.getYear(),
					afterDatePicker.getMonth() + 1,
					afterDatePicker.getDayOfMonth()
				);
			}
		});
	}

	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		view.updateDate(year, monthOfYear, dayOfMonth);
	}

	public void deleteDialog(int beforeYear, int beforeMonth, int beforeDay, int afterYear, int afterMonth, int afterDay) {
		String[] englishMonth = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };

		// Accepts the span when the start is on or before the end: same year and month with a day
		// not later, same year with an earlier month, or an earlier year; for example, start 3/31
		// and end 4/1 of one year pass the second test, and equal dates pass the first.
		if (
			((beforeYear == afterYear) && (beforeMonth == afterMonth) && (beforeDay <= afterDay)) ||
			((beforeYear == afterYear) && (beforeMonth < afterMonth)) ||
			(beforeYear < afterYear)
		) {
			// Months are 1-based here, the name table is 0-based
			final String message =
				getResources().getText(R.string.delete_span) +
				" " +
				englishMonth[beforeMonth - 1] +
				"." +
				beforeDay +
				"." +
				beforeYear +
				" to " +
				englishMonth[afterMonth - 1] +
				"." +
				afterDay +
				"." +
				afterYear;

			AlertDialog.Builder dialog = new AlertDialog.Builder(this);

			dialog.setTitle(R.string.memo_delete);
			dialog.setMessage(message);

			dialog.setPositiveButton(
				R.string.button_delete,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// The delete reads the pickers again instead of the method's arguments, so
						// it uses whatever dates the pickers hold when Delete is pressed.
						mDataSQLiteManager.deleteScheduleData(
							beforeDatePicker.getYear(),
							beforeDatePicker.getMonth() + 1,
							beforeDatePicker.getDayOfMonth(),
							afterDatePicker.getYear(),
							afterDatePicker.getMonth() + 1,
							afterDatePicker.getDayOfMonth()
						);
						dialog.dismiss();
						Toast.makeText(getBaseContext(), R.string.deleted_memo, Toast.LENGTH_SHORT).show();
					}
				}
			);

			dialog.setNegativeButton(
				R.string.button_cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				}
			);
			dialog.create();
			dialog.show();
		} else {
			// An end date before the start date shows an error toast and deletes nothing.
			Toast.makeText(this, R.string.delete_miss, Toast.LENGTH_SHORT).show();
		}
	}
}
