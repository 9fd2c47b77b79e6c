/*
 * Callbacks that report a native ad's load result, impression, draw and click events.
 */
package com.veltanex.sdk.nativeads;

public abstract interface NativeAdListener
{

    public abstract void adLoaded(NativeAd nativeAd);

    public abstract void adFailedToLoad();

    public abstract void impression();

    public abstract void draw();

    public abstract void adClicked();

}
