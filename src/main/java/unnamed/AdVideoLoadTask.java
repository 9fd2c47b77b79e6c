/*
 * A Runnable that starts the video of one ad view by calling loadVideo; NativeAdAdapter2 posts it
 * through a Handler with a short delay.
 */
package unnamed;

import com.veltanex.sdk.nativeads.NativeAdVideoView;

/**
 * Starts loading the video of an ad view.
 */

class AdVideoLoadTask implements Runnable {
    final NativeAdAdapter2 adapter;
    private final NativeAdVideoView adView;

    AdVideoLoadTask(NativeAdAdapter2 adapter,NativeAdVideoView adView) {
        this.adapter=adapter;
        this.adView=adView;
    }

    @Override
    public void run() {
        adView.loadVideo();
    }

}
