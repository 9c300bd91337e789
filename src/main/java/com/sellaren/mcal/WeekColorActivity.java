/*
 * Lets the user pick a display color for each weekday and stores the choices in the default shared
 * preferences. onCreate reads the seven stored color names into weekColorID as indexes into
 * colorData, then builds one labelled spinner row per day; each spinner writes its selected index
 * back into that array. onStop turns the indexes back into names, commits them, and then asks
 * DayAppWidgetUpdate to update. The three string arrays are index-aligned, so colorString[n] is
 * the label shown for the stored value colorData[n].
 */
package com.sellaren.mcal;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

public class WeekColorActivity extends Activity 
{
	private SharedPreferences defaultSP;
	private SharedPreferences.Editor defaultEditor;
	
	private LinearLayout wholeLayout;
	
	private final int FILL_PARENT = LinearLayout.LayoutParams.FILL_PARENT;
	private final int WRAP_CONTENT= LinearLayout.LayoutParams.WRAP_CONTENT;
	/**
	 * Index 0 is Sunday through 6 Saturday, matching weekString and the preference keys; each
	 * entry is a position in both colorData and colorString.
	 */
	private int[] weekColorID = new int[7];
	
	private String[] weekString = {"Sunday","Monday","Tuesday","Wednesday","Thursday","Friday","Saturday"};
	/**
	 * Labels shown in the spinners; they must keep the same order and length as colorData, because
	 * a spinner position is used directly as a colorData index.
	 */
	private String[] colorString = {"Default","Red","Blue","Yellow","Green","Orange","Parple"};
	private String[] colorData = {"DEFAULT","RED","BLUE","YELLOW","GREEN","ORANGE","PARPLE"};
	
	private float scaledDensity;
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        //DefaltSharedPreferenceの取得
        defaultSP = PreferenceManager.getDefaultSharedPreferences(this);
        // One editor is kept for the activity's lifetime and reused on every onStop.
        defaultEditor = defaultSP.edit();
        
    	//曜日色のデータを取得
    	//配列番号をセット
        weekColorID[0] = getColorID(defaultSP.getString("SUN_COLOR", "RED"));
        weekColorID[1] = getColorID(defaultSP.getString("MON_COLOR", "DEFAULT"));
        weekColorID[2] = getColorID(defaultSP.getString("TUE_COLOR", "DEFAULT"));
        weekColorID[3] = getColorID(defaultSP.getString("WED_COLOR", "DEFAULT"));
        weekColorID[4] = getColorID(defaultSP.getString("THU_COLOR", "DEFAULT"));
        weekColorID[5] = getColorID(defaultSP.getString("FRI_COLOR", "DEFAULT"));
        weekColorID[6] = getColorID(defaultSP.getString("SAT_COLOR", "BLUE"));
        
        //画面タイトルの表示
        setTitle(R.string.week_color_title);
        
        //densityの取得
        DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		scaledDensity = metrics.scaledDensity;
        
        //メインレイアウト(全体)
		wholeLayout = new LinearLayout(this);
		wholeLayout.setLayoutParams(new LinearLayout.LayoutParams(FILL_PARENT, FILL_PARENT));
		wholeLayout.setOrientation(LinearLayout.VERTICAL);
		wholeLayout.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
        
        //テキスト 色選択の説明
        TextView weekText = new TextView(this);
		weekText.setLayoutParams(new LinearLayout.LayoutParams(FILL_PARENT, WRAP_CONTENT));
		weekText.setPadding((int)(8.0f*scaledDensity), (int)(4.0f*scaledDensity), (int)(8.0f*scaledDensity), (int)(4.0f*scaledDensity));
		weekText.setGravity(Gravity.LEFT);
		weekText.setTextSize(20.0f);
		weekText.setText(R.string.week_color_title_explain);
		wholeLayout.addView(weekText);
        
        
        //色指定項目の追加
        for(int n=0;n<=6;n++)
        {
        	setColorSpinner(n);
        }
        
