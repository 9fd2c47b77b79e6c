/*
 * Click handler that toggles the video's sound. Each click first stops and hides the volume bell
 * hint. Then, based on the activity's mute flag, it either mutes or restores the volume, pings the
 * matching mute or unmute tracking list, and swaps the volume icon GIF.
 */
package unnamed;

import android.view.View;

import com.veltanex.sdk.video.VideoAdActivity;

import java.util.Vector;

public class MuteClickListener implements View.OnClickListener {
    final VideoAdActivity activity;
    boolean flag = false;

    public MuteClickListener(VideoAdActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AdLog.info("", "VideoAdActivity  videoView onClick adtype :"
                + activity.mAdType);
        if (this.activity.mImgVolumeBell != null) {
            this.activity.mImgVolumeBell.clearAnimation();
            this.activity.mImgVolumeBell.setVisibility(View.GONE);
        }
        // The mute flag only changes when mVideoView exists; without the view, the flag keeps its
        // value while tracking and the icon still switch.
        if (!activity.getMuteFlag()) {
            if (this.activity.mVideoView != null) {
                this.activity.mVideoView.mute();
                activity.setMuteFlag(true);
            }
            Vector<String> muteEvents;
            muteEvents = this.activity.muteEvents;
            this.activity.pingtrackVec("mute", muteEvents);
            if (this.activity.mVolumeView != null) {
                // The icon is a GIF from the app's assets, loaded into a web view.
                this.activity.mVolumeView.loadUrl("file:///android_asset/"
                        + "close_volume.gif");
            }
        } else {
            if (this.activity.mVideoView != null) {
                this.activity.mVideoView.adjustVolume();
                activity.setMuteFlag(false);
            }
            // mClickUnmuteFlag records that the user turned the sound on by hand, and it is set
            // even when no video view exists.
            activity.mClickUnmuteFlag = true;
            Vector<String> unmuteEvents;
            unmuteEvents = this.activity.unmuteEvents;
            this.activity.pingtrackVec("unmute", unmuteEvents);
            if (this.activity.mVolumeView != null) {
                this.activity.mVolumeView.loadUrl("file:///android_asset/"
                        + "open_volume.gif");
            }
        }
    }
}
