// Stand-in for GrowingIO's c.o (the GrowingIO analytics SDK is not served): the member n.java calls.
// No window is wrapped, so nothing is scanned.
package com.growingio.android.sdk.c;

import android.view.View;

import com.growingio.android.sdk.collection.HViewGroup;

public class o {
    public static HViewGroup a(View view) {
        return null;
    }
}
