package com.veltanex.sdk.nativeads;

import android.widget.RelativeLayout;

/**
 * Tells NativeAdVideoView which layout to inflate for an ad, which FrameLayout in it holds the
 * "mainvideo" asset, and which layout of the host hosts the video when it rotates.
 */
public class NativeViewBinder {

    private final int adLayoutId;
    private final int mainVideoId;
    private final RelativeLayout rootLayout;

    public NativeViewBinder(int adLayoutId, int mainVideoId, RelativeLayout rootLayout) {
        this.adLayoutId = adLayoutId;
        this.mainVideoId = mainVideoId;
        this.rootLayout = rootLayout;
    }

    public int getAdLayoutId() {
        return adLayoutId;
    }

    /** The container id for the asset; 0 (none) for anything but "mainvideo". */
    public int getIdForVideoAsset(String asset) {
        // The constant-first equals lets a null asset return 0.
        return "mainvideo".equals(asset) ? mainVideoId : 0;
    }

    public RelativeLayout getRootLayout() {
        return rootLayout;
    }
}
