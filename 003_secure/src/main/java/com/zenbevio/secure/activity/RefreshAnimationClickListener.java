/*
 * Refresh button handler: it starts an endlessly repeating one-second linear spin of the refresh
 * button around its own centre, then calls getToken.
 */
package com.zenbevio.secure.activity;

import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

class RefreshAnimationClickListener implements View.OnClickListener {
    final PayMain payMain;

    RefreshAnimationClickListener(PayMain payMain) {
        this.payMain = payMain;
    }

    public void onClick(View view) {
        // Pivot type 1 is RELATIVE_TO_SELF, and 0.5F on both axes puts the pivot at the view's
        // centre.
        this.payMain.rotateAnimation = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
        // Repeat count -1 is INFINITE and mode 1 is RESTART, so the spin runs until the animation
        // is cancelled.
        this.payMain.rotateAnimation.setRepeatCount(-1);
        this.payMain.rotateAnimation.setRepeatMode(1);
        this.payMain.rotateAnimation.setDuration(1000L);
        this.payMain.rotateAnimation.setInterpolator(new LinearInterpolator());
        this.payMain.refreshButton.startAnimation(this.payMain.rotateAnimation);
        this.payMain.rotateAnimation.startNow();
        this.payMain.getToken();
    }
}
