/*
 * Builds and shows an about dialog entirely from code-created views. createDialog first stores the
 * screen's scaled density and the package version name in fields, then getCopyrightText folds that
 * version into HTML text with a tappable link. A second, underlined line opens licenseDialog,
 * whose own link opens apacheDialog, so up to three dialogs stack in that order. Both fields are
 * filled at the start of createDialog and must be set before getCopyrightText runs.
 */
package com.sellaren.mcal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class VersionDialogData
{
	private final int FILL_PARENT = ViewGroup.LayoutParams.FILL_PARENT;
	private final int WRAP_CONTENT= ViewGroup.LayoutParams.WRAP_CONTENT;
	
	/**
	 * Pixels per density-independent unit, including the user's font scale; each 8.0f inset below
	 * is multiplied by it, so at 2.0 it becomes 16 pixels.
	 */
	private float scaledDensity;
	/**
	 * Version name read in createDialog; it stays empty when the package lookup fails, which
	 * leaves the text reading "Ver." with nothing after it.
	 */
	private String versionString;
	
	/**
	 * The context is cast to Activity here and again in the license link listener, so a context
	 * that is not an Activity fails with ClassCastException.
	 */
	public void createDialog(final Context mContext)
	{
		
		//densityの取得
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		scaledDensity = metrics.scaledDensity;
		
		//バージョン名の取得
		try
		{
			// Only versionName is read from the returned PackageInfo.
			PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), PackageManager.GET_ACTIVITIES);
			versionString = packageInfo.versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			versionString = "";
		}

		//ダイアログ作成
		final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
		
		//タイトルとアイコン
		alertDialogBuilder.setTitle(R.string.app_version);
		alertDialogBuilder.setIcon(R.drawable.icon);
		
		//全体のレイアウト
		ScrollView scrollView = new ScrollView(mContext);
		// The ScrollView holds the single vertical layout, so long text scrolls inside the dialog
		// instead of being cut off.
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(FILL_PARENT, FILL_PARENT));
		LinearLayout wholeLinearLayout = new LinearLayout(mContext);
		wholeLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(FILL_PARENT, FILL_PARENT));
		wholeLinearLayout.setPadding((int)(8.0f*scaledDensity), (int)(8.0f*scaledDensity), (int)(8.0f*scaledDensity), (int)(8.0f*scaledDensity));
		wholeLinearLayout.setOrientation(LinearLayout.VERTICAL);
		wholeLinearLayout.setGravity(Gravity.CENTER);
		scrollView.addView(wholeLinearLayout);
		
		//テキスト2つのリンク演算
		TextView tv;
		CharSequence siteHTML;
		tv = new TextView(mContext);
		tv.setLayoutParams(new ViewGroup.LayoutParams(FILL_PARENT,WRAP_CONTENT));
		tv.setPadding((int)(8.0f*scaledDensity), 0, (int)(8.0f*scaledDensity), 0);
		tv.setTextSize(16.0f);
		tv.setTextColor(0xFFF0F0F0);
		tv.setText(getCopyrightText(mContext));
		wholeLinearLayout.addView(tv);
		//リンクをタッチできるようにする
		MovementMethod mMethod = LinkMovementMethod.getInstance();
		tv.setMovementMethod(mMethod);
		
		//ライセンスのリンク
		StringBuilder stringSource = new StringBuilder();
		stringSource.append("<u>About the license</u>");
		// Only the underline comes from this HTML; the tap is handled by the click listener below,
		// not by a link span.
		siteHTML = Html.fromHtml(stringSource.toString());
		tv = new TextView(mContext);
		tv.setLayoutParams(new ViewGroup.LayoutParams(FILL_PARENT,WRAP_CONTENT));
		tv.setPadding((int)(8.0f*scaledDensity), 0, (int)(8.0f*scaledDensity), 0);
		tv.setTextSize(16.0f);
		tv.setTextColor(0xFF6060F0);
		tv.setText(siteHTML);
		tv.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				// mContext is final so the listener can capture it; the license dialog opens on
				// top of this one, which stays open.
				licenseDialog((Activity)mContext);
			}
	    });
		wholeLinearLayout.addView(tv);
		
		// The view must be set on the builder before create, so the built dialog contains the
		// scroll view.
		alertDialogBuilder.setView(scrollView);
		
		//OKボタン
		alertDialogBuilder.setPositiveButton("OK",
		new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				//何もしない
			}
		});
		
		//ダイアログを表示
		alertDialogBuilder.create().show();
	}
	
	/**
	 * Static, so it reads no fields; padding here is 16 raw pixels on every side, not scaled by
	 * density as in createDialog.
	 */
	private static void licenseDialog(final Activity activity)
	{
		//ライセンス内容
		StringBuilder stringLicense = new StringBuilder();
		stringLicense.append("This software, which includes works that are distributed with the Apache 2.0 license\n");
		stringLicense.append("opencsv : Bytecode Pty Ltd.");
		//URLリンク
		CharSequence siteHTML;
		StringBuilder stringSource = new StringBuilder();
		stringSource.append("<u>Apache 2.0 license</u>");
		siteHTML = Html.fromHtml(stringSource.toString());
		
		//レイアウトを動的に作成
		LinearLayout wholeLayout = new LinearLayout(activity);
		wholeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		wholeLayout.setPadding(16, 16, 16, 16);
		wholeLayout.setOrientation(LinearLayout.VERTICAL);
		
		//ライセンス
		TextView tvLicense = new TextView(activity);
		tvLicense.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		tvLicense.setTextSize(18.0f);
		tvLicense.setTextColor(0xFFD0D0D0);
		// The newline in the first appended string splits the notice over two lines.
		tvLicense.setText(stringLicense);
		wholeLayout.addView(tvLicense);

		//URLリンク
		TextView tvSiteLink = new TextView(activity);
		tvSiteLink.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		tvSiteLink.setTextSize(18.0f);
		tvSiteLink.setTextColor(0xFF6060F0);
		tvSiteLink.setText(siteHTML);
		tvSiteLink.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				// Opens the full license text as a further dialog stacked above this one.
				apacheDialog(activity);
			}
		});
		wholeLayout.addView(tvSiteLink);
		
		//ライセンスダイアログを表示
		AlertDialog.Builder ad = new AlertDialog.Builder(activity);
		ad.setTitle(R.string.app_license);
		ad.setView(wholeLayout);
		//OKボタンのみ
		ad.setPositiveButton(R.string.button_ok,new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				return;
			}
		});
		ad.create();
		ad.show();
		
	}
	
	private static void apacheDialog(final Activity activity)
	{
		//Apache 2.0 ライセンス文書を表示するWebViewを作成
		WebView webView = new WebView(activity);
		// Loads the license text from the app's assets folder; the WebView becomes the dialog's
		// whole content view.
		webView.loadUrl("file:///android_asset/license.txt");
		
		//ライセンスダイアログを表示
		AlertDialog.Builder ad = new AlertDialog.Builder(activity);
		ad.setTitle("Apache 2.0 License");
		ad.setView(webView);
		//OKボタンのみ
		ad.setPositiveButton(R.string.button_ok,new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				return;
			}
		});
		ad.create();
		ad.show();
	}
	
	/**
	 * Joins the app name, the stored version, HTML line breaks and one anchor, then returns the
	 * Spanned result of Html.fromHtml, so the caller gets styled text with a URL span that
	 * LinkMovementMethod makes tappable.
	 */
	private CharSequence getCopyrightText(Context mContext)
	{
		StringBuilder stringSource = new StringBuilder();
		stringSource.append(mContext.getResources().getText(R.string.app_name));
		stringSource.append(" Ver.");
		stringSource.append(versionString);
		stringSource.append("<br>");
		stringSource.append("Copyright (C) 2011-2012 Example Soft<br>");
		stringSource.append("<a href=\"http://www.vendor.example/\">http://www.vendor.example/</a>");
		CharSequence siteHTML = Html.fromHtml(stringSource.toString());
		return siteHTML;
	}

}
