/*
 * Start callback that mutes the video and sets the global mute flag. Unless the start came from
 * rotation, it also counts the play and fires impression and start tracking.
 */
package unnamed;

import com.evrabex.zyz.downloads.DownloadMgrImpl;
import com.veltanex.sdk.nativeads.NativeAdVideoView;

import java.util.Vector;

public class VideoStartAdapter implements OnVideoStartListener
{
	final NativeAdVideoView videoView;
	public VideoStartAdapter(NativeAdVideoView videoView) {
		this.videoView = videoView;
	}
	@Override
	public void onVideoStart() {
		videoView.mVideoView.mute();
		DownloadMgrImpl.setMuteFlag(true);
		AdLog.debug((new StringBuilder("NativeAdVideoView mOnVideoStartListener")).toString());
		// notifyvec is the view's own startEvents vector, so the impression events are appended to
		// it in place.
		Vector notifyvec = videoView.startEvents;
		notifyvec.addAll(videoView.impressionEvents);
		// a start caused by rotation is not counted as a new play
		if(videoView.mRotatePlayingFlag){
			videoView.mRotatePlayingFlag = false;
			return;
		}
		videoView.mPlayTotalCount = videoView.mPlayTotalCount +1;
		videoView.pingImpression();
		videoView.pingtrackVec("start", notifyvec);
		videoView.notifyImpression();
	}

}
