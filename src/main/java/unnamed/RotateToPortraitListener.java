/*
 * Animator listener that brackets a rotation animation: mRotatingFlag is true while the animation
 * runs, and on end the flag is cleared and isPortrait is set to false.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.veltanex.sdk.nativeads.NativeAdVideoView;

public class RotateToPortraitListener extends AnimatorListenerAdapter {
	final NativeAdVideoView adView;
	
	public RotateToPortraitListener(NativeAdVideoView adView) {
		this.adView = adView;
	}

	@Override
    public void onAnimationStart(Animator animation) {
        // Unlike the landscape listener, this one does not reset rotateCount.
        adView.mRotatingFlag = true;
        AdLog.info("", "VideoAdActivity animationVideoViewPor2Lan onAnimationStart");
    }

	@Override
	public void onAnimationEnd(Animator animation) {
		adView.mRotatingFlag = false;
        adView.isPortrait = false;
        
        String debug = "  mVideoView.width:"+adView.mVideoView.getWidth()+"  mVideoView.height:"+adView.mVideoView.getHeight();
	}
}
