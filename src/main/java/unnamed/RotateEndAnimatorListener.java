/*
 * Keeps the activity's mRotatingFlag true while a rotation animation runs. When the animation
 * ends, it clears the flag and makes the rotate button, wifi, volume, media-controller and
 * end-card views visible again.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.veltanex.sdk.video.VideoAdActivity;

public class RotateEndAnimatorListener extends AnimatorListenerAdapter {
    final VideoAdActivity activity;

    public RotateEndAnimatorListener(VideoAdActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Animator calls onAnimationEnd after a cancel as well, so the flag and the views are
        // restored either way.
        this.activity.mRotatingFlag = false;

        this.activity.rotateTopButton.setVisibility(View.VISIBLE);
        this.activity.mWifiView.setVisibility(View.VISIBLE);
        this.activity.mVolumeView.setVisibility(View.VISIBLE);
        this.activity.mMediaController.setVisibility(View.VISIBLE);
        this.activity.mEndcardButton.setVisibility(View.VISIBLE);
    }

    // Mark the rotation as in progress.
    @Override
    public void onAnimationStart(Animator animation) {
        this.activity.mRotatingFlag = true;
    }
}
