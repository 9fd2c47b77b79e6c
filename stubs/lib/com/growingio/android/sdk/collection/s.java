// Stand-in for GrowingIO's collection.s (the GrowingIO analytics SDK is not served): the members n.java calls.
// No circle (heat-map) view is shown, and every window reads as the main window.
package com.growingio.android.sdk.collection;

import android.view.View;

public class s {
    private static final s INSTANCE = new s();

    public static s c() {
        return INSTANCE;
    }

    /** The hash code of the circle view on screen; 0, none. */
    public int b() {
        return 0;
    }

    /** The path of the window the view belongs to. */
    public String b(View view) {
        return "/MainWindow";
    }
}
