package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.veltanex.sdk.video.VideoAdActivity;

import java.io.InputStream;

/**
 * Supplies VideoAdActivity's built-in drawables from the assets. Id -18 is the skip/close button
 * (close_button_normal.png). Drawables are loaded on first request and kept until release.
 */
public class ResourceManager {

    public static final int SKIP_BUTTON = -18;

    private Drawable skipButton;

    /** Assets are read on the calling thread, so nothing is posted to the handler. */
    public ResourceManager(VideoAdActivity activity, Handler handler) {
    }

    /** The drawable for the id, or null for an unknown id or an unreadable asset. */
    public Drawable getDrawable(Context context, int id) {
        if (id != SKIP_BUTTON) {
            return null;
        }
        // A failed load leaves skipButton null, so the next call reads the asset again.
        if (skipButton == null) {
            try {
                InputStream in = context.getAssets().open("close_button_normal.png");
                skipButton = new BitmapDrawable(context.getResources(), in);
                in.close();
            } catch (Exception e) {
                AdLog.warn("ResourceManager", "close_button_normal.png: " + e);
            }
        }
        return skipButton;
    }

    public void release() {
        // After release, the next getDrawable reads the asset anew.
        skipButton = null;
    }
}
