/*
 * Handler for a NativeAdVideoView that, on message 100, draws the animation frame at the view's
 * current location; other messages are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.veltanex.sdk.nativeads.NativeAdVideoView;

public class VideoFrameHandler extends Handler
{
	final NativeAdVideoView videoView;
	public VideoFrameHandler(NativeAdVideoView videoView) {
		super();
		this.videoView = videoView;
	}
	
	@Override
	public void handleMessage(Message message){
    	if(message.what == 100){
    		AdLog.info("" , "NativeAdVideoView handlerAnimate msg 100" + " location:" + videoView.location);
    		// Drawing is skipped while the animation view has zero width or height.
    		if(videoView.mAnimationView.getWidth() > 0 && videoView.mAnimationView.getHeight() > 0)
    		    videoView.drawImageLunbo(videoView.location);
    	}
    }
}
