package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory cache of the bitmaps of downloaded creatives, keyed by local file path.
 */
public final class AdDatabase {

    private static AdDatabase instance;
    private final Map<String, Bitmap> images = new HashMap<String, Bitmap>();

    /**
     * The context is not used. One cache exists per process, created on the first call under the
     * class lock.
     */
    public static synchronized AdDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new AdDatabase();
        }
        return instance;
    }

    /** Decodes the file into the cache, once; a missing or unreadable file caches nothing. */
    public synchronized void loadImage(String filePath) {
        getImage(filePath);
    }

    /** The cached bitmap of the file, decoded on first use; null when it cannot be decoded. */
    public synchronized Bitmap getImage(String filePath) {
        // Null or "" returns null without touching the cache.
        if (filePath == null || filePath.equals("")) {
            return null;
        }
        Bitmap bitmap = images.get(filePath);
        // A failed decode is not cached, so every later call reads the file again.
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeFile(filePath);
            if (bitmap != null) {
                images.put(filePath, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * Drops every cached bitmap. They are not recycled here, since views on screen may still
     * draw them; the garbage collector frees them once those views let go.
     */
    public synchronized void clear() {
        images.clear();
    }

    /**
     * Same as clear. The cache stays usable afterwards, and also after close.
     */
    public void clearImages() {
        clear();
    }

    public void close() {
        clear();
    }
}
