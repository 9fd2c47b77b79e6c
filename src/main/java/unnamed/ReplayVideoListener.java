/*
 * Replay callback that logs the replay and passes the activity's replayEvents list to pingtrackVec
 * with the tag "replay".
 */
package unnamed;

import com.veltanex.sdk.video.VideoAdActivity;

import java.util.Vector;

public class ReplayVideoListener implements OnVideoReplayListener {
    final VideoAdActivity activity;

    public ReplayVideoListener(VideoAdActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onVideoReplay() {
        AdLog.debug("###########TRACKING REPLAY VIDEO");
        Vector<String> replayEvents = this.activity.replayEvents;
        this.activity.pingtrackVec("replay", replayEvents);
    }
}
