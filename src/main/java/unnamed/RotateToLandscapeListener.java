/*
 * Animator listener that, on the first end callback after a start, moves the video view from the
 * root layout into the video frame, re-adds the volume and wifi overlays, and resumes playback at
 * the saved position. mRotatingFlag stays true from animation start until the end callback clears
 * it. rotateCount is reset on start, so only the first end callback moves any views.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.veltanex.sdk.nativeads.NativeAdVideoView;

public class RotateToLandscapeListener extends AnimatorListenerAdapter {
	final NativeAdVideoView adView;
	
	public RotateToLandscapeListener(NativeAdVideoView adView) {
		this.adView = adView;
	}

	@Override
    public void onAnimationStart(Animator animation) {
        adView.mRotatingFlag = true;
        adView.rotateCount = 0;
    }

	@Override
	public void onAnimationEnd(Animator animation) {
		adView.rotateCount++;
		if(adView.mRootLayout != null){
			// An end callback without a new start only raises the counter and skips the move.
			if (adView.rotateCount == 1) {
				// The position is saved before the view is moved, so start and seekTo can resume
				// playback at the same point.
				int progsress = adView.mVideoView.getCurrentPosition();
				// These RelativeLayout params are set first, then replaced when the view is added
				// to the frame with FrameLayout params.
				RelativeLayout.LayoutParams mlayoutParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				mlayoutParams.topMargin = adView.rotateY;
				mlayoutParams.leftMargin = adView.rotateX;
				mlayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
				adView.mVideoView.setLayoutParams(mlayoutParams);

				adView.mRootLayout.removeView(adView.mVideoView);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((adView.mcellWidth * 100) / 100, adView.mcellHeight, Gravity.CENTER | Gravity.TOP);
				params.topMargin = 3;
				params.leftMargin = 0;
				params.rightMargin = 0;
				params.bottomMargin = 3;


				// The view is detached from any remaining parent because addView rejects a child
				// that already has one; the cast fails if that parent is not a FrameLayout.
				if (adView.mVideoView.getParent() != null) {
					((FrameLayout) (adView.mVideoView.getParent())).removeView(adView.mVideoView);
				}
				adView.videoframe.addView(adView.mVideoView, params);


				 // The volume and wifi views are added without being removed from a previous
				 // parent, so they must be unattached at this point.
				 params = new FrameLayout.LayoutParams(adView.mVolumeGifWidth, adView.mVolumeGifHeight, Gravity.LEFT);
				params.setMargins(15, 15, 1, 1);
				adView.videoframe.addView(adView.mVolumeView, params);

				params = new FrameLayout.LayoutParams(adView.mWifiWidth, adView.mWifiHeight, Gravity.RIGHT);
				params.setMargins(5, 15, 15, 5);
				adView.videoframe.addView(adView.mWifiView, params);

				adView.mRotatePlayingFlag = true;
				adView.mVideoView.start();
				adView.mVideoView.seekTo(progsress);
			}
			// Both flags are set on every end callback that has a root layout; without one,
			// mRotatingFlag stays true.
			adView.isPortrait = true;
			adView.mRotatingFlag = false;
		}

    }
}
