// Stand-in for xUtils 2 (com.lidroid.xutils, not served): a successful reply; result is the body as a String.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
