/*
 * Click handler that stops the volume bell image's animation and hides it with GONE, leaving it in
 * the layout, whereas VolumeBellHideRunnable also removes it.
 */
package unnamed;

import android.view.View;

import com.veltanex.sdk.video.VideoAdActivity;

public class VolumeBellHideClickListener implements View.OnClickListener {
    final VideoAdActivity activity;

    public VolumeBellHideClickListener(VideoAdActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.mImgVolumeBell.clearAnimation();
        this.activity.mImgVolumeBell.setVisibility(View.GONE);
    }
}
