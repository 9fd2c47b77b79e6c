// Stand-in for Tencent GDT ads (com.qq.e.ads, not served): loads nothing and reports onNoAD on the main looper;
// show() shows nothing.
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAD {
    /** GDT's "no ad to return" code. */
    private static final int NO_AD = 5004;
    private AbstractInterstitialADListener listener;

    public InterstitialAD(Activity activity, String appId, String posId) {
    }

    public void setADListener(AbstractInterstitialADListener listener) {
        this.listener = listener;
    }

    /**
     * Always reports no ad here; GDT's real loadAD requests one from its ad server.
     */
    public void loadAD() {
        final AbstractInterstitialADListener l = listener;
        if (l == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onNoAD(NO_AD);
            }
        });
    }

    public void show() {
    }
}
