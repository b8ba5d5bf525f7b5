/*
 * Stand-in for OkGo's PostRequest: a POST whose params form the body, as a url-encoded form, or as
 * multipart form data when a file is among them (or multipart(true) was set, which the xUtils
 * stand-in uses).
 */
package com.lzy.okgo.request;

import java.io.File;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest extends BaseRequest<PostRequest> {

    private boolean multipart;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest params(Map<String, String> params) {
        this.params.getTexts().putAll(params);
        return this;
    }

    public PostRequest multipart(boolean multipart) {
        this.multipart = multipart;
        return this;
    }

    @Override
    protected Request build(Request.Builder builder) {
        RequestBody body;
        if (multipart || !params.getFiles().isEmpty()) {
            MultipartBody.Builder parts = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> text : params.getTexts().entrySet()) {
                parts.addFormDataPart(text.getKey(), text.getValue());
            }
            for (Map.Entry<String, File> file : params.getFiles().entrySet()) {
                parts.addFormDataPart(file.getKey(), file.getValue().getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file.getValue()));
            }
            body = parts.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> text : params.getTexts().entrySet()) {
                form.add(text.getKey(), text.getValue());
            }
            body = form.build();
        }
        return builder.url(url).post(body).build();
    }
}
