// Stand-in for xUtils 2 (com.lidroid.xutils, not served): a request body, either one entity (JSON posts)
// or form fields and files that HttpUtils sends as multipart/form-data.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    private HttpEntity bodyEntity;
    /** Form parts in order: each value is a String or a File. */
    private final List<Object[]> bodyParams = new ArrayList<>();

    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new Object[]{name, value});
    }

    public void addBodyParameter(String name, File file) {
        bodyParams.add(new Object[]{name, file});
    }

    public HttpEntity getEntity() {
        return bodyEntity;
    }

    public List<Object[]> getBodyParams() {
        return bodyParams;
    }
}
