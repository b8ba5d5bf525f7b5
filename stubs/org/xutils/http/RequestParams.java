/*
 * Stand-in for xUtils' RequestParams: url, headers, body parameters and the multipart flag of one
 * request, sent by x.http(). Headers with a null value are not sent.
 */
package org.xutils.http;

import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import java.io.File;

public class RequestParams {

    private final String url;
    private final HttpHeaders headers = new HttpHeaders();
    private final HttpParams bodyParams = new HttpParams();
    private boolean multipart;

    public RequestParams(String url) {
        this.url = url;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void setMultipart(boolean multipart) {
        this.multipart = multipart;
    }

    /**
     * A File becomes a file part; any other value is sent as String.valueOf(value). contentType
     * is not used (the project always passes null).
     */
    public void addBodyParameter(String name, Object value, String contentType) {
        if (value instanceof File) {
            bodyParams.put(name, (File) value);
        } else {
            bodyParams.put(name, String.valueOf(value));
        }
    }

    public String getUrl() {
        return url;
    }

    public HttpHeaders getHeaders() {
        return headers;
    }

    public HttpParams getBodyParams() {
        return bodyParams;
    }

    public boolean isMultipart() {
        return multipart;
    }
}
