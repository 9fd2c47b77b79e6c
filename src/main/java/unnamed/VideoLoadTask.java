package unnamed;

import com.zyzfox.demo.NativeVideoActivityForCardVer1;

/**
 * Loads the video of the activity's playing ad view, if there is one.
 */

class VideoLoadTask implements Runnable {

    final VideoScrollListener adHolder;

    VideoLoadTask(final VideoScrollListener holder) {
        adHolder = holder;
    }

    @Override
    public void run() {
        // Does nothing when the activity has no playing ad view.
        if(NativeVideoActivityForCardVer1.getPlayingAdView(adHolder.activity) !=null){
        	NativeVideoActivityForCardVer1.getPlayingAdView(adHolder.activity).loadVideo();        	
        }
    }
}
