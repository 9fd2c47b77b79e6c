/*
 * Video pause callback that logs the pause and passes the activity's pauseEvents list to
 * pingtrackVec with the tag "pause".
 */
package unnamed;

import com.veltanex.sdk.video.VideoAdActivity;

import java.util.Vector;

public class PauseVideoListener implements OnVideoPauseListener {
    final VideoAdActivity activity;

    public PauseVideoListener(VideoAdActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onVideoPause() {
        AdLog.debug("###########TRACKING PAUSE VIDEO");
        Vector<String> pauseEvents = this.activity.pauseEvents;
        this.activity.pingtrackVec("pause", pauseEvents);
    }
}
