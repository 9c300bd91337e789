/*
 * Builds four pairs of slide-in and slide-out animations and uses them to swap pages in a
 * ViewAnimator. setAnimation must run before changeView, because changeView reads the arrays that
 * setAnimation fills. The speed string sets one duration, and all eight animations share that
 * duration and an accelerate-decelerate interpolator.
 */
package com.sellaren.mcal;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewAnimator;

public class AnimationManager {
	
	//アニメーションモード
	private final int ANIME_MODE = Animation.RELATIVE_TO_PARENT;
	
	//アニメーションスピード
	private int ANIME_DURATION = 500;
	
	//アニメーションタイプ
	private Animation[] nextIn = new Animation[4], nextOut = new Animation[4];
	
	//アニメーションの設定
	protected void setAnimation(Context mContext, String speed) {
		
		setAnimeDuration(speed);
		
		// RELATIVE_TO_PARENT makes every offset a fraction of the parent's size. Index 0: the new
		// view enters from the right and the old one leaves to the left.
		nextIn[0] = new TranslateAnimation(ANIME_MODE, 1.0f, ANIME_MODE, 0.0f, ANIME_MODE, 0.0f, ANIME_MODE, 0.0f);
		nextOut[0] = new TranslateAnimation(ANIME_MODE, 0.0f, ANIME_MODE, -1.0f, ANIME_MODE, 0.0f, ANIME_MODE, 0.0f);
		
		// Index 1: the new view rises from below and the old one leaves upward. Index 2 mirrors
		// index 0 and enters from the left; index 3 mirrors index 1 and enters from above.
		nextIn[1] = new TranslateAnimation(ANIME_MODE, 0.0f, ANIME_MODE, 0.0f, ANIME_MODE, 1.0f, ANIME_MODE, 0.0f);
		nextOut[1] = new TranslateAnimation(ANIME_MODE, 0.0f, ANIME_MODE, 0.0f, ANIME_MODE, 0.0f, ANIME_MODE, -1.0f);
		
		nextIn[2] = new TranslateAnimation(ANIME_MODE, -1.0f, ANIME_MODE, 0.0f, ANIME_MODE, 0.0f, ANIME_MODE, 0.0f);
		nextOut[2] = new TranslateAnimation(ANIME_MODE, 0.0f, ANIME_MODE, 1.0f, ANIME_MODE, 0.0f, ANIME_MODE, 0.0f);
		
		nextIn[3] = new TranslateAnimation(ANIME_MODE, 0.0f, ANIME_MODE, 0.0f, ANIME_MODE, -1.0f, ANIME_MODE, 0.0f);
		nextOut[3] = new TranslateAnimation(ANIME_MODE, 0.0f, ANIME_MODE, 0.0f, ANIME_MODE, 0.0f, ANIME_MODE, 1.0f);
		
		for (int i = 0; i < 4; i++) {
			nextIn[i].setDuration(ANIME_DURATION);
			nextOut[i].setDuration(ANIME_DURATION);
			
			nextIn[i].setInterpolator(mContext, android.R.anim.accelerate_decelerate_interpolator);
			nextOut[i].setInterpolator(mContext, android.R.anim.accelerate_decelerate_interpolator);			
		}
	}
	
	//アニメーション速度
	private void setAnimeDuration(String speed) {
		if (speed.equals("NORMAL")) {
			ANIME_DURATION = 500;
		} else if (speed.equals("SLOW")) {
			ANIME_DURATION = 750;
		} else {
			// Any speed other than NORMAL or SLOW gives a duration of zero, so views switch at
			// once; a null speed throws NullPointerException.
			ANIME_DURATION = 0;
		}
	}

	//アニメーションの実行
	protected void changeView(ViewAnimator mViewAnimator, int animeType) {
		// animeType must be 0 to 3; any other value throws ArrayIndexOutOfBoundsException.
		mViewAnimator.setOutAnimation(nextOut[animeType]);
		mViewAnimator.setInAnimation(nextIn[animeType]);
		
		mViewAnimator.showNext();
		// Removing child 0 after showNext drops the page that was showing, provided it sat at
		// index 0, so pages do not pile up inside the animator.
		mViewAnimator.removeViewAt(0);
	}
}
