// Stand-in for GrowingIO's b.i (the GrowingIO analytics SDK is not served): the members n.java calls,
// one view's scan for the interpreter; it records nothing.
package com.growingio.android.sdk.b;

import android.view.View;

public class i {
    public i(View view, int index, int parentIndex, int state, Object content, boolean hidden, boolean inList,
             boolean inHorizontal, String path, String parentPath, String windowPath, l interpreter) {
    }

    /** The view's content; none. */
    public static Object a(View view) {
        return null;
    }

    public void a() {
    }
}
