/*
 * At each registered second, looks up the pings stored for that second in the activity's
 * timeTrackingEvents. It passes them to pingtrackVec with the label "ontime", or passes null when
 * none are stored.
 */
package unnamed;

import com.veltanex.sdk.video.VideoAdActivity;

import java.util.Vector;

/**
 * 视频广告的追踪事件
 */
public class VideoAdTimeTrackingListener implements TimeEventListener {


    final VideoAdActivity activity;

    public VideoAdTimeTrackingListener(VideoAdActivity videoAdActivity) {
        this.activity = videoAdActivity;
    }

    public void onTimeEvent(int seconds) {
        AdLog.debug("VideoAdActivity###########TRACKING TIME VIDEO:");
        Vector pings = (Vector) activity.timeTrackingEvents.get(seconds);
        activity.pingtrackVec("ontime", pings);
    }
}
