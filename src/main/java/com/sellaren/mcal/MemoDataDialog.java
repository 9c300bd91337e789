/*
 * Backs up and restores the "schedule" table of the app's SQLite database as CSV files in a fixed
 * memo folder on external storage, started from a settings entry. Clicking the preference shows a
 * two-item menu. Backup opens a SaveDialog, whose OK button starts writeRunnable on a new thread.
 * Load lists the folder's files through searchFiles, stores the picked name in selectFileName,
 * asks for confirmation in checkLoadDialog and then starts readRunnable. Both OK handlers create
 * the shared progressDialog, which the runnables dismiss when their work ends. The writer and the
 * reader use one column order (year, month, day, message, icon, color), so a backup loads back as
 * it was written.
 */
package com.sellaren.mcal;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.preference.DialogPreference;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;

import au.com.bytecode.opencsv.CSVReader;
import au.com.bytecode.opencsv.CSVWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;

public class MemoDataDialog extends DialogPreference{

	// **************************************************
	// member
	// **************************************************

	public Context mContext;

	/**
	 * Names found by the last loadDialog scan. The list click handler indexes into this list, so
	 * it must not change between showing the list and the click.
	 */
	private ArrayList<String> csvFiles;
	private String path;
	/**
	 * Set by the file-list click before checkLoadDialog runs. The confirmation message reads it,
	 * and so does readCsvFile when it builds the file path.
	 */
	private String selectFileName;

	/**
	 * Each OK handler creates a new one, and writeRunnable or readRunnable dismisses it; only one
	 * run is tracked at a time.
	 */
	private ProgressDialog progressDialog;

	private final String mcalDirName = "mcal";
	private final String backupDirName = "backup";
	private final String memoDirName = "memo";

	// **************************************************
	// public
	// **************************************************
	public MemoDataDialog(Context context, AttributeSet attrs){
		super(context, attrs);
		mContext = context;
		// Full folder path with a trailing slash, so a file name can be appended directly. It is
		// built from the same three names that writeCsvFile uses to create the folders.
		path = Environment.getExternalStorageDirectory()+"/"+mcalDirName+"/"+backupDirName+"/"+memoDirName+"/";
	}

	// **************************************************
	// override
	// **************************************************

