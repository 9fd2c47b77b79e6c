/*
 * Click handler for the skip button; in the normal case it pings the skipEvents list under "skip"
 * and finishes the activity.
 */
package unnamed;

import android.view.View;

import com.veltanex.sdk.video.VideoAdActivity;

import java.util.Vector;

public class SkipClickListener implements View.OnClickListener {
    final VideoAdActivity activity;

    public SkipClickListener(VideoAdActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // For the SPLASH2_VIDEO_ROTATE ad type, a click while mRotateOrientation is 0 and the
        // rotate button is GONE rotates the view instead of skipping, then returns without
        // tracking; mAdType must not be null.
        if (activity.mAdType.equalsIgnoreCase("SPLASH2_VIDEO_ROTATE")) {
            int status = this.activity.rotateTopButton.getVisibility();
            if (this.activity.mRotateOrientation == 0
                    && status == View.GONE) {
                this.activity.rotateSetOrient();
                return;
            }
        }
        AdLog.verbose("###########TRACKING SKIP VIDEO");
        Vector<String> skipEvents = this.activity.skipEvents;
        this.activity.pingtrackVec("skip", skipEvents);
        activity.finish();
    }
}
