// Stand-in for xUtils 2 (com.lidroid.xutils, not served): the failure handed to RequestCallBack.onFailure.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    private final int exceptionCode;

    /** code is the HTTP status, or 0 when no reply came. */
    public HttpException(int code, String msg, Throwable cause) {
        super(msg, cause);
        this.exceptionCode = code;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
