// Stand-in for GrowingIO's c.a (the GrowingIO analytics SDK is not served): the members n.java reads.
// Whether RecyclerView (a) and another scrolling class (d, h, with its adapter and scroll methods j, k, l)
// are present; neither is.
package com.growingio.android.sdk.c;

import android.view.ViewParent;

import java.lang.reflect.Method;

public class a {
    public static boolean a;
    public static boolean d;
    public static Class h;
    public static Method j;
    public static Method k;
    public static Method l;

    /** Whether the parent scrolls horizontally; none known. */
    public static boolean a(ViewParent parent) {
        return false;
    }
}
