/*
 * Creates a banner ad view, starts an ad request on it and returns it.
 */
package com.sellaren.mcal;

import android.app.Activity;
import android.content.Context;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class AdLayout {
	
	private Context mContext;
	
	public AdLayout(Context context){
		mContext = context;
	}

	public AdView getAdLayout() {
		// The cast requires the stored context to be an Activity.
		AdView adView = new AdView((Activity)mContext, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		AdRequest request = new AdRequest();
		adView.loadAd(request);
		
		return adView;
	}
}
