/*
 * Click handler for the rotate button: it hides the wifi, volume, media-controller and end-card
 * views, then calls rotateSetOrient. RotateEndAnimatorListener sets these same four views visible
 * again.
 */
package unnamed;

import android.view.View;

import com.veltanex.sdk.video.VideoAdActivity;

public class RotateButtonClickListener implements View.OnClickListener {
    final VideoAdActivity activity;

    public RotateButtonClickListener(VideoAdActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.mWifiView.setVisibility(View.GONE);
        this.activity.mVolumeView.setVisibility(View.GONE);
        this.activity.mMediaController.setVisibility(View.GONE);
        this.activity.mEndcardButton.setVisibility(View.GONE);
        this.activity.rotateSetOrient();
    }
}
