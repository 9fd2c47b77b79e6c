/*
 * Runs at the registered playback second and marks the activity as closable, even when there is no
 * skip button. If the button exists, is not yet visible and the activity allows one, it loads the
 * button's image from the resource manager and shows it.
 */
package unnamed;

import android.view.View;

import com.veltanex.sdk.video.VideoAdActivity;

public class VideoAdCanCloseListener implements TimeEventListener {


    final VideoAdActivity activity;

    public VideoAdCanCloseListener(VideoAdActivity videoAdActivity) {
        this.activity = videoAdActivity;
    }

    public void onTimeEvent(int seconds) {
        AdLog.debug("VideoAdActivity mOnVideoCanCloseEventListener mSkipButton CAN CLOSE VIDEO:"
                + seconds);

        activity.mCanClose = true;

        if (null == activity.mSkipButton)
            return;

        if (activity.mSkipButton.getVisibility() != View.VISIBLE && activity.showSkipButton) {
            activity.mSkipButton.setImageDrawable(activity.mResourceManager.getDrawable(activity, -18));
            AdLog.debug("VideoAdActivity mOnVideoCanCloseEventListener mSkipButton " + "setVisibile");
            activity.mSkipButton.setVisibility(View.VISIBLE);
        }
    }
}
