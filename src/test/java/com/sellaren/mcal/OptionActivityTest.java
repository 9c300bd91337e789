/*
 * Exercises the options screen under Robolectric, opened after marking an earlier start. tap finds
 * a preference by key, locates its row in the list adapter and clicks it. choose then picks an
 * item from the list dialog that tap opened. Tests check titles and summaries, the values stored
 * in default preferences and read back by MainActivity, the screens the entries start, and the
 * memo backup and load. Backup and load run behind a progress dialog that confirmAndWait polls
 * until it closes.
 */
package com.sellaren.mcal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import au.com.bytecode.opencsv.CSVReader;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class OptionActivityTest {

	static OptionActivity open() {
		MainActivityTest.startedBefore();
		OptionActivity options = Robolectric.buildActivity(OptionActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		return options;
	}

	/** Taps the entry with this key in the options list. */
	@SuppressWarnings("deprecation")
	static void tap(OptionActivity options, String key) {
		Preference preference = options.findPreference(key);
		ListView list = options.getListView();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Rows are matched by identity: the adapter's item for a row is compared with the
			// Preference object itself. If no row holds it, the loop ends in an AssertionError.
			if (adapter.getItem(i) == preference) {
				// performItemClick goes through the list's click handling as a real tap would, and
				// idling then lets the dialog or activity start it triggers happen.
				list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		throw new AssertionError("no entry " + key);
	}

	/** Taps a list entry and chooses the item at this position in its dialog. */
	static void choose(OptionActivity options, String key, int item) {
		tap(options, key);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		ShadowLooper.idleMainLooper();
	}

	@SuppressWarnings("deprecation")
	@Test
	public void everyEntryIsShownWithItsTitleAndSummary() {
		OptionActivity options = open();
		String[][] entries = { { "SKIN_COLOR", "Skin colour" }, { "SKIN_STYLE", "Style" },
				{ "BEGIN_WEEK", "First day of the week" }, { "WEEK_COLOR", "Weekday colours" },
				{ "ANIME_DURATION", "Animation speed" }, { "MEMO_DELETE", "Delete memos" },
				{ "MEMO_DATA", "Memo data" }, { "WIDGET_SETTING", "Widget settings" }, { "APP_VERSION", "Version" } };
		for (String[] entry : entries) {
			Preference preference = options.findPreference(entry[0]);
			assertEquals(entry[1], preference.getTitle().toString());
			assertTrue(entry[0], preference.getSummary().length() > 0);
		}
	}

	@Test
	public void chosenValuesAreStoredUnderTheKeysTheCalendarsRead() {
		OptionActivity options = open();
		// Index 1 in each of these dialogs gives WHITE, SHADOW, MONDAY and SLOW, the values
		// checked below.
		choose(options, "SKIN_COLOR", 1);
		choose(options, "SKIN_STYLE", 1);
		choose(options, "BEGIN_WEEK", 1);
		choose(options, "ANIME_DURATION", 1);

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(options);
		assertEquals("WHITE", settings.getString("SKIN_COLOR", ""));
		assertEquals("SHADOW", settings.getString("SKIN_STYLE", ""));
		assertEquals("MONDAY", settings.getString("BEGIN_WEEK", ""));
		assertEquals("SLOW", settings.getString("ANIME_DURATION", ""));

		MainActivity main = MainActivityTest.start();
		assertEquals("Mon", MainActivityTest.shownMonth(main).get(1).get(0));
		assertEquals(main.getResources().getColor(R.color.backgroundColor_white),
				((ColorDrawable) Days.page(main).getBackground()).getColor());
	}

	@Test
	public void entriesStartTheirScreensAndMemoDataOpensItsMenu() {
		OptionActivity options = open();
		String[][] screens = { { "WEEK_COLOR", WeekColorActivity.class.getName() },
				{ "MEMO_DELETE", DeleteMemoryActivity.class.getName() },
				{ "WIDGET_SETTING", DayAppWidgetSettingActivity.class.getName() } };
		for (String[] screen : screens) {
			tap(options, screen[0]);
			assertEquals(screen[1], shadowOf(options).getNextStartedActivity().getComponent().getClassName());
		}
		tap(options, "MEMO_DATA");
		// MEMO_DATA opens a dialog of its own rather than a screen.
		assertEquals("[Backup, Load]", Arrays.toString(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()));
	}

	/** Presses OK on the dialog showing and waits until the work it starts has ended. */
	private static void confirmAndWait() throws InterruptedException {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Dialog progress = ShadowDialog.getLatestDialog();
		// Polls up to 200 times at 25 ms, about five seconds, idling the looper each time so that
		// whatever the work posts back to the main thread runs.
		for (int i = 0; i < 200 && progress.isShowing(); i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(!progress.isShowing());
	}

	@Test
	public void backupWritesEveryMemoAndLoadReplacesTheTableWithTheChosenFile() throws Exception {
		OptionActivity options = open();
		File folder = new File(Environment.getExternalStorageDirectory(), "mcal/backup/memo");

		choose(options, "MEMO_DATA", 1);
		// Before any backup, the load dialog lists no files.
		assertEquals(0, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);

		// The memo holds a comma and quotes, so the CSV round trip must escape them. The icon and
		// colour go on separate days, so each line shows the values of unset fields: NONE for the
		// icon, DEFAULT for the colour and an empty memo.
		Days.data().saveMessageData(2026, 12, 17, "Tea, \"green\" and cake");
		Days.data().saveIconData(2026, 12, 17, "STAR");
		Days.data().saveColorData(2026, 12, 24, "RED");
		choose(options, "MEMO_DATA", 0);
		confirmAndWait();

		String[] files = folder.list();
		assertEquals(1, files.length);
		// A name is eight digits, an underscore and six digits, then _MEMO.bak.
		assertTrue(files[0], files[0].matches("\\d{8}_\\d{6}_MEMO\\.bak"));
		List<String[]> lines = new CSVReader(new FileReader(new File(folder, files[0]))).readAll();
		// There is one line per stored day: the 17th and the 24th.
		assertEquals(2, lines.size());
		assertEquals("[2026, 12, 17, Tea, \"green\" and cake, STAR, DEFAULT]", Arrays.toString(lines.get(0)));
		assertEquals("[2026, 12, 24, , NONE, RED]", Arrays.toString(lines.get(1)));

		// The table is changed after the backup by dropping the 24th and adding a 2030 memo. The
		// checks after the load then show that the file replaced the table rather than merging
		// into it.
		Days.data().deleteScheduleData(2026, 12, 24, 2026, 12, 24);
		Days.data().saveMessageData(2030, 1, 1, "Not in the backup");
		choose(options, "MEMO_DATA", 1);
		AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
		// The load dialog lists the backup by file name, and picking it asks for confirmation with
		// that name in the message.
		assertEquals(files[0], shadowOf(pick).getItems()[0].toString());
		shadowOf(pick).clickOnItem(0);
		ShadowLooper.idleMainLooper();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains(files[0]));
		confirmAndWait();

		assertEquals(0, Days.rows(2030, 1, 1));
		assertEquals("Tea, \"green\" and cake", Days.stored(2026, 12, 17).messageString);
		assertEquals("STAR", Days.stored(2026, 12, 17).iconString);
		assertEquals("RED", Days.stored(2026, 12, 24).colorString);
	}

	@Test
	public void loadingAFileWithAShortLineEndsAndKeepsTheTable() throws Exception {
		OptionActivity options = open();
		File folder = new File(Environment.getExternalStorageDirectory(), "mcal/backup/memo");
		// No backup has run in this test, so the folder is created before the file is written.
		folder.mkdirs();
		try (FileWriter file = new FileWriter(new File(folder, "short.bak"))) {
			// The second line has only three fields. After the load, the memo stored beforehand
			// must still be there and the first line's 2030 memo must be absent.
			file.write("2030,1,1,New,NONE,DEFAULT\n2030,1,2\n");
		}
		Days.data().saveMessageData(2026, 12, 17, "Before the load");
		choose(options, "MEMO_DATA", 1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowLooper.idleMainLooper();
		confirmAndWait();

		assertEquals("Before the load", Days.stored(2026, 12, 17).messageString);
		assertEquals(0, Days.rows(2030, 1, 1));
	}
}