	@Override
	public void onClick() {
		CharSequence[] dialogItems = {
				mContext.getResources().getText(R.string.data_backup),
				mContext.getResources().getText(R.string.data_load)
				};

		// ---------------
		// DialogBuilder
		// ---------------
		AlertDialog.Builder mediaAlertDialogBuilder = new AlertDialog.Builder(mContext);

		// タイトル
		mediaAlertDialogBuilder.setTitle(R.string.data_title);

		// メニューをセット
		mediaAlertDialogBuilder.setItems(dialogItems, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// Positions follow the order of dialogItems: 0 is backup and 1 is load.
				switch (item) {
				case 0:
					SaveDialog mSaveDialog = new SaveDialog(mContext);
					mSaveDialog.viewDialog();
					break;
				case 1:
					loadDialog();
					break;
				}
			}
		});

		// キャンセルボタン
		mediaAlertDialogBuilder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		mediaAlertDialogBuilder.show();
	}

	/**
	 * Lists the plain files directly inside path by name, with no pattern filter and no
	 * subfolders. When the folder is missing or empty, the list dialog has no items and only
	 * cancel does anything.
	 */
	public void loadDialog() {
		/* CSVファイルを検索 */
		csvFiles = searchFiles(path,null,false);

		/* ファイルリストを表示 */
		final long[] ids = new long[csvFiles.size()];
		CharSequence[] items = new CharSequence[csvFiles.size()];

		for(int count=0;count < csvFiles.size();count++) {
			ids[count] = count;
			items[count] = csvFiles.get(count);
		}

		AlertDialog.Builder mAlertDialogBuilder = new AlertDialog.Builder(mContext);
		mAlertDialogBuilder.setTitle(R.string.data_select);
		mAlertDialogBuilder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// items was filled in csvFiles order, so the clicked position picks the same name
				// from csvFiles.
				selectFileName = csvFiles.get(item);
				checkLoadDialog();
			}
		});
		mAlertDialogBuilder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// 何もしないでおく
			}
		});

		AlertDialog mAlertDialog = mAlertDialogBuilder.create();
		mAlertDialog.show();
	}

	/**
	 * Creates the mcal, backup and memo folders one level at a time, because mkdir makes only the
	 * last level. Then it writes one CSV line for each matching schedule row to a new file named
	 * by getFileName.
	 */
	private void writeCsvFile(){
		try{
			//ディレクトリがない場合は作成する
			File mcalDir = new File(Environment.getExternalStorageDirectory(),mcalDirName);//mcal
			if(!(mcalDir.exists())){
				mcalDir.mkdir();
			}
			File backupDir = new File(mcalDir,backupDirName);//backup
			if(!(backupDir.exists())){
				backupDir.mkdir();
			}
			File memoDir = new File(backupDir,memoDirName);//memo
			if(!(memoDir.exists())){
				memoDir.mkdir();
			}

	        String filepath = path+getFileName()+"/";

	        // ファイル出力ストリーム（ファイルのパスを指定）
	        FileOutputStream stream = new FileOutputStream(filepath);
	        // ファイルライター
	        OutputStreamWriter owriter = new OutputStreamWriter(stream,"UTF-8");
	        // CSVライター
           CSVWriter writer=new CSVWriter(owriter);

           // ************************************************************
           // DB Read
           // ************************************************************
    		DataSQLiteOpenHelper helper = new DataSQLiteOpenHelper(mContext);
    		// DB取得
    		SQLiteDatabase db = helper.getReadableDatabase();

    		// 取り出すカラムを指定
    		String[] columns = new String[]{
    			"year",
    			"month",
    			"day",
    			"message",
    			"icon",
    			"color"
    		};
    		// 取り出す条件を指定
    		String where =  "(year > ? and month > ? and day > ?)";

    		// 条件の値を設定
    		String[] where_args = new String[]{
    			String.valueOf(0),
    			String.valueOf(0),
    			String.valueOf(0)
    		};

    		// Cursorを取得
    		Cursor cursor = db.query("schedule" , columns , where , where_args , null , null , null);
    		// Only rows whose year, month and day are all above zero are read. The finally block
    		// closes the cursor, the database and the writer chain even if reading a row throws;
    		// closing the CSVWriter flushes buffered lines to the file.
    		try {

	    		// moveToFirst returns false on an empty result, so an empty table gives an empty
	    		// file.
	    		boolean isEof = cursor.moveToFirst();
	    		while (isEof){
	    			String yyyy = cursor.getString(cursor.getColumnIndex("year"));
	    			String mmmm = cursor.getString(cursor.getColumnIndex("month"));
	    			String dddd = cursor.getString(cursor.getColumnIndex("day"));
	    			String memo = cursor.getString(cursor.getColumnIndex("message"));
	    			String icon = cursor.getString(cursor.getColumnIndex("icon"));
	    			String colo = cursor.getString(cursor.getColumnIndex("color"));

	                // The field order here is the index order that readCsvFile reads back as
	                // csv[0] to csv[5].
	                String[] line = new String[]{yyyy,mmmm,dddd,memo,icon,colo};
	                writer.writeNext(line);

	    			isEof = cursor.moveToNext();
	    		}
    		} finally {
	    		cursor.close();

	    		db.close();

		        //閉じる
		        writer.close();
		        owriter.close();
		        stream.close();
    		}

		} catch (FileNotFoundException e) {
              // Each failure only prints a stack trace; writeRunnable still dismisses the progress
              // dialog afterwards.
              e.printStackTrace();
          } catch (UnsupportedEncodingException e) {
        	 e.printStackTrace();
          } catch (IOException e) {
        	 e.printStackTrace();
          }
	}


	/**
	 * Replaces every schedule row with the lines of the file named by selectFileName, inside one
	 * transaction.
	 */
	private void readCsvFile(){
		try {

			String filepath = path+selectFileName+"/";
			// ファイル入力ストリーム（ファイルのパスを指定）
			InputStream stream = new FileInputStream(filepath);
			// ファイルリーダー
			InputStreamReader ireader = new InputStreamReader(stream, "UTF-8");

			// CSVリーダー
			CSVReader reader = new CSVReader(ireader, ',', '"', 0);

			// ************************************************************
			// DB SQL
			// ************************************************************
			DataSQLiteOpenHelper helper = new DataSQLiteOpenHelper(mContext);
			// DB取得
			SQLiteDatabase db = helper.getReadableDatabase();
			// The delete and the inserts are one transaction: if a line cannot be read, the table
			// keeps the rows it had.
			db.beginTransaction();
			try {
				// CalendarをALLDeleteしておく
				String where = "(year >= ?)";
				// year >= 0 matches every row with a non-negative year, which clears the table
				// before the file's rows go in.
				String[] whereArgs = new String[]{String.valueOf(0)};
				db.delete("schedule" , where , whereArgs);

				// CSVファイルの終端まで繰り返す
				// CSVファイルの1行分の項目が入る配列
				String[] csv;
				csv = reader.readNext();

				// readNext returns null at the end of the file, which ends the loop. Each line
				// needs at least six fields, and fields after the sixth are ignored. Values go in
				// as the text read from the file.
				while (csv != null) {
					ContentValues values = new ContentValues();
					values.put("year", csv[0]);
					values.put("month", csv[1]);
					values.put("day", csv[2]);
					values.put("message", csv[3]);
					values.put("icon", csv[4]);
					values.put("color", csv[5]);
					db.insert("schedule" , null , values);
					csv = reader.readNext();
				}
				// Reached only after every line was inserted; endTransaction then commits instead
				// of rolling back.
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
				db.close();
				// 閉じる
				reader.close();
				ireader.close();
				stream.close();
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs the backup on the thread started from SaveDialog, then closes the spinner that the OK
	 * handler showed.
	 */
	private Runnable writeRunnable = new Runnable() {
		public void run() {
			writeCsvFile();
            progressDialog.dismiss();
		}
	};

	private Runnable readRunnable = new Runnable() {
		public void run() {
			readCsvFile();
            progressDialog.dismiss();
		}
	};

	/**
	 * Asks the user to confirm loading selectFileName. The message is HTML, so the file name is
	 * grey and the warning text is red. OK starts readRunnable on a new thread.
	 */
	public void checkLoadDialog() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

		// タイトル
		alertDialogBuilder.setTitle(R.string.data_load);

		StringBuilder messageString = new StringBuilder();
		messageString.append(mContext.getResources().getText(R.string.data_check_01));
		messageString.append("<br>");
		messageString.append("<font color=#D0D0D0>" + selectFileName + "</font>");

		messageString.append("<br><br>");
		messageString.append("<font color=#FF4040>");
		messageString.append(mContext.getResources().getText(R.string.data_check_02));
		messageString.append("</font>");

		CharSequence sourceMessage = Html.fromHtml(messageString.toString());
		// メッセージを表示
		alertDialogBuilder.setMessage(sourceMessage);

		// OKボタン
		alertDialogBuilder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				progressDialog = new ProgressDialog(mContext);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage(mContext.getResources().getText(R.string.data_run));
				progressDialog.setCancelable(true);
				progressDialog.show();
				new Thread(readRunnable).start();
			}
		});

		// CANCELボタン
		alertDialogBuilder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// 何もしないでおく
			}
		});

		// ダイアログ作成
		AlertDialog alertDialog = alertDialogBuilder.create();

		// ダイアログ表示
		alertDialog.show();
	}

	// **************************************************
	// private
	// **************************************************

	private String getFileName() {
		// Builds a backup name from the current local time in the form yyyyMMdd_HHmmss_MEMO.bak.
		// Each part below ten gets a leading zero, so a time of 9:05:07 becomes 090507.
		String yyyy,mm,dd,hh,nn,ss;
		Calendar mCalendar = Calendar.getInstance();

		yyyy = String.valueOf(mCalendar.get(Calendar.YEAR));
		// Calendar.MONTH counts from 0, so 1 is added; month index 0 becomes "1" and then "01"
		// after padding.
		mm = String.valueOf(mCalendar.get(Calendar.MONTH)+1);
		if(mm.length()<2){mm="0"+mm;}
		dd = String.valueOf(mCalendar.get(Calendar.DAY_OF_MONTH));
		if(dd.length()<2){dd="0"+dd;}
		hh = String.valueOf(mCalendar.get(Calendar.HOUR_OF_DAY));
		if(hh.length()<2){hh="0"+hh;}
		nn = String.valueOf(mCalendar.get(Calendar.MINUTE));
		if(nn.length()<2){nn="0"+nn;}
		ss = String.valueOf(mCalendar.get(Calendar.SECOND));
		if(ss.length()<2){ss="0"+ss;}

		return yyyy+mm+dd+"_"+hh+nn+ss+"_MEMO"+".bak";
	}

	// **************************************************
	// File Search
	// **************************************************

	/**
	 * @param dir_path 検索を行うディレクトリ
	 * @param expr ファイル名の正規表現(null:すべて)
	 * @param search_subdir 下位のディレクトリも検索するか？(true:する／false:しない)
	 * @return 検索されたファイルのリスト。ArrayList<String>にセットされている
	 */
	public ArrayList<String> searchFiles(String dir_path,String expr,boolean search_subdir) {

		// Collects only file names, not paths. With search_subdir true, names from subfolders are
		// added without their folder. listFiles returns null when dir_path is not a readable
		// directory, which leaves the list empty.
		File dir = new File(dir_path);
		ArrayList<String> find_files = new ArrayList<String>();
		File[] files = dir.listFiles();
		if(files!=null){
			for(int i = 0;i < files.length; i++) {

				//ファイル以外の場合
				if(!files[i].isFile()) {
					// 下位ディレクトリを検索しない場合はcontinue
					if(!search_subdir){
						// With search_subdir false, every entry that is not a file, such as a
						// folder, is skipped.
						continue;
					}
					//下位のディレクトリを検索する場合(再帰)
					ArrayList<String> sub_files = searchFiles(files[i].getPath(), expr,search_subdir);
					find_files.addAll(sub_files);

					continue;
				}

				//ファイル名
				String filename = files[i].getName();

				//ファイル名が正規表現にマッチするかを確認
				if(expr==null || filename.matches(expr)) {
					// String.matches must match the whole name; a null expr accepts every file.
					find_files.add(filename);
				}
			}
		}
		return find_files;
	}

	// ************************************************************
	// Save Dialog
	// ************************************************************

	public class SaveDialog extends View {

		/**
		 * Shadows the outer mContext. Because SaveDialog is an inner class, it still uses the
		 * outer progressDialog, writeRunnable and folder names.
		 */
		private Context mContext;

		public SaveDialog(Context context) {
			super(context);
			mContext = context;
		}

		public void viewDialog() {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

			// タイトル
			alertDialogBuilder.setTitle(R.string.data_backup);

			// The same folder as path, shown in grey in the confirmation text.
			String s = "<font color=#D0D0D0>"+Environment.getExternalStorageDirectory()+
			"/"+mcalDirName+"/"+backupDirName+"/"+memoDirName+"/"+"</font>";

			CharSequence sourceMessage = Html.fromHtml("Back up to <br>"+s+"<br> data of the memo.");
			// メッセージを表示
			alertDialogBuilder.setMessage(sourceMessage);

			// OKボタン
			alertDialogBuilder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					progressDialog = new ProgressDialog(mContext);
					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					// getResources here is the View's own, taken from the context passed to
					// SaveDialog.
					progressDialog.setMessage(getResources().getText(R.string.data_run));
					progressDialog.setCancelable(true);
					progressDialog.show();
					new Thread(writeRunnable).start();
				}
			});

			// NGボタン
			alertDialogBuilder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// 何もしないでおく
				}
			});

			// ダイアログ作成
			AlertDialog alertDialog = alertDialogBuilder.create();

			// ダイアログ表示
			alertDialog.show();
		}
	}
}
