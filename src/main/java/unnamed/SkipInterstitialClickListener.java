/*
 * Click handler that closes the interstitial: it sets mResult to true and returns RESULT_OK to the
 * caller before finishing, without pinging any tracking list.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.veltanex.sdk.video.VideoAdActivity;

public class SkipInterstitialClickListener implements View.OnClickListener {
    final VideoAdActivity activity;

    public SkipInterstitialClickListener(VideoAdActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AdLog.verbose("###########TRACKING SKIP INTERSTITIAL");
        this.activity.mResult = true;
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
