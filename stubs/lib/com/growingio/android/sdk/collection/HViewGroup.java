// Stand-in for GrowingIO's collection.HViewGroup (the GrowingIO analytics SDK is not served): the member n.java calls.
package com.growingio.android.sdk.collection;

import android.view.View;

public class HViewGroup {
    public View getChildAt(int index) {
        return null;
    }
}
