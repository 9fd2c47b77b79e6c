package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.veltanex.sdk.video.VideoAdActivity;

/**
 * Keeps the activity's rotating flag set while a rotation animation is playing.
 */
public class RotateAnimatorListener extends AnimatorListenerAdapter {
    final VideoAdActivity activity;

    public RotateAnimatorListener(VideoAdActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Clears the flag once the rotation finishes, so further rotations may start.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        this.activity.mRotatingFlag = false;
    }

    // Mark the rotation as in progress.
    @Override
    public void onAnimationStart(Animator animation) {
        this.activity.mRotatingFlag = true;
    }
}
