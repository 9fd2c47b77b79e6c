// Stand-in for android-gif-drawable (pl.droidsonroids.gif; served, but its native decoder cannot load on the JVM):
// decodes the bytes with BitmapFactory and shows the first frame.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

public class GifDrawable extends BitmapDrawable implements Animatable {
    private boolean playing;

    public GifDrawable(byte[] bytes) throws IOException {
        super((Resources) null, decode(bytes));
    }

    private static Bitmap decode(byte[] bytes) throws IOException {
        Bitmap bitmap = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) throw new IOException("undecodable GIF data");
        return bitmap;
    }

    @Override
    public void start() {
        // Only sets the flag; the real drawable animates its frames.
        playing = true;
    }

    @Override
    public void stop() {
        playing = false;
    }

    @Override
    public boolean isRunning() {
        return playing;
    }
}
