// Stand-in for GrowingIO's circle.bt (the GrowingIO analytics SDK is not served): its circle (heat-map) view,
// which n.java only tests views against.
package com.growingio.android.sdk.circle;

import android.content.Context;
import android.view.View;

public class bt extends View {
    public bt(Context context) {
        super(context);
    }
}
