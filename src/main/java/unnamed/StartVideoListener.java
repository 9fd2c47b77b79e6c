/*
 * Start-of-video callback that mutes playback, records the mute in DownloadMgrImpl, sends the
 * impression and start tracking, and shows the volume and wifi views.
 */
package unnamed;

import android.view.View;

import com.evrabex.zyz.downloads.DownloadMgrImpl;
import com.veltanex.sdk.video.VideoAdActivity;

import java.util.Vector;

public class StartVideoListener implements OnVideoStartListener {
    final VideoAdActivity activity;

    public StartVideoListener(VideoAdActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onVideoStart() {
        this.activity.mVideoView.mute();
        DownloadMgrImpl.setMuteFlag(true);
        AdLog.debug("###########TRACKING START VIDEO");
        Vector<String> startEvents = this.activity.startEvents;
        // Impression URLs are appended to the start list so that one pingtrackVec call covers
        // both. The list is then cleared, so a later start pings only the impression URLs added
        // again.
        startEvents.addAll(this.activity.impressionEvents);
        this.activity.pingImpression();
        this.activity.pingtrackVec("start", startEvents);
        startEvents.clear();
        this.activity.mVolumeView.setVisibility(View.VISIBLE);
        this.activity.mWifiView.setVisibility(View.VISIBLE);
    }
}
