package com.veltanex.sdk.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.AdDatabase;

/**
 * ImageView that shows a creative from its local file path (decoded through AdDatabase).
 */
public class SmartImageView extends ImageView {

    public SmartImageView(Context context) {
        super(context);
    }

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A path that cannot be decoded clears the image. */
    public void setImageUrl(String path) {
        // getImage returns the bitmap directly, so the lookup runs on the calling thread.
        setImageBitmap(AdDatabase.getInstance(getContext()).getImage(path));
    }
}