        //スクロール設定(全体を指定)
        ScrollView scrollView = new ScrollView(this);
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(FILL_PARENT, FILL_PARENT));
        // The scroll view wraps the whole layout so all seven rows stay reachable on short
        // screens.
        scrollView.addView(wholeLayout);
        
        //レイアウトを反映
        setContentView(scrollView);

    }
    //画面終了で保存
	public void onStop()
	{
		super.onStop();
		//文字列の配列を参照して保存
		defaultEditor.putString("SUN_COLOR", colorData[weekColorID[0]]);
		defaultEditor.putString("MON_COLOR", colorData[weekColorID[1]]);
		defaultEditor.putString("TUE_COLOR", colorData[weekColorID[2]]);
		defaultEditor.putString("WED_COLOR", colorData[weekColorID[3]]);
		defaultEditor.putString("THU_COLOR", colorData[weekColorID[4]]);
		defaultEditor.putString("FRI_COLOR", colorData[weekColorID[5]]);
		defaultEditor.putString("SAT_COLOR", colorData[weekColorID[6]]);
		// commit writes synchronously, so the values are stored before the widget update is
		// started.
		defaultEditor.commit();
        //ウィジットを更新
		DayAppWidgetUpdate mDayAppWidgetUpdate = new DayAppWidgetUpdate();
		mDayAppWidgetUpdate.update(this);
	}

	private void setColorSpinner(final int num)
	{
		//レイアウト(列)
		LinearLayout collumnLayout = new LinearLayout(this);
		collumnLayout.setLayoutParams(new LinearLayout.LayoutParams(FILL_PARENT, WRAP_CONTENT));
		collumnLayout.setOrientation(LinearLayout.HORIZONTAL);
		collumnLayout.setGravity(Gravity.CENTER);
		wholeLayout.addView(collumnLayout);

		//左端の余白
		LinearLayout spaceLayout = new LinearLayout(this);
		// With zero widths, the weights 0.2, 1.0, 1.0 and 0.2 split the row: each side space gets
		// 0.2/2.4, about 8 percent, and the label and the spinner get about 42 percent each.
		spaceLayout.setLayoutParams(new LinearLayout.LayoutParams(0, FILL_PARENT, 0.2f));
		collumnLayout.addView(spaceLayout);
		
		//テキスト(曜日用)
		final TextView weekText = new TextView(this);
		weekText.setLayoutParams(new LinearLayout.LayoutParams(0, FILL_PARENT, 1.0f));
		weekText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		weekText.setTextSize(22.0f);
		weekText.setText(weekString[num]);
		collumnLayout.addView(weekText);
		
		//スピナーの実装
		final Spinner spinner = new Spinner(this);
		spinner.setLayoutParams(new LinearLayout.LayoutParams(0, FILL_PARENT, 1.0f));
		// The adapter is built on colorString, so spinner positions line up with colorData
		// indexes.
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, colorString);
		spinner.setAdapter(adapter);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		//スピナーの値にデフォルトで表示する値を設定
		spinner.setSelection(weekColorID[num]);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			// Copies the day index into the listener, so each spinner updates only its own slot.
			private int setID = num;
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) 
			{
				// With an ArrayAdapter, the item id equals the position, so this stores the
				// matching colorString and colorData index.
				weekColorID[setID] = (int)id;
			}
			public void onNothingSelected(AdapterView<?> arg0) 
			{
				
			}
		});
		collumnLayout.addView(spinner);
		
		//右端の余白
		LinearLayout spaceLayout1 = new LinearLayout(this);
		spaceLayout1.setLayoutParams(new LinearLayout.LayoutParams(0, FILL_PARENT, 0.2f));
		collumnLayout.addView(spaceLayout1);
	}
	//色データの文字列を配列番号に変換
	private int getColorID(String color)
	{
		int id;
		for(id = 0;id<colorData.length;id++)
		{
			if(color.equals(colorData[id]))break;
		}
		return id;
	}

}
