/*
 * Stops the volume bell image's animation, hides it and removes it from mVideoLayout; it must run
 * on the UI thread because it changes views.
 */
package unnamed;

import android.view.View;

import com.veltanex.sdk.video.VideoAdActivity;

public class VolumeBellHideRunnable implements Runnable {
    final VideoAdActivity activity;

    public VolumeBellHideRunnable(VideoAdActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.mImgVolumeBell.clearAnimation();
        this.activity.mImgVolumeBell.setVisibility(View.GONE);
        this.activity.mVideoLayout.removeView(this.activity.mImgVolumeBell);
    }
}
