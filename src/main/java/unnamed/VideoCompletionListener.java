/*
 * Completion callback for a NativeAdVideoView: it rewinds the player, replays up to a limit and
 * then shows the cover view. When the view has a slot id, it also increments the ad's play total,
 * queues a TrackEvent that writes adtotalplaying to the ad's row and pings the complete tracking
 * URLs.
 */
package unnamed;

import android.content.ContentUris;
import android.content.ContentValues;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import com.veltanex.sdk.nativeads.NativeAdVideoView;

import java.util.Vector;

public class VideoCompletionListener implements MediaPlayer.OnCompletionListener
{
	final NativeAdVideoView videoView;
	
	public VideoCompletionListener(NativeAdVideoView videoView) {
		this.videoView = videoView;
	}
	
	@Override
	public void onCompletion(MediaPlayer mediaplayer) {
			mediaplayer.seekTo(0);
			AdLog.debug((new StringBuilder("NativeAdVideoView mOnVideoCompletionListener mReplayCount:")).append(videoView.mReplayCount).toString());

			// Each completion while mReplayCount is below 2 replays the video and increments the
			// count; starting from 0, the first two completions replay and the third stops
			// playback.
			if(videoView.mReplayCount < 2){
				videoView.mMediaController.replay();
				videoView.mReplayCount++;
			}
			else{
				videoView.setPlaying(false);
				if(videoView.mCoverView != null)
				    videoView.mCoverView.setVisibility(View.VISIBLE);
			}
			    
	        // Counted on every completion with a slot id, replays included; a total of 3 becomes 4
	        // and is written as adtotalplaying on the ads URI with the ad's id appended.
	        if(videoView.mSlotid != null && !videoView.mSlotid.equals("")) {
	        long curTime = System.currentTimeMillis();
	        int totalPlaying = videoView.nativeAd.getTotalPlaying() + 1;
	        videoView.nativeAd.setTotalPlaying(totalPlaying);
	        ContentValues contentValues  = new ContentValues();
	        contentValues.put("adtotalplaying", totalPlaying);
	        long adid = videoView.nativeAd.getId();
	        Uri uri = ContentUris.withAppendedId(AdProvider.getAdsUri(videoView.context), adid);
	        TrackEvent event = new TrackEvent();
			          event.uri = uri;
				      event.values = contentValues;
				      event.eventType = "nativeAdVideoView totalPlaying onComplete";
				      event.description = (new StringBuilder(" totalplaying:")).append(totalPlaying).toString();
				      TrackerService.setContext(videoView.context);
				      TrackerService.enqueue(event);
				      Vector vector = videoView.completeEvents;
				      videoView.pingtrackVec("complete", vector);
	        }
	      
	        AdLog.debug(" iAppAdSDK" , (new StringBuilder("NativeAdVideoView mOnVideoCompletionListener onCompletion ")).toString());
}
}
