// Stand-in for xUtils 2 (com.lidroid.xutils, not served): only the method names HttpUtils.send takes.
package com.lidroid.xutils.http.client;

public class HttpRequest {
    public enum HttpMethod { GET, POST }
}
