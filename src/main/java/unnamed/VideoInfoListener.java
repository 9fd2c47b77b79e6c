/*
 * Logs every player info event, and on event 703 saves the playback position in mTimeTest and
 * schedules mCheckProgressTask five seconds later.
 */
package unnamed;

import android.media.MediaPlayer;
import android.os.Handler;

import com.veltanex.sdk.nativeads.NativeAdVideoView;

public class VideoInfoListener implements MediaPlayer.OnInfoListener{
	final NativeAdVideoView adView;
	
	public VideoInfoListener(NativeAdVideoView adView) {
		this.adView = adView;
	}

	@Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        AdLog.info("NativeAdVideoView Info: " + what + " Extra: " + extra);
        // 703: network bandwidth info from the player
        if (what == 703) {
        	adView.mTimeTest = adView.mVideoView.getCurrentPosition();
            // new Handler() binds to the calling thread's looper, so this must run on a looper
            // thread, and each 703 event schedules one more check.
            new Handler().postDelayed(adView.mCheckProgressTask,5000);
        }
        return false;
    }
}
