/*
 * Shows one button over a player set with setMediaPlayer; without a player, clicks and replay do
 * nothing. Each click reads the player's actual state, toggles pause or start, tells the matching
 * listener, then calls show. show relabels the button from the new state and restarts the hide
 * timer. handleMessage hides the control when MSG_HIDE arrives after SHOW_TIME.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;

/**
 * A small play/pause control over a video: one button that pauses or resumes the player and
 * tells the pause/unpause listeners. Shown by show() for 3 seconds, then hidden again.
 */
public class VideoMediaController extends FrameLayout implements View.OnClickListener {

    private static final int MSG_HIDE = 1;
    private static final int SHOW_TIME = 3000;

    private final TextView button;
    private final WeakHandler handler;
    private MediaController.MediaPlayerControl player;
    private OnVideoPauseListener pauseListener;
    private OnVideoUnpauseListener unpauseListener;
    private OnVideoReplayListener replayListener;

    public VideoMediaController(Context context) {
        super(context);
        handler = new WeakHandler(this);
        button = new TextView(context);
        button.setText("暂停");
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(Color.argb(136, 0, 0, 0));
        button.setPadding(24, 12, 24, 12);
        button.setOnClickListener(this);
        addView(button);
        // The control starts hidden; only show() makes it visible.
        setVisibility(View.GONE);
    }

    public void setMediaPlayer(MediaController.MediaPlayerControl player) {
        this.player = player;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        button.setEnabled(enabled);
    }

    public void setOnPauseListener(OnVideoPauseListener listener) {
        pauseListener = listener;
    }

    public void setOnUnpauseListener(OnVideoUnpauseListener listener) {
        unpauseListener = listener;
    }

    public void setOnReplayListener(OnVideoReplayListener listener) {
        replayListener = listener;
    }

    public void show() {
        updateButton();
        setVisibility(View.VISIBLE);
        // The pending hide is removed first, so repeated show() calls hide 3 seconds after the
        // latest call, not after the first.
        handler.removeMessages(MSG_HIDE);
        handler.sendEmptyMessageDelayed(MSG_HIDE, SHOW_TIME);
    }

    public void hide() {
        handler.removeMessages(MSG_HIDE);
        setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    /** Plays the video again from the start. */
    public void replay() {
        if (player == null) {
            return;
        }
        // Seeking to 0 before start restarts from the beginning. The button is relabelled
        // afterwards so it matches the now-playing state.
        player.seekTo(0);
        player.start();
        updateButton();
        if (replayListener != null) {
            replayListener.onVideoReplay();
        }
    }

    /** Back to the initial look: hidden, with the button showing "pause". */
    public void reset() {
        hide();
        button.setText("暂停");
    }

    @Override
    public void onClick(View v) {
        if (player == null) {
            return;
        }
        // The choice follows the player's state, not the button label, so a stale label cannot
        // make a click do the wrong thing.
        if (player.isPlaying()) {
            player.pause();
            if (pauseListener != null) {
                pauseListener.onVideoPause();
            }
        } else {
            player.start();
            if (unpauseListener != null) {
                unpauseListener.onVideoUnpause();
            }
        }
        show();
    }

    private void updateButton() {
        // The play label appears only when a player exists and is not playing; with no player the
        // label reads pause.
        button.setText(player != null && !player.isPlaying() ? "播放" : "暂停");
    }

    /** Messages of the WeakHandler: MSG_HIDE hides the control. */
    void handleMessage(Message msg) {
        if (msg.what == MSG_HIDE) {
            hide();
        }
    }
}
