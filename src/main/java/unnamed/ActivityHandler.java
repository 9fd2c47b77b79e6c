/*
 * Forwards each message posted to this handler to a VideoAdActivity held only by a weak reference,
 * so queued messages do not keep a finished activity in memory.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.veltanex.sdk.video.VideoAdActivity;

import java.lang.ref.WeakReference;

public class ActivityHandler extends Handler {

    WeakReference activityRef;

    public ActivityHandler(VideoAdActivity activity) {
        activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        VideoAdActivity activity = (VideoAdActivity) activityRef.get();
        // Messages that arrive after the activity has been garbage-collected are dropped silently.
        if (activity != null)
            activity.handleMessage(msg);
    }
}
