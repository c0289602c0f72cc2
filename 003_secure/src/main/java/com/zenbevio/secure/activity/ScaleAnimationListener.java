/*
 * Chains a second scale animation onto whatever animation this listens to.
 */
package com.zenbevio.secure.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.ScaleAnimation;

class ScaleAnimationListener implements AnimationListener {

	final Plugin activity ; 
	private final float endScale;
	private final float startScale;
	
	private final long duration;
	private final long startOffset;
	
	private final View targetView;
	ScaleAnimationListener(final Plugin plugin,final float start,final float end ,final long duration, final long offset,final View targetView){
		this.activity = plugin ; 
		this.startScale = start;
		this.endScale = end;
		this.duration = duration;
		this.startOffset = offset;
		this.targetView = targetView;
	}
	/**
	 * When the first animation ends, a new ScaleAnimation from startScale to endScale on both axes
	 * starts on targetView, using the stored duration and start offset. Fill-after keeps the view
	 * at endScale afterwards. For example, start 1.0, end 1.2, duration 300 and offset 0 grow the
	 * view by 20% over 300 ms straight away.
	 */
	public void onAnimationEnd(Animation arg) {
		final Animation secondAnim = new ScaleAnimation(this.startScale, this.endScale, this.startScale, this.endScale);
	    secondAnim.setDuration(this.duration);
	    secondAnim.setFillAfter(true);
	    secondAnim.setStartOffset(this.startOffset);
		
		this.targetView.startAnimation(secondAnim);
		
	}
	@Override
	public void onAnimationRepeat(Animation arg0) {
		
	}
	@Override
	public void onAnimationStart(Animation arg0) {
		
	}

}
