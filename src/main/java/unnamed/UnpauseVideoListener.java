/*
 * Resume callback that logs the resume and passes the activity's resumeEvents list to pingtrackVec
 * with the tag "unpause".
 */
package unnamed;

import com.veltanex.sdk.video.VideoAdActivity;

import java.util.Vector;

public class UnpauseVideoListener implements OnVideoUnpauseListener {
    final VideoAdActivity activity;

    public UnpauseVideoListener(VideoAdActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onVideoUnpause() {
        AdLog.debug("###########TRACKING UNPAUSE VIDEO");
        Vector<String> resumeEvents = this.activity.resumeEvents;
        this.activity.pingtrackVec("unpause", resumeEvents);
    }
}
