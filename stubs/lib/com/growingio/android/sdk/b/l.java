// Stand-in for GrowingIO's b.l (the GrowingIO analytics SDK is not served): the interpreter n.java hands views to.
package com.growingio.android.sdk.b;

public interface l {
}
