/*
 * Loops until the view's mTimeEventCondition opens, at which point block returns true and the loop
 * ends; each wait lasts at most 1000 ms. Listeners are looked up in the view's mTimeEvents by
 * whole second. Each listener call is posted to mHandler as a TimeEventTask, so it runs on the
 * handler's thread rather than inside this loop.
 */
package unnamed;

import com.veltanex.sdk.video.TextureVideoView;

import java.util.Vector;

/**
 * Polls the playback second about once per second and posts the listeners registered for that
 * second, and for any second passed since the last poll, to the view's handler.
 */
public class TimeEventRunnable implements Runnable {

    final TextureVideoView videoView;

    public TimeEventRunnable(TextureVideoView textureVideoView) {
        this.videoView = textureVideoView;
    }

    @Override
    public void run() {
        AdLog.debug(videoView.TAG, "TextureVideoView OpenVideo mTimeEventRunnable  started mCurrentState:" + videoView.mCurrentState);
        // -1 means no second has been seen yet, so the first poll posts only the current second.
        int lastSeconds = -1;
        // The body runs before the first wait, so a view that is already playing gets its current
        // second checked immediately.
        do {
            if (videoView.mMediaPlayer != null && videoView.mCurrentState == TextureVideoView.STATE_PLAYING) {
                // Any exception during a poll is logged and swallowed, and the loop goes on to the
                // next wait.
                try {
                    int currentSeconds = videoView.mMediaPlayer.getCurrentPosition() / 1000;
                    // If lastSeconds is 3 and currentSeconds is 6, seconds 4, 5 and 6 are posted.
                    // If the current second is not greater than the last one, only the current
                    // second is posted, so a seek back from 10 to 2 posts just 2, and two polls
                    // both in second 3 post 3 again.
                    int fromSeconds = (lastSeconds >= 0 && currentSeconds > lastSeconds) ? lastSeconds + 1 : currentSeconds;
                    lastSeconds = currentSeconds;
                    for (int s = fromSeconds; s <= currentSeconds; s++) {
                        Vector events = (Vector) videoView.mTimeEvents.get(s);
                        if (events != null) {
                            for (int i = 0; i < events.size(); i++) {
                                final TimeEventListener listener = (TimeEventListener) events.elementAt(i);

                                // The loop variable s is captured as a fixed value in the task, so
                                // each listener receives the second it was registered for, not the
                                // latest poll.
                                videoView.mHandler.post(new TimeEventTask(this, listener, s));
                            }
                        }
                    }
                } catch (Exception e) {
                    AdLog.debug(videoView.TAG, "TextureVideoView OpenVideo mTimeEventRunnable error" + e, e);
                }
            }
        }
        while (!videoView.mTimeEventCondition.block(1000));

        AdLog.warn(videoView.TAG, "TextureVideoView OpenVideo mTimeEventRunnable stopped");
    }
}
